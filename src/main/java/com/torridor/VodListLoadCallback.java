package com.torridor;

import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.model.IndexedLabel;
import com.torridor.model2.CodeName;
import com.torridor.model2.IdName;
import com.torridor.model2.StreamConfig;
import com.torridor.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Builds the VOD list screen from one reply: language and genre names, category groups, the hot
 * and favorite groups, and the full title list.
 */
class VodListLoadCallback implements FutureCallback {
    final VodListActivity activity;
    final LoadingDialog dialog;

    VodListLoadCallback(VodListActivity vodListActivity, LoadingDialog loadingDialog) {
        this.activity = vodListActivity;
        this.dialog = loadingDialog;
    }

    @Override
    public final void onCompleted(final Exception exception, final Object obj) {
        JsonObject jSONObject = (JsonObject) obj;
        if (exception == null) {
            this.dialog.setProgressMessage(R.id.action_container);
            // allVods is cleared, but languageList and filterList are static and only appended to,
            // so each load adds to them.
            this.activity.allVods.clear();
            JsonArray jList = jSONObject.get("Language").getAsJsonArray();
            JsonArray jList2 = jSONObject.get("Categories").getAsJsonArray();
            JsonArray jList3 = jSONObject.get("Genre").getAsJsonArray();
            JsonArray jList4 = jSONObject.get("Hot").getAsJsonArray();
            String str = jSONObject.get("ImageBase").getAsString();
            JsonArray jList5 = jSONObject.get("Data").getAsJsonArray();
            ArrayList arrayList = new ArrayList();
            // The spinner gets a fixed first string, then one name per language in reply order.
            arrayList.add(this.activity.getResources().getString(R.id.action_divider));
            for (int i = 0; i < jList.size(); i++) {
                CodeName codeName = new CodeName();
                codeName.code = jList.get(i).getAsJsonObject().get("Id").getAsInt();
                // Name field by country: TW or HK read TrName, CN reads Name, and every other
                // country reads EnName.
                if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                    codeName.name = jList.get(i).getAsJsonObject().get("TrName").getAsString();
                } else if (MyApplication.instance.vodState.country.equals("CN")) {
                    codeName.name = jList.get(i).getAsJsonObject().get("Name").getAsString();
                } else {
                    codeName.name = jList.get(i).getAsJsonObject().get("EnName").getAsString();
                }
                VodListActivity.languageList.add(codeName);
                arrayList.add(codeName.name);
            }
            for (int i2 = 0; i2 < jList3.size(); i2++) {
                IdName idName = new IdName();
                if (idName.id != 800) {
                    idName.id = jList3.get(i2).getAsJsonObject().get("Id").getAsInt();
                    if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                        idName.name = jList3.get(i2).getAsJsonObject().get("TrName").getAsString();
                    } else if (MyApplication.instance.vodState.country.equals("CN")) {
                        idName.name = jList3.get(i2).getAsJsonObject().get("Name").getAsString();
                    } else {
                        idName.name = jList3.get(i2).getAsJsonObject().get("EnName").getAsString();
                    }
                    VodListActivity.filterList.add(idName);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (int i3 = 0; i3 < jList4.size(); i3++) {
                arrayList2.add(Integer.valueOf(jList4.get(i3).getAsInt()));
            }
            int size = jList2.size();
            // Fixed groups -1 (hot) and -2 (favorites) come first, so category ids from the reply
            // must not reuse these keys.
            this.activity.allVods.add(new IndexedLabel(-1, this.activity.getResources().getString(R.id.action_bar_root)));
            this.activity.allVods.add(new IndexedLabel(-2, this.activity.getResources().getString(R.id.audio_track)));
            VodListActivity vodListActivity = this.activity;
            vodListActivity.vodsByGroup.put(-1, new ArrayList());
            VodListActivity vodListActivity2 = this.activity;
            vodListActivity2.vodsByGroup.put(-2, new ArrayList());
            VodListActivity vodListActivity3 = this.activity;
            vodListActivity3.vodsByGroup.put(this.activity.allGroupKey, new ArrayList());

            for (int i4 = 0; i4 < size; i4++) {
                JsonObject jSONObject2 = jList2.get(i4).getAsJsonObject();
                int b = jSONObject2.get("Id").getAsInt();
                if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.get("TR").getAsString()));
                } else if (MyApplication.instance.vodState.country.equals("CN")) {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.get("CN").getAsString()));
                } else {
                    this.activity.allVods.add(new IndexedLabel(b, jSONObject2.get("EN").getAsString()));
                }
                VodListActivity vodListActivity4 = this.activity;
                // Each category gets an empty list before titles are placed. Every title's CId
                // must be one of these ids or allGroupKey, since titles are added to
                // vodsByGroup.get(CId).
                vodListActivity4.vodsByGroup.put(b, new ArrayList());
            }
            this.activity.groupListAdapter.notifyDataSetChanged();
            ArrayList arrayList3 = new ArrayList();
            HashMap hashMap = new HashMap();
            HashMap hashMap2 = new HashMap();
            for (int i5 = 0; i5 < jList5.size(); i5++) {
                JsonObject entry = jList5.get(i5).getAsJsonObject();
                StreamConfig streamConfig = new StreamConfig();
                int b2 = entry.get("CId").getAsInt();
                streamConfig.id = entry.get("Id").getAsInt();
                streamConfig.categoryId = b2;
                String trName = entry.get("TR").getAsString();
                String enName = entry.get("EN").getAsString();
                String cnName = entry.get("CN").getAsString();
                // TW and HK prefer TR and fall back to CN when it is empty. Other non-CN countries
                // prefer EN with the same fallback, and CN always uses CN.
                if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                    if (trName.length() != 0) {
                        streamConfig.name = trName;
                    } else {
                        streamConfig.name = cnName;
                    }
                } else if (!MyApplication.instance.vodState.country.equals("CN") && enName.length() != 0) {
                    streamConfig.name = enName;
                } else {
                    streamConfig.name = cnName;
                }
                // Logo is a path appended to ImageBase. For example, "img/" and "a.png" give
                // "img/a.png".
                streamConfig.posterUrl = str + entry.get("Logo").getAsString();
                entry.get("Finish").getAsBoolean();
                entry.get("New").getAsBoolean();
                streamConfig.locked = entry.get("Pwd").getAsBoolean();
                streamConfig.year = entry.get("Year").getAsInt();
                streamConfig.rating = entry.get("Rating").getAsString();
                // An empty rating becomes "0.0", so the field is never empty.
                if (streamConfig.rating.length() == 0) {
                    streamConfig.rating = "0.0";
                }
                JsonArray jList6 = entry.get("Tag").getAsJsonArray();
                for (int i6 = 0; i6 < jList6.size(); i6++) {
                    streamConfig.tags.add(Integer.valueOf(jList6.get(i6).getAsInt()));
                }
                ((ArrayList) this.activity.vodsByGroup.get(b2)).add(streamConfig);
                // Hot and favorite titles are first collected by id, then emitted in the order of
                // the Hot array and the stored favorites, not in reply order.
                if (arrayList2.contains(Integer.valueOf(streamConfig.id))) {
                    hashMap2.put(streamConfig.id, streamConfig);
                }
                if (MyApplication.instance.vodState.favoriteIds.contains(Integer.valueOf(streamConfig.id))) {
                    hashMap.put(streamConfig.id, streamConfig);
                }
                this.activity.sourceVods.add(streamConfig);
            }
            // Favorite ids that no longer appear in the data are dropped, because the stored list
            // is replaced by the ids that matched.
            Iterator it = MyApplication.instance.vodState.favoriteIds.iterator();
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                if (hashMap.containsKey(num)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-2)).add(hashMap.get(num));
                    arrayList3.add(num);
                }
            }
            Iterator it2 = arrayList2.iterator();
            while (it2.hasNext()) {
                Integer num2 = (Integer) it2.next();
                if (hashMap2.containsKey(num2)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-1)).add(hashMap2.get(num2));
                }
            }
            // The hot group is the list shown first.
            this.activity.visibleVods = (ArrayList) this.activity.vodsByGroup.get(-1);
            MyApplication.instance.vodState.favoriteIds = arrayList3;
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, 2131296316, arrayList);
            arrayAdapter.setDropDownViewResource(2131296317);
            this.activity.sortSpinner.setOnItemSelectedListener(new CategorySelectListener(this));
            this.activity.sortSpinner.setAdapter(arrayAdapter);
            VodListActivity.showContent(this.activity);
            this.activity.filterByCategory(true);
            VodListActivity.initFilterViews(this.activity);
            this.dialog.dismiss();
            // A search queued before the list loaded runs now and is then cleared so it runs only
            // once.
            if (!(MyApplication.instance.vodState.pendingSearch == null || MyApplication.instance.vodState.pendingSearch == "")) {
                ((EditText) this.activity.findViewById(org.xwalk.core.R.dimen.keyboard_accessory_text_size)).setText(MyApplication.instance.vodState.pendingSearch);
                VodListActivity.searchVods(this.activity, MyApplication.instance.vodState.pendingSearch);
                MyApplication.instance.vodState.pendingSearch = "";
            }
        } else {
            this.dialog.dismiss();
            this.activity.showExitConfirmDialog();
        }
    }
}
