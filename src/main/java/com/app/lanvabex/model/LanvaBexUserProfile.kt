/*
 * Declares an empty class, with no fields and no methods at all.
 */
package com.app.lanvabex.model

class LanvaBexUserProfile
