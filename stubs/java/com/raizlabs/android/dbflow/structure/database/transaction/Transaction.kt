// Stand-in for DBFlow 4 (not served here), written from this app's calls: runs an ITransaction in the background.
package com.raizlabs.android.dbflow.structure.database.transaction

import android.os.Handler
import android.os.Looper
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import java.util.concurrent.Executors

/**
 * All transactions, async queries and AsyncModel calls share one background thread, so they run
 * in the order they were started. success and error are called on the main looper.
 */
class Transaction internal constructor(
    private val transaction: ITransaction,
    private val databaseDefinition: DatabaseDefinition,
    private val success: Success?,
    private val error: Error?
) {
    fun interface Success {
        fun onSuccess(transaction: Transaction)
    }

    fun interface Error {
        fun onError(transaction: Transaction, error: Throwable)
    }

    /** With no error callback, a failure is rethrown on the background thread. */
    fun execute() {
        executor.execute {
            try {
                databaseDefinition.executeTransaction(transaction)
            } catch (t: Throwable) {
                if (error == null) throw t
                postToMain { error.onError(this, t) }
                return@execute
            }
            if (success != null) postToMain { success.onSuccess(this) }
        }
    }

    class Builder internal constructor(
        private val transaction: ITransaction,
        private val databaseDefinition: DatabaseDefinition
    ) {
        private var success: Success? = null
        private var error: Error? = null

        fun success(success: Success): Builder {
            this.success = success
            return this
        }

        fun error(error: Error): Builder {
            this.error = error
            return this
        }

        fun build(): Transaction = Transaction(transaction, databaseDefinition, success, error)
    }

    internal companion object {
        private val executor = Executors.newSingleThreadExecutor()

        fun postToMain(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
