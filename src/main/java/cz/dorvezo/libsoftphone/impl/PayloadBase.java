package cz.dorvezo.libsoftphone.impl;

import kotlinx.serialization.SerialName;
import kotlinx.serialization.Serializable;

@SerialName("type")
@Serializable
public interface PayloadBase {
    /**
     * Exposes the shared companion singleton as a static field for Java callers.
     */
    PayloadBaseCompanion Companion = PayloadBaseCompanion.INSTANCE;
}
