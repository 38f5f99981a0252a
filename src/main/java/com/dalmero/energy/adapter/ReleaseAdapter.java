/*
 * Adapter that fills item_release rows from a list of published courses. Rows keep their views in
 * a ViewHolder in the tag, and a null list means no rows. Each bind starts a Picasso load for the
 * cover and then sets the text fields.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.ReleaseBean;

import java.util.List;

/**
 * The teacher's published courses: cover, name, release date, income and plays (the three
 * counters added up, as PlayAdapter does).
 */
public class ReleaseAdapter extends BaseAdapter {
    private Context context;
    private List<ReleaseBean.ReleaseData> mList;
    private LayoutInflater inflater;

    public ReleaseAdapter(Context context, List<ReleaseBean.ReleaseData> list) {
        this.context = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_release, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.sum = (TextView) convertView.findViewById(R.id.tv_sum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReleaseBean.ReleaseData data = mList.get(position);
        // The cover address is a fixed host prefix plus getPic. Picasso loads it into the row's
        // image, and a reused row gets a new request for its current item.
        Picasso.with(context).load("http://www.media-host.example/app/" + data.getPic()).into(holder.pic);
        holder.name.setText(data.getName());
        // Date and income carry their labels, e.g. an income of 12 shows as "收入12U币".
        holder.time.setText("发布时间:" + data.getUptime());
        holder.money.setText("收入" + data.getTolmoney() + "U币");
        // When the three counts are numbers they are added before the text is appended, e.g. 3, 10
        // and 2 give "15次点播".
        holder.sum.setText((data.getNumber() + data.getTolvideoview() + data.getNuma()) + "次点播");
        return convertView;
    }

    final class ViewHolder {
        public ImageView pic;
        public TextView name;
        public TextView time;
        public TextView money;
        public TextView sum;
    }
}
