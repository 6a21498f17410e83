/*
 * Stores each RuntimeInfo it receives as the new value of the owner's runtimeInfoFlow, replacing
 * the previous one.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.runtime.RuntimeInfo

internal class RuntimeInfoUpdater(private val owner: RuntimeInfoRegistryImpl) : suspend (RuntimeInfo) -> Unit {
	override suspend operator fun invoke(it: RuntimeInfo) {
		owner.runtimeInfoFlow.value = it
	}
}
