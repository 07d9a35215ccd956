package cn.elvezo.ass.core;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Static file helpers: text and byte I/O, folders, copy and move, zip, and system.properties
 * lookup cached in static fields.
 */
public class FileUtil {
	
	/**
	 * 以UTF-8编码输出文本文件
	 * @param filePath
	 * @param content
	 * @throws IOException
	 */
	public static void createTextFile(String filePath, String content) throws IOException {
		createTextFile(filePath, content, "UTF-8");
	}

    /**
     * 输出文件
     * 如果文件存在则覆盖
     * 如果文件不存在则新创建
     * 按指定的字符编码输出
     *
     * @param filePath     文件路径及文件名
     * @param content      文件内容
     * @param charset      字符编码
     * @throws IOException IO异常
     */
    public static void createTextFile(String filePath, String content, String charset) throws IOException {

        // An existing file is truncated; the parent folder must exist, or FileNotFoundException is
        // thrown.
        OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(filePath), charset);
        write.write(content);
        write.flush();
        write.close();

    }
	
	/**
	 * 输出文件
	 * @param filePath
	 * @param inputStream
	 * @throws IOException
	 */
	public static void createFile(String filePath, InputStream inputStream) throws IOException {
		// The input stream is read to its end but not closed here; the caller owns it. An existing
		// file is truncated.
		FileOutputStream fout = new FileOutputStream(filePath);

		int bytes_read;
		byte[] buffer = new byte[4096];

		// read returns -1 only at end of stream, so exactly bytes_read bytes are written each
		// time.
		while ((bytes_read = inputStream.read(buffer)) != -1) {
			fout.write(buffer, 0, bytes_read);
		}

		if (fout != null) {
			fout.close();
		}
	}
	
	/**
	 * 输出文件
	 * @param filePath
	 * @param byteArray
	 * @throws IOException
	 */
	public static void createFile(String filePath, byte[] byteArray) throws IOException {
		File file = new File(filePath);
		FileOutputStream fout = new FileOutputStream(file);
		fout.write(byteArray);
		
		if (fout != null) {
			fout.close();
		}
	}

	/**
	 * 以UTF-8编码读取文件的内容,并在读取的每行文本后面添加"\n"
	 * 如果文件不存在则抛出FileNotFoundException
	 * 如果文件存在而无内容则返回空字符串.
	 * @param fileName 读取的文件名
	 * @return 读取的文件内容
	 * @throws Exception
	 */
	public static String readTextFileByUTF8(String fileName) throws Exception {
		return readTextFile(fileName, "UTF-8");
	}
	
	/**
	 * 根据字符编码读取文件的内容,并在读取的每行文本后面添加"\n"
	 * 如果文件不存在则抛出FileNotFoundException
	 * 如果文件存在而无内容则返回空字符串.
	 * @param filePath 读取的文件名
	 * @param charset 编码
	 * @return 读取的文件内容
	 * @throws Exception
	 */
	public static String readTextFile(String filePath, String charset) throws Exception {
		// Every line, the last one included, gets "\n", so "a\r\nb" without a trailing newline
		// becomes "a\nb\n"; an empty file gives "".
		File f1 = new File(filePath);
		FileInputStream in = new FileInputStream(f1);
		BufferedReader br = new BufferedReader(new InputStreamReader(in, charset));
		String str = br.readLine();
		StringBuffer sb = new StringBuffer();
		while (str != null) {
			sb.append(str + "\n");
			str = br.readLine();
		}
		in.close();
		return sb.toString();
	}

	/**
	 * 读取文件字节，文件不存在则返回null
	 * 
	 * @param filePath 物理路径
	 * @return 文件字节
	 */
	public static byte[] readFileBytes(String filePath) throws IOException {
		// Returns null when the path does not exist; the buffer is sized from available() and
		// filled by a single read.
		byte[] buffer = null;
		File file = new File(filePath);
		if (file.exists()) {
			InputStream inStream = new FileInputStream(file);
			buffer = new byte[inStream.available()];
			inStream.read(buffer);
			inStream.close();
		}
		return buffer;
	}

	/**
	 * 读取压缩文件的第一个文件的字节
	 * 
	 * @param zipFilePath:files的zip文件路径
	 * @return
	 * 
	 * @throws IOException
	 */
	public static byte[] readZipFirstFileBytes(String zipFilePath) throws IOException {
		// The ZipInputStream wrapper is not closed separately; closing the file stream here
		// releases the file.
		File zipFile = new File(zipFilePath);
		byte[] bytes = null;
		try (InputStream zipFile_is = new FileInputStream(zipFile)) {
			bytes = readZipStreamFirstFileBytes(zipFile_is);
		}
		return bytes;
	}

	/**
	 * 读取压缩文件流的第一个文件的字节
	 * 
	 * @param zipFile:压缩文件流
	 * @return
	 * @throws IOException
	 */
	public static byte[] readZipStreamFirstFileBytes(InputStream zipFile) throws IOException {
		// Returns null when the archive has no entries, or only folder entries: names ending with
		// "/", or with File.separator as older archives made on Windows have them.
		byte[] bytes = null;
		ZipInputStream zis = new ZipInputStream(zipFile);
		ZipEntry entry;
		byte[] buffer = new byte[1024 * 10];
		// 读取压缩文件的第一个非文件夹Entry就算结束了
		while ((entry = zis.getNextEntry()) != null) {
			if (entry.isDirectory() || entry.getName().endsWith(File.separator)) {
				continue;
			}
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
				int len;
				while ((len = zis.read(buffer)) > 0) {
					bos.write(buffer, 0, len);
				}
				bytes = bos.toByteArray();
				// Only the first non-folder entry is read; the caller's stream is left open.
				zis.closeEntry();
			}
			break;
		}
		return bytes;
	}

	/**
	 * 创建单个文件夹
	 * @param folderPath 文件夹名称：如c:/fqf
	 * @throws Exception
	 */	
	public static void createFolder(String folderPath) throws Exception {
		// mkdirs also creates missing parents, so this works the same as createFolders; an
		// existing folder is a no-op.
		File folder = new File(folderPath);
		if(folder.exists()) { //判断文件夹是否已存在
			if(!folder.isDirectory()) {
				throw new Exception("相同位置存在同名文件且不是目录，请删除文件!");				
			}
		} else {
			boolean isMkdir = folder.mkdirs();
			if(!isMkdir) throw new Exception("文件夹创建失败! " + folder.getCanonicalPath()); 
		}
	}

	/**
	 * 创建多个文件夹
	 * @param folderPath 文件夹名称：如c:/xx/fqf
	 * @throws Exception
	 */
	public static void createFolders(String folderPath) throws Exception {
		File folder = new File(folderPath);
		if(folder.exists()) { //判断文件夹是否已存在
			if(!folder.isDirectory()) {
				throw new Exception("相同位置存在同名文件且不是目录，请删除文件!");				
			}
		} else {
			boolean isMkdir = folder.mkdirs();
			if(!isMkdir) throw new Exception("文件夹创建失败! " + folderPath); 
		}
	}

	/**
	 * 删除文件
	 * 如果删除失败(包括文件不存在)则抛出IOException
	 * @param filePath
	 * @throws IOException
	 */
	public static void delFile(String filePath) throws IOException {
		File file = new File(filePath);
		// delete also returns false for a missing file or a non-empty folder, so both throw.
		boolean isDelete = file.delete();
		if(!isDelete) throw new IOException("删除" + file.getPath() + "文件失败!");
	}


	/**
	 * 删除指定文件夹下所有文件
	 * @param folderPath 文件夹名称：如 c:/fqf
	 * @throws IOException 文件夹删除失败
	 */
	public static void delAllFile(String folderPath) throws IOException {
		// A missing path or a plain file returns silently; files that fail to delete are only
		// logged, but a failing subfolder throws and stops the loop. The folder itself is kept.
		File file = new File(folderPath);
		if (!file.exists()) {
			return;
		}
		if (!file.isDirectory()) {
			return;
		}
		File[] tempList = file.listFiles();
		File temp = null;
		for (int i = 0; i < tempList.length; i++) {
			temp = tempList[i];
			if (temp.isFile()) {
				try{
					delFile(temp.getCanonicalPath());
				}catch (Exception ex) {
					System.out.println("删除" + temp.getPath() + "文件失败!");
				}
			} else if (temp.isDirectory()) { //如果是子文件夹
				delFolder(temp.getCanonicalPath());
			}
		}
	}
	/**
	 * 删除文件夹
	 * @param folderPath 文件夹名称：如 c:/fqf
	 * @throws IOException 文件删除失败
	 */
	public static void delFolder(String folderPath) throws IOException {
		// The folder is emptied first because File.delete removes only empty directories.
		delAllFile(folderPath); //删除完里面所有内容
		File folder = new File(folderPath);
		boolean isDelete = folder.delete();
		if(!isDelete) throw new IOException("删除文件夹失败!" + folderPath);
	}

	/**
	 * 复制单个文件
	 * @param oldPath String 原文件路径 如：c:/fqf.txt
	 * @param newPath String 复制后路径 如：f:/fqf.txt
	 * @throws IOException
	 *
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {
		int byteread = 0; // 读取的字节数
		File file1 = new File(oldPath);
		File file2 = new File(newPath);
		try (InputStream inStream = new FileInputStream(file1);
				FileOutputStream fs = new FileOutputStream(file2)) {
			byte[] buffer = new byte[1024];
			while ((byteread = inStream.read(buffer)) != -1) {
				fs.write(buffer, 0, byteread);
			}
		}
	}
	
	/**
	 * 复制整个文件夹的内容
	 * @param oldDirPath String 原文件路径 如：c:/fqf
	 * @param newDirPath String 复制后路径 如：f:/fqf/ff
	 * @throws IOException
	 */
	public static void copyFolder(String oldDirPath, String newDirPath) throws IOException {
		// The target folder is created first so copyFile can open files inside it; existing target
		// files are overwritten.
		File newDir1 = new File(newDirPath);
		newDir1.mkdirs(); //如果文件夹不存在，则建立新文件夹！！！ 否则会出找不到路径的问题！！！		
		File oldFile = new File(oldDirPath);
		File[] file = oldFile.listFiles();
		File temp = null;
		for (int i = 0; i < file.length; i++) {
			temp = file[i];
			if (temp.isFile()) {
				String newPath = newDirPath + File.separator + (temp.getName());
				File newFile = new File(newPath);
				copyFile(temp.getCanonicalPath(), newFile.getCanonicalPath());
			} else if (temp.isDirectory()) { //如果是子文件夹
				copyFolder(temp.getCanonicalPath(), newDirPath + File.separator + file[i].getName());
			}
		}
	}

	/**
	 * 移动文件
	 * @param oldFilePath String
	 * @param newFilePath String
	 * @throws IOException
	 */
	public static void moveFile(String oldFilePath, String newFilePath) throws IOException {
		// Copy first, then delete; if the delete fails, both copies remain and IOException is
		// thrown.
		copyFile(oldFilePath, newFilePath);
		delFile(oldFilePath);
	}

	/**
	 * 移动目录
	 * @param oldPath String 如：c:/fqf
	 * @param newPath String 如：d:/fqf
	 * @throws IOException
	 */
	public static void moveFolder(String oldPath, String newPath) throws IOException {
		// The source is deleted only after the whole tree has been copied.
		copyFolder(oldPath, newPath);
		delFolder(oldPath);
	}
	
	/**
	 * 移动文件到备份目录下，后缀带小写zip
	 * 
	 * @param srcFile : 需要移动的文件
	 * @param bakupDir：备份目录
	 * 
	 * @throws Exception
	 * 异常原因：创建目录失败、 移动文件后，源文件无法删除
	 */
	public static void moveAndZipFileToDir(File srcFile, String bakupDir) throws Exception {
		moveAndZipFileToDir(srcFile, bakupDir, true);
	}

	/**
	 * 移动文件到备份目录下
	 * 
	 * @param srcFile : 需要移动的文件
	 * @param bakupDir：备份目录
	 * @param isExtentionLowerCase：后缀名是否小写
	 * 	
	 * @throws Exception
	 * 异常原因：创建目录失败、 移动文件后，源文件无法删除
	 */
	public static void moveAndZipFileToDir(File srcFile, String bakupDir, Boolean isExtentionLowerCase) throws Exception {
		// 目标目录不存在，先创建目录
		File bakupDirObj = new File(bakupDir);
		// mkdir creates one level only, so the parent of the backup folder must already exist.
		if (!bakupDirObj.isDirectory()) {
			boolean isCreated = bakupDirObj.mkdir();
			if (!isCreated) {
				throw new Exception("创建目录失败：" + bakupDirObj.getCanonicalPath());
			}
		}

		// zip移动文件到目标目录
		String extention = ".zip";
		// The Boolean is unboxed here, so a null argument throws NullPointerException.
		if (isExtentionLowerCase == false) {
			extention = ".ZIP";
		}

		// Example: a source "/data/a.txt" with backup folder "/bak" gives "/bak/a.txt.zip"; a
		// source folder is zipped recursively and then deleted with its contents.
		String zipFileName = bakupDirObj.getCanonicalPath() + "/" + srcFile.getName() + extention;
		zip(zipFileName, srcFile.getCanonicalPath());

		// 移动后，删除源文件
		if (srcFile.canRead() && srcFile.canWrite()) {
			if (srcFile.isDirectory()) {
				delFolder(srcFile.getCanonicalPath());
			} else {
				delFile(srcFile.getCanonicalPath());
			}
		} else {
			throw new Exception("移动文件后，源文件无法删除！" + srcFile.getCanonicalPath());
		}

	}
	
	private static Properties propertiesFile = null;    //System主属性文件
	private static Properties propertiesActiveFile = null;    //System分属性文件
	
	/**
	 * 获取system(-dev).properties指定key的value
	 * 
	 * @param propertyKey
	 * @return
	 * @throws IOException
	 */
	public static String getSystemProperties(String propertyKey) throws IOException {
		return getSystemProperties(propertyKey, true);
	}
	
	/**
	 * 获取system(-dev).properties指定key的value
	 * 
	 * @param propertyKey：属性key
	 * @param isFromCache：默认从缓存中读取，false每次从文件中获取标记
	 * @return
	 * @throws IOException
	 */
	public static String getSystemProperties(String propertyKey, boolean isFromCache) throws IOException {
		// With the cache, both files are loaded only while propertiesFile is still null; without
		// it, both fields are replaced on every call.
		if (isFromCache == true) {
			//判断是否已从配置文件中读取信息，避免多次读取
			if (propertiesFile == null) {
				propertiesFile =  getSystemPropertiesFile();
				// A value such as "dev" selects system-dev.properties in the same folder; if that
				// file is missing, FileNotFoundException is thrown.
				String profile_suffix = propertiesFile.getProperty("system.profiles.active");
				if (profile_suffix != null && !profile_suffix.equals("")) {
					propertiesActiveFile =  getSystemPropertiesActiveFile(profile_suffix);
				}
			}	
		} else {	//从文件重新获取属性信息
			propertiesFile =  getSystemPropertiesFile();
			propertiesActiveFile = null;	//分属性文件已不再启用时不再读取
			String profile_suffix = propertiesFile.getProperty("system.profiles.active");
			if (profile_suffix != null && !profile_suffix.equals("")) {
				propertiesActiveFile =  getSystemPropertiesActiveFile(profile_suffix);
			}
		}
		
		/* 优先从分属性文件中读取信息，没有则从主文件读取，都没有读取到则返回空值 */
		String value = "";
		// The profile file is checked first; a null or empty value there falls back to
		// system.properties, so an empty value in the profile file cannot override the main one.
		if (propertiesActiveFile != null) {
			value = propertiesActiveFile.getProperty(propertyKey);
		}
		if (value == null || value.equals("")) {
			value = propertiesFile.getProperty(propertyKey);
		}
		
		// Both files are loaded as UTF-8 text, so raw UTF-8 values and the unicode escapes that
		// propFileSave writes already hold the right characters; no further decoding is needed.
    	return value;
	}

	/**
	 * get system分属性文件对象
	 * 
	 * @param profile_suffix
	 * @return
	 * @throws IOException
	 */
	private static Properties getSystemPropertiesActiveFile(String profile_suffix) throws IOException {
		String classPath = getClassLoaderPath() + "/system-" + profile_suffix + ".properties";
		File file = new File(classPath);
		InputStream input = new FileInputStream(file);
		Properties propertiesFile = new Properties();
		propertiesFile.load(new InputStreamReader(input, "UTF-8"));
		input.close();
		return propertiesFile;
	}

	private static String classesPath = null;
	
	@SuppressWarnings("unused")
	private static String getClassLoaderPath_v1() {
		if (classesPath == null || classesPath.equals("")) {
			URL url = Thread.currentThread().getContextClassLoader().getResource("");
			if (url != null) {
				classesPath = URI.create(url.toString()).getSchemeSpecificPart();	//解码路径中的%20等
				System.out.println("ClassLoader路径=" + classesPath);				
			} else {
				classesPath = System.getProperty("user.dir");
				System.out.println("user.dir路径=" + classesPath);				
			}
			classesPath = classesPath.replace("file:", "");
			
			//如果是jar，war包运行则去掉包内路径
			while (classesPath.toLowerCase().indexOf(".jar!") > 0 || classesPath.toLowerCase().indexOf(".war!") > 0) {
				File path = new File(classesPath);
				classesPath = path.getParent();
			}
			System.out.println("当前程序路径(去除file和jar/war之后)=" + classesPath);				
		}
		return classesPath;
	}
	
	/**
	 * The result is cached in classesPath for the life of the JVM; when the context class loader
	 * has no root resource, user.dir is used instead.
	 */
	public static String getClassLoaderPath() {
		if (classesPath == null || classesPath.equals("")) {
			URL url = Thread.currentThread().getContextClassLoader().getResource("");
			if (url != null) {
				classesPath = URI.create(url.toString()).getSchemeSpecificPart();	//解码路径中的%20等
			} else {
				classesPath = System.getProperty("user.dir");
			}
			classesPath = classesPath.replace("file:", "");
			File path = new File(classesPath);
			try {
				// A path that is not a folder, such as a jar file, is replaced by its parent
				// folder.
				if (!path.isDirectory() && !path.getCanonicalPath().endsWith(File.separator)) {
					classesPath = path.getParent();	//如果是文件则去掉文件名，取父路径
				} else {
					classesPath = path.getCanonicalPath();	//如果是文件夹则取当前路径为启动路径
				}
				System.out.println("程序启动路径 = " + classesPath);				
			} catch (IOException ex) {
				// On failure, the logged path is kept as it is and not made canonical.
				System.out.println("error : classesPath="+classesPath);
				ex.printStackTrace();
			}
		}
		return classesPath;
	}
	
	/**
	 * get system属性文件对象
	 * 
	 * @return
	 * @throws IOException
	 */
	public static Properties getSystemPropertiesFile() throws IOException {
		String classPath = getClassLoaderPath() + "/system.properties";
		File file = new File(classPath);
		InputStream input = new FileInputStream(file);
		OrderedProperties propertiesFile = new OrderedProperties();	//创建一个保留properties原始顺序的对象存放
		propertiesFile.load(new InputStreamReader(input, "UTF-8"));
		input.close();
		return propertiesFile;
	}
	
	/**
	* @title: propFileSave
	* @description: 参数保存到system.properties文件并关闭文件流
	* @params:  properties 要保存的属性
	* @return: void
	* @throws 异常
	*/
	public static void propFileSave(Properties properties) throws IOException {
		// Overwrites system.properties and writes the timestamp comment that Properties.store
		// adds; cached values stay unchanged until getSystemProperties is called with isFromCache
		// false.
		String filePath = getClassLoaderPath() + "/system.properties";
		try (OutputStream output = new FileOutputStream(filePath)) {
			properties.store(output,null);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 提取文件名(不带路径和后缀)
	 * @param fullFileName
	 * @return
	 */
	public static String getFileName(String fullFileName){
		// Example: "/a/report.tar.gz" gives "report.tar"; "notes." is returned unchanged because
		// the dot is the last character.
		File file = new File(fullFileName);
		//文件名
		String fileName = file.getName();
		//判断是否有后缀
		if (fileName.contains(".") &&
			fileName.lastIndexOf(".") < fileName.length() - 1
			) {
			//去掉后缀
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		
		return fileName;
	}
	
	/**
	 * 多个文件打包成一个zip
	 * @param destFile : 目标zip文件
	 * @param srcFilesList: 源文件列表
	 * @throws Exception
	 */
	public static void zipOfMultiple(File destFile, List<File> srcFilesList) throws Exception {
		// Each file is stored at the archive root under its own name, so two files with the same
		// name make ZipOutputStream throw a ZipException; null or missing files are only logged
		// and skipped.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destFile))){
			for(File file : srcFilesList){
				if(file != null && file.exists() ){
					zipCompress(zos, file, file.getName());
				}else{
					System.out.println(file + ",文件为null或exists=false");
				}
			}
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 压缩文件或文件夹
	 * @param destFilePath : 目标zip文件
	 * @param srcFilesPath: 原文件(夹)
	 * @throws Exception
	 */
	public static void zip(String destFilePath, String srcFilesPath) throws Exception {
		File destFile = new File(destFilePath);
		File srcFiles = new File(srcFilesPath);
		zip(destFile, srcFiles);
	}
	
	/**
	 * 压缩文件或文件夹
	 * @param destFile : 目标文件
	 * @param srcFile: 原文件(夹)
	 * @throws Exception
	 */
	public static void zip(File destFile, File srcFile) throws Exception {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(destFile))){
			zipCompress(zos, srcFile, srcFile.getName());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 根据文件或文件夹循环压缩
	 * @param zipOs
	 * @param srcFile
	 * @param zipEntryName 如：test/a.txt
	 * @throws Exception
	 */
	private static void zipCompress(ZipOutputStream zipOs, File srcFile, String zipEntryName) throws Exception {
		// Entry names use "/" as the zip format asks, and folder entries end with it, the suffix
		// readZipStreamFirstFileBytes and unZipToFolder use to recognise folders; this keeps empty
		// folders in the archive.
		if (srcFile.isDirectory()) {
			//如果是文件夹则压缩下面的内容，并压缩空的文件夹
			zipOs.putNextEntry(new ZipEntry(zipEntryName + "/"));
			zipOs.closeEntry();
			for (File subFile : srcFile.listFiles()) {
				String subZipEntryName = zipEntryName + "/" + subFile.getName();
				zipCompress(zipOs, subFile, subZipEntryName);
			}
		} else {	//如果是文件
			zipOs.putNextEntry(new ZipEntry(zipEntryName));
			try (FileInputStream inputStream = new FileInputStream(srcFile)) {
				byte[] buf = new byte[1024 * 4];
				int len;
				while ((len = inputStream.read(buf)) != -1) {
					zipOs.write(buf, 0, len);
				}
			} catch (Exception e) {
				throw e;
			}
			zipOs.closeEntry();
		}
	}

	/**
	 * 解压缩到指定的文件夹
	 * @param zipFilePath ：zip文件路径
	 * @param outputFolderPath ：解压目标文件夹
	 * @throws IOException
	 */
	public static void unZipToFolder(String zipFilePath, String outputFolderPath) throws IOException {
		//read src file inputstream
		try (InputStream zipFile_is = new FileInputStream(zipFilePath);
				ZipInputStream zis = new ZipInputStream(zipFile_is)) {

			ZipEntry entry;
			byte[] buffer = new byte[1024 * 4];
			File outputFolder = new File(outputFolderPath);

			while ((entry = zis.getNextEntry()) != null) {
				File outputFile = new File(outputFolder.getCanonicalPath() + File.separatorChar + entry.getName());
				//防止压缩包条目路径越出目标文件夹
				if (!outputFile.getCanonicalFile().toPath().startsWith(outputFolder.getCanonicalFile().toPath())) {
					throw new IOException("压缩包条目路径非法: " + entry.getName());
				}
				// Parent folders are created for every entry, because file entries may come before
				// their folder entry or have none.
				File outputParent = new File(outputFile.getParent());
				//目录不存在则创建
				outputParent.mkdirs();
				//判断路径是否文件夹
				if (entry.isDirectory() || entry.getName().endsWith(File.separator)) {
					if (!outputFile.exists()) {	//是文件夹，文件夹不存在则创建
						outputFile.mkdir();
					}
				} else {	//如果是文件则创建文件对象
					try (FileOutputStream fos = new FileOutputStream(outputFile)) {
						int len;
						while ((len = zis.read(buffer)) > 0) {
							fos.write(buffer, 0, len);
						}
					}
				}
				zis.closeEntry();
			}
		}
	}
}
