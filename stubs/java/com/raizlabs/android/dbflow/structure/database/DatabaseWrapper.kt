// Stand-in for DBFlow 4 (not served here), written from this app's calls: an open SQLiteDatabase handed to
// transactions and adapters.
package com.raizlabs.android.dbflow.structure.database

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

class DatabaseWrapper internal constructor(internal val database: SQLiteDatabase)

/** Binds by type: whole numbers as INTEGER, booleans as 1 or 0, Float and Double as REAL. */
internal fun SQLiteProgram.bindValue(index: Int, value: Any?) {
    when (value) {
        null -> bindNull(index)
        is Boolean -> bindLong(index, if (value) 1L else 0L)
        is Float -> bindDouble(index, value.toDouble())
        is Double -> bindDouble(index, value)
        is Number -> bindLong(index, value.toLong())
        else -> bindString(index, value.toString())
    }
}

/**
 * Like rawQuery, but args keep their types instead of being bound as strings. The cursor is only
 * read, so it names no edit table.
 */
internal fun DatabaseWrapper.query(sql: String, args: List<Any?>): Cursor =
    database.rawQueryWithFactory({ _, driver, editTable, query ->
        args.forEachIndexed { i, value -> query.bindValue(i + 1, value) }
        SQLiteCursor(driver, editTable, query)
    }, sql, null, "")
