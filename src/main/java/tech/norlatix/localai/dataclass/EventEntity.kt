/*
 * Immutable record of one event: its timestamp, device and app version details, channel, user and
 * raw body; only oaid may be null.
 */
package tech.norlatix.localai.dataclass

data class EventEntity (
    val id: Int,
    val eventId: Int,
    val eventTimestamp: Long,
    val brand: String,
    val model: String,
    val versionCode: Int,
    val versionName: String,
    val os: String,
    val osVersion: String,
    val deviceId: String,
    val oaid: String?,
    val resVersion: Int,
    val channelId: String,
    val userId: Int,
    val eventBody: String) {
}
