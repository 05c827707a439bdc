package crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * Placeholder for the app's cipher. How the app turns the seed into a key is part of what it hides,
 * and it is not rebuilt: the cipher is left without a key, so every decryption through it fails
 * and the caller keeps its input. The seed is not used.
 */
public class CipherHolder {
    public Cipher cipher;

    public CipherHolder(String seed) {
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
