/*
 * Drives the app through its main screen under Robolectric, with MockWebServer answering the
 * address checks. start adds two addresses before the screen opens, and each test then uses the
 * list, its long-press dialog or the add activity. assertStored checks the database and the rows
 * on screen together. edit and save fill in a field and pass the button to send, which queues a
 * reply, taps the button, waits for the loading dialog to close and returns the form the app
 * posted.
 */
package web.webvos3000;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import web.webvos3000.app.AddIpAddressActivity;
import web.webvos3000.app.IPAddresses;
import web.webvos3000.app.LoadWebPageActivity;
import web.webvos3000.model.IpAddress;
import web.webvos3000.util.IpAddressDatabase;

/** The app's jobs, from its main screen; MockWebServer plays the project's server. */
@RunWith(RobolectricTestRunner.class)
public class IPAddressesTest {
    /** ApiClient reads the server's address once, so one server serves every test. */
    private static MockWebServer server;
    private ActivityController<IPAddresses> controller;
    private IPAddresses activity;

    @Before
    public void start() throws Exception {
        // The property must be set before ApiClient is first built, because its constructor reads
        // it once; a static server keeps that single address valid for every later test.
        if (server == null) {
            server = new MockWebServer();
            server.start();
            // server.url("/") ends in "/", which Retrofit requires of a base URL.
            System.setProperty("webvos3000.server", server.url("/").toString());
        }
        IpAddressDatabase database = new IpAddressDatabase(RuntimeEnvironment.getApplication());
        // Inserted before the activity is set up, so the screen lists them when it is created.
        database.addIpAddress("portal.example");
        database.addIpAddress("intranet.example:8080");
        database.close();
        controller = Robolectric.buildActivity(IPAddresses.class).setup();
        activity = controller.get();
    }

    @Test
    public void mainScreenShowsEachStoredAddress() {
        assertStored("portal.example", "intranet.example:8080");
    }

    @Test
    public void tappingARowOpensItsAddressWithHttp() {
        list().performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("intranet.example:8080", intent.getStringExtra("ip_address_url"));
        assertEquals("http://intranet.example:8080", loadedUrl(intent));
    }

