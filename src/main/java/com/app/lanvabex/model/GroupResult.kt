package com.app.lanvabex.model

/**
 * The user's groups together with the user's details.
 */
class GroupResult(val groupList: List<LanvaBexGroup>?, val userDetails: UserDetailsResponse?)
