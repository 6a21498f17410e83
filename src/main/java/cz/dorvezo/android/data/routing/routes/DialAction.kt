/*
 * Serializable enum pairing each dial action with a fixed string id, plus a lookup from an id back
 * to its entry.
 */
package cz.dorvezo.android.data.routing.routes

import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
enum class DialAction(val id: String) {
	AUTO_CALL("autoCall"),
	AUTO_MEDIA_CALL("autoMediaCall"),
	VOICE_CALL("voiceCall"),
	VIDEO_CALL("videoCall"),
	GSM_CALL("gsmCall"),
	FORCE_OFFNET_CALL("forceOffnet"),
	WEB_CALLBACK("webCallback"),
	CALL_THROUGH("callThrough"),
	TEXT("text"),
	FORCE_OFFNET_TEXT("forceOffnetText"),
	SHOW_OPTIONS("options"),
	SHOW_GSM_OPTIONS("gsmOptions"),
	SHOW_CUSTOM_OPTIONS("customOptions"),
	SHARE_IMAGE("shareImage"),
	SHARE_AUDIO("shareAudio"),
	SHARE_VIDEO("shareVideo"),
	SHARE_LOCATION("shareLocation"),
	COPY_NUMBER("copyNumber"),
	OPEN_URL("openUrl"),
	OFF("off");

	companion object {
		fun fromId(id: String): DialAction {
			// Linear search for the entry whose id equals the argument, e.g. "gsmOptions" gives
			// SHOW_GSM_OPTIONS; an unknown id makes requireNotNull throw IllegalArgumentException.
			return requireNotNull(entries.firstOrNull { it.id == id })
		}
	}
}
