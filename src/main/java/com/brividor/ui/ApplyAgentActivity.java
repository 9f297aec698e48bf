/*
 * Collects an application to become an agent and posts it to the server. When started with extra
 * flag 1, it instead prefills the form with the user's saved application and hides the submit
 * button. The user picks a region through address(), and onActivityResult stores the returned ids.
 * onCheckedChanged swaps the name label and the experience section according to the agent type.
 * submit validates the form, builds the request map and sends it. The three region ids are shared
 * state, and submit refuses to send until prefill or the picker has set them.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.Agent;
import com.brividor.bean.HttpResult;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApplyAgentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    @Bind(R.id.titleTextView)
    TextView titleTv;
    @Bind(R.id.group0)
    RadioGroup group0;
    @Bind(R.id.group)
    RadioGroup group;
    @Bind(R.id.name)
    EditText nameEt;
    @Bind(R.id.name_label)
    TextView nameLabelTv;
    @Bind(R.id.phone)
    EditText phoneEt;
    @Bind(R.id.age)
    EditText ageEt;
    @Bind(R.id.job)
    EditText jobEt;
    @Bind(R.id.address)
    TextView addressTv;
    @Bind(R.id.address_detail)
    EditText addressDetailEt;
    @Bind(R.id.experience)
    EditText experienceEt;
    @Bind(R.id.experience_layout)
    View experienceLayout;
    @Bind(R.id.extra)
    EditText extraEt;
    @Bind(R.id.submit)
    TextView submitTv;

    /**
     * These region ids are sent with the request. Each stays null until the picker returns or
     * prefill runs.
     */
    private String provinceId;
    private String cityId;
    private String districtId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_agent);

        titleTv.setText("申请成为代理商");

        // Only group0 gets this listener; the sex group reports no changes, and onCheckedChanged
        // ignores any other group.
        group0.setOnCheckedChangeListener(this);

        //判断是否修改
        int flag = getIntent().getIntExtra("flag", 0);
        // The default of 0 means a fresh application; 1 loads the current user's saved agent data.
        if(flag == 1){
            HttpMethods.getInstance().getAgentInfo(UserManager.getInstance().loginData.id, new RyySubscriber<Agent>(new SubscriberOnNextListener<Agent>() {
                @Override
                public void onNext(Agent agent) {
                    // The listener was registered earlier, so this check also fires
                    // onCheckedChanged when it changes the selection. That updates the label and
                    // experience section for the loaded type.
                    group0.check(agent.type == 1 ? R.id.radio1 : R.id.radio2);
                    group.check(agent.sex == 1 ? R.id.type1 : R.id.type2);
                    nameEt.setText(agent.name);
                    phoneEt.setText(agent.phone);
                    ageEt.setText(agent.age);
                    jobEt.setText(agent.job);
                    addressTv.setText(agent.province_name + " " + agent.city_name + " " + agent.district_name);
                    provinceId = agent.province;
                    cityId = agent.city;
                    districtId = agent.district;
                    addressDetailEt.setText(agent.address);
                    experienceEt.setText(agent.business);
                    extraEt.setText(agent.information);
                    submitTv.setVisibility(View.GONE);
                }
            }));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one address() passes when it opens SelectProvinceActivity.
        if(resultCode == RESULT_OK && requestCode == 1 && data != null){
            addressTv.setText(data.getExtras().getString("result"));
            provinceId = data.getExtras().getString("provinceID");
            cityId = data.getExtras().getString("cityID");
            districtId = data.getExtras().getString("distID");
        }
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.address)
    public void address(){
        ActivityUtils.startActivityForResult(this, SelectProvinceActivity.class, 1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(group == group0){
            if(checkedId == R.id.radio1){
                // For the individual type the label reads "name" and the experience section is
                // hidden. Any other type reads "company name" and shows that section.
                nameLabelTv.setText("姓名");
                experienceLayout.setVisibility(View.GONE);
            }else{
                nameLabelTv.setText("公司名称");
                experienceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.submit)
    public void submit(){
        // Only the five listed fields and the three region ids are required; the experience and
        // extra text may be sent empty. Any gap shows a "please complete the information" toast
        // and stops.
        if(!Utils.checkBeforeSubmit(this, nameEt,phoneEt,ageEt,jobEt,addressDetailEt) || provinceId == null || cityId==null || districtId==null){
            ToastUtils.showToast(this, "请完善信息");
            return;
        }

        Map<String,String> options = new HashMap<>();
        String uri= "agent";//协议
        String method = "index";//方法
        options.put("uid", UserManager.getInstance().loginData.id);
        // The uri and method strings feed both the token and the doAction call below, so they must
        // stay in step.
        options.put("token", UserManager.getInstance().generateToken(uri, method));
        options.put("type", group0.getCheckedRadioButtonId() == R.id.radio1 ? "1" : "2");
        options.put("name", nameEt.getText().toString());
        options.put("phone", phoneEt.getText().toString());
        // Anything other than type1 maps to "2", including no selection at all:
        // getCheckedRadioButtonId then returns -1, which is not type1.
        options.put("sex",  group.getCheckedRadioButtonId() == R.id.type1 ? "1" : "2");
        options.put("age", ageEt.getText().toString());
        options.put("job", jobEt.getText().toString());
        options.put("province", provinceId);
        options.put("city", cityId);
        options.put("district", districtId);
        options.put("address", addressDetailEt.getText().toString());
        options.put("business", experienceEt.getText().toString());
        options.put("information", extraEt.getText().toString());

        // The request runs on the IO scheduler, and its result arrives on the main thread, where
        // the toast and finish() have to run.
        HttpMethods.getInstance().getRyyService().doAction(uri,method,options)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RyySubscriber(new SubscriberOnNextListener<HttpResult<String>>() {
                    @Override
                    public void onNext(HttpResult<String> stringHttpResult) {
                        // A result of 1 means success and closes the screen. Any other value shows
                        // the server's content message and leaves the form open for another try.
                        if(stringHttpResult.result == 1){
                            ToastUtils.showToast(ApplyAgentActivity.this, "提交成功！");
                            finish();
                        }else{
                            ToastUtils.showToast(ApplyAgentActivity.this, stringHttpResult.content);
                        }
                    }
                }));
    }

}
