/*
 * Hilt bindings for the app-wide component: the native bridge, a single GuiSoftphoneJni built on
 * it, and the preferences repository of the running SDK.
 */
package cz.dorvezo.softphone

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.ali.jni.JniImpl
import cz.dorvezo.libsoftphone.impl.AppLibsoftphone
import cz.dorvezo.libsoftphone.preferences.AndroidPreferencesRepository
import cz.dorvezo.softphone.jni.GuiSoftphoneJni

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object GuiSoftphoneModuleProvides {
    /**
     * Scoped as a singleton, so every consumer shares one wrapper around the Jni binding below.
     */
    @Provides
    @Singleton
    fun provideGuiSoftphoneJni(jni: Jni): GuiSoftphoneJni {
        return GuiSoftphoneJni(jni)
    }

    /**
     * Unscoped; Hilt hands out the JniImpl value itself each time it is asked for.
     */
    @Provides
    fun provideJni(): Jni = JniImpl

    /** The started SDK's preferences; asked for by screens, which open after the SDK stage. */
    @Provides
    fun provideAndroidPreferencesRepository(): AndroidPreferencesRepository =
        checkNotNull(AppLibsoftphone.instance) { "The SDK is not started" }.getPreferences().getPreferencesRepository()
}