    @Test
    public void signUpOpensVosUrl() {
        activity.findViewById(R.id.signUpBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.vosUrl), loadedUrl(intent));
    }

    @Test
    public void offlineTapAndSignUpOpenNothing() {
        // With the active network cleared, NetworkUtils reports false; this screen's toast has no
        // "!", unlike the add screen's.
        goOffline(activity);
        list().performItemClick(null, 1, 1);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.findViewById(R.id.signUpBtn).performClick();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteAsksAndRemovesTheAddressOnlyOnYes() {
        // No must leave both rows in place; Yes then removes row 0, "portal.example", leaving only
        // the second row.
        answerDelete(AlertDialog.BUTTON_NEGATIVE);
        assertStored("portal.example", "intranet.example:8080");
        answerDelete(AlertDialog.BUTTON_POSITIVE);
        assertStored("intranet.example:8080");
    }

    @Test
    public void editReportedAvailableIsStoredWithoutScheme() throws Exception {
        assertEquals("ip_address=https%3A%2F%2Fnew.example", edit("https://new.example", reply(1)));
        assertStored("new.example", "intranet.example:8080");
    }

    @Test
    public void editNotReportedAvailableShowsWhyAndStoresNothing() throws Exception {
        assertEquals("ip_address=http%3A%2F%2Fdown.example", edit("down.example", reply(0)));
        assertEquals("Message 0", dialogError());
        String someThingWrong = activity.getString(R.string.someThingWrong);
        edit("new.example", new MockResponse().setResponseCode(500));
        assertEquals(someThingWrong, dialogError());
        edit("new.example", new MockResponse().setBody("<html>Not JSON</html>"));
        assertEquals(someThingWrong, dialogError());
        edit("", null);
        assertEquals("Enter valid IP address / URL", ShadowToast.getTextOfLatestToast());
        assertStored("portal.example", "intranet.example:8080");
    }

    @Test
    public void addReportedAvailableIsStoredWithoutSchemeAndListed() throws Exception {
        activity.findViewById(R.id.addIpBtn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The main screen starts the add screen for a result with request code 1000.
        assertEquals(1000, started.requestCode);
        AddIpAddressActivity add = Robolectric.buildActivity(AddIpAddressActivity.class, started.intent).setup().get();
        assertEquals("ip_address=https%3A%2F%2Fadded.example", save(add, "https://added.example", reply(1)));
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen's result is handed to the main screen by hand, then the looper is idled
        // so whatever that result posts has run.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        // Exactly one fragment must exist after the reload, so reloading must not stack a second
        // list fragment.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertStored("portal.example", "intranet.example:8080", "added.example");
    }

    @Test
    public void addThatIsEmptyOrOfflineSendsAndStoresNothing() throws Exception {
        // Built without an intent; an empty field and then an offline save must both end without a
        // request, which send checks through the request count.
        AddIpAddressActivity add = Robolectric.buildActivity(AddIpAddressActivity.class).setup().get();
        save(add, "", null);
        assertEquals("Enter valid IP address / URL", ShadowToast.getTextOfLatestToast());
        goOffline(add);
        save(add, "new.example", null);
        assertEquals("No network connection!", ShadowToast.getTextOfLatestToast());
        assertStored("portal.example", "intranet.example:8080");
    }

    /**
     * For example, reply(0) gives {"status":"success","is_available":0,"message":"Message 0"}.
     */
    private static MockResponse reply(int available) {
        return new MockResponse().setBody("{\"status\":\"success\",\"is_available\":" + available
                + ",\"message\":\"Message " + available + "\"}");
    }

    private ListView list() {
        return activity.findViewById(R.id.ipsListView);
    }

    /**
     * Three views must agree, in order: the database rows, the list's count and the text of each
     * row.
     */
    private void assertStored(String... addresses) {
        IpAddressDatabase database = new IpAddressDatabase(activity);
        List<IpAddress> stored = database.getAllIpAddresses();
        database.close();
        assertEquals(addresses.length, stored.size());
        assertEquals(addresses.length, list().getCount());
        for (int i = 0; i < addresses.length; i++) {
            // Passing a null convertView makes the adapter inflate a fresh row, so text can be
            // read for rows that are not laid out.
            TextView row = list().getAdapter().getView(i, null, list()).findViewById(R.id.customTextView);
            assertEquals(addresses[i], row.getText().toString());
            assertEquals(addresses[i], stored.get(i).getAddress());
        }
    }

    /**
     * Runs LoadWebPageActivity with the intent and returns the URL its WebView last loaded, as
     * recorded by the shadow, without any network.
     */
    private String loadedUrl(Intent intent) {
        LoadWebPageActivity page = Robolectric.buildActivity(LoadWebPageActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    private static void goOffline(Activity activity) {
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    private static String dialogError() {
        // The edit dialog's error view must be visible as well as filled, or the check fails.
        TextView error = ShadowDialog.getLatestDialog().findViewById(R.id.ipErrorMessage);
        assertEquals(View.VISIBLE, error.getVisibility());
        return error.getText().toString();
    }

    private void answerDelete(int button) {
        // Calls the long-press listener on row 0 directly, opening the same dialog that holds the
        // delete and update buttons.
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.deleteBtn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", shadowOf(confirm).getTitle().toString());
        confirm.getButton(button).performClick();
        // Idling runs work that the confirm answer posts, so the later assertions see the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String edit(String address, MockResponse response) throws Exception {
        list().getOnItemLongClickListener().onItemLongClick(list(), null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.updateIpInput)).setText(address);
        return send(dialog.findViewById(R.id.updateBtn), response);
    }

    private String save(AddIpAddressActivity add, String address, MockResponse response) throws Exception {
        ((EditText) add.findViewById(R.id.addIpInput)).setText(address);
        return send(add.findViewById(R.id.saveIpBtn), response);
    }

    /** Taps the button; with a response, waits until its reply is shown and returns the form sent. */
    private static String send(View button, MockResponse response) throws Exception {
        // Counted first so that a tap without a reply can assert that no request reached the
        // server.
        int requests = server.getRequestCount();
        if (response == null) {
            button.performClick();
            assertEquals(requests, server.getRequestCount());
            return null;
        }
        server.enqueue(response);
        button.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // Waits at most 500 × 10 ms = 5 s; the reply is posted to the main looper, so it must be
        // idled for onResponse to run and dismiss the dialog.
        for (int i = 0; i < 500 && loading.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The body is the form the app posted, for example "ip_address=http%3A%2F%2Fdown.example".
        return server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
    }
}
