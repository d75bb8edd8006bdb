package com.meldetro.siga

/**
 * The result callback for loads whose outcome nothing waits for.
 */
object OnCreateViewRefreshCallback : (Boolean) -> Unit {
    override fun invoke(dataLoaded: Boolean) {
    }
}
