/*
 * Shows each winner in a LastExtractInfoBean list as one text line in a RecyclerView. The list is
 * given once in the constructor and never replaced, so any change has to be made to that same list
 * and announced to the adapter by its owner.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.ActivityInfoEntity.DataBean.LastExtractInfoBean;
import com.liquid.box.R;

import java.util.List;

/**
 * The limited draw's winners list: one line per winner.
 */
public class LimitCashListAdapter extends RecyclerView.Adapter<LimitCashListAdapter.Holder> {
    private final Context context;
    private final List<LastExtractInfoBean> winners;

    public LimitCashListAdapter(Context context, List<LastExtractInfoBean> winners) {
        this.context = context;
        this.winners = winners;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_limit_cash, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LastExtractInfoBean winner = winners.get(position);
        // Builds the line as nickname, " 提现 ", reward and "元": a nickname 小明 with reward 5 reads
        // "小明 提现 5元". A null field prints as "null".
        holder.text.setText(winner.getNick_name() + " 提现 " + winner.getReward() + "元");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so binding is never reached.
        return winners == null ? 0 : winners.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_winner);
        }
    }
}
