/*
 * Test-only JCA provider named AndroidKeyStore that backs both a KeyStore and an AES KeyGenerator
 * with one shared in-memory JCEKS store. After install, KeyStore.getInstance("AndroidKeyStore")
 * reaches Spi and KeyGenerator.getInstance("AES", "AndroidKeyStore") reaches Generator. Keys the
 * generator makes can then be read through any of these key stores by alias in the same sandbox.
 */
package cz.dorvezo.ali

import android.security.keystore.KeyGenParameterSpec
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test host for the platform key store: Robolectric has no "AndroidKeyStore" JCA provider. This
 * one keeps its keys in a plain in-memory JCEKS key store; an AES key generated with a
 * KeyGenParameterSpec is stored under the spec's alias, as on a device.
 */
object TestAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "Test AndroidKeyStore (JCEKS in memory)") {
    /**
     * load(null) initialises an empty store; a KeyStore refuses all operations until it is loaded.
     */
    private val store = KeyStore.getInstance("JCEKS").apply { load(null) }
    /**
     * Every key entry is written and read with this one password, whatever password the caller
     * passes.
     */
    private val password = "test".toCharArray()

    init {
        // newInstance is overridden so the JCA gets the nested classes directly instead of
        // creating them by name.
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Spi::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Spi()
        })
        putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?) = Generator()
        })
    }

    /** Registers the provider (replacing one of an earlier sandbox) for the code that looks it up. */
    fun install() {
        // Security.addProvider does not add a second provider with the same name, so the earlier
        // one is removed first. addProvider appends at the lowest priority, so a plain
        // KeyGenerator.getInstance("AES") still picks an earlier provider.
        Security.removeProvider(name)
        Security.addProvider(this)
    }

    class Spi : KeyStoreSpi() {
        /**
         * The parameter shadows the object's password, hence the qualified name.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = store.getKey(alias, TestAndroidKeyStore.password)
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = store.getCertificateChain(alias)
        override fun engineGetCertificate(alias: String): Certificate? = store.getCertificate(alias)
        override fun engineGetCreationDate(alias: String): Date? = store.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) =
            store.setKeyEntry(alias, key, TestAndroidKeyStore.password, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = store.setKeyEntry(alias, key, chain)
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = store.setCertificateEntry(alias, cert)
        override fun engineDeleteEntry(alias: String) = store.deleteEntry(alias)
        override fun engineAliases(): Enumeration<String> = store.aliases()
        override fun engineContainsAlias(alias: String) = store.containsAlias(alias)
        override fun engineSize() = store.size()
        override fun engineIsKeyEntry(alias: String) = store.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String) = store.isCertificateEntry(alias)
        override fun engineGetCertificateAlias(cert: Certificate): String? = store.getCertificateAlias(cert)
        /**
         * Load and store do nothing, so a caller's load(null) succeeds and nothing is written
         * anywhere.
         */
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
    }

    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        /**
         * Only a KeyGenParameterSpec is accepted, since it carries the alias and key size the
         * generated key needs.
         */
        override fun engineInit(random: SecureRandom?) = throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }

        override fun engineGenerateKey(): SecretKey {
            // Calling generateKey before init fails with IllegalStateException.
            val spec = checkNotNull(spec) { "not initialized" }
            // The key comes from SunJCE's AES generator at the spec's size. It is then stored
            // under the spec's alias with no certificate chain, replacing any entry with that
            // alias.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(spec.keySize) }.generateKey()
            store.setKeyEntry(spec.keystoreAlias, key, password, null)
            return key
        }
    }
}
