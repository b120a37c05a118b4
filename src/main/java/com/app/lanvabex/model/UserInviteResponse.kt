/*
 * Declares a class without members; instances carry no data whatsoever.
 */
package com.app.lanvabex.model

class UserInviteResponse
