// Stand-in for DBFlow 4 (not served here), written from this app's calls: a Cursor with by-name reads that fall back to a default.
package com.raizlabs.android.dbflow.structure.database

import android.database.Cursor
import android.database.CursorWrapper

/**
 * The *OrDefault reads give the default when the column is missing or NULL.
 */
class FlowCursor internal constructor(cursor: Cursor) : CursorWrapper(cursor) {

    fun getLongOrDefault(columnName: String): Long {
        val index = getColumnIndex(columnName)
        return if (index != -1 && !isNull(index)) getLong(index) else 0L
    }

    fun getIntOrDefault(columnName: String): Int {
        val index = getColumnIndex(columnName)
        return if (index != -1 && !isNull(index)) getInt(index) else 0
    }

    fun getFloatOrDefault(columnName: String): Float {
        val index = getColumnIndex(columnName)
        return if (index != -1 && !isNull(index)) getFloat(index) else 0f
    }

    fun getStringOrDefault(columnName: String, defValue: String): String {
        val index = getColumnIndex(columnName)
        return if (index != -1 && !isNull(index)) getString(index) else defValue
    }

    /** Booleans are stored as 1 or 0. */
    fun getBoolean(index: Int): Boolean = getInt(index) != 0
}
