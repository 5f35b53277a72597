/*
 * Maps each domain repository interface to its data-layer implementation, so consumers that inject
 * the interface receive the Impl class. Dagger generates the bodies of these abstract @Binds
 * methods. Each Impl type must itself be obtainable from the graph, typically through an @Inject
 * constructor. All nine bindings are singleton-scoped, so one instance of each is shared per
 * component.
 */
package com.JalbeRia.mobile.di

import com.JalbeRia.mobile.data.repository.ArticuloRepositoryImpl
import com.JalbeRia.mobile.data.repository.AuthRepositoryImpl
import com.JalbeRia.mobile.data.repository.ClienteRepositoryImpl
import com.JalbeRia.mobile.data.repository.CorporateIdentityRepositoryImpl
import com.JalbeRia.mobile.data.repository.CuentaPorCobrarRepositoryImpl
import com.JalbeRia.mobile.data.repository.FacturaRepositoryImpl
import com.JalbeRia.mobile.data.repository.PedidoRepositoryImpl
import com.JalbeRia.mobile.data.repository.SystemHealthRepositoryImpl
import com.JalbeRia.mobile.data.repository.VendedorRepositoryImpl
import com.JalbeRia.mobile.domain.repository.ArticuloRepository
import com.JalbeRia.mobile.domain.repository.AuthRepository
import com.JalbeRia.mobile.domain.repository.ClienteRepository
import com.JalbeRia.mobile.domain.repository.CorporateIdentityRepository
import com.JalbeRia.mobile.domain.repository.CuentaPorCobrarRepository
import com.JalbeRia.mobile.domain.repository.FacturaRepository
import com.JalbeRia.mobile.domain.repository.PedidoRepository
import com.JalbeRia.mobile.domain.repository.SystemHealthRepository
import com.JalbeRia.mobile.domain.repository.VendedorRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class RepositoryModule {
    
    /**
     * Injecting VendedorRepository yields the shared VendedorRepositoryImpl. Injecting
     * VendedorRepositoryImpl directly bypasses this binding and is unscoped unless the class
     * carries its own scope.
     */
    @Binds
    @Singleton
    abstract fun bindVendedorRepository(
        vendedorRepositoryImpl: VendedorRepositoryImpl
    ): VendedorRepository

    @Binds
    @Singleton
    abstract fun bindCuentaPorCobrarRepository(
        cuentaPorCobrarRepositoryImpl: CuentaPorCobrarRepositoryImpl
    ): CuentaPorCobrarRepository

    @Binds
    @Singleton
    abstract fun bindSystemHealthRepository(
        systemHealthRepositoryImpl: SystemHealthRepositoryImpl
    ): SystemHealthRepository

    @Binds
    @Singleton
    abstract fun bindCorporateIdentityRepository(
        corporateIdentityRepositoryImpl: CorporateIdentityRepositoryImpl
    ): CorporateIdentityRepository

    @Binds
    @Singleton
    abstract fun bindFacturaRepository(
        facturaRepositoryImpl: FacturaRepositoryImpl
    ): FacturaRepository

    /**
     * Changing this Impl swaps the authentication repository for every consumer that injects
     * AuthRepository, with no edits at call sites.
     */
    @Binds
    @Singleton
    abstract fun bindAuthRepository(
        authRepositoryImpl: AuthRepositoryImpl
    ): AuthRepository

    @Binds
    @Singleton
    abstract fun bindArticuloRepository(
        articuloRepositoryImpl: ArticuloRepositoryImpl
    ): ArticuloRepository

    @Binds
    @Singleton
    abstract fun bindClienteRepository(
        clienteRepositoryImpl: ClienteRepositoryImpl
    ): ClienteRepository

    /**
     * Binding the same interface twice in the graph fails at compile time as a duplicate binding.
     */
    @Binds
    @Singleton
    abstract fun bindPedidoRepository(
        pedidoRepositoryImpl: PedidoRepositoryImpl
    ): PedidoRepository
}
