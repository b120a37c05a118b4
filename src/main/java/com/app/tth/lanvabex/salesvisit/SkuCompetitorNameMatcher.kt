/*
 * Predicate that matches a SalesCompetitorInfo whose compName equals the given name, compared with
 * ==.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.SalesCompetitorInfo

class SkuCompetitorNameMatcher(private val strName: CharSequence) : Function1<SalesCompetitorInfo, Boolean> {
    override fun invoke(it: SalesCompetitorInfo): Boolean = it.compName == strName
}
