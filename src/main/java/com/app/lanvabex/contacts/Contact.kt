/*
 * Holds one contact with separate lists of email and phone entries, filled by addEmail and
 * addNumber, and renders it as a one-line summary that shows only the first entry of each list.
 */
package com.app.lanvabex.contacts

import java.util.ArrayList

class Contact(var id: String, var name: String) {
    var emails:ArrayList<ContactEmail>
    var numbers:ArrayList<ContactPhone>

    init {
        emails = ArrayList<ContactEmail>()
        numbers = ArrayList<ContactPhone>()
    }

    /**
     * The name comes first, then the first number in parentheses and the first email in brackets,
     * each shown with its type; an empty list just leaves its part out.
     */
    override fun toString(): String {
        var full = name
        if(numbers.size>0) {
            val phone = numbers.get(0)
            full+= " (" + phone.number.toString() + " - " + phone.type.toString() + ")"
        }
        if(emails.size>0) {
            val email = emails.get(0)
            full+= " [" + email.address.toString() + " - " + email.type.toString() + "]"
        }
        return full
    }

    fun addEmail(address:String, type:String) {
        emails.add(ContactEmail(address, type))
    }

    fun addNumber(number:String, type:String) {
        numbers.add(ContactPhone(number, type))
    }
}
