package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.CorporateIdentity
import kotlinx.coroutines.flow.StateFlow

interface CorporateIdentityRepository {
    /**
     * Never null: it starts from the default identity until a cached or fetched one replaces it.
     */
    val corporateIdentity: StateFlow<CorporateIdentity>

    suspend fun refreshCorporateIdentity(): Result<CorporateIdentity>
}
