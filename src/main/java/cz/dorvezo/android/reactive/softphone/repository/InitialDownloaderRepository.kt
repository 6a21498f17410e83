package cz.dorvezo.android.reactive.softphone.repository

import kotlinx.coroutines.flow.Flow

/** Downloads the initial provisioning (the accounts) a login signs in to. */
interface InitialDownloaderRepository {
    /** Downloads what [username], signed in with [password], is provisioned with; emits the progress, 0 to 1. */
    fun download(username: String, password: String): Flow<Float>
}
