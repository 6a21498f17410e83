/*
 * The two persistence values a NotificationRequest must carry.
 */
package cz.dorvezo.libsoftphone.data.push

enum class NotificationPersistence {
    Transient,
    Persistent,
}
