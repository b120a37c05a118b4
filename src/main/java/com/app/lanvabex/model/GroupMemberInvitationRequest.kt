/*
 * Declares a class without fields or methods; it serializes as an empty JSON object.
 */
package com.app.lanvabex.model

class GroupMemberInvitationRequest
