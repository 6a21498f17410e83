/*
 * Classifies each emitted string and sends the result on one stream. Text with a non-whitespace
 * character is wrapped in an Enable message. Null, empty or whitespace-only text becomes the
 * shared BlankTextMarker instance. Both branches pass a suspension marker straight back to the
 * caller.
 */
package cz.dorvezo.libsoftphone.impl;

import cz.dorvezo.ali.MutableStream;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Sends non-blank text as a {@link Enable} and missing or blank text as {@link BlankTextMarker}.
 */
public final class TextStreamCollector implements FlowCollector {
    public final MutableStream stream;

    public TextStreamCollector(MutableStream stream) {
        this.stream = stream;
    }

    @Override
    public final Object emit(Object o, Continuation continuation) {
        String text = (String) o;
        // For example, "   " sends the marker while " a " sends Enable carrying the untrimmed
        // text.
        if (text != null && !StringsKt.isBlank(text)) {
            Object result = stream.send(new Enable(text), continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        Object result = stream.send(BlankTextMarker.INSTANCE, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
