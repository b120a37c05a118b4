package com.app.tth.lanvabex.salesvisit

/**
 * File-private key names, usable only from code in this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
