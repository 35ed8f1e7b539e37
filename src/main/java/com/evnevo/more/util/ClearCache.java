/*
 * Deletes a file or directory tree depth-first; the result reflects only the final delete of dir
 * itself.
 */
package com.evnevo.more.util;

import java.io.File;

public class ClearCache {

	/**
	 * 删除目录及其中的所有文件, dir为null时(如没有外部存储)什么也不做
	 */
	public static boolean deleteDir(File dir) {
		if (dir == null)
			return false;
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		return dir.delete();
	}
}
