/*
 * Lets a screen draw under a transparent status bar with dark icons, and moves a chosen view down
 * by the bar's height so that its content sits below the icons.
 */
package cn.melnovio.itooler

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import java.util.WeakHashMap

/**
 * Transparent status bar with dark icons, and room for it above a title bar.
 */
object iStatusBar {
    /**
     * Weak keys let a padded view be garbage collected along with its screen.
     */
    private val padded = WeakHashMap<View, Boolean>()

    fun darkMode(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Moves the view's content below the status bar, once per view.
     */
    fun setPaddingSmart(context: Context, view: View) {
        // put returns the earlier value, so a repeat call for the same view stops here and the
        // height is added only once.
        if (padded.put(view, true) != null) {
            return
        }
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The height comes from the platform's own dimension resource; when that resource is
        // missing it is 0, which leaves the view unchanged.
        val height = if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        val params = view.layoutParams
        // Only a fixed height grows, so the content area keeps its size: 168px plus a 72px bar
        // gives 240px. Heights of wrap_content and match_parent are negative, so they stay as they
        // are.
        if (params != null && params.height > 0) {
            params.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
