/*
 * Declares a class with no members; it carries nothing when deserialized.
 */
package com.app.lanvabex.model

class OtpSuccessResponse
