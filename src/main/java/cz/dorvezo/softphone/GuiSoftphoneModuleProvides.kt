package cz.dorvezo.softphone

import cz.dorvezo.ali.jni.Jni
import cz.dorvezo.softphone.jni.GuiSoftphoneJni

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object GuiSoftphoneModuleProvides {
    @Provides
    @Singleton
    fun provideGuiSoftphoneJni(jni: Jni): GuiSoftphoneJni {
        return GuiSoftphoneJni(jni)
    }
}
