/*
 * Checks that JwtUtils round-trips a subject through a signed token and that decodeJwt returns an
 * empty string, not an exception, for an expired token or one checked with another secret.
 */
package cn.elvezo.ass.web;

import static org.junit.Assert.assertEquals;

import io.jsonwebtoken.SignatureAlgorithm;

import org.junit.Test;

/** jjwt 0.9.1 takes the secret string as Base64. */
public class JwtUtilsTest {

	private static final String SECRET = "c2JjrwM1UBxcoK8yn5WisAIdpSD=";

	@Test
	public void tokenDecodesToItsSubject() {
		String token = JwtUtils.createJwt("user-1", SECRET, SignatureAlgorithm.HS256, 60);
		assertEquals("user-1", JwtUtils.decodeJwt(token, SECRET, SignatureAlgorithm.HS256));
	}

	@Test
	public void expiredTokenOrWrongSecretGivesEmpty() {
		// A negative lifetime puts the expiry before the time of creation, so the token is already
		// expired.
		String expired = JwtUtils.createJwt("user-1", SECRET, SignatureAlgorithm.HS256, -60);
		assertEquals("", JwtUtils.decodeJwt(expired, SECRET, SignatureAlgorithm.HS256));
		String token = JwtUtils.createJwt("user-1", SECRET, SignatureAlgorithm.HS256, 60);
		// A different Base64 secret makes the HS256 signature check fail, so decoding yields an
		// empty string.
		assertEquals("", JwtUtils.decodeJwt(token, "b3RoZXItc2VjcmV0LWtleQ==", SignatureAlgorithm.HS256));
	}
}
