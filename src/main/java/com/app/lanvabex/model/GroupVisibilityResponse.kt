/*
 * Declares a class that has no members and holds no data.
 */
package com.app.lanvabex.model

class GroupVisibilityResponse
