/*
 * Lists movies that share a title and lets the user jump to one of them from the hosting
 * DetailActivity. Build it through newInstance: the items and title travel in the fragment
 * arguments, while the current movie id goes into a static field. The adapter and the click
 * handler both compare against that id. Tapping a different movie asks DetailActivity to load it
 * by id and tags, and any tap dismisses the dialog.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.hellovpn.tvbox.bean.MovieItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.github.tvbox.osc.ui.adapter.SameNameAdapter;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.V7LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SameNameDialogFragment extends DialogFragment {

    private final String TAG = "SameNameDialogFragment";
    private TextView tvName;
    private static final String ITEMS = "arg_items";
    private static final String TITLE = "arg_title";
    private TvRecyclerView rvItems;
    /**
     * Static, so every instance reads whatever the most recent newInstance call stored; it is not
     * part of the saved arguments.
     */
    private static String currentId;
    private SameNameAdapter adapter;

    public static SameNameDialogFragment newInstance(List<MovieItem> items, String title,String curId) {
        SameNameDialogFragment fragment = new SameNameDialogFragment();
        Bundle args = new Bundle();
        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable value; the
        // copy also keeps later changes to the caller's list out of the dialog.
        args.putSerializable(ITEMS, new ArrayList<>(items)); // Pass ArrayList<MovieItem>
        args.putString(TITLE, title); // Pass the title
        fragment.setArguments(args);
        currentId = curId;
        return fragment;
    }

    // Public no-argument constructor is required for DialogFragment
    public SameNameDialogFragment() { }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Retrieve the title and items from arguments
        String title = getArguments() != null ? getArguments().getString(TITLE) : "No message";
        // Without arguments the title falls back to "No message" and the data to null; that only
        // happens when the fragment was not built through newInstance.
        List<MovieItem> getData = getArguments() != null ?
                (List<MovieItem>) getArguments().getSerializable(ITEMS) : null;

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_same_name); // Use the custom layout

        // Set dialog width and background transparency
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Initialize the TextView and set the title
        tvName = dialog.findViewById(R.id.tvTitle);
        tvName.setText("同名影片（" + title+ "）");

        // The adapter receives the same current id that the click handler checks below.
        adapter = new SameNameAdapter(currentId);
        adapter.setNewData(getData);

        rvItems = dialog.findViewById(R.id.rvItems);
        rvItems.setHasFixedSize(true);
        // Vertical, non-reversed list layout.
        rvItems.setLayoutManager(new V7LinearLayoutManager(getContext(), V7LinearLayoutManager.VERTICAL, false));
        rvItems.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position indexes the adapter's data, which is the list read from the
                // arguments.
                MovieItem newItem = (MovieItem) baseQuickAdapter.getData().get(position);
                // Choosing the movie already shown does nothing but dismiss, and so does a host
                // other than DetailActivity. The id is compared with equals on newItem.id, so
                // every item's id must be non-null.
                if (!newItem.id.equals(currentId) && getActivity() instanceof DetailActivity) {
                    ((DetailActivity)getActivity()).loadDetail(newItem.id, newItem.tags);
                }
                // Runs for every tap, whether or not a new detail load was started.
                dismiss();
            }
        });

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog){
        super.onDismiss(dialog);
    }

}
