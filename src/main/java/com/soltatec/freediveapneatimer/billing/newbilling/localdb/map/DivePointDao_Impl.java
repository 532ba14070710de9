/*
 * Stores and loads DivePoint records in the SQLite table dive_point_table through Room. The
 * constructor prepares statement adapters tied to one RoomDatabase. Each public method wraps its
 * SQL work in a Callable and hands it, with the caller's Continuation, to CoroutinesRoom.execute,
 * so the work runs as a suspending call rather than on the caller's thread. Writes run inside an
 * explicit transaction. Reads open a cursor, map each row column by column into a DivePoint, and
 * then release the cursor and pooled query. One shared converter turns the images list into a
 * single string when binding and back into a list when reading.
 */
package com.soltatec.freediveapneatimer.billing.newbilling.localdb.map;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DivePointDao_Impl implements DivePointDao {
    /**
     * Database that every adapter, query and transaction in this class runs against; the write
     * methods also begin and end their transactions on it.
     */
    private final RoomDatabase database;

    /**
     * Reused INSERT statement for a single DivePoint; its query and bind order are defined in the
     * constructor.
     */
    private final EntityInsertionAdapter<DivePoint> insertionAdapter;

    /**
     * One converter instance serves both the insert/update binding and both read mappings, so the
     * images text written is parsed back by the same code.
     */
    private final StringToListConverter converter = new StringToListConverter();

    /**
     * Deletes one row keyed by the id of the DivePoint passed in.
     */
    private final EntityDeletionOrUpdateAdapter<DivePoint> deletionAdapter;

    /**
     * Rewrites every column of the row whose id matches the DivePoint passed in.
     */
    private final EntityDeletionOrUpdateAdapter<DivePoint> updateAdapter;

    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public DivePointDao_Impl(final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<DivePoint>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing, so this works as an upsert; the ten placeholders follow the column
                // order listed here.
                return "INSERT OR REPLACE INTO `dive_point_table` (`id`,`name`,`description`,`lat`,`lng`,`depth`,`images`,`i1`,`i2`,`i3`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DivePoint entity) {
                // Parameter indexes are 1-based and match the column list above, e.g. 4 is lat and
                // 7 is images. Each nullable String is checked first so that a null is stored as
                // SQL NULL rather than being passed to bindString.
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                statement.bindDouble(4, entity.getLat());
                statement.bindDouble(5, entity.getLng());
                statement.bindLong(6, entity.getDepth());
                // The images list is flattened to one string by the converter; if the converter
                // yields null, the column is stored as NULL.
                final String _tmp = converter.joinList(entity.getImages());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                if (entity.getExtraField1() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getExtraField1());
                }
                if (entity.getExtraField2() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getExtraField2());
                }
                if (entity.getExtraField3() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getExtraField3());
                }
            }
        };
        // Only the id is bound, so the other fields of the entity passed in play no part in which
        // row is deleted.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DivePoint>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `dive_point_table` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DivePoint entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DivePoint>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint failure abort this statement. The row is found by
                // id, and id is also set to that same value, so the primary key is left unchanged.
                return "UPDATE OR ABORT `dive_point_table` SET `id` = ?,`name` = ?,`description` = ?,`lat` = ?,`lng` = ?,`depth` = ?,`images` = ?,`i1` = ?,`i2` = ?,`i3` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final DivePoint entity) {
                statement.bindLong(1, entity.getId());
                if (entity.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getName());
                }
                if (entity.getDescription() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getDescription());
                }
                statement.bindDouble(4, entity.getLat());
                statement.bindDouble(5, entity.getLng());
                statement.bindLong(6, entity.getDepth());
                final String _tmp = converter.joinList(entity.getImages());
                if (_tmp == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, _tmp);
                }
                if (entity.getExtraField1() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.getExtraField1());
                }
                if (entity.getExtraField2() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getExtraField2());
                }
                if (entity.getExtraField3() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getExtraField3());
                }
                // Parameter 11 is the WHERE id and carries the same value as parameter 1, so the
                // update can only touch the row that already has this id.
                statement.bindLong(11, entity.getId());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM dive_point_table WHERE id = ?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM dive_point_table";
                return query;
            }
        };
    }

    /**
     * This DAO declares no type converters, because StringToListConverter is created directly as a
     * field. MapDb_Impl.getRequiredTypeConverters reports this empty list for DivePointDao.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.<Class<?>>emptyList();
    }

    @Override
    public Object insert(final DivePoint divePoint, final Continuation<? super Unit> continuation) {
        // The true flag asks Room to run this as a transactional write. The explicit begin/end
        // still matters: if the insert throws, setTransactionSuccessful is skipped, and
        // endTransaction rolls the work back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    insertionAdapter.insert(divePoint);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(final long id, final Continuation<? super DivePoint> continuation) {
        final String _sql = "SELECT * from dive_point_table WHERE id LIKE ?";
        // The query comes from Room's pool with one argument slot, and it must be released after
        // use, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        // The signal given to execute lets a cancelled coroutine cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<DivePoint>() {
            @Override
            public DivePoint call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before rows are read;
                    // getColumnIndexOrThrow throws if the table lacks one of these columns.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
                    final int _cursorIndexOfExtraField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "i1");
                    final int _cursorIndexOfExtraField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "i2");
                    final int _cursorIndexOfExtraField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "i3");
                    final DivePoint _result;
                    // Only the first row is mapped. If no row matches, the result is null, so
                    // callers must handle a null DivePoint.
                    if (_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        final int _tmpDepth;
                        // depth is an INTEGER column read as an int, the same type bound with
                        // bindLong when writing.
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        final String _tmpImages;
                        if (_cursor.isNull(_cursorIndexOfImages)) {
                            _tmpImages = null;
                        } else {
                            _tmpImages = _cursor.getString(_cursorIndexOfImages);
                        }
                        final List<String> _tmpImages_1;
                        // parseList receives null when the images column is NULL; the list it
                        // returns in that case depends on the converter.
                        _tmpImages_1 = converter.parseList(_tmpImages);
                        final String _tmpExtraField1;
                        if (_cursor.isNull(_cursorIndexOfExtraField1)) {
                            _tmpExtraField1 = null;
                        } else {
                            _tmpExtraField1 = _cursor.getString(_cursorIndexOfExtraField1);
                        }
                        final String _tmpExtraField2;
                        if (_cursor.isNull(_cursorIndexOfExtraField2)) {
                            _tmpExtraField2 = null;
                        } else {
                            _tmpExtraField2 = _cursor.getString(_cursorIndexOfExtraField2);
                        }
                        final String _tmpExtraField3;
                        if (_cursor.isNull(_cursorIndexOfExtraField3)) {
                            _tmpExtraField3 = null;
                        } else {
                            _tmpExtraField3 = _cursor.getString(_cursorIndexOfExtraField3);
                        }
                        // Constructor arguments are in table column order; reordering them would
                        // swap fields such as lat and lng, since both are doubles.
                        _result = new DivePoint(_tmpId,_tmpName,_tmpDescription,_tmpLat,_tmpLng,_tmpDepth,_tmpImages_1,_tmpExtraField1,_tmpExtraField2,_tmpExtraField3);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Both steps run even when mapping throws: the cursor is closed and the pooled
                    // query returned for reuse.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final DivePoint divePoint, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // handle runs the UPDATE bound by updateAdapter. If no row has this id,
                    // nothing changes and no error is raised.
                    updateAdapter.handle(divePoint);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final DivePoint divePoint, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // Deletes by the entity's id only. A missing row leaves the table unchanged
                    // and raises no error.
                    deletionAdapter.handle(divePoint);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super List<DivePoint>> continuation) {
        // Rows come back sorted by name from Z to A, e.g. names Reef, Cave and Arch are returned
        // in that order; the query has no arguments, so zero slots are acquired.
        final String _sql = "SELECT * from dive_point_table ORDER BY name DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<List<DivePoint>>() {
            @Override
            public List<DivePoint> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
                    final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
                    final int _cursorIndexOfDepth = CursorUtil.getColumnIndexOrThrow(_cursor, "depth");
                    final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
                    final int _cursorIndexOfExtraField1 = CursorUtil.getColumnIndexOrThrow(_cursor, "i1");
                    final int _cursorIndexOfExtraField2 = CursorUtil.getColumnIndexOrThrow(_cursor, "i2");
                    final int _cursorIndexOfExtraField3 = CursorUtil.getColumnIndexOrThrow(_cursor, "i3");
                    // The list is pre-sized to the cursor's row count, so filling it never grows
                    // the backing array.
                    final List<DivePoint> _result = new ArrayList<DivePoint>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row once.
                    // An empty table yields an empty list, not null.
                    while (_cursor.moveToNext()) {
                        final DivePoint _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final String _tmpDescription;
                        if (_cursor.isNull(_cursorIndexOfDescription)) {
                            _tmpDescription = null;
                        } else {
                            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        }
                        final double _tmpLat;
                        _tmpLat = _cursor.getDouble(_cursorIndexOfLat);
                        final double _tmpLng;
                        _tmpLng = _cursor.getDouble(_cursorIndexOfLng);
                        final int _tmpDepth;
                        _tmpDepth = _cursor.getInt(_cursorIndexOfDepth);
                        final String _tmpImages;
                        if (_cursor.isNull(_cursorIndexOfImages)) {
                            _tmpImages = null;
                        } else {
                            _tmpImages = _cursor.getString(_cursorIndexOfImages);
                        }
                        final List<String> _tmpImages_1;
                        _tmpImages_1 = converter.parseList(_tmpImages);
                        final String _tmpExtraField1;
                        if (_cursor.isNull(_cursorIndexOfExtraField1)) {
                            _tmpExtraField1 = null;
                        } else {
                            _tmpExtraField1 = _cursor.getString(_cursorIndexOfExtraField1);
                        }
                        final String _tmpExtraField2;
                        if (_cursor.isNull(_cursorIndexOfExtraField2)) {
                            _tmpExtraField2 = null;
                        } else {
                            _tmpExtraField2 = _cursor.getString(_cursorIndexOfExtraField2);
                        }
                        final String _tmpExtraField3;
                        if (_cursor.isNull(_cursorIndexOfExtraField3)) {
                            _tmpExtraField3 = null;
                        } else {
                            _tmpExtraField3 = _cursor.getString(_cursorIndexOfExtraField3);
                        }
                        _item = new DivePoint(_tmpId,_tmpName,_tmpDescription,_tmpLat,_tmpLng,_tmpDepth,_tmpImages_1,_tmpExtraField1,_tmpExtraField2,_tmpExtraField3);
                        // Rows are added in cursor order, which keeps the name-descending sort
                        // from the query.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
