/*
 * Rebuilds the list activity's all-items group from sourceVods, keeping each item that passes
 * every active check: year numbers, the typed search text, category ids and tag keywords. An empty
 * criterion list or an empty search box turns that check off. Afterwards it selects the all-items
 * group and refreshes the category filter. It then closes the filter panel through back handling
 * and focuses the grid.
 */
package com.torridor;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import org.xwalk.core.R;

import com.torridor.model2.StreamConfig;

class FilterClickListener implements View.OnClickListener {
   final VodListActivity activity;

   FilterClickListener(VodListActivity activity) {
    this.activity = activity;
  }

   @Override
   public void onClick(View view) {
        ArrayList filtered = (ArrayList)this.activity.vodsByGroup.get(this.activity.allGroupKey);
        // The group's list is cleared in place, so anything already holding that list sees the new
        // result.
        filtered.clear();

        int size = this.activity.sourceVods.size();
        for(int index = 0; index < size; ++index) {
          StreamConfig vod = (StreamConfig)this.activity.sourceVods.get(index);
          // The search text is read again for every item, and it is matched case-insensitively as
          // a substring of the name.
          String searchText = ((EditText)this.activity.findViewById(R.dimen.keyboard_accessory_text_size)).getText().toString();
          boolean matches = true;
          if (this.activity.vodFilter.numbers.size() != 0) {
              boolean yearMatched = false;

              // A positive number must match exactly, a negative one is an upper bound
              for(int i = 0; i < this.activity.vodFilter.numbers.size(); ++i) {
                int number = (Integer)this.activity.vodFilter.numbers.get(i);
                // Example: 2010 matches only the year 2010, while -2010 matches any year up to 2010.
                // Zero takes the upper-bound branch and matches years of 0 or less
                if (number > 0 ? vod.year == number : vod.year <= 0 - number) {
                  yearMatched = true;
                }
              }

              if (!yearMatched) {
                matches = false;
              }
          }

          if (searchText.length() != 0 && !vod.name.toLowerCase().contains(searchText.toLowerCase())) {
            matches = false;
          }

          // The item's category must equal one of the listed ids.
          if (this.activity.vodFilter.ids.size() != 0 && !this.activity.vodFilter.ids.contains(vod.categoryId)) {
            matches = false;
          }

          if (this.activity.vodFilter.keywords.size() != 0) {
            boolean keywordMatched = false;

            for(int i = 0; i < this.activity.vodFilter.keywords.size(); ++i) {
              // Finding any one keyword in tags is enough
              if (vod.tags.contains(this.activity.vodFilter.keywords.get(i))) {
                keywordMatched = true;
              }
            }

            if (!keywordMatched) {
              matches = false;
            }
          }

          // Checks only ever clear matches, so an item is kept only if none of them failed.
          if (matches) {
            filtered.add(vod);
          }
        }

        this.activity.currentGroup = this.activity.allGroupKey;
        this.activity.filterByCategory(true);
        this.activity.onBackPressed();
        this.activity.vodGrid.requestFocus();
  }
}
