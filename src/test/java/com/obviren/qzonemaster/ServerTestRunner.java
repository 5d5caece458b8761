/*
 * Extends the app runner so that every test class using it shares one ApiServer, which the first
 * runner constructed starts on 18089.
 */
package com.obviren.qzonemaster;

import com.obviren.qzonemaster.server.ApiServer;

import org.junit.runners.model.InitializationError;

import java.io.IOException;

/**
 * The tests' runner: like the host's, and it starts the API server's replacement once per JVM on
 * the port that the manifest's API_ROOT_URL names.
 */
public class ServerTestRunner extends AppTestRunner {
    private static ApiServer server;

    public ServerTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Locking on the class keeps runners built on parallel threads from both starting a
        // server. A failed start becomes an InitializationError for that test class.
        synchronized (ServerTestRunner.class) {
            if (server == null) {
                try {
                    server = ApiServer.start(18089);
                } catch (IOException e) {
                    throw new InitializationError(e);
                }
            }
        }
    }
}
