/*
 * Values are read once in the constructor, so an edit saved to the preferences shows only after a
 * new adapter is created. The sex row always shows an empty value and the password row always
 * shows asterisks; missing keys show as empty.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmero.energy.R;

/**
 * The five member-info rows (nickname, password, signature, sex, email) with the stored values
 * from the "info" preferences; rows are identified by position.
 */
public class ChangeAdapter extends BaseAdapter {
    private Context context;
    /**
     * Labels and values line up by index: both arrays hold five entries, and getCount uses the
     * labels' length.
     */
    private String[] name = new String[]{"昵称", "密码", "个性签名", "性别", "邮箱"};
    private String[] value;

    public ChangeAdapter(Context context) {
        this.context = context;
        SharedPreferences sp = context.getSharedPreferences("info", Context.MODE_PRIVATE);
        value = new String[]{sp.getString("nickName", ""), "******", sp.getString("personsign", ""),
                "", sp.getString("email", "")};
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        // Always null; callers go by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are reused without a holder, so both text views are looked up again on every
            // call.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(name[position]);
        ((TextView) convertView.findViewById(R.id.tv_detail)).setText(value[position]);
        return convertView;
    }
}
