/*
 * Launch activity that adds nothing to SplashActivity and only forwards onCreate.
 */
package com.velrolin.sgfunnyanimals

import android.os.Bundle

import com.meldetro.siga.SplashActivity

class MainActivity : SplashActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
