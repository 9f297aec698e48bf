/*
 * Collects the details of a booking for one service and sends it to the server. It reads the
 * service, unit price and target user from the launching intent, then recomputes the total price
 * whenever the duration is edited. The start time comes from a date picker followed by a time
 * picker and is rejected if it is in the past. On submit, the form values, the user's login data
 * and location, and the computed total are posted. A successful reply sets RESULT_OK and closes
 * the screen.
 */
package com.brividor.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.HttpResult;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.LogUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AppointActivity extends BaseActivity {
    @Bind(R.id.start_time)
    TextView startTimeTv;

    @Bind(R.id.service_name)
    TextView serviceNameTv;

    @Bind(R.id.duration)
    EditText durationEt;

    @Bind(R.id.address)
    EditText addressEt;

    @Bind(R.id.leave_msg)
    EditText msgEt;

    @Bind(R.id.price)
    TextView priceTv;

    @Bind(R.id.rent_her)
    TextView rentTv;

    private String serviceLabel;
    private String serviceId;
    /**
     * Built in two steps: the date picker writes the date part plus a trailing space, then the
     * time picker appends the hour and minute.
     */
    private String time;
    private String userId;

    /**
     * Per-unit price parsed from the intent; multiplied by the typed duration to get totalPrice.
     */
    private float price;
    /**
     * Stays at 0 until a non-empty duration has been parsed, and keeps its last value if the field
     * is later cleared; this value is what rent sends as the price.
     */
    private float totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint);
        // The intent must carry extras, and the price extra must be a numeric string, or
        // parseFloat throws and the screen fails to start.
        serviceId = getIntent().getExtras().getString("service_id");
        serviceLabel = getIntent().getExtras().getString("service_label");
        price = Float.parseFloat(getIntent().getExtras().getString("price"));
        userId = getIntent().getExtras().getString("user_id");

        serviceNameTv.setText(serviceLabel);
        // From here on, each edit to the duration field recalculates and shows the total.
        durationEt.addTextChangedListener(mTextWatcher);
    }

    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field is skipped, so clearing the duration leaves the previous total on
            // screen instead of failing to parse.
            if (!"".equals(durationEt.getText().toString())){
                float duration = Float.parseFloat(durationEt.getText().toString());
                // For example, a unit price of 50 and a duration of "1.5" give a total of 75,
                // shown through the total_price format string.
                totalPrice = price * duration;
                priceTv.setText(getResources().getString(R.string.total_price, totalPrice));
            }
        }
    };

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.start_time)
    public void startTime() {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            // Only the first onDateSet call on this listener opens a time picker; any later call
            // is ignored because the flag stays true.
            boolean mFired = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!mFired) {
                    // monthOfYear is zero-based, hence the +1, and neither month nor day is
                    // padded, so month index 2 and day 5 become "3-5 ".
                    time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " ";
                    new TimePickerDialog(AppointActivity.this,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Hour and minute are padded to two digits, so 9 and 5 become
                                    // "09:05"; a 24-hour picker starting at the current time
                                    // supplies them.
                                    time += hourOfDay < 10 ? "0" + hourOfDay : hourOfDay;
                                    time += ":";
                                    time += minute < 10 ? "0" + minute : minute;
                                    LogUtils.DebugLog(time);

                                    // For parsing, SimpleDateFormat accepts the unpadded month and
                                    // day built above, so "3-5 09:05" after the year still matches
                                    // the pattern.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                    Date now = null;
                                    Date chosenDate = null;

                                    try {
                                        now = new Date();
                                        chosenDate = sdf.parse(time);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // A chosen time earlier than now only shows a warning toast
                                    // and leaves the displayed start time unchanged.
                                    if (now.after(chosenDate)) {
                                        ToastUtils.showToast(AppointActivity.this, "不能设置过去的时间！");
                                    } else {
                                        startTimeTv.setText(time);
                                    }
                                }
                            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                    mFired = true;
                }
            }

        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

    }

    @OnClick(R.id.rent_her)
    public void rent(){

        // The request is built only when Utils.checkBeforeSubmit returns true for the start time,
        // duration, address and message views.
        if (Utils.checkBeforeSubmit(this,startTimeTv,durationEt,addressEt,msgEt)){
            Map<String,String> map = new HashMap<>();
            map.put("uid",UserManager.getInstance().loginData.id);
            // The token is generated from the same "appoint"/"index" pair that doAction below is
            // called with.
            map.put("token",UserManager.getInstance().generateToken("appoint","index"));
            map.put("user_id",userId);
            map.put("service_id",serviceId);
            map.put("start_time",startTimeTv.getText().toString());
            map.put("time",durationEt.getText().toString());
            map.put("address", addressEt.getText().toString());
            map.put("remark",msgEt.getText().toString());
            map.put("lat",UserManager.getInstance().lat);
            map.put("lon",UserManager.getInstance().lng);
            // Sends the total from the last parsed duration, not a value recomputed from the
            // current text.
            map.put("price",String.valueOf(totalPrice));

            // The request runs on an IO thread and the reply is handled on the main thread, so the
            // toasts and finish in onNext touch the UI from the right thread.
            HttpMethods.getInstance().getRyyService()
                    .doAction("Appoint","index",map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RyySubscriber(new SubscriberOnNextListener<HttpResult<String>>() {
                        @Override
                        public void onNext(HttpResult<String> stringHttpResult) {
                            // A result of 1 counts as success; any other value shows the server's
                            // content text and keeps the form open for another try.
                            if (stringHttpResult.result == 1){
                                ToastUtils.showToast(AppointActivity.this,"预约成功");
                                setResult(RESULT_OK);
                                finish();
                            }else {
                                ToastUtils.showToast(AppointActivity.this,stringHttpResult.content);
                            }
                        }
                    }));
        }
    }
}
