/*
 * Room database implementation that declares two tables, creates them on first open, checks on
 * validation that each stored table matches the expected columns, and tracks both tables for
 * invalidation. Each DAO getter builds its implementation on the first call while holding a lock
 * on this instance, then returns the cached one. The open helper comes from the configuration
 * passed in and wraps a RoomOpenHelper whose delegate handles the create, drop, open, migrate and
 * validate steps. No auto-migrations or specs are declared, and each DAO implementation supplies
 * its own converter list.
 */
package pl.weldevo.gms.payments;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.BillingDao_Impl;
import dao.PurchaseDao;
import dao.PurchaseDao_Impl;
import dao.BillingDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import q0.g_2;
import q0.h_2;

/**
 * Room database holding two tables, WeldevoSkuDetails and purchase_table, at schema version 3;
 * each DAO is created lazily and shared for the life of this instance.
 */
@SuppressWarnings("unchecked")
public final class LocalBillingDb_Impl extends LocalBillingDb {
  /**
   * Cached result of getPurchaseDao. It is volatile so that a thread taking the unlocked fast path
   * sees it only once it is fully assigned.
   */
  private volatile PurchaseDao skuDetailsDao;

  /**
   * Cached result of getBillingDao, with the same volatile reasoning as the field above.
   */
  private volatile BillingDao purchaseDao;

  @Override
  public BillingDao getBillingDao() {
    // Fast path with no lock. The second null check inside the synchronized block stops two
    // threads that both saw null from each creating a BillingDao_Impl.
    if (purchaseDao != null) {
      return purchaseDao;
    } else {
      synchronized(this) {
        if(purchaseDao == null) {
          purchaseDao = new BillingDao_Impl(this);
        }
        return purchaseDao;
      }
    }
  }

