/*
 * Loads the native library and connects native callers to coroutine-based streams that run on the
 * main dispatcher. A receive stream queues events from native threads into a channel. One attached
 * receiver handles each event and completes its deferred, and a per-request job on the shared
 * scope then returns the answer or the failure to native through the request's pointer. A send
 * stream works the other way: native reports attach and detach, a sendLoop job runs while
 * attached, and native callbacks complete pending responses by id. close cancels the scope and
 * dispatcher, which stops every such job.
 */
package cz.dorvezo.ali.jni

import cz.dorvezo.ali.FinalizerPointerPool
import cz.dorvezo.ali.JNI
import cz.dorvezo.ali.Log
import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.ali.SendStream
import cz.dorvezo.libsoftphone.SDK
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.channels.Channel

object JniImpl : Jni, AutoCloseable {
  /**
   * Holds an error reported by the native load hook during System.loadLibrary, so it can be
   * rethrown on the calling thread once the load returns.
   */
  internal var pendingLoadError: Throwable? = null
  internal val log = Log("Jni")

  @JvmStatic
  fun loadNativeLibrary() {
    // Cleared first so an error left over from an earlier attempt is not rethrown.
    pendingLoadError = null
    log.debug("Loading library...")
    try {
      System.loadLibrary("softphone")
    } catch (t: Throwable) {
      // A hook error recorded before loadLibrary failed takes precedence over the load failure
      // itself, and it is cleared before being thrown.
      throw pendingLoadError?.also { pendingLoadError = null } ?: t
    }

    // The library can load successfully while its hook still reports an error, and that case fails
    // here.
    pendingLoadError?.also {
      pendingLoadError = null
      throw it
    }

    val variant = if (SDK.debug) " (debug)" else ""
    log.info("Loaded %s %d%s", SDK.cpuVersion, SDK.build, variant)
  }

  // Called by the native side when its load hook fails; rethrown by loadNativeLibrary.
  @JvmStatic
  @JNI
  private fun notifyExceptionDuringJvmOnLoad(t: Throwable) {
    pendingLoadError = t
  }

  /**
   * Cancelling the scope cancels every response job and send loop launched by streams created
   * here.
   */
  override fun close() {
    scope.cancel()
    mainDispatcher.cancel()
  }

  @JNI
  override fun <Event, Response> createReceiveStream(): ReceiveStream<Event, Response> =
    JniReceiveStreamImpl<Event, Response>(scope)

  @JNI
  override fun <Event, Response> createSendStream(): SendStream<Event, Response> =
    JniSendStreamImpl<Event, Response>(scope)

  private val mainDispatcher = Dispatchers.Main
  private val scope = CoroutineScope(mainDispatcher)
  override val coroutineContext: CoroutineContext = mainDispatcher

  /** The main-thread dispatcher the streams answer on. */
  val mainContext: MainCoroutineDispatcher get() = mainDispatcher

  internal class JniReceiveStreamImpl<Event, Response>(
    private val scope: CoroutineScope,
  ) : ReceiveStream<Event, Response> {
    /**
     * Unlimited capacity means trySend from native threads never suspends and fails only once the
     * channel is closed.
     */
    internal val events: Channel<JniStreamRequest<Event, Response>> =
      Channel(capacity = Channel.UNLIMITED)
    /**
     * Ids start at 0 and are unique per stream; nativeSend returns the id so native can later pass
     * it to nativeSendCancel.
     */
    internal val nextId = AtomicLong(0)
    // Native threads add and cancel entries while main-thread jobs remove them.
    private val pendingJobs = ConcurrentHashMap<Long, Job>()
    /**
     * Allows only one receive call to consume events at a time; it is reset when that call exits.
     */
    private val attached = AtomicBoolean(false)

    /**
     * Queues an event whose answer native waits for at nativePtr and returns the request id, so
     * the first call returns 0 and the second returns 1.
     */
    @JNI
    private fun nativeSend(nativePtr: Long, event: Event): Long =
      nextId.getAndIncrement().also { id ->
        val completable = CompletableDeferred<Response>()
        val request = JniStreamRequest(id, nativePtr, event, completable)
        // On a closed channel the native pointer is closed at once and zeroed, so the request's
        // finalizer does not report it.
        if (events.trySend(request).isClosed) {
          nativeClose(nativePtr)
          request.nativePtr = 0
          throw IllegalStateException("Stream is closed")
        }

        // Waits for receive to complete the deferred and then answers natively; if cancelled
        // through nativeSendCancel, it closes the pointer instead.
        pendingJobs[id] =
          scope.launch {
            try {
              nativeSendResponse(nativePtr, completable.await())
            } catch (_: CancellationException) {
              nativeClose(nativePtr)
            } catch (t: Throwable) {
              nativeSendResponseException(nativePtr, t)
            } finally {
              // Answered or closed: the native side no longer owns this pointer.
              request.nativePtr = 0
              pendingJobs.remove(id)
            }
          }
      }

    /**
     * Fire-and-forget: a nativePtr of 0 means there is nothing to answer or close.
     */
    @JNI
    private fun nativeSendAndForget(event: Event) {
      val completable = CompletableDeferred<Response>()
      if (
        events.trySend(
            JniStreamRequest(nextId.getAndIncrement(), nativePtr = 0, event, completable)
          )
          .isClosed
      ) {
        throw IllegalStateException("Stream is closed")
      }
      // Nobody waits for the response, so release it here; failures are ignored.
      scope.launch {
        // runCatching swallows both a failed response and a failure from close.
        runCatching { completable.await().also { if (it is AutoCloseable) it.close() } }
      }
    }

    /**
     * Blocks the calling native thread until receiveRequest returns, and an interrupted thread
     * surfaces as InterruptedException.
     */
    @Throws(InterruptedException::class)
    @JNI
    private fun nativeSendBlocking(event: Event): Any? = runBlocking {
      receiveRequest(this@JniReceiveStreamImpl, event)
    }

    @JNI
    private fun nativeSendCancel(id: Long) {
      // Cancellation takes the job's CancellationException branch, which closes the native
      // pointer; an unknown or finished id is ignored.
      pendingJobs.remove(id)?.cancel()
    }

    @JNI
    private external fun nativeClose(nativePtr: Long)

    @JNI
    private external fun nativeSendResponse(nativePtr: Long, response: Any?)

    @JNI
    private external fun nativeSendResponseException(nativePtr: Long, exception: Throwable)

    @JNI
    override fun close() {
      // Later sends then fail, and receive's loop ends after the queued events drain.
      events.close()
    }

    override suspend fun receive(block: suspend (Event) -> Response) {
      // A second concurrent receiver fails immediately instead of splitting the events.
      check(attached.compareAndSet(false, true)) { "Receiver already attached" }

      // Set while block runs, so that the finally block can close and fail the request if the loop
      // exits while it is still set.
      var pendingRequest: JniStreamRequest<Event, Response>? = null
      try {
        for (request in events) {
          pendingRequest = request
          try {
            val response = block(request.event)
            // Cleared once the request is completed either way; its response job then answers or
            // closes the native side.
            pendingRequest = null
            request.deferredResponse.complete(response)
          } catch (t: Throwable) {
            pendingRequest = null
            request.deferredResponse.completeExceptionally(t)
          }
        }
      } finally {
        // Released before the pending request is failed, so a new receiver can attach.
        attached.set(false)
        pendingRequest?.let {
          // Zero means the request was already answered or closed, or was fire-and-forget.
          if (it.nativePtr != 0L) {
            nativeClose(it.nativePtr)
            it.nativePtr = 0
          }
          it.deferredResponse.completeExceptionally(
            IllegalStateException("Receiver detached while processing an event")
          )
        }
      }
    }
  }

