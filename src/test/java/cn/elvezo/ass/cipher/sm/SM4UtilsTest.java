/*
 * Checks that SM4Utils gives back the plain text when the same key and IV decrypt what they
 * encrypted. It also checks that a different key does not give back the plain text. Every instance
 * uses the same IV, so only the key differs between them.
 */
package cn.elvezo.ass.cipher.sm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class SM4UtilsTest {

	private static SM4Utils sm4(String key) {
		SM4Utils sm4 = new SM4Utils();
		sm4.setSecretKey(key);
		sm4.setIv("YOUR_SM4_IV_16BY");
		return sm4;
	}

	@Test
	public void cbcRoundTripGivesThePlainTextBack() {
		// Two Chinese characters take 3 bytes each, plus a space and 30 ASCII characters, which
		// makes 37 UTF-8 bytes.
		String plain = "明文 abcdefghij1234567890abcdefghij";
		String cipherText = sm4("YOUR_SM4_KEY_16B").encryptData_CBC(plain);
		assertNotEquals(plain, cipherText);
		// The 37 bytes are padded up to three 16-byte blocks, which is 48 bytes of cipher text.
		assertEquals(48, java.util.Base64.getDecoder().decode(cipherText).length);
		assertEquals(plain, sm4("YOUR_SM4_KEY_16B").decryptData_CBC(cipherText));
	}

	@Test
	public void wrongKeyDoesNotGiveThePlainText() {
		String plain = "abcdefghij1234567890";
		String cipherText = sm4("YOUR_SM4_KEY_16B").encryptData_CBC(plain);
		// A wrong key usually fails the padding check and gives ""; either outcome differs from
		// the plain text, so the test passes.
		assertNotEquals(plain, sm4("OTHER_SM4_KEY_16").decryptData_CBC(cipherText));
	}
}
