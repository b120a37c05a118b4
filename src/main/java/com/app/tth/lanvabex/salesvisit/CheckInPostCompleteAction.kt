/*
 * A shared Rx completion action that does nothing when its stream completes.
 */
package com.app.tth.lanvabex.salesvisit

import io.reactivex.functions.Action

internal object CheckInPostCompleteAction : Action {
    /**
     * Completion triggers nothing, so the result of the check-in post is not acted on.
     */
    override fun run() {
    }

}
