/*
 * Implements the Room database by hand: it builds one EventDao per instance on demand, watches the
 * event_entity table for changes, and uses EventDatabaseCallback as the open delegate. It declares
 * no auto-migrations and no required auto-migration specs.
 */
package tech.norlatix.localai.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import dao.EventDao
import dao.EventDao_Impl
import app.data.EventDatabaseCallback
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import kotlin.reflect.KClass

class AppDatabase_Impl : AppDatabase() {

    /**
     * Built on the first eventDao() call and reused afterwards, so each database instance hands
     * out the same DAO.
     */
    private val eventDaoHolder: Lazy<EventDao> = lazy { EventDao_Impl(this) }

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> {
        return ArrayList()
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val linkedHashMap = LinkedHashMap<String, String>()
        val linkedHashMap2 = LinkedHashMap<String, Set<String>>()
        // Both maps are empty, so no shadow tables or views are mapped, and only event_entity is
        // observed.
        return InvalidationTracker(this, linkedHashMap, linkedHashMap2, "event_entity")
    }

    override fun createOpenDelegate(): RoomOpenDelegate {
        return EventDatabaseCallback(this)
    }

    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        return LinkedHashSet()
    }

    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val linkedHashMap = LinkedHashMap<KClass<*>, List<KClass<*>>>()
        // EventDao is listed with an empty list, so Room expects no type converters for it.
        linkedHashMap.put(EventDao::class, emptyList())
        return linkedHashMap
    }

    override fun eventDao(): EventDao {
        return eventDaoHolder.value
    }

    override fun clearAllTables() {
        // Passing false tells Room there are no foreign keys to handle while event_entity is
        // wiped.
        super.performClear(false, "event_entity")
    }

    // internalInitInvalidationTracker is protected: the open delegate reaches it through this
    fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
