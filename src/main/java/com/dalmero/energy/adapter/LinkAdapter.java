/*
 * Shows a list of link beans as logo images loaded by Glide and reports the tapped logo's target
 * through OnItemClickListener. The constructor keeps the caller's list by reference, and a null
 * list yields no rows. Each bind builds the image address from a fixed base plus the bean's logo
 * path.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.LinkBean;

import java.util.List;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.LinkViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LinkBean.LinkData> mList;


    public LinkAdapter(Context context,List<LinkBean.LinkData> mList){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_link,null);
        LinkViewHolder holder = new LinkViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final LinkViewHolder holder, int position) {
        final LinkBean.LinkData bean = mList.get(position);
        String url = "http://www.media-host.example/app/"+bean.getLogo();
        // The logo path is appended to the fixed base address. Glide then loads it asynchronously
        // into the recycled view.
        Glide.with(context).load(url).into(holder.imageView);

        // Only the image is clickable, not the whole row. The callback still receives the row's
        // root view.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                // The link comes from the bean captured at bind time, so it matches the logo the
                // user tapped. The position is read at click time.
                mOnItemClickListener.onItemClick(holder.itemView,layoutPosition,bean.getTolink());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports zero rows for a null list instead of dereferencing it.
        return mList == null ? 0 : mList.size();
    }

    public static class LinkViewHolder extends RecyclerView.ViewHolder{
        private View itemView;
        private ImageView imageView;


        public LinkViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageView = itemView.findViewById(R.id.image);

        }
    }

    //接口回调
    private OnItemClickListener mOnItemClickListener;
    /**
     * The listener is called without a null check, so setOnItemClickListener must run before any
     * logo is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int postion,String link);
    }
    //添加监听器
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
