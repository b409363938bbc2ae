package com.fennotra.news.view.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The launcher. It hands over to the sign-in screen, whose view model goes straight on to the
 * user's first screen when a session exists.
 */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(LoginActivity.newInstance(this))
        finish()
    }
}
