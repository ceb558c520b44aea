/*
 * Robolectric tests of signing in, keeping and ending the session, the main menu and the farm
 * sync. Each test runs against a local farm server started for it, unless the abmmobile.server
 * property already names a server. Because WebserviceBase swaps that property into every request
 * url, the app talks to whichever server the property names. Tests sign in through the login form
 * or by calling the Login webservice directly, then use waitUntil to let background work and the
 * main looper finish before checking the database, FarmsList and the started intents.
 */
package com.veltario.abmmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import abmapi.FarmServer;

import com.sun.net.httpserver.HttpServer;

import com.veltario.abmmobile.fragments.FarmsListDialogFragment;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.model.User;
import com.veltario.abmmobile.model.UserCredentials;
import com.veltario.abmmobile.util.Authentication;
import com.veltario.abmmobile.util.Preferences;
import com.veltario.abmmobile.util.database.Cow;
import com.veltario.abmmobile.util.database.Farm;
import com.veltario.abmmobile.util.database.FarmProductionStatistics;
import com.veltario.abmmobile.util.webservice.Login;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import java.util.concurrent.atomic.AtomicReference;

/** Log in, stay signed in and log out, the main menu, and the farm sync. */
public class AccountTest extends AppTest {

    /**
     * The same toast is expected for a rejected password and for an empty field.
     */
    private static final String CREDENTIALS_ERROR = "Error: Verifique sus credenciales.";

    /**
     * Stays null when an outside server is in use, and then this class neither starts nor stops
     * one.
     */
    private FarmServer server;

    @Before
    public void startFarmServer() throws Exception {
        // a stand-in started by hand (-Dabmmobile.server=...) serves instead, as in the README
        if (System.getProperty("abmmobile.server") == null) {
            server = FarmServer.start("stubs/abm-api/data.json");
            System.setProperty("abmmobile.server", server.url());
        }
    }

    @After
    public void stopFarmServer() {
        if (server != null) {
            // The property is cleared before the server stops, so the next test's @Before sees no
            // property and starts its own server instead of reusing this address.
            System.clearProperty("abmmobile.server");
            server.stop();
        }
    }

