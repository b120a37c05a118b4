/*
 * Predicate that matches a Competitor whose compName equals the given name; SiteVisit uses it to
 * remove brand rows.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.Competitor

class CompetitorNameMatcher(private val strName: CharSequence) : Function1<Competitor, Boolean> {
    override fun invoke(it: Competitor): Boolean = it.compName == strName
}
