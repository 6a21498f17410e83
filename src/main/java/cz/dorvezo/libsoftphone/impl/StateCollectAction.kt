package cz.dorvezo.libsoftphone.impl

internal class StateCollectAction(
    private val viewModel: DisplayOrientationHandler,
) {
    suspend operator fun invoke() {
        try {
            viewModel.isDisplayDown.collect(CheekRejectionCollector(viewModel))
        } finally {
            viewModel.proximityOrientationSensor.unregisterAccelerometer()
        }
    }
}
