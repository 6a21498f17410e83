/*
 * Looks up an account by id among the accounts native last reported, giving null when the id is
 * not among them.
 */
package cz.dorvezo.libsoftphone.account

/**
 * The accounts native reported last.
 */
interface AndroidAccountRepository {
    fun getAccountById(id: String): Account?
}
