/*
 * Collects a join request: the user picks a join content in one grid and a join type in the other,
 * types a contact number, and then submit posts the three values to the server. A shared map keyed
 * "1", "2" and "3" records the contact text, the chosen type and the chosen content. setColor
 * turns the submit button yellow only when all three are non-empty. On submit, the code first
 * checks that both choices were made, then needs the form validators on the contact field to pass,
 * and only then sends the request; the result is reported with a toast.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmero.energy.R;
import com.dalmero.energy.adapter.JoinAdapter;
import com.dalmero.energy.adapter.JoinsAdapter;
import com.dalmero.energy.bean.JoinBean;
import com.dalmero.energy.call.JoinCallback;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.JoinSpaceItemDecoration;
import com.dalmero.energy.view.SpaceItemDecoration;
import com.dalmero.energy.widget.TwoTitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.evtenex.android.common.libs.validator.validator.TelValidator;
import com.umeng.socialize.UMShareAPI;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class JoinActivity extends BaseActivity {
    private TwoTitleBar mTitleBar;
    private JoinsAdapter joinsAdapter;
    private JoinAdapter mAdapter;



    /**
     * 加入内容
     */
    String joinContent;
    /**
     * 加入类型
     */
    String joinType;
    /**
     * 联系方式
     */
    @BindView(R.id.et_contact)
    XEditText etContact;
    //验证
    Form form;

    private Button submit;
    /**
     * Keys: "1" is the contact text, "2" the join type and "3" the join content. Only setColor
     * reads this map, to pick the button colour.
     */
    Map<String, String> map = new HashMap<>();
    private RecyclerView mGridView;
    private RecyclerView mGridV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN pans the window so the focused contact field stays visible above the
        // keyboard, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_join);
        // Must come before formCheck and the listener setup, since etContact stays null until the
        // binding runs.
        ButterKnife.bind(this);


        initView();

        formCheck();
        etContact.setSingleLine();

        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input made only of whitespace counts as empty and keeps the button
                // black.
                map.put("1",etContact.getText().toString().trim());
                setColor(map);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setColor(Map<String, String> text) {
        // Example: with a type chosen and a contact typed but no content picked, text.get("3") is
        // null, TextUtils.isEmpty(null) is true, and the button stays black.
        if (TextUtils.isEmpty(text.get("1"))|| TextUtils.isEmpty(text.get("2"))||TextUtils.isEmpty(text.get("3"))){

            submit.setBackgroundResource(R.color.black);
        }else {
            submit.setBackgroundResource(R.color.yellow);
        }
    }

    /**
     * Adds a not-empty check and a phone-number check to the contact field; submit later calls
     * form.validate() to apply them.
     */
    public void formCheck(){



        form = new Form();
        Validate validateDetail = new Validate(etContact);
        validateDetail.addValidator(
                new NotEmptyValidator(this));//添加一个空值验证器
        validateDetail.addValidator(new TelValidator(this));
        form.addValidates(validateDetail);

    }




    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        mGridView = (RecyclerView) findViewById(R.id.gridViewOne);
        mGridV = (RecyclerView) findViewById(R.id.gridViewTwo);


        // Stores the chosen type both in joinType, which submit sends, and in the map, which
        // drives the button colour.
        joinsAdapter = new JoinsAdapter(this, new JoinsAdapter.JoinsOnClickListener() {
            @Override
            public void setOnClickListener(String joinsContent) {
                JoinActivity.this.joinType =joinsContent;
                JoinActivity.this.map.put("2",joinsContent);
                setColor(map);
            }
        });

        // Records the tapped position in the adapter and redraws every item so the change shows.
        joinsAdapter.setOnItemClickListener(new JoinsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                JoinActivity.this.joinsAdapter.setSelection(position);
                JoinActivity.this.joinsAdapter.notifyDataSetChanged();
            }
        });

        // The content grid uses four columns; the type grid below uses three.
        mGridView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_pixels);
        mGridView.addItemDecoration(new JoinSpaceItemDecoration(spacingInPixels));

                mAdapter = new JoinAdapter(this, new JoinAdapter.JoinOnClickListener() {
            @Override
            public void setOnClickListtener(String member) {
                JoinActivity.this.joinContent=member;
                JoinActivity.this.map.put("3",member);
                setColor(map);
            }


        });




        mAdapter.setOnItemClickListener(new JoinAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String data) {
                JoinActivity.this.mAdapter.setSelection(position);
                JoinActivity.this.mAdapter.notifyDataSetChanged();
            }
        });
        mGridV.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        int space = getResources().getDimensionPixelSize(R.dimen.space_pixels);
        mGridV.addItemDecoration(new SpaceItemDecoration(space));
        // The grids cross over: gridViewOne shows the content adapter and gridViewTwo the type
        // adapter.
        mGridView.setAdapter(mAdapter);
        mGridV.setAdapter(joinsAdapter);


        mTitleBar.setTitle("精英加盟");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares using the "id" extra from the starting intent when present, otherwise
                // with an empty id.
                Intent intent = getIntent();
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    ShowShareUtil.getInstance(JoinActivity.this).showShare(JoinActivity.this, intent.getStringExtra("id"));
                } else {

                    ShowShareUtil.getInstance(JoinActivity.this).showShare(JoinActivity.this, "");
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String joinText = etContact.getText().toString().trim();
                // Validation runs on every tap, but its result only matters once both choices
                // exist; a missing choice shows the "please choose" toast instead.
                boolean valid=form.validate();

                if (TextUtils.isEmpty(joinContent)||TextUtils.isEmpty(joinType)){

                    Toast.makeText(JoinActivity.this,"请选择",Toast.LENGTH_SHORT).show();
                }else {
                    if (!valid){
                        return;
                    }
                    // Sends joinContent and joinType from the fields rather than the map, together
                    // with the trimmed contact text.
                    requestPost(joinContent, joinType,joinText);
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK complete a share flow started from the title bar.
        UMShareAPI.get(JoinActivity.this).onActivityResult(requestCode,resultCode,data);
    }


    /**
     * Posts the three values as form parameters and leaves parsing to JoinCallback. onError toasts
     * the exception message, and onResponse toasts success or failure based on the response code.
     */
    public void requestPost(String content ,String typeId,String contact) {

        OkHttpUtils.post()
                .url("https://www.app-host.example/app/elite/add.app")
                .addParams("joinContent",content)
                .addParams("joinType", typeId)
                .addParams("contact", contact)
                .build()
                .execute(new JoinCallback() {
                    @Override
                    public JoinBean parseNetworkResponse(Response response, int id) throws Exception {
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(JoinActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(JoinBean response, int id) {
                        super.onResponse(response, id);
                        // The constant is on the left, so a null code counts as failure instead of
                        // throwing.
                        if ("000000".equals(response.code)) {
                            Toast.makeText(JoinActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(JoinActivity.this,"提交失败",Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }



}
