package cz.dorvezo.libsoftphone.impl

import cz.dorvezo.ali.ReceiveStream
import cz.dorvezo.libsoftphone.account.AccountJni
import cz.dorvezo.libsoftphone.account.AndroidAccountRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The accounts as native last listed them. An account keeps its AccountImpl (and its flows) while
 * its id stays listed.
 */
internal class AndroidAccountRepositoryImpl(
    scope: CoroutineScope,
    changeEvents: ReceiveStream<ArrayList<AccountJni.AccountState>, Unit>,
) : AndroidAccountRepository, UpdateListener {
    private val mutableAccounts = MutableStateFlow(listOf<AccountImpl>())
    val accounts: StateFlow<List<AccountImpl>> = mutableAccounts

    init {
        changeEvents.receiveIn(scope) { states ->
            val known = mutableAccounts.value.associateBy { it.id }
            mutableAccounts.value = states.map { state ->
                val props = state._props.associateBy { it.key }
                known[state._id]?.also {
                    it.props.value = props
                    it.enabled.value = state._enabled
                } ?: AccountImpl(state._id, MutableStateFlow(props), MutableStateFlow(state._enabled))
            }
        }
    }

    override fun WebSocketClient.onUpdate() {
        launch { AccountSyncLambda(this@AndroidAccountRepositoryImpl, this@onUpdate).run(this) }
    }

    override fun getAccountById(id: String): AccountImpl? = mutableAccounts.value.firstOrNull { it.id == id }
}
