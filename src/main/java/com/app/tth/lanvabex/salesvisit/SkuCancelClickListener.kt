/*
 * Dialog button listener that cancels whichever dialog it is attached to.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface

object SkuCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) = di.cancel()
}
