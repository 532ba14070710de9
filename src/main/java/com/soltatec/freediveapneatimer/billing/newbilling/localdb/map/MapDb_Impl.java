/*
 * Room database holding the single table dive_point_table at schema version 1. createOpenHelper
 * supplies the callbacks that create, drop, validate and open that table. The invalidation tracker
 * is pointed at the same table. getDivePointDao hands out one lazily built DAO that shares this
 * database. On open, the SQLite handle is stored and invalidation tracking starts before any user
 * callbacks run.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapDb_Impl extends MapDb {
    /**
     * Declared volatile so that the double-checked locking in getDivePointDao publishes a fully
     * constructed DAO to other threads.
     */
    private volatile DivePointDao _divePointDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // With no shadow tables or views, the tracker watches dive_point_table alone, so observers
        // are notified only by writes to that table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dive_point_table");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1. The two hash strings passed after the delegate
        // are compared with the one kept in room_master_table to detect a changed schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Column types and NOT NULL flags here must match what onValidateSchema expects,
                // or opening the database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dive_point_table` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `depth` INTEGER NOT NULL, `images` TEXT, `i1` TEXT, `i2` TEXT, `i3` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash in row 42 of room_master_table; OR REPLACE keeps a
                // single row there across recreations.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a22615d051658468f6612601b1ae9b2a')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Used for destructive migrations: the table is dropped, and each registered
                // callback is told so it can react.
                _db.execSQL("DROP TABLE IF EXISTS `dive_point_table`");
                if (MapDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MapDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MapDb_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(final SupportSQLiteDatabase _db) {
                if (MapDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MapDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MapDb_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The handle is stored first, so the invalidation tracker and the callbacks that
                // follow all work with the opened database.
                MapDb_Impl.this.mDatabase = _db;
                MapDb_Impl.this.internalInitInvalidationTracker(_db);
                if (MapDb_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = MapDb_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MapDb_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // FTS sync triggers are dropped before any migration step runs.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Builds the expected schema. TableInfo.Column takes name, type, notNull,
                // primary-key position, default value and creation source; id is primary-key
                // position 1 and every other column is 0.
                final HashMap<String, TableInfo.Column> _columnsDivePointTable = new HashMap<>(10);
                _columnsDivePointTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDivePointTable.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsDivePointTable.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsDivePointTable.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
                _columnsDivePointTable.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
                _columnsDivePointTable.put("depth", new TableInfo.Column("depth", "INTEGER", true, 0, null, 1));
                _columnsDivePointTable.put("images", new TableInfo.Column("images", "TEXT", false, 0, null, 1));
                _columnsDivePointTable.put("i1", new TableInfo.Column("i1", "TEXT", false, 0, null, 1));
                _columnsDivePointTable.put("i2", new TableInfo.Column("i2", "TEXT", false, 0, null, 1));
                _columnsDivePointTable.put("i3", new TableInfo.Column("i3", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDivePointTable = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesDivePointTable = new HashSet<>(0);
                final TableInfo _infoDivePointTable = new TableInfo("dive_point_table", _columnsDivePointTable, _foreignKeysDivePointTable, _indicesDivePointTable);
                final TableInfo _existingDivePointTable = TableInfo.read(_db, "dive_point_table");
                // The expected schema is compared with the table as it exists on disk. A mismatch
                // returns an invalid result whose message shows both, and Room then refuses to use
                // the database.
                if (!_infoDivePointTable.equals(_existingDivePointTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "dive_point_table(com.soltatec.freediveapneatimer.billing.newbilling.localdb.map.DivePoint).\n"
                            + " Expected:\n" + _infoDivePointTable + "\n"
                            + " Found:\n" + _existingDivePointTable);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a22615d051658468f6612601b1ae9b2a", "8c088c907da29152d7e8de7d734fcb89");
        // The helper is named after configuration.name and uses the callback above, so create,
        // migrate and open events pass through the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are defined, so any schema change needs a manually supplied Migration
        // or a destructive rebuild.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps the DAO to its own list of required converters, which is empty.
        _typeConvertersMap.put(DivePointDao.class, DivePointDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public DivePointDao getDivePointDao() {
        // Fast path without a lock once the DAO exists. Only the first callers synchronize, and
        // the second null check inside the lock stops two threads from each building an instance.
        if (_divePointDao != null) {
            return _divePointDao;
        } else {
            synchronized(this) {
                if(_divePointDao == null) {
                    _divePointDao = new DivePointDao_Impl(this);
                }
                return _divePointDao;
            }
        }
    }
}
