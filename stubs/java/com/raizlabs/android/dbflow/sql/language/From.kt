// Stand-in for DBFlow 4 (not served here), written from this app's calls: the table of a SELECT.
package com.raizlabs.android.dbflow.sql.language

import com.raizlabs.android.dbflow.config.FlowManager

class From<T : Any> internal constructor(private val table: Class<T>, private val columns: String) {
    fun where(vararg conditions: SQLOperator): Where<T> {
        val tableName = FlowManager.getModelAdapter(table).getTableName()
        return Where(table, "SELECT $columns FROM $tableName", emptyList(), conditions)
    }
}
