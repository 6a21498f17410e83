package cz.dorvezo.ali;

import android.content.Context;

import cz.dorvezo.commons.crypto.KeyStoreStrategy;
import cz.dorvezo.commons.crypto.KeyStoreStrategyHolder;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Provides access to Main Encryption Key using Android KeyStore.
 */
public final class AndroidKeyStore {

    private static final Log LOG = new Log(AndroidKeyStore.class);

    /*
    This buffer is written from Java and read / cleared from native code. It holds the key only for a short period of time.
     */
    @JNI
    private static ByteBuffer SECURE_SHARED_BYTE_BUFFER = null;

    /**
     * Returns null, not an exception, when no strategy is available; transferKeyToNative treats
     * null as "no key" and reports false.
     */
    private static byte[] tryLoadMainEncryptionKey(Context context) throws Throwable {
        KeyStoreStrategy keyStoreStrategy = KeyStoreStrategyHolder.getKeyStoreStrategy(context);
        if (keyStoreStrategy == null)
            return null;

        return keyStoreStrategy.tryLoadMainEncryptionKey(context);
    }

    /**
     * Creates new MainEncryptionKey for Android using Android Key Store
     */
    public static void createMainEncryptionKey(Context context) throws Throwable {
        long startTime = System.currentTimeMillis();

        // A null strategy means the key store cannot be used yet, so creation fails outright
        // instead of silently skipping.
        KeyStoreStrategy keyStoreStrategy = KeyStoreStrategyHolder.getKeyStoreStrategy(context);
        if (keyStoreStrategy == null)
            throw new IllegalStateException("KeyStore is not available. Please wait for user unlock.");

        // The finally block logs the duration even when key creation throws.
        try {
            keyStoreStrategy.createMainEncryptionKey(context);
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            LOG.info("Key generation took %d ms", duration);
        }
    }

    /**
     * Try to load MainEncryptionKey to SECURE_SHARED_BYTE_BUFFER
     *
     * @return true on success, false otherwise
     */
    @JNI
    private static boolean transferKeyToNative() {
        byte[] key = null;

        try {
            // Any earlier buffer is wiped and dropped first, so every false return leaves
            // SECURE_SHARED_BYTE_BUFFER null instead of holding a stale key.
            clearTransferredKey();

            key = tryLoadMainEncryptionKey(AndroidUtil.getContext());
            if (key == null)
                return false;

            // the main encryption key is expected to be 32 bytes long
            if (key.length != 32)
                return false;

            // A direct buffer lets native code reach the bytes without a copy; its capacity always
            // equals the accepted key length of 32.
            SECURE_SHARED_BYTE_BUFFER = ByteBuffer.allocateDirect(key.length);
            SECURE_SHARED_BYTE_BUFFER.put(key);

            return true;
        } catch (Throwable e) {
            LOG.error("Failed to transfer key to native: %s", e);
            return false;
        } finally {
            // The heap copy is zeroed on every path, success included, so after a successful
            // transfer the key exists only in the shared buffer.
            if (key != null) {
                Arrays.fill(key, (byte) 0);
            }
        }
    }

    /**
     * Clear SECURE_SHARED_BYTE_BUFFER.
     */
    @JNI
    private static void clearTransferredKey() {
        try {
            ByteBuffer buffer = SECURE_SHARED_BYTE_BUFFER;
            if (buffer != null) {
                // Rewind is required because put left the position at the limit; without it
                // hasRemaining is false at once and nothing gets zeroed.
                buffer.rewind();
                while (buffer.hasRemaining()) {
                    buffer.put((byte) 0);
                }
                SECURE_SHARED_BYTE_BUFFER = null;
            }
        } catch (Throwable e) {
            LOG.error("Failed to clear transferred key: %s", e);
        }
    }

}
