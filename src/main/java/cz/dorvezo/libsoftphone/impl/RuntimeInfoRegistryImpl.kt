/*
 * Exposes runtime info as a read-only state flow backed by a mutable one whose fields start empty.
 * At construction it subscribes to the JNI runtime-info source in the given scope. It passes that
 * source an updater bound to this registry.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.runtime.RuntimeInfo
import cz.dorvezo.libsoftphone.runtime.RuntimeInfoRegistry
import cz.dorvezo.libsoftphone.runtime.RuntimeJni

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal class RuntimeInfoRegistryImpl(coroutineScope: CoroutineScope, runtimeJni: RuntimeJni) :
    RuntimeInfoRegistry {
    internal val runtimeInfoFlow: MutableStateFlow<RuntimeInfo> = MutableStateFlow(RuntimeInfo("", "", ""))

    override val runtimeInfo: StateFlow<RuntimeInfo>
        get() = runtimeInfoFlow

    init {
        runtimeJni.getRuntimeInfo.receiveIn(coroutineScope, RuntimeInfoUpdater(this))
    }
}
