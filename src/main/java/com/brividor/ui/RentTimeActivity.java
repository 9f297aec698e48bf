/*
 * Lets a user set up to three priced service slots together with age, height and a service time,
 * then sends them to the server. onCreate finds each slot's views inside the three item layouts
 * and, when started with extras, prefills the form for editing. AddListener opens
 * ChoseServiceActivity for a slot, onActivityResult writes the chosen services into that slot, and
 * DeleteListener clears it. All three keep serviceResult and the slot views in step. submit checks
 * the inputs, joins serviceResult into a JSON string and calls applyService; when not editing, it
 * then chains a doAction call.
 */
package com.brividor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.ApiException;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.bean.RService;
import com.brividor.bean.SubService;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.LogUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 时间出租的页面
 */
public class RentTimeActivity extends BaseActivity {

    private String TAG = "RentTimeActivity";

    /**
     * Ids of the three included item layouts. Its length sets the size of every per-slot array and
     * the slot indices 0..2.
     */
    private int[] ITEM_RES_ID = new int[]{R.id.item1, R.id.item2, R.id.item3};

    /**
     * Per-slot views, indexed like ITEM_RES_ID and filled in onCreate. The listeners and
     * onActivityResult index them by slot number.
     */
    private TextView[] serviceNameTv;
    private TextView[] priceTv;
    private ImageView[] deleteIv;
    private ImageView[] addIv;

    /**
     * Keyed by slot index 0..2. A value is "\"price\":\"id1,id2\""; a deleted slot is removed.
     * submit() joins the non-empty values into one JSON object.
     */
    private SparseArray<String> serviceResult = new SparseArray<>();

    @Bind(R.id.age)
    EditText ageEt;

    @Bind(R.id.tall)
    EditText tallEt;

    @Bind(R.id.group)
    RadioGroup mRadioGroup;

    @Bind(R.id.submit)
    Button submitBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so that findViewById below can find the item layouts.
        setContentView(R.layout.activity_rent_time);
        serviceNameTv = new TextView[ITEM_RES_ID.length];
        priceTv = new TextView[ITEM_RES_ID.length];
        deleteIv = new ImageView[ITEM_RES_ID.length];
        addIv = new ImageView[ITEM_RES_ID.length];
        for (int i = 0; i < ITEM_RES_ID.length; i++) {
            // Each item layout holds views with the same ids, so the lookup is scoped to the item
            // first. A flat lookup would return the same view for every slot.
            serviceNameTv[i] = (TextView) findViewById(ITEM_RES_ID[i]).findViewById(R.id.service_name);
            priceTv[i] = (TextView) findViewById(ITEM_RES_ID[i]).findViewById(R.id.price);
            deleteIv[i] = (ImageView) findViewById(ITEM_RES_ID[i]).findViewById(R.id.delete);
            // Each listener captures its slot index, so one class serves all three slots.
            deleteIv[i].setOnClickListener(new DeleteListener(i));
            addIv[i] = (ImageView) findViewById(ITEM_RES_ID[i]).findViewById(R.id.add);
            addIv[i].setOnClickListener(new AddListener(i));
        }


