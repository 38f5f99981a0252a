/*
 * Lists four fixed help topics as ListView rows, each a title plus a shared button icon, with row
 * views recycled through a ViewHolder tag.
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

public class HelpAdapter extends BaseAdapter {
    Context context;
    private String[] name = new String[]{"什么是U币", "如何获取课程中的素材", "如何下载课程到移动设备", "如何更新到新版本"};

    public HelpAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int i) {
        // There is no item object. Topics are identified by position alone, which getItemId
        // returns unchanged; for example, index 3 is the update topic.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_help, null);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mBtn = (ImageView) convertView.findViewById(R.id.iv_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting the background and icon on each bind keeps recycled rows uniform.
        convertView.setBackgroundResource(R.drawable.listview_item_selector);
        holder.mName.setText(name[position]);
        holder.mBtn.setImageResource(R.mipmap.button);
        return convertView;
    }

    final class ViewHolder {
        public TextView mName;
        public ImageView mBtn;
    }
}
