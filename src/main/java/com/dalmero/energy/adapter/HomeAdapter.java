/*
 * Turns a list of language categories into ListView rows with a remote icon, the category name and
 * a "更多" label. Tapping a row passes that category's id, as a string, to the HomeOnClickListener
 * given at construction. The list reference is kept as passed, so it must be non-null before the
 * ListView asks for a count.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.LanguageBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
    private List<LanguageBean.LanguageData> mDatas;
    Context context;
    HomeOnClickListener listener;

    public HomeAdapter(Context context, List<LanguageBean.LanguageData> mDatas, HomeOnClickListener listener) {
        this.mDatas = mDatas;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list throws here. An empty list yields no rows.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_home, null);
            holder.iv_classify = (ImageView) convertView.findViewById(R.id.iv_classify);
            holder.tv_classify = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            holder.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convertView.setBackgroundResource(R.drawable.listview_item_selector);
        final LanguageBean.LanguageData languageDataList = mDatas.get(position);
        String img = "http://www.app-host.example/app/";
        // The icon address is a fixed base with the category's img value appended unchanged; for
        // example, an img of "icons/a.png" is loaded from the base followed by "icons/a.png".
        String urlImg = img+languageDataList.getImg();
        // Glide loads asynchronously into the reused ImageView. Passing the same view again on
        // rebind makes Glide replace that view's earlier request, so a late image does not land on
        // the wrong row.
        Glide.with(context).load(urlImg).into(holder.iv_classify);
        holder.tv_classify.setText(languageDataList.getName());
        holder.tv_more.setText("更多");
        holder.iv_more.setImageResource(R.mipmap.more_image);
        // A new listener is attached on each bind, so a recycled row reports the category it
        // currently shows, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The numeric id passes through String.valueOf, so an id of 12 reaches the
                // listener as "12".
                listener.setOnClickListener(String.valueOf(languageDataList.getId()));
            }
        });
        return convertView;
    }

    final class ViewHolder {
        public ImageView iv_classify, iv_more;
        public TextView tv_more, tv_classify;
    }
    public interface HomeOnClickListener {
        void setOnClickListener(String id);
    }
}
