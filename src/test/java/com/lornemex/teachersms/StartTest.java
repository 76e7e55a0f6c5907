/*
 * Checks how the app starts. The splash finishes and hands over to the sign-in form with its
 * fields, and a seed teacher's sign-in reaches the dashboard.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void splashHandsOverToTheSignInForm() {
        AppDriver app = new AppDriver().launch();
        assertEquals(LoginActivity.class, app.current().getClass());
        // The first activity on the driver's stack, the splash, must be finishing once the form is
        // shown.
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
