/*
 * Turns a list of course beans into rows, each with a picture loaded by Glide and three text lines
 * with fixed prefixes. It reports a tapped row's details through OnItemClickListener. The list
 * given to the constructor is kept by reference and read on every bind, and a null list shows zero
 * rows. Each bean's picture path is appended to a fixed base address, both for display and for the
 * value passed on click.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.LanguageListBean;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    private LayoutInflater inflater;
    private List<LanguageListBean.LanguageTypece> mList;
    private Context context;


    public LanguageListAdapter(Context context,List<LanguageListBean.LanguageTypece > datas){
        inflater = LayoutInflater.from(context);
        this.context=context;
        mList = datas;
    }
    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_english_item,null);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LanguageViewHolder holder, final int position) {
        final LanguageListBean.LanguageTypece bean = mList.get(position);
        // Glide loads the image asynchronously into the recycled ImageView, replacing any earlier
        // request for that view.
        Glide.with(context).load("http://www.media-host.example/app/"+bean.getPic()).into(holder.imageCourse);
        holder.tvCourse.setText("课程名称:"+bean.getName());
        // Each line is a fixed prefix followed by the bean field.
        holder.tvJian.setText("简介:"+bean.getDesci());
        holder.tvXue.setText("学完后:"+bean.getLearnover());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                // The last two values are read back from the TextViews, so they keep the prefixes
                // added above, trimmed. For example, a desci of "Basics" arrives as the prefix
                // followed by Basics. The id is passed as its decimal string. The bean is the one
                // captured at bind time, while layoutPosition is read at click.
                mOnItemClickListener.onItemClick(holder.itemView,layoutPosition,String.valueOf(bean.getId()),bean.getName(),
                        "http://www.media-host.example/app/"+bean.getPic(),holder.tvJian.getText().toString().trim(),
                        holder.tvXue.getText().toString().trim());
            }
        });

    }



    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no bind is attempted.
        return mList == null ? 0 : mList.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder{
        public View itemView;
        public ImageView imageCourse;
        public TextView tvCourse,tvJian,tvXue;


        public LanguageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            imageCourse = itemView.findViewById(R.id.iv_teacher);
            tvCourse =  itemView.findViewById(R.id.tv_course_name);
            tvJian = itemView.findViewById(R.id.tv_course_jian);
            tvXue = itemView.findViewById(R.id.tv_course_xue);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position,String courseID,String name,String courseImage,
                         String courseJian,String courseXue);

    }

    /**
     * Must be set before any row is tapped, because onClick calls it without a null check.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener=onItemClickListener;
    }
}