  internal class JniSendStreamImpl<Event, Response>(
    private val scope: CoroutineScope,
  ) : SendStream<Event, Response> {
    /**
     * Rendezvous channel: send suspends until the send loop takes the request.
     */
    internal val events: Channel<Request<Event, Response>> = Channel()
    private val nextId = AtomicLong(0)
    internal var nativePtr: Long = 0
    private var attachJob: Job? = null
    /**
     * Requests sent to native that are waiting for nativeOnResponse or nativeOnResponseException,
     * keyed by id.
     */
    internal val pendingResponses: MutableMap<Long, Request<Event, Response>> = ConcurrentHashMap()

    @JNI
    private fun nativeOnAttached(nativePtr: Long) {
      // Native passes a pointer to attach and 0 to detach. Attaching requires no current pointer
      // and starts sendLoop, while detaching requires a current pointer, stops the loop and fails
      // every pending response.
      if (nativePtr == 0L) {
        check(this.nativePtr != 0L) { "Not attached to a native stream" }
        attachJob?.cancel()
        attachJob = null
        this.nativePtr = nativePtr
        // Iterates a snapshot, so callbacks that remove entries concurrently do not disturb it.
        pendingResponses
          .toMutableMap()
          .also { pendingResponses.clear() }
          .values
          .forEach {
            it.completable.completeExceptionally(
              IllegalStateException("Stream detached before response was received")
            )
          }
      } else {
        check(this.nativePtr == 0L) { "Already attached to a native stream" }
        this.nativePtr = nativePtr
        this.attachJob = scope.launch { sendLoop(this@JniSendStreamImpl) }
      }
    }

    @JNI
    private external fun nativeSend(nativePtr: Long, id: Long, event: Event)

    @JNI
    private external fun nativeClose(nativePtr: Long)

    @JNI
    private fun nativeOnResponse(id: Long, response: Response) {
      // An unknown id, such as one already failed by a detach, is ignored.
      pendingResponses.remove(id)?.completable?.complete(response)
    }

    @JNI
    private fun nativeOnResponseException(id: Long, exception: Throwable) {
      pendingResponses.remove(id)?.completable?.completeExceptionally(exception)
    }

    @JNI
    override fun close() {
      events.close()
    }

    /**
     * Suspends twice: until the send loop accepts the request, and then until native answers or
     * the stream detaches.
     */
    override suspend fun send(event: Event): Response =
      nextId.getAndIncrement().let { id ->
        CompletableDeferred<Response>()
          .also { events.send(Request(id, event, it)) }
          .await()
      }

    /**
     * Gives code outside the class access to the private native calls.
     */
    internal companion object {
      fun <Event> sendEvent(stream: JniSendStreamImpl<Event, *>, nativePtr: Long, id: Long, event: Event) =
        stream.nativeSend(nativePtr, id, event)

      fun closeStream(stream: JniSendStreamImpl<*, *>, nativePtr: Long) = stream.nativeClose(nativePtr)
    }

    /**
     * A stream that is collected while still attached passes its pointer to FinalizerPointerPool.
     */
    protected fun finalize() {
      if (nativePtr != 0L) {
        FinalizerPointerPool.reportLeakedPointerFromFinalizer(nativePtr)
      }
    }
  }
}
