package cz.dorvezo.forms.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cz.dorvezo.ali.AndroidUtil
import cz.dorvezo.ali.Json
import cz.dorvezo.ali.Log
import cz.dorvezo.cloudsoftphone.whitelabel.schema.WhitelabelSchema
import cz.dorvezo.gui.softphone.R
import cz.dorvezo.util.ToastUtil
import cz.dorvezo.util.WhitelabelUtil

/**
 * Base action opening a privacy policy url, see [defaultAddress].
 */
abstract class PolicyLinkAction(context: Context, dict: Json.Dict) : Action(context, dict) {

    companion object {
        private val LOG: Log = createLog(PolicyLinkAction::class.java)
    }

    /**
     * Try opening given [url].
     */
    protected fun openUrl(url: String?) = when {
        (url != null && !TextUtils.isEmpty(url)) -> doOpenUrl(url)
        else -> ToastUtil.longToast(R.string.privacy_policy_unavailable)
    }

    /**
     * Try opening given [url] via Intent. Url is logged with level INFO.
     * If no application can handle the Intent, the User is notified via [ToastUtil].
     *
     * @param url An url address including the scheme
     */
    private fun doOpenUrl(url: String) {
        LOG.info("Opening privacy policy url: $url")

        // Uri.parse does not validate the string, so a malformed url only shows up here as an
        // intent that resolves to no activity.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // resolveActivity returns null when no installed activity handles ACTION_VIEW for this
        // url. Starting the intent then would throw ActivityNotFoundException, so the user gets a
        // toast instead.
        if (intent.resolveActivity(AndroidUtil.getContext().packageManager) != null) {
            AndroidUtil.getContext().startActivity(intent)
        } else {
            LOG.error("No application can open URL: $url")
            ToastUtil.shortToast(
                AndroidUtil.getResources().getString(cz.dorvezo.gui.R.string.forms_action_link_unhandled, url)
            )
        }

    }

    /**
     * Reads the privacy policy link from whitelabel resources.
     */
    protected open val defaultAddress: String?
        get() = WhitelabelUtil.getResValue(AndroidUtil.getContext(), WhitelabelSchema.privacyPolicyLink, null)

    override fun isNavigationAction(): Boolean {
        return true
    }
}
