/*
 * Turns a password into the lowercase hex MD5 digest of its UTF-8 bytes.
 */
package com.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 文件与密码工具
 */
public class FileUtils {

	/**
	 * 密码摘要：注册、重置、修改和登录都用它，服务器只保存和比较摘要
	 */
	public static class PasswordDigest {

		/**
		 * MD5 摘要，32位小写十六进制
		 */
		public static String digest(String password) throws NoSuchAlgorithmException {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(password.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x pads to two
				// digits, so -1 gives "ff" and 10 gives "0a"; 16 bytes make 32 chars.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
	}
}
