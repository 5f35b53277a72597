/*
 * Declares two suspending health checks, backend and SQL Server, each returning HealthCheckResult
 * directly rather than Result.
 */
package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.HealthCheckResult

interface SystemHealthRepository {
    suspend fun checkBackendHealth(): HealthCheckResult
    suspend fun checkSqlServerHealth(): HealthCheckResult
}
