/*
 * Answers do-not-disturb questions for the call layer: whether DND is on, whether the app holds
 * notification policy access, whether the access settings screen can be opened, and whether a
 * ringing call may break through priority mode. isPriorityNumberCalling runs
 * IncomingRingingChecker's check on the injected coroutine context and hands it this instance. The
 * companion's isPriorityCallAllowed reads the system NotificationManager policy. It then either
 * searches call history for a recent call from the same remote URI or checks the caller against
 * contacts. canCheckPriorityNumberCalling gates that test.
 */
package cz.dorvezo.libsoftphone.impl

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import cz.dorvezo.libsoftphone.Instance
import cz.dorvezo.libsoftphone.dnd.DndUtil
import cz.dorvezo.libsoftphone.event.CallEvent
import cz.dorvezo.libsoftphone.event.Timestamp
import cz.dorvezo.libsoftphone.event.history.CallEventQuery
import cz.dorvezo.libsoftphone.event.history.EventPaging
import cz.dorvezo.libsoftphone.internal.contacts.ContactsUtil
import java.time.Duration
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

internal class AndroidDndUtil(
    private val _jniContext: CoroutineContext,
) : DndUtil {
    companion object {
        val log = DndLogHolder.log

        /**
         * Checks whether possibly incoming call should ignore DND if configured.
         *
         * See [DndUtil.isPriorityNumberCalling] for details about when this method
         * will return true
         */
        internal fun isPriorityCallAllowed(
            dndUtil: AndroidDndUtil,
            context: Context,
            event: CallEvent?,
        ): Boolean {
            // Lacking the ability to check yields false, so the call is treated as non-priority
            // instead of failing.
            if (!dndUtil.canCheckPriorityNumberCalling(context)) {
                log.info("Missing permission to check priority call")
                return false
            }

            val nm = context.getSystemService(NotificationManager::class.java)!!

            // If DND is not set to priority mode call is not priority
            if (nm.currentInterruptionFilter != NotificationManager.INTERRUPTION_FILTER_PRIORITY) {
                return false
            }

            // Without a readable policy no category can be tested, so the call counts as
            // non-priority.
            val policy = nm.notificationPolicy ?: return false

            // Repeat caller is allowed
            if ((policy.priorityCategories and 0x10) != 0 && event != null && event.direction == 1) {
                // With zero remote users there is no URI to match, so the history lookup is
                // skipped and evaluation falls through to the caller check.
                val count = event.remoteUserCount

                val uri = if (count == 0) {
                    null
                } else {
                    event.remoteUser?.transportUri
                }

                if (uri != null) {
                    // The window starts 15 minutes before this call; a call stamped 10:20:00
                    // searches events newer than 10:05:00 and older than 10:20:00.
                    val beginningOfRepeat =
                        Timestamp.fromMilliseconds(
                            event.getTimestamp().toDate().toInstant()
                                .minus(Duration.ofMinutes(15L))
                                .toEpochMilli()
                        )

                    // Matches only earlier events with direction mask 1 from the same transport
                    // URI, bounded above by this call's own timestamp.
                    val query = CallEventQuery()
                    query.directionMask = 1
                    query.remoteUserPattern = uri
                    query.olderThan = event.getTimestamp()
                    query.newerThan = beginningOfRepeat

                    val paging = EventPaging()

                    // One result is enough because only totalCount is read.
                    paging.limit = 1
                    val result = Instance.Events.fetch(query, paging)

                    // No earlier call does not return false here; evaluation continues to the
                    // caller category below.
                    if (result.totalCount > 0) {
                        return true
                    }
                }
            }

            // Verify if caller is allowed
            if ((policy.priorityCategories and 0x8) != 0) {
                val allowedCallers = policy.priorityCallSenders

                // Any sender passes outright, while the contacts and starred settings defer to
                // ContactsUtil with the possibly null event.
                if (allowedCallers == NotificationManager.Policy.PRIORITY_SENDERS_ANY || (allowedCallers == NotificationManager.Policy.PRIORITY_SENDERS_CONTACTS && ContactsUtil.isInContacts(
                        event
                    )) || (allowedCallers == NotificationManager.Policy.PRIORITY_SENDERS_STARRED && ContactsUtil.isFavouriteContact(
                        event
                    ))
                ) {
                    return true
                }

                // Once the caller bit is set, a sender that does not match is final and the call
                // is not priority.
                return false
            }

            return false
        }
    }

    override fun canCheckPriorityNumberCalling(context: Context): Boolean {
        // From SDK 28 the check counts as possible without DND access; earlier levels require
        // notification policy access.
        return if (Build.VERSION.SDK_INT >= 28) {
            true
        } else {
            hasDndAccess(context)
        }
    }

    override fun canRequestDndAccess(context: Context): Boolean {
        // True only when some activity resolves the policy-access settings intent, which
        // requestDndAccess checks before starting it.
        return Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
            .resolveActivity(context.getPackageManager()) != null
    }

    override fun hasDndAccess(context: Context): Boolean {
        val nm = context.getSystemService(NotificationManager::class.java)!!
        return nm.isNotificationPolicyAccessGranted
    }

    override fun isDndOn(context: Context): Boolean {
        val nm = context.getSystemService(NotificationManager::class.java)!!

        // Priority, none and alarms filters all count as DND on; all-interruptions and any
        // unlisted value count as off.
        return when (nm.currentInterruptionFilter) {
            NotificationManager.INTERRUPTION_FILTER_ALL -> false
            NotificationManager.INTERRUPTION_FILTER_PRIORITY,
            NotificationManager.INTERRUPTION_FILTER_NONE,
            NotificationManager.INTERRUPTION_FILTER_ALARMS -> true
            else -> false
        }
    }

    override suspend fun isPriorityNumberCalling(context: Context): Boolean {
        return withContext(_jniContext) { IncomingRingingChecker(this@AndroidDndUtil, context).check() }
    }

    override fun requestDndAccess(context: Context) {
        if (!canRequestDndAccess(context)) return

        // NEW_TASK is added because the context passed in may not be an activity.
        context.startActivity(Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
