/*
 * Lets implementers expose a nullable BillingClient, which callers must null-check.
 */
package com.qualadex.android.fragment

import com.android.billingclient.api.BillingClient

interface BillingClientProvider {
    val billingClient: BillingClient?
}
