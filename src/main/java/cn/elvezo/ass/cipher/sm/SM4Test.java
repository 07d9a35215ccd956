/*
 * Sets a fixed key and IV on an SM4Utils instance and prints them. It passes a repeated
 * 80-character text through encryptData_CBC, then hands that result straight to decryptData_CBC.
 * Printing both lets a reader see whether the round trip gives back the original text.
 */
package cn.elvezo.ass.cipher.sm;

import java.io.IOException;

public class SM4Test {
	/**
	 * 测试采用CBC模式向量加密
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("CBC模式，默认采用PKCS7/PKCS5填充");
		
		String plainText="abcdefghij1234567890" +
				"abcdefghij1234567890" +
				"abcdefghij1234567890" +
				"abcdefghij1234567890";
		SM4Utils sm4 = new SM4Utils();
		sm4.setSecretKey("YOUR_SM4_KEY_16B");
		sm4.setIv("YOUR_SM4_IV_16BY");
		
		System.out.println("明文: \t\t" + plainText);
		System.out.println("SecretKey:\t" + sm4.getSecretKey());
		System.out.println("Iv: \t\t" + sm4.getIv());
		System.out.println("加密方法: \t" + "encryptData_CBC");
		
		String cipherText = sm4.encryptData_CBC(plainText);
		System.out.println("加密后:\t \t" + cipherText);
		plainText = sm4.decryptData_CBC(cipherText);
		System.out.println("解密: \t\t" + plainText);
		System.out.println("");
		// Ends the JVM explicitly once the round trip has been printed.
		System.exit(0);
	}

}
