package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() throws Exception {
        AppDriver.startServer();
    }

    @AfterClass
    public static void stop() {
        AppDriver.stopServer();
    }

    @Test
    public void splashHandsOverToTheSignInForm() {
        AppDriver app = new AppDriver().launch();
        assertEquals(LoginActivity.class, app.current().getClass());
        assertTrue(app.stack.get(0).get().isFinishing());
        app.view("editName");
        app.view("editPassword");
        app.view("editSchoolCode");
        app.view("btnSignIn2");
    }

    @Test
    public void aSeedTeacherSignsInToTheDashboard() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        assertEquals(MainActivity.class, app.current().getClass());
    }
}
