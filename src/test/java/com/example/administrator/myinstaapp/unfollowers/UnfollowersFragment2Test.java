/*
 * Drives the real screen against a local ApiServer: each test builds accounts, opens ActivityHome
 * through ScreenDriver, waits for the scan, then checks rows, counters, toasts and the server's
 * lists. The server's lists are read or edited under its monitor because it answers requests while
 * holding it. tearDown undoes the JVM-wide state that tests change.
 */
package com.example.administrator.myinstaapp.unfollowers;

import static com.example.administrator.myinstaapp.ScreenDriver.open;
import static com.example.administrator.myinstaapp.ScreenDriver.rows;
import static com.example.administrator.myinstaapp.ScreenDriver.waitForScan;
import static com.example.administrator.myinstaapp.ScreenDriver.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.myinstaapp.ActivityHome;
import com.example.administrator.myinstaapp.Pojo.FollowUserDataType;
import com.example.administrator.myinstaapp.utils.AdPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiServer;
import billing.BillingService;
import follow.unfollow.R;

@RunWith(RobolectricTestRunner.class)
public class UnfollowersFragment2Test {

    private ApiServer server;
    private ActivityHome activity;

    /**
     * amy, cat and eve don't follow back; bob is on two pages; the fixed id is never listed. Pages
     * of two make four following pages and three followers pages.
     */
    private ActivityHome start(int unfollowLimit, String... followers) throws Exception {
        server = new ApiServer(accounts(followers), 2, unfollowLimit);
        activity = open(server);
        waitForScan(activity);
        return activity;
    }

    private ApiServer.Accounts accounts(String... followers) {
        ApiServer.Accounts accounts = new ApiServer.Accounts();
        accounts.token = "token-1";
        // Ids equal names, so followed() can look accounts up by the names the rows show.
        for (String name : asList("amy", "bob", "cat", "dan", "eve", "3687519097", "fay", "bob")) {
            accounts.following.add(new ApiServer.Account(name, name));
        }
        for (String name : followers) {
            accounts.followers.add(new ApiServer.Account(name, name));
        }
        return accounts;
    }

    private ActivityHome start(int unfollowLimit) throws Exception {
        // These followers leave amy, cat and eve without a follow back; hal and ian follow without
        // being followed.
        return start(unfollowLimit, "bob", "dan", "fay", "hal", "ian");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mass_unfollow_enabled");
        BillingService.setPaid(false);
    }

