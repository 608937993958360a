package app.eventstore;

import androidx.room.RoomDatabase;

public final class EventDao {
    public final RoomDatabase db;

    public EventDao(RoomDatabase db) {
        this.db = db;
    }
}
