/*
 * Adapter over a teacher's income records in the shared list_details layout. Rows are reused
 * through a ViewHolder kept in the tag, and a null list gives zero rows.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.AccountIncomeBean;

import java.util.List;

/**
 * A teacher's income records in the rows of list_details: course, date and U币 earned.
 */
public class DetailsIncomeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AccountIncomeBean.AccountData> mList;

    public DetailsIncomeAdapter(Context context, List<AccountIncomeBean.AccountData> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Views are found only when a row is first inflated; reused rows take them from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.list_details, null);
            holder.name = (TextView) view.findViewById(R.id.courseName);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.u = (TextView) view.findViewById(R.id.u);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AccountIncomeBean.AccountData data = mList.get(i);
        // The course name fills the first column, and the amount is shown as a gain, e.g. number
        // 30 becomes "+30U币".
        holder.name.setText(data.getCourse());
        holder.date.setText(data.getTime());
        holder.u.setText("+" + data.getNumber() + "U币");
        return view;
    }

    final class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView u;
    }
}
