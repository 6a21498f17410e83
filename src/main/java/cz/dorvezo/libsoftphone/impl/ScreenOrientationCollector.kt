package cz.dorvezo.libsoftphone.impl

import kotlinx.coroutines.flow.FlowCollector

private class ScreenOrientationCollector(private val owner: ScreenController) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onWatchScreenOrientation(value)
    }

    private fun onWatchScreenOrientation(watch: Boolean) {
        ScreenLog.log.debug("watchScreenOrientation = $watch")
        // true starts watching orientation and false stops it; every emitted value is applied.
        if (watch) {
            owner.orientationWatcher.start()
        } else {
            owner.orientationWatcher.stop()
        }
    }
}
