/*
 * Lists movie items with the same name, one line each, showing the title and the tags after the
 * first. The item whose id equals currentId gets a check mark prefix.
 */
package com.github.tvbox.osc.ui.adapter;

import android.widget.TextView;

import cn.hellovpn.tvbox.bean.MovieItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.tvbox.osc.R;

import java.util.ArrayList;
import java.util.List;

public class SameNameAdapter extends BaseQuickAdapter<MovieItem, BaseViewHolder> {
	private BaseQuickAdapter.OnItemClickListener onItemClickListener;
	private List<MovieItem> dataList;
	TextView tvName;
	String currentId;

	public SameNameAdapter(String currentId) {
		super(R.layout.item_same_name, new ArrayList<>());
		this.currentId = currentId;
	}

	@Override
	protected void convert(BaseViewHolder helper, MovieItem item) {
		// Drops the first tag for display; the item's own tag list is left unchanged.
		List<?> tags = item.tags;
		if (!tags.isEmpty()) {
			tags = tags.subList(1, tags.size());
		}

		String showText  = item.title;
		if (item.id.equals(currentId)) {
			showText = " ✔️ " + showText;
		}
		// For example, tags [a, b, c] become [b, c] and the line reads "Title, [b, c] ". With a
		// single tag the sublist is empty, so only the title shows.
		if (tags.size() != 0) {
			helper.setText(R.id.tvName, String.format("%s, %s ", showText, tags));
		} else {
			helper.setText(R.id.tvName, String.format("%s", showText));
		}
	}
}
