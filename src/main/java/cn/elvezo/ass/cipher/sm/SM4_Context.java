/*
 * Holds a mode number, a padding flag and a 32-entry long array sk; the constructor starts them at
 * 1, true and zeros.
 */
package cn.elvezo.ass.cipher.sm;

public class SM4_Context {
	public int mode;
	public long[] sk;
	public boolean isPadding;

	public SM4_Context() {
		this.mode = 1;
		this.isPadding = true;
		this.sk = new long[32];
	}
}
