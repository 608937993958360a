/*
 * Declares the Room database whose only data access object is EventDao.
 */
package tech.norlatix.localai.data

import androidx.room.RoomDatabase
import dao.EventDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao

    companion object
}
