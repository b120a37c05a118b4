/*
 * Pairs an email address with a free-text type label.
 */
package com.app.lanvabex.contacts

class ContactEmail(var address:String, var type:String)
