/*
 * An application-wide Hilt singleton key-value store, backed by BaseDsStore under the name
 * preferDatastoreApp, with no added members.
 */
package com.alvinor.repository.dsstore

import android.content.Context
import com.alvinor.repository.dsstore.base.BaseDsStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DsStoreApp @Inject constructor(
    @ApplicationContext context: Context
) : BaseDsStore(context, "preferDatastoreApp") {

}
