// Stand-in for DBFlow 4 (not served here), written from this app's calls: conditions joined with AND.
package com.raizlabs.android.dbflow.sql.language

class OperatorGroup private constructor() : SQLOperator() {
    private val conditions = mutableListOf<SQLOperator>()

    fun and(condition: SQLOperator): OperatorGroup {
        conditions.add(condition)
        return this
    }

    override fun appendTo(sql: StringBuilder, args: MutableList<Any?>) {
        conditions.forEachIndexed { i, condition ->
            if (i > 0) sql.append(" AND ")
            condition.appendTo(sql, args)
        }
    }

    companion object {
        fun clause(): OperatorGroup = OperatorGroup()
    }
}
