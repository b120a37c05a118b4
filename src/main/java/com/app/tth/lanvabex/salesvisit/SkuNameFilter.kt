/*
 * Predicate matching an SKU row, held as SalesCompetitorInfo, whose compName equals the given
 * name.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.SalesCompetitorInfo

internal class SkuNameFilter(private val strName: CharSequence) : (SalesCompetitorInfo) -> Boolean {
    override operator fun invoke(it: SalesCompetitorInfo): Boolean = (it.compName == strName)
}
