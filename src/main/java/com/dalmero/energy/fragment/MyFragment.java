/*
 * Builds the "me" tab: a header with the signed-in user from the "info" preferences, message and
 * team links, a menu list from MyAdapter, and share and setting buttons in the top bar.
 * onCreateView wires the views and listeners once. onResume calls showInfo, so the header reloads
 * each time the tab returns, for example after LoginActivity saves a user. Every click handler
 * reads the user id afresh from the same preferences and treats 0, the default when the key is
 * absent, as logged out. It then either starts the matching activity or shows a login toast.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalmero.energy.R;
import com.dalmero.energy.activity.AccountDetailsActivity;
import com.dalmero.energy.activity.AppliedTeacherActivity;
import com.dalmero.energy.activity.ChangeActivity;
import com.dalmero.energy.activity.FeedbackActivity;
import com.dalmero.energy.activity.FillingActivity;
import com.dalmero.energy.activity.FreeActivity;
import com.dalmero.energy.activity.HelpActivity;
import com.dalmero.energy.activity.KeFuActivity;
import com.dalmero.energy.activity.LoginActivity;
import com.dalmero.energy.activity.MessageActivity;
import com.dalmero.energy.activity.PolicyActivity;
import com.dalmero.energy.activity.QRCodeActivity;
import com.dalmero.energy.activity.ReleaseActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.activity.TeamActivity;
import com.dalmero.energy.adapter.MyAdapter;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.CircleImageView;
import com.dalmero.energy.widget.TopBar;
import com.squareup.picasso.Picasso;

/**
 * 类简介：我的页面。头部显示登录的用户（未登录时点击进入登录），下面是消息、团队和 MyAdapter 的菜单
 */
public class MyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TopBar mTopBar;
    private CircleImageView head;
    private TextView tvNickName, tvUserName;
    /**
     * Opened in onCreateView and read by every later method; onResume and the click handlers only
     * run after the view exists, so it is set by then.
     */
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        sp = getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        mTopBar = (TopBar) view.findViewById(R.id.top_bar);
        head = (CircleImageView) view.findViewById(R.id.head);
        tvNickName = (TextView) view.findViewById(R.id.tv_nickname);
        tvUserName = (TextView) view.findViewById(R.id.tv_username);
        ListView list = (ListView) view.findViewById(R.id.list);
        // The row positions of this adapter are the positions that onItemClick switches on, so the
        // two must change together.
        list.setAdapter(new MyAdapter(getContext()));
        list.setOnItemClickListener(this);
        view.findViewById(R.id.rl_head).setOnClickListener(this);
        view.findViewById(R.id.tv_message).setOnClickListener(this);
        view.findViewById(R.id.tv_team).setOnClickListener(this);
        mTopBar.setTitle("我");
        mTopBar.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of 0 means no user, and the share then carries an empty string instead of
                // "0".
                int userId = sp.getInt("id", 0);
                ShowShareUtil.getInstance(getContext()).showShare(getActivity(), userId != 0 ? String.valueOf(userId) : "");
            }
        });
        mTopBar.setOnSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showInfo();
    }

    /**
     * 显示登录用户的信息
     */
    private void showInfo() {
        // userName alone decides whether anyone is logged in: null or empty shows the guest
        // header. The avatar is reset too, so a previous user's picture does not stay after
        // logout.
        String userName = sp.getString("userName", null);
        if (TextUtils.isEmpty(userName)) {
            tvNickName.setText("登录/注册");
            tvUserName.setText("登录后查看会员信息");
            head.setImageResource(R.mipmap.cover_image);
            return;
        }
        String nickName = sp.getString("nickName", null);
        // The nickname falls back to the account name when it is missing or empty.
        tvNickName.setText(TextUtils.isEmpty(nickName) ? userName : nickName);
        tvUserName.setText("账号：" + userName);
        String picture = sp.getString("picture", null);
        // Picasso loads the URL asynchronously and shows cover_image until it arrives. Without a
        // picture the default is set directly, replacing any earlier avatar.
        if (!TextUtils.isEmpty(picture)) {
            Picasso.with(getContext()).load(picture).placeholder(R.mipmap.cover_image).into(head);
        } else {
            head.setImageResource(R.mipmap.cover_image);
        }
    }

    @Override
    public void onClick(View v) {
        // Read on every click rather than cached, so a login or logout since the view was built is
        // taken into account.
        int userId = sp.getInt("id", 0);
        switch (v.getId()) {
            case R.id.rl_head:
                // When already logged in, tapping the header does nothing.
                if (userId == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
                break;
            case R.id.tv_message:
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
            case R.id.tv_team:
                if (userId != 0) {
                    startActivity(new Intent(getContext(), TeamActivity.class));
                } else {
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Positions follow MyAdapter's rows. Rows 1, 2, 3, 5 and 6 need a logged-in user.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int userId = sp.getInt("id", 0);
        // The login check runs before the switch, so the guarded rows never receive the id "0".
        if (userId == 0 && (position == 1 || position == 2 || position == 3 || position == 5 || position == 6)) {
            Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        switch (position) {
            case 0:
                intent = new Intent(getContext(), FreeActivity.class);
                break;
            case 1:
                intent = new Intent(getContext(), AccountDetailsActivity.class);
                // The id goes out as a String here, but ChangeActivity (position 5) receives it as
                // an int and must read it with getIntExtra.
                intent.putExtra("id", String.valueOf(userId));
                intent.putExtra("nickName", sp.getString("nickName", null));
                break;
            case 2:
                intent = new Intent(getContext(), AppliedTeacherActivity.class);
                intent.putExtra("id", String.valueOf(userId));
                break;
            case 3:
                intent = new Intent(getContext(), FillingActivity.class);
                intent.putExtra("id", String.valueOf(userId));
                intent.putExtra("nickName", sp.getString("nickName", null));
                intent.putExtra("userName", sp.getString("userName", null));
                intent.putExtra("email", sp.getString("email", null));
                break;
            case 4:
                intent = new Intent(getContext(), HelpActivity.class);
                break;
            case 5:
                intent = new Intent(getContext(), ChangeActivity.class);
                intent.putExtra("id", userId);
                break;
            case 6:
                intent = new Intent(getContext(), ReleaseActivity.class);
                break;
            case 7:
                intent = new Intent(getContext(), QRCodeActivity.class);
                break;
            case 8:
                intent = new Intent(getContext(), PolicyActivity.class);
                break;
            case 9:
                intent = new Intent(getContext(), KeFuActivity.class);
                break;
            case 10:
                intent = new Intent(getContext(), FeedbackActivity.class);
                intent.putExtra("title", "举报");
                break;
            // Any position past 10 opens the settings screen.
            default:
                intent = new Intent(getContext(), SettingActivity.class);
                break;
        }
        startActivity(intent);
    }
}
