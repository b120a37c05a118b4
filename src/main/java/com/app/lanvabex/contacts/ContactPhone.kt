/*
 * Pairs a phone number string with a free-text type label.
 */
package com.app.lanvabex.contacts

class ContactPhone(var number:String, var type:String)
