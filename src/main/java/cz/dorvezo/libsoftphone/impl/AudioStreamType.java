package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.APIUtil;

/**
 * Audio usage kinds with their integer codes.
 */
public enum AudioStreamType {
	Unknown(0),
	Media(1),
	VoiceCommunication(2),
	VoiceCommunicationSignalling(3),
	Alarm(4),
	Notification(5),
	NotificationRingtone(6),
	NotificationCommunicationRequest(7),
	NotificationCommunicationInstant(8),
	NotificationCommunicationDelayed(9),
	NotificationEvent(10),
	AssistanceAccessibility(11),
	AssistanceNavigationGuidance(12),
	AssistanceSonification(13),
	Game(14),
	VirtualSource(15),
	/**
	 * Assistant's code is chosen by APIUtil.ifAPIOrElse with 26: it is either the value from
	 * AssistantUsageProvider or 16, unboxed via Number.intValue and fixed once when the enum
	 * initialises.
	 */
	Assistant(((Number) APIUtil.ifAPIOrElse(26, AssistantUsageProvider.INSTANCE, 16)).intValue());

	public final int streamType;

	AudioStreamType(int streamType) {
		this.streamType = streamType;
	}
}
