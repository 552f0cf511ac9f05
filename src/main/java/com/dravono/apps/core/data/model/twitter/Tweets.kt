package com.dravono.apps.core.data.model.twitter

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * One page of Twitter's tweet search.
 */
@Keep
data class Tweets(@SerializedName("statuses") val tweets: List<Tweet>?)
