/*
 * Holds the one CoreComponent, built from CoreModule.instance when first accessed.
 */
package com.belvelor.core

class CoreComponentInjector {

    companion object {

        /**
         * CoreModule.instance reads CoreApplication.instance, so this must not be touched before
         * Application.onCreate has run.
         */
        val instance: CoreComponent = DaggerCoreComponent
                .builder()
                .coreModule(CoreModule.instance)
                .build()
    }
}
