/*
 * Shows six fixed top-up amounts as selectable buttons and reports taps to two callbacks. The
 * constructor's PopupOnClickListener gets the amount at the position captured at bind time. The
 * OnItemClickListener, which must be set before any tap, then gets the row view, the click-time
 * layout position and the amount there. setSelection stores one highlighted index, and the rows
 * are styled from it on their next bind.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalmero.energy.R;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The amounts are kept as strings. They are shown with a unit suffix and handed to both
     * callbacks without it.
     */
    private String[] moneys = new String[]{"2","5","10","20","58","288"};
    /**
     * -1 means no amount is selected. Until that changes, bound rows keep the layout's default
     * look.
     */
    private int selectedPosition =-1;

    public PopupAdapter(Context context,PopupOnClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;


    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = inflater.inflate(R.layout.popup_selector_gridview,null);
        PopupViewHolder holder = new PopupViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final PopupViewHolder holder, final int position) {


        // For example, the amount "20" is displayed as 20 followed by the unit.
        holder.tvMoney.setText(moneys[position]+"元");

        // The styling is applied to the amount TextView itself. The selected row gets the pressed
        // background with yellow text, and all other rows get the normal background with gray
        // text.
        if(selectedPosition !=-1){
            if (selectedPosition==position){
                //即点击到的位置
                holder.tvMoney.setBackgroundResource(R.drawable.button_pressed);
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorYellow));
            }else {
                //未点击的位置
                holder.tvMoney.setBackgroundResource(R.drawable.button_normal);
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.colorGray));
            }
        }



        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position, so it reports the amount as of that bind.
                listener.setOnClickListtener(moneys[position]);
                int layoutPosition = holder.getLayoutPosition();
                // Uses the layout position for both the index argument and the lookup. No null
                // check is made, so a listener must be registered first.
                mOnItemClickListener.onItemClick(holder.itemView,layoutPosition, moneys[layoutPosition]);

            }
        });
    }


    /**
     * Only stores the index. The highlight changes after the host triggers a rebind.
     */
    public void setSelection(int position){
        selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return moneys.length;
    }

    static class PopupViewHolder extends RecyclerView.ViewHolder{
       private View itemView;
        private TextView tvMoney;

        public PopupViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    private PopupOnClickListener listener;

    public interface PopupOnClickListener{
        void setOnClickListtener(String money);
    }


    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion,String money);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
