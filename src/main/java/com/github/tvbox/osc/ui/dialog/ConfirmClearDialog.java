/*
 * Confirms and then clears either collected items or watch history, depending on whether type is
 * "Collect" or "History". On confirm, it empties the list in the static adapter that
 * HistoryActivity holds and deletes the matching local Room records. When the stored "data_source"
 * flag is true, it also calls HelloInterface.deleteAll, passing true for history and false for
 * collections. Any other type value just dismisses the dialog.
 */
package com.github.tvbox.osc.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.hellovpn.tvbox.HelloInterface;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.cache.RoomDataManger;
import com.github.tvbox.osc.ui.activity.HistoryActivity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

public class ConfirmClearDialog extends BaseDialog {

	private final TextView tvYes;
	private final TextView tvNo;

	public ConfirmClearDialog(Context context, String type) {
		super(context);
				setContentView(R.layout.dialog_confirm);
				setCanceledOnTouchOutside(true);
				tvYes = findViewById(R.id.btnConfirm);
				tvNo = findViewById(R.id.btnCancel);
				tvYes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("Collect".equals(type)) {
							ArrayList result = new ArrayList<>();
							// HistoryActivity.historyAdapter is shared static state, so its list
							// is emptied here before the stored data is deleted.
							HistoryActivity.historyAdapter.setNewData(result);
							HistoryActivity.historyAdapter.notifyDataSetChanged();
							// The cast requires "data_source" to have been stored in Hawk as a
							// Boolean.
							if ((Boolean) Hawk.get("data_source")) {
								HelloInterface.deleteAll(false);
								RoomDataManger.deleteVodCollectAll();
							} else {
								RoomDataManger.deleteVodCollectAll();
							}
						} else if ("History".equals(type)) {
							ArrayList result = new ArrayList<>();
							HistoryActivity.historyAdapter.setNewData(result);
							HistoryActivity.historyAdapter.notifyDataSetChanged();
							if ((Boolean) Hawk.get("data_source")) {
								HelloInterface.deleteAll(true);
								RoomDataManger.deleteVodRecordAll();
							} else {
								RoomDataManger.deleteVodRecordAll();
							}
						}
						// The dialog closes after either branch, and also when type matches
						// neither.
						dismiss();
					}
				});
				tvNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
			}
	}
