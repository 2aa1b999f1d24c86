package cn.melnovio.itooler.tooler

import com.galtatix.media.GaltaTixBase
import java.io.File

/**
 * The app's folders for files (images, audio, db, update ...), created on first use.
 */
object iFileer {
    /**
     * Returns the folder's path with a trailing slash, so a file name can be appended.
     */
    fun isFilePath(dir: String): String {
        val context = GaltaTixBase.iCtx()
        val folder = File(context.getExternalFilesDir(null) ?: context.filesDir, dir)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        return folder.absolutePath + "/"
    }
}
