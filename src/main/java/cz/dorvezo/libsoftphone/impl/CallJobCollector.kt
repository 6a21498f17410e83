/*
 * Keeps a shared map from call id to coroutine job in step with each emitted list of calls. A call
 * whose id is not yet a key gets a CallHandlingCoroutine launched in the given scope, and that job
 * is stored under its id. Ids that no longer appear in the list have their jobs removed from the
 * map and cancelled.
 */
package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.libsoftphone.call.AndroidCallRepository
import cz.dorvezo.libsoftphone.event.CallObjectId
import cz.dorvezo.libsoftphone.telecom.TelecomCallController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

/**
 * Launches a job for every new call and cancels the jobs of calls that are gone.
 */
internal class CallJobCollector(
    private val jobsByCall: LinkedHashMap<CallObjectId, Job>,
    private val scope: CoroutineScope,
    private val callHandler: TelecomCallController,
) : FlowCollector<List<AndroidCallRepository.Call>> {

    /**
     * Each emission is taken as the complete current set of calls, so an empty list launches
     * nothing and cancels every tracked job.
     */
    override suspend fun emit(value: List<AndroidCallRepository.Call>) {
        val callIds = value.map { it.callObjectId }.toSet()
        for (call in value) {
            if (!jobsByCall.contains(call.callObjectId)) {
                val job = scope.launch {
                    CallHandlingCoroutine(
                        telecomController = callHandler,
                        call = call,
                    ).invoke(this)
                }
                jobsByCall[call.callObjectId] = job
            }
        }

        // The keys are copied into a set before filtering, so removing entries below does not
        // change the collection that is being read.
        val jobsMissingCall = jobsByCall.keys.toSet().filter { it !in callIds }
        for (jobId in jobsMissingCall) {
            val job = jobsByCall.remove(jobId)
            job?.cancel()
        }
    }
}
