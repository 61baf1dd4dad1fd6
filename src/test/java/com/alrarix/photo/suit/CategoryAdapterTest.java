/*
 * Builds a CategoryResponse from JSON and binds it through CategoryAdapter in a bare RecyclerView.
 * It checks that the second row shows its name and loads its image, which is served from the
 * content server.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.photo.suit.Helper.Utils;
import com.alrarix.photo.suit.adapter.CategoryAdapter;
import com.alrarix.photo.suit.model.CategoryResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryAdapterTest {

    @Test
    public void bindsEachCategorysNameAndImageIntoAnItemCategoriesRow() throws Exception {
        TestServer.start();
        // Each image's folder_path points at the server's files/ path, so the adapter's image load
        // is answered by TestServer; %s takes the file name.
        String image = "{\"name\":\"%s\",\"folder_path\":\"" + Utils.BASEURL + "files/\"}";
        CategoryResponse response = new Gson().fromJson("{\"data\":[{\"name\":\"Nature\",\"image\":" + String.format(image, "nature.png")
                + "},{\"name\":\"City\",\"image\":" + String.format(image, "city.png") + "}]}", CategoryResponse.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new CategoryAdapter(response.data, activity));
        activity.setContentView(list);

        // The wait needs both rows laid out and the second image decoded, because the image load
        // finishes asynchronously after binding.
        TestServer.idleUntil(() -> list.getChildCount() == 2
                && ((CategoryAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1)).iv_categories.getDrawable() != null);
        assertEquals("City", ((CategoryAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(1)).title.getText().toString());
    }
}
