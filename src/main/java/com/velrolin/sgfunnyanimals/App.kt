/*
 * Application entry subclass that leaves all startup work to the shared App base.
 */
package com.velrolin.sgfunnyanimals

class App : com.meldetro.siga.App() {
    override fun onCreate() {
        super.onCreate()
    }
}
