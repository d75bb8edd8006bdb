// Stand-in for DBFlow 4 (not served here), written from this app's calls: SELECT, first step of a query.
package com.raizlabs.android.dbflow.sql.language

class Select internal constructor(private val columns: String) {
    constructor() : this("*")

    fun <T : Any> from(table: Class<T>): From<T> = From(table, columns)
}
