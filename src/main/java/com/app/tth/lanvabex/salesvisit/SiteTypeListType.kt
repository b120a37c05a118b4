package com.app.tth.lanvabex.salesvisit

import com.app.lanvabex.model.SiteType
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

// Gson type token for deserializing a list of site types
internal class SiteTypeListType : TypeToken<ArrayList<SiteType>>()
