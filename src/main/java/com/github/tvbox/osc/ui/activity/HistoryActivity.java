/*
 * Shows either the watch history or the favorites in a focusable grid, with the mode taken from
 * the "mode" intent extra. init builds the views and then loads data: from the local Room store
 * directly, or, when the Hawk flag "data_source" is true, by starting a background thread. refresh
 * reloads the grid when a RefreshEvent of type 19 (history) or 20 (favorites) arrives on the
 * EventBus. Both load paths end in updateHistory or updateCollect, which replace the adapter data
 * and refocus. Deleting removes the item from the adapter at once and then deletes it locally or
 * on a new thread.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.work.impl.OOoOoo00_2;

import cn.hellovpn.tvbox.AppSession;
import cn.hellovpn.tvbox.BackgroundTask;
import cn.hellovpn.tvbox.bean.User;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.api.ApiConfig;
import com.github.tvbox.osc.base.BaseActivity;
import com.github.tvbox.osc.bean.VodInfo;
import com.github.tvbox.osc.cache.RoomDataManger;
import com.github.tvbox.osc.cache.VodCollect;
import com.github.tvbox.osc.cache.VodRecordBase;
import com.github.tvbox.osc.event.RefreshEvent;
import com.github.tvbox.osc.ui.adapter.HistoryAdapter;
import com.github.tvbox.osc.ui.dialog.ConfirmClearDialog;
import com.github.tvbox.osc.ui.fragment.WebViewDialogFragment;
import com.github.tvbox.osc.util.FastClickCheckUtil;
import com.github.tvbox.osc.util.HawkConfig;
import com.orhanobut.hawk.Hawk;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import textutil.NameSplitter;

import viewanim.ScaleAnimator;

public class HistoryActivity extends BaseActivity {
    private TvRecyclerView mGridView;
    private boolean delMode = false;
    private TextView tvDelTip;
    private ImageView tvDelete;
    private ImageView tvClear;
    /**
     * Adapter position of the last focused grid item, where -1 means none; it is saved in onPause
     * and read by refocus and focusLastPosition.
     */
    private int lastFocusedPosition = -1;

	private RecordMode mode = RecordMode.HISTORY;

	private ImageView ivInfo;
    /**
     * Public and static, and replaced with a new adapter each time initView runs.
     */
    public static HistoryAdapter historyAdapter;

	private TextView tvTitle;

    public enum RecordMode {
        HISTORY, COLLECT
    }

    /**
     * Static entry point so the lambda posted in refocus can reach the private focus method.
     */
    public static void invokeRefocus(HistoryActivity act) {
        act.focusLastPosition();

    }

    private void focusLastPosition() {
        // findViewByPosition returns null when that item is not laid out, and focus then stays
        // where it is.
        View targetView = mGridView.getLayoutManager().findViewByPosition(lastFocusedPosition);
        if (targetView != null) {
            targetView.requestFocus();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // The menu key deletes the focused grid item and is always consumed, even when no
            // child has focus.
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_MENU) {
            	View focusedView = mGridView.getFocusedChild();
				if(focusedView != null) {
	            	int position = mGridView.getChildAdapterPosition(focusedView);
					deleteItem(position);
				}
                return true;
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {

        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_history;
    }

    @Override
    public void init() {
	    dimmingEnabled = true;
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The mode is read before calling super.onCreate, so it is already set for any setup run
		// from there; valueOf throws for any name other than HISTORY or COLLECT.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mode = RecordMode.valueOf(
					bundle.getString("mode", RecordMode.HISTORY.name())
			);
		}
		super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // While in delete mode, back only leaves delete mode instead of closing the screen.
        if (delMode) toggleDelMode();
        else super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is remembered so refocus can return to it when it does not reset to 0.
        View focusedView = mGridView.getFocusedChild();
        if (focusedView != null) {
            lastFocusedPosition = mGridView.getChildAdapterPosition(focusedView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        EventBus.getDefault().register(this);
        tvDelTip = findViewById(R.id.tvDelTip);
        tvTitle = findViewById(R.id.tvTitle);
        tvDelete = findViewById(R.id.tvDelete);
        tvClear = findViewById(R.id.tvClear);
        mGridView = findViewById(R.id.mGridView);
        mGridView.setHasFixedSize(true);
        // The grid has 6 columns when isBaseOnWidth() is true and 8 otherwise.
        mGridView.setLayoutManager(new V7GridLayoutManager(this.mContext, isBaseOnWidth() ? 6 : 8));
        historyAdapter = new HistoryAdapter();
        mGridView.setAdapter(historyAdapter);

		if (mode == RecordMode.HISTORY) {
			tvDelTip.setText(R.string.act_hist_sel);
			tvTitle.setText(R.string.act_hist);
		} else {
			tvDelTip.setText(R.string.act_fav_sel);
			tvTitle.setText(R.string.act_fav);
		}

		ivInfo = findViewById(R.id.ivInfo);
		ivInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help page is picked by the name query parameter, "history" or "collect"
				// according to the mode.
				String page = mode == RecordMode.HISTORY ? "history" : "collect";
				WebViewDialogFragment
						.newInstance(AppSession.LOCALHOST_URL + "/help.html?ver=" + AppSession.localHelpVer + "&name="+page)
						.show(getSupportFragmentManager(), "WebViewDialog");
			}
		});

		tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDelMode();
            }
        });
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmClearDialog dialog;
				// The dialog receives "History" or "Collect" to match the current mode.
				if(mode==RecordMode.HISTORY)
	                dialog=new ConfirmClearDialog(mContext,"History");
						else
                dialog=new ConfirmClearDialog(mContext,"Collect");
                dialog.show();
            }
        });
        mGridView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, View focused) {
                // Down, left or right at the grid edge shakes the item and consumes the key; a
                // position of -1 means the view is not a grid item, so the key is passed on.
                if (direction == View.FOCUS_DOWN || direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    int position = mGridView.getChildAdapterPosition(focused);
                    if (position == -1) return false;
                    Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                    focused.startAnimation(shake);
                    return true;
                } else if (direction == View.FOCUS_UP) {
                    // Moving up from the top row makes both buttons focusable and moves focus to
                    // delete; false still lets the default handling run.
                    tvDelete.setFocusable(true);
                    tvClear.setFocusable(true);
                    tvDelete.requestFocus();
                    return false;
                }
                return false;
            }
        });
        mGridView.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                // The item scales back to 1.0 when it loses selection and grows to 1.2 when it is
                // selected, each over 300 ms.
                androidx.fragment.app.OOoOoo00_2.OOO0ooOo(ScaleAnimator.scale(itemView, 1.0f, 1.0f, 300L));
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                androidx.fragment.app.OOoOoo00_2.OOO0ooOo(ScaleAnimator.scale(itemView, 1.2f, 1.2f, 300L));
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                FastClickCheckUtil.check(view);
            	VodRecordBase history= (VodRecordBase) historyAdapter.getData().get(position);
                if (history != null) {
	                // The id field depends on the mode: VodInfo.id for history and
	                // VodCollect.vodId for favorites, so the cast assumes the data matches the
	                // mode.
	                String itemId = mode == RecordMode.HISTORY ? ((VodInfo)history).id : ((VodCollect)history).vodId;
                    if (delMode) {
                        deleteItem(position);
                    } else {
                        // When the stored source key is no longer configured and is not a drive
                        // source, the title is searched by name in a new task instead of opening
                        // details.
                        if (ApiConfig.get().getSource(history.sourceKey) == null
	                            && !history.sourceKey.startsWith(DriveActivity.SOURCE_KEY))
		                       {
                            Intent newIntent = new Intent(mContext, SearchActivity.class);
                            newIntent.putExtra("title", history.name);
                            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(newIntent);
                            return;
                        }
                        Bundle bundle = new Bundle();
		                    // A fresh VodInfo carries only the id, source, picture, name, search
		                    // term and optional itemId into DetailActivity.
		                    VodInfo info=new VodInfo();
                        info.id = itemId;
                        info.sourceKey=history.sourceKey;
                        info.pic=history.pic;
                        info.name=history.name;
						// Without a stored search term, the first element of
						// NameSplitter.split(name) is used.
						if(history.search==null||history.search.length()==0)
                            info.search = (String) NameSplitter.split(history.name).get(0);
						else
							info.search = history.search;
						if(history.itemId!=null&&history.itemId.length()!=0)
							info.itemId = history.itemId;
                        bundle.putString("from", "HISTORY");
                        bundle.putSerializable("vodInfo", info);
                        jumpActivity(DetailActivity.class, bundle);
                    }
                }
            }
        });
        historyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press deletes even outside delete mode and consumes the event.
                deleteItem(position);
                return true;
            }
        });
    }

	private void deleteItem(int position) {
        // The item is removed from the adapter before it is persisted, so the grid updates at once
        // whichever store is used.
        VodRecordBase FrecInfo = (VodRecordBase) historyAdapter.getData().get(position);
        if (FrecInfo != null) {
	        final String Id = mode == RecordMode.HISTORY ?
		        ((VodInfo)FrecInfo).id : ((VodCollect)FrecInfo).vodId;

            historyAdapter.getData().remove(position);
            historyAdapter.notifyItemRemoved(position);
	        if(this.mode==RecordMode.HISTORY){
		        if((Boolean)Hawk.get("data_source")){
					String sourceKey=FrecInfo.sourceKey;
					User user = AppSession.currentUser;
			        // With data_source set, the delete runs on a new thread; the third argument is
			        // true for history and false for favorites.
			        new Thread(new OOoOoo00_2(1, sourceKey, true, Id)).start();
		        }
		        else
                RoomDataManger.deleteVodRecord(FrecInfo.sourceKey, (VodInfo)FrecInfo);
	        }
	        else{
				if((Boolean)Hawk.get("data_source")){
					String sourceKey=FrecInfo.sourceKey;
					User user = AppSession.currentUser;
					new Thread(new OOoOoo00_2(1, sourceKey, false, Id)).start();
				}
				else
                RoomDataManger.deleteVodCollect(((VodCollect) FrecInfo).getId());
	        }
        }
	}

	/**
	 * Nested if/else: the outer test picks the mode and the inner test picks the store. History
	 * loads up to 100 local records or starts BackgroundTask(0); favorites load all local entries
	 * or start BackgroundTask(2). The thread paths set no data here, so the grid stays unchanged
	 * until updateHistory or updateCollect runs.
	 */
	private void initData() {
	  if(this.mode==RecordMode.HISTORY)
	    if((Boolean)Hawk.get("data_source")){
			User user = AppSession.currentUser;
			new Thread(new BackgroundTask(0)).start();
	  }
	  else
	    updateHistory(RoomDataManger.getAllVodRecord(100));
	  else
		  if((Boolean)Hawk.get("data_source")){
			  User user = AppSession.currentUser;
			  new Thread(new BackgroundTask(2)).start();
		  }
		  else
	    updateCollect(RoomDataManger.getAllVodCollect());
    }

    private void toggleDelMode() {
        // The static HawkConfig flag flips together with delMode, and notifyDataSetChanged rebinds
        // every item.
        HawkConfig.hotVodDelete = !HawkConfig.hotVodDelete;
        historyAdapter.notifyDataSetChanged();
        delMode = !delMode;
        // The tip is visible only while in delete mode.
        tvDelTip.setVisibility(delMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the subscription made in initView.
        EventBus.getDefault().unregister(this);
    }

	private void updateHistory(List<VodInfo> hisList) {
		ArrayList<VodRecordBase> arrayList = new ArrayList<>();
		for (VodInfo vodInfo : hisList) {
			String note = vodInfo.playNote;
            // A non-empty playNote is copied into note behind a fixed label, which changes the
            // VodInfo objects passed in.
            if (note != null && !note.isEmpty())
                vodInfo.note = "看到: " + vodInfo.playNote;
            arrayList.add(vodInfo);
		}
		historyAdapter.setNewData(arrayList);
		refocus(true);
	}

	private void updateCollect(List<VodCollect> collectList) {
		// The elements are copied into a List of the common base type that the adapter's data
		// holds.
		List<VodRecordBase> arrayList = new ArrayList<>();
		for (VodCollect collect : collectList) {
			arrayList.add(collect);
		}
		historyAdapter.setNewData(arrayList);
		refocus(true);
	}

    private void refocus(boolean cond) {
        if (historyAdapter.getData() != null && historyAdapter.getData().size() != 0) {
            // Both callers pass true, so focus always resets to item 0. With cond false, a stale
            // value also resets: with 5 items and a saved position of 7, it becomes 0.
            if (cond || lastFocusedPosition == -1|| lastFocusedPosition >= historyAdapter.getData().size())
                lastFocusedPosition=0;
            mGridView.scrollToPosition(lastFocusedPosition);
            // Focusing is posted so it runs after the scroll has laid the item out; otherwise
            // findViewByPosition could return null.
            mGridView.post(() -> invokeRefocus(this));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
	    // This handles only type 19 in history mode and type 20 in favorites mode, on the main
	    // thread; other events are ignored. With data_source set, the cloud lists held in
	    // AppSession are shown instead of the local store.
	    if (this.mode == RecordMode.HISTORY && event.type == 19) {
		    if((Boolean)Hawk.get("data_source"))
			    updateHistory(RoomDataManger.getAllVodInfo(AppSession.cloudRecords));
			else
				updateHistory(RoomDataManger.getAllVodRecord(100));
	    } else if (this.mode == RecordMode.COLLECT && event.type == 20) {
		    if((Boolean)Hawk.get("data_source"))
			    updateCollect(AppSession.cloudCollects);
				else
        updateCollect(RoomDataManger.getAllVodCollect());
	    }
    }
}
