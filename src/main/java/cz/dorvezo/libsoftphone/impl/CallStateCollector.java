/*
 * Recomputes two flags on TelecomCallController each time the collected flow emits, ignoring the
 * emitted value. Both scans read the current reportedGroups list, and the method returns Unit
 * without suspending.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.libsoftphone.data.Call;
import cz.dorvezo.libsoftphone.telecom.TelecomCallController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Publishes whether any reported group is established and whether any is still trying or ringing.
 */
public final class CallStateCollector implements FlowCollector {
	public final TelecomCallController telecom;

	public CallStateCollector(TelecomCallController telecomCallController) {
		telecom = telecomCallController;
	}

	@Override
	public final Object emit(Object o, Continuation continuation) {
		TelecomCallController telecom = this.telecom;

		boolean hasEstablishedCall = false;
		// The first scan stops at the first group whose effective state is Established. An empty
		// list leaves both flags false.
		for (ReportedGroup reported : (Iterable<ReportedGroup>) telecom.reportedGroups.getValue()) {
			if (reported.getGroup().getEffectiveGroupState().getValue() == Call.State.Established) {
				hasEstablishedCall = true;
				break;
			}
		}

		boolean hasRingingCall = false;
		// Trying and Ringing both count here. For example, groups in states Ringing and
		// Established set both flags true.
		for (ReportedGroup reported : (Iterable<ReportedGroup>) telecom.reportedGroups.getValue()) {
			if (reported.getGroup().getEffectiveGroupState().getValue() == Call.State.Trying
					|| reported.getGroup().getEffectiveGroupState().getValue() == Call.State.Ringing) {
				hasRingingCall = true;
				break;
			}
		}

		telecom.hasEstablishedCall.setValue(hasEstablishedCall);
		telecom.hasRingingCall.setValue(hasRingingCall);
		return Unit.INSTANCE;
	}
}
