/*
 * Runs setup inside Robolectric's sandbox before each test. There the app's classes come from the
 * sandbox's own class loader, so the calls reach them by reflection on the bootstrapped classes
 * and not through the classes this file imports.
 */
package com.obviren.qzonemaster;

import android.support.v4.content.FileProvider;

import com.facebook.soloader.SoLoader;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * The host's part before the manifest's App starts: Fresco's SoLoader runs in its JVM test mode,
 * since a JVM has no native library folder; and FileProvider forgets the folders it cached for an
 * earlier test, since each test has folders of its own.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // Calling SoLoader directly here would reach the outer class loader's copy, which the app
        // running in the sandbox never uses.
        sandbox.bootstrappedClass(SoLoader.class).getMethod("setInTestMode").invoke(null);
        Field cache = sandbox.bootstrappedClass(FileProvider.class).getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Called last, so both steps are done before the superclass sets up the application.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
