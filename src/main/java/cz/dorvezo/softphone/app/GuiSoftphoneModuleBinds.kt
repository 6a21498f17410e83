/*
 * A Hilt module in the singleton component that binds AppNavigator to LazyAppNavigator and
 * ResultNavigator to ResultNavigatorImpl, so injection points get these implementations.
 */
package cz.dorvezo.softphone.app

import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.LazyAppNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigatorImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * The navigators hold state (queued calls, pending results), so each is one instance.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class GuiSoftphoneModuleBinds {
    @Binds
    @Singleton
    abstract fun bindAppNavigator(navigator: LazyAppNavigator): AppNavigator

    @Binds
    @Singleton
    abstract fun bindResultNavigator(navigator: ResultNavigatorImpl): ResultNavigator
}
