/*
 * Makes DsStoreApp and DsStoreWeb available to Hilt injection app-wide, each created once from the
 * application context.
 */
package com.alvinor.repository.dsstore.di

import android.content.Context
import com.alvinor.repository.dsstore.DsStoreApp
import com.alvinor.repository.dsstore.DsStoreWeb
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DsStoreModule {
    @Provides
    @Singleton
    fun bindDataStoreApp(
        @ApplicationContext context: Context
    ) = DsStoreApp(context)

    @Provides
    @Singleton
    fun bindDataStoreWeb(
        @ApplicationContext context: Context
    ) = DsStoreWeb(context)
}
