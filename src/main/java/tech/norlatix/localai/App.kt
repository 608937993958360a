/*
 * Application start-up. onCreate builds the Room database into the shared db, loads the saved
 * resource version into HotUpdateManager, then uploads stored events on the IO dispatcher. The
 * companion holds process-wide state: one Gson, the database, a string map shared by the pages and
 * two pixel heights.
 */
package tech.norlatix.localai

import android.app.Application
import androidx.room.Room
import app.eventstore.reportEvents
import com.google.gson.Gson
import hotupdate.HotUpdateManager
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import tech.norlatix.localai.data.AppDatabase
import tech.norlatix.localai.data.AppDatabase_Impl

class App : Application() {
    companion object {
        @JvmField val gson = Gson()
        /**
         * lateinit: reading db before onCreate has run throws.
         */
        lateinit var db: AppDatabase

        /** Values the pages share while the app runs (JS globalStateGet / globalStateSet). */
        @JvmField val globalState = HashMap<String, String>()

        @JvmField var statusBarHeightPixel = 0
        @JvmField var bottomHeightPixel = 0
    }

    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate() {
        super.onCreate()
        // With no matching migration, the tables are dropped and recreated, and stored events are
        // lost.
        db = Room.databaseBuilder(this, "localai.db") { AppDatabase_Impl() }
            .fallbackToDestructiveMigration(true)
            .build()
        // 0 when no version has been saved.
        HotUpdateManager.currentVersion = getSharedPreferences("QGLocalAI", MODE_PRIVATE).getInt("currentResVersion", 0)
        // Room refuses the main thread
        GlobalScope.launch(Dispatchers.IO) { reportEvents() }
    }
}
