package cn.melnovio.itooler.tooler

import android.widget.Toast
import com.galtatix.media.GaltaTixBase

/**
 * Short toasts on the application context.
 */
object iToaster {
    fun showShort(msg: String?) {
        Toast.makeText(GaltaTixBase.iCtx(), msg, Toast.LENGTH_SHORT).show()
    }
}
