/*
 * Defines the concrete database class. It builds an open callback that creates, drops, opens and
 * validates the SavedDevice table, hands that callback to a helper made from the supplied config,
 * and lazily creates one DeviceRepository_Impl bound to this instance. The schema check compares
 * an expected column map for SavedDevice with the one read from the live database, and reports any
 * mismatch as a failure carrying both descriptions. Type-converter lookup maps DeviceRepository to
 * the converters its implementation requires, and no auto-migration specs or migrations are
 * supplied.
 */
package com.soltatec.freediveapneatimer.data.room;

import a4.g_2;

import androidx.annotation.NonNull;

import app.devices.DeviceRepository;
import devices.DeviceRepository_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w3.q_2;
import w3.y_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FTDatabase_Impl extends FTDatabase {
  // Volatile, so the unsynchronized first read in getFtDao sees an instance that was fully built
  // under the lock.
  private volatile DeviceRepository _ftDao;

  @Override
  protected a4.h_2 h(w3.h_2 config) {
    y_2 _openCallback = new y_2(config, new y_2.b_2(1) {
      @Override
      public void a(g_2 _db) {
        // The columns created here must match the expected map built in g below, or validation
        // reports a mismatch.
        _db.T("CREATE TABLE IF NOT EXISTS `SavedDevice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `mac` TEXT)");
        _db.T("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites any row that already has this id, so running it again still
        // leaves a single row.
        _db.T("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '62b240b3ef7db31ec6fb440c387a07c1')");
      }

      @Override
      public void b(g_2 _db) {
        // Only SavedDevice is dropped. The database is then passed to each element of h in order,
        // and the loop is skipped when h is null.
        _db.T("DROP TABLE IF EXISTS `SavedDevice`");
        if (FTDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FTDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FTDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      @Override
      public void c(g_2 _db) {
        if (FTDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FTDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FTDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        // Field a is assigned before w and the list entries run, so those steps see it already
        // set.
        FTDatabase_Impl.this.a = _db;
        FTDatabase_Impl.this.w(_db);
        if (FTDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = FTDatabase_Impl.this.h.size(); _i < _size; _i++) {
            FTDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        y3.b_2.b(_db);
      }

      @Override
      public y_2.c_2 g(g_2 _db) {
        final HashMap<String, y3.d_2.a_2> _columnsSavedDevice = new HashMap<String, y3.d_2.a_2>(3);
        // Only id is INTEGER with true and 1, while title and mac are TEXT with false and 0,
        // mirroring the NOT NULL primary key in the CREATE statement.
        _columnsSavedDevice.put("id", new y3.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSavedDevice.put("title", new y3.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsSavedDevice.put("mac", new y3.d_2.a_2("mac", "TEXT", false, 0, null, 1));
        final HashSet<y3.d_2.c_2> _foreignKeysSavedDevice = new HashSet<y3.d_2.c_2>(0);
        final HashSet<y3.d_2.e_2> _indicesSavedDevice = new HashSet<y3.d_2.e_2>(0);
        final y3.d_2 _infoSavedDevice = new y3.d_2("SavedDevice", _columnsSavedDevice, _foreignKeysSavedDevice, _indicesSavedDevice);
        final y3.d_2 _existingSavedDevice = y3.d_2.a(_db, "SavedDevice");
        // Any difference in columns, or in the empty foreign-key and index sets, yields a false
        // result with the expected and found text. Only an exact match returns true with no
        // message.
        if (!_infoSavedDevice.equals(_existingSavedDevice)) {
          return new y_2.c_2(false, "SavedDevice(com.soltatec.freediveapneatimer.data.room.SavedDevice).\n"
                  + " Expected:\n" + _infoSavedDevice + "\n"
                  + " Found:\n" + _existingSavedDevice);
        }
        return new y_2.c_2(true, null);
      }
    }, "62b240b3ef7db31ec6fb440c387a07c1", "d007d48cb02bb022f39da8181e55f1d5");
    // Builds the helper configuration from config fields a and b plus the callback, and config.c
    // then creates the helper that h returns.
    final a4.h_2.b_2 _sqliteConfig = a4.h_2.b_2.a(config.a)
        .d(config.b)
        .c(_openCallback)
        .b();
    final a4.h_2 _helper = config.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected q_2 g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty, so only the SavedDevice table name is registered.
    return new q_2(this, _shadowTablesMap, _viewTables, "SavedDevice");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // DeviceRepository is the only entry, and its converter list comes directly from
    // DeviceRepository_Impl.
    _typeConvertersMap.put(DeviceRepository.class, DeviceRepository_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends x3.a_2>> p() {
    final HashSet<Class<? extends x3.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends x3.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<x3.b_2> j(@NonNull final Map<Class<? extends x3.a_2>, x3.a_2> autoMigrationSpecsMap) {
    // Returns an empty list, consistent with the empty spec set returned by p.
    return Arrays.asList();
  }

  @Override
  public DeviceRepository getFtDao() {
    // Double-checked locking: once the repository exists, the fast path skips the lock, and the
    // re-check inside the lock stops two threads from each building one.
    if (_ftDao != null) {
      return _ftDao;
    } else {
      synchronized(this) {
        if(_ftDao == null) {
          _ftDao = new DeviceRepository_Impl(this);
        }
        return _ftDao;
      }
    }
  }
}
