package crypto;

import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password encryption for the sign-in challenges: the challenge hands out a client secret key and
 * the server's public key (Base64 of raw 32-byte X25519 keys). The X25519 shared secret, hashed
 * with SHA-256, keys AES-256-GCM; the IV is the first 12 bytes of the 24-byte nonce. The result is
 * Base64 (no wrap) of ciphertext and tag.
 */
public class CryptoUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] generateNonce() {
        byte[] nonce = new byte[24];
        RANDOM.nextBytes(nonce);
        return nonce;
    }

    /** 16 random bytes as hex. */
    public static String generateSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return String.format("%032x", new BigInteger(1, salt));
    }

    public static String encryptPassword(String password, String clientSecretKey, String serverPubKey, byte[] nonce) throws Exception {
        KeyFactory kf = KeyFactory.getInstance("XDH");
        PrivateKey priv = kf.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, Base64.decode(clientSecretKey, Base64.DEFAULT)));
        byte[] u = Base64.decode(serverPubKey, Base64.DEFAULT);
        byte[] be = new byte[u.length];
        for (int i = 0; i < u.length; i++) be[i] = u[u.length - 1 - i];
        PublicKey pub = kf.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, new BigInteger(1, be)));
        KeyAgreement ka = KeyAgreement.getInstance("XDH");
        ka.init(priv);
        ka.doPhase(pub, true);
        byte[] key = MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, Arrays.copyOf(nonce, 12)));
        return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** HMAC-SHA256 of data under key, as lowercase hex. */
    public static String sign(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return String.format("%064x", new BigInteger(1, mac.doFinal(data.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
