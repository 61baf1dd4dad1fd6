/*
 * Shows one category's videos in a two-column grid and loads them page by page from a POST
 * endpoint, with a side drawer, a search bar and a link to rate the app. onCreate builds the views
 * and requests page 1. The first non-empty response builds the adapter, grid and scroll listener
 * in requestCompleted. Each later page is asked for by that listener and appended through the
 * adapter's adddata. The static videoList gathers every video loaded, search text is filtered by
 * the adapter, and a tapped video is opened in Open_Video_view by its index in videoList.
 */
package com.alrarix.photo.suit;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.alrarix.photo.suit.Helper.EndlessRecyclerOnScrollListener;
import com.alrarix.photo.suit.Helper.Utils;
import com.alrarix.photo.suit.adapter.CategoryWiseVideoAdapter;
import com.alrarix.photo.suit.model.VideoListReposnse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VideoListActivity extends AppCompatActivity {
    RecyclerView rvCategory;
    private DrawerLayout mDrawerLayout;
    NavigationView navigationView;
    ActionBarDrawerToggle mDrawerToggle;
    /**
     * Every video loaded on this screen, in arrival order, with no ad entry and untouched by
     * search. A tapped video's index here is what is sent to Open_Video_view.
     */
    public static List<VideoListReposnse.Datum> videoList = new ArrayList<VideoListReposnse.Datum>();
    VideoListReposnse mSubjectList;
    CategoryWiseVideoAdapter mAdapter;
    RequestQueue queue;
    Dialog mDialog;
    /**
     * Stays 0 until the first scroll-triggered load, and picks whether a response builds the grid
     * or is appended to the existing adapter.
     */
    int from = 0;
    int firstPage = 1;
    /**
     * The last page requested; onLoadMore adds one before each request.
     */
    int pageNo = 1;
    LinearLayout lv_search;
    ImageView iv_back;
    LinearLayout ll_seac_menu;
    RelativeLayout rl_manu;
    /**
     * Set from the "catname" extra and read by CategoryWiseVideoAdapter as the subtitle of every
     * video row.
     */
    public static String categoryName;
    SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_list);
        initView();
        setupDrawer();
    }

    private void setupDrawer() {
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
            // Finishing returns to whatever screen started this one.
            finish();
        });
        lv_mycreation.setOnClickListener(view -> {
            mDrawerLayout.closeDrawers();
            startActivity(new Intent(this, DownloadActivity.class));
        });
        lv_rate_us.setOnClickListener(view -> {
            mDrawerLayout.closeDrawers();
            rateUs(getPackageName());
        });
        setupDrawerToggle();
    }
    private void rateUs(String packageName) {
        // The package name is appended as the id, so the link opens this app's page in the store app.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        );
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // Without a store app, the fallback opens the same page on the web.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
    private void initView() {
        // The list is static, so it still holds any earlier instance's videos until it is cleared
        // here, before page 1 is appended.
        videoList.clear();

        categoryName = getIntent().getStringExtra("catname");

        rvCategory = findViewById(R.id.rvCategory);
        lv_search = findViewById(R.id.lv_search);
        searchView = findViewById(R.id.searchView);
        iv_back = findViewById(R.id.iv_back);
        ll_seac_menu = findViewById(R.id.ll_seac_menu);
        rl_manu = findViewById(R.id.rl_manu);

        // Swaps the menu bar for the search bar; iv_back and the back key swap them back.
        lv_search.setOnClickListener(v -> {
            searchView.setVisibility(View.VISIBLE);
            searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);
            iv_back.setVisibility(View.VISIBLE);
            ll_seac_menu.setVisibility(View.VISIBLE);
            rl_manu.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
        });
        iv_back.setOnClickListener(v -> {
            searchView.setVisibility(View.GONE);
            iv_back.setVisibility(View.GONE);
            ll_seac_menu.setVisibility(View.GONE);
            rl_manu.setVisibility(View.VISIBLE);
            lv_search.setVisibility(View.VISIBLE);
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default, since filtering
                // already runs on every change of text.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // mAdapter is only set once the first non-empty page arrives; an empty category
                // has nothing to filter.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });

        // One dialog is built here and shown by every loadPage call. Its transparent background
        // leaves only the layout's content visible.
        mDialog = new Dialog(VideoListActivity.this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_pro_layout);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Requests page 1; firstPage and pageNo both start at 1, so the first scroll-triggered
        // load asks for page 2.
        loadPage(firstPage);

    }
    /**
     * Shows the progress dialog and posts a page request; the dialog is dismissed on the response,
     * and on a network error, which is shown.
     */
    public void loadPage(final int page) {
        mDialog.show();
        // One Volley queue serves every page of this screen.
        if (queue == null) {
            queue = Volley.newRequestQueue(VideoListActivity.this);
        }
        Log.e("Tag","Base--"+Utils.BASEURL+Utils.catApi+"/"+getIntent().getIntExtra("catid",0));
        // The category id goes in the URL, while the page number travels in the POST body built by
        // getParams.
        StringRequest sr = new StringRequest(Request.Method.POST, Utils.BASEURL+Utils.catApi+"/"+getIntent().getIntExtra("catid",1), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Dismissed before parsing so that a bad body cannot leave the dialog up.
                    mDialog.dismiss();
                    // Parsing into a JSONObject first makes a body that is not a JSON object throw
                    // a JSONException, which the catch below reports.
                    JSONObject json = new JSONObject(response);
                    Gson gson = new Gson();
                    mSubjectList = gson.fromJson(json.toString(), VideoListReposnse.class);

                    // Appends before the null check, so a response without data throws here and
                    // the catch below says the page could not load.
                    videoList.addAll(mSubjectList.data);
                    if(mSubjectList.data!=null && mSubjectList.data.size()>0){
                        // Only the first non-empty page builds the grid. Later pages, sent after
                        // onLoadMore set from to 1, are handed to the existing adapter.
                        if(from == 0) {
                            requestCompleted();
                        }else{
                            mAdapter.adddata(mSubjectList.data);
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoListActivity.this, "Could not load this page.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mDialog.dismiss();
                Toast.makeText(VideoListActivity.this, "Could not load, check the connection.", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields for the POST: the token from Utils, fixed "with" options, ordering
                // by created_at in descending order, and the page number taken from loadPage's
                // argument.
                Map<String, String> params = new HashMap<>();
                params.put("token", Utils.token);
                params.put("with", "languages");
                params.put("with_content", "yes");
                params.put("order_by", "created_at");
                params.put("order_by_type", "desc");
                params.put("page", String.valueOf(page));
                return params;
            }
        };
        queue.add(sr);
    }
    private void requestCompleted() {
        try {

            // The adapter keeps mSubjectList.data itself as its row list, so the ad entry it may
            // insert and any search results change that list, never videoList.
            mAdapter = new CategoryWiseVideoAdapter(mSubjectList.data, this);
            final GridLayoutManager manager = new GridLayoutManager(this, 2);
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The ad row (type 1) spans both columns and each video takes one. Example:
                    // with the ad at index 2, rows 0 and 1 share the first line, the ad fills the
                    // second and row 3 starts the third.
                    return (mAdapter.getItemViewType(position) == 1 ? 2 : 1);
                }
            });
            rvCategory.setLayoutManager(manager);
            rvCategory.setItemAnimator(new DefaultItemAnimator());
            rvCategory.setAdapter(mAdapter);
            // Added only once, because requestCompleted runs only while from is 0, which is before
            // the first onLoadMore.
            rvCategory.addOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
                @Override
                public void onLoadMore() {
                    Log.e("Tag","onLoadMore: aaa");
                    // Goes from 1 to 2 on the first call. Setting from to 1 sends this and every
                    // later response to adddata.
                    pageNo += 1;
                    from = 1;
                    Log.e("Tag","Pst--"+pageNo);
                    loadPage(pageNo);
                }
            });
            ItemClickSupport.addTo(rvCategory).setOnItemClickListener((recyclerView, position, v) -> {
                // Null when the tapped row is the ad.
                VideoListReposnse.Datum tapped = mAdapter.getItem(position);
                // the native ad row sits at index 2, so later rows are shifted by one
                if (GoogleAds.nativeAdsLoaded) {
                    if (position >= 3) {
                        position--;
                    }
                }
                // A filtered grid holds other rows than videoList, so a video is found there
                // by itself rather than by its row.
                if (tapped != null) {
                    // The adapter's rows are the same objects that were appended to videoList, so
                    // indexOf finds them. Example: with ads loaded and no search, tapping grid row
                    // 4 gives the fourth video, and position becomes 3.
                    position = videoList.indexOf(tapped);
                }
                // Both extras carry the same index into videoList.
                startActivity(new Intent(VideoListActivity.this, Open_Video_view.class).putExtra("videopath", position).putExtra("position", position));
            });

        }catch (Exception e){
            e.printStackTrace();
            Log.e("Tag","Ex--"+e.getMessage());
        }
    }
    @Override
    public void onBackPressed() {
        // While the search bar is open, back closes it instead of leaving the screen.
        if(ll_seac_menu.getVisibility() == View.VISIBLE) {
            lv_search.setVisibility(View.VISIBLE);
            rl_manu.setVisibility(View.VISIBLE);
            ll_seac_menu.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    void setupDrawerToggle() {
        // Both accessibility descriptions, for opening and closing, use the app name. syncState
        // matches the toggle to the drawer's current state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerToggle.syncState();
    }

}
