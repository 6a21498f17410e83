package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.CoroutineScope

/**
 * A telemetry WebSocket connection; its scope lives as long as the connection.
 */
interface WebSocketConnection : CoroutineScope
