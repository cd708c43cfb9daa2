/*
 * Lets the user reorder a list of Option entries with a D-pad and hand the new order back. The
 * fragment fills its options list and passes that same list instance to OptionAdapter, which swaps
 * entries in place. When Save is pressed, the listener therefore receives the mutated list and the
 * dialog closes. Inside the adapter, clicking a row selects it and clicking it again clears the
 * selection. While a row is selected, DPAD_UP or DPAD_DOWN moves the selected entry one step and
 * refocuses it after layout. Row backgrounds show three states: selected, focused or neither.
 */
package com.github.tvbox.osc.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.Option;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReorderOptionsDialogFragment extends DialogFragment {

    /**
     * Shared by reference with the adapter, so the swaps made there are exactly what the save
     * listener receives.
     */
    private List<Option> options = new ArrayList<>();
    private OptionAdapter adapter;
    /**
     * May stay null, in which case Save only dismisses.
     */
    private OnOptionsReorderedListener listener;

    public interface OnOptionsReorderedListener {
        void onOptionsReordered(List<Option> newOrder);
    }

    /**
     * Read only when Save is clicked, so it must be set before then to receive the new order.
     */
    public void setOnOptionsReorderedListener(OnOptionsReorderedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.dialog_reorder_options);

        // 示例：添加一些选项
        options.add(new Option("Option 1"));
        options.add(new Option("Option 2"));
        options.add(new Option("Option 3"));

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The RecyclerView is handed over so the adapter can look up the moved row's holder and
        // give it focus.
        adapter = new OptionAdapter(options, recyclerView); // 传递 RecyclerView
        recyclerView.setAdapter(adapter);

        View saveButton = dialog.findViewById(R.id.save_button);
        saveButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onOptionsReordered(options);
            }
            // Dismisses whether or not a listener was registered.
            dismiss();
        });

        return dialog;
    }

    private static class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {
        private List<Option> options;
        private RecyclerView recyclerView;
        /**
         * Adapter position of the single selected row, or NO_POSITION when nothing is selected.
         */
        private int selectedPosition = RecyclerView.NO_POSITION;
        private boolean isSelected = false;

        public OptionAdapter(List<Option> options, RecyclerView recyclerView) {
            this.options = options;
            this.recyclerView = recyclerView;
        }

        @NonNull
        @Override
        public OptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.list_item_option, null);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionViewHolder holder, int position) {
            Option option = options.get(position);
            holder.optionText.setText(option.getName());

            // 设置选中状态
            if (selectedPosition == position) {
                // Selection wins over focus at bind time, so a selected row shows selected_bg even
                // if focused; other rows pick focused_bg or unfocused_bg from their current focus.
                holder.itemView.setBackgroundResource(R.drawable.selected_bg); // 选中状态的背景
            } else {
                holder.itemView.setBackgroundResource(holder.itemView.isFocused() ? R.drawable.focused_bg : R.drawable.unfocused_bg); // 根据聚焦状态设置背景
            }

            // 设置点击事件
            holder.itemView.setOnClickListener(v -> {
                // The live adapter position is read at click time rather than the bound position.
                // Rows move through notifyItemMoved without being rebound, so the captured
                // position can be stale. For example, a row bound at 2 and then moved up once
                // reports 1 here.
                int current = holder.getAdapterPosition();
                // Clicking the selected row toggles the selection off. Clicking another row moves
                // the selection, and the old row is redrawn first so it drops selected_bg.
                if (selectedPosition == current) {
                    // 取消选中状态
                    selectedPosition = RecyclerView.NO_POSITION;
                    notifyItemChanged(current); // 更新当前项
                } else {
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        // 更新之前选中的项
                        int oldPosition = selectedPosition;
                        selectedPosition = RecyclerView.NO_POSITION; // 先取消选中
                        notifyItemChanged(oldPosition);
                    }
                    // 更新当前选中的项
                    selectedPosition = current;
                    notifyItemChanged(current);
                }
            });

            // 设置焦点变化监听器
            holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
                // On gaining focus the row always shows focused_bg, even when selected. On losing
                // focus it falls back to selected_bg if it is the selected row, otherwise to
                // unfocused_bg.
                if (hasFocus) {
                    holder.itemView.setBackgroundResource(R.drawable.focused_bg); // 聚焦时的背景
                } else {
                    // 如果没有焦点，恢复选中状态（如果当前项被选中）
                    if (selectedPosition == holder.getAdapterPosition()) {
                        holder.itemView.setBackgroundResource(R.drawable.selected_bg); // 选中状态的背景
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.unfocused_bg); // 未聚焦时的背景
                    }
                }
            });

            // 添加键盘事件监听器
            holder.itemView.setOnKeyListener((v, keyCode, event) -> {
                // Only key-down is acted on; key-up and other actions return false and fall
                // through. A move needs a selection, and whichever row holds focus receives the
                // key, but it is the selected entry that moves.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (selectedPosition != RecyclerView.NO_POSITION) {
                        // Bounds keep swaps inside the list: UP needs selectedPosition above 0,
                        // and DOWN needs it below size-1. At an end the key returns false, so
                        // normal focus navigation happens. Example with three rows and row 0
                        // selected: UP returns false, while DOWN swaps 0 and 1, notifies the move
                        // and sets the selection to 1.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && selectedPosition > 0) {
                            // 上移
                            Collections.swap(options, selectedPosition, selectedPosition - 1);
                            // The move is notified before the decrement so it gets the old and new
                            // positions, and the selection index then follows the entry.
                            notifyItemMoved(selectedPosition, selectedPosition - 1);
                            selectedPosition--;
                            // 确保移动后的项保持焦点
                            int newPosition = selectedPosition;
                            // Posted so the lookup runs after the move is laid out. If the row has
                            // no attached holder yet, the lookup returns null and focus is left
                            // where it is.
                            recyclerView.post(() -> {
                                RecyclerView.ViewHolder target = recyclerView.findViewHolderForAdapterPosition(newPosition);
                                if (target != null) {
                                    target.itemView.requestFocus();
                                }
                            });
                            // Consuming the key keeps the RecyclerView from also moving focus to a
                            // neighbour row.
                            return true; // 返回 true 表示事件已处理
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && selectedPosition < options.size() - 1) {
                            // 下移
                            Collections.swap(options, selectedPosition, selectedPosition + 1);
                            notifyItemMoved(selectedPosition, selectedPosition + 1);
                            selectedPosition++;
                            // 确保移动后的项保持焦点
                            int newPosition = selectedPosition;
                            recyclerView.post(() -> {
                                RecyclerView.ViewHolder target = recyclerView.findViewHolderForAdapterPosition(newPosition);
                                if (target != null) {
                                    target.itemView.requestFocus();
                                }
                            });
                            return true; // 返回 true 表示事件已处理
                        }
                    }
                }
                return false; // 继续处理其他事件
            });
        }

        @Override
        public int getItemCount() {
            // The count tracks the shared list, which swaps never resize.
            return options.size();
        }

        static class OptionViewHolder extends RecyclerView.ViewHolder {
            TextView optionText;

            public OptionViewHolder(@NonNull View itemView) {
                super(itemView);
                optionText = itemView.findViewById(R.id.option_text);
            }
        }
    }
}
