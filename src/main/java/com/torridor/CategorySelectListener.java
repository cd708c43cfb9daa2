/*
 * Reacts to the category spinner by storing the chosen category code on the list activity and
 * re-running its category filter; any exception is printed and otherwise ignored.
 */
package com.torridor;

import android.view.View;
import android.widget.AdapterView;

import com.torridor.model2.CodeName;

class CategorySelectListener implements AdapterView.OnItemSelectedListener {
    final VodListLoadCallback owner;

    CategorySelectListener(VodListLoadCallback onCall) {
        this.owner = onCall;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Position 0 is the extra leading entry and is stored as -1; later positions shift
            // down by one, so position 3 reads languageList index 2.
            if (position == 0) {
                this.owner.activity.selectedCategory = -1;
            } else {
                this.owner.activity.selectedCategory = ((CodeName) VodListActivity.languageList.get(position - 1)).code;
            }

            this.owner.activity.filterByCategory(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
