/*
 * Encrypts a string with DES in CBC mode and returns the result as Base64 text. The key comes from
 * the device IMEI that AuthSession reports. encrypt is the public entry point and turns every
 * failure into a fixed marker string.
 */
package cn.egame.terminal.snsforgame.activitylisteners;

import cn.egame.terminal.snsforgame.EgameSnsApp;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesEncrypter {
	public static String encrypt(String str) {
		try {
			return encryptDes(str);
		} catch (Exception e) {
			// Any failure gives the literal "error" instead of ciphertext. This includes a null
			// input, an IMEI shorter than the 8 bytes DESKeySpec needs, or a missing cipher, so
			// callers must compare against this value.
			return "error";
		}
	}

	private static String encryptDes(String encryptString)
			throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		byte[] iv = new byte[] { (byte) 0x0b, (byte) 0x0c, (byte) 0x0d, (byte) 0x0e, (byte) 0x0f, (byte) 0x10, (byte) 0x11, (byte) 0x12, };
		
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		// DESKeySpec reads the first 8 bytes of the IMEI string, so any characters after the
		// eighth byte have no effect on the key.
		DESKeySpec dks = new DESKeySpec(AuthSession.getImei(EgameSnsApp.getApp()).getBytes());
		SecretKeySpec key = new SecretKeySpec(dks.getKey(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key, zeroIv);
		// PKCS5 padding always adds 1 to 8 bytes, so a 5-byte UTF-8 input yields 8 cipher bytes
		// and an 8-byte input yields 16, before Base64 encoding.
		byte[] encryptedData = cipher.doFinal(encryptString.getBytes("UTF8"));
		return Base64.encodeToString(encryptedData, 0);
	}
}
