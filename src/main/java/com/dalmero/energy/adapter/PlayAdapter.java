/*
 * Lists playable courses, each showing its name, an optional cover image and a combined view
 * count. It reports taps through OnItemClickListener. The constructor keeps the caller's list by
 * reference, so the click handler's count increment changes those shared beans. A tap bumps the
 * count, rebinds every row and then passes the course's price, id and name to the registered
 * listener.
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
import com.dalmero.energy.bean.PlayBean;

import java.util.List;

public class PlayAdapter extends RecyclerView.Adapter<PlayAdapter.PlayViewHolder> {

    private List<PlayBean.PlayCourse> course;
    private LayoutInflater inflater;
    private Context context;


    public PlayAdapter(Context context,List<PlayBean.PlayCourse> course){
        inflater = LayoutInflater.from(context);
        this.course = course;
        this.context = context;

    }

    @Override
    public PlayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_language_item,null);
        return new PlayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayViewHolder holder, int position) {
        final PlayBean.PlayCourse playCourse = course.get(position);

        // An inline value of 0 shows the cover loaded by Glide, and any other value hides it. Both
        // branches set visibility because holders are recycled across rows.
        if(playCourse.getInline() == 0){
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(context).load("http://www.media-host.example/app/"+playCourse.getImg()).into(holder.imageView);

            holder.tvCourse.setText(playCourse.getName());
        }else {
            holder.imageView.setVisibility(View.GONE);
            holder.tvCourse.setText(playCourse.getName());
        }

        // The displayed total adds three counters. For example, number 3, videoview 10 and numa 2
        // show 15 followed by the label.
        long sum = playCourse.getNumber() + playCourse.getVideoview() + playCourse.getNuma();
        holder.tvSum.setText(sum+"次点播");


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                // Changes the shared bean, so the increment stays in the caller's list.
                // notifyDataSetChanged then rebinds the rows, and this one shows a total one
                // higher.
                playCourse.setNumber(playCourse.getNumber()+1) ;
                notifyDataSetChanged();
                // The layout position was read before the rebind.
                mOnItemClickListener.onItemClick(holder.itemView,layoutPosition,
                        playCourse.getPrice(),playCourse.getId(),playCourse.getName());

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return course == null ? 0 : course.size();
    }

    static class PlayViewHolder extends RecyclerView.ViewHolder{
        TextView tvCourse,tvSum;
        ImageView imageView;


        public PlayViewHolder(View itemView) {
            super(itemView);
            tvCourse = (TextView) itemView.findViewById(R.id.tv_course);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            tvSum = (TextView) itemView.findViewById(R.id.tv_sum);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position,int price,int courseId,String name);
    }

    /**
     * Must be registered before the first tap, because onClick calls it without a null check.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
