// Stand-in for DBFlow 4 (not served here), written from this app's calls: a condition that writes itself into a query.
package com.raizlabs.android.dbflow.sql.language

abstract class SQLOperator {
    /** Appends SQL with a ? for each value, and adds the values to args in the same order. */
    internal abstract fun appendTo(sql: StringBuilder, args: MutableList<Any?>)
}
