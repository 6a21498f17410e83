/*
 * Exposes the first-run wizard's pending permission steps as a flow and lets callers mark steps
 * done. getSteps filters the fixed permissions list each time the completed set changes, dropping
 * steps already reported and those whose permission is granted. reportStepComplete adds a step's
 * class to that set.
 */
package cz.dorvezo.android.reactive.softphone.repository

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The setup steps the first-run wizard walks through. */
interface WizardRepository {
    fun getSteps(): Flow<List<WizardStep>>

    fun reportStepComplete(step: KClass<out WizardStep>)

    /** A step, identified by its class. */
    sealed interface WizardStep {
        /** Grants a permission the calls need. */
        sealed class Permission(val permission: String) : WizardStep

        data object Microphone : Permission(Manifest.permission.RECORD_AUDIO)

        data object PhoneState : Permission(Manifest.permission.READ_PHONE_STATE)

        companion object {
            /**
             * This is a getter, so each read builds a fresh list, and its order is the order in
             * which getSteps reports steps.
             */
            val permissions: List<Permission> get() = listOf(Microphone, PhoneState)
        }
    }
}

/** The steps are the permissions not granted yet, less those the user already went through. */
@Singleton
class WizardRepositoryImpl @Inject constructor(@ApplicationContext private val context: Context) : WizardRepository {
    private val completed = MutableStateFlow(emptySet<KClass<out WizardRepository.WizardStep>>())

    /**
     * The permission check runs only when completed emits: once when collection starts, and again
     * after each report that changes the set.
     */
    override fun getSteps(): Flow<List<WizardRepository.WizardStep>> = completed.map { done ->
        WizardRepository.WizardStep.permissions.filter { step ->
            step::class !in done &&
                ContextCompat.checkSelfPermission(context, step.permission) != PackageManager.PERMISSION_GRANTED
        }
    }

    override fun reportStepComplete(step: KClass<out WizardRepository.WizardStep>) {
        // Reporting a class already in the set gives an equal set, which StateFlow does not emit
        // again, so collectors see no new list.
        completed.value += step
    }
}
