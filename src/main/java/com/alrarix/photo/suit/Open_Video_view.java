/*
 * Plays a list of videos as full-screen pages that the user swipes through vertically, starting
 * from the entry chosen on the previous screen. onCreate reads the start index from the intent and
 * takes the list from VideoListActivity.videoList. It then builds one PlayerFragment per entry,
 * from that index to the end, passing each one its id, title, thumbnail URL and video URL. The
 * fragments go into mFragmentList, which the inner adapter reads for both its count and its items.
 * The back key is passed on to the fragment on the current page.
 */
package com.alrarix.photo.suit;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alrarix.photo.suit.model.VideoListReposnse;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class Open_Video_view extends AppCompatActivity {

    VerticalViewPager pagerview;
    private ViewPagerAdapter adapter;
    /**
     * Replaced in onCreate by the shared list from VideoListActivity, so entries are read from
     * that list and not from a copy.
     */
    List<VideoListReposnse.Datum> list = new ArrayList<>();

    RelativeLayout swipe_up;
    CardView skip;
    SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_open__video_view);

        pagerview = findViewById(R.id.pagerview);
        swipe_up = findViewById(R.id.swipe_up);
        skip = findViewById(R.id.skip);

        sharedPreferences = getSharedPreferences("Data", MODE_PRIVATE);

        // the swipe hint stays hidden; only the first-launch flag is recorded
        if (sharedPreferences.getBoolean("first", true)) {
            swipe_up.setVisibility(View.GONE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("first", false);
            editor.apply();
        } else {
            swipe_up.setVisibility(View.GONE);
        }
        swipe_up.setVisibility(View.GONE);

        skip.setOnClickListener(view -> {
            swipe_up.setVisibility(View.GONE);

        });


        // Index of the tapped entry; it becomes page 0, so earlier entries get no page. For
        // example, position 3 in a list of 10 gives pages 0 to 6, holding entries 3 to 9.
        int position = getIntent().getIntExtra("position", 0);


        // The adapter is attached while still empty; fragments are added afterwards, so the pager
        // only sees them after notifyDataSetChanged.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        pagerview.setAdapter(adapter);

        list = VideoListActivity.videoList;
        // The pager is made visible 500 ms after creation, once the first pages have been
        // attached.
        new Handler().postDelayed(() -> pagerview.setVisibility(View.VISIBLE), 500);
        addVideo(list.get(position), true);

        Log.e("Checking", list.size() + " total size ");

        for (int i = position + 1; i < list.size(); i++) {
            Log.e("Checking", " position addd = " + " " + i);
            // These pages are built with first set to false, and the list is not notified after
            // each one; the single notifyDataSetChanged after the loop publishes them all.
            addVideos(list.get(i), true);

            if (i == list.size()) {
                adapter.notifyDataSetChanged();
            }
        }


        adapter.notifyDataSetChanged();
    }


    /**
     * Builds the fragment for the opening page with first set to true, and notifies the adapter at
     * once so the pager can show it.
     */
    public void addVideo(VideoListReposnse.Datum datum, Boolean first) {
        Log.e("Checking", "adda video ");
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(datum.id));
        bundle.putString("name", datum.title);
        // Both URLs are the entry's folder path with its file name appended, with nothing added
        // between them.
        bundle.putString("imgurl", datum.videoThumb.folderPath + datum.videoThumb.name);
        bundle.putString("videourl", datum.video.folderPath + datum.video.name);
        bundle.putBoolean("first", true);
        Fragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);
        adapter.notifyDataSetChanged();
    }

    public void addVideos(VideoListReposnse.Datum datum, Boolean first) {
        Log.e("Checking", "adda video ");
        Bundle bundle = new Bundle();
        bundle.putString("id", String.valueOf(datum.id));
        bundle.putString("name", datum.title);
        bundle.putString("imgurl", datum.videoThumb.folderPath + datum.videoThumb.name);
        bundle.putString("videourl", datum.video.folderPath + datum.video.name);
        bundle.putBoolean("first", false);
        Fragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        adapter.addFragment(fragment);

    }


    @Override
    public void onBackPressed() {

        // getItem returns the stored fragment instance, so the call reaches the live fragment on
        // the visible page.
        if (adapter.getItem(pagerview.getCurrentItem()) instanceof PlayerFragment) {
            ((PlayerFragment) adapter.getItem(pagerview.getCurrentItem())).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the pages in the order they were added; page index n is mFragmentList.get(n).
     */
    public final List<Fragment> mFragmentList = new ArrayList<>();
    public final List<String> mFragmentTitleList = new ArrayList<>();

    class ViewPagerAdapter extends FragmentPagerAdapter {


        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return mFragmentTitleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

}
