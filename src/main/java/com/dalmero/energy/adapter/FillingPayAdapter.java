/*
 * Shows six top-up options in a RecyclerView, each pairing a yuan price with a U币 amount taken
 * from two index-aligned arrays. A row click reports the price string to the
 * FillingOnClickListener and the row position to the OnItemClickListener. setPosition records a
 * selected index that onBindViewHolder uses to restyle rows, but it does not refresh the list
 * itself.
 */
package com.dalmero.energy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmero.energy.R;

public class FillingPayAdapter extends RecyclerView.Adapter<FillingPayAdapter.FillingViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Prices and U币 amounts share indices: position 2 is 100 yuan for 1300U币. Both arrays must
     * keep the same length and order, since getItemCount reads only moneyList.
     */
    private String[] moneyList = new String[]{"10", "50", "100", "200", "600", "1000"};
    private String[] numbers = new String[]{"100U币", "600U币", "1300U币", "2650U币", "8000U币", "13500U币"};
    private OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected. Any other value is the adapter position drawn as selected.
     */
    private int mPosition = -1;
    FillingOnClickListener listener;

    public FillingPayAdapter(Context context, FillingOnClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public FillingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.filling_gridview, null);
        return new FillingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FillingViewHolder holder, final int position) {
        holder.textMoney.setText(moneyList[position] + "元");
        holder.textNumber.setText(numbers[position]);
        // While nothing is selected, rows keep the background and colors declared in the layout.
        // Once a selection exists, every bound row is styled explicitly, so recycled holders do
        // not carry a stale highlight.
        if (mPosition != -1) {
            if (mPosition == position) {
                holder.linearLayoutBtu.setBackgroundResource(R.drawable.button_pressed);
                holder.textMoney.setTextColor(context.getResources().getColor(R.color.colorYellow));
                holder.textNumber.setTextColor(context.getResources().getColor(R.color.colorYellow));
            } else {
                holder.linearLayoutBtu.setBackgroundResource(R.drawable.button_normal);
                holder.textMoney.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.textNumber.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int layoutPosition = holder.getLayoutPosition();
                // The price comes from the position captured at bind time, while the second
                // callback gets the holder's current layout position. The two match unless items
                // move without a rebind.
                listener.setOnClickListener(moneyList[position]);
                // This throws if setOnItemClickListener was never called, so the listener must be
                // set before rows can be tapped.
                mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return moneyList.length;
    }

    static class FillingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayoutBtu;
        private TextView textMoney;
        private TextView textNumber;

        public FillingViewHolder(@NonNull View view) {
            super(view);
            linearLayoutBtu = view.findViewById(R.id.ll_button);
            textMoney = view.findViewById(R.id.tv_money);
            textNumber = view.findViewById(R.id.tv_number);
        }
    }

    public void setPosition(int position) {
        // Only stores the index. Visible rows keep their old styling until the adapter is notified
        // and rebinds them.
        this.mPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface FillingOnClickListener {
        void setOnClickListener(String s);
    }
}
