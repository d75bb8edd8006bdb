package com.meldetro.siga

/**
 * Hands a query result to an ItemCallback, so it can stand where a result lambda is expected.
 */
class TransactionListener<T>(private val callback: ItemCallback<T>) : (T) -> Unit {
    override fun invoke(result: T) {
        callback.onResult(result)
    }
}
