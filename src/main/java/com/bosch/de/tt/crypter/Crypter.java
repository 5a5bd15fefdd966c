package com.bosch.de.tt.crypter;

import android.util.Base64;

import com.bosch.de.tt.exception.CryptionException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the credentials handed to the partner apps: AES/CBC with the key shared with them, a
 * random IV put in front of the cipher text, the whole as Base64.
 */
public class Crypter {

    private static final byte[] KEY = "InstallerPeerKey".getBytes(StandardCharsets.UTF_8);
    private static final int IV_LENGTH = 16;

    public static String encrypt(String text) throws CryptionException {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new CryptionException(e);
        }
    }
}
