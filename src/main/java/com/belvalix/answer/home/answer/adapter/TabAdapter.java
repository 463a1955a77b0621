/*
 * Lists tabs as text views, marks the one whose id equals selectId, and passes a tapped tab's view
 * and id to the listener. setSelectId and setData each rebind every row, so the mark moves without
 * the adapter tracking the old position. The owner decides what a tap does; the adapter never
 * changes its own selection.
 */
package com.belvalix.answer.home.answer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.answer.home.answer.entity.TabEntry;
import com.liquid.box.R;

import java.util.List;
import java.util.Objects;

/**
 * The navigation tabs; the selected one is marked, a tap hands on the tab's id.
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.Holder> {
    private final Context context;
    private List<TabEntry.DataBean.TabListBean> list;
    private final OnTabClickListener listener;
    private String selectId;

    public interface OnTabClickListener {
        void onTabClick(View view, String id);
    }

    public TabAdapter(Context context, List<TabEntry.DataBean.TabListBean> list, OnTabClickListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
        notifyDataSetChanged();
    }

    public void setData(List<TabEntry.DataBean.TabListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_tab, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TabEntry.DataBean.TabListBean bean = list.get(position);
        holder.tab.setText(bean.getName());
        // Objects.equals tolerates nulls. Before setSelectId is called, selectId is null, and only
        // a tab whose id is also null would count as selected.
        holder.tab.setSelected(Objects.equals(bean.getId(), selectId));
        // The background follows the selected flag just set, so the two never disagree.
        holder.tab.setBackgroundResource(holder.tab.isSelected() ? R.color.tab_selected : R.color.tab_normal);
        holder.tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The id comes from the bean captured when this row was bound.
                    listener.onTabClick(v, bean.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tab;

        Holder(View itemView) {
            super(itemView);
            tab = itemView.findViewById(R.id.tv_tab);
        }
    }
}
