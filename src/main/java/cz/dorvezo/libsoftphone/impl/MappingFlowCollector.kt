/*
 * Forwards only the second component of each KeyValuePair to the wrapped collector and drops the
 * first.
 */
package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

internal class MappingFlowCollector(
  private val collector: FlowCollector<Any?>,
) : FlowCollector<KeyValuePair<*, *>> {
  override suspend fun emit(value: KeyValuePair<*, *>) {
    collector.emit(value.second)
  }
}
