/*
 * Gson type token that keeps the generic ArrayList of nullable FilterItem type.
 */
package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.FilterItem
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FilterItemListType : TypeToken<ArrayList<FilterItem?>?>() {}
