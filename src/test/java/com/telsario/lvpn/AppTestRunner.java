/*
 * Runs each test under Robolectric but lets the httpclient jar and the default-package FlowServer
 * class come from the ordinary class loader instead of the per-test instrumenting one.
 */
package com.telsario.lvpn;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with httpclient's org.apache.http in place of android-all's old copy, and one
 * server stand-in for the whole run.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes left out of acquisition are loaded once by the parent loader, so FlowServer's
        // static state outlives each test's fresh Robolectric loader.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquireClass("FlowServer")
                .build();
    }
}
