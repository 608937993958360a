/*
 * Tells Room how to create, drop, open and validate a database that holds one table, event_entity,
 * at schema version 2. createAllTables and onValidateSchema must describe the same columns. The
 * first writes the DDL, and the second rebuilds the expected table description and compares it
 * with what TableInfo.read finds on disk. The identity hash passed to the superclass is also
 * written into room_master_table, so both copies must change together whenever the schema changes.
 * onOpen hands the connection to the owning database so its invalidation tracker is set up, and
 * onPreMigrate drops FTS sync triggers before migrations run.
 */
package app.data;

import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import tech.norlatix.localai.data.AppDatabase_Impl;

/**
 * {@link AppDatabase_Impl} 的 Room 打开委托实现。
 * <p>负责建表、删表、打开数据库时的初始化以及表结构校验。</p>
 *
 */
public final class EventDatabaseCallback
extends RoomOpenDelegate
{
    /**
     * Owning database; only onOpen uses it, to start the invalidation tracker on each opened
     * connection.
     */
    public final AppDatabase_Impl database;

    /**
     * 构建一个值并带有外部数据库引用。
     *
     * @param database 具体数据库实现
     */
    public EventDatabaseCallback(AppDatabase_Impl database) {
        // The arguments are the schema version, then the identity hash and a second hash; the
        // first hash must equal the value inserted into room_master_table in createAllTables.
        super(2, "403353f9be63d34cc4fc3c66950dd355", "aa829a7e3b0bac87c0f2c35f0152d3f1");
        this.database = database;
    }

    // 创建全部表及 Room 主表
    @Override
    public final void createAllTables(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // oaid is the only column without NOT NULL, which matches the one Column built with
        // notNull false in onValidateSchema.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `event_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` INTEGER NOT NULL, `eventTimestamp` INTEGER NOT NULL, `brand` TEXT NOT NULL, `model` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `oaid` TEXT, `resVersion` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `eventBody` TEXT NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single master row, so running creation again overwrites the
        // stored hash instead of failing on the existing key.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '403353f9be63d34cc4fc3c66950dd355')");
    }

    // 删除全部表
    @Override
    public final void dropAllTables(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `event_entity`");
    }

    @Override
    public final void onCreate(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
    }

    // 打开连接时，在非只读模式下重建表修改日志
    @Override
    public final void onOpen(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        database.initInvalidationTracker(connection);
    }

    @Override
    public final void onPostMigrate(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
    }

    // 删除 FTS 内容同步触发器
    @Override
    public final void onPreMigrate(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        DBUtil.dropFtsSyncTriggers(connection);
    }

    // 校验 event_entity 表结构是否与期望一致
    @Override
    public final RoomOpenDelegate.ValidationResult onValidateSchema(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        // Each Column gives the name, the SQL type, the not-null flag, the primary-key position (1
        // for id, 0 for every other column), no default value and the created-from value 1.
        final Map<String, TableInfo.Column> columns = new LinkedHashMap<String, TableInfo.Column>();
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        columns.put("eventId", new TableInfo.Column("eventId", "INTEGER", true, 0, null, 1));
        columns.put("eventTimestamp", new TableInfo.Column("eventTimestamp", "INTEGER", true, 0, null, 1));
        columns.put("brand", new TableInfo.Column("brand", "TEXT", true, 0, null, 1));
        columns.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
        columns.put("versionCode", new TableInfo.Column("versionCode", "INTEGER", true, 0, null, 1));
        columns.put("versionName", new TableInfo.Column("versionName", "TEXT", true, 0, null, 1));
        columns.put("os", new TableInfo.Column("os", "TEXT", true, 0, null, 1));
        columns.put("osVersion", new TableInfo.Column("osVersion", "TEXT", true, 0, null, 1));
        columns.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
        columns.put("oaid", new TableInfo.Column("oaid", "TEXT", false, 0, null, 1));
        columns.put("resVersion", new TableInfo.Column("resVersion", "INTEGER", true, 0, null, 1));
        columns.put("channelId", new TableInfo.Column("channelId", "TEXT", true, 0, null, 1));
        columns.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
        columns.put("eventBody", new TableInfo.Column("eventBody", "TEXT", true, 0, null, 1));

        // No foreign keys or indices are expected for this table, so both sets stay empty.
        final var foreignKeys = new LinkedHashSet<TableInfo.ForeignKey>();
        final var indices = new LinkedHashSet<TableInfo.Index>();
        final var actual = new TableInfo("event_entity", columns, foreignKeys, indices);
        final var found = TableInfo.read(connection, "event_entity");
        // Any difference between the expected and the found description fails validation. The
        // message names the entity class and prints both, so a missing oaid column would show
        // under Expected but not under Found.
        if (!actual.equals(found)) {
            return new RoomOpenDelegate.ValidationResult(false, "event_entity(" + "tech.norlatix.localai.dataclass.EventEntity" + ").\n Expected:\n" + actual + "\n Found:\n" + found);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
    }


}
