package cz.dorvezo.android.data.screen.decor

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import cz.dorvezo.android.data.screen.R

/**
 * A screen's own decor view: the content container between status and navigation bar spacers.
 *
 * @param addView adds the decor view to its host; the caller may place it itself instead.
 */
class DecorViewControllerImpl(
    private val activity: Activity,
    private val addView: (View, ViewGroup.LayoutParams) -> Unit,
) {
    val decorView: View = activity.layoutInflater.inflate(R.layout.decor_view_layout, null, false)
    private val container: ViewGroup = ViewCompat.requireViewById(decorView, R.id.container)
    private val statusBar: View = ViewCompat.requireViewById(decorView, R.id.decor_view_status_bar)
    private val navigationBar: View = ViewCompat.requireViewById(decorView, R.id.decor_view_navigation_bar)

    val insetsController: WindowInsetsControllerCompat = WindowCompat.getInsetsController(activity.window, decorView)

    /**
     * Draws behind the system bars; the spacers take the bars' heights.
     */
    fun enableEdgeToEdge() {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            statusBar.layoutParams = statusBar.layoutParams.apply { height = bars.top }
            navigationBar.layoutParams = navigationBar.layoutParams.apply { height = bars.bottom }
            insets
        }
    }

    fun setContentView(view: View) {
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        container.removeAllViews()
        container.addView(view, params)
        if (decorView.parent == null) addView(decorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setContentSensitive(contentSensitive: Boolean) {
        if (Build.VERSION.SDK_INT >= 35) {
            decorView.contentSensitivity =
                if (contentSensitive) View.CONTENT_SENSITIVITY_SENSITIVE else View.CONTENT_SENSITIVITY_AUTO
        }
    }
}
