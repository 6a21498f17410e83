package cz.dorvezo.android.reactive.softphone.navigation

import cz.dorvezo.android.data.screen.routing.AppNavigator
import cz.dorvezo.android.data.screen.routing.LazyAppNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigator
import cz.dorvezo.android.data.screen.routing.ResultNavigatorImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** The navigators view models get: the ones the screen activity attaches to. */
@Module
@InstallIn(SingletonComponent::class)
abstract class NavigationModule {
    @Binds
    abstract fun bindAppNavigator(navigator: LazyAppNavigator): AppNavigator

    @Binds
    abstract fun bindResultNavigator(navigator: ResultNavigatorImpl): ResultNavigator
}
