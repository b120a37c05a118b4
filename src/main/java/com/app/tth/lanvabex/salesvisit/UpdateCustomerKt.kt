/*
 * Sets the JVM class name and declares two private argument keys.
 */
@file:JvmName("UpdateCustomerKt")

package com.app.tth.lanvabex.salesvisit

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
