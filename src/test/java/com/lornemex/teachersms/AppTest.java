package com.lornemex.teachersms;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the app's tests share: the Robolectric host, and the school server stand-in running for each class. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @BeforeClass
    public static void startSchoolServer() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stopSchoolServer() {
        AppDriver.stopServer();
    }
}
