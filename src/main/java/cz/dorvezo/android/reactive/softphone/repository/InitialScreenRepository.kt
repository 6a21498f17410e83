/*
 * Declares an empty repository interface and its singleton implementation, created through
 * constructor injection.
 */
package cz.dorvezo.android.reactive.softphone.repository

import javax.inject.Inject
import javax.inject.Singleton

/** What the initial (login or wizard) screens share. */
interface InitialScreenRepository

@Singleton
class InitialScreenRepositoryImpl @Inject constructor() : InitialScreenRepository
