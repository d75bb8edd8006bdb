// Stand-in for DBFlow 4 (not served here), written from this app's calls: a list query run as a transaction.
package com.raizlabs.android.dbflow.structure.database.transaction

import com.raizlabs.android.dbflow.sql.language.Where
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

/**
 * Runs query on the background thread and hands the rows to the list callback on the main looper.
 */
class QueryTransaction<T : Any> internal constructor(
    private val query: Where<T>,
    private val queryResultListCallback: QueryResultListCallback<T>?
) : ITransaction {

    fun interface QueryResultListCallback<T : Any> {
        fun onListQueryResult(transaction: QueryTransaction<T>, tResult: MutableList<T>)
    }

    override fun execute(databaseWrapper: DatabaseWrapper) {
        val list = query.queryList(databaseWrapper)
        val callback = queryResultListCallback ?: return
        Transaction.postToMain { callback.onListQueryResult(this, list) }
    }
}
