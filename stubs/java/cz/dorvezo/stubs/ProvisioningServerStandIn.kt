package cz.dorvezo.stubs

import cz.dorvezo.ali.Xml
import cz.dorvezo.android.data.routing.routes.PhoneNumber
import cz.dorvezo.android.reactive.softphone.repository.InitialDownloaderRepository
import cz.dorvezo.android.reactive.softphone.repository.PhoneConfirmationRepository
import cz.dorvezo.libsoftphone.account.AccountXml
import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.xml.sax.InputSource

/**
 * Stand-in for the provisioning server the login screens talk to, which can't be had. It confirms
 * a phone number with the code it sent there ([sentCodes], set by what plays its text message) and
 * provisions a login as the SIP account of those credentials, which the engine stand-in
 * ([SoftphoneEngine.accounts]) then holds under the user name.
 */
object ProvisioningServerStandIn : InitialDownloaderRepository, PhoneConfirmationRepository {
    /** The codes sent by text message, by the number (with its prefix) they went to. */
    val sentCodes: MutableMap<String, String> = ConcurrentHashMap()

    override suspend fun confirmCode(phoneNumber: PhoneNumber, code: String): Boolean =
        sentCodes[phoneNumber.numberWithPrefix] == code

    override fun download(username: String, password: String): Flow<Float> = flow {
        emit(0f)
        val xml = Xml.toXml("account", mapOf("title" to username, "username" to username, "password" to password))
        val element = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(InputSource(StringReader(xml))).documentElement
        SoftphoneEngine.accounts[username] = AccountXml(Xml(element), "sip", false)
        emit(1f)
    }
}
