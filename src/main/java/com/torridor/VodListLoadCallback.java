/*
 * Network callback that turns one JSON reply into the list screen's state. On success it clears
 * allVods, appends languages to the static languageList and genres to filterList, adds the hot
 * (-1), history (-2) and category labels with empty lists in vodsByGroup, then files every title
 * under its category. It then fills the hot and history groups, points visibleVods at the hot
 * group, rewrites the stored history ids, wires the spinner, shows the content and runs any
 * pending search. Label text follows vodState.country: TW and HK read traditional names, CN the
 * Chinese ones, any other country English. On error it dismisses the dialog and asks whether to
 * exit.
 */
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
 * and history groups, and the full title list.
 */
class VodListLoadCallback implements FutureCallback {
    final VodListActivity activity;
    final LoadingDialog dialog;

    VodListLoadCallback(VodListActivity vodListActivity, LoadingDialog loadingDialog) {
        this.activity = vodListActivity;
        this.dialog = loadingDialog;
    }

    /**
     * obj is the parsed reply cast to JsonObject; it is read only when exception is null.
     */
    @Override
    public final void onCompleted(final Exception exception, final Object obj) {
        JsonObject reply = (JsonObject) obj;
        if (exception == null) {
            // The dialog stays open while the lists are built and is dismissed only after the
            // content is shown.
            this.dialog.setProgressMessage(R.id.action_container);
            // allVods holds the group labels, so clearing it lets a reload rebuild the group list
            // before the fixed and category labels are added again.
            this.activity.allVods.clear();
            // Every key read here must be present with the expected JSON type; a missing key makes
            // get return null and the following getAs call throws.
            JsonArray languages = reply.get("Language").getAsJsonArray();
            JsonArray categories = reply.get("Categories").getAsJsonArray();
            JsonArray genres = reply.get("Genre").getAsJsonArray();
            JsonArray hotIds = reply.get("Hot").getAsJsonArray();
            // imageBase is prefixed to each title's Logo path to form its posterUrl.
            String imageBase = reply.get("ImageBase").getAsString();
            JsonArray titles = reply.get("Data").getAsJsonArray();
            ArrayList languageNames = new ArrayList();
            // languageNames backs the spinner and begins with one fixed resource string, so each
            // language sits one position after its index in this loop.
            languageNames.add(this.activity.getResources().getString(R.id.action_divider));
            for (int i = 0; i < languages.size(); i++) {
                CodeName codeName = new CodeName();
                codeName.code = languages.get(i).getAsJsonObject().get("Id").getAsInt();
                // Language names: TW or HK take TrName, CN takes Name, every other country EnName.
                // Example: country US with an entry {Id: 3, EnName: "English"} gives code 3 and
                // name "English".
                if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                    codeName.name = languages.get(i).getAsJsonObject().get("TrName").getAsString();
                } else if (MyApplication.instance.vodState.country.equals("CN")) {
                    codeName.name = languages.get(i).getAsJsonObject().get("Name").getAsString();
                } else {
                    codeName.name = languages.get(i).getAsJsonObject().get("EnName").getAsString();
                }
                // languageList is static on VodListActivity; the player screen reads it to map
                // language ids to names.
                VodListActivity.languageList.add(codeName);
                languageNames.add(codeName.name);
            }
            // Genres use the same country rule and go into the static filterList, which the player
            // screen turns into its genre id-to-name map.
            for (int i2 = 0; i2 < genres.size(); i2++) {
                IdName idName = new IdName();
                if (idName.id != 800) {
                    idName.id = genres.get(i2).getAsJsonObject().get("Id").getAsInt();
                    if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                        idName.name = genres.get(i2).getAsJsonObject().get("TrName").getAsString();
                    } else if (MyApplication.instance.vodState.country.equals("CN")) {
                        idName.name = genres.get(i2).getAsJsonObject().get("Name").getAsString();
                    } else {
                        idName.name = genres.get(i2).getAsJsonObject().get("EnName").getAsString();
                    }
                    VodListActivity.filterList.add(idName);
                }
            }
            // hotIdList keeps the order of the Hot array, which later sets the order of the hot
            // group.
            ArrayList hotIdList = new ArrayList();
            for (int i3 = 0; i3 < hotIds.size(); i3++) {
                hotIdList.add(Integer.valueOf(hotIds.get(i3).getAsInt()));
            }
            int size = categories.size();
            // Fixed groups -1 (hot) and -2 (history) come first, so category ids from the reply
            // must not reuse these keys.
            this.activity.allVods.add(new IndexedLabel(-1, this.activity.getResources().getString(R.id.action_bar_root)));
            this.activity.allVods.add(new IndexedLabel(-2, this.activity.getResources().getString(R.id.audio_track)));
            this.activity.vodsByGroup.put(-1, new ArrayList());
            this.activity.vodsByGroup.put(-2, new ArrayList());
            // The hot, history and allGroupKey lists are recreated empty on each reply, so no
            // titles from an earlier load stay in them.
            this.activity.vodsByGroup.put(this.activity.allGroupKey, new ArrayList());

