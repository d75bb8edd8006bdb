// Stand-in for DBFlow 4 (not served here), written from this app's calls: UPDATE table SET ... WHERE ...
package com.raizlabs.android.dbflow.sql.language

import com.raizlabs.android.dbflow.config.FlowManager

class Update<T : Any>(private val table: Class<T>) {
    private val assignments = mutableListOf<SQLOperator>()

    /**
     * This returns the same Update, not a Set as in DBFlow, so repeated calls add assignments.
     */
    fun set(vararg assignments: SQLOperator): Update<T> {
        this.assignments.addAll(assignments)
        return this
    }

    fun where(vararg conditions: SQLOperator): Where<T> {
        val sql = StringBuilder("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ")
        val args = mutableListOf<Any?>()
        assignments.forEachIndexed { i, assignment ->
            if (i > 0) sql.append(", ")
            assignment.appendTo(sql, args)
        }
        return Where(table, sql.toString(), args, conditions)
    }
}
