/*
 * Declares a member-less class; an instance carries no data at all.
 */
package com.app.lanvabex.model

class Group
