package com.nordatro.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 * Base of every screen: starting other screens with or without extras, and one loader dialog.
 */
open class BaseActivity : AppCompatActivity() {

    var pd: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pd = ProgressDialog(this)
    }

    fun showActivity(activity: Class<*>) {
        startActivity(Intent(this, activity))
    }

    // The extra is put by its runtime type, so receivers read it with the matching getter.
    fun showActivityWithExtra(activity: Class<*>, name: String?, obj: Any?) {
        val intent = Intent(this, activity)
        when (obj) {
            is Int -> intent.putExtra(name, obj)
            is Boolean -> intent.putExtra(name, obj)
            is String -> intent.putExtra(name, obj)
            is Serializable -> intent.putExtra(name, obj)
        }
        startActivity(intent)
    }

    fun showActivityWithExtra(activity: Class<*>, extras: Bundle) {
        startActivity(Intent(this, activity).putExtras(extras))
    }

    // Clears the back stack, so the new screen is the only one left.
    fun showActivityAsRoot(activity: Class<*>) {
        startActivity(Intent(this, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    fun showLoader() {
        pd?.show()
    }

    fun hideLoader() {
        pd?.dismiss()
    }
}
