/*
 * Adapter over a list of withdrawal records. Each row is inflated once from list_details, reused
 * through a ViewHolder kept in the view's tag, and filled with account, time and amount. A null
 * list counts as empty.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.DetailsExtractBean;

import java.util.List;

/**
 * Past withdrawals in the rows of list_details: account paid to, date and U币 taken out.
 */
public class DetailsExtractAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DetailsExtractBean.DetailsList> mList;

    public DetailsExtractAdapter(Context context, List<DetailsExtractBean.DetailsList> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // Expects a non-null list and a position below getCount.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_details, null);
            // The account text goes into the view with id courseName, which this shared layout
            // uses for its first column.
            holder.account = (TextView) view.findViewById(R.id.courseName);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.u = (TextView) view.findViewById(R.id.u);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        DetailsExtractBean.DetailsList data = mList.get(i);
        holder.account.setText("提现到" + data.getAccount());
        holder.date.setText(data.getTime());
        // The amount is shown as taken out, e.g. number 50 becomes "-50U币".
        holder.u.setText("-" + data.getNumber() + "U币");
        return view;
    }

    final class ViewHolder {
        public TextView account;
        public TextView date;
        public TextView u;
    }
}