    private List<String> sortedRows() {
        List<String> names = new ArrayList<String>(rows(activity));
        Collections.sort(names);
        return names;
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private ListView list() {
        return activity.findViewById(R.id.listUser);
    }

    private void clickUnfollow(String name) {
        ListView list = list();
        int position = rows(activity).indexOf(name);
        // getView with no recycled view inflates a fresh row whose button gets the same position
        // tag and listener as the one on screen.
        list.getAdapter().getView(position, null, list).findViewById(R.id.btn_row_unfollow).performClick();
    }

    private void tapRow(String name) {
        ListView list = list();
        int position = rows(activity).indexOf(name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private UnfollowersFragment2 fragment() {
        return (UnfollowersFragment2) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private boolean followed(String id) {
        // handle holds this monitor while it removes unfollowed accounts, so reading the list
        // takes the same lock.
        synchronized (server) {
            for (ApiServer.Account account : server.accounts.following) {
                if (account.id.equals(id)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Test
    public void scanListsTheFollowedAccountsThatDoNotFollowBackOnce() throws Exception {
        start(10);
        // Eight following entries go out, yet the counter expects 7.
        assertEquals(asList("amy", "cat", "eve"), sortedRows());
        assertEquals("7 following scanned.", text(R.id.no_users_test).getText().toString());
        assertEquals("5 followers scanned.", text(R.id.no_users_test1).getText().toString());

        // A rotation keeps the retained screen's result and starts no second scan.
        UnfollowersFragment2 fragment = fragment();
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        activity = (ActivityHome) fragment.getActivity();
        waitForScan(activity);
        assertEquals(asList("amy", "cat", "eve"), sortedRows());
    }

    @Test
    public void aPageRequestThatFailsStillEndsTheScan() throws Exception {
        // The first pages wait on the stand-in until every later request goes to a closed port.
        ApiServer closed = new ApiServer(new ApiServer.Accounts(), 2, 0);
        closed.stop();
        server = new ApiServer(accounts("bob", "dan", "fay", "hal", "ian"), 2, 10);
        // handle is synchronized on the server, so holding its monitor keeps every answer back
        // until api.base points at the closed port.
        synchronized (server) {
            activity = open(server);
            System.setProperty("api.base", closed.baseUrl());
        }
        waitForScan(activity);
        // The scan must still finish, hiding the progress bar, and show the network toast.
        assertEquals("Check Network Connection", ShadowToast.getTextOfLatestToast());

        // The first pages fail too on a pull to refresh.
        fragment().onRefresh();
        // idleFor advances the main looper's clock by a second, so messages posted with a delay
        // also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForScan(activity);
    }

    @Test
    public void offlineTheFollowingCounterAsksForTheNetwork() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, NetworkUtil.isOnline returns false; the counter is checked
        // right after open, without waiting for a scan.
        shadowOf(manager).setActiveNetworkInfo(null);
        server = new ApiServer(new ApiServer.Accounts(), 2, 10);
        activity = open(server);
        assertEquals("Check Network Connection", text(R.id.no_users_test).getText().toString());
    }

    @Test
    public void unfollowButtonRemovesTheRowAndTheAccount() throws Exception {
        start(10);
        clickUnfollow("amy");
        // The row goes at once, before the server has answered; waitUntil then waits for the
        // account to leave the server's list.
        assertEquals(asList("cat", "eve"), sortedRows());
        waitUntil(() -> !followed("amy"));
        assertTrue(followed("cat"));
    }

    @Test
    public void failedUnfollowRestoresTheRows() throws Exception {
        // A limit of 0 makes the server refuse every unfollow with 429.
        start(0);
        clickUnfollow("amy");
        // As with a successful unfollow, the row goes before any answer; the refusal then has to
        // bring it back along with the limit toast.
        assertEquals(asList("cat", "eve"), sortedRows());
        waitUntil(() -> rows(activity).size() == 3);
        assertEquals(asList("amy", "cat", "eve"), sortedRows());
        assertEquals("Instagram API limit reached. Try again after one hour.", ShadowToast.getTextOfLatestToast());
        assertTrue(followed("amy"));

        // An unfollow that fails on the network restores the rows as well.
        server.stop();
        clickUnfollow("cat");
        waitUntil(() -> rows(activity).size() == 3);
        assertEquals("Check Network Connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void batchUnfollowsTheSelectionAndCancelDoesNotBringItBack() throws Exception {
        // Set before start, since the test expects it to let row taps select; tearDown clears it.
        System.setProperty("mass_unfollow_enabled", "1");
        start(10);
        View bar = activity.findViewById(R.id.mass_unfollow_layout);
        tapRow("cat");
        tapRow("eve");
        // While rows are selected, the test expects the batch bar shown and the ad layout gone.
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_layout).getVisibility());
        activity.findViewById(R.id.btn_unfollow).performClick();
        // Both selected rows leave the list at once, before the server answers.
        assertEquals(asList("amy"), rows(activity));
        waitUntil(() -> !followed("cat") && !followed("eve"));
        // Keeps the main looper running for 300 ms of real time, so what the batch's answers post
        // is handled before the next tap.
        long answered = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > answered);

        tapRow("amy");
        // Cancel must clear the selection and hide the bar without unfollowing amy or bringing
        // back cat and eve.
        activity.findViewById(R.id.btn_cancel).performClick();
        assertEquals(asList("amy"), rows(activity));
        assertFalse(((FollowUserDataType) list().getAdapter().getItem(0)).isSelected);
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(followed("amy"));
    }

    @Test
    public void withoutTheRemoteSettingRowTapsSelectNothing() throws Exception {
        start(10);
        // Without mass_unfollow_enabled, a tap must leave isSelected false and the bar hidden.
        tapRow("cat");
        assertFalse(((FollowUserDataType) list().getAdapter().getItem(rows(activity).indexOf("cat"))).isSelected);
        assertEquals(View.GONE, activity.findViewById(R.id.mass_unfollow_layout).getVisibility());
    }

    @Test
    public void pullToRefreshScansAgain() throws Exception {
        start(10);
        // The lists are edited under the server's monitor, the lock handle holds while it pages
        // them.
        synchronized (server) {
            server.accounts.following.add(new ApiServer.Account("joe", "joe"));
            server.accounts.followers.add(new ApiServer.Account("amy", "amy"));
        }
        fragment().onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitForScan(activity);
        // On the rescan amy now follows back and joe, newly followed, does not, so the rows become
        // cat, eve and joe.
        assertEquals(asList("cat", "eve", "joe"), sortedRows());
    }

    @Test
    public void hurrayTextOpensTheStorePage() throws Exception {
        // Every followed name is also a follower here, so the test expects the following counter
        // to begin with Hurray!
        start(10, "amy", "bob", "cat", "dan", "eve", "fay");
        TextView hurray = text(R.id.no_users_test);
        assertTrue(hurray.getText().toString().startsWith("Hurray!"));
        hurray.performClick();
        assertEquals("market://details?id=follow.unfollow",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void donationIsRefusedUnpaidAndSwitchesAdsOffWhenPaid() throws Exception {
        start(10);
        shadowOf(activity).clickMenuItem(R.id.menuDonate);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No donation was made.", ShadowToast.getTextOfLatestToast());
        assertFalse(AdPrefs.getInstance(activity).isAdsDisabled());

        // setPaid is static, which is why tearDown sets it back to false.
        BillingService.setPaid(true);
        shadowOf(activity).clickMenuItem(R.id.menuDonate);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdPrefs.getInstance(activity).isAdsDisabled());
    }

    @Test
    public void interstitialShowsAfterAnUnfollowRunAtMostOncePerFrequency() throws Exception {
        long started = System.currentTimeMillis() / 1000;
        start(10);
        assertEquals("Ad", text(R.id.adView).getText().toString());
        AdPrefs prefs = AdPrefs.getInstance(activity);
        long firstAdTime = Long.parseLong(prefs.getLastAdTime());
        // The test expects the time stored during the scan to lie 100 seconds behind the clock,
        // between started minus 100 and now minus 100.
        assertTrue(firstAdTime >= started - 100 && firstAdTime <= System.currentTimeMillis() / 1000 - 100);
        // Waits until the clock is more than 100 seconds past that stored time, so that the next
        // unfollow may show an ad.
        waitUntil(() -> System.currentTimeMillis() / 1000 > firstAdTime + 100);
        clickUnfollow("amy");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        // The ad dialog shows after the unfollow, and a newer time replaces the first.
        assertTrue(Long.parseLong(prefs.getLastAdTime()) > firstAdTime + 100);
        ad.dismiss();

        clickUnfollow("cat");
        shadowOf(Looper.getMainLooper()).idle();
        // A second unfollow soon after shows no new dialog, so the latest one is still the
        // dismissed ad.
        assertSame(ad, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void withAdsDisabledNoAdLoads() throws Exception {
        AdPrefs prefs = AdPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAdsDisabled(true);
        prefs.setLastAdTime("1");
        start(10);
        // With ads off the ad view stays empty, no dialog appears and the stored time keeps its
        // value.
        assertEquals("", text(R.id.adView).getText().toString());
        clickUnfollow("amy");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1", prefs.getLastAdTime());
    }
}
