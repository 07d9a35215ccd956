/*
 * Encrypts and decrypts text with SM4 in CBC mode through the Bouncy Castle provider, using a key
 * and an IV kept as strings on the instance. Each public method builds a new Cipher through
 * getCipher, so the key and IV must be set before the first call. The UTF-8 bytes of each string
 * become the key and the IV. Plain text is encoded as UTF-8 and cipher text is carried as Base64,
 * and any exception is printed and returned as an empty string.
 */
package cn.elvezo.ass.cipher.sm;

import java.nio.charset.StandardCharsets;
import java.security.Provider;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * SM4加解密，CBC模式，PKCS7/PKCS5填充。
 * 密钥和向量为16个字符的字符串，密文为Base64字符串，明文为UTF-8。
 */
public class SM4Utils {

	/**
	 * One provider object is shared by every call and passed straight to Cipher.getInstance, so it
	 * never has to be registered with Security.
	 */
	private static final Provider BC = new BouncyCastleProvider();

	/**
	 * getCipher reads this at every call, so a change takes effect on the next encrypt or decrypt;
	 * SM4 needs its UTF-8 bytes to be exactly 16 long.
	 */
	private String secretKey = "";
	/**
	 * Also read at every call; its UTF-8 bytes must be 16 long, the SM4 block size that CBC needs
	 * for the IV.
	 */
	private String iv = "";

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getIv() {
		return iv;
	}

	public void setIv(String iv) {
		this.iv = iv;
	}

	/**
	 * CBC模式加密，出错时返回空字符串
	 */
	public String encryptData_CBC(String plainText) {
		try {
			// PKCS5 padding fills out to whole 16-byte blocks: 20 bytes of text become 32, and 32
			// bytes become 48 because a full block of padding is added.
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(encrypted);
		} catch (Exception e) {
			// Any exception lands here, including a key or IV of the wrong length and a null text,
			// and is turned into "".
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * CBC模式解密，出错时返回空字符串
	 */
	public String decryptData_CBC(String cipherText) {
		try {
			// The Base64 is decoded before decryption; bad Base64 throws IllegalArgumentException
			// and a wrong key normally fails the padding check, and both are caught below.
			byte[] decrypted = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText));
			return new String(decrypted, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private Cipher getCipher(int mode) throws Exception {
		// A new Cipher on each call holds no state between calls and takes the key and IV as they
		// are at this moment.
		Cipher cipher = Cipher.getInstance("SM4/CBC/PKCS5Padding", BC);
		cipher.init(mode, new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "SM4"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}
}
