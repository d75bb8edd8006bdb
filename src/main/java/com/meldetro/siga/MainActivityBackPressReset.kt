/*
 * Runnable that clears the activity's double-back-press flag when it runs.
 */
package com.meldetro.siga

class MainActivityBackPressReset(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.doubleBackToExitPressedOnce = false
    }
}
