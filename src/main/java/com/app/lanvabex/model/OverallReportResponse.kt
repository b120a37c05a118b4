/*
 * A class with no fields or methods, so an instance holds nothing.
 */
package com.app.lanvabex.model

class OverallReportResponse
