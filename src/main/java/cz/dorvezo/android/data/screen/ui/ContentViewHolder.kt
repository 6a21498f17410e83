package cz.dorvezo.android.data.screen.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Holds the content view a screen sets and hands it on through [addViewFunction].
 */
class ContentViewHolder(
    private val layoutInflater: LayoutInflater,
    private val addViewFunction: (View, ViewGroup.LayoutParams) -> Unit,
    private val setContentSensitive: (Boolean) -> Unit,
) {
    var contentView: View? = null
        private set
    var contentViewParams: ViewGroup.LayoutParams? = null
        private set
    var isContentSensitive: Boolean = false
        set(value) {
            field = value
            setContentSensitive(value)
        }

    fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, null, false), null)
    }

    fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        contentView = view
        contentViewParams = params
        addViewFunction(view, params ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
}
