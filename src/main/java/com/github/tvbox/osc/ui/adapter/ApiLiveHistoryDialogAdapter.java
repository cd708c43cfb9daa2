/*
 * Shows a map of history entries as a list with one row per key, in the map's insertion order, and
 * marks the selected key with a "√ " prefix. The adapter keeps its own copy of the map and counts
 * rows from it rather than from the ListAdapter's list. Clicking a row selects it and passes its
 * key to the listener's click. Deleting a row removes its entry from the copy and gives the
 * listener the key and the updated map. Neither action runs on the row that is already selected.
 */
package com.github.tvbox.osc.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import java.util.LinkedHashMap;

public class ApiLiveHistoryDialogAdapter extends ListAdapter<String, ApiLiveHistoryDialogAdapter.SelectViewHolder> {

    /**
     * Row positions follow this map's key order, so every position lookup walks its keys.
     */
    private LinkedHashMap<String, String> data = new LinkedHashMap<>();
    private SelectDialogInterface dialogInterface;
    /**
     * Key of the selected entry, matched exactly (case-sensitive) when the check mark is drawn.
     */
    private String select = "";
    public interface SelectDialogInterface {
        void click(String value);
        void del(String value, LinkedHashMap<String, String> data);
    }
    /**
     * select is an index into the map's insertion order. The key of that entry is stored in
     * this.select; past the end, this.select keeps its previous value.
     */
    public void setData(LinkedHashMap<String, String> newData, int select) {
        // Clearing and then copying means later changes to newData do not show in the list until
        // setData is called again.
        data.clear();
        data.putAll(newData);
        // For example, with keys A, B, C and select 1, the loop stops at B and stores "B".
        int i = 0;
        for(String key: data.keySet()) {
            if(i == select) {
                this.select = key;
                break;
            }
            i++;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }
    public ApiLiveHistoryDialogAdapter(SelectDialogInterface selectDialogInterface) {
        super(new DiffUtil.ItemCallback<String>() {
            @Override
            public boolean areItemsTheSame(String oldItem, String newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(String oldItem, String newItem) {
                return oldItem.equals(newItem);
            }
        });
        this.dialogInterface = selectDialogInterface;
    }

    class SelectViewHolder extends RecyclerView.ViewHolder {
        public SelectViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_api_history, parent, false));
    }

    /**
     * Returns the row index of the first key that matches src, ignoring case. When nothing
     * matches, it returns data.size(), one past the last row.
     */
    private int getPosition(String src) {
        int i = 0;
        for(String key: data.keySet()) {
            if(key.equalsIgnoreCase(src))
                return i;
            i++;
        }
        return i;
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, int position) {
        // Finds the key at this position by walking the keys from the start.
        String key_name = "";
        int i = 0;
        for(String key: data.keySet()) {
            if(i == position) {
                key_name = key;
                break;
            }
            i++;
        }
        String showText = select.equals(key_name) ? "√ " + key_name : key_name;
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(showText);
        String finalKey_name = key_name;
        holder.itemView.findViewById(R.id.tvName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(select.equals(finalKey_name))
                    return;
                // The old row is refreshed before select changes, so it redraws without the mark.
                // The new row is refreshed afterwards so it redraws with it.
                notifyItemChanged(getPosition(select));
                select = finalKey_name;
                notifyItemChanged(getPosition(finalKey_name));
                dialogInterface.click(finalKey_name);
            }
        });
        holder.itemView.findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(select.equals(finalKey_name))
                    return;
                // The position has to be computed before the key leaves the map, because after
                // removal getPosition no longer finds it.
                notifyItemRemoved(getPosition(finalKey_name));
                data.remove(finalKey_name);
                dialogInterface.del(finalKey_name, data);
            }
        });
    }
}
