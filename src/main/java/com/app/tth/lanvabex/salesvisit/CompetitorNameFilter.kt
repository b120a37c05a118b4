/*
 * Predicate that matches a competitor entry whose compName equals the name given at construction.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.SalesCompetitorInfo

internal class CompetitorNameFilter(private val strName: CharSequence) :
    (SalesCompetitorInfo) -> Boolean {
    override operator fun invoke(it: SalesCompetitorInfo): Boolean = (it.compName == strName)
}
