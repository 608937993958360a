package app.data;

import D2.x_2;

import E2.j;

import S4.c_2;

import X2.C_2;

import h0.E_2;
import h0.k_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import tech.norlatix.localai.data.AppDatabase_Impl;

/**
 * {@link AppDatabase_Impl} 的 Room 打开委托实现。
 * <p>负责建表、删表、打开数据库时的初始化以及表结构校验。</p>
 *
 */
public final class EventDatabaseCallback
extends U.g_2
{
    public final AppDatabase_Impl database;

    /**
     * 构建一个值并带有外部数据库引用。
     *
     * @param database 具体数据库实现
     */
    public EventDatabaseCallback(AppDatabase_Impl database) {
        super(2, "403353f9be63d34cc4fc3c66950dd355", "aabb75026fa94ae7b32e7d05203f9977");
        this.database = database;
    }

    // 创建全部表及 Room 主表
    @Override
    public final void a(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
        a.a_2.o(connection, "CREATE TABLE IF NOT EXISTS `event_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventId` INTEGER NOT NULL, `eventTimestamp` INTEGER NOT NULL, `brand` TEXT NOT NULL, `model` TEXT NOT NULL, `versionCode` INTEGER NOT NULL, `versionName` TEXT NOT NULL, `os` TEXT NOT NULL, `osVersion` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `oaid` TEXT, `resVersion` INTEGER NOT NULL, `channelId` TEXT NOT NULL, `userId` INTEGER NOT NULL, `eventBody` TEXT NOT NULL)");
        a.a_2.o(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        a.a_2.o(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '403353f9be63d34cc4fc3c66950dd355')");
    }

    // 删除全部表
    @Override
    public final void c(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
        a.a_2.o(connection, "DROP TABLE IF EXISTS `event_entity`");
    }

    @Override
    public final void r(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
    }

    // 打开连接时，在非只读模式下重建表修改日志
    @Override
    public final void s(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
        final h0.g_2 tracker = database.e;
        if (tracker == null) {
            R2.h_2.j("internalTracker");
            throw null;
        }
        E_2 tracking = tracker.b;
        tracking.getClass();
        boolean isMigration = false;
        {
            p0.c_2 statement = connection.W("PRAGMA query_only");
            try {
                statement.S();
                if (statement.getLong(0) != 0L) {
                    isMigration = true;
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    c_2.r(statement, t);
                }
            }
            c_2.r(statement, null);
        }
        if (!isMigration) {
            a.a_2.o(connection, "PRAGMA temp_store = MEMORY");
            a.a_2.o(connection, "PRAGMA recursive_triggers = 1");
            a.a_2.o(connection, "DROP TABLE IF EXISTS room_table_modification_log");
            if (tracking.c) {
                a.a_2.o(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
            } else {
                a.a_2.o(connection, m4.t_2.g0("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
            }
            k_2 stateLock = tracking.g;
            ReentrantLock reentrantLock = stateLock.a;
            reentrantLock.lock();
            try {
                stateLock.d = true;
                reentrantLock.unlock();
            } catch (Throwable t) {
                reentrantLock.unlock();
                throw t;
            }
        }
        synchronized (tracker.g) {
        }
    }

    @Override
    public final void t(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
    }

    // 删除 FTS 内容同步触发器
    @Override
    public final void u(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
        final E2.c_2 triggerNames = c_2.J();
        {
            p0.c_2 statement = connection.W("SELECT name FROM sqlite_master WHERE type = 'trigger'");
            try {
                while (statement.S()) {
                    triggerNames.add(statement.H(0));
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    c_2.r(statement, t);
                }
            }
            c_2.r(statement, null);
        }
        final List<String> names = c_2.l(triggerNames);
        for (var name : names) {
            if (m4.t_2.i0(name, "room_fts_content_sync_", false)) {
                a.a_2.o(connection, "DROP TRIGGER IF EXISTS ".concat(name));
            }
        }
    }

    // 校验 event_entity 表结构是否与期望一致
    @Override
    public final M.f_2 v(p0.a_2 connection) {
        R2.h_2.e(connection, "connection");
        final Map<String, m0.e_2> columns = new LinkedHashMap<String, m0.e_2>();
        columns.put("id", new m0.e_2("id", "INTEGER", true, 1, null, 1));
        columns.put("eventId", new m0.e_2("eventId", "INTEGER", true, 0, null, 1));
        columns.put("eventTimestamp", new m0.e_2("eventTimestamp", "INTEGER", true, 0, null, 1));
        columns.put("brand", new m0.e_2("brand", "TEXT", true, 0, null, 1));
        columns.put("model", new m0.e_2("model", "TEXT", true, 0, null, 1));
        columns.put("versionCode", new m0.e_2("versionCode", "INTEGER", true, 0, null, 1));
        columns.put("versionName", new m0.e_2("versionName", "TEXT", true, 0, null, 1));
        columns.put("os", new m0.e_2("os", "TEXT", true, 0, null, 1));
        columns.put("osVersion", new m0.e_2("osVersion", "TEXT", true, 0, null, 1));
        columns.put("deviceId", new m0.e_2("deviceId", "TEXT", true, 0, null, 1));
        columns.put("oaid", new m0.e_2("oaid", "TEXT", false, 0, null, 1));
        columns.put("resVersion", new m0.e_2("resVersion", "INTEGER", true, 0, null, 1));
        columns.put("channelId", new m0.e_2("channelId", "TEXT", true, 0, null, 1));
        columns.put("userId", new m0.e_2("userId", "INTEGER", true, 0, null, 1));
        columns.put("eventBody", new m0.e_2("eventBody", "TEXT", true, 0, null, 1));

        final var foreignKeys = new LinkedHashSet<m0.f_2>();
        final var indices = new LinkedHashSet<m0.g_2>();
        final var actual = new m0.h_2(columns, foreignKeys, indices);
        final Map existing;
        {
            p0.c_2 statement = connection.W("PRAGMA table_info(`event_entity`)");
            try {
                if (!statement.S()) {
                    existing = x_2.a;
                } else {
                    final int columnNameIndex = C_2.n(statement, "name");
                    final int columnTypeIndex = C_2.n(statement, "type");
                    final int columnNotNullIndex = C_2.n(statement, "notnull");
                    final int columnPkIndex = C_2.n(statement, "pk");
                    final int columnDefaultIndex = C_2.n(statement, "dflt_value");
                    final var existingColumns = new E2.g_2();
                    while (true) {
                        final var colName = statement.H(columnNameIndex);
                        final var colType = statement.H(columnTypeIndex);
                        final var notNull = statement.getLong(columnNotNullIndex) != 0L;
                        final var pkPos = (int) statement.getLong(columnPkIndex);
                        final String defaultValue;
                        if (statement.isNull(columnDefaultIndex)) {
                            defaultValue = null;
                        } else {
                            defaultValue = statement.H(columnDefaultIndex);
                        }
                        existingColumns.put(colName, new m0.e_2(colName, colType, notNull, pkPos, defaultValue, 2));
                        if (!statement.S()) {
                            break;
                        }
                    }
                    existing = existingColumns.c();
                }
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    c_2.r(statement, t);
                }
            }
            c_2.r(statement, null);
        }

        final j foreignKeySet;
        {
            p0.c_2 statement = connection.W("PRAGMA foreign_key_list(`event_entity`)");
            try {
                final int columnIdIndex = C_2.n(statement, "id");
                final int columnSeqIndex = C_2.n(statement, "seq");
                final int columnTableIndex = C_2.n(statement, "table");
                final int columnOnDeleteIndex = C_2.n(statement, "on_delete");
                final int columnOnUpdateIndex = C_2.n(statement, "on_update");
                final Iterable<m0.d_2> fieldMappings = a.a_2.R(statement);
                statement.reset();
                j fkSet = new j();
                while (statement.S()) {
                    if (statement.getLong(columnSeqIndex) != 0L) {
                        continue;
                    }
                    final int id = (int) statement.getLong(columnIdIndex);
                    var columnList = new ArrayList<String>();
                    var referenceColumnList = new ArrayList<String>();
                    {
                        final var list = new ArrayList<m0.d_2>();
                        for (var column : fieldMappings) {
                            if (column.a == id) list.add(column);
                        }
                        for (var column : list) {
                            columnList.add(column.c);
                            referenceColumnList.add(column.d);
                        }
                    }
                    fkSet.add(new m0.f_2(statement.H(columnTableIndex), statement.H(columnOnDeleteIndex), statement.H(columnOnUpdateIndex), columnList, referenceColumnList));
                }
                foreignKeySet = a.a_2.c(fkSet);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    c_2.r(statement, t);
                }
            }
            c_2.r(statement, null);
        }

        final j indexSet;
        indexSet: {
            p0.c_2 statement = connection.W("PRAGMA index_list(`event_entity`)");
            try {
                int nameColumnIndex = C_2.n(statement, "name");
                int originColumnIndex = C_2.n(statement, "origin");
                int uniqueColumnIndex = C_2.n(statement, "unique");
                if (nameColumnIndex == -1 || originColumnIndex == -1 || uniqueColumnIndex == -1) {
                    c_2.r(statement, null);
                    indexSet = null;
                    break indexSet;
                }
                final var foundIndices = new j();
                while (statement.S()) {
                    if (!"c".equals(statement.H(originColumnIndex))) continue;
                    var index = a.a_2.S(connection, statement.H(nameColumnIndex), (statement.getLong(uniqueColumnIndex) == 1L));
                    if (index == null) {
                        c_2.r(statement, null);
                        indexSet = null;
                        break indexSet;
                    }
                    foundIndices.add(index);
                }
                indexSet = a.a_2.c(foundIndices);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    c_2.r(statement, t);
                }
            }
            c_2.r(statement, null);
        }

        final var found = new m0.h_2(existing, foreignKeySet, indexSet);
        if (!actual.equals(found)) {
            return new M.f_2(false, "event_entity(" + "tech.norlatix.localai.dataclass.EventEntity" + ").\n Expected:\n" + actual + "\n Found:\n" + found);
        }
        return new M.f_2(true, null);
    }


}
