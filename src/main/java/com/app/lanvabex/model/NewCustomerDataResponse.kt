/*
 * An empty class without members, serialized as an empty object.
 */
package com.app.lanvabex.model

class NewCustomerDataResponse
