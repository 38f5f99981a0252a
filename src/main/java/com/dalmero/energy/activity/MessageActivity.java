/*
 * Lists messages fetched from the server and opens one in MsgContentActivity when tapped. initView
 * either requests the list when a network is available or, offline, shows the last list cached
 * under "MessageBean" in ACache; each successful parse refreshes that cache. loadData builds a
 * MessageAdapter whose rows turn grey once their id appears in the comma-separated "read_ids"
 * preference, and the click handler adds the id to that preference before starting the detail
 * screen.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.MessageBean;
import com.dalmero.energy.call.MessageCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.PrefUtils;
import com.dalmero.energy.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MessageActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private ListView listView;
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message);
        mACache = ACache.get(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        listView = (ListView) findViewById(R.id.listView);
        mTitleBar.setTitle("消息");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The cache is read before the network check but only used offline; offline with nothing
        // cached, the list is left without an adapter.
        MessageBean messageBean = (MessageBean) mACache.getAsObject("MessageBean");
        if (NetworkUtils.isAvailable(MessageActivity.this)) {
            requestMessage();
        } else {
            if (messageBean != null) {
                loadData(messageBean.getData());
            }
        }

    }

    public void requestMessage() {
        OkHttpUtils.get().url("https://api.example/app/message/getTitle.app")
                .build().execute(new MessageCallback() {

            @Override
            public MessageBean parseNetworkResponse(Response response, int id) throws Exception {
                // The parsed bean is cached before it is returned, so the offline path later sees
                // the newest list.
                String string = response.body().string();
                MessageBean messageBean = new Gson().fromJson(string, MessageBean.class);
                mACache.put("MessageBean", messageBean);
                return messageBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(MessageBean response, int id) {
                super.onResponse(response, id);
                // onResponse is where the adapter is set, after parsing in parseNetworkResponse
                // has finished.
                loadData(response.getData());
            }
        });
    }

    public void loadData(final List<MessageBean.MessageData> mData) {
        MessageAdapter adapter = new MessageAdapter(this, mData);
        adapter.setOnItemClickListener(new MsgOnItmeClickListener() {
            @Override
            public void onItemClick(String title, String time, String comment, int id) {
                String readId = PrefUtils.getString(MessageActivity.this,
                        "read_ids", "");
                // 已读id以逗号分隔保存
                if (!("," + readId).contains("," + id + ",")) {
                    // Appends in the same "id," form; the check above keeps an id from being added
                    // twice.
                    readId = readId + id + ",";
                    PrefUtils.setString(MessageActivity.this, "read_ids", readId);
                    // Refreshing the adapter makes getView re-read read_ids and grey the row just
                    // opened.
                    adapter.notifyDataSetChanged();
                }

                Intent intent = new Intent(MessageActivity.this, MsgContentActivity.class);
                intent.putExtra("title", title);//标题
                intent.putExtra("time", time);//时间
                intent.putExtra("comment", comment);//内容
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
    }


    public class MessageAdapter extends BaseAdapter {
        List<MessageBean.MessageData> mList;
        public Context context;
        public LayoutInflater inflater;
        public MsgOnItmeClickListener mOnItmeClickListener;

        public MessageAdapter(Context context, List<MessageBean.MessageData> data) {
            this.context = context;
            this.mList = data;

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getItem and getView are not called for it.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            View convertView = null;
            // Rows are recycled: a new row gets a ViewHolder stored as its tag, a reused row gets
            // its holder back from the tag.
            if (null == view) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_message, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
                holder.tvTime = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
                convertView = view;
            }

            final MessageBean.MessageData messageData = mList.get(i);
            holder.tvTitle.setText(messageData.getTitle());
            holder.tvTime.setText(messageData.getTime());

            // read_ids is read from preferences for every bound row, using the same comma rule as
            // the click handler.
            String readId = PrefUtils.getString(context, "read_ids", "");
            // Both colors are set in either branch, since a recycled row may still carry the color
            // of the item it showed before.
            if (("," + readId).contains("," + messageData.getId() + ",")) {
                holder.tvTitle.setTextColor(Color.GRAY);
                holder.tvTime.setTextColor(Color.GRAY);
            } else {
                holder.tvTitle.setTextColor(Color.BLACK);
                holder.tvTime.setTextColor(Color.BLACK);
            }

            // The listener is replaced on every bind so a recycled row reports its current item;
            // it calls mOnItmeClickListener, which loadData sets before the adapter is attached.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItmeClickListener.onItemClick(messageData.getTitle(), messageData.getTime(),
                            messageData.getComment(), messageData.getId());
                }
            });
            return convertView;
        }

        public void setOnItemClickListener(MsgOnItmeClickListener onItemClickListener) {
            this.mOnItmeClickListener = onItemClickListener;
        }

    }

    public interface MsgOnItmeClickListener {
        /**
         * Hands over the tapped message's fields so the activity can mark it read and forward them
         * without reaching into the adapter's list.
         */
        void onItemClick(String title, String time, String comment, int id);
    }

    public class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
