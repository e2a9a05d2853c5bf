/*
 * Holds one shared select-content model for building tag event parameters.
 */
package com.alvinor.module.marketingscript

object GoogleTagManager {
    val selectContent = GoogleTagSelectContentModel()
}
