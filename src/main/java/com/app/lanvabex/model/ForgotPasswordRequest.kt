/*
 * Declares a class with no members; Gson writes an instance as an empty object.
 */
package com.app.lanvabex.model

class ForgotPasswordRequest
