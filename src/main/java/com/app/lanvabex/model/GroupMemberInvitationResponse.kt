/*
 * An empty class with no members, read or written as an empty object.
 */
package com.app.lanvabex.model

class GroupMemberInvitationResponse
