/*
 * Declares a member-less class; any response body maps to nothing here.
 */
package com.app.lanvabex.model

class TrackUpdateResponse
