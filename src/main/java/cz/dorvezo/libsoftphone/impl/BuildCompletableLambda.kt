/*
 * Puts into the shared ref a completable built on the owner's scope from a lambda that wraps the
 * same owner.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.commons.buildCompletable
import kotlin.jvm.internal.Ref

internal class BuildCompletableLambda(
    private val ref: Ref.ObjectRef<Any?>,
    private val owner: RecordAudioPermissionManager,
) {
    suspend operator fun invoke() {
        ref.element = buildCompletable(owner.scope, VoiceUnitCompletableLambda(owner))
    }
}
