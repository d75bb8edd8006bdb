// Stand-in for DBFlow 4 (not served here), written from this app's calls: a compiled statement that adapters bind.
package com.raizlabs.android.dbflow.structure.database

import android.database.sqlite.SQLiteStatement

class BaseDatabaseStatement internal constructor(internal val statement: SQLiteStatement) {
    fun bindLong(index: Int, value: Long) = statement.bindLong(index, value)

    fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value)

    fun bindString(index: Int, value: String) = statement.bindString(index, value)
}
