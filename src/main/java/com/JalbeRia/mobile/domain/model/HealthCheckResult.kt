/*
 * Records one availability check, timestamped at creation unless checkedAtMillis is given.
 */
package com.JalbeRia.mobile.domain.model

data class HealthCheckResult(
    val available: Boolean,
    val statusLabel: String,
    val detailMessage: String,
    val responseTimeMs: Long,
    val checkedAtMillis: Long = System.currentTimeMillis()
)
