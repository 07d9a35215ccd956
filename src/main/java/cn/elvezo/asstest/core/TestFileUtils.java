/*
 * Exercises FileUtil by calling its folder, move, zip, classpath and properties methods against
 * fixed Windows paths and printing a message after each step. No test asserts anything, so a test
 * passes whenever it throws no exception. Some tests rely on disk state: moveFolder moves into
 * d:\a1\a2, the same tree createFolder builds, and demo01_Zip needs its source folder and .dat
 * file to exist already.
 */
package cn.elvezo.asstest.core;

import cn.elvezo.ass.core.FileUtil;

import java.io.File;
import java.util.Properties;
import java.util.Random;

import org.junit.Test;

public class TestFileUtils {

	@Test
	public void createFolder() throws Exception {

		FileUtil.createFolder("d:\\a1\\a2\\a3");
		System.out.println("createFolder  正确！");
	}

	@Test
	public void createFolders() throws Exception {

		FileUtil.createFolders("d:\\aa1\\aa2\\aa3");

		System.out.println("createFolders  正确！");

	}

	@Test
	public void moveFile() throws Exception {
		String old1 = "d:\\a1\\a2\\file1.txt";
		String new1 = "d:\\aa1\\file1";
		// The source file is written first so that the move has something to move; the destination
		// path has no .txt extension.
		FileUtil.createTextFile(old1, "aaa");
		FileUtil.moveFile(old1, new1);
		System.out.println("moveFile 正确！");
	}

	@Test
	public void moveFolder() throws Exception {
		String old1 = "d:\\b1\\b2\\b3";
		String new1 = "d:\\a1\\a2\\b3";

		FileUtil.createFolders(old1);
		FileUtil.moveFolder(old1, new1);

		System.out.println("moveFolder 正确！");
	}

	@Test
	public void getClassLoaderPath() throws Exception {
		System.out.println("getClassLoaderPtah 开始：！");
		String path1 = FileUtil.getClassLoaderPath();

		// Three candidate base directories are printed side by side for comparison: the context
		// class loader's classpath root, the working directory and FileUtil's own answer.
		System.out.println("getContextClassLoader().getResource(\"\").getPath() ="
				+ Thread.currentThread().getContextClassLoader().getResource("").getPath());
		System.out.println("System.getProperty(\"user.dir\")="
				+ System.getProperty("user.dir"));
		System.out.println("FileUtil.getClassLoaderPath()="
				+ path1);
		// getPath on the resource URL keeps URL escapes such as %20 for a space; getCanonicalPath
		// also resolves "." and ".." segments, which getAbsolutePath leaves as they are.
		File directory = new File(Thread.currentThread().getContextClassLoader().getResource("").getPath());

		// Any exception from resolving the paths is swallowed, so the success line is still
		// printed.
		try {
			System.out.println(directory.getCanonicalPath());
			System.out.println(directory.getAbsolutePath());
		} catch (Exception e) {
		}
		System.out.println("getClassLoaderPtah 正确！");
	}

	@Test
	public void random() throws Exception {
		System.out.println("random 开始：");
		/*
		* 随机两个数范围max，min（带负数）
		* */
		int max = 5;
		int min = -3;
		try {
			for (int i = 0; i < 10; i++) {	//取10个随机数后结束
				Random random = new Random();
				// With max 5 and min -3, nextInt(9) yields 0 to 8 and adding -3 shifts that to -3
				// to 5 inclusive.
				int number = random.nextInt(max - min + 1) + min;
				System.out.println(number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("random 正确！");
	}


	@Test
	public void demo01_Zip() throws Exception {
		//文件夹压缩demo
		//********************************************压缩成zip文件 *************************************
		//等待压缩的源 文件夹
		String srcDir = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis\\yuanan";
		//压缩成的目标 文件 zip
		String zipFile = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis\\yuanan_zip.zip";
		//执行压缩
		FileUtil.zip(zipFile, srcDir);
		System.out.println("01-文件夹压缩-完成！");

		//文件夹解压缩demo
		//********************************************解压压到目标文件夹 *************************************
		String unZipDir = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis_unzip";
		//解压缩
		FileUtil.unZipToFolder(zipFile, unZipDir);
		System.out.println("02-文件夹解压缩-完成！解压缩到：" + unZipDir);

		//单文件压缩demo
		String one_srcFile = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis\\oneFile\\08000000484218V512110016_005_12_20230309101500.dat";
		String one_zipFile = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis\\oneFile\\08000000484218V512110016_005_12_20230309101500.zip";
		String one_unZipDir = "D:\\Work_syy_svn\\2016_olm\\B_Code2021\\olm_data\\Zone3\\dev_data\\putu\\gis\\oneFile\\unZip";
		//执行压缩
		FileUtil.zip(one_zipFile, one_srcFile);
		System.out.println("03-单文件压缩-完成！");

		//单文件解压demo
		FileUtil.unZipToFolder(one_zipFile, one_unZipDir);
		System.out.println("04-单文件解压-完成！解压到：" + one_unZipDir);

		//获取压缩文件的src字节
		byte[] bytes = FileUtil.readZipFirstFileBytes(one_zipFile);
		System.out.println(bytes.length);
		System.out.println("05-读取压缩文的字节-！解压到：" + one_unZipDir);
		
	}

	@Test
	public void propFileSave() throws Exception {
		//保存 属性值
		Properties prop = FileUtil.getSystemPropertiesFile();
		// The URL is read before any change so that the second save can build on the stored value.
		String yxsys_http_base_url = prop.getProperty("yxsys_http_base_url");
		System.out.println(yxsys_http_base_url);
		prop.setProperty("test1", "测试值123");
		prop.setProperty("test2", "abc");
		// The first save writes the two added test keys together with everything that was loaded.
		FileUtil.propFileSave(prop);

		// If the key is missing, string concatenation turns the null into the text "null/abc".
		prop.setProperty("yxsys_http_base_url", yxsys_http_base_url + "/abc");
		FileUtil.propFileSave(prop);
		System.out.println("01-保存属性值！");

	}


}
