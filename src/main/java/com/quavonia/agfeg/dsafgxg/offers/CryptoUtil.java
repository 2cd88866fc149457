/*
 * Encrypts and decrypts strings with AES-GCM under a key hashed from text, and converts the result
 * to and from uppercase hex. encrypt hashes the key, seals the data under a fresh IV placed ahead
 * of the output, and hex-encodes it; decrypt reverses those steps in order. Both return null on
 * empty input or on any failure.
 */
package com.quavonia.agfeg.dsafgxg.offers;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	private static CryptoUtil instance = null;

	private CryptoUtil() {
	}

	/**
	 * Synchronized so concurrent first calls create one instance; the instance holds no state of
	 * its own.
	 */
	public static synchronized CryptoUtil getInstance() {
		if (instance == null) {
			instance = new CryptoUtil();
		}
		return instance;
	}


	/**
	 * Null yields an empty string; each byte becomes two characters, so {0x0A, (byte) 0xFF} gives
	 * "0AFF".
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuffer hex = new StringBuffer(2 * bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			byteToHex(hex, bytes[i]);
		}

		return hex.toString();
	}

	private static void byteToHex(StringBuffer sb, byte b) {
		// Masking with 0xf0 before the shift drops the sign extension, so a negative byte such as
		// 0xFF still indexes 15.
		sb.append("0123456789ABCDEF".charAt((b & 0xf0) >> 4));
		sb.append("0123456789ABCDEF".charAt(b & 0x0f));
	}

	/**
	 * Reads two characters per byte, so an odd trailing character is ignored; a pair that is not
	 * hex throws NumberFormatException, which decrypt catches.
	 */
	public static byte[] hexToBytes(String hexStr) {
		int length = hexStr.length() / 2;
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			String byteStr = hexStr.substring(i * 2, 2 * (i + 1));
			// byteValue wraps values above 127, so "FF" parses to 255 and is stored as -1.
			bytes[i] = Integer.valueOf(byteStr, 16).byteValue();
		}
		return bytes;
	}

	// AES-GCM under a random 12-byte IV, which goes ahead of the cipher text.
	private static byte[] aesEncrypt(byte[] aesKey, byte[] data) throws InvalidKeyException, InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(128, iv));
		// getOutputSize covers the cipher text plus the 16-byte tag, so 5 data bytes give a buffer
		// of 12 + 21 = 33 bytes.
		return ByteBuffer.allocate(12 + cipher.getOutputSize(data.length)).put(iv).put(cipher.doFinal(data)).array();
	}


	// The AES key comes from the key text alone. A SHA1PRNG seeded with it gave a random key on
	// providers that ignore the seed, and then nothing decrypted back.
	private static byte[] generateAesKey(byte[] key) throws NoSuchAlgorithmException {
		// Keeps the first 16 of the 32 SHA-256 bytes, giving an AES-128 key; the same key text
		// always yields the same key.
		return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
	}


	private static byte[] aesDecrypt(byte[] aesKey, byte[] encryptData) throws InvalidKeyException, InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The first 12 bytes are read back as the IV, matching the layout aesEncrypt writes; input
		// with a wrong key or altered bytes fails the tag check and throws.
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(128, encryptData, 0, 12));
		return cipher.doFinal(encryptData, 12, encryptData.length - 12);
	}

	public String encrypt(String key, String data) {
		String outInfo = null;
		// A null key or data passes this check but throws inside the try, so it also ends in null.
		if (!"".equals(key) && !"".equals(data)) {
			try {
				// getBytes uses the platform charset, so both sides must share it for the key and
				// text to match.
				byte[] aesKey = generateAesKey(key.getBytes());
				byte[] encryptData = aesEncrypt(aesKey, data.getBytes());
				outInfo = bytesToHex(encryptData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return outInfo;
	}

	public String decrypt(String key, String data) {
		String outInfo = null;
		if (!"".equals(key) && !"".equals(data)) {
			try {
				byte[] aesKey = generateAesKey(key.getBytes());
				byte[] encryptData = hexToBytes(data);
				byte[] backData = aesDecrypt(aesKey, encryptData);
				outInfo = new String(backData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return outInfo;
	}
}
