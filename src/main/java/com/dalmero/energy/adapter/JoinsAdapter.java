/*
 * Shows three fixed hiring types as selectable items and reports taps to two callbacks. The
 * constructor's JoinsOnClickListener gets the type at the position captured at bind time. The
 * OnItemClickListener, which must be registered before any tap, then gets the row view, its
 * current layout position and the type at that position. setSelection stores one highlighted
 * index, and onBindViewHolder styles the rows from it on their next bind.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmero.energy.R;

public class JoinsAdapter extends RecyclerView.Adapter<JoinsAdapter.JoinsViewHolder> {
    private LayoutInflater inflater;
    /**
     * Display order of the three choices. The item count and all click lookups index into this
     * array.
     */
    private String[] hirings = new String[]{"雇佣","合作人","股东"};
    Context context;
    /**
     * -1 means nothing is selected yet. In that state bound rows keep the layout's default look.
     */
    private int selectedPosition =-1;


    public JoinsAdapter(Context context,JoinsOnClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public JoinsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.join_selector_grid,null);
        return new JoinsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JoinsViewHolder holder, final int position) {


        holder.textView.setText(hirings[position]);
        // With a selection set, the matching row gets the pressed background and white text, and
        // every other row gets the normal background and yellow text.
        if(selectedPosition !=-1){
            if (selectedPosition==position){
                //即点击到的位置
                holder.layout.setBackgroundResource(R.drawable.btn_join_pressed);
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                //未点击的位置
                holder.layout.setBackgroundResource(R.drawable.btn_join_normal);
                holder.textView.setTextColor(context.getResources().getColor(R.color.yellow));
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the value for the position captured at bind, before the layout position
                // is read below.
                listener.setOnClickListener(hirings[position]);
                int layouterPosition = holder.getLayoutPosition();
                // Uses the click-time layout position for both the index argument and the array
                // lookup. No null check is made, so a listener must be registered before the first
                // tap.
                mOnItemClickListener.onItemClick(holder.itemView,layouterPosition,hirings[layouterPosition]);
            }
        });

    }

    @Override
    public int getItemCount() {
        return hirings.length;
    }


    static class JoinsViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView textView;
        private LinearLayout layout;


        public JoinsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The selection background is applied to this container, which is found by a different
            // id than in JoinAdapter.
            layout = itemView.findViewById(R.id.ll_layout);
            textView = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Only records the index. The highlight moves when the host triggers a rebind.
     */
    public void setSelection(int position){
        selectedPosition = position;
    }

    JoinsOnClickListener listener;

    public interface JoinsOnClickListener{
        void setOnClickListener(String hiring);
    }



    private OnItemClickListener mOnItemClickListener;//RecycleView子项点击事件回调接口

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, String hiring);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
