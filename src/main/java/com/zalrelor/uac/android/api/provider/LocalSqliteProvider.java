/*
 * Stores one ticket per app as a row of the user_online table in uac4app.db, keyed by appId and
 * name, with the ticket kept as its string form under the name user.tkt. Only ticket save, read
 * and removal touch the database; the other CredentialProvider operations log a warning and return
 * null or true. Each database operation opens the database, works under the instance lock and
 * closes it in a finally block. Callers share one instance obtained from getInstance.
 */
package com.zalrelor.uac.android.api.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

public class LocalSqliteProvider extends SQLiteOpenHelper implements CredentialProvider
{
  /**
   * Held as the interface type and created lazily; the synchronized getInstance stops two threads
   * from building separate helpers.
   */
  private static CredentialProvider instance = null;
  
  private LocalSqliteProvider(Context context)
  {
    // Schema version 1; raising it makes onUpgrade drop and recreate the table.
    super(context, "uac4app.db", null, 1);
  }
  
  public static synchronized CredentialProvider getInstance(Context context)
  {
    if (instance == null)
    {
      // The application context keeps the long-lived singleton from holding on to the caller's
      // activity or another short-lived context.
      Context appCtx = context.getApplicationContext();
      instance = new LocalSqliteProvider(appCtx);
    }
    return instance;
  }
  
  @Override
  public RtktEntity getRtkt()
  {
    Logger.warn("LocalSqlite3Provider", "[method:getRTKT] unsupported, nothing to do");
    return null;
  }
  
  @Override
  public TktEntity getTkt(String appId)
  {
    // Locking on this serialises reads with saveTkt and removeTkt, so one caller's closeQuietly
    // does not run while another caller is still using the database.
    synchronized (this)
    {
      SQLiteDatabase db = getReadableDatabase();
      try {
        // With no user.tkt row for this appId, control falls through to return null.
        if (hasMeta(db, appId, "user.tkt"))
        {
          TktEntity tkt = TktEntity.fromJson(queryMetaValue(db, appId, "user.tkt"));
          return tkt;
        }
      } finally {
        // Runs after the return value is computed, so the database is closed on both the found and
        // the not-found paths.
        closeQuietly(db);
      }
      return null;
    }
  }
  
  @Override
  public boolean clearRtkt(RtktEntity rtkt)
  {
    // Like the other unsupported operations, this reports success without touching storage.
    Logger.warn("LocalSqlite3Provider", "[method:putRTKT] unsupported, nothing to do");
    return true;
  }
  
  @Override
  public boolean storeLoginBundle(String appId, Bundle userInfo)
  {
    Logger.warn("LocalSqlite3Provider", "[method:putUserInfo] unsupported, nothing to do");
    return true;
  }
  
  @Override
  public boolean saveTkt(String appId, TktEntity tkt)
  {
    boolean result = false;
    // An empty appId or a ticket that TktEntity.isValid refuses is rejected with false before any
    // database work.
    if ((StringUtils.isEmpty(appId)) || (!TktEntity.isValid(tkt))) {
      Logger.error("LocalSqlite3Provider", "put tkt failed(illegal paramter)");
      return false;
    }
     
    synchronized (this)
    {
      SQLiteDatabase db = getWritableDatabase();
      try {
        // Deleting first means saveTkt leaves at most one user.tkt row per appId, because putMeta
        // alone would add a second row. If the insert then fails, the old ticket is already gone
        // and false is returned.
        removeMeta(db, appId, "user.tkt");
        result = putMeta(db, appId, "user.tkt", tkt.toString());
      } finally {
        closeQuietly(db);
      }
    }
    return result;
  }
  
  /**
   * Returns true even when no row matched, because removeMeta only reports false when an exception
   * is thrown.
   */
  public boolean removeTkt(String appId)
  {
    synchronized (this)
    {
      SQLiteDatabase db = getWritableDatabase();
      try {
        return removeMeta(db, appId, "user.tkt");
      } finally {
        closeQuietly(db);
      }
    }
  }
  
  @Override
  public boolean updatePwd(String appId, String newPwd)
  {
    Logger.warn("LocalSqlite3Provider", "[method:updatePwd] unsupported, nothing to do");
    return true;
  }
  
  @Override
  public boolean updateLogin(String isRememberEntry, String appId, String remainKey)
  {
    Logger.warn("LocalSqlite3Provider", "[method:putUserItem] unsupported, nothing to do");
    return true;
  }
  
