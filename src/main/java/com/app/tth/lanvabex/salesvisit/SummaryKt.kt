package com.app.tth.lanvabex.salesvisit
