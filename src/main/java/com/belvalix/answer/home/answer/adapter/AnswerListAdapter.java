/*
 * RecyclerView adapter that binds each option's text and its guide and red-tag visibility from the
 * option list and two settings. Both setters rebind every row, and clicks report the row's current
 * adapter position to the listener.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.QuestionEntity;
import com.liquid.box.R;

import java.util.List;

/**
 * The answer options of a question. With right answer "1" the right option is pointed out; the
 * h_type shows the red-packet form on each option (-1: none, 0: a red packet, 1: a one-yuan one).
 */
public class AnswerListAdapter extends RecyclerView.Adapter<AnswerListAdapter.Holder> {
    private final Context context;
    /**
     * Held by reference, so changes to the caller's list show after the next notify.
     */
    private final List<QuestionEntity.AnswerListBean> list;
    private OnAnswerClickListener listener;
    private String rightAnswer;
    /**
     * -1 hides the red tag until setHType is called.
     */
    private int hType = -1;

    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }

    public AnswerListAdapter(Context context, List<QuestionEntity.AnswerListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
        notifyDataSetChanged();
    }

    public void setHType(int hType) {
        this.hType = hType;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        QuestionEntity.AnswerListBean bean = list.get(position);
        holder.option.setText(bean.getDesc());
        // Both conditions must hold: the right answer is the string "1", and this option's
        // wrong_status is 1.
        boolean pointOut = "1".equals(rightAnswer) && bean.getWrong_status() == 1;
        holder.guide.setVisibility(pointOut ? View.VISIBLE : View.GONE);
        holder.redTag.setVisibility(hType < 0 ? View.GONE : View.VISIBLE);
        // 1 gives the one-yuan text. 0 and any other non-negative value give the plain text.
        holder.redTag.setText(hType == 1 ? "1元红包" : "红包");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because rows can move
                // after binding. NO_POSITION means the row is being removed, so the click is
                // ignored.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onAnswerClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView option;
        final ImageView guide;
        final TextView redTag;

        Holder(View itemView) {
            super(itemView);
            option = itemView.findViewById(R.id.tv_option);
            guide = itemView.findViewById(R.id.img_option_guide);
            redTag = itemView.findViewById(R.id.tv_option_red);
        }
    }
}
