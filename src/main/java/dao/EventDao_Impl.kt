/*
 * Room DAO for event_entity. Each operation runs through performBlocking on the database: insert
 * binds every EventEntity field into one INSERT OR ABORT, getAllEvents hands the query to
 * EventQueryLambda, and deleteByIdIn builds an IN list with one placeholder per id.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import app.eventstore.EventQueryLambda
import tech.norlatix.localai.dataclass.EventEntity

class EventDao_Impl(private val db: RoomDatabase) : EventDao {
    override fun insert(e: EventEntity) {
        // A writable connection in a transaction. nullif(?, 0) turns an id of 0 into NULL, so
        // SQLite assigns a new row id; any other id is inserted as given, and a duplicate aborts.
        performBlocking(db, false, true) { connection ->
            connection.prepare(
                "INSERT OR ABORT INTO `event_entity` (`id`,`eventId`,`eventTimestamp`,`brand`,`model`,`versionCode`," +
                    "`versionName`,`os`,`osVersion`,`deviceId`,`oaid`,`resVersion`,`channelId`,`userId`,`eventBody`) " +
                    "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            ).use { statement ->
                statement.bindLong(1, e.id.toLong())
                statement.bindLong(2, e.eventId.toLong())
                statement.bindLong(3, e.eventTimestamp)
                statement.bindText(4, e.brand)
                statement.bindText(5, e.model)
                statement.bindLong(6, e.versionCode.toLong())
                statement.bindText(7, e.versionName)
                statement.bindText(8, e.os)
                statement.bindText(9, e.osVersion)
                statement.bindText(10, e.deviceId)
                // oaid may be null here and is then bound as NULL.
                if (e.oaid == null) statement.bindNull(11) else statement.bindText(11, e.oaid)
                statement.bindLong(12, e.resVersion.toLong())
                statement.bindText(13, e.channelId)
                statement.bindLong(14, e.userId.toLong())
                statement.bindText(15, e.eventBody)
                statement.step()
            }
        }
    }

    /**
     * The lambda returns an untyped result, cast unchecked to the entity list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getAllEvents(): List<EventEntity> =
        performBlocking(db, true, false, EventQueryLambda(0)) as List<EventEntity>

    override fun deleteByIdIn(ids: IntArray) {
        // For ids [3, 7] the statement is DELETE FROM event_entity WHERE id IN (?,?), bound at
        // indexes 1 and 2.
        performBlocking(db, false, true) { connection ->
            connection.prepare("DELETE FROM event_entity WHERE id IN (${ids.joinToString(",") { "?" }})").use { statement ->
                ids.forEachIndexed { i, id -> statement.bindLong(i + 1, id.toLong()) }
                statement.step()
            }
        }
    }
}
