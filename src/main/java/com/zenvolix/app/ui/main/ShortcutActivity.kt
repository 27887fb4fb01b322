/*
 * Launches the app named by the intent's "pkg" and "userId" extras through FCore, then closes
 * itself; any failure shows a short toast instead.
 */
package com.zenvolix.app.ui.main

import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.fdemo32.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseActivity
import com.zenvolix.lib.FCore

class ShortcutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "pkg" makes pkg!! throw inside runCatching, so it ends in the toast and the
        // activity stays open; a missing userId means user 0.
        val pkg = intent.getStringExtra("pkg")
        val userID = intent.getIntExtra("userId", 0)

        lifecycleScope.launch {
            runCatching {
                FCore.get().launchApk(pkg!!, userID)
                finish()
            }.getOrElse {
                withContext(Dispatchers.Main) {
                    Toast.makeText(this@ShortcutActivity, getString(R.string.launch_fail), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
