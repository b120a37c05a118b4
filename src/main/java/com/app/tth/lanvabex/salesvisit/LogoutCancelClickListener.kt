/*
 * One stateless object can serve every dialog, since it only acts on the dialog passed to it.
 */
package com.app.tth.lanvabex.salesvisit

import android.content.DialogInterface

internal object LogoutCancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        // cancel, rather than dismiss, also fires any cancel listener set on the dialog.
        dialog.cancel()
    }

}
