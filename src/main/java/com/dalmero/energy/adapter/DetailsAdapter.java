/*
 * Adapts a list of expense records into ListView rows that show course name, time and a U币 amount.
 * The adapter keeps the list reference it was given, so changes to that list appear once the view
 * is refreshed.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.DetailsBean;

import java.util.List;

public class DetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<DetailsBean.ExpenseData> mList;
    private Context context;

    public DetailsAdapter(Context context, List<DetailsBean.ExpenseData> list){
        this.context = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown. getItem and getView are only called
        // for positions below this count.
        return mList == null ? 0:mList.size();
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
        ViewHolder mViewHolder = null;
        // Each row is inflated once and its three TextViews are cached in the tag. Recycled rows
        // reuse them, and every field is overwritten below.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.list_details, null);
            mViewHolder.name = (TextView) view.findViewById(R.id.courseName);
            mViewHolder.date = (TextView) view.findViewById(R.id.date);
            mViewHolder.u = (TextView) view.findViewById(R.id.u);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }
        DetailsBean.ExpenseData data = mList.get(i);
        mViewHolder.name.setText(data.getCourse());
        mViewHolder.date.setText(data.getTime());
        // The amount is joined to the unit, so a number of 30 becomes "30U币".
        mViewHolder.u.setText(data.getNumber()+"U币");
        return view;
    }

    public final class ViewHolder {
        public TextView name;
        public TextView date;
        public TextView u;

    }
}
