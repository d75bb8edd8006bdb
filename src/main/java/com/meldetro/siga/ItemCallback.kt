package com.meldetro.siga

/**
 * Receives the result of a database read.
 */
interface ItemCallback<T> {
    fun onResult(t: T)
}
