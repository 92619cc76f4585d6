package com.lannoren.www;

import org.junit.After;
import org.junit.Before;

import stubs.server.StubServer;

/** Tests of jobs that run against stubs/server: a freshly seeded server for each test. */
public abstract class OnServer {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Running.freshStart();
    }

    @After
    public void stopServer() {
        Running.stopServer();
    }
}
