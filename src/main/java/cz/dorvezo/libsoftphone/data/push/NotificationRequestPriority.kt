/*
 * The two priority values a NotificationRequest must carry.
 */
package cz.dorvezo.libsoftphone.data.push

enum class NotificationRequestPriority {
    Normal,
    High,
}
