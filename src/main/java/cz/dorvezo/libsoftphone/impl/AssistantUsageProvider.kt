package cz.dorvezo.libsoftphone.impl

import android.media.AudioAttributes

/** The assistant usage value, read only on API levels that define it. */
object AssistantUsageProvider : () -> Int {
    override fun invoke(): Int = AudioAttributes.USAGE_ASSISTANT
}
