/*
 * Callback that receives the VodDetail of an item the user selects.
 */
package com.torridor.widget;

import com.torridor.model2.VodDetail;

public interface ItemSelectListener {
    void onItemSelected(VodDetail detail);
}
