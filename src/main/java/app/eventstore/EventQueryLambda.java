/*
 * Implements several single-argument functions in one class, chosen by the id given at
 * construction. invoke switches on that id and casts its argument to the type the chosen case
 * expects. Case 0 takes a Room SQLite connection and reads up to 50 rows of event_entity into a
 * list of EventEntity. Other cases check whether a weak reference has been cleared, step a
 * statement, turn a sequence into its iterator, return the argument unchanged, unwrap an indexed
 * value, or check for null. An id with no case returns null.
 */
package app.eventstore;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import kotlin.NotImplementedError;
import kotlin.collections.IndexedValue;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;

import tech.norlatix.localai.dataclass.EventEntity;

public final class EventQueryLambda implements Function1 {
    /**
     * Picks the switch case that invoke runs, and it stays fixed for the life of the instance.
     */
    public final int id;

    public EventQueryLambda(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of the wrong type for this id fails at the case's cast with a
        // ClassCastException.
        switch (this.id) {
            case 0: {
                SQLiteConnection connection = (SQLiteConnection) obj;
                Intrinsics.checkNotNullParameter(connection, "_connection");
                // The placeholder is bound to 50 below, so at most 50 rows come back. With no
                // ORDER BY, the row order is whatever SQLite yields.
                SQLiteStatement statement = connection.prepare("SELECT * FROM event_entity LIMIT ?");
                ArrayList list;
                try {
                    statement.bindLong(1, 50);
                    // Column positions are looked up by name once, before any row is stepped. If
                    // any column is absent, the lookup throws before anything is read.
                    int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                    int eventIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventId");
                    int eventTimestampIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventTimestamp");
                    int brandIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "brand");
                    int modelIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "model");
                    int versionCodeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "versionCode");
                    int versionNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "versionName");
                    int osIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "os");
                    int osVersionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "osVersion");
                    int deviceIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "deviceId");
                    int oaidIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "oaid");
                    int resVersionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "resVersion");
                    int channelIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "channelId");
                    int userIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "userId");
                    int eventBodyIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "eventBody");
                    // The list is created only after every column has resolved, so a caller gets
                    // either a full list or an exception, never a partial result.
                    list = new ArrayList<>();
                    // step returns false once the rows run out, so an empty table gives an empty
                    // list rather than null.
                    while (statement.step()) {
                        // Integer columns are read as long and narrowed to int, which keeps only
                        // the low 32 bits.
                        int rowId = (int) statement.getLong(idIndex);
                        int eventId = (int) statement.getLong(eventIdIndex);
                        long eventTimestamp = statement.getLong(eventTimestampIndex);
                        String brand = statement.getText(brandIndex);
                        String model = statement.getText(modelIndex);
                        int versionCode = (int) statement.getLong(versionCodeIndex);
                        String versionName = statement.getText(versionNameIndex);
                        String os = statement.getText(osIndex);
                        String osVersion = statement.getText(osVersionIndex);
                        String deviceId = statement.getText(deviceIdIndex);
                        // oaid is the only column checked for SQL NULL, and it maps NULL to a Java
                        // null.
                        String oaid = statement.isNull(oaidIndex) ? null : statement.getText(oaidIndex);
                        int resVersion = (int) statement.getLong(resVersionIndex);
                        String channelId = statement.getText(channelIdIndex);
                        int userId = (int) statement.getLong(userIdIndex);
                        String eventBody = statement.getText(eventBodyIndex);
                        list.add(new EventEntity(rowId, eventId, eventTimestamp, brand, model, versionCode, versionName,
                                os, osVersion, deviceId, oaid, resVersion, channelId, userId, eventBody));
                    }
                } finally {
                    // Closing in finally releases the statement even when a lookup or read throws,
                    // and the exception then propagates.
                    statement.close();
                }
                return list;
            }
            case 1:
                // True once the referent has been garbage-collected.
                return ((WeakReference) obj).get() == null;
            case 2:
                return ((WeakReference) obj).get() == null;
            case 3:
                Intrinsics.checkNotNullParameter((DatabaseConfiguration) obj, "config");
                throw new NotImplementedError();
            case 4: {
                SQLiteStatement statement = (SQLiteStatement) obj;
                Intrinsics.checkNotNullParameter(statement, "it");
                // Advances one row and reports whether a row is now available.
                return statement.step();
            }
            case 6: {
                Sequence sequence = (Sequence) obj;
                Intrinsics.checkNotNullParameter(sequence, "it");
                return sequence.iterator();
            }
            case 7:
                // Identity function that returns its argument as given.
                return obj;
            case 8: {
                IndexedValue item = (IndexedValue) obj;
                Intrinsics.checkNotNullParameter(item, "it");
                return item.getValue();
            }
            case 9:
                return obj == null;
            default: {
                return null;
            }
        }
    }

    // The database argument is not used; this form always selects the configuration case.
    public EventQueryLambda(RoomDatabase database) {
        this.id = 3;
    }
}
