/*
 * Declares the library's top-level entry point and groups its services by area behind small
 * per-area interfaces. Callers reach a service by area, for example getTelecom() then
 * getReportedCallRegistry(), so code depends only on the area it uses. The native bridge comes
 * from getJni(). The library closes through AutoCloseable, so it can be used in a use block.
 */
package cz.dorvezo.libsoftphone

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.contacts.ContactsRegistry
import cz.dorvezo.libsoftphone.device.DeviceCharacteristicsProvider
import cz.dorvezo.libsoftphone.dnd.DndUtil
import cz.dorvezo.libsoftphone.elevation.ElevationStateManagerKt
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesController
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.libsoftphone.runtime.RuntimeInfoRegistry
import cz.dorvezo.libsoftphone.support.AndroidSystemProperties
import cz.dorvezo.libsoftphone.support.InstanceHelpers
import cz.dorvezo.libsoftphone.telecom.ReportedCallRegistry
import cz.dorvezo.libsoftphone.telecom.TelecomStrategyController

/**
 * The library: its native bridge and its parts, grouped by area.
 */
interface Libsoftphone : AutoCloseable {
    /**
     * Reports whether startLibsoftphone has already brought the library up.
     */
    fun isLibsoftphoneStarted(): Boolean

    fun startLibsoftphone()

    /**
     * Redeclared from AutoCloseable without a checked exception, so Kotlin and Java callers can
     * close the library without handling one.
     */
    override fun close()

    fun getJni(): Jni

    fun getPreferences(): LibsoftphonePreferences

    fun getAccounts(): LibsoftphoneAccounts

    fun getRuntime(): LibsoftphoneRuntime

    fun getAudio(): LibsoftphoneAudio

    fun getCalls(): LibsoftphoneCalls

    fun getTelecom(): LibsoftphoneTelecom

    fun getContacts(): LibsoftphoneContacts

    fun getDnd(): LibsoftphoneDnd

    fun getSupport(): LibsoftphoneSupport

    /**
     * Gives both the controller and the repository for Android preferences from one area object.
     */
    interface LibsoftphonePreferences {
        fun getPreferencesController(): AndroidPreferencesController

        fun getPreferencesRepository(): AndroidPreferencesRepository
    }

    /**
     * Declares no members; it exists so that getAccounts() has an area type to return.
     */
    interface LibsoftphoneAccounts

    /**
     * Collects the runtime services: runtime info, device characteristics and the elevation state
     * manager.
     */
    interface LibsoftphoneRuntime {
        fun getRuntimeInfoRegistry(): RuntimeInfoRegistry

        fun getDeviceCharacteristicsProvider(): DeviceCharacteristicsProvider

        fun getElevationStateManager(): ElevationStateManagerKt
    }

    /**
     * Declares no members, like LibsoftphoneAccounts.
     */
    interface LibsoftphoneAudio

    interface LibsoftphoneCalls {
        fun getCallRepository(): AndroidCallRepository
    }

    interface LibsoftphoneTelecom {
        fun getTelecomStrategyController(): TelecomStrategyController

        fun getReportedCallRegistry(): ReportedCallRegistry
    }

    interface LibsoftphoneContacts {
        fun getContactsRegistry(): ContactsRegistry
    }

    interface LibsoftphoneDnd {
        fun getDndUtil(): DndUtil
    }

    /**
     * Collects the support helpers: instance helpers and Android system properties.
     */
    interface LibsoftphoneSupport {
        fun getInstanceHelpers(): InstanceHelpers

        fun getAndroidSystemProperties(): AndroidSystemProperties
    }
}
