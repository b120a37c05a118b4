/*
 * Declares a class with no members; instances hold no state whatsoever.
 */
package com.app.lanvabex.model

class MyGroupInvitation
