/*
 * Holds a group member's name, email and phone as changeable properties.
 */
package com.app.lanvabex.ui.activity

class LanvaBexGroupMember(
    var name: String,
    var email: String,
    var phone: String
)
