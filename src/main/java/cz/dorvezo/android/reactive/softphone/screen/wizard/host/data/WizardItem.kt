/*
 * Pairs each wizard step class with its screen title and converts between items and step classes
 * in both directions.
 */
package cz.dorvezo.android.reactive.softphone.screen.wizard.host.data

import cz.dorvezo.android.reactive.softphone.repository.WizardRepository
import kotlin.reflect.KClass

/** A wizard step as the wizard screen shows it. */
enum class WizardItem(val step: KClass<out WizardRepository.WizardStep>, val title: String) {
    Microphone(WizardRepository.WizardStep.Microphone::class, "Microphone"),
    PhoneState(WizardRepository.WizardStep.PhoneState::class, "Phone state");

    companion object {
        /**
         * Matches on the step's runtime class; a step with no entry makes first throw
         * NoSuchElementException.
         */
        fun from(step: WizardRepository.WizardStep): WizardItem = entries.first { it.step == step::class }

        fun from(item: WizardItem): KClass<out WizardRepository.WizardStep> = item.step
    }
}
