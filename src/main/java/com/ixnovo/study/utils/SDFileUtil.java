/*
 * Static helpers for files on external storage. Every path except readFileFromSDCard's is resolved
 * relative to the external storage root, which is captured once when the class loads. createSDFile
 * creates the directory and then the file, writeInSDCard copies a stream into such a file and
 * closes both streams, and writeStringInSDCard passes a string's bytes through that copy. Failures
 * are printed and reported as a null File or an empty string rather than thrown, except in the two
 * create-file methods, which throw IOException.
 */
package com.ixnovo.study.utils;

import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.util.EncodingUtils;

public class SDFileUtil {
	private static String SDPath;
	static {
		// The root is captured once with a trailing slash, so callers pass relative paths without
		// a leading slash; a dirName such as "a/b" resolves to a nested folder under the root.
		SDPath = Environment.getExternalStorageDirectory() + "/";
	}

	public String getSDRootPath() {
		return SDPath;
	}

	public static File createSDDir(String dirName) {
		File dir = new File(SDPath + dirName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	public static File createSDDirs(String dir) {
		File dir1 = new File(SDPath + dir);
		System.out.println("path==" + dir1.getAbsolutePath());
		if (!dir1.exists()) {
			dir1.mkdirs();
		}
		return dir1;
	}

	public static File createSDFileInRootPath(String fileName)
			throws IOException {
		File file = new File(SDPath + fileName);
		file.createNewFile();
		return file;
	}

	public static File createSDFile(String fileDirPath, String fileName)
			throws IOException {
		createSDDir(fileDirPath);
		// The directory and file name are joined with no separator, so fileDirPath must end with a
		// slash: "logs/" plus "a.txt" gives root/logs/a.txt, while "logs" gives root/logsa.txt.
		File file = new File(SDPath + fileDirPath + fileName);
		if (!file.exists()) {
			file.createNewFile();
		}
		return file;
	}

	public static boolean isFileExits(String filePath) {
		File file = new File(SDPath + filePath);

		if (!file.isFile()) {
			System.out.println("fuck!!!!!!!!!!!!!");
		}
		// Returns true for directories as well, since only exists() decides the result.
		return file.exists();

	}

	public static File writeInSDCard(String fileDirPath, String fileName,
			InputStream inputStream) {
		File file = null;
		OutputStream output = null;
		try {
			file = createSDFile(fileDirPath, fileName);
			output = new FileOutputStream(file);
			// Copies in 4096-byte chunks until read returns -1, so the stream is drained whatever
			// its length.
			byte buffer[] = new byte[4096];
			int length;
			while ((length = inputStream.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (IOException ioException) {
			ioException.printStackTrace();
			// A failed copy returns null even if the file was already created.
			file = null;
		} finally {
			if (null != output) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The caller's stream is closed here as well, so it cannot be reused after this call.
			if (null != inputStream) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return file;
	}

	/**
	 * 
	 * @methods: readFileFromSDCard
	 * @discription: 读取指定普通文本文件
	 * @param fileRealPath
	 * @param encode
	 *            编码方式 默认为 utf-8
	 * @return
	 * @retrun: String
	 */
	public static String readFileFromSDCard(String fileRealPath, String encode) {
		String result = "";
		String ecode = "utf-8";
		if (null != encode && !"".equals(encode))
			ecode = encode;
		FileInputStream fin = null;
		try {
			File file = new File(fileRealPath);
			fin = new FileInputStream(file);

			// Sizes the buffer to the file length in bytes. A missing file skips this and leaves
			// the result as the empty string.
			int length = (int) file.length();
			byte[] buffer = new byte[length];
			fin.read(buffer, 0, length);
			result = EncodingUtils.getString(buffer, ecode);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		} finally {
			if (null != fin) {
				try {
					fin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return result;
	}

	/**
	 * @methods: writeStringInSDCard
	 * @discription: 把一个字符串写入SD卡文件
	 * @param fileDirPath
	 * @param fileName
	 * @param content
	 * @retrun: void
	 */
	public static void writeStringInSDCard(String fileDirPath, String fileName,
			String content) {

		InputStream inputStream = new ByteArrayInputStream(content.getBytes());
		writeInSDCard(fileDirPath, fileName, inputStream);
	}

}