    /**
     * Fills in the login form and clicks the button; it returns the same activity so calls can be
     * chained.
     */
    private Activity logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.login_username_EditText)).setText(user);
        ((EditText) login.findViewById(R.id.login_password_EditText)).setText(password);
        ((Button) login.findViewById(R.id.login_login_Button)).performClick();
        return login;
    }

    /**
     * Signs in without the form: the Login webservice runs directly, its callback's first datum is
     * the User, and that user is stored through Authentication.
     */
    private void signInThroughServer() throws Exception {
        AtomicReference<User> user = new AtomicReference<>();
        UserCredentials credentials = new UserCredentials();
        credentials.email_address = "demo@farm.example";
        credentials.password = "ordeno2026";
        // The request is given a freshly launched LoginActivity, and the AtomicReference lets the
        // lambda pass the user back out to the test.
        new Login(launch(LoginActivity.class, null), data -> user.set((User) data[0])).processRequest(credentials);
        // waitUntil idles the main looper between checks, so a callback posted there gets
        // delivered; the test fails after 20 seconds.
        waitUntil(() -> user.get() != null);
        Authentication.authenticateUser(context, user.get());
    }

    @Test
    public void logInOpensTheMainScreenAndKeepsTheUser() throws Exception {
        Activity login = launch(LoginActivity.class, null);
        assertNotNull(login.findViewById(R.id.login_username_EditText));
        assertNotNull(login.findViewById(R.id.login_password_EditText));

        logIn(login, "demo@farm.example", "ordeno2026");
        // The login screen finishes itself only once sign-in succeeds, so waiting for that first
        // makes the checks on the started intent and on the stored session meaningful.
        waitUntil(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Authentication.isAutheticatedUser(context));
        // The session is kept in preferences under abmmobile.usersession, and the stored text
        // includes the email.
        assertTrue(Preferences.getString(context, "abmmobile.usersession").contains("demo@farm.example"));
    }

    @Test
    public void logInRefusesWrongOrMissingCredentialsAndNeedsANetwork() throws Exception {
        Activity login = logIn(launch(LoginActivity.class, null), "demo@farm.example", "wrong");
        // A wrong password does reach the server, so the refusal toast appears only after the
        // background work, which is why this step waits.
        waitUntil(() -> CREDENTIALS_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Authentication.isAutheticatedUser(context));

        // Clearing the toasts means the next assertion can only see the toast from the empty
        // password.
        ShadowToast.reset();
        logIn(login, "demo@farm.example", "");
        // no request: the toast is there before any background work could answer
        assertEquals(CREDENTIALS_ERROR, ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the form shows the no-internet toast at once and neither finishes
        // nor stores a user.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        logIn(login, "demo@farm.example", "ordeno2026");
        assertEquals(login.getString(R.string.no_nternet), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(Authentication.isAutheticatedUser(context));
    }

    @Test
    public void aStoredUserSkipsTheLoginAndLogOutForgetsIt() throws Exception {
        signInThroughServer();
        resetProcessState(); // a new process: only the stored user is left
        // The network is taken away so that skipping the login on launch cannot rely on a server
        // call.
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        Activity login = launch(LoginActivity.class, null);
        // LoginActivity finishes inside its own onCreate when a user is stored.
        assertTrue(login.isFinishing());
        // follow launches the activity that LoginActivity started, which must be MainActivity
        // here.
        Activity main = follow(login);
        assertTrue(main instanceof MainActivity);

        // Item id 2 is MainActivity's logout item.
        shadowOf(main).clickMenuItem(2);
        assertFalse(Authentication.isAutheticatedUser(context));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMainMenuOpensTheCowListDashboardAndInventory() {
        // Launched without signing in; the buttons are checked only for the activities they start.
        MainActivity main = launch(MainActivity.class, null);
        assertEquals("1.0", ((TextView) main.findViewById(R.id.version_TextView)).getText().toString());

        int[] buttons = {R.id.cow_list_button, R.id.dashboard_button, R.id.cow_inventory_button};
        Class<?>[] screens = {CowListActivity.class, DashboardActivity.class, InventoryActivity.class};
        // The buttons are clicked in turn on the same screen; getNextStartedActivity takes one
        // started intent off the queue on each call, so each assertion sees the intent from its
        // own click.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theMainScreenSyncsTheFarmsAndAPickedFarm() throws Exception {
        signInThroughServer();
        MainActivity main = launch(MainActivity.class, null);

        AtomicReference<DialogFragment> dialog = new AtomicReference<>();
        // The loop waits until the main screen has added the fragment under the farms_list tag and
        // that fragment has built its dialog.
        waitUntil(() -> {
            dialog.set((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("farms_list"));
            return dialog.get() != null && dialog.get().getDialog() != null;
        });
        Farm farmDB = new Farm(context);
        // The database and the in-memory FarmsList both hold the server's two farms.
        assertEquals(2, farmDB.getFarms().size());
        assertEquals(2, FarmsList.get(context).getFarms().size());

        ListView farms = (ListView) shadowOf((AlertDialog) dialog.get().getDialog()).getView();
        assertEquals("La Esperanza", ((com.veltario.abmmobile.model.Farm) farms.getAdapter().getItem(0)).farm_name);
        // Picking the first farm, La Esperanza with pk 101, starts its sync.
        shadowOf(farms).performItemClick(0);

        Cow cowDB = new Cow(context);
        // The sync counts as done once farm 101 is marked synced and its five animals are stored.
        waitUntil(() -> farmDB.getFarm(101).is_sync && cowDB.getCows(101).size() == 5);
        assertEquals("La Esperanza", main.getTitle().toString());
        assertEquals(101, FarmsList.get(context).getDefault().farm_pk);
        // Only the picked farm is synced; farm 102 stays unsynced.
        assertFalse(farmDB.getFarm(102).is_sync);

        // all three pages of animals, with their events, lactations and yields
        assertEquals(3, cowDB.getEvents("1001").size()); // the past ones
        // Cow 1001's first lactation holds four yields.
        assertEquals(4, cowDB.getYields(cowDB.getCalvingMilkYields("1001").get(0).id).size());
        assertEquals(2, cowDB.getCalvingMilkYields("1002").size());
        FarmProductionStatistics statistics = new FarmProductionStatistics(context);
        // The statistics get a wait of their own, separate from the animal condition above.
        waitUntil(() -> statistics.getFarmProductionStatistics(101).size() == 5);
    }

    /** Picks the stored farm from a new main screen and waits for its sync to end. */
    private void syncTheStoredFarm() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // A new FarmsListDialogFragment is shown directly under the farms_list tag on the fresh
        // main screen.
        FarmsListDialogFragment dialog = new FarmsListDialogFragment();
        dialog.show(main.getSupportFragmentManager(), "farms_list");
        // Idling the main looper lets the fragment create its AlertDialog before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((ListView) shadowOf((AlertDialog) dialog.getDialog()).getView()).performItemClick(0);
        // The wait ends when every dialog Robolectric has recorded as shown is closed again.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void aFailedFarmSyncKeepsTheStoredHerdAndStatistics() throws Exception {
        signInThroughServer();
        createFarm();
        // One sample taken 30 days ago: 41 animals, an average of 172.5 lactation days and 26.44
        // kg of milk on average.
        createStatistics(new double[]{-30, 41, 172.5, 26.44});
        // A one-element array, so the handler lambda reads whatever body the loop sets later.
        String[] animals = {"<html>Error</html>"};
        // Port 0 lets the system pick a free port; every path gets status 200, so each failure
        // comes from the body and not from the status code.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Paths containing FarmAnimals get the current animals[0], and every other path gets
            // an HTML error page.
            byte[] body = (exchange.getRequestURI().getPath().contains("FarmAnimals") ? animals[0] : "<html>Error</html>").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // This replaces the address set in @Before; stopFarmServer still clears the property
        // afterwards if this class started a server.
        System.setProperty("abmmobile.server", "http://127.0.0.1:" + failing.getAddress().getPort());

        // an error page, then a page of animals that are no herd, then no server at all
        Cow cowDB = new Cow(context);
        FarmProductionStatistics statistics = new FarmProductionStatistics(context);
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt == 1) {
                // The animal's NLactation is text here, where the herd JSON in createFarm gives a
                // number.
                animals[0] = "{\"EOF\":true,\"Offset\":0,\"FarmAnimals\":[{\"DisplayId\":\"9\",\"NLactation\":\"dos\"}]}";
            } else if (attempt == 2) {
                // stop(0) closes the server at once, so the next requests cannot connect and
                // retrieveStreamPost returns null.
                failing.stop(0);
            }
            syncTheStoredFarm();
            // After every attempt, the four cows from createFarm and the single sample from
            // createStatistics are still stored.
            assertEquals(4, cowDB.getCows(FARM_PK).size());
            assertEquals(1, statistics.getFarmProductionStatistics(FARM_PK).size());
        }
    }

    @Test
    public void offlineTheFarmsComeFromTheDatabase() throws Exception {
        createFarm();
        // The farm remains in the database, but resetProcessState drops the FarmsList singleton
        // that createFarm filled.
        resetProcessState();
        // An empty User is stored as the signed-in user.
        Authentication.authenticateUser(context, new User());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no network, launching the main screen has to rebuild FarmsList, including its
        // default farm, from the database.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch(MainActivity.class, null);
        assertEquals("La Esperanza", FarmsList.get(context).getFarms().get(0).farm_name);
        assertEquals(FARM_PK, FarmsList.get(context).getDefault().farm_pk);
    }
}