  private boolean hasMeta(SQLiteDatabase db, String appId, String name)
  {
    Cursor cursor = null;
    try
    {
      // A count above zero means at least one matching row; a failed query is logged and treated
      // as no row.
      cursor = db.query("user_online", null, "appId=? AND name=?", new String[] { appId, name }, null, null, null);
      if ((cursor != null) && (cursor.getCount() > 0))
      {
        return true;
      }
    } catch (Throwable e) {
      Logger.errorWithThrowable("LocalSqlite3Provider", new StringBuilder().append("[db:").append(db.hashCode()).append("][appId:").append(appId).append("][name:").append(name).append("] query meta data failed(Throwable)").toString(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return false;
  }
  
  private String queryMetaValue(SQLiteDatabase db, String appId, String name)
  {
    Cursor cursor = null;
    try
    {
      cursor = db.query("user_online", new String[] { "value" }, "appId=? AND name=?", new String[] { appId, name }, null, null, null);
      if (cursor != null) {
        // Duplicates only produce a warning; the first row returned is the one used.
        if (cursor.getCount() > 1) {
          Logger.warn("LocalSqlite3Provider", new StringBuilder().append("[appId:").append(appId).append("][name:").append(name).append("] there're ").append(cursor.getCount()).append(" meta datas").toString());
        }

        if (cursor.moveToFirst()) {
          return cursor.getString(cursor.getColumnIndex("value"));
        }

        Logger.warn("LocalSqlite3Provider", new StringBuilder().append("[appId:").append(appId).append("][name:").append(name).append("] there's no meta data").toString());
      }
    }
    catch (Throwable e) {
      Logger.errorWithThrowable("LocalSqlite3Provider", new StringBuilder().append("[db:").append(db.hashCode()).append("][appId:").append(appId).append("][name:").append(name).append("] get meta data failed(Throwable)").toString(), e);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    
    // Null covers both the no-row case and a failed query.
    return null;
  }

  private boolean putMeta(SQLiteDatabase db, String appId, String name, String value){
    boolean result = false;
    ContentValues values = new ContentValues();
    try
    {
      values.put("appId", appId);
      values.put("name", name);
      values.put("value", value);
      // SQLiteDatabase.insert returns the new row id, or -1 on error, so any positive id counts as
      // success.
      long line = db.insert("user_online", null, values);
      if (line > 0L)
        result = true;
      else
        Logger.error("LocalSqlite3Provider", new StringBuilder().append("[appId:").append(appId).append("][name:").append(name).append("] put meta failed").toString());
    }
    catch (Throwable e) {
      Logger.errorWithThrowable("LocalSqlite3Provider", new StringBuilder().append("[db:").append(db.hashCode()).append("][appId:").append(appId).append("][name:").append(name).append("] put meta failed(Throwable)").toString(), e);
      result = false;
    }

    return result;
  }

  private boolean removeMeta(SQLiteDatabase db, String appId, String name){
    boolean result = true;
    try {
      // The number of deleted rows is ignored, so deleting nothing still counts as success.
      db.delete("user_online", "appId=? AND name=?", new String[] { appId, name });
    } catch (Throwable e) {
      Logger.errorWithThrowable("LocalSqlite3Provider", new StringBuilder().append("[db:").append(db.hashCode()).append("][appId:").append(appId).append("][name:").append(name).append("] remove meta failed(Throwable)").toString(), e);
      result = false;
    }
    return result;
  }

  private void closeQuietly(SQLiteDatabase db)
  {
    try
    {
      if (db != null)
        db.close();
    } catch (Throwable e) {
      Logger.errorWithThrowable("LocalSqlite3Provider", new StringBuilder().append("[db:").append(db.hashCode()).append("] close failed(Throwable)").toString(), e);
    }
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    createTable(db);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
    // Any version change drops and recreates user_online, which discards stored tickets instead of
    // migrating them.
    if (newVersion != oldVersion)
      createTable(db);
  }
  
  private boolean createTable(SQLiteDatabase db){
    // Dropping first lets the same method serve both a new database and the upgrade path.
    db.execSQL("DROP TABLE IF EXISTS user_online");
    StringBuffer buffer = new StringBuffer();
    // Builds CREATE TABLE user_online (_id INTEGER PRIMARY KEY, appId TEXT, name TEXT, value
    // TEXT); with no uniqueness constraint on appId and name, so only the delete-then-insert order
    // in saveTkt limits duplicates.
    buffer.append("CREATE TABLE ").append("user_online").append(" (").append("_id").append(" INTEGER PRIMARY KEY, ").append("appId").append(" TEXT, ").append("name").append(" TEXT, ").append("value").append(" TEXT").append(");");
    db.execSQL(buffer.toString());
    return true;
  }
}
