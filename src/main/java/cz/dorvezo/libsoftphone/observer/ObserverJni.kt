/*
 * Wraps one ReceiveStream of Observer values, reached from native code through its JNI-annotated
 * constructor and getter.
 */
package cz.dorvezo.libsoftphone.observer

import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.commons.RecursiveAutoCloseable
import cz.dorvezo.libsoftphone.Observer

internal data class ObserverJni @JNI constructor(
    @get:JNI
    val observerChanged: ReceiveStream<Observer, Unit>,
) : RecursiveAutoCloseable
