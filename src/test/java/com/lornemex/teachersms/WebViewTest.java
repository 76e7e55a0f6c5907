/*
 * Checks which URL WebViewActivity loads for each kind of address. A PDF is wrapped in the Google
 * Docs viewer: the fee statement with embedded=true, a PDF passed in the url extra without it. Any
 * other page loads unchanged. The title comes from the menu entry or from the title extra.
 */
package com.lornemex.teachersms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.lornemex.studentsms.ui.webView.WebViewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebViewTest extends AppTest {
    @Test
    public void aPdfUrlAndTheFeeStatementLoadThroughTheDocumentViewerAndAPageAsItIs() {
        AppDriver app = new AppDriver().signIn("anita", "anita123");
        // After sign-in, the stored UserID is the token that the fee statement URL carries.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("UserID", "");

        app.click("btn_fee_statement");
        assertEquals(WebViewActivity.class, app.current().getClass());
        assertEquals("Fee Statement", app.current().getTitle().toString());
        assertEquals("https://docs.google.com/gview?embedded=true&url="
                        + "https://school-portal.example/api/report/student/fee-statement-pdf?token=" + token,
                shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());
        // Returns to the home screen before the activity is started directly with extras.
        app.back();

        String pdf = "https://portal.example/uploads/notes/algebra.pdf";
        app.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", pdf).putExtra("title", "Algebra notes"));
        assertEquals("Algebra notes", app.current().getTitle().toString());
        // A PDF passed in the url extra is wrapped without embedded=true, unlike the fee
        // statement.
        assertEquals("https://docs.google.com/gview?url=" + pdf, shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());

        String page = "https://portal.example/uploads/notes/algebra.html";
        // No title extra is given here; only the loaded URL is checked.
        app.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", page));
        assertEquals(page, shadowOf((WebView) app.view("web_view")).getLastLoadedUrl());
    }
}
