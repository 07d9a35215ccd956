/*
 * Runs FileUtil against a new temporary folder for each test: zipping and unzipping trees, moving
 * a file into a zip, copying, moving and deleting folders, file names, and the settings files read
 * from the class path folder. Several tests check through /proc/self/fd that no handle to an
 * archive is left open, which works only on Linux. The settings tests point FileUtil's private
 * static fields at the temporary folder by reflection, and resetSettings clears them after each
 * test so cached values cannot carry over.
 */
package cn.elvezo.ass.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Builds a path under the temporary root; the file does not need to exist yet.
	 */
	private String path(String name) {
		return new File(tmp.getRoot(), name).getPath();
	}

	/** src/a.txt, src/sub/b.bin and the empty folder src/empty */
	private File sourceTree() throws Exception {
		// The tree's top folder is named src; the zip tests expect the archive to keep this name,
		// so they look under out/src.
		File src = tmp.newFolder("src");
		// A CRLF line break and Chinese text check that reading normalises line ends and decodes
		// UTF-8.
		FileUtil.createTextFile(src + "/a.txt", "第一行\r\nline2");
		FileUtil.createFolders(src + "/sub");
		FileUtil.createFile(src + "/sub/b.bin", new byte[] { 0, 1, 2, (byte) 255 });
		// The empty folder checks that folders with no files survive a round trip.
		FileUtil.createFolder(src + "/empty");
		return src;
	}

	/** Whether this process holds the file open, by the links in /proc/self/fd (Linux). */
	private static boolean isOpen(String file) throws IOException {
		// toRealPath resolves links so the path can match what the fd links point to; it throws if
		// the file does not exist.
		Path real = Paths.get(file).toRealPath();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// Each entry in /proc/self/fd is a link to a file this process has open; one
					// that closes while the loop runs throws and is skipped.
					if (Files.readSymbolicLink(fd).equals(real)) {
						return true;
					}
				} catch (IOException closedMeanwhile) {
				}
			}
		}
		return false;
	}

	private void assertSourceTree(String dir) throws Exception {
		// readTextFileByUTF8 is expected to end each line with "\n": the CRLF becomes "\n" and a
		// "\n" follows the last line.
		assertEquals("第一行\nline2\n", FileUtil.readTextFileByUTF8(dir + "/a.txt"));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, FileUtil.readFileBytes(dir + "/sub/b.bin"));
		assertTrue(new File(dir + "/empty").isDirectory());
	}

	@Test
	public void zipAndUnzipAFolderWhole() throws Exception {
		File src = sourceTree();
		// The archive path comes first and the folder to zip second.
		FileUtil.zip(path("src.zip"), src.getPath());
		FileUtil.unZipToFolder(path("src.zip"), path("out"));
		assertSourceTree(path("out/src"));
		// The archive must be closed again after both zipping and unzipping.
		assertFalse(isOpen(path("src.zip")));
	}

	@Test
	public void readZipFirstFileBytesSkipsFolderEntries() throws Exception {
		File one = tmp.newFolder("one");
		FileUtil.createTextFile(one + "/only.txt", "zip me");
		FileUtil.zip(path("one.zip"), one.getPath());
		// Whatever folder entries the archive holds, the bytes returned must be those of only.txt.
		assertArrayEquals("zip me".getBytes(StandardCharsets.UTF_8), FileUtil.readZipFirstFileBytes(path("one.zip")));
	}

	@Test
	public void unZipRefusesAnEntryLeavingTheTarget() throws Exception {
		// The archive is built by hand because its one entry name climbs out of the target folder
		// with "../".
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path("evil.zip")))) {
			zos.putNextEntry(new ZipEntry("../evil.txt"));
			zos.write(1);
			zos.closeEntry();
		}
		try {
			// unZipToFolder must reject the entry with an IOException rather than write it.
			FileUtil.unZipToFolder(path("evil.zip"), path("out"));
			fail("entry outside the target was written");
		} catch (IOException expected) {
		}
		// "../evil.txt" under out would resolve to this path in the temporary root, so nothing may
		// exist there.
		assertFalse(new File(path("evil.txt")).exists());
		// The archive must be closed even when unzipping fails.
		assertFalse(isOpen(path("evil.zip")));
	}

	@Test
	public void moveAndZipFileToDirLeavesTheZipAndDeletesTheSource() throws Exception {
		File src = tmp.newFile("data.txt");
		Files.write(src.toPath(), "backup".getBytes(StandardCharsets.UTF_8));
		// The two-argument form is expected to name the archive after the file plus ".zip".
		FileUtil.moveAndZipFileToDir(src, path("bak"));
		assertFalse(src.exists());
		assertArrayEquals("backup".getBytes(StandardCharsets.UTF_8), FileUtil.readZipFirstFileBytes(path("bak/data.txt.zip")));
		File folder = sourceTree();
		// With false as the third argument the archive for a folder is expected to be named with
		// an upper-case ".ZIP" suffix.
		FileUtil.moveAndZipFileToDir(folder, path("bak"), false);
		assertFalse(folder.exists());
		FileUtil.unZipToFolder(path("bak/src.ZIP"), path("out"));
		assertSourceTree(path("out/src"));
	}

	@Test
	public void copyMoveAndDeleteFolders() throws Exception {
		File src = sourceTree();
		// The folder's contents land directly in copy, not in copy/src.
		FileUtil.copyFolder(src.getPath(), path("copy"));
		assertSourceTree(path("copy"));
		FileUtil.moveFolder(path("copy"), path("moved"));
		assertFalse(new File(path("copy")).exists());
		assertSourceTree(path("moved"));
		FileUtil.delFolder(path("moved"));
		assertFalse(new File(path("moved")).exists());
	}

	@Test
	public void getFileNameDropsPathAndLastSuffix() {
		// Only the last suffix is dropped: "report.tar.gz" becomes "report.tar", and the folders
		// are dropped too.
		assertEquals("report.tar", FileUtil.getFileName("/a/report.tar.gz"));
		// A name ending in a dot comes back unchanged.
		assertEquals("notes.", FileUtil.getFileName("notes."));
	}

	// Settings: FileUtil reads system.properties from its class path folder, pointed here at a
	// temporary folder.

	private static void setStatic(String name, Object value) throws Exception {
		// The field is found by its name, so renaming it in FileUtil breaks these tests only when
		// they run.
		Field field = FileUtil.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private void settings(String file, String text) throws Exception {
		// Pointing classesPath at the temporary root makes FileUtil read settings files written
		// there.
		setStatic("classesPath", tmp.getRoot().getPath());
		Files.write(new File(tmp.getRoot(), file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void resetSettings() throws Exception {
		// Clearing the cached path and files makes the next test load everything again.
		setStatic("classesPath", null);
		setStatic("propertiesFile", null);
		setStatic("propertiesActiveFile", null);
	}

	@Test
	public void settingsReadFreshOrFromCache() throws Exception {
		// An empty system.profiles.active means no profile file is read.
		settings("system.properties", "system.profiles.active=\nname=值一\n");
		// Passing false reads the file again instead of using the cache.
		assertEquals("值一", FileUtil.getSystemProperties("name", false));
		settings("system.properties", "system.profiles.active=\nname=two\n");
		// The one-argument form returns the cached value, so the file's new contents are not seen.
		assertEquals("值一", FileUtil.getSystemProperties("name"));
		assertEquals("two", FileUtil.getSystemProperties("name", false));
		// A key present in no file gives null.
		assertEquals(null, FileUtil.getSystemProperties("missing"));
	}

	@Test
	public void profileSettingsComeFirstThenTheMainFile() throws Exception {
		settings("system.properties", "system.profiles.active=dev\nurl=main\nuser=main\n");
		// system.profiles.active=dev selects system-dev.properties, whose values are looked up
		// before the main file.
		settings("system-dev.properties", "url=dev\nuser=\n");
		assertEquals("dev", FileUtil.getSystemProperties("url", false));
		// An empty value in the profile file does not win: user falls back to the main file's
		// value.
		assertEquals("main", FileUtil.getSystemProperties("user"));
		settings("system.properties", "system.profiles.active=\nurl=main\n");
		// Once the profile is cleared, the dev file is no longer read and url comes from the main
		// file.
		assertEquals("main", FileUtil.getSystemProperties("url", false));
	}

	@Test
	public void saveKeepsTheFileOrderWithNewKeysLast() throws Exception {
		settings("system.properties", "zeta=1\nalpha=2\nmid=3\n");
		Properties properties = FileUtil.getSystemPropertiesFile();
		properties.setProperty("alpha", "changed");
		properties.setProperty("beta", "新值");
		// Lines starting with "#", such as the header that store writes, are left out of the
		// comparison below.
		FileUtil.propFileSave(properties);
		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(tmp.getRoot(), "system.properties").toPath())) {
			if (!line.startsWith("#")) {
				lines.add(line);
			}
		}
		assertEquals(List.of("zeta=1", "alpha=changed", "mid=3", "beta=\\u65B0\\u503C"), lines);
		// Reading the file fresh turns the escapes back into the original text.
		assertEquals("新值", FileUtil.getSystemProperties("beta", false));
	}

	@Test
	public void classLoaderPathWithASpace() throws Exception {
		File dir = tmp.newFolder("with space");
		ClassLoader old = Thread.currentThread().getContextClassLoader();
		// A null parent limits the loader to this one folder, whose name holds a space that its
		// URL writes as %20, so the path must be decoded to match.
		Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toURI().toURL() }, null));
		try {
			// The cached path is cleared so the path is worked out again from the new loader.
			setStatic("classesPath", null);
			assertEquals(dir.getCanonicalPath(), FileUtil.getClassLoaderPath());
		} finally {
			// The original loader is put back even when the assertion fails, so later tests are
			// not affected.
			Thread.currentThread().setContextClassLoader(old);
		}
	}
}
