// Stand-in for DBFlow 4 (not served here), written from this app's calls: one column compared with one value.
package com.raizlabs.android.dbflow.sql.language

class Operator<T> internal constructor(
    private val columnName: String,
    private val operation: String,
    private val value: T
) : SQLOperator() {
    override fun appendTo(sql: StringBuilder, args: MutableList<Any?>) {
        sql.append(columnName).append(' ').append(operation).append(" ?")
        args.add(value)
    }
}
