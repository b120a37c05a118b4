package com.app.lanvabex.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lanvabex.model.SignUpSuccess

class SignUpResponse {

    /**
     * SignUpSuccess is imported from com.lanvabex.model, outside this package.
     */
    @SerializedName("success")
    @Expose
    var success: SignUpSuccess? = null

}
