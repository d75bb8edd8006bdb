// Stand-in for DBFlow 4 (not served here), written from this app's calls: saves one model on the background thread.
package com.raizlabs.android.dbflow.structure

import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction
import com.raizlabs.android.dbflow.structure.database.transaction.Transaction

class AsyncModel<T : Any>(private val model: T) {

    /** Queued behind earlier transactions; a failure is thrown on the background thread. */
    fun update() {
        val adapter = FlowManager.getModelAdapter(model.javaClass)
        Transaction.Builder(ITransaction { adapter.update(model, it) }, adapter.databaseDefinition).build().execute()
    }
}
