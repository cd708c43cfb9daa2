/*
 * Builds the replay catalog from a JSON array and fills ReplayActivity's lists. Each element
 * becomes a Catalog named by its Name. Its Data entries become Endpoints grouped by Date, with
 * Title stored as host and Url as path. On failure the dialog is dismissed and onLoadFailed runs.
 * On success the first group and date are selected, all three adapters are refreshed, the dialog
 * is dismissed, and refreshTitleAndFocus runs last.
 */
package com.torridor;

import java.util.ArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import com.torridor.model2.Catalog;
import com.torridor.model2.Endpoint;
import com.torridor.widget.LoadingDialog;

class ReplayDataLoadCallback implements FutureCallback {
    final ReplayActivity activity;
    final LoadingDialog dialog;
    ReplayDataLoadCallback(ReplayActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCompleted(Exception e, Object object) {
        // The cast comes before the error check, which works because a null result casts without
        // error.
        JsonArray result = (JsonArray) object;
        if (e != null) {
            dialog.dismiss();
            activity.onLoadFailed();
        } else {
            int n = result.size();
            // Groups are appended to activity.items; nothing here clears it first.
            for (int i = 0; i < n; i++) {
                Catalog group = new Catalog();
                JsonObject obj = result.get(i).getAsJsonObject();
                // A missing Name, Data, Date, Title or Url field makes get return null, and the
                // chained call then throws.
                group.name = obj.get("Name").getAsString();
                JsonArray data = obj.get("Data").getAsJsonArray();
                int n2 = data.size();
                for (int j = 0; j < n2; j++) {
                    Endpoint endpoint = new Endpoint();
                    JsonObject entry = data.get(j).getAsJsonObject();
                    endpoint.name = entry.get("Date").getAsString();
                    endpoint.host = entry.get("Title").getAsString();
                    endpoint.path = entry.get("Url").getAsString();
                    // itemsByKey holds every endpoint under its date, while items keeps each date
                    // once in first-seen order. For example, entries dated A, B, A give items [A,
                    // B], with two endpoints under A.
                    if (!group.itemsByKey.containsKey(endpoint.name)) {
                        group.itemsByKey.put(endpoint.name, new ArrayList<>());
                    }
                    group.itemsByKey.get(endpoint.name).add(endpoint);
                    if (!group.items.contains(endpoint.name)) {
                        group.items.add(endpoint.name);
                    }
                }
                activity.items.add(group);
            }
            // An empty reply selects no group, and a first group without entries selects no date.
            activity.replayInfo = activity.items.isEmpty() ? null : activity.items.get(0);
            activity.title = activity.replayInfo == null || activity.replayInfo.items.isEmpty() ? null : activity.replayInfo.items.get(0);
            activity.channelAdapter.notifyDataSetChanged();
            activity.groupAdapter.notifyDataSetChanged();
            activity.itemAdapter.notifyDataSetChanged();
            dialog.dismiss();
            ReplayActivity.refreshTitleAndFocus(activity);
        }
    }
}
