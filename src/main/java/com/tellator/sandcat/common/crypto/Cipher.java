package com.tellator.sandcat.common.crypto;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * Reversible text cipher. The UTF-8 bytes of a text go through a byte substitution derived from
 * the key, and each byte is written as two symbols of the alphabet: a high digit from the first
 * half of the alphabet, then a low digit from the second half. Since the halves don't overlap, a
 * code only matches at a code boundary, so encoded texts can be joined with an encoded separator
 * and split at it again. Call init() after changing the alphabet, before encoding.
 */
public class Cipher {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Alphabet alphabet = new Alphabet();
	private String symbols;
	private int highCount, lowCount;
	private final int[] substitution = new int[256];
	private final int[] inverse = new int[256];

	public Cipher() {
		for (int i = 0; i < 256; i++) {
			substitution[i] = inverse[i] = i;
		}
	}

	/**
	 * The symbols encoded text is written with. Changes take effect on the next init().
	 */
	public Alphabet alphabet() {
		return alphabet;
	}

	/**
	 * Splits the alphabet into high and low digits. It needs at least 32 symbols.
	 */
	public void init() {
		symbols = alphabet.symbols.toString();
		highCount = symbols.length() / 2;
		lowCount = symbols.length() - highCount;
		if (highCount * lowCount < 256) {
			throw new IllegalStateException("Alphabet too small: " + symbols.length() + " symbols");
		}
	}

	/**
	 * Derives the byte substitution from the key. Both ends must use the same key.
	 */
	public void key(String key) {
		Random random = new Random(key.hashCode());
		for (int i = 0; i < 256; i++) {
			substitution[i] = i;
		}
		for (int i = 255; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int swap = substitution[i];
			substitution[i] = substitution[j];
			substitution[j] = swap;
		}
		for (int i = 0; i < 256; i++) {
			inverse[substitution[i]] = i;
		}
	}

	public String encode(String text) {
		byte[] bytes = text.getBytes(UTF8);
		StringBuilder out = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			int value = substitution[b & 0xff];
			out.append(symbols.charAt(value / lowCount));
			out.append(symbols.charAt(highCount + value % lowCount));
		}
		return out.toString();
	}

	/**
	 * Reverses encode. Characters that are not part of a code are kept as they are when lenient is
	 * true, and throw IllegalArgumentException when it is false.
	 */
	public String decrypt(String text, boolean lenient) {
		ByteArrayOutputStream out = new ByteArrayOutputStream(text.length() / 2);
		for (int i = 0, n = text.length(); i < n; i++) {
			int high = symbols.indexOf(text.charAt(i));
			int low = i + 1 < n ? symbols.indexOf(text.charAt(i + 1)) - highCount : -1;
			if (high >= 0 && high < highCount && low >= 0) {
				int value = high * lowCount + low;
				if (value < 256) {
					out.write(inverse[value]);
					i++;
					continue;
				}
			}
			if (!lenient) throw new IllegalArgumentException("Not encoded: " + text);
			byte[] kept = String.valueOf(text.charAt(i)).getBytes(UTF8);
			out.write(kept, 0, kept.length);
		}
		return new String(out.toByteArray(), UTF8);
	}

	/**
	 * The ordered symbols of the encoded text, by default the 64 URL-safe Base64 symbols.
	 */
	public static class Alphabet {
		final StringBuilder symbols = new StringBuilder(
				"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");

		/**
		 * Removes a symbol, so encoded text never contains it.
		 */
		public Alphabet exclude(char symbol) {
			int index = symbols.indexOf(String.valueOf(symbol));
			if (index >= 0) symbols.deleteCharAt(index);
			return this;
		}
	}
}
