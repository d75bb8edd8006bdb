/*
 * Wraps a Kotlin function as a DBFlow list-query callback and forwards the result list to it.
 */
package com.meldetro.siga.database

import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction

class ListResultForwarder5(private val callback: (List<*>) -> Unit) : QueryTransaction.QueryResultListCallback<Any> {
    override fun onListQueryResult(transaction: QueryTransaction<Any>, list: MutableList<Any>) {
        // The transaction argument is dropped, and the callback receives the same list object.
        callback(list)
    }
}
