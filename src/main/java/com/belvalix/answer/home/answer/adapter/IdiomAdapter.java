/*
 * Binds a SparseArray of idiom blocks, keyed by board position, to a RecyclerView grid. The item
 * count is padded to whole rows, so positions with no key render as hidden cells. Answer cells
 * take taps and report them through OnItemClickListener; fixed cells only show their text. The
 * caller moves the selection with setSelectPosition and swaps boards with setData, and each of
 * these rebinds every cell.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.box.R;

/**
 * The idiom board: 8 cells a row, each cell the block at its position (none: an empty cell).
 * A block to fill shows nothing until an option is put in; a wrong one shows red, the selected
 * one is marked, the blocks of a completed idiom show green.
 */
public class IdiomAdapter extends RecyclerView.Adapter<IdiomAdapter.Holder> {
    private static final int COLUMNS = 8;
    private final Context context;
    private SparseArray<QuestionEntity.IdiomDataEntry> data;
    private OnItemClickListener listener;
    /**
     * -1 matches no position, so no answer cell shows the selected background until
     * setSelectPosition is called.
     */
    private int selectPosition = -1;

    public interface OnItemClickListener {
        void onItemClick(int position, QuestionEntity.IdiomDataEntry entry);
    }

    public IdiomAdapter(Context context, SparseArray<QuestionEntity.IdiomDataEntry> data) {
        this.context = context;
        this.data = data;
    }

    public void setData(SparseArray<QuestionEntity.IdiomDataEntry> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectPosition(int position) {
        this.selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_idiom, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final QuestionEntity.IdiomDataEntry entry = data.get(position);
        // Holders are reused, so a listener left from an earlier answer cell is cleared before the
        // branches below decide whether this cell is tappable.
        holder.itemView.setOnClickListener(null);
        if (entry == null) {
            // The holder still fills this position's slot; only its cell is hidden.
            holder.cell.setVisibility(View.INVISIBLE);
            return;
        }
        holder.cell.setVisibility(View.VISIBLE);
        if (entry.getIsAnswerPosition() == 1) {
            // Text appears only after a submitted wrong answer. An unanswered or correct answer
            // cell stays blank, so the wrong-answer colour set below only ever shows on wrong
            // text.
            boolean wrong = entry.getIsSubmit() == 1 && entry.getIsRight() == 0;
            holder.cell.setText(wrong ? entry.getDesc() : "");
            holder.cell.setTextColor(context.getResources().getColor(R.color.answer_wrong));
            holder.cell.setBackgroundResource(position == selectPosition ? R.color.idiom_selected : R.color.idiom_blank);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition is read at tap time rather than captured from
                        // position, which can go stale once the holder is rebound or moved.
                        listener.onItemClick(holder.getAdapterPosition(), entry);
                    }
                }
            });
        } else {
            holder.cell.setText(entry.getDesc());
            holder.cell.setTextColor(context.getResources().getColor(R.color.answer_text));
            holder.cell.setBackgroundResource(entry.getIsAllRight() == 1 ? R.color.idiom_done : R.color.idiom_block);
        }
    }

    @Override
    public int getItemCount() {
        int max = -1;
        for (int i = 0; data != null && i < data.size(); i++) {
            max = Math.max(max, data.keyAt(i));
        }
        // Rounds up to whole rows of COLUMNS. With a highest key of 13, 13 / 8 + 1 = 2 rows, so 16
        // items; with no data or no keys the count is 0.
        return max < 0 ? 0 : (max / COLUMNS + 1) * COLUMNS;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView cell;

        Holder(View itemView) {
            super(itemView);
            cell = itemView.findViewById(R.id.tv_idiom_cell);
        }
    }
}
