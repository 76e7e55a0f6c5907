package com.lornemex.teachersms.util

import android.content.Context
import com.lornemex.teachersms.model.ApiClient
import com.lornemex.teachersms.model.ApiInterface

/**
 * The Retrofit service. Callers write both getApiService(this) and activity?.getApiService(),
 * and Java calls NetworkUtilKt.getApiService(this): the context argument serves the first form.
 */
@JvmOverloads
fun Context.getApiService(context: Context = this): ApiInterface =
    ApiClient.getClient().create(ApiInterface::class.java)
