/*
 * Town with its state; toString shows only the name.
 */
package com.app.lanvabex.model

class Town(val name: String, val state: String) {
    override fun toString(): String {
        return name
    }
}
