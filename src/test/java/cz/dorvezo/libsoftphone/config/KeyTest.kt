/*
 * Checks the string form of Key. Strings and enums are stored as their plain text, while other
 * types go through JSON. An Int therefore round-trips, text that does not parse deserializes to
 * null, and serializing null gives null.
 */
package cz.dorvezo.libsoftphone.config

import cz.dorvezo.libsoftphone.telecom.CallType
import kotlinx.serialization.builtins.serializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyTest {
    @Test
    fun textAndEnumValuesAreStoredPlainAndOthersAsJson() {
        val text = Key("text", String.serializer())
        val kind = Key("kind", CallType.serializer())
        val count = Key("count", Int.serializer())

        assertEquals("12", text.serialize("12"))
        // The top-level deserialize, which takes the key as an argument, is checked on the text
        // key.
        assertEquals("12", deserialize(text, "12"))
        assertEquals("Video", kind.serialize(CallType.Video))
        assertEquals(CallType.Video, kind.deserialize("Video"))
        assertEquals(7, count.deserialize(count.serialize(7)!!))
        // Text that is not valid JSON for an Int yields null rather than throwing.
        assertNull(count.deserialize("seven"))
        assertNull(kind.serialize(null))
    }
}
