/*
 * Shows the user's teacher and course application status as two rows of three buttons, where
 * exactly one button per row gets the button_application background. Offline, it paints the
 * buttons from the AppliedBean last cached in ACache. Online, it posts the "id" extra and the
 * stored token, and the response is cached under the same key before the buttons are repainted.
 * Because onResume also sends the request, the status refreshes every time the screen becomes
 * visible. The teacher and course buttons open TeacherActivity and CourseActivity, and the title
 * bar's share action passes the same "id" extra.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.AppliedBean;
import com.dalmero.energy.call.AppliedCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 如何成为老师(已申请)
 */
public class AppliedTeacherActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These six buttons are bound by ButterKnife, three for the teacher row and three for the
     * course row; the status logic only ever swaps their backgrounds.
     */
    @BindView(R.id.teacher_yes)
    Button teacherYes;
    @BindView(R.id.teacher_progress)
    Button teacherProgress;
    @BindView(R.id.teacher_no)
    Button teacherNo;
    @BindView(R.id.course_yes)
    Button courseYes;
    @BindView(R.id.course_progress)
    Button courseProgress;
    @BindView(R.id.course_no)
    Button courseNo;
    private TwoTitleBar mTitleBar;
    /**
     * Preferences file "info", read only for the "token" sent with the status request.
     */
    private SharedPreferences sp;
    /**
     * The cache is shared between the network parse step, which writes "AppliedBean", and the
     * offline branch of initView, which reads it back.
     */
    private ACache mACache;

    /**
     * This field holds both the incoming intent and the outgoing intents built in onClick, so
     * readers of the "id" extra call getIntent() again instead of trusting the field.
     */
    private Intent intent;
    private Button btnTeacher;
    private Button btnCourse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_applied_teacher);
        // The bind must come after setContentView and before initView, because initView's status
        // painting dereferences the bound buttons.
        ButterKnife.bind(this);
        mACache = ACache.get(this);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        initView();
        initEvent();
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        btnTeacher = (Button) findViewById(R.id.teacher);
        btnCourse = (Button) findViewById(R.id.course);
        mTitleBar.setTitle("如何成为老师");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is re-fetched because onClick may have replaced the field with an
                // outgoing intent.
                intent = getIntent();
                String id = intent.getStringExtra("id");
                // A missing or empty id still opens the share panel, just with an empty string.
                if (!TextUtils.isEmpty(id)) {
                    ShowShareUtil.getInstance(AppliedTeacherActivity.this).showShare(AppliedTeacherActivity.this, id);
                } else {
                    ShowShareUtil.getInstance(AppliedTeacherActivity.this).showShare(AppliedTeacherActivity.this,"");
                }
            }
        });

        // The result is null if no status response has been parsed and cached before; offline with
        // a null cache, the buttons keep their layout backgrounds.
        AppliedBean appliedBean = (AppliedBean) mACache.getAsObject("AppliedBean");
        if (!NetworkUtils.isAvailable(this)) {
            if (appliedBean != null) {
                if (!TextUtils.isEmpty(appliedBean.getTeacherStatus())) {
                    // Teacher status mapping: "4" highlights progress, "5" highlights yes and
                    // saves role id 1, and any other non-empty value such as "3" highlights no.
                    if ("4".equals(appliedBean.getTeacherStatus())){
                        teacherProgress.setBackgroundResource(R.drawable.button_application);
                    } else if ("5".equals(appliedBean.getTeacherStatus())) {
                        teacherYes.setBackgroundResource(R.drawable.button_application);
                        CacheUtils.saveRoleidInfo(this,1);
                    } else {
                        teacherNo.setBackgroundResource(R.drawable.button_application);
                    }
                } else {
                    // An empty teacher status greys all three teacher buttons.
                    teacherYes.setBackgroundResource(R.drawable.button_no_teacher);
                    teacherProgress.setBackgroundResource(R.drawable.button_no_teacher);
                    teacherNo.setBackgroundResource(R.drawable.button_no_teacher);
                }

                if (!TextUtils.isEmpty(appliedBean.getCourseStatus())) {
                    // Course status mapping: "0" highlights progress, "1" highlights yes, and any
                    // other non-empty value highlights no.
                    if ("0".equals(appliedBean.getCourseStatus())){
                        courseProgress.setBackgroundResource(R.drawable.button_application);
                    } else if ("1".equals(appliedBean.getCourseStatus())) {
                        courseYes.setBackgroundResource(R.drawable.button_application);
                    } else {
                        courseNo.setBackgroundResource(R.drawable.button_application);
                    }
                } else {
                    courseYes.setBackgroundResource(R.drawable.button_no_teacher);
                    courseProgress.setBackgroundResource(R.drawable.button_no_teacher);
                    courseNo.setBackgroundResource(R.drawable.button_no_teacher);
                }
            }
        } else {
            intent = getIntent();
            String id = intent.getStringExtra("id");
            // Without an id no request is sent, so the buttons keep whatever backgrounds the
            // layout gave them.
            if (!TextUtils.isEmpty(id)) {
                request(id, sp.getString("token", null));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to UMShareAPI so a share flow started from the title bar can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on a first start with network the status
        // request goes out twice; it also refreshes after returning from TeacherActivity or
        // CourseActivity.
        intent = getIntent();
        String id = intent.getStringExtra("id");
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        if (!TextUtils.isEmpty(id)) {
            request(id, sp.getString("token", null));
        }
    }

    // 获取老师、课程的申请状态
    public void request(String id, String token) {
        // The token can be null if none was stored under "token".
        OkHttpUtils
                .post()
                .url("https://www.app-host.example/app/tandcStatus/whichStatus.app")
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new AppliedCallback() {
                    @Override
                    public AppliedBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is parsed in OkHttpUtils' parse step and cached before being
                        // returned, so a later offline visit shows this state.
                        String jsonStr = response.body().string();
                        AppliedBean appliedBean = new Gson().fromJson(jsonStr, AppliedBean.class);
                        mACache.put("AppliedBean",appliedBean);
                        return appliedBean;

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(AppliedTeacherActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(AppliedBean appliedBean, int id) {
                        super.onResponse(appliedBean, id);
                        // Code "666666" shows a centered forced-offline toast and calls ExitUtil's
                        // setExit; the buttons are not repainted in that case.
                        if ("666666".equals(appliedBean.getCode())) {
                            Toast toast = Toast.makeText(AppliedTeacherActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(AppliedTeacherActivity.this).setExit();
                        } else {
                            // Every button is reset to grey first so an earlier highlight does not
                            // survive a status change; for example, a cached "4" followed by a
                            // response of "5" would otherwise leave both progress and yes
                            // highlighted.
                            for (Button status : new Button[]{teacherYes, teacherProgress, teacherNo, courseYes, courseProgress, courseNo}) {
                                status.setBackgroundResource(R.drawable.button_no_teacher);
                            }
                            if (!TextUtils.isEmpty(appliedBean.getTeacherStatus())) {
                                if ("4".equals(appliedBean.getTeacherStatus())){
                                    teacherProgress.setBackgroundResource(R.drawable.button_application);
                                } else if ("5".equals(appliedBean.getTeacherStatus())) {
                                    teacherYes.setBackgroundResource(R.drawable.button_application);
                                    // Role id 1 is saved here just as in the offline branch, so
                                    // both paths record the same role for status "5".
                                    CacheUtils.saveRoleidInfo(AppliedTeacherActivity.this,1);
                                } else {
                                    teacherNo.setBackgroundResource(R.drawable.button_application);
                                }
                            } else {
                                teacherYes.setBackgroundResource(R.drawable.button_no_teacher);
                                teacherProgress.setBackgroundResource(R.drawable.button_no_teacher);
                                teacherNo.setBackgroundResource(R.drawable.button_no_teacher);
                            }

                            if (!TextUtils.isEmpty(appliedBean.getCourseStatus())) {
                                if ("0".equals(appliedBean.getCourseStatus())){
                                    courseProgress.setBackgroundResource(R.drawable.button_application);
                                } else if ("1".equals(appliedBean.getCourseStatus())) {
                                    courseYes.setBackgroundResource(R.drawable.button_application);
                                } else {
                                    courseNo.setBackgroundResource(R.drawable.button_application);
                                }
                            } else {
                                courseYes.setBackgroundResource(R.drawable.button_no_teacher);
                                courseProgress.setBackgroundResource(R.drawable.button_no_teacher);
                                courseNo.setBackgroundResource(R.drawable.button_no_teacher);
                            }
                        }
                    }
                });
    }

    private void initEvent() {
        btnTeacher.setOnClickListener(this);
        btnCourse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the teacher and course buttons are registered in initEvent, so only those two ids
        // reach this switch.
        switch (v.getId()) {
            case R.id.teacher:
                intent = new Intent(AppliedTeacherActivity.this, TeacherActivity.class);
                startActivity(intent);
                break;
            case R.id.course:
                // 课程操作
                intent = new Intent(AppliedTeacherActivity.this, CourseActivity.class);
                startActivity(intent);
                break;
        }
    }
}
