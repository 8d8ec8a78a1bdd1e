/*
 * Reads typed values from a Cursor by column name, falling back to a default when the column is
 * absent, and rebuilds a SQLite table during a schema upgrade. Each pair of getters works the same
 * way. The short form supplies a zero-like default (0, 0.0, an empty array or an empty string) and
 * delegates to the long form. The long form looks up the column index and reads the cursor's
 * current row.
 */
package com.galnovex.sns.im.util.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galnovex.sns.im.log.YYIMLogger;

public class YMDbUtil {
    private static final String TAG = "YMDbUtil";

    public static byte[] getBlob(Cursor cursor, String columnName) {
        return getBlob(cursor, columnName, new byte[0]);
    }

    public static byte[] getBlob(Cursor cursor, String columnName,
            byte[] defaultValue) {
        // The default is kept only when getColumnIndexOrThrow throws IllegalArgumentException for
        // an unknown column. Other errors, such as a cursor that is not positioned on a row, still
        // propagate. A present column holding SQL NULL returns whatever the cursor gives rather
        // than the default.
        byte[] ret = defaultValue;
        try {
            ret = cursor.getBlob(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static double getDouble(Cursor cursor, String columnName) {
        return getDouble(cursor, columnName, 0.0);
    }

    public static double getDouble(Cursor cursor, String columnName,
            double defaultValue) {
        double ret = defaultValue;
        try {
            ret = cursor.getDouble(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static float getFloat(Cursor cursor, String columnName) {
        return getFloat(cursor, columnName, 0.0f);
    }

    public static float getFloat(Cursor cursor, String columnName,
            float defaultValue) {
        float ret = defaultValue;
        try {
            ret = cursor.getFloat(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static int getInt(Cursor cursor, String columnName) {
        return getInt(cursor, columnName, 0);
    }

    public static int getInt(Cursor cursor, String columnName, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = cursor.getInt(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static long getLong(Cursor cursor, String columnName) {
        return getLong(cursor, columnName, 0L);
    }

    public static long getLong(Cursor cursor, String columnName,
            long defaultValue) {
        long ret = defaultValue;
        try {
            ret = cursor.getLong(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static short getShort(Cursor cursor, String columnName) {
        return getShort(cursor, columnName, (short) 0);
    }

    public static short getShort(Cursor cursor, String columnName,
            short defaultValue) {
        short ret = defaultValue;
        try {
            ret = cursor.getShort(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    public static String getString(Cursor cursor, String columnName) {
        return getString(cursor, columnName, "");
    }

    public static String getString(Cursor cursor, String columnName,
            String defaultValue) {
        // For strings this means a present NULL column yields null from Cursor.getString, not
        // defaultValue, so the one-argument form returns "" only when the column is missing.
        String ret = defaultValue;
        try {
            ret = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    /**
     * 数据库升级，表字段变更用户字段整合
     * 
     * @param db
     * @param newTable
     * @param newTableDef
     * @param keys
     * @param newColumn
     * @param newCloumnDef
     */
    public static void updateTable(SQLiteDatabase db, String newTable,
            String newTableDef, String keys, String newColumn,
            String newCloumnDef) {
        // ① 开启事务
        try {
            // All steps run in one transaction, so a failure anywhere also undoes the rename and
            // leaves the original table as it was.
            db.beginTransaction();
            // ② 修改表名字
            String temTable = newTable + "temp_temptable";
            // The old table is parked under its own name plus a fixed suffix, so its rows stay
            // readable while the rebuilt table takes the original name; for example, user becomes
            // usertemp_temptable.
            String sql = "alter table " + newTable + " rename to " + temTable; // 修改表名字
            db.execSQL(sql);
            // ③ 删除被修改的表
            sql = "drop table if exists " + newTable;
            // The drop uses if exists, so this step does not fail once the rename has freed the
            // name, and the create in the next step can use it.
            db.execSQL(sql);

            // ④ 重建新表
            db.execSQL(newTableDef);
            // ⑤ 进行数据迁移
            String allkeys = keys + "," + newColumn;
            // newCloumnDef is an SQL expression evaluated on each old row to fill the new column,
            // and keys must name columns present in both tables. For example, keys "id,name",
            // newColumn "age" and newCloumnDef "0" give: insert into user (id,name,age) select
            // id,name,0 from usertemp_temptable.
            String values = keys + "," + newCloumnDef;
            sql = "insert into " + newTable + " (" + allkeys + ") select "
                    + values + " from " + temTable;
            db.execSQL(sql);
            // ⑥ 删除临时表
            sql = "drop table if exists " + temTable;
            db.execSQL(sql);
            // ⑦ 提交事务
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // Any failure is logged and rethrown unchecked. Because setTransactionSuccessful was
            // never reached, endTransaction in the finally block rolls back every step.
            YYIMLogger.d(TAG, ex);
            throw new RuntimeException(ex);
        } finally {
            db.endTransaction();
        }
    }

}
