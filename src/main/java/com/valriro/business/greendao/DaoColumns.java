/*
 * Static helpers the three DAOs use to turn nullable entity fields into statement bindings, and
 * nullable cursor columns back into fields.
 */
package com.valriro.business.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * Null-aware column reads and binds shared by the hand-written DAOs.
 */
final class DaoColumns {

    private DaoColumns() {
    }

    /** Binds a nullable string; a null leaves the cleared binding as SQL NULL. */
    static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    /** Binds a nullable key; a null lets SQLite assign the row id. */
    static void bindKey(DatabaseStatement stmt, Long id) {
        if (id != null) {
            // Index 1 is always the key, because _id is the first column of all three tables.
            stmt.bindLong(1, id);
        }
    }

    /** Reads a nullable string column. */
    static String getString(Cursor cursor, int index) {
        // The null check comes first because the primitive cursor getters have no null to return.
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    /** Reads a nullable long column, used for the "_id" keys. */
    static Long getLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }
}
