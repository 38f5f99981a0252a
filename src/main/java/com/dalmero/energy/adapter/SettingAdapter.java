/*
 * Adapter that shows one item_setting row per string and reports taps through an optional
 * settingClicklistener. The listener is read at tap time, so it may be set before or after the
 * list is shown.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;

import java.util.List;

/**
 * Setting rows, one per item name; a tap on a row hands its name to the settingClicklistener.
 */
public class SettingAdapter extends BaseAdapter {
    private Context context;
    private List<String> mList;
    private settingClicklistener clicklistener;

    public SettingAdapter(Context context, List<String> list) {
        this.context = context;
        this.mList = list;
    }

    public void setClicklistener(settingClicklistener clicklistener) {
        this.clicklistener = clicklistener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty setting list.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, null);
        }
        // Final so the click listener below captures the name at this position.
        final String item = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item);
        // A new listener is set on every bind, so a recycled row reports the name it shows now,
        // not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (clicklistener != null) {
                    clicklistener.clickSettingItem(item);
                }
            }
        });
        return convertView;
    }

    public interface settingClicklistener {
        void clickSettingItem(String item);
    }
}