            // Each category adds one label to allVods and an empty title list under its id, with
            // the label taken from TR, CN or EN by the country rule.
            for (int i4 = 0; i4 < size; i4++) {
                JsonObject category = categories.get(i4).getAsJsonObject();
                int categoryId = category.get("Id").getAsInt();
                if (MyApplication.instance.vodState.country.equals("TW") || MyApplication.instance.vodState.country.equals("HK")) {
                    this.activity.allVods.add(new IndexedLabel(categoryId, category.get("TR").getAsString()));
                } else if (MyApplication.instance.vodState.country.equals("CN")) {
                    this.activity.allVods.add(new IndexedLabel(categoryId, category.get("CN").getAsString()));
                } else {
                    this.activity.allVods.add(new IndexedLabel(categoryId, category.get("EN").getAsString()));
                }
                this.activity.vodsByGroup.put(categoryId, new ArrayList());
            }
            // The group list is refreshed once all labels exist, before any title is filed.
            this.activity.groupListAdapter.notifyDataSetChanged();
            ArrayList matchedHistoryIds = new ArrayList();
            HashMap historyTitles = new HashMap();
            HashMap hotTitles = new HashMap();
            // Each title's CId must be the id of a list created above, because its list is fetched
            // and added to without a null check.
            for (int i5 = 0; i5 < titles.size(); i5++) {
                JsonObject entry = titles.get(i5).getAsJsonObject();
                StreamConfig streamConfig = new StreamConfig();
                int categoryId = entry.get("CId").getAsInt();
                streamConfig.id = entry.get("Id").getAsInt();
                streamConfig.categoryId = categoryId;
                String trName = entry.get("TR").getAsString();
                String enName = entry.get("EN").getAsString();
                String cnName = entry.get("CN").getAsString();
                // Title names: TW and HK prefer TR and fall back to CN when TR is empty; any
                // country but CN prefers EN with the same CN fallback; CN always uses CN. Example:
                // country JP with EN "" and CN "X" gives "X".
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
                // Example: ImageBase "base/" and Logo "a.jpg" give posterUrl "base/a.jpg".
                streamConfig.posterUrl = imageBase + entry.get("Logo").getAsString();
                entry.get("Finish").getAsBoolean();
                entry.get("New").getAsBoolean();
                // Pwd marks the title as locked.
                streamConfig.locked = entry.get("Pwd").getAsBoolean();
                streamConfig.year = entry.get("Year").getAsInt();
                streamConfig.rating = entry.get("Rating").getAsString();
                // An empty Rating is stored as "0.0" so every title carries a numeric rating
                // string.
                if (streamConfig.rating.length() == 0) {
                    streamConfig.rating = "0.0";
                }
                // Tag ids are kept as Integers in the title's own tags list.
                JsonArray tags = entry.get("Tag").getAsJsonArray();
                for (int i6 = 0; i6 < tags.size(); i6++) {
                    streamConfig.tags.add(Integer.valueOf(tags.get(i6).getAsInt()));
                }
                ((ArrayList) this.activity.vodsByGroup.get(categoryId)).add(streamConfig);
                // Hot and history titles are first collected by id, then emitted in the order of
                // the Hot array and the stored history, not in reply order.
                if (hotIdList.contains(Integer.valueOf(streamConfig.id))) {
                    hotTitles.put(streamConfig.id, streamConfig);
                }
                if (MyApplication.instance.vodState.historyIds.contains(Integer.valueOf(streamConfig.id))) {
                    historyTitles.put(streamConfig.id, streamConfig);
                }
                // sourceVods receives every title in reply order, whatever its group.
                this.activity.sourceVods.add(streamConfig);
            }
            // History ids that no longer appear in the data are dropped, because the stored list
            // is replaced by the ids that matched.
            Iterator it = MyApplication.instance.vodState.historyIds.iterator();
            // Order follows the stored history list; an id listed twice there appears twice in
            // both the history group and matchedHistoryIds.
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                if (historyTitles.containsKey(num)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-2)).add(historyTitles.get(num));
                    matchedHistoryIds.add(num);
                }
            }
            // The hot group follows the Hot array order; Hot ids with no title in Data are
            // skipped, and a repeated id is added each time it appears.
            Iterator it2 = hotIdList.iterator();
            while (it2.hasNext()) {
                Integer num2 = (Integer) it2.next();
                if (hotTitles.containsKey(num2)) {
                    ((ArrayList) this.activity.vodsByGroup.get(-1)).add(hotTitles.get(num2));
                }
            }
            // visibleVods refers to the hot group list itself, so the screen opens on the hot
            // titles.
            this.activity.visibleVods = (ArrayList) this.activity.vodsByGroup.get(-1);
            MyApplication.instance.vodState.historyIds = matchedHistoryIds;
            // The adapter shows languageNames, the fixed first entry followed by each language
            // name, in sortSpinner.
            ArrayAdapter arrayAdapter = new ArrayAdapter(this.activity, 2131296316, languageNames);
            arrayAdapter.setDropDownViewResource(2131296317);
            this.activity.sortSpinner.setOnItemSelectedListener(new CategorySelectListener(this));
            this.activity.sortSpinner.setAdapter(arrayAdapter);
            VodListActivity.showContent(this.activity);
            // Filtering and the filter views run only after vodsByGroup and visibleVods are filled
            // above.
            this.activity.filterByCategory(true);
            VodListActivity.initFilterViews(this.activity);
            this.dialog.dismiss();
            // A search saved in vodState.pendingSearch is typed into the search field and run
            // once, then cleared so a later reload does not repeat it.
            if (!(MyApplication.instance.vodState.pendingSearch == null || MyApplication.instance.vodState.pendingSearch == "")) {
                ((EditText) this.activity.findViewById(org.xwalk.core.R.dimen.keyboard_accessory_text_size)).setText(MyApplication.instance.vodState.pendingSearch);
                VodListActivity.searchVods(this.activity, MyApplication.instance.vodState.pendingSearch);
                MyApplication.instance.vodState.pendingSearch = "";
            }
        } else {
            // On failure no list is touched; the dialog closes and the user is asked whether to
            // exit.
            this.dialog.dismiss();
            this.activity.showExitConfirmDialog();
        }
    }
}
