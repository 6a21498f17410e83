package cz.dorvezo.softphone.jni

import cz.dorvezo.ali.jni.Jni

/**
 * The GUI softphone's node on the JNI bridge.
 */
class GuiSoftphoneJni(val jni: Jni)
