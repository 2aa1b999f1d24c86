package cn.melnovio.itooler.tooler

import android.content.Context
import com.galtatix.media.GaltaTixBase
import java.util.UUID

/**
 * An id for this installation, made once and kept in the preferences.
 */
class iUuider {
    companion object {
        fun deviceUuid(): String {
            val sp = GaltaTixBase.iCtx().getSharedPreferences("itooler", Context.MODE_PRIVATE)
            var uuid = sp.getString("device_uuid", null)
            if (uuid == null) {
                uuid = UUID.randomUUID().toString()
                sp.edit().putString("device_uuid", uuid).apply()
            }
            return uuid
        }
    }
}
