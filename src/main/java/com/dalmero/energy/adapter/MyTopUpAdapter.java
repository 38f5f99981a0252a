/*
 * Shows a list of top-up records in a ListView, each row with a date, a paid amount and a credited
 * amount. The constructor keeps the caller's list by reference, and getView reads it by index on
 * each call. Row views are reused through a ViewHolder stored in each view's tag.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.MyTopBean;

import java.util.List;

public class MyTopUpAdapter extends BaseAdapter {
    private Context context;
    private List<MyTopBean.MyTopLisy> mList;
    private LayoutInflater inflater;

    public MyTopUpAdapter(Context context,List<MyTopBean.MyTopLisy> mList) {
        this.context = context;
        this.mList = mList;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the record at that index from the shared list.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated. Recycled rows reuse the holder
        // from the tag.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_top_up,null);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.u = (TextView) convertView.findViewById(R.id.u);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final MyTopBean.MyTopLisy bean = mList.get(position);

        // Each value sits between fixed text. For example, a recharge of 10 and a number of 100
        // give the prefix, then 10, then the currency unit, and the exchange prefix, then 100,
        // then the credit unit.
        viewHolder.money.setText("充值"+bean.getRecharge()+"元");
        viewHolder.date.setText(bean.getRecdate());
        viewHolder.u.setText("兑换"+bean.getNumber()+"U币");


        return convertView;
    }

    public final class ViewHolder{
        public TextView date;
        public TextView money;
        public TextView u;

    }

}