        //编辑时
        Bundle bundle = getIntent().getExtras();
        // Extras mean edit mode: age, tall, service_time and a parcelable RService list under
        // "service" come from the caller.
        if (bundle != null) {
            editFlag = true;
            ageEt.setText(bundle.getString("age"));
            tallEt.setText(bundle.getString("tall"));
            // Edit mode relabels the button, and submit checks editFlag to pick which request
            // chain to run.
            submitBtn.setText("保存");
            String service_time = bundle.getString("service_time");
            Log.d(TAG, "onCreate: " + service_time);

            //出租时间
            for (int j = 0; j < mRadioGroup.getChildCount(); j++) {
                // This matches on the button's visible text, while submit later sends the button's
                // tag, so text and tag are separate values.
                String text = ((RadioButton) mRadioGroup.getChildAt(j)).getText().toString();
                if (text.equals(service_time)) {
                    // check takes the child's view id. The break stops at the first match; with no
                    // match the group keeps its layout default.
                    mRadioGroup.check(mRadioGroup.getChildAt(j).getId());
                    break;
                }
            }

            ArrayList<RService> serviceArrayList = bundle.getParcelableArrayList("service");
            // The i-th RService fills slot i, so the list must hold no more than three entries, or
            // the slot arrays are indexed out of range.
            for (int i = 0; i < serviceArrayList.size(); i++) {
                StringBuilder serviceIds = new StringBuilder();
                for (SubService subService : serviceArrayList.get(i).service) {
                    serviceIds.append(subService.id);
                    serviceIds.append(",");
                }
                // Trims the trailing comma: ids 3 and 7 build "3,7," and become "3,7". An empty
                // service list leaves "" untouched.
                if (serviceIds.length() > 0) {
                    serviceIds.deleteCharAt(serviceIds.length() - 1);
                }

                // Uses the same value format as onActivityResult: price 50 with ids 3,7 gives
                // "50":"3,7".
                StringBuilder slot = new StringBuilder();
                slot.append("\"")
                        .append(serviceArrayList.get(i).price)
                        .append("\"")
                        .append(":")
                        .append("\"")
                        .append(serviceIds)
                        .append("\"");

                serviceResult.put(i, slot.toString());
                // A filled slot hides its add button; DeleteListener shows it again.
                addIv[i].setVisibility(View.GONE);
                serviceNameTv[i].setText(serviceArrayList.get(i).service_name);
                priceTv[i].setText(serviceArrayList.get(i).price + "元");
            }
        }

    }

    /**
     * 是否处于编辑状态
     */
    private boolean editFlag = false;


    /**
     * Clears one slot: its stored value and its name and price texts.
     */
    class DeleteListener implements View.OnClickListener {
        private int which;

        public DeleteListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            // Removing a slot that was never set leaves the SparseArray unchanged.
            serviceResult.remove(which);
            serviceNameTv[which].setText("");
            priceTv[which].setText("");
            addIv[which].setVisibility(View.VISIBLE);
        }
    }

    class AddListener implements View.OnClickListener {
        private int which;

        public AddListener(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            // The slot index is handed to ActivityUtils.startActivityForResult, and
            // onActivityResult treats requestCode as that slot index.
            ActivityUtils.startActivityForResult(RentTimeActivity.this, ChoseServiceActivity.class, which);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            List<SubService> result = data.getParcelableArrayListExtra("result");
            // The result carries the chosen SubService list under "result" and a price string
            // under "price". A price of 80 shows as "80元".
            priceTv[requestCode].setText(data.getStringExtra("price") + "元");
            StringBuilder sb = new StringBuilder();
            StringBuilder serviceIds = new StringBuilder();
            for (SubService subService : result) {
                sb.append(subService.label);
                sb.append(",");
                serviceIds.append(subService.id);
                serviceIds.append(",");
            }
            // Labels and ids are joined in one pass, and each join has its trailing comma trimmed
            // the same way.
            if (serviceIds.length() > 0) {
                serviceIds.deleteCharAt(serviceIds.length() - 1);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }


            StringBuilder slot = new StringBuilder();
            slot.append("\"")
                    .append(data.getStringExtra("price"))
                    .append("\"")
                    .append(":")
                    .append("\"")
                    .append(serviceIds)
                    .append("\"");
            Log.d(TAG, "onActivityResult: " + slot.toString());
            // put replaces any earlier value, so choosing again for a filled slot overwrites that
            // slot.
            serviceResult.put(requestCode, slot.toString());

            serviceNameTv[requestCode].setText(sb.toString());
            addIv[requestCode].setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    /**
     * 提交
     */
    @OnClick(R.id.submit)
    public void submit() {
        // Needs at least one set slot; a deleted slot no longer counts.
        if (serviceResult.size() == 0) {
            ToastUtils.showToast(this, "请选择出租的技能");
            return;
        }

        // Utils.checkBeforeSubmit decides on the age and height fields. When it returns false,
        // nothing is sent.
        if (Utils.checkBeforeSubmit(this, ageEt, tallEt)) {
            String age = ageEt.getText().toString();
            String tall = tallEt.getText().toString();

            // The server value is the checked button's tag, looked up through the group by the
            // checked id.
            View radioButton = mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId());
            String service_time = radioButton.getTag().toString();

            // Example: slots 0 and 2 holding "50":"3,7" and "80":"9" give {"50":"3,7","80":"9"}.
            // The price is the key, so two slots with the same price produce the same key twice.
            StringBuilder content = new StringBuilder();
            content.append("{");
            for (int i = 0; i < serviceResult.size(); i++) {
                // Skips empty values. Values keep slot order because SparseArray sorts by key.
                if (!"".equals(serviceResult.valueAt(i))) {
                    content.append(serviceResult.valueAt(i)).append(",");
                }
            }
            // Drops the trailing comma.
            content.deleteCharAt(content.length() - 1);
            content.append("}");
            LogUtils.DebugLog(content.toString());


            // Edit mode sends applyService alone and, on success, returns RESULT_OK to the caller.
            if (editFlag) {
                HttpMethods.getInstance().getRyyService().applyService(
                        UserManager.getInstance().loginData.id,
                        UserManager.getInstance().generateToken("my","apply_service"),
                        age,
                        tall,
                        service_time,
                        content.toString(),
                        UserManager.getInstance().lat,
                        UserManager.getInstance().lng
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RyySubscriber<>(new SubscriberOnNextListener<HttpResult>() {
                            @Override
                            public void onNext(HttpResult httpResult) {
                                // A result of 1 means success; any other value shows the server's
                                // content text.
                                if (httpResult.result == 1) {
                                    ToastUtils.showToast(RentTimeActivity.this, "保存成功!");
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    ToastUtils.showToast(RentTimeActivity.this, httpResult.content);
                                }
                            }
                        }));

            } else {
                // A new listing chains a second request. flatMap runs doAction only after
                // applyService reports success. Both requests run on the io scheduler, and only
                // the final result reaches the main thread.
                HttpMethods.getInstance().getRyyService().applyService(
                        UserManager.getInstance().loginData.id,
                        UserManager.getInstance().generateToken("my","apply_service"),
                        age,
                        tall,
                        service_time,
                        content.toString(),
                        UserManager.getInstance().lat,
                        UserManager.getInstance().lng
                ).flatMap(new Func1<HttpResult, Observable<HttpResult<String>>>() {
                    @Override
                    public Observable<HttpResult<String>> call(HttpResult httpResult) {
                        if (httpResult.result == 1) {
                            // 成功
                            Map<String, String> stringMap = new HashMap<>();
                            // The token is generated for the same ctrl and action that doAction is
                            // called with, and handle is sent as "on".
                            String ctrl = "my",action="handle";
                            stringMap.put("uid", UserManager.getInstance().loginData.id);
                            stringMap.put("token", UserManager.getInstance().generateToken(ctrl,action));

                            stringMap.put("handle", "on");
                            return HttpMethods.getInstance().getRyyService().doAction(ctrl, action, stringMap);
                        } else {
                            // Throwing inside flatMap ends the chain, so the failure reaches the
                            // subscriber's error path instead of onNext.
                            throw new ApiException(httpResult);
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new RyySubscriber<>(new SubscriberOnNextListener<HttpResult<String>>() {
                            @Override
                            public void onNext(HttpResult<String> httpResult) {
                                if (httpResult.result == 1) {
                                    ToastUtils.showToast(RentTimeActivity.this, httpResult.info);
                                    finish();
                                } else {
                                    ToastUtils.showToast(RentTimeActivity.this, httpResult.content);
                                }
                            }
                        }));

            }


        }


    }


    class ServiceResult {
        // 单价
        public String price;

        // 对应的技能id
        public List<String> ids;
    }


}
