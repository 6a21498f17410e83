package cz.dorvezo.android.reactive.softphone.repository

import javax.inject.Inject
import javax.inject.Singleton

/** What the phone code confirmation is handed; nothing in the tree asks it for more yet. */
interface PhoneConfirmationRepository

@Singleton
class PhoneConfirmationRepositoryImpl @Inject constructor() : PhoneConfirmationRepository
