package com.valtator

import com.valtator.render.AdEvent
import com.valtator.render.CompanionAd
import com.valtator.request.NimbusRequest
import com.valtator.request.NimbusResponse

/**
 * This class implements the [NimbusAd] interface and exists to support a [NimbusRequest] with
 * refresh, in which case we need to maintain an instance of the request in order to perform more
 * requests.
 *
 * Values are read from the current [response]; empty values are returned while it is not set.
 */
public class RefreshingNimbusAd(
    @JvmField public val request: NimbusRequest,
    @JvmField public val refreshInterval: Int = 20,
    @JvmField public var response: NimbusResponse? = null,
) : NimbusAd {
    override fun type(): String = response?.bid?.type ?: ""
    override fun markup(): String = response?.bid?.markup ?: ""
    override fun network(): String = response?.bid?.network ?: ""
    /**
     * Unlike the other getters, this yields null rather than an empty default.
     */
    override fun placementId(): String? = response?.bid?.placement_id
    override fun width(): Int = response?.bid?.width ?: 0
    override fun height(): Int = response?.bid?.height ?: 0
    override fun bidInCents(): Int = response?.bid?.bid_in_cents ?: 0
    /**
     * Any positive is_interstitial counts as interstitial; zero, negative or a missing bid gives
     * false.
     */
    override fun isInterstitial(): Boolean = response?.bid?.is_interstitial?.let { it > 0 } ?: false
    override fun isMraid(): Boolean = response?.bid?.is_mraid?.let { it > 0 } ?: false
    override fun trackersForEvent(event: AdEvent): Collection<String>? = response?.trackersForEvent(event)
    /**
     * Companion ads come from the request, so they are available before any response is set and
     * stay the same across refreshes.
     */
    override fun companionAds(): Array<CompanionAd> = request.companionAds
}
