/*
 * Shows a list of options in which one row can be selected by clicking, and clicking it again
 * clears the selection. With the D-pad, up or down on a focused row swaps it with its neighbour in
 * the list passed in. Focus then moves to the item's new row once the RecyclerView has handled the
 * move. The row background shows three states (focused, selected, plain). Focus takes priority,
 * and the other two are restored when focus leaves.
 */
package com.github.tvbox.osc.ui.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.Option;

import java.util.Collections;
import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

    /**
     * This is the caller's list itself, so D-pad moves reorder it in place.
     */
    private final List<Option> options;
    private final RecyclerView recyclerView;
    /**
     * NO_POSITION means no row is selected.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public OptionAdapter(List<Option> options, RecyclerView recyclerView) {
        this.options = options;
        this.recyclerView = recyclerView;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_option, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {
        holder.optionText.setText(options.get(position).getName());
        // Rows must be focusable so D-pad focus and the key listener reach them.
        holder.itemView.setFocusable(true);
        holder.itemView.setFocusableInTouchMode(true);

        // 设置选中状态
        if (selectedPosition == position) {
            holder.itemView.setBackgroundResource(R.drawable.selected_bg);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.unfocused_bg);
        }

        // 设置焦点改变监听器
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                holder.itemView.setBackgroundResource(R.drawable.focused_bg); // 获取焦点时的背景
            } else {
                // Uses the holder's current position, not the bound one, since a move may have
                // shifted the row since binding.
                holder.itemView.setBackgroundResource(selectedPosition == holder.getAdapterPosition() ? R.drawable.selected_bg : R.drawable.unfocused_bg); // 失去焦点时的背景
            }
        });

        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (selectedPosition == current) {
                // 取消选中
                selectedPosition = RecyclerView.NO_POSITION;
            } else {
                // 选中新项
                selectedPosition = current;
            }
            // The whole list is rebound because the previously selected row also has to drop its
            // background.
            notifyDataSetChanged();
        });

        holder.itemView.setOnKeyListener((v, keyCode, event) -> {
            // the item may have been moved since it was bound, so use its current position
            int current = holder.getAdapterPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN && current != RecyclerView.NO_POSITION) {
                int targetPosition = -1;
                // The first row cannot move up and the last cannot move down; in those cases the
                // key falls through unhandled.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && current > 0) {
                    targetPosition = current - 1;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && current < options.size() - 1) {
                    targetPosition = current + 1;
                }

                if (targetPosition != -1) {
                    moveItem(current, targetPosition);
                    requestFocusOnItem(targetPosition);
                    // Returning true consumes the key, so the default D-pad focus search does not
                    // also move focus.
                    return true;
                }
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    /**
     * A swap of two adjacent items is the same as a one-step move, so notifyItemMoved matches the
     * list change. The selection follows the selected item.
     */
    private void moveItem(int fromPosition, int toPosition) {
        Collections.swap(options, fromPosition, toPosition);
        // For example, with row 3 selected, moving 3 to 4 sets the selection to 4. With row 4
        // selected, the same move sets it to 3.
        if (selectedPosition == fromPosition) {
            selectedPosition = toPosition;
        } else if (selectedPosition == toPosition) {
            selectedPosition = fromPosition;
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    private void requestFocusOnItem(int position) {
        // Posted so the lookup runs after the RecyclerView processes the move. If the row is not
        // laid out, the holder is null and focus is left alone.
        recyclerView.post(() -> {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                holder.itemView.requestFocus();
            }
        });
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView optionText;

        public OptionViewHolder(View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.option_text);
        }
    }
}
