/*
 * Builds a debug screen for the ad SDK, entirely in code, that lists every mediation network and
 * lets a user load and show interstitial, video, rewarded, banner and native ads, watching the
 * listener callbacks in a log list. Tapping a network row sets mSelectedAdapter and calls that
 * network's adapter directly; the Mediate button clears mSelectedAdapter so the same buttons go
 * through the SDK singleton with placements picked from spinners. Each load, show and banner
 * request gets a fresh AdListener whose callbacks post text into the log through the main looper.
 * createLayout must run before any listener is wired and restoreActivity must run last, because
 * both read fields the earlier steps fill. Which panel is open, the selected network name and the
 * log lines are saved to the Bundle and read back by restoreActivity.
 */
package com.tapdaq.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tapdaq.sdk.adnetworks.TMMediationNetworks;
import com.tapdaq.sdk.adnetworks.TMService;
import com.tapdaq.sdk.ads.TapdaqPlacement;
import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.common.TMAdapter;
import com.tapdaq.sdk.common.TMBannerAdSizes;
import com.tapdaq.sdk.common.TMEmptyService;
import com.tapdaq.sdk.debug.TMDebugAdapater;
import com.tapdaq.sdk.debug.TMNativeAdsAdapter;
import com.tapdaq.sdk.debug.TMServiceAdapter;
import com.tapdaq.sdk.helpers.TLog;
import com.tapdaq.sdk.helpers.Utils;
import com.tapdaq.sdk.listeners.TMAdListener;
import com.tapdaq.sdk.model.TMAdSize;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TMTestActivity extends Activity {

    private Button mMediateBtn;
    private Button mNativeBtn;
    private Button mShowBannerBtn;
    private Button mClearBannerBtn;
    private Button mLoadInterstitialBtn;
    private Button mLoadVideoBtn;
    private Button mLoadRewardedVideoBtn;
    private Button mShowInterstitialBtn;
    private Button mShowVideoBtn;
    private Button mShowRewardedVideoBtn;
    private Spinner mBannerSizeSpinner;
    private Spinner mStaticInterstitialSpinner;
    private Spinner mVideoInterstitialSpinner;
    private Spinner mRewardedIntersitialSpinner;
    private Spinner mBannerSpinner;
    private ListView mServiceListView;
    private ListView mDebugListView;
    private ListView mNativeListView;
    private RelativeLayout mAdapterLayout;
    private RelativeLayout mNativeLayout;

    /**
     * One entry per row of the service list, real adapters first and then placeholders, so a row
     * position is also an index into this list.
     */
    private List<TMAdapter> mAdapters;
    private TMServiceAdapter mServiceAdapter;
    private TMDebugAdapater mDebugAdapter;
    private TMNativeAdsAdapter mNativeAdapter;

    /**
     * The network the open panel talks to directly; null means the panel routes every request
     * through the SDK singleton using the spinner placements.
     */
    private TMAdapter mSelectedAdapter;
    /**
     * Created once in createLayout and reused, so a new banner load replaces whatever this view
     * held.
     */
    private TMBannerAdView mBanner;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The theme is chosen before super.onCreate and setContentView so that the views built in
        // createLayout pick it up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setTheme(android.R.style.Theme_Material_Light);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setTheme(android.R.style.Theme_Holo_Light);
        } else {
            this.setTheme(android.R.style.Theme_Light);
        }

        super.onCreate(savedInstanceState);

        // createLayout assigns every button, spinner and list field, so it has to run before the
        // listener wiring below or those calls would hit null fields.
        setContentView(createLayout());

        String debugText = String.format(Locale.ENGLISH, "Debug (%s)", "android-sdk_5.2.1");
        SpannableString spanString = new SpannableString(debugText);
        // The span covers the whole string, from 0 to its length, so the entire action bar title
        // is drawn in white.
        spanString.setSpan(new ForegroundColorSpan(Color.WHITE), 0, debugText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // On API 21 and up the action bar is hidden, yet the styling block below still runs, so
        // the black background and title only show between API 12 and 20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActionBar() != null) {
            getActionBar().hide();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            getActionBar().setTitle(spanString);
        }

        mMediateBtn.setOnClickListener(new OnClickMediate());
        mNativeBtn.setOnClickListener(new OnClickNativeAds());
        mLoadInterstitialBtn.setOnClickListener(new OnClickLoadInterstitial());
        mLoadVideoBtn.setOnClickListener(new OnClickLoadVideoInterstitial());
        mLoadRewardedVideoBtn.setOnClickListener(new OnClickLoadRewardedInterstitial());
        mShowInterstitialBtn.setOnClickListener(new OnClickShowInterstitial());
        mShowVideoBtn.setOnClickListener(new OnClickShowVideoInterstitial());
        mShowRewardedVideoBtn.setOnClickListener(new OnClickShowRewardInterstitial());
        mShowBannerBtn.setOnClickListener(new OnClickShowBanner());
        mClearBannerBtn.setOnClickListener(new OnClickClearBanner());

        // The order of these names defines the spinner positions that OnClickShowBanner maps back
        // to sizes, so the two lists must change together.
        String[] bannerSizes = new String[]{
                TMBannerAdSizes.STANDARD.name,
                TMBannerAdSizes.LARGE.name,
                TMBannerAdSizes.MEDIUM_RECT.name,
                TMBannerAdSizes.LEADERBOARD.name,
                TMBannerAdSizes.FULL.name,
                TMBannerAdSizes.SMART.name
        };

        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, bannerSizes);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mBannerSizeSpinner.setAdapter(adapter);

        mAdapters = new ArrayList<>();

        // Network IDs run from 0 to getTotalNetworks() minus one; any ID with no registered
        // adapter gets an empty placeholder appended. For example, with 3 networks and adapters
        // for IDs 0 and 2, a placeholder for ID 1 is added after them, and the list ends up with 3
        // rows.
        List<TMAdapter> serviceAdapters = TMService.getInstance().getAllAdapters();

        // Fill in placeholder adapters for networks that have no registered service
        for (int i = 0; i < TMMediationNetworks.getTotalNetworks(); i++) {
            boolean serviceAvailable = false;
            for (TMAdapter s : serviceAdapters) {
                if (s.getID() == i) {
                    serviceAvailable = true;
                    break;
                }
            }

            if (!serviceAvailable) {
                serviceAdapters.add(new com.tapdaq.sdk.common.TMServiceAdapter(this, new TMEmptyService(i)));
            }
        }

        mAdapters.addAll(serviceAdapters);

        // OnClickAdapter resolves a tapped row back into mAdapters by position, which is why this
        // adapter is given the same list.
        mServiceAdapter = new TMServiceAdapter(this, mAdapters, new OnClickAdapter());
        mServiceListView.setAdapter(mServiceAdapter);

        // Starts empty; restoreActivity may refill it from saved state, and log() inserts new
        // lines at the top.
        mDebugAdapter = new TMDebugAdapater(this, new ArrayList<String>());
        mDebugListView.setAdapter(mDebugAdapter);

        // The int argument selects the ad kind in getPlacements: 1 static, 2 video, 3 rewarded.
        ArrayAdapter staticInterstitialAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getPlacements(this, 1));
        staticInterstitialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStaticInterstitialSpinner.setAdapter(staticInterstitialAdapter);

        ArrayAdapter videoInterstitialAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getPlacements(this, 2));
        videoInterstitialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mVideoInterstitialSpinner.setAdapter(videoInterstitialAdapter);

        ArrayAdapter rewardedInterstitialAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, getPlacements(this, 3));
        rewardedInterstitialAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRewardedIntersitialSpinner.setAdapter(rewardedInterstitialAdapter);

        setTitle("Debug View");

        // Runs last because it reads mAdapters and mDebugAdapter and may call showAdapterView,
        // which needs every view from createLayout.
        restoreActivity(savedInstanceState);
    }

    /**
     * Builds the view tree: a header with two buttons, the service list below it, and two
     * full-size white panels stacked on top of the list, both GONE until opened. Views that other
     * views position against get generated IDs, since the RelativeLayout rules refer to them by
     * ID.
     */
    private View createLayout() {
        RelativeLayout rlLayout = new RelativeLayout(this);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setId(Utils.generateViewId());

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams linearButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both header buttons share this weight, so they split the row's spare width equally.
        linearButtonParams.weight = 0.5f;

        mMediateBtn = new Button(this);
        mMediateBtn.setText("Mediate");
        linearLayout.addView(mMediateBtn, linearButtonParams);

        mNativeBtn = new Button(this);
        mNativeBtn.setText("Native");
        linearLayout.addView(mNativeBtn, linearButtonParams);

        rlLayout.addView(linearLayout, linearParams);

        mServiceListView = new ListView(this);
        RelativeLayout.LayoutParams rlServiceListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlServiceListViewParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        rlLayout.addView(mServiceListView, rlServiceListViewParams);

        mAdapterLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlAdapterParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mAdapterLayout.setVisibility(View.GONE);
        mAdapterLayout.setBackgroundColor(Color.WHITE);
        // Added after the service list and filling the whole root, so when visible it covers the
        // list; the white background keeps the list from showing through.
        rlLayout.addView(mAdapterLayout, rlAdapterParams);

        RelativeLayout.LayoutParams rlLoadInterstitialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mLoadInterstitialBtn = new Button(this);
        mLoadInterstitialBtn.setId(Utils.generateViewId());
        mLoadInterstitialBtn.setText("Load");
        // The three load buttons stack in a left column; each show button sits right of its load
        // button, and each placement spinner sits right of its show button.
        mAdapterLayout.addView(mLoadInterstitialBtn, rlLoadInterstitialParams);

        mLoadVideoBtn = new Button(this);
        mLoadVideoBtn.setId(Utils.generateViewId());
        mLoadVideoBtn.setText("Load");
        RelativeLayout.LayoutParams rlLoadVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLoadVideoParams.addRule(RelativeLayout.BELOW, mLoadInterstitialBtn.getId());
        mAdapterLayout.addView(mLoadVideoBtn, rlLoadVideoParams);

        mLoadRewardedVideoBtn = new Button(this);
        mLoadRewardedVideoBtn.setId(Utils.generateViewId());
        mLoadRewardedVideoBtn.setText("Load");
        RelativeLayout.LayoutParams rlLoadRewardedVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLoadRewardedVideoParams.addRule(RelativeLayout.BELOW, mLoadVideoBtn.getId());
        mAdapterLayout.addView(mLoadRewardedVideoBtn, rlLoadRewardedVideoParams);

        mShowInterstitialBtn = new Button(this);
        mShowInterstitialBtn.setId(Utils.generateViewId());
        mShowInterstitialBtn.setText("Show Interstitial");
        RelativeLayout.LayoutParams rlShowInterstitialParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlShowInterstitialParams.addRule(RelativeLayout.RIGHT_OF, mLoadInterstitialBtn.getId());
        mAdapterLayout.addView(mShowInterstitialBtn, rlShowInterstitialParams);

        mShowVideoBtn = new Button(this);
        mShowVideoBtn.setId(Utils.generateViewId());
        mShowVideoBtn.setText("Show Video Interstitial");
        RelativeLayout.LayoutParams rlShowVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the top of its load button and also placed below the show button above it,
        // which keeps the right column lined up row by row with the left column.
        rlShowVideoParams.addRule(RelativeLayout.ALIGN_TOP, mLoadVideoBtn.getId());
        rlShowVideoParams.addRule(RelativeLayout.BELOW, mShowInterstitialBtn.getId());
        rlShowVideoParams.addRule(RelativeLayout.RIGHT_OF, mLoadVideoBtn.getId());
        mAdapterLayout.addView(mShowVideoBtn, rlShowVideoParams);

        mShowRewardedVideoBtn = new Button(this);
        mShowRewardedVideoBtn.setId(Utils.generateViewId());
        mShowRewardedVideoBtn.setText("Show Rewarded");
        RelativeLayout.LayoutParams rlShowRewardedVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlShowRewardedVideoParams.addRule(RelativeLayout.ALIGN_TOP, mLoadRewardedVideoBtn.getId());
        rlShowRewardedVideoParams.addRule(RelativeLayout.BELOW, mShowVideoBtn.getId());
        rlShowRewardedVideoParams.addRule(RelativeLayout.RIGHT_OF, mLoadRewardedVideoBtn.getId());
        mAdapterLayout.addView(mShowRewardedVideoBtn, rlShowRewardedVideoParams);

        mShowBannerBtn = new Button(this);
        mShowBannerBtn.setId(Utils.generateViewId());
        mShowBannerBtn.setText("Banner");
        RelativeLayout.LayoutParams rlShowBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlShowBannerParams.addRule(RelativeLayout.BELOW, mShowRewardedVideoBtn.getId());
        mAdapterLayout.addView(mShowBannerBtn, rlShowBannerParams);

        mBannerSizeSpinner = new Spinner(this);
        mBannerSizeSpinner.setId(Utils.generateViewId());
        RelativeLayout.LayoutParams rlBannerSizeSpinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlBannerSizeSpinnerParams.addRule(RelativeLayout.BELOW, mShowBannerBtn.getId());
        // Top and bottom are aligned to the Banner button so the spinner matches that button's
        // height on the same row.
        rlBannerSizeSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
        rlBannerSizeSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
        rlBannerSizeSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowBannerBtn.getId());
        mAdapterLayout.addView(mBannerSizeSpinner, rlBannerSizeSpinnerParams);

        mClearBannerBtn = new Button(this);
        // No ID is set because no other view positions itself against this button.
        mClearBannerBtn.setText("Clear");
        RelativeLayout.LayoutParams rlClearBannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlClearBannerParams.addRule(RelativeLayout.RIGHT_OF, mBannerSizeSpinner.getId());
        rlClearBannerParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
        rlClearBannerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
        mAdapterLayout.addView(mClearBannerBtn, rlClearBannerParams);

        mBanner = new TMBannerAdView(this);
        mBanner.setId(Utils.generateViewId());
        RelativeLayout.LayoutParams rlBannerHolderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Shares the row below the Banner button, so the logs label and debug list move down as
        // the banner grows.
        rlBannerHolderParams.addRule(RelativeLayout.BELOW, mShowBannerBtn.getId());
        mAdapterLayout.addView(mBanner, rlBannerHolderParams);

        TextView adapterLogsLbl = new TextView(this);
        adapterLogsLbl.setId(Utils.generateViewId());
        adapterLogsLbl.setText("Logs");
        adapterLogsLbl.setTextSize(16);
        RelativeLayout.LayoutParams rlLogsLblParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlLogsLblParams.addRule(RelativeLayout.BELOW, mBanner.getId());
        mAdapterLayout.addView(adapterLogsLbl, rlLogsLblParams);

        mDebugListView = new ListView(this);
        mDebugListView.setId(Utils.generateViewId());
        RelativeLayout.LayoutParams rlDebugListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlDebugListViewParams.addRule(RelativeLayout.BELOW, adapterLogsLbl.getId());
        mAdapterLayout.addView(mDebugListView, rlDebugListViewParams);

        // MATCH_PARENT is bounded by the top, bottom and right-of rules, so each placement spinner
        // fills the rest of its row beside its show button.
        mStaticInterstitialSpinner = new Spinner(this);
        RelativeLayout.LayoutParams rlStaticInterstitialSpinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlStaticInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowInterstitialBtn.getId());
        rlStaticInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowInterstitialBtn.getId());
        rlStaticInterstitialSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowInterstitialBtn.getId());
        mAdapterLayout.addView(mStaticInterstitialSpinner, rlStaticInterstitialSpinnerParams);

        mVideoInterstitialSpinner = new Spinner(this);
        RelativeLayout.LayoutParams rlVideoInterstitialSpinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlVideoInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowVideoBtn.getId());
        rlVideoInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowVideoBtn.getId());
        rlVideoInterstitialSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowVideoBtn.getId());
        mAdapterLayout.addView(mVideoInterstitialSpinner, rlVideoInterstitialSpinnerParams);

        mRewardedIntersitialSpinner = new Spinner(this);
        RelativeLayout.LayoutParams rlRewardedInterstitialSpinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlRewardedInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowRewardedVideoBtn.getId());
        rlRewardedInterstitialSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowRewardedVideoBtn.getId());
        rlRewardedInterstitialSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowRewardedVideoBtn.getId());
        mAdapterLayout.addView(mRewardedIntersitialSpinner, rlRewardedInterstitialSpinnerParams);

        mBannerSpinner = new Spinner(this);
        RelativeLayout.LayoutParams rlBannerSpinnerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlBannerSpinnerParams.addRule(RelativeLayout.ALIGN_TOP, mShowBannerBtn.getId());
        rlBannerSpinnerParams.addRule(RelativeLayout.ALIGN_BOTTOM, mShowBannerBtn.getId());
        rlBannerSpinnerParams.addRule(RelativeLayout.RIGHT_OF, mShowBannerBtn.getId());
        mAdapterLayout.addView(mBannerSpinner, rlBannerSpinnerParams);

        mNativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlNativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mNativeLayout.setVisibility(View.GONE);
        mNativeLayout.setBackgroundColor(Color.WHITE);
        // Added last, so when visible it draws over both the service list and the adapter panel.
        rlLayout.addView(mNativeLayout, rlNativeParams);

        mNativeListView = new ListView(this);
        RelativeLayout.LayoutParams rlNativeListViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mNativeLayout.addView(mNativeListView, rlNativeListViewParams);

        return rlLayout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Item ID 0 is the one onOptionsItemSelected checks for, so the two must stay in step.
        MenuItem refresh = menu.add(Menu.NONE, 0, Menu.NONE, "Refresh");

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            refresh.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case 0: {
                TLog.debug("Refresh");
                // Makes the service list rebind its rows from mAdapters, redrawing each network
                // row.
                mServiceAdapter.notifyDataSetChanged();
            }
            break;
        }

        // Returns false whatever item was chosen, including after a refresh.
        return false;
    }

    /**
     * Ad callbacks may arrive off the main thread, so each line is posted to the main looper
     * before the list adapter is touched. Inserting at index 0 keeps the newest line at the top.
     */
    private void log(final String text) {
        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                mDebugAdapter.insert(text, 0);
            }
        });
    }

    /**
     * Reads back the keys written by onSaveInstanceState. "Layout" set to "Adapter" reopens the
     * panel for the adapter whose name matches "Adapter" ignoring case, or the mediated panel if
     * that key is absent; "Native" reopens the native list. If no adapter name matches, no panel
     * opens and the service list stays visible.
     */
    private void restoreActivity(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("Layout")) {
                String layout = savedInstanceState.getString("Layout");

                if (layout != null) {
                    if (layout.equalsIgnoreCase("Adapter")) {
                        if (savedInstanceState.containsKey("Adapter")) {
                            String adapter = savedInstanceState.getString("Adapter");

                            for (TMAdapter a : mAdapters) {
                                // The first adapter whose name matches wins, so with duplicate
                                // names the earlier row is reopened.
                                if (a.getName().equalsIgnoreCase(adapter)) {
                                    showAdapterView(a);
                                    break;
                                }
                            }
                        } else {
                            showAdapterView(null);
                        }
                    } else if (layout.equalsIgnoreCase("Native")) {
                        showNativeAds();
                    }
                }
            }

            // The log was saved as a JSON array of strings; it is appended to the empty adapter
            // made in onCreate, so the saved order, newest first, is kept.
            if (savedInstanceState.containsKey("DebugData")) {
                String json = savedInstanceState.getString("DebugData");
                Type listType = new TypeToken<List<String>>() {}.getType();
                List<String> obj = new Gson().fromJson(json, listType);
                mDebugAdapter.addAll(obj);
            }
        }
    }

    /**
     * Back closes one layer at a time: the adapter panel first, then the native panel, and only
     * when neither is open does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (mAdapterLayout.getVisibility() == View.VISIBLE) {
            mAdapterLayout.setVisibility(View.GONE);
            mServiceListView.setVisibility(View.VISIBLE);
            // Restores the title that showAdapterView replaced with the network name or "All".
            setTitle("Debug View");
        } else if (mNativeLayout.getVisibility() == View.VISIBLE) {
            mNativeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The adapter panel is tested first, so if both panels were visible only the adapter panel
        // would be recorded.
        if (mAdapterLayout.getVisibility() == View.VISIBLE) {
            outState.putString("Layout", "Adapter");

            // When the panel is in mediated mode nothing is stored under "Adapter", which
            // restoreActivity reads as a request for the mediated panel.
            if (mSelectedAdapter != null) {
                outState.putString("Adapter", mSelectedAdapter.getName());
            }
        } else if (mNativeLayout.getVisibility() == View.VISIBLE) {
            outState.putString("Layout", "Native");
        }

        if (mDebugAdapter != null) {
            // The log lines are stored as one JSON string and parsed back with a TypeToken for
            // List<String> in restoreActivity.
            String debugList = new Gson().toJson(mDebugAdapter.getItems());
            outState.putString("DebugData", debugList);
        }

        super.onSaveInstanceState(outState);
    }

    private class OnClickAdapter implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tapped row's position in the list's data is used as the index into mAdapters.
            // A result of -1 means the view is not in the list, and the tap is ignored.
            int position = mServiceListView.getPositionForView(v);

            if (position >= 0) {
                TMAdapter adapter = mAdapters.get(position);

                // A null entry still falls through to showAdapterView, where null opens the same
                // mediated panel as the Mediate button.
                if (adapter != null) {
                    TLog.debug("Click " + adapter.getName());
                }

                showAdapterView(adapter);
            }
        }
    }

    private class OnClickMediate implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Passing null puts the panel in mediated mode: title "All", every control visible and
            // requests sent through the SDK singleton.
            showAdapterView(null);
        }
    }

    private class OnClickNativeAds implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showNativeAds();
        }
    }

    /**
     * Each native row button carries a creative type name as its text. If an ad for that type and
     * its placement is ready, it is fetched and handed to the native test activity; otherwise a
     * load starts, and the AdListener refreshes the list when it arrives, so the user taps again
     * to show it.
     */
    private class OnClickShowNativeAd implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String clickedNative = ((Button)view).getText().toString();
            CreativeType creative = null;
            // The loop keeps going after a match, so if several types match the button text
            // ignoring case, the last one wins.
            for (CreativeType ad : Tapdaq.getInstance().config(TMTestActivity.this).getSupportedCreativeTypes()) {
                if (ad.toString().equalsIgnoreCase(clickedNative)) {
                    creative = ad;
                }
            }

            if (creative != null) {
                String placement = mNativeAdapter.getPlacement(creative.toString());
                if (Tapdaq.getInstance().isNativeAdvertReady(TMTestActivity.this, creative, placement)) {
                    TMNativeAd ad = Tapdaq.getInstance().getNativeAdvert(TMTestActivity.this, creative, placement, new AdListener());
                    if (ad != null) {
                        // The ad is only sent on when the native test activity is declared in the
                        // manifest; otherwise isActivityAvailable logs an error and the tap does
                        // nothing further.
                        if (isActivityAvailable(TMTestActivity.this, TMTestNativeActivity.class)) {
                            Intent intent = new Intent(TMTestActivity.this, TMTestNativeActivity.class);
                            // The ad crosses into the other activity as a Gson JSON string under
                            // the "Ad" extra, so that activity must read the same key.
                            intent.putExtra("Ad", new Gson().toJson(ad));
                            startActivity(intent);
                            TLog.debug("Native Ad Received");
                        }
                    } else {
                        // Reached when the ready check passed but getNativeAdvert still returned
                        // null.
                        AlertDialog.Builder builder = new AlertDialog.Builder(TMTestActivity.this);
                        builder.setTitle("No ad available");
                        builder.setPositiveButton("OK", null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                } else {
                    Tapdaq.getInstance().loadNativeAdvert(TMTestActivity.this, creative, placement, new AdListener());
                }
            }
        }
    }

    private class OnClickLoadInterstitial implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // With one network selected, the adapter is called directly with an empty first
            // string, the fixed "default" placement and auto-retry off; otherwise the SDK
            // singleton loads the placement chosen in the static spinner. The video and rewarded
            // load handlers below follow the same pattern.
            if (mSelectedAdapter != null) {
                log("Load Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                mSelectedAdapter.loadInterstitial(TMTestActivity.this, "", "default", listener);
            } else {
                // getSelectedItem returns null when the spinner has no items, and that null is
                // passed on as the placement.
                String placementID = (String) mStaticInterstitialSpinner.getSelectedItem();
                Tapdaq.getInstance().loadInterstitial(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    private class OnClickLoadVideoInterstitial implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mSelectedAdapter != null) {
                log("Load Video Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                mSelectedAdapter.loadVideo(TMTestActivity.this, "", "default", listener);
            } else {
                String placementID = (String) mVideoInterstitialSpinner.getSelectedItem();
                Tapdaq.getInstance().loadVideo(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    private class OnClickLoadRewardedInterstitial implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (mSelectedAdapter != null) {
                log("Load Rewarded Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                mSelectedAdapter.loadRewardedVideo(TMTestActivity.this, "", "default", listener);
            } else {
                String placementID = (String) mRewardedIntersitialSpinner.getSelectedItem();
                Tapdaq.getInstance().loadRewardedVideo(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    private class OnClickShowInterstitial implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedAdapter != null) {
                log("Show Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                // Show goes to the same adapter that loaded, again with the fixed "default"
                // placement; unlike the load handlers, both branches here write a log line.
                mSelectedAdapter.showInterstitial(TMTestActivity.this, "default", listener);
            } else {
                log("Show Interstitial");

                String placementID = (String) mStaticInterstitialSpinner.getSelectedItem();
                Tapdaq.getInstance().showInterstitial(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    private class OnClickShowVideoInterstitial implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedAdapter != null) {
                log("Show Video Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                mSelectedAdapter.showVideo(TMTestActivity.this, "default", listener);
            } else {
                log("Show Video Interstitial");

                String placementID = (String) mVideoInterstitialSpinner.getSelectedItem();
                Tapdaq.getInstance().showVideo(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    private class OnClickShowRewardInterstitial implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mSelectedAdapter != null) {
                log("Show Reward Interstitial with: " + mSelectedAdapter.getName());

                AdListener listener = new AdListener();
                listener.setAutoRetry(false);

                mSelectedAdapter.showRewardedVideo(TMTestActivity.this, "default", listener);
            } else {
                log("Show Reward Interstitial");

                String placementID = (String) mRewardedIntersitialSpinner.getSelectedItem();
                Tapdaq.getInstance().showRewardedVideo(TMTestActivity.this, placementID, new AdListener());
            }
        }
    }

    /**
     * Each callback writes one line into the debug log through log(); didLoad also refreshes the
     * native list so that newly ready native ads show up.
     */
    private class AdListener extends TMAdListener {

        @Override
        public void didFailToLoad(TMAdError error) {
            log("didFailToLoad. Errorcode: " + error.getErrorCode() + " Message: " + error.getErrorMessage());
        }

        @Override
        public void didDisplay() {
            log("didDisplay");
        }

        @Override
        public void didComplete() {
            log("didComplete");
        }

        @Override
        public void didRewardFail(TMAdError error) {
            // The base implementation runs before the line is logged.
            super.didRewardFail(error);
            log("didRewardFail. Errorcode: " + error.getErrorCode() + " Message: " + error.getErrorMessage());
        }

        @Override
        public void didClick() {
            log("didClick");
        }

        @Override
        public void didClose() {
            log("didClose");
        }

        @Override
        public void didLoad() {
            log("didLoad");
            // mNativeAdapter stays null until the native panel has been opened once, so loads from
            // the other panels skip this refresh until then.
            if (mNativeAdapter != null) {
                mNativeAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void willDisplay() {
            log("willDisplay");
        }

        @Override
        public void didEngagement() {
            log("didEngagement");
        }

        @Override
        public void onUserDeclined() {
            log("onUserDeclined");
        }

        @Override
        public void didVerify(String placementId, String reward, Double rewardValue) {
            // For example, placement "default", reward "coins" and value 10.0 log "didVerify.
            // Location: default - Value: 10.0 coins"; a null value is printed as "null".
            log("didVerify. Location: " + placementId + " - Value: " + rewardValue + " " + reward);
        }
    }

    private class OnClickShowBanner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            TMAdSize bannerSize = null;

            // Positions follow the bannerSizes array built in onCreate, so position 2 gives
            // MEDIUM_RECT. With no selection the position is -1, no case matches, and bannerSize
            // stays null when passed to load.
            switch (mBannerSizeSpinner.getSelectedItemPosition()) {
                case 0:
                    bannerSize = TMBannerAdSizes.STANDARD;
                    break;
                case 1:
                    bannerSize = TMBannerAdSizes.LARGE;
                    break;
                case 2:
                    bannerSize = TMBannerAdSizes.MEDIUM_RECT;
                    break;
                case 3:
                    bannerSize = TMBannerAdSizes.LEADERBOARD;
                    break;
                case 4:
                    bannerSize = TMBannerAdSizes.FULL;
                    break;
                case 5:
                    bannerSize = TMBannerAdSizes.SMART;
                    break;
            }

            // Passing the selected adapter makes the banner view load from that network alone;
            // without it the view loads through mediation.
            if (mSelectedAdapter != null) {
                log("Load Banner with: " + mSelectedAdapter.getName());

                mBanner.load(TMTestActivity.this, bannerSize, mSelectedAdapter, new AdListener());
            } else {
                log("Load Banner");

                mBanner.load(TMTestActivity.this, bannerSize, new AdListener());
            }
        }
    }

    private class OnClickClearBanner implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            log("Clear Banner");
            // Frees whatever the shared banner view currently holds; a later Banner tap reloads
            // into the same view.
            mBanner.destroy(TMTestActivity.this);
        }
    }

    // adType: 1 = static interstitial, 2 = video interstitial, 3 = rewarded video
    private String[] getPlacements(Context context, int adType) {
        List<TMAdapter> adapters = TMService.getInstance().getAllAdapters();
        Set<String> placements = new HashSet<>();

        for (TMAdapter adapter : adapters) {
            if (adapter.canDisplayInterstitial(context) && adType == 1) {
                placements.addAll(Arrays.asList(adapter.getPlacements()));
                // For a given adType only one of the three checks can match, so each adapter adds
                // its placements at most once.
                continue;
            }
            if (adapter.canDisplayVideo(context) && adType == 2) {
                placements.addAll(Arrays.asList(adapter.getPlacements()));
                continue;
            }
            if (adapter.canDisplayRewardedVideo(context) && adType == 3) {
                placements.addAll(Arrays.asList(adapter.getPlacements()));
            }
        }

        return placements.toArray(new String[placements.size()]);
    }

    /**
     * Opens the control panel over the service list. For a specific network, each group of
     * controls is shown only if that network supports the ad kind; null shows everything.
     */
    private void showAdapterView(TMAdapter adapter) {
        mSelectedAdapter = adapter;
        mAdapterLayout.setVisibility(View.VISIBLE);
        mServiceListView.setVisibility(View.GONE);

        if (mSelectedAdapter != null) {
            setTitle(mSelectedAdapter.getName());

            // Banner controls depend only on support for the STANDARD size, so a network lacking
            // STANDARD hides the whole banner row even if it offers other sizes.
            if (mSelectedAdapter.isBannerAvailable(this, TMBannerAdSizes.STANDARD)) {
                mShowBannerBtn.setVisibility(View.VISIBLE);
                mBannerSizeSpinner.setVisibility(View.VISIBLE);
                mClearBannerBtn.setVisibility(View.VISIBLE);
            } else {
                mShowBannerBtn.setVisibility(View.GONE);
                mBannerSizeSpinner.setVisibility(View.GONE);
                mClearBannerBtn.setVisibility(View.GONE);
            }

            if (mSelectedAdapter.canDisplayInterstitial(this)) {
                mShowInterstitialBtn.setVisibility(View.VISIBLE);
                mLoadInterstitialBtn.setVisibility(View.VISIBLE);
            } else {
                mShowInterstitialBtn.setVisibility(View.GONE);
                mLoadInterstitialBtn.setVisibility(View.GONE);
            }

            if (mSelectedAdapter.canDisplayVideo(this)) {
                mShowVideoBtn.setVisibility(View.VISIBLE);
                mLoadVideoBtn.setVisibility(View.VISIBLE);
            } else {
                mShowVideoBtn.setVisibility(View.GONE);
                mLoadVideoBtn.setVisibility(View.GONE);
            }

            if (mSelectedAdapter.canDisplayRewardedVideo(this)) {
                mShowRewardedVideoBtn.setVisibility(View.VISIBLE);
                mLoadRewardedVideoBtn.setVisibility(View.VISIBLE);
            } else {
                mShowRewardedVideoBtn.setVisibility(View.GONE);
                mLoadRewardedVideoBtn.setVisibility(View.GONE);
            }

            // In single-network mode, loads and shows pass the fixed "default" argument instead of
            // a spinner placement, so the placement spinners are hidden.
            mStaticInterstitialSpinner.setVisibility(View.GONE);
            mVideoInterstitialSpinner.setVisibility(View.GONE);
            mRewardedIntersitialSpinner.setVisibility(View.GONE);
        } else {
            setTitle("All");
            mShowBannerBtn.setVisibility(View.VISIBLE);
            mBannerSizeSpinner.setVisibility(View.VISIBLE);
            mClearBannerBtn.setVisibility(View.VISIBLE);
            mShowInterstitialBtn.setVisibility(View.VISIBLE);
            mShowVideoBtn.setVisibility(View.VISIBLE);
            mShowRewardedVideoBtn.setVisibility(View.VISIBLE);
            mLoadInterstitialBtn.setVisibility(View.VISIBLE);
            mLoadVideoBtn.setVisibility(View.VISIBLE);
            mLoadRewardedVideoBtn.setVisibility(View.VISIBLE);
            mStaticInterstitialSpinner.setVisibility(View.VISIBLE);
            mVideoInterstitialSpinner.setVisibility(View.VISIBLE);
            mRewardedIntersitialSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh native list adapter from the current config each time the panel opens and
     * stores it in mNativeAdapter, which AdListener.didLoad refreshes. The service list is not
     * hidden; this panel simply draws over it.
     */
    private void showNativeAds() {
        mNativeLayout.setVisibility(View.VISIBLE);
        List<TapdaqPlacement> registeredPlacements = Tapdaq.getInstance().config(this).getRegisteredPlacements();
        List<CreativeType> supportedCreativeTypes = Tapdaq.getInstance().config(this).getSupportedCreativeTypes();
        mNativeAdapter = new TMNativeAdsAdapter(this, supportedCreativeTypes, registeredPlacements, new OnClickShowNativeAd());
        mNativeListView.setAdapter(mNativeAdapter);
    }

    /**
     * Returns true when the package manager resolves at least one activity for an explicit intent
     * to the class, which means it is declared in the manifest; otherwise it logs an error naming
     * the class and returns false.
     */
    private boolean isActivityAvailable(Context context, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        if (list.size() > 0) {
            return true;
        }

        TLog.error(String.format(Locale.ENGLISH, "Class %s missing from AndroidManifest.xml", targetClass.getName()));
        return false;
    }
}
