package cz.dorvezo.libsoftphone.impl;

public interface UpdateListener {
    /**
     * Called for each update with the MessageSender to send through.
     */
    void onUpdate(MessageSender sender);
}
