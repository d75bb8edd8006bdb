// Stand-in for DBFlow 4 (not served here), written from this app's calls: the WHERE and ORDER BY of a SELECT or UPDATE, and
// the calls that run it.
package com.raizlabs.android.dbflow.sql.language

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.FlowCursor
import com.raizlabs.android.dbflow.structure.database.bindValue
import com.raizlabs.android.dbflow.structure.database.query

/**
 * head is the statement up to WHERE, with headArgs for its ? slots. Synchronous calls without a
 * DatabaseWrapper run on the table's writable database on the calling thread.
 */
class Where<T : Any> internal constructor(
    private val table: Class<T>,
    private val head: String,
    private val headArgs: List<Any?>,
    conditions: Array<out SQLOperator>
) {
    private val group = OperatorGroup.clause()
    private val orderBys = mutableListOf<OrderBy>()

    init {
        conditions.forEach { group.and(it) }
    }

    fun and(condition: SQLOperator): Where<T> {
        group.and(condition)
        return this
    }

    fun orderBy(orderBy: OrderBy): Where<T> {
        orderBys.add(orderBy)
        return this
    }

    fun querySingle(): T? = query(FlowManager.getWritableDatabaseForTable(table), " LIMIT 1").firstOrNull()

    fun queryList(): MutableList<T> = queryList(FlowManager.getWritableDatabaseForTable(table))

    /** The first column of the first row, e.g. the count of SQLite.selectCountOf(). */
    fun longValue(databaseWrapper: DatabaseWrapper): Long {
        val args = mutableListOf<Any?>()
        val sql = buildSql(args)
        return databaseWrapper.database.compileStatement(sql).use { statement ->
            args.forEachIndexed { i, value -> statement.bindValue(i + 1, value) }
            statement.simpleQueryForLong()
        }
    }

    /** Runs an UPDATE. */
    fun execute() {
        val args = mutableListOf<Any?>()
        val sql = buildSql(args)
        FlowManager.getWritableDatabaseForTable(table).database.compileStatement(sql).use { statement ->
            args.forEachIndexed { i, value -> statement.bindValue(i + 1, value) }
            statement.executeUpdateDelete()
        }
    }

    fun async(): AsyncQuery<T> = AsyncQuery(this, FlowManager.getDatabaseForTable(table))

    internal fun queryList(databaseWrapper: DatabaseWrapper): MutableList<T> = query(databaseWrapper, "")

    private fun query(databaseWrapper: DatabaseWrapper, tail: String): MutableList<T> {
        val args = mutableListOf<Any?>()
        val sql = buildSql(args) + tail
        val adapter = FlowManager.getModelAdapter(table)
        val result = mutableListOf<T>()
        FlowCursor(databaseWrapper.query(sql, args)).use { cursor ->
            while (cursor.moveToNext()) {
                val model = adapter.newInstance()
                adapter.loadFromCursor(cursor, model)
                result.add(model)
            }
        }
        return result
    }

    private fun buildSql(args: MutableList<Any?>): String {
        val sql = StringBuilder(head)
        args.addAll(headArgs)
        sql.append(" WHERE ")
        group.appendTo(sql, args)
        if (orderBys.isNotEmpty()) {
            sql.append(" ORDER BY ").append(orderBys.joinToString(", ") { it.term })
        }
        return sql.toString()
    }
}
