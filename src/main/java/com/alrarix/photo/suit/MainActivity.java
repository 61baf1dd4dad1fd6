/*
 * Home screen that shows video categories fetched from a server in a two-column grid, plus a
 * navigation drawer with home, my-creations and rate-us entries. onCreate preloads a Google
 * interstitial. initView then builds a progress dialog and posts the category request, and
 * setupDrawer wires the menu and album buttons and preloads a Facebook interstitial. When the
 * response arrives, requestCompleted turns it into list rows with one full-width header and
 * attaches the adapter, layout manager and click handler. Opening a category or the album's
 * downloads screen shows an interstitial first when one is loaded; otherwise it goes straight
 * there while requesting the next ad.
 */
package com.alrarix.photo.suit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.alrarix.photo.suit.Helper.Utils;
import com.alrarix.photo.suit.model.CategoryResponse;
import com.alrarix.photo.suit.tmp.CatImage;
import com.alrarix.photo.suit.tmp.Header;
import com.alrarix.photo.suit.tmp.ListItem;
import com.alrarix.photo.suit.tmp.VideoCatAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * A static reference to this activity, assigned in setupDrawer each time the screen is
     * created.
     */
    public static Activity mActivity;
    ImageView  img_album;
    private DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    RecyclerView rvCategory;
    Dialog mDialog;
    /**
     * Rows for the category grid. Positions here match adapter positions, which the click handler
     * relies on when it reads items.get(position).
     */
    ArrayList<ListItem> items = new ArrayList<>();
    RelativeLayout rl_mo, rl_ads;

    NavigationView navigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        // setContentView must come before initView and setupDrawer, because both look up views by
        // id.
        setContentView(R.layout.activity_main);

        // The Google interstitial is requested first, so it may be ready by the time a category is
        // tapped.
        GoogleAds.loadpreloadFullAds(this);
        initView();
        setupDrawer();
    }

    private void setupDrawer() {
        mActivity = this;
        mDrawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        LinearLayout lv_home = findViewById(R.id.lv_home);
        LinearLayout lv_mycreation = findViewById(R.id.lv_mycreation);
        LinearLayout lv_rate_us = findViewById(R.id.lv_rate_us);
        ImageView img_menu = findViewById(R.id.img_menu);

        img_menu.setOnClickListener(view -> {
            mDrawerLayout.openDrawer(GravityCompat.START);
        });

        lv_home.setOnClickListener(view -> {
            mDrawerLayout.closeDrawers();
        });

        // Opens the downloads list directly, with no ad, unlike the album button.
        lv_mycreation.setOnClickListener(view -> {
            mDrawerLayout.closeDrawers();
            startActivity(new Intent(this, DownloadActivity.class));
        });

        lv_rate_us.setOnClickListener(view -> {
            mDrawerLayout.closeDrawers();
            rateUs(getPackageName());
        });

        img_album = findViewById(R.id.img_album);
        // Album button: when the shared Facebook interstitial has loaded, it is shown. Otherwise a
        // new one is requested and the downloads screen opens at once.
        img_album.setOnClickListener(view -> {

            InterstitialAd facebookAd = FacebookAds.getFBInterstitialAd();
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                // This listener's dismiss handler requests the next interstitial and then opens
                // the downloads screen.
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        FacebookAds.loadFBFullscreenAds(MainActivity.this);
                        startActivity(new Intent(MainActivity.this, DownloadActivity.class));
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                facebookAd.buildLoadAdConfig().withAdListener(adListener);
                facebookAd.show();
            } else {
                FacebookAds.loadFBFullscreenAds(this);
                startActivity(new Intent(this, DownloadActivity.class));
            }

        });

        setupDrawerToggle();
        // Starts the first Facebook interstitial request, so the album button may find one already
        // loaded.
        FacebookAds.loadFBFullscreenAds(this);
    }

    private void rateUs(String packageName) {

        // The store app's address first; without a store the fallback opens the web page.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    void setupDrawerToggle() {
        // Both accessibility descriptions reuse the app name string. syncState matches the toggle
        // to the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);

        mDrawerToggle.syncState();
    }

    private void initView() {
        rvCategory = findViewById(R.id.rvCategory);
        // The progress dialog is built before loadCategories, which shows it straight away.
        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pro_layout);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadCategories();
    }

    /**
     * Posts the token to the category endpoint. The dialog is dismissed on the answer, and on an
     * error, which is shown.
     */
    public void loadCategories() {
        mDialog.show();
        // A new Volley queue is created on each call. The request runs off the main thread, and
        // both callbacks are delivered on the main thread.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest sr = new StringRequest(Request.Method.POST, Utils.BASEURL + Utils.catApi, response -> {
            mDialog.dismiss();
            requestCompleted(response);

        }, error -> {
            mDialog.dismiss();
            Toast.makeText(this, "Could not load, check the connection.", Toast.LENGTH_LONG).show();
        }) {
            // Sends the token as a form-encoded parameter in the POST body.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", Utils.token);

                return params;
            }

        };
        queue.add(sr);
    }

    /**
     * Parses the body as a JSONObject first, so a reply that isn't a JSON object throws and ends
     * in the catch branch with a toast. A reply with no data list ends the same way. Gson then
     * maps the text to CategoryResponse, and each category becomes a CatImage whose image URL is
     * folderPath followed by name.
     */
    private void requestCompleted(String response) {

        try {
            Gson gson = new Gson();
            Log.e("Tag", "Respo---" + response);

            JSONObject jsonObject = new JSONObject(response);

            CategoryResponse cat_res = gson.fromJson(jsonObject.toString(), CategoryResponse.class);
            for (int i = 0; i < cat_res.data.size(); i++) {
                // a header row goes in before the third category
                if (i == 2) {
                    items.add(new Header("Header 1"));
                }
                items.add(new CatImage(cat_res.data.get(i).name, (cat_res.data.get(i).image.folderPath + cat_res.data.get(i).image.name), cat_res.data.get(i).id, true));
            }
            VideoCatAdapter mAdapter = new VideoCatAdapter(MainActivity.this, items);

            rvCategory.setAdapter(mAdapter);
            GridLayoutManager manager = new GridLayoutManager(MainActivity.this, 2);
            // Header rows span both grid columns and categories take one column each. The
            // four-category example therefore lays out as cat0|cat1, then the header on its own,
            // then cat2|cat3.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return mAdapter.getItemViewType(position) == ListItem.TYPE_HEADER ? 2 : 1;
                }
            });
            rvCategory.setLayoutManager(manager);

            // The header row opens nothing; a category row is a CatImage. Like the album button,
            // it waits for the ad's close event before opening the category when a Google
            // interstitial is loaded, and reloads the next ad on both paths.
            ItemClickSupport.addTo(rvCategory).setOnItemClickListener((recyclerView, position, v) -> {
                if (!(items.get(position) instanceof CatImage)) {
                    return;
                }
                com.google.android.gms.ads.InterstitialAd interstitialAd = GoogleAds.getpreloadFullAds(MainActivity.this);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            GoogleAds.loadpreloadFullAds(MainActivity.this);
                            // The row is read again inside the close callback, from the position
                            // captured at click time.
                            CatImage category = (CatImage) items.get(position);
                            // VideoListActivity gets the category's name as "catname" and its id
                            // as "catid". The no-ad branch below passes the same extras.
                            Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                            intent.putExtra("catname", category.getName());
                            intent.putExtra("catid", category.getId());
                            startActivity(intent);
                        }
                    });
                    interstitialAd.show();

                } else {
                    GoogleAds.loadpreloadFullAds(MainActivity.this);
                    CatImage category = (CatImage) items.get(position);
                    Intent intent = new Intent(getApplicationContext(), VideoListActivity.class);
                    intent.putExtra("catname", category.getName());
                    intent.putExtra("catid", category.getId());
                    startActivity(intent);

                }
            });

        } catch (Exception e) {
            // Any failure while parsing or building the list is reported only by a toast and a log
            // line.
            e.printStackTrace();
            Toast.makeText(this, "Could not load the categories.", Toast.LENGTH_LONG).show();
            Log.e("Tag", "Ex--" + e.getMessage());
        }
    }

}
