/*
 * An empty class with no members, written as an empty JSON object.
 */
package com.app.lanvabex.model

class UpdateUserTrack
