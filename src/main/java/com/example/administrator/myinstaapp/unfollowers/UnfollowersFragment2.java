/*
 * Finds the accounts the user follows that do not follow back, lists them, and lets the user
 * unfollow them one at a time or as a batch. When the view is created, two independent chains of
 * paged requests fill followingMap and followersMap, each keyed by user id. A chain ends on its
 * last page, on an error or on a failed call, and then sets its done flag. Whichever chain ends
 * second starts a background thread that takes the difference of the two key sets, passes each
 * result to addUser, and hands display back to the UI thread. users is the list the adapter shows,
 * and it shrinks as unfollow requests go out, while allUsers keeps the result so that refreshList
 * can restore rows; selectedIds is a queue of ids to unfollow that unfollowNext and unfollowUser
 * drain from the front.
 */
package com.example.administrator.myinstaapp.unfollowers;

import okhttp3.ResponseBody;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.example.administrator.myinstaapp.ActivityHome;
import com.example.administrator.myinstaapp.AnalyticsApplication;
import com.example.administrator.myinstaapp.DonateHelper;
import com.example.administrator.myinstaapp.NetworkUtil;
import com.example.administrator.myinstaapp.Pojo.FollowUserData;
import com.example.administrator.myinstaapp.Pojo.FollowUserDataType;
import com.example.administrator.myinstaapp.Services.ServiceManager;
import com.example.administrator.myinstaapp.UserListAdapter;
import com.example.administrator.myinstaapp.utils.AdPrefs;
import com.example.administrator.myinstaapp.utils.DebugLog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import follow.unfollow.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnfollowersFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Rows shown by the adapter. showUsers hands this same list to UserListAdapter, so removing
     * entries and then calling notifyDataSetChanged updates the screen. It stays null until
     * addUser adds the first result.
     */
    ArrayList<FollowUserDataType> users;

    private View progressView;
    Button unfollowButton, cancelButton;
    View massUnfollowLayout, adLayout;

    private ProgressDialog progressDialog;
    /**
     * Puts the token into the arguments under AUTH_TOKEN, where onCreate reads it back.
     */
    public static Fragment newInstance(String data) {
        Fragment fragment = new UnfollowersFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("AUTH_TOKEN", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    String authToken;
    private ListView userList ;
    UserListAdapter userAdapter;
    boolean initialized ;
    /**
     * Each done flag is set when its chain stops, on its last page or on any error. onCreateView
     * also needs both flags set before it shows the result in a rebuilt view.
     */
    boolean followingDone;
    boolean followersDone;
    AdPrefs adPrefs;
    TextView followingCountText, followersCountText;
    /**
     * Queue of ids waiting to be unfollowed. SelectItemListener appends ids and removes them by
     * value, while unfollowUser drops index 0 and unfollowNext reads index 0.
     */
    ArrayList<String> selectedIds;
    InterstitialAd interstitialAd;



    View.OnClickListener unfollowListener;
    private Context context;
    /**
     * Keyed by user id, so an account returned on two pages is stored once.
     */
    private Map<String, FollowUserDataType> followersMap;
    private Map<String, FollowUserDataType> followingMap;
    private Map<String, FollowUserDataType> pendingMap;
    private ArrayList<FollowUserDataType> allUsers;
    /**
     * Thread running NonFollowersRunnable; it is null until a comparison has been started.
     */
    private Thread scanThread ;
    Handler handler;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Row that the next unfollow request is for. unfollowUser removes it from users, and
     * UnfollowCallback copies it when it is constructed.
     */
    FollowUserDataType pendingUser;
    /**
     * Counts calls to loadFollowing that actually sent a request; onCreateView treats 0 as no scan
     * started yet.
     */
    private int scanCount = 0;
    DonateHelper donationManager;
    private AdView adView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        donationManager = new DonateHelper((ActivityHome)context);
        donationManager.initialize();

        AppBrain.init(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Wait...");
        MobileAds.initialize(context, getResources().getString(R.string.banner_ad_unit_id));
        adPrefs = AdPrefs.getInstance(context);

        // On the first run no last ad time is stored, so it is set frequency seconds in the past
        // and the first check in maybeShowInterstitial passes right away. For example, at ts 1000
        // with frequency 100 it stores "900", and any check at 1001 or later loads an ad.
        if(adPrefs.getLastAdTime().equals("")) {
            Long ts = (System.currentTimeMillis()/1000);

            // Default of 100 seconds. It is kept when the setting is missing or is not a whole
            // number, because parseInt then throws and the catch ignores it.
            int frequency = 100;
            try{
                 frequency = Integer.parseInt(AppBrain.getSettings().get("ad_frequency_seconds"));
            } catch (Exception e ) {

            }
            String lastAdTime = Long.valueOf(ts - frequency).toString();
            adPrefs.setLastAdTime(lastAdTime);

        }

        AppBrain.init(this.context);
        initialized = true;
        // The selection queue and the maps are created here, before onCreateView starts the scan
        // that fills them.
        selectedIds = new ArrayList<String>();
        followingMap = new HashMap<String, FollowUserDataType>();
        followersMap = new HashMap<String, FollowUserDataType>();
        pendingMap = new HashMap<String, FollowUserDataType>();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it users, allUsers, the done flags and scanCount, when the
        // activity is recreated; only the views are rebuilt.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // A token in the arguments wins over one in saved state, because it is read second.
        if (savedInstanceState != null) {
            authToken = savedInstanceState.getString("AUTH_TOKEN");
        }
        if(getArguments() != null) {
            authToken = getArguments().getString("AUTH_TOKEN");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_unfollowers, container, false);
        adView = v.findViewById(R.id.adView);
        massUnfollowLayout = v.findViewById(R.id.mass_unfollow_layout);
        adLayout = v.findViewById(R.id.ad_layout);
        unfollowButton = v.findViewById(R.id.btn_unfollow);
        cancelButton = v.findViewById(R.id.btn_cancel);
        followingCountText = v.findViewById(R.id.no_users_test);
        followersCountText = v.findViewById(R.id.no_users_test1);

        unfollowButton.setOnClickListener(new MassUnfollowClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));

        userList = v.findViewById(R.id.listUser);
        progressView = v.findViewById(R.id.pBar);
        // Rows can only be selected, and so the mass-unfollow bar can only appear, when the remote
        // setting mass_unfollow_enabled is exactly "1"; a missing setting leaves rows
        // unselectable.
        if (!(AppBrain.getSettings().get("mass_unfollow_enabled") == null) && AppBrain.getSettings().get("mass_unfollow_enabled").equals("1")) {
            userList.setOnItemClickListener(new SelectItemListener(this));
        }
        // The banner is only requested when ads are not disabled in AdPrefs.
        if (!adPrefs.isAdsDisabled()) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("602AFA6E5A63E17A1F17380CCC2B1F43")
                    .build();
            adView.loadAd(adRequest);
        }
        // One listener is shared by every row; showUsers passes it to the adapter.
        unfollowListener = new UnfollowButtonListener2(this);
        handler = new ScanHandler(this);
        swipeRefresh = v.findViewById(R.id.swipe_view);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));
        swipeRefresh.setDistanceToTriggerSync(20);
        analyticsTracker = ((AnalyticsApplication)((ActivityHome)context).getApplication()).getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
        analyticsTracker.setScreenName("Users Page");
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        analyticsTracker.send(new HitBuilders.ScreenViewBuilder().set("UsersPage", "Users Page").build());
        // Both chains start here at the same time. Their order does not matter, because only the
        // one that finishes last starts the comparison. A retained instance keeps its scan across
        // a rotation, so a new view only shows a finished result.
        if (scanCount == 0) {
            loadFollowing();
            loadFollowersList();
        } else if (followingDone && followersDone) {
            showUsers();
        }
        DebugLog.log("isAdsDisabled", String.valueOf(adPrefs.isAdsDisabled()));

        return v;
    }


    /**
     * Fetches the followers page after cursor and first shows how many have been stored so far.
     * FollowersPageCallback then stores that page and requests the next one.
     */
    private void loadFollowersPage(String cursor) {
        progressView.setVisibility(View.VISIBLE);
        followersCountText.setVisibility(View.VISIBLE);
        followersCountText.setText( followersMap.size() + " followers scanned.");
        Call<FollowUserData> call = ServiceManager.createService()
                .getUsersFromNextUrlFollowedBy(authToken, cursor, "200");
        call.enqueue(new FollowersPageCallback());
    }

    /**
     * Same as loadFollowersPage, but for the following list; FollowingPageCallback stores each
     * page and continues the chain.
     */
    private void loadFollowingPage(String cursor) {
        progressView.setVisibility(View.VISIBLE);
        followingCountText.setVisibility(View.VISIBLE);
        followingCountText.setText( followingMap.size() + " following scanned.");
        Call<FollowUserData> call = ServiceManager.createService()
                .getUsersFromNextUrl(authToken, cursor, "200");
        call.enqueue(new FollowingPageCallback());
    }

    /**
     * Creates and loads a new interstitial each time it is called; what happens once it loads is
     * left to InterstitialAdListener.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("BF0531C377D8BA228FC5D80C50D0AD47")
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new InterstitialAdListener(this));

    }
    /**
     * Takes pendingUser off the screen, dequeues the front id, sends the unfollow for userId, and
     * moves straight on to the next queued id without waiting for the answer. A batch of n ids
     * therefore sends n requests back to back, through n nested calls of unfollowUser and
     * unfollowNext. Offline, nothing is removed or sent, and the queue is left as it is.
     */
    final void unfollowUser(String userId){
        if (NetworkUtil.isOnline(context)) {
            if (users.size() > 0) {
                // Removed by object through List.remove(Object), not by index. The row is gone
                // before the server answers; UnfollowCallback calls refreshList when the request
                // does not succeed.
                users.remove(pendingUser);
            }
            if (selectedIds.size() > 0) {
                selectedIds.remove(0);
            }
            userAdapter.notifyDataSetChanged();
            Call<ResponseBody> call = ServiceManager.createService()
                    .unfollow(userId, authToken, "unfollow");
            call.enqueue(new UnfollowCallback());
            // Continues the batch at once; when the queue is empty this ends in finishUnfollowing.
            unfollowNext();
        } else {
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear search of users for the row with this id.
     */
    private int indexOfUser(String userId) {
        for (int index = 0; index< users.size(); index ++) {
            if (userId.equals(users.get(index).id)){
                return index;
            }
        }
        return  0;
    }

    /**
     * Starts the following chain with its first page; scanCount is raised only when that request
     * is actually sent.
     */
    final void loadFollowing() {
        if (NetworkUtil.isOnline(context)) {
            progressView.setVisibility(View.VISIBLE);
            followingCountText.setVisibility(View.VISIBLE);
            followingCountText.setText("Loading...");
            scanCount++;
            Call<FollowUserData> call = ServiceManager.createService()
                    .getFollows(authToken, "200");
            call.enqueue(new FollowingFirstPageCallback());
        } else {
            followingCountText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            followingCountText.setText("Check Network Connection");
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the followers chain. It shows no offline message, leaving that to loadFollowing,
     * which onCreateView calls just before it.
     */
    final void loadFollowersList() {
        if (NetworkUtil.isOnline(context)) {
            Call<FollowUserData> call = ServiceManager.createService()
                    .getFollowedBy(authToken, "200");
            call.enqueue(new FollowersScanCallback());
        }
    }

    /**
     * Builds a new adapter over the users list itself, not a copy, so later edits followed by
     * notifyDataSetChanged redraw the rows. With no result, the count text becomes a rate prompt
     * instead.
     */
    final void showUsers() {
        progressView.setVisibility(View.GONE);
        if (users == null || users.size() <= 0) {

            followingCountText.setText("Hurray! No users who do not unfollow you. Please rate us 5 stars by clicking here.");
            followingCountText.setOnClickListener(new RateClickListener(this));
            followingCountText.setVisibility(View.VISIBLE);
            followersCountText.setVisibility(View.GONE);
        } else {
            userAdapter = new UserListAdapter(context, users, unfollowListener);
            userList.setAdapter(userAdapter);
            followingCountText.setVisibility(View.GONE);
            followersCountText.setVisibility(View.GONE);
        }

    }

    /**
     * Loads an interstitial only once more than frequency seconds have passed since the stored
     * last ad time. With a last time of 900 and a frequency of 100, a check at 1000 does nothing
     * because compareTo returns 0, and a check at 1001 loads the ad.
     */
    private void maybeShowInterstitial() {
        Long now = System.currentTimeMillis()/1000;
        Long lastAdTime = Long.parseLong(adPrefs.getLastAdTime());
        int frequency = 100;
        try{
             frequency = Integer.parseInt(AppBrain.getSettings().get("ad_frequency_seconds"));
        } catch (Exception e ) {

        }
        DebugLog.log("temp" , String.valueOf(frequency));
        if(now.compareTo(lastAdTime + frequency) > 0 ) {
            loadInterstitialAd();
        }

    }

    /**
     * Next step of a batch: it takes the front id, clears that row's check mark, makes the row
     * pendingUser and unfollows it. With the queue empty it ends the batch instead. Offline, it
     * stops with a toast and leaves the queue as it is.
     */
    final void unfollowNext() {
        if (NetworkUtil.isOnline(context)) {
            if (selectedIds.size() > 0) {
                int index  = indexOfUser(selectedIds.get(0));
                users.get(index).isSelected = false;
                pendingUser = users.get(index);
                unfollowUser(pendingUser.id);
            } else {
                finishUnfollowing();
            }
        } else {
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached from unfollowNext once the queue is empty, after single unfollows as well as
     * batches. The interstitial check runs only when ads are enabled.
     */
    private void finishUnfollowing() {
        selectedIds.clear();
        progressView.setVisibility(View.GONE);
        userAdapter.notifyDataSetChanged();
        if (users.size() == 0) {
            followingCountText.setVisibility(View.VISIBLE);
            followersCountText.setVisibility(View.GONE);
            followingCountText.setText("Hurray! No users who do not unfollow you. Please rate us 5 stars by clicking here.");
            followingCountText.setOnClickListener(new RateClickListener(this));
        } else {
            followingCountText.setVisibility(View.GONE);
            followersCountText.setVisibility(View.GONE);

        }
        if (adPrefs.isAdsDisabled()) {
        } else {
            maybeShowInterstitial();
        }

    }

    /**
     * Resets the list to the full result: every row in allUsers comes back unselected and the
     * queue is emptied. Rows whose unfollow succeeded stay gone, because UnfollowCallback removes
     * them from allUsers. Rows whose request failed or has not yet been answered come back.
     */
    final void refreshList() {
        DebugLog.log("ClearMid", users.size() + "--");
        users.clear();
        userAdapter.notifyDataSetChanged();
        // users and allUsers hold the same objects, so flags set through users are cleared here
        // too.
        for (FollowUserDataType user : allUsers) {
            user.isSelected = false;
        }
        users.addAll(allUsers);
        userAdapter.notifyDataSetChanged();
        selectedIds.clear();
        massUnfollowLayout.setVisibility(View.GONE);
        if (users.size() == 0) {
            followingCountText.setVisibility(View.VISIBLE);
            followersCountText.setVisibility(View.GONE);
            followingCountText.setText("Hurray! No users who do not unfollow you. Please rate us 5 stars by clicking here.");
            followingCountText.setOnClickListener(new RateClickListener(this));
        } else {
            followingCountText.setVisibility(View.GONE);
            followersCountText.setVisibility(View.GONE);
        }
        if (adPrefs.isAdsDisabled()) {
        } else {
            // Putting the ad area back matches SelectItemListener, which hides it while rows are
            // selected.
            adLayout.setVisibility(View.VISIBLE);
        }
    }




    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }





    final void openStorePage() {
        final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Waits one second before RefreshRunnable shows the spinner and sends the handler its
        // message.
        swipeRefresh.postDelayed(new RefreshRunnable(this), 1000);
    }

    /**
     * Appends a result to both lists. It creates them together on first use, so allUsers exists
     * whenever users does. One fixed id is skipped.
     */
    public void addUser(FollowUserDataType user){

        if (users == null) {
            users = new ArrayList<FollowUserDataType>();
            allUsers = new ArrayList<FollowUserDataType>();
        }
        if (!user.id.equals("3687519097")) {
            allUsers.add(user);
            users.add(user);
        }
    }

    /**
     * Clears the scan maps and the queue and stores "1" as the last ad time, so that the next
     * maybeShowInterstitial check passes; with a frequency of 100, any time after second 101
     * passes.
     */
    public void reset() {
        followingMap.clear();
        followersMap.clear();
        pendingMap.clear();
        selectedIds.clear();
        adPrefs.setLastAdTime("1");
    }
    /**
     * Does nothing before the first result has been added, since both lists are created together
     * in addUser.
     */
    public  void clearUsers() {
        if (users != null) {
            users.clear();
            allUsers.clear();
            userAdapter.notifyDataSetChanged();
        }
    }


    // Collects the followed users that are not among the followers.
    class NonFollowersRunnable implements Runnable {

        @Override
        public void run() {
            // The result is following minus the intersection of following and followers, which is
            // simply following minus followers. Example: following {a, b, c} and followers {b, d}
            // give mutual {b} and result {a, c}.
            Set<String> notFollowingBack = new HashSet<String>(followingMap.keySet());
            Set<String> mutual = new HashSet<String>(followingMap.keySet());
            mutual.retainAll(followersMap.keySet());
            notFollowingBack.removeAll(mutual);
            // HashSet order is unspecified, so rows do not come in follow order. addUser runs on
            // this background thread, and the display step is posted to the UI thread only after
            // all results are added.
            for (String userId : notFollowingBack) {
                addUser(followingMap.get(userId));
            }
            ((ActivityHome) context).runOnUiThread(new ShowUsersRunnable(UnfollowersFragment2.this));
        }
    }


    /**
     * Handles the first followers page. It stores the page, then requests the page after its
     * cursor if pagination is present. Without pagination, on any exception, or on a failed call,
     * it marks the followers chain done instead.
     */
    class FollowersScanCallback implements Callback<FollowUserData> {

        @Override
        public void onResponse(Call<FollowUserData> call, Response<FollowUserData> response) {
            try {
                if (response != null) {
                    // true means storing failed and the chain is already marked done, so nothing
                    // more is requested.
                    if (storeFollowersPage(response))
                        return;
                    // No pagination object means this was the only page.
                    if (response.body().pagination != null) {
                        try {
                            loadFollowersPage(response.body().pagination.next_cursor);
                        } catch (Exception e) {
                            followersDone = true;
                            if(followingDone) {
                                scanThread = new Thread(new NonFollowersRunnable());
                                scanThread.start();
                            }
                        }
                    } else {
                        followersDone = true;
                        if(followingDone) {
                            scanThread = new Thread(new NonFollowersRunnable());
                            scanThread.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                followersDone = true;
                if(followingDone) {
                    scanThread = new Thread(new NonFollowersRunnable());
                    scanThread.start();
                }
            }
        }

        /**
         * The loop condition sits outside the inner try, so a null body or data list throws into
         * onResponse's outer catch, which ends the chain the same way.
         */
        private boolean storeFollowersPage(Response<FollowUserData> response) {
            for(int i = 0; i < response.body().data.size(); i ++ ) {
                try {
                    followersMap.put(response.body().data.get(i).id, response.body().data.get(i));
                    followersCountText.setText( followersMap.size() + " followers scanned.");
                } catch (Exception e ) {
                    followersDone = true;
                    if(followingDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onFailure(Call<FollowUserData> call, Throwable t) {
            try {
                t.printStackTrace();
            } catch (Exception e) {

            }
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            followersDone = true;
            if(followingDone) {
                scanThread = new Thread(new NonFollowersRunnable());
                scanThread.start();
            }
        }
    }

    /**
     * Handles every later followers page; a null next_cursor marks the last page and ends the
     * chain.
     */
    class FollowersPageCallback implements Callback<FollowUserData> {


        @Override
        public void onResponse(Call<FollowUserData> call, Response<FollowUserData> response) {
            try {
                if (response != null) {
                    storeFollowersPage(response);
                    if (response.body().pagination != null) {
                        try {
                            if(response.body().pagination.next_cursor == null) {
                                followersDone = true;
                                if(followingDone) {
                                    scanThread = new Thread(new NonFollowersRunnable());
                                    scanThread.start();
                                }
                            } else {
                                loadFollowersPage(response.body().pagination.next_cursor);
                            }
                        } catch (Exception e) {
                            followersDone = true;
                            if(followingDone) {
                                scanThread = new Thread(new NonFollowersRunnable());
                                scanThread.start();
                            }
                        }
                    } else {

                        followersDone = true;
                        if(followingDone) {
                            scanThread = new Thread(new NonFollowersRunnable());
                            scanThread.start();
                        }
                    }
                }
            } catch (Exception e) {
                followersDone = true;
                if(followingDone) {
                    scanThread = new Thread(new NonFollowersRunnable());
                    scanThread.start();
                }
            }
        }

        private void storeFollowersPage(Response<FollowUserData> response) {
            for(int i = 0; i < response.body().data.size(); i ++ ) {
                try {
                    followersMap.put(response.body().data.get(i).id, response.body().data.get(i));
                    followersCountText.setText( followersMap.size() + " followers scanned.");
                } catch (Exception e ) {
                    followersDone = true;
                    if(followingDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<FollowUserData> call, Throwable t) {
            try {
                t.printStackTrace();
            } catch (Exception e) {

            }
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            followersDone = true;
            if(followingDone) {
                scanThread = new Thread(new NonFollowersRunnable());
                scanThread.start();
            }
        }
    }

    /**
     * Mirror of FollowersScanCallback for the first following page: it sets followingDone and
     * checks followersDone. Here a null response also ends the chain.
     */
    class FollowingFirstPageCallback implements Callback<FollowUserData> {

        @Override
        public void onResponse(Call<FollowUserData> call, Response<FollowUserData> response) {
            try {
                if (response != null) {
                   if (storeFollowingPage(response))
                       return;
                    if (response.body().pagination != null) {
                        try {
                            loadFollowingPage(response.body().pagination.next_cursor);
                        } catch (Exception e) {
                            followingDone = true;
                            if(followersDone) {
                                scanThread = new Thread(new NonFollowersRunnable());
                                scanThread.start();
                            }
                        }
                    } else {

                        followingDone = true;
                        if(followersDone) {
                            scanThread = new Thread(new NonFollowersRunnable());
                            scanThread.start();
                        }
                    }
                } else {

                    followingDone = true;
                    if(followersDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                }
            } catch (Exception e) {
                followingDone = true;
                if(followersDone) {
                    scanThread = new Thread(new NonFollowersRunnable());
                    scanThread.start();
                }
            }

        }

        @Override
        public void onFailure(Call<FollowUserData> call, Throwable t) {
            try {
                t.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            followingDone = true;
            if(followersDone) {
                scanThread = new Thread(new NonFollowersRunnable());
                scanThread.start();
            }
        }

        /**
         * As in storeFollowersPage, a failing entry ends the chain and returns true, while a null
         * body throws in the loop condition and reaches the outer catch.
         */
        private boolean storeFollowingPage(Response<FollowUserData> response) {
            for(int i = 0; i < response.body().data.size(); i ++ ) {
                try {
                    followingMap.put(response.body().data.get(i).id, response.body().data.get(i));
                    followingCountText.setText( followingMap.size() + " following scanned.");
                } catch (Exception e ) {
                    followingDone = true;
                    if(followersDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Handles every later following page. It stores the page and requests the next cursor. It ends
     * the chain on a null cursor, a missing pagination object, a null response or any exception.
     */
    class FollowingPageCallback implements Callback<FollowUserData> {


        @Override
        public void onResponse(Call<FollowUserData> call, Response<FollowUserData> response) {
            try {
                if (response != null) {

                    if(storeFollowingPage(response))
                        return;

                    if (response.body().pagination != null) {
                        try {
                            if(response.body().pagination.next_cursor == null) {
                                followingDone = true;
                                if(followersDone) {
                                    scanThread = new Thread(new NonFollowersRunnable());
                                    scanThread.start();
                                }
                            } else {
                                loadFollowingPage(response.body().pagination.next_cursor);
                            }
                        } catch (Exception e) {
                            followingDone = true;
                            if(followersDone) {
                                scanThread = new Thread(new NonFollowersRunnable());
                                scanThread.start();
                            }

                        }
                    } else {
                        followingDone = true;
                        if(followersDone) {
                            scanThread = new Thread(new NonFollowersRunnable());
                            scanThread.start();
                        }
                    }
                } else {
                    followingDone = true;
                    if(followersDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                followingDone = true;
                if(followersDone) {
                    scanThread = new Thread(new NonFollowersRunnable());
                    scanThread.start();
                }
            }
        }

        @Override
        public void onFailure(Call<FollowUserData> call, Throwable t) {
            try {
                t.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
            followingDone = true;
            if(followersDone) {
                scanThread = new Thread(new NonFollowersRunnable());
                scanThread.start();
            }
        }

        private boolean storeFollowingPage(Response<FollowUserData> response) {
            for(int i = 0; i < response.body().data.size(); i ++ ) {
                try {
                    followingMap.put(response.body().data.get(i).id, response.body().data.get(i));
                    followingCountText.setText( followingMap.size() + " following scanned.");
                } catch (Exception e ) {
                    e.printStackTrace();
                    followingDone = true;
                    if(followersDone) {
                        scanThread = new Thread(new NonFollowersRunnable());
                        scanThread.start();
                    }
                    return true;
                }
            }
            return false;
        }
    }

    class UnfollowCallback implements Callback<ResponseBody> {

        // Taken when the request is sent: in a batch, pendingUser has moved on by the answer.
        final FollowUserDataType user = pendingUser;

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            progressDialog.dismiss();
            if (response != null && response.body() != null) {
                if (response.isSuccessful()){

                    // Removed from allUsers only on success, so a later refreshList does not bring
                    // this request's user back.
                    allUsers.remove(user);
                } else {
                    try {
                        Toast.makeText(context, response.body().string(), Toast.LENGTH_SHORT).show();
                        refreshList();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Instagram API limit reached. Try again after one hour.", Toast.LENGTH_SHORT).show();
                        refreshList();
                    }
                }
            } else {
                // With no body, refreshList puts back every row not yet confirmed, this one
                // included, and empties the queue.
                refreshList();
                Toast.makeText(context, "Instagram API limit reached. Try again after one hour.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            try {
                t.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The row is already off the screen, but the user is still followed.
            refreshList();
            Toast.makeText(context, "Check Network Connection", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * scanThread is null until a comparison has run, so interrupt can throw; the catch repeats the
     * remaining steps so that super.onDestroyView is still called.
     */
    @Override
    public void onDestroyView() {
        try {
            scanThread.interrupt();
            dismissProgress();
            super.onDestroyView();
        } catch (Exception e) {
            dismissProgress();
            super.onDestroyView();
        }

    }

    /**
     * Same guard as in onDestroyView, so that super.onDetach runs even when scanThread is null.
     */
    @Override
    public void onDetach() {
        try {
            scanThread.interrupt();
            dismissProgress();
            super.onDetach();
        } catch (Exception e) {
            dismissProgress();
            super.onDetach();
        }
    }


    /**
     * Only the donate item is handled here; every item, handled or not, is then passed on to
     * super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuDonate:
                donationManager.showDonateDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
/**
 * Assigned in onCreateView and used there to send the screen-view hits.
 */
private Tracker analyticsTracker;

}
