/*
 * A member-less class; Gson would fill nothing on it when reading.
 */
package com.app.lanvabex.model

class InviteResponse
