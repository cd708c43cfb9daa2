/*
 * Builds a row of up to six clickable title names below the player's episode grid and sends a
 * clicked title back to the player. addRecommend reads the static catalogue in
 * VodListActivity.vodsByGroup: the group of lastVod's category, then the hot group (-1). Both must
 * be loaded before it runs. onClick records the choice in the history and lastVod, then starts
 * VodPlayerActivity with the vodId extra and FLAG_ACTIVITY_SINGLE_TOP.
 */
package cn.hellovpn.playground.yytv;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.VodListActivity;
import com.torridor.VodPlayerActivity;
import com.torridor.model2.StreamConfig;

import java.util.ArrayList;

/**
 * The recommendation row of the VOD player: under the episode grid, up to
 * six other titles of the same category, then hot ones, from the catalogue the list screen loaded.
 * A click opens one in the player (the same instance, through onNewIntent).
 */
public class ViewRecommend implements View.OnClickListener {
    private final Activity activity;

    public ViewRecommend(Activity activity) {
        this.activity = activity;
    }

    public void addRecommend(int vodId) {
        // The row goes into the parent of the view with this id, so it becomes that container's
        // last child.
        ViewGroup column = (ViewGroup) activity.findViewById(R.dimen.material_time_picker_minimum_screen_height).getParent();
        // Each resume builds the row again, so the previous one goes first.
        column.removeView(column.findViewWithTag(ViewRecommend.class));
        // The category list is copied so that appending the hot titles leaves the stored group in
        // vodsByGroup unchanged.
        ArrayList titles = new ArrayList((ArrayList) VodListActivity.vodsByGroup.get(VodListActivity.lastVod.categoryId));
        // The hot titles follow, for a category with few others.
        titles.addAll((ArrayList) VodListActivity.vodsByGroup.get(-1));
        // picked keeps a title that is both in the category and hot from showing twice. For
        // example, with 4 eligible category titles and 5 hot ones, the row shows the 4 and then
        // the first 2 hot ones.
        ArrayList picked = new ArrayList();
        LinearLayout row = new LinearLayout(activity);
        // The class object is the tag that findViewWithTag matches on the next call.
        row.setTag(ViewRecommend.class);
        for (Object title : titles) {
            StreamConfig vod = (StreamConfig) title;
            // Locked titles are left out: they open only with their code, from the list.
            if (vod.id != vodId && !vod.locked && !picked.contains(vod) && picked.size() < 6) {
                picked.add(vod);
                TextView item = new TextView(activity);
                item.setText(vod.name);
                item.setTag(vod);
                item.setPadding(12, 8, 12, 8);
                item.setFocusable(true);
                item.setOnClickListener(this);
                row.addView(item);
            }
        }
        column.addView(row);
    }

    @Override
    public void onClick(View view) {
        StreamConfig vod = (StreamConfig) view.getTag();
        VodListActivity.addHistory(vod);
        // lastVod is set before startActivity because the next addRecommend reads lastVod's
        // category.
        VodListActivity.lastVod = vod;
        Intent intent = new Intent(activity, VodPlayerActivity.class);
        intent.putExtra("vodId", vod.id);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
