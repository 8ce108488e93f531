/*
 * Builds the single RalnevikComponent in a companion property when the companion is first used,
 * reading CoreApplication.instance at that moment for IabModule.
 */
package com.ralnevik.di

import com.belvelor.core.CoreApplication
import com.belvelor.core.CoreModule
import com.belvelor.iab.IabModule

class RalnevikComponentInjector {

    companion object {

        val instance: RalnevikComponent = DaggerRalnevikComponent.builder()
                .coreModule(CoreModule.instance)
                .iabModule(IabModule(CoreApplication.instance))
                .ralnevikModule(RalnevikModule())
                .build()
    }
}