  @Override
  public PurchaseDao getPurchaseDao() {
    // Same double-checked pattern as getBillingDao, locking on this instance, so both getters
    // share one monitor.
    if (skuDetailsDao != null) {
      return skuDetailsDao;
    } else {
      synchronized(this) {
        if(skuDetailsDao == null) {
          skuDetailsDao = new PurchaseDao_Impl(this);
        }
        return skuDetailsDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables and no views. Only the two named
    // tables are tracked, and their names must match those created in createAllTables.
    final HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, shadowTablesMap, viewTables, "WeldevoSkuDetails","purchase_table");
  }

  @Override
  protected h_2 createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given version 3. The first hash literal passed after the delegate is the
    // same string that createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(g_2 _db) {
        _db.m("CREATE TABLE IF NOT EXISTS `WeldevoSkuDetails` (`productId` TEXT NOT NULL, `type` TEXT, `isNoAds` INTEGER NOT NULL, `price` TEXT, `priceAmountMicros` INTEGER, `priceCurrencyCode` TEXT, `title` TEXT, `description` TEXT, `originalJson` TEXT, PRIMARY KEY(`productId`))");
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        _db.m("CREATE TABLE IF NOT EXISTS `purchase_table` (`data` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.m("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Fixed key 42 keeps room_master_table at one row. INSERT OR REPLACE overwrites that row
        // instead of adding a second one.
        _db.m("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a0edd0e0c652bfa99d9712b245e21e74')");
      }

      @Override
      public void dropAllTables(g_2 _db) {
        // Only the two entity tables are dropped and room_master_table stays. Callbacks are told
        // of the destructive migration after both drops.
        _db.m("DROP TABLE IF EXISTS `WeldevoSkuDetails`");
        _db.m("DROP TABLE IF EXISTS `purchase_table`");
        // A null callback list means there is nothing to notify; the same guard appears in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(g_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(g_2 _db) {
        // The database is stored before the invalidation tracker is initialised and before
        // callbacks run, so both see the instance set here.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(g_2 _db) {
      }

      @Override
      public void onPreMigrate(g_2 _db) {
        o0.c_2.b(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(g_2 _db) {
        // Expected layout of WeldevoSkuDetails, with one entry per column of its CREATE statement.
        // Only productId has 1 as the fourth argument, matching its PRIMARY KEY, and the third
        // argument is true only for the NOT NULL columns productId and isNoAds.
        final HashMap<String, o0.g_2.a_2> _columnsWeldevoSkuDetails = new HashMap<String, o0.g_2.a_2>(9);
        _columnsWeldevoSkuDetails.put("productId", new o0.g_2.a_2("productId", "TEXT", true, 1, null, 1));
        _columnsWeldevoSkuDetails.put("type", new o0.g_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("isNoAds", new o0.g_2.a_2("isNoAds", "INTEGER", true, 0, null, 1));
        _columnsWeldevoSkuDetails.put("price", new o0.g_2.a_2("price", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceAmountMicros", new o0.g_2.a_2("priceAmountMicros", "INTEGER", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("priceCurrencyCode", new o0.g_2.a_2("priceCurrencyCode", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("title", new o0.g_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("description", new o0.g_2.a_2("description", "TEXT", false, 0, null, 1));
        _columnsWeldevoSkuDetails.put("originalJson", new o0.g_2.a_2("originalJson", "TEXT", false, 0, null, 1));
        final HashSet<o0.g_2.b_2> _foreignKeysWeldevoSkuDetails = new HashSet<o0.g_2.b_2>(0);
        final HashSet<o0.g_2.d_2> _indicesWeldevoSkuDetails = new HashSet<o0.g_2.d_2>(0);
        final o0.g_2 _infoWeldevoSkuDetails = new o0.g_2("WeldevoSkuDetails", _columnsWeldevoSkuDetails, _foreignKeysWeldevoSkuDetails, _indicesWeldevoSkuDetails);
        final o0.g_2 _existingWeldevoSkuDetails = o0.g_2.a(_db, "WeldevoSkuDetails");
        // The first mismatch returns at once, so purchase_table goes unchecked when this table
        // differs. The message carries both the expected and the found descriptions.
        if (! _infoWeldevoSkuDetails.equals(_existingWeldevoSkuDetails)) {
          return new RoomOpenHelper.ValidationResult(false, "WeldevoSkuDetails(pl.weldevo.coreapi.payments.model.WeldevoSkuDetails).\n"
                  + " Expected:\n" + _infoWeldevoSkuDetails + "\n"
                  + " Found:\n" + _existingWeldevoSkuDetails);
        }
        // Same check for purchase_table. Here data and id are NOT NULL and id is the primary key,
        // as declared in createAllTables.
        final HashMap<String, o0.g_2.a_2> _columnsPurchaseTable = new HashMap<String, o0.g_2.a_2>(2);
        _columnsPurchaseTable.put("data", new o0.g_2.a_2("data", "TEXT", true, 0, null, 1));
        _columnsPurchaseTable.put("id", new o0.g_2.a_2("id", "INTEGER", true, 1, null, 1));
        final HashSet<o0.g_2.b_2> _foreignKeysPurchaseTable = new HashSet<o0.g_2.b_2>(0);
        final HashSet<o0.g_2.d_2> _indicesPurchaseTable = new HashSet<o0.g_2.d_2>(0);
        final o0.g_2 _infoPurchaseTable = new o0.g_2("purchase_table", _columnsPurchaseTable, _foreignKeysPurchaseTable, _indicesPurchaseTable);
        final o0.g_2 _existingPurchaseTable = o0.g_2.a(_db, "purchase_table");
        if (! _infoPurchaseTable.equals(_existingPurchaseTable)) {
          return new RoomOpenHelper.ValidationResult(false, "purchase_table(pl.weldevo.gms.payments.CachedPurchase).\n"
                  + " Expected:\n" + _infoPurchaseTable + "\n"
                  + " Found:\n" + _existingPurchaseTable);
        }
        // Reached only when both tables match their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a0edd0e0c652bfa99d9712b245e21e74", "073866f827a180fc9c6474bc16963d94");
    // The configuration's context, its name and the open callback go through a builder chain, and
    // the configuration's own factory turns the result into the helper.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(configuration.context).c(configuration.name).b(_openCallback).a();
    final h_2 _helper = configuration.sqliteOpenHelperFactory.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<n0.b_2> getAutoMigrations(
      Map<Class<? extends n0.a_2>, n0.a_2> autoMigrationSpecs) {
    // Empty list, because no auto-migrations are declared.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends n0.a_2>> getRequiredAutoMigrationSpecs() {
    // Empty set, consistent with the empty list from getAutoMigrations.
    final HashSet<Class<? extends n0.a_2>> _autoMigrationSpecs = new HashSet<Class<? extends n0.a_2>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keys are the DAO interfaces and values are the lists returned by each matching
    // implementation class.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PurchaseDao.class, PurchaseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BillingDao.class, BillingDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
