/*
 * Shows a fixed grid of sixteen role labels and reports each tap to two callbacks. The constructor
 * takes a JoinOnClickListener, and the host registers an OnItemClickListener before any tap. A
 * click first calls the constructor's listener with the label at the bound position, then calls
 * the item listener with the row view, its current layout position and the label there.
 * setSelection stores one highlighted index, which onBindViewHolder applies when rows are next
 * bound.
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

public class JoinAdapter extends RecyclerView.Adapter<JoinAdapter.JoinViewHolder> {


    /**
     * Row labels in display order. getItemCount returns this length, and both click callbacks look
     * labels up here by index.
     */
    private String[] members = new String[]{"UI设计", "数据库", "算法", "JAVA", "课程老师", "架构", "安全",
            "投资人", "产品策划", "运营", "交互", "SEO", "市场推广", "程序员", "融资", "录像"};
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row, or -1 while nothing has been selected. Only setSelection
     * changes it.
     */
    private int selectedPosition = -1;
    private Context context;

    public JoinAdapter(Context context, JoinOnClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public JoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied
        // to this view.
        View view = inflater.inflate(R.layout.join_selector_gridview, null);
        return new JoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final JoinViewHolder holder, final int position) {

        holder.textView.setText(members[position]);

        // At -1 no background or colour is set, so rows keep the layout's own look. Once any
        // selection exists, every bound row gets either the selected style or the unselected
        // style.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                // 即点击到的位置
                holder.layout.setBackgroundResource(R.drawable.btn_join_pressed);
                holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                //未点击的位置
                holder.layout.setBackgroundResource(R.drawable.button_normal);
                holder.textView.setTextColor(context.getResources().getColor(R.color.yellow));
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, so it reports the label as
                // of that bind.
                listener.setOnClickListtener(members[position]);
                // Read at click time, so the index reflects the row's current place in the layout.
                // For example, tapping the fourth row gives 3, and the callback gets members[3].
                int layouPosition = holder.getLayoutPosition();
                // Called without a null check, so setOnItemClickListener must have run before the
                // first tap.
                mOnItemClickListener.onItemClick(holder.itemView, layouPosition, members[layouPosition]);
            }
        });


    }

    @Override
    public int getItemCount() {
        return members.length;
    }

    static class JoinViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView textView;
        private LinearLayout layout;

        public JoinViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            textView =  itemView.findViewById(R.id.text);
            layout =  itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Only stores the index. Rows show the new style after the host makes the adapter rebind them,
     * for example with notifyDataSetChanged.
     */
    public void setSelection(int position) {
        selectedPosition = position;
    }

    private JoinOnClickListener listener;

    public interface JoinOnClickListener {
        void setOnClickListtener(String member);
    }


    private JoinAdapter.OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, String type);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }



}
