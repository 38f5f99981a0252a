/*
 * Shows the business-cooperation screen: a top bar with title, share and settings actions above a
 * list whose row taps open other screens. Login state comes from the private "info" preferences,
 * where a nonzero int "id" marks a user and a non-empty "userName" enables settings. onCreateView
 * inflates the layout, wires the views, sets an adapter and the item listener. onResume builds a
 * new adapter and re-binds the settings action, so a login or logout made elsewhere shows on
 * return. A row tap maps its position to a target screen and passes the user id as a string extra
 * when there is one.
 */
package com.dalmero.energy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmero.energy.R;
import com.dalmero.energy.activity.AdvertisingActivity;
import com.dalmero.energy.activity.AppliedTeacherActivity;
import com.dalmero.energy.activity.BusinesActivity;
import com.dalmero.energy.activity.JoinActivity;
import com.dalmero.energy.activity.LinkActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.activity.ShareholderActivity;
import com.dalmero.energy.activity.StatementActivity;
import com.dalmero.energy.adapter.CooperationAdapter;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.DeleteTopBar;

/**
 * 类简介：商务合作页面
 */
public class CooperationFragment extends Fragment implements AdapterView.OnItemClickListener {
    private DeleteTopBar mTopBar;
    private ListView lvlist;
    /**
     * Replaced by a new instance on each loadData call.
     */
    private CooperationAdapter mAdapter;
    /**
     * Shared by all row branches; each one overwrites it before starting its activity.
     */
    private Intent intent;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_cooperation, container, false);
        // initView must run first, since loadData and initEvent use lvlist, which it assigns.
        initView(inflate);
        loadData();
        initEvent();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh adapter is set on every resume, so on first display the list gets one here and
        // one in onCreateView.
        loadData();
        // Re-reads login state, which may have changed while another screen was shown.
        showInfo();

    }

    //根据登录状态设置设置按钮的点击事件
    private void showInfo() {
        // TextUtils.isEmpty treats a missing (null) and an empty stored name alike as logged out;
        // only then does the settings tap show a login prompt instead of opening SettingActivity.
        SharedPreferences sp = getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        String username = sp.getString("userName", null);
        if (TextUtils.isEmpty(username)) {
            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);

                }
            });

        }
    }

    private void initView(View view) {
        mTopBar = (DeleteTopBar) view.findViewById(R.id.top_bar);

        lvlist = (ListView) view.findViewById(R.id.list);
        mTopBar.setTitle("商务合作");
        mTopBar.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id=null;
                // Shares with the stored id as text, e.g. 42 becomes "42"; with no id (default 0)
                // an empty string is passed.
                int userId = getContext().getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0);
                if (userId!=0){
                    id = String.valueOf(userId);
                    ShowShareUtil.getInstance(getContext()).showShare(getActivity(),id);
                }else {
                    id="";
                    ShowShareUtil.getInstance(getContext()).showShare(getActivity(),id);
                }

            }
        });
        // Sets the first settings listener; onResume sets it again each time.
        showInfo();


    }

    private void initEvent() {
        lvlist.setOnItemClickListener(this);
    }


    private void loadData() {
        mAdapter = new CooperationAdapter(getContext());
        lvlist.setAdapter(mAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 0 is both the default and the logged-out marker, so only a nonzero id counts as a user.
        int userId = getContext().getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0);
        String id1 = null;
        // Positions follow the adapter's row order. Rows 0 and 2 open their screen with no id, row
        // 1 needs a login and otherwise only shows a prompt, and rows 3 to 6 open their screen
        // either way, adding "id" only when logged in. Any other position does nothing.
        switch (position) {
            case 0:
                intent = new Intent(getContext(), LinkActivity.class);
                startActivity(intent);
                break;
            case 1:
                if (userId!=0){
                    id1 = String.valueOf(userId);
                    intent = new Intent(getContext(), AppliedTeacherActivity.class);
                    // Sent as a String, e.g. user 7 gives extra "id" = "7", so it is read back as
                    // a string extra.
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else {
                    Toast.makeText(getContext(),"请登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                intent = new Intent(getContext(), BusinesActivity.class);
                startActivity(intent);
                break;
            case 3:
                if (userId!=0){

                    id1 = String.valueOf(userId);
                    intent = new Intent(getContext(), StatementActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else {
                    // A logged-out user still reaches this screen, only without the id extra.
                    intent = new Intent(getContext(), StatementActivity.class);
                    startActivity(intent);
                }


                break;
            case 4:
                if (userId!=0){

                    id1 = String.valueOf(userId);
                    intent = new Intent(getContext(), AdvertisingActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), AdvertisingActivity.class);
                    startActivity(intent);
                }

                break;
            case 5:
                if (userId!=0){

                    id1 = String.valueOf(userId);
                    intent = new Intent(getContext(), JoinActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), JoinActivity.class);
                    startActivity(intent);
                }

                break;
            case 6:
                if (userId!=0){

                    id1 = String.valueOf(userId);
                    intent = new Intent(getContext(), ShareholderActivity.class);
                    intent.putExtra("id",id1);
                    startActivity(intent);
                }else {
                    intent = new Intent(getContext(), ShareholderActivity.class);
                    startActivity(intent);
                }

                break;
        }

    }
}
