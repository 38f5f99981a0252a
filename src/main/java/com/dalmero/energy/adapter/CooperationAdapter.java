/*
 * Binds fixed cooperation titles into ListView rows, reusing row views through a ViewHolder kept
 * in each row's tag.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmero.energy.R;

/**
 * Static list of seven cooperation topics; rows are identified only by position.
 */
public class CooperationAdapter extends BaseAdapter {
    Context context;
    String[] data = new String[]{"关于本站互换友情链接的说明",
            "关于个人如何申请成为本站老师，并发布课程",
            "关于单位机构如何与本站进行商务合作",
            "关于能量库教育网声明",
            "关于单位机构如何与本站进行广告合作",
            "关于精英人才如何加盟能量库教育网团队",
            "关于投资人如何成为能量库教育网股东"};

    public CooperationAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int i) {
        // No item object is exposed, so callers must work from the position, which getItemId
        // returns unchanged.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so inflation and view lookup
        // happen only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the row root's layout_* attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_cooperation, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.viewBtn = (ImageView) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (CooperationAdapter.ViewHolder) convertView.getTag();
        }
        // Background and icon are reset on every bind, so a recycled row looks the same whatever
        // position it showed before.
        convertView.setBackgroundResource(R.drawable.listview_item_selector);
        holder.text.setText(data[position]);
        holder.viewBtn.setImageResource(R.mipmap.button);
        return convertView;
    }

    final class ViewHolder {
        public TextView text;
        public ImageView viewBtn;
    }
}
