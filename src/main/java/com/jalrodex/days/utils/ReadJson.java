/*
 * Reads an asset file, named with its extension, into one string: it copies the bytes in 1 KB
 * chunks, decodes them as UTF-8 and trims the text.
 */
package com.jalrodex.days.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadJson {
	public static String getData(Context c, String name) {
		String content = null;
		InputStream in = null;
		try {
			in = c.getAssets().open(name); // 注意文件名要写全 包括扩展名
			// 将字节流转换为字节数组
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				outputStream.write(buffer, 0, len);
			}
			outputStream.close();
			in.close();
			byte[] data = outputStream.toByteArray();
			content = new String(data, "UTF-8");
			content = content.trim();
		} catch (IOException e) {
			// On an IO error the stack trace is printed and null is returned.
			e.printStackTrace();
		}
		return content;
	}
}
