/*
 * Feeds a ListView a fixed menu of twelve rows, each an icon with a label taken from two parallel
 * arrays. getView reuses recycled row views through a ViewHolder stored in the view's tag. Items
 * carry no data object, so callers identify a row by its position.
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

public class MyAdapter extends BaseAdapter {


    Context context;


    public MyAdapter(Context context){
        this.context = context;
    }


    /**
     * name and image are parallel: entry i of each forms row i. They must stay the same length and
     * in the same order, because getCount uses name.length to index both.
     */
    public String[] name ={"会员如何免费看视频","我的消费记录","我要成为能量库教育网的老师并发布视频","充值U币","帮助信息",
            "会员信息修改","我的发布","APP二维码","隐私政策","客服联系方式","举报","设置"};
    public int[] image =  {R.mipmap.members,R.mipmap.record,R.mipmap.user,R.mipmap.filling,
            R.mipmap.help,R.mipmap.write,R.mipmap.release,R.mipmap.code,R.mipmap.ys,R.mipmap.phone
            ,R.mipmap.write,R.mipmap.icon_setting_yellow};
    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object, so this returns null. Callers should use the position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once. A recycled row gets its cached
        // holder back from the tag.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_my,null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

      // Set on every call, so recycled rows also keep the selector background.
      convertView.setBackgroundResource(R.drawable.listview_item_selector);

        viewHolder.iv_image.setImageResource(image[position]);
        viewHolder.tv_name.setText(name[position]);



        return convertView;
    }



    final class ViewHolder{
        public ImageView iv_image;
        public TextView tv_name;

    }



}
