package com.cytario.safedine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytario.safedine.stubs.FacilitiesServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Starts the facilities server stand-in for each test, and holds the steps a user takes between
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected FacilitiesServer server;

    @Before
    public void startServer() throws Exception {
        Common.selectedDistance = "0.5";
        server = AppStart.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The Near by screen after a fix at AppStart's point, its list loaded.
     */
    protected static Activity_NearBy nearBy() throws Exception {
        Activity_NearBy nearBy = AppStart.launch();
        AppStart.deliverFix(AppStart.LATITUDE, AppStart.LONGITUDE);
        ListView list = nearBy.findViewById(R.id.listViewInspection);
        AppStart.idleUntil(() -> list.getAdapter() != null);
        return nearBy;
    }

    /**
     * Points the app's server setting at a server that gives these answers in turn.
     */
    protected static MockWebServer answering(String... bodies) throws Exception {
        MockWebServer web = new MockWebServer();
        for (String body : bodies)
            web.enqueue(new MockResponse().setBody(body));
        Constants.URL = web.url("/").toString();
        return web;
    }

    /**
     * The row's view at position, as the list shows it.
     */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Starts the activity that from asked for last, after checking that it is of that class.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * The newest dialog shown that is not a progress dialog, or null.
     */
    protected static Dialog latestDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--)
            if (!(dialogs.get(i) instanceof ProgressDialog))
                return dialogs.get(i);
        return null;
    }

    protected static String latestMessage() {
        return shadowOf((AlertDialog) latestDialog()).getMessage().toString();
    }
}
