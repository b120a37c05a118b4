/*
 * Dialog button listener that cancels its dialog; used for the SKU dialog.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface

internal object SkuDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(di : DialogInterface?, i : Int)  {
        di!!.cancel()
    }
}
