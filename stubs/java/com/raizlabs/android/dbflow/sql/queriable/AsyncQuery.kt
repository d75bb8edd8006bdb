// Stand-in for DBFlow 4 (not served here), written from this app's calls: a query run on the background thread.
package com.raizlabs.android.dbflow.sql.queriable

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.sql.language.Where
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction

class AsyncQuery<T : Any> internal constructor(
    private val query: Where<T>,
    private val databaseDefinition: DatabaseDefinition
) {
    private var queryResultListCallback: QueryTransaction.QueryResultListCallback<T>? = null

    fun queryListResultCallback(callback: QueryTransaction.QueryResultListCallback<T>): AsyncQuery<T> {
        queryResultListCallback = callback
        return this
    }

    fun execute() {
        Transaction.Builder(QueryTransaction(query, queryResultListCallback), databaseDefinition).build().execute()
    }
}
