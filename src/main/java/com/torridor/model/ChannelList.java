/*
 * Builds the live channel model from a JSON array of groups, each holding channels whose Items
 * carry stream URLs. parse numbers the channels in order, indexes them by a group-title key and
 * puts a favourites group at index 0. The finders scan that index, and wrapChannelIndex wraps
 * positions so channel switching can cycle.
 */
package com.torridor.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.hellovpn.tvbox.shell.R;

import com.torridor.MyApplication;
import com.torridor.model2.Category;
import com.torridor.model2.NoticeText;
import com.torridor.model2.VodDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelList {

	/**
	 * Maps the key built in parse to its channel; a later channel with the same group and title
	 * replaces the earlier one.
	 */
	private HashMap channelsByKey = new HashMap();

	public int channelCount = 0;

	public List groups = new ArrayList();

	public static ChannelList parse(JsonArray groupsJson) {
		ChannelList list = new ChannelList();

		try {
			for(int groupIndex = 0; groupIndex < groupsJson.size(); ++groupIndex) {
				Category group = new Category();
				list.groups.add(group);
				JsonObject json = groupsJson.get(groupIndex).getAsJsonObject();
				group.name = json.get("Name").getAsString();
				group.count = 0;
				group.needsPassword = json.get("NeedPassword").getAsBoolean();
				JsonArray channels = json.get("Channels").getAsJsonArray();

				for(int channelIndex = 0; channelIndex < channels.size(); ++channelIndex) {
					VodDetail channel = new VodDetail();
					group.items.add(channel);
					json = channels.get(channelIndex).getAsJsonObject();
					channel.label = channel.title = json.get("Name").getAsString();
					json.get("EPG").getAsString();
					// Numbering continues across groups, so with three channels in the first
					// group, the next group's first channel is "3".
					channel.number = String.valueOf(list.channelCount++);
					channel.key = group.name + "-" + channel.title + "-" + 0;
					list.channelsByKey.put(channel.key, channel);
					JsonArray items = json.get("Items").getAsJsonArray();

					for(int itemIndex = 0; itemIndex < items.size(); ++itemIndex) {
						NoticeText item = new NoticeText();
						channel.episodes.add(item);
						item.text = items.get(itemIndex).getAsJsonObject().get("Url").getAsString();
					}
				}
			}
		} catch(Exception e) {
			// Any malformed group or channel discards everything parsed and returns an empty list,
			// which has no favourites group either.
			return new ChannelList();
		}

		// Favorite channels form an extra group placed first
		Category favorites = new Category();
		favorites.name = MyApplication.instance.getResources().getString(R.id.action_bar_activity_content);
		favorites.count = 2;
		// Favourite keys with no matching channel are skipped; matched channels are marked
		// favourite and appear both in their own group and in this one.
		for (String key : (List<String>) MyApplication.instance.vodState.favorites) {
			if (list.channelsByKey.containsKey(key)) {
				VodDetail channel = (VodDetail) list.channelsByKey.get(key);
				channel.favorite = true;
				favorites.items.add(channel);
			}
		}
		list.groups.add(0, favorites);
		return list;
	}

	public VodDetail findByFirstUrl(String url) {
		VodDetail found = null;
		Iterator iterator = this.channelsByKey.entrySet().iterator();

		// Every entry is scanned and the last match wins, so the map's iteration order decides the
		// result.
		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			VodDetail channel = (VodDetail)entry.getValue();
			if (((NoticeText)channel.episodes.get(0)).text.equals(url)) {
				found = channel;
			}
		}

		return found;
	}

	public VodDetail findByName(String name) {
		VodDetail found = null;
		// Both sides normalise 臺 to 台 before the substring test, so a query in either form finds
		// the title.
		String normalized = name.replace("臺", "台");
		Iterator iterator = this.channelsByKey.entrySet().iterator();

		while(iterator.hasNext()) {
			Map.Entry entry = (Map.Entry)iterator.next();
			VodDetail channel = (VodDetail)entry.getValue();
			String title = channel.title;
			if (title.replace("臺", "台").contains(normalized)) {
				found = channel;
			}
		}

		return found;
	}

	public int wrapChannelIndex(int groupIndex, int channelIndex) {
		int size = this.groups.size();
		if (groupIndex < 0) {
			groupIndex = size - 1;
		} else if (groupIndex >= size) {
			groupIndex = 0;
		}

		size = ((Category)this.groups.get(groupIndex)).items.size();
		if (channelIndex < 0) {
			channelIndex = size - 1;
		} else if (channelIndex >= size) {
			channelIndex = 0;
		}

		// Only the channel index is returned; the group index is wrapped just to choose the size,
		// so group -1 uses the last group, and channel -1 in a 5-item group gives 4.
		return channelIndex;
	}
}
