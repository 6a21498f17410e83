/*
 * A server-sent notification for the app to show. Every text field, the id and the action may be
 * missing, and each is returned as an Optional that is empty when the field is null. Persistence
 * and priority are always set, so they are returned directly.
 */
package cz.dorvezo.libsoftphone.data.push

import java.util.Optional

/**
 * A notification the server asks the app to show.
 */
class NotificationRequest(
    private val id: String?,
    private val title: String?,
    private val subTitle: String?,
    private val message: String?,
    private val action: ActionRequest?,
    private val persistence: NotificationPersistence,
    private val priority: NotificationRequestPriority,
) {
    /**
     * Example: a request built with a null id returns Optional.empty() here, never null.
     */
    fun getId(): Optional<String> = Optional.ofNullable(id)
    fun getTitle(): Optional<String> = Optional.ofNullable(title)
    fun getSubTitle(): Optional<String> = Optional.ofNullable(subTitle)
    fun getMessage(): Optional<String> = Optional.ofNullable(message)
    fun getAction(): Optional<ActionRequest> = Optional.ofNullable(action)
    fun getPersistence(): NotificationPersistence = persistence
    fun getPriority(): NotificationRequestPriority = priority
}
