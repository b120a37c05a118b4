package ui.util

import android.content.Context

/**
 * A line between the rows of a list of the given orientation (1 is vertical).
 */
class DividerItemDecoration(context: Context?, orientation: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context!!, orientation)
