package com.app.tth.lanvabex.salesvisit

/**
 * These keys are private to this file, so other classes cannot reference them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
