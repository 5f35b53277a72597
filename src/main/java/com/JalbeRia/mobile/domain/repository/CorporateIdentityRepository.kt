package com.JalbeRia.mobile.domain.repository

import com.JalbeRia.mobile.domain.model.CorporateIdentity
import kotlinx.coroutines.flow.StateFlow

interface CorporateIdentityRepository {
    /**
     * Nullable, so observers must handle the state where no identity is held.
     */
    val corporateIdentity: StateFlow<CorporateIdentity?>

    suspend fun refreshCorporateIdentity(): Result<CorporateIdentity>
}
