/*
 * Keeps saved SDK accounts (name, password, login flag, last time) in one SQLite table and offers
 * query, save, delete and clear on it. getWritableDatabase is overridden: when external storage is
 * mounted, the database file lives under the SDK cache directory on that storage and the table is
 * created on each open. Otherwise it falls back to the app-private database managed by
 * SQLiteOpenHelper. Each data method opens its own connection through that override and closes it
 * in finally, so no connection is held between calls. Failures are only printed, leaving an empty
 * list, 0 or no change.
 */
package com.galtenix.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SDKSQLiteHelper extends SQLiteOpenHelper{

    /**
     * Column names are public so callers can build the selection and orderBy strings that
     * queryData takes.
     */
    public static final String ID = "id";
    public static final String USER_NAME = "user_name";
    public static final String PASSWORD = "password";
    public static final String IS_LOGIN = "is_login";
    public static final String LAST_TIME = "last_time";

    private static final String TABLE_NAME = "galtenix_account";
    /**
     * IF NOT EXISTS lets the same statement run both in onCreate and on every open of the external
     * file.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(" +
                    ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    USER_NAME + " TEXT," +
                    PASSWORD + " TEXT," +
                    IS_LOGIN + " INT," +
                    LAST_TIME + " TEXT" +
                    ");";

    private static final String DATABASE_NAME = "xiafeng_sdk.db";
    private static final int VERSION = 1;
    /**
     * Resolved against the SDK cache directory, giving <cache>/xiafengsdk/db/xiafeng_sdk.db.
     */
    private static final String DATABASE_DIR = "/xiafengsdk/db";

    public SDKSQLiteHelper(Context context) {
        //第一个参数是上下文 数据库的名字 游标工厂 数据库的版本
        //数据库升级需要更改版本号，传值相同会走不到onUpgrade()方法，走onOpen()方法
        super(context, DATABASE_NAME, null, VERSION);
    }

    //第一次创建数据库：当第一次调用getReadableDatabase或getWritableDatabase时创建
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    /**
     * Left empty. The external file is opened directly and never goes through onCreate or
     * onUpgrade, which is why getWritableDatabase runs CREATE_TABLE itself.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            String status = Environment.getExternalStorageState();
            boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(status);
            if (sdCardExist) {
                File sdDirectory = SDKUtils.getSDKCacheDirPath(true);
                LogUtils.d("sdDirectory: " + sdDirectory);
                File sdFile = new File(sdDirectory, DATABASE_DIR);
                File sdbFile = new File(sdFile, DATABASE_NAME);
                // The directory and file are created when needed. If either cannot be created, the
                // code falls through to the internal database.
                if (sdFile.exists() || sdFile.mkdirs()) {
                    if (sdbFile.exists() || sdbFile.createNewFile()) {
                        // Opened directly instead of through the helper, so the helper's VERSION
                        // handling does not apply to this file.
                        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(sdbFile, null);
                        sqLiteDatabase.execSQL(CREATE_TABLE);
                        return sqLiteDatabase;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as an IOException from createNewFile, is printed and the
            // internal database is used instead.
            e.printStackTrace();
        }

        sqLiteDatabase = super.getWritableDatabase();
        return sqLiteDatabase;
    }

    /**
     * selection and orderBy are raw SQL fragments passed to query with no bound arguments; a null
     * selection returns every row.
     */
    public List<SDKUserDO> queryData(String selection, String orderBy) {
        List<SDKUserDO> sdkUserDOList = new ArrayList<SDKUserDO>();
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            // query 返回查询结果的游标
            // query(String table, String[] columns, String selection, String[] selectionArgs,
            // String groupBy, String having, String orderBy)
            Cursor cursor = sqLiteDatabase.query(TABLE_NAME, null, selection, null, null, null, orderBy);
            // 获取列的索引序号
            int indexId = cursor.getColumnIndex(ID);
            int indexUserName = cursor.getColumnIndex(USER_NAME);
            int indexPassword = cursor.getColumnIndex(PASSWORD);
            int indexLogin = cursor.getColumnIndex(IS_LOGIN);
            int indexTime = cursor.getColumnIndex(LAST_TIME);

            // On an empty cursor, moveToFirst leaves the position after the last row, so the loop
            // body never runs and an empty list is returned.
            cursor.moveToFirst();
            // isAfterLast 判断当前指针是否在缓冲区尾部(判断是否遍历结束)
            // isBeforeFirst() 判断当前指针是是否在缓冲区头部
            while (!cursor.isAfterLast()) {
                SDKUserDO sdkUserDO = new SDKUserDO(cursor.getInt(indexId), cursor.getString(indexUserName),
                        cursor.getString(indexPassword), cursor.getInt(indexLogin), cursor.getString(indexTime));
                sdkUserDOList.add(sdkUserDO);
                // 将指针移至下一个对象
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return sdkUserDOList;
    }

    /**
     * Returns the row id from replace cast to int; that is -1 when replace fails, and 0 when the
     * database cannot be opened.
     */
    public int saveData(SDKUserDO sdkUserDO) {
        int id = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            ContentValues values = new ContentValues();
            // put()添加字段，与数据表内列名呼应
            if (sdkUserDO.getId() > 0) {
                values.put(ID, sdkUserDO.getId());
            }
            values.put(USER_NAME, sdkUserDO.getUserName());
            values.put(PASSWORD, sdkUserDO.getPassword());
            values.put(IS_LOGIN, sdkUserDO.getLogin());
            values.put(LAST_TIME, sdkUserDO.getLastTime());
            // 添加一条数据,并返回
            // replace(String table, String nullColumnHack, ContentValues values)
            // table 操作数据表名称
            // nullColumnHack 空值字段的字段名称
            // values 需要插入或修改的数据
            id = (int)sqLiteDatabase.replace(TABLE_NAME, ID, values);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }

        return id;
    }

    public void deleteData(int id) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            // 删除一条数据 根据主键
            sqLiteDatabase.delete(TABLE_NAME, ID + "=" + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearData() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = getWritableDatabase();
            // 删除所有数据
            sqLiteDatabase.delete(TABLE_NAME, "1", null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.close();
            }
        }
    }
}
