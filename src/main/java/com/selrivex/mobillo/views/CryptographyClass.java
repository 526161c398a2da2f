package com.selrivex.mobillo.views;

import java.util.Date;
import java.util.Random;

public class CryptographyClass {

	public static String LeftShift(String str) {
		char[] arr = str.toCharArray();
		char temp = str.charAt(0);
		for (int i = 0; i < arr.length - 1; i++) {
			arr[i] = arr[i + 1];
		}
		arr[arr.length - 1] = temp;
		return new String(arr);
	}

	public static String RightShift(String str) {
		char[] arr = str.toCharArray();
		char temp = str.charAt(str.length() - 1);
		for (int i = str.length() - 1; i > 0; i--) {
			arr[i] = arr[i - 1];
		}
		arr[0] = temp;
		return new String(arr);
	}

	public static String Encrypt(String Normall) {
		// Password is used as Key
		String Password = "KEY_PLACEHOLDER";

		// Converts String Password into character array
		char[] Key = Password.toCharArray();
		char[] Normal = Normall.toCharArray();
		char[] Cipher = new char[Normall.length()];
		String A = "IWEHJKTLZVOPFG_1234567890qwerBNMQRYUASDXCfghjklzxc~`-=\\?/'!@#$%^&*(),.vbnmtyuiopasd";
		String B = "ABCDEFGHIJKLMNOPQRSTVUWXYZ_1234567890qwertyuiopasd!@#$%^&*(),.~`-=\\?/'fghjklzxcvbnm";

		// Logic for Key
		for (int i = 1; i <= Key.length; i++) {
			int acc = (int) Key[i - 1];// Gets Ascii code of character
			for (int j = 1; j <= acc * i; j++) {
				B = LeftShift(B);
				A = RightShift(A);
			}
		}
		for (int k = 0; k < Normall.length(); k++) {
			int ch = (int) Normal[k];// Gets Ascii code of character
			int q = B.indexOf(ch);
			if (q > -1 && q != 96) {
				Cipher[k] = A.charAt(q);// Changing character Using Index value.
			}
			else {
				Cipher[k] = (char) Normal[k];// Characters outside the table stay unchanged
			}
			B = LeftShift(B);
			A = RightShift(A);
		}
		return new String(Cipher);
	}

	public static String Decrypt(String Encrypted) 
	{
		// Password is used as Decyrption Key 
		// As similar to encryption technique.
		String Password = "KEY_PLACEHOLDER"; 
		// Converts String Password into Ccharacter Array
		char[] Key = Password.toCharArray();
		char[] Cipher = new char[Encrypted.length()];
		String A = "IWEHJKTLZVOPFG_1234567890qwerBNMQRYUASDXCfghjklzxc~`-=\\?/'!@#$%^&*(),.vbnmtyuiopasd";
		String B = "ABCDEFGHIJKLMNOPQRSTVUWXYZ_1234567890qwertyuiopasd!@#$%^&*(),.~`-=\\?/'fghjklzxcvbnm";
		// Logic for Key
		for (int i = 1; i <= Key.length; i++) {
			int acc = (int) Key[i - 1];// Gets Ascii code of character
			for (int j = 1; j <= acc * i; j++)
			{
				B = LeftShift(B);
				A = RightShift(A);
			}
		}
		for (int k = 0; k < Encrypted.length(); k++) {
			int ch = (int) Encrypted.charAt(k);
			int q = A.indexOf(ch);
			if (q > -1) {
				Cipher[k] = B.charAt(q);
			}
			else {
				Cipher[k] = (char) Encrypted.charAt(k);
			}
			B = LeftShift(B);
			A = RightShift(A);
		}
		return new String(Cipher);

	}

	public static String generateRandomID() {
		StringBuffer randStr = new StringBuffer();
		long tt = new Date().getTime();
		Random r = new Random(tt);
		for (int i = 0; i < 10; i++) {
			int randNum = r.nextInt(62);
			if (randNum < 10) {
				randStr.append((char) (randNum + 48));
			} else if (10 <= randNum && randNum < 36) {
				randStr.append((char) (randNum + 65 - 10));
			} else {
				randStr.append((char) (randNum + 97 - 36));
			}
		}
		return randStr.toString();
	}
}
