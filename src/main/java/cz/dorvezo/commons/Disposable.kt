package cz.dorvezo.commons

/** A handle whose [dispose] releases what it stands for: a listener, a job, a request. */
fun interface Disposable {
    fun dispose()

    companion object {
        /** A handle with nothing left to release. */
        @JvmStatic
        fun disposed(): Disposable = Disposable {}

        /** Runs [runnable] on the first [dispose]; later calls do nothing. */
        @JvmStatic
        fun fromRunnable(runnable: Runnable): Disposable = DisposableHolder().apply { add { runnable.run() } }
    }
}

/**
 * Collects handles so they can be released together. Disposing the holder disposes every handle
 * added so far, in order; a handle added after that is disposed at once.
 */
class DisposableHolder : Disposable {
    private val disposables = ArrayList<Disposable>()
    private var isDisposed = false

    fun add(disposable: Disposable) {
        val disposeNow = synchronized(disposables) {
            if (!isDisposed) disposables.add(disposable)
            isDisposed
        }
        if (disposeNow) disposable.dispose()
    }

    override fun dispose() {
        val toDispose = synchronized(disposables) {
            isDisposed = true
            disposables.toList().also { disposables.clear() }
        }
        toDispose.forEach { it.dispose() }
    }
}
