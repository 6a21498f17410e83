/*
 * Carries raw text and its arguments as a TranslationRequest, readable over JNI.
 */
package cz.dorvezo.libsoftphone.data

import cz.dorvezo.ali.JNI

data class RawTranslationRequest(
    @get:JNI @get:JvmName("get_raw") var raw: String,
    @get:JNI @get:JvmName("get_args") var args: ArrayList<Any?> = arrayListOf()
) : TranslationRequest
