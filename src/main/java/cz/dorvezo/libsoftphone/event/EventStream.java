package cz.dorvezo.libsoftphone.event;

import androidx.annotation.Nullable;

import java.util.Map;

import cz.dorvezo.ali.JNI;

/**
 * A conversation of the event history, identified by its key, with its attributes (notify,
 * vibrate, notification).
 */
public class EventStream {
    public final String key;
    private final Map<String, String> mAttributes;

    @JNI
    public EventStream(String key, Map<String, String> attributes) {
        this.key = key;
        mAttributes = attributes;
    }

    @Nullable
    public String getAttribute(String name) {
        return mAttributes.get(name);
    }

    /**
     * Loads the stream with this key from the engine; null when there is none.
     */
    @Nullable
    public static native EventStream load(String key);
}
