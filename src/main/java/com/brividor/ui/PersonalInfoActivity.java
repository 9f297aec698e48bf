/*
 * Runs the user's personal-center screen. onCreate starts three independent server requests. The
 * first brings personal-center data, stored in UserManager and used for the avatar and by
 * rentTime. The second brings the agreement and about links kept in mAboutInfo. The third checks
 * agent status, which decides what applyAgentTv shows and sets isApply. Most click handlers open
 * other screens, and those that depend on a reply do nothing or fall back until it arrives. logout
 * clears the in-memory login and the saved password before closing; sendError shares a log file
 * from external storage.
 */
package com.brividor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brividor.R;
import com.brividor.api.HttpMethods;
import com.brividor.bean.AboutInfo;
import com.brividor.bean.CheckAgent;
import com.brividor.bean.PersonalCenter;
import com.brividor.lib.BaseActivity;
import com.brividor.subscribers.RyySubscriber;
import com.brividor.subscribers.SubscriberOnNextListener;
import com.brividor.utils.ActivityUtils;
import com.brividor.utils.LogUtils;
import com.brividor.utils.PrefUtils;
import com.brividor.utils.ToastUtils;
import com.brividor.utils.UserManager;
import com.brividor.utils.Utils;
import com.brividor.widget.CircleImageView;
import com.squareup.picasso.Picasso;

import java.io.File;

import rx.Subscriber;

public class PersonalInfoActivity extends BaseActivity {

    @Bind(R.id.photo) CircleImageView photoIv;
    @Bind(R.id.apply_agent) TextView applyAgentTv;
    @Bind(R.id.version) TextView versionTv;
    /**
     * Null until getAboutInfo replies; agreement and about ignore taps until then.
     */
    private AboutInfo mAboutInfo;
    /**
     * Copied from the agent check's is_apply and passed on to ApplyAgentActivity; it stays 0 if
     * that reply never arrives.
     */
    private int isApply = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // The label is a fixed prefix followed by the version name that Utils reads for this
        // context.
        versionTv.setText("如意约版本V" + Utils.getVersionName(this));
        HttpMethods.getInstance().personalCenter(
                new RyySubscriber<PersonalCenter>(new SubscriberOnNextListener<PersonalCenter>() {
                    @Override public void onNext(PersonalCenter personalCenter) {
                        // Stored on the UserManager singleton so that rentTime reads the latest
                        // personal-center reply from there.
                        UserManager.getInstance().mPersonalCenter = personalCenter;
                        // A null or empty avatar skips loading.
                        if (!TextUtils.isEmpty(personalCenter.avatar)) {
                            Picasso.with(PersonalInfoActivity.this).load(personalCenter.avatar).placeholder(R.drawable.ic_main_default_user_photo).into(photoIv);
                        }
                    }
                }));
        HttpMethods.getInstance().getAboutInfo(
                new RyySubscriber<AboutInfo>(new SubscriberOnNextListener<AboutInfo>() {
                    @Override public void onNext(AboutInfo aboutInfo) {
                        mAboutInfo = aboutInfo;
                    }
                }));
        // This request uses a plain Subscriber whose onCompleted and onError do nothing. If the
        // request fails, the label keeps its layout state and isApply stays 0.
        HttpMethods.getInstance().checkAgent(UserManager.getInstance().loginData.id, UserManager.getInstance().areaid,
                new Subscriber<CheckAgent>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(CheckAgent checkAgent) {
                        isApply = checkAgent.is_apply;
                        // Nothing changes when is_agent is not 0. With is_apply 0 the label is
                        // only made visible with its layout text. With is_apply 1 it is shown, and
                        // is_check 0 or 1 picks the pending or rejected text; any other is_check
                        // keeps the existing text. For example, is_agent 0, is_apply 1, is_check 1
                        // gives the rejected message.
                        if (checkAgent.is_agent == 0) {
                            if (checkAgent.is_apply == 0) {
                                applyAgentTv.setVisibility(View.VISIBLE);
                            } else if (checkAgent.is_apply == 1) {
                                applyAgentTv.setVisibility(View.VISIBLE);
                                if (checkAgent.is_check == 0) {
                                    applyAgentTv.setText("已提交代理商申请，待审核");
                                } else if (checkAgent.is_check == 1) {
                                    applyAgentTv.setText("已提交代理商申请，审核失败");
                                }
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.back) public void back() {
        finish();
    }

    @OnClick(R.id.photo) public void editUserinfo() {
        ActivityUtils.startActivity(this, EditUserinfoActivity.class);
    }

    @OnClick(R.id.my_wallet) public void myWallet() {
        ActivityUtils.startActivity(this, MyWalletActivity.class);
    }

    @OnClick(R.id.ongoing) public void ongoing() {
        // The three arrangement entries open the same activity and differ only in the int passed:
        // 0 here, 1 for waitingComment and 2 for over.
        ActivityUtils.startActivity(this, MyArrangementActivity.class, 0);
    }

    @OnClick(R.id.waiting_comment) public void waitingComment() {
        ActivityUtils.startActivity(this, MyArrangementActivity.class, 1);
    }

    @OnClick(R.id.over) public void over() {
        ActivityUtils.startActivity(this, MyArrangementActivity.class, 2);
    }

    @OnClick(R.id.i_want_rent_time) public void rentTime() {
        // mPersonalCenter is set only by the personalCenter reply, so a tap before it arrives
        // does nothing.
        if (UserManager.getInstance().mPersonalCenter == null) return;
        // is_auth 1 opens RentTimeActivity. Any other value shows a prompt, and only its positive
        // button opens RealNameCheckActivity.
        if (UserManager.getInstance().mPersonalCenter.is_auth == 1) {
            ActivityUtils.startActivity(this, RentTimeActivity.class);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("您还没有通过实名认证，通过后才能发布出租信息，现在去认证？")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            ActivityUtils.startActivity(PersonalInfoActivity.this,
                                    RealNameCheckActivity.class);
                        }
                    }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

    @OnClick(R.id.real_name_check) public void realNameCheck() {
        ActivityUtils.startActivity(this, RealNameCheckActivity.class);
    }

    @OnClick(R.id.apply_agent) public void applyAgent() {
        // Passes isApply as set by the last agent-check reply, or 0 if none arrived.
        ActivityUtils.startActivity(this, ApplyAgentActivity.class, isApply);
    }

    @OnClick(R.id.modify_password) public void modifyPassword() {
        ActivityUtils.startActivity(this, ModifyPasswordActivity.class);
    }

    @OnClick(R.id.agreement) public void agreement() {
        // agreement and about open the same web view with different fields of one reply: service
        // here, about below.
        if (mAboutInfo != null) ActivityUtils.startActivity(this, WebviewActivity.class, mAboutInfo.service);
    }

    @OnClick(R.id.about) public void about() {
        if (mAboutInfo != null) ActivityUtils.startActivity(this, WebviewActivity.class, mAboutInfo.about);
    }

    @OnClick(R.id.logout) public void logout() {
        new AlertDialog.Builder(this).setMessage("确认要退出登录吗？")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        // Clears the in-memory login flag and data and blanks the saved "password"
                        // preference, then closes this screen; code that reads loginData
                        // afterwards will find null.
                        UserManager.getInstance().hasLogin = false;
                        UserManager.getInstance().loginData = null;
                        PrefUtils.setPrefString(PersonalInfoActivity.this, "password", "");
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Lists the files in the external brividor/log folder and shares the chosen one through
     * ACTION_SEND.
     */
    public void sendError() {
        final File directory = new File(
                Environment.getExternalStorageDirectory() + File.separator + "brividor" + File.separator + "log");
        if (!directory.exists()) {
            ToastUtils.showToast(this, "没有错误报告");
        } else {
            File[] files = directory.listFiles();
            // Holds one name per file in listFiles order, so the dialog's index maps back through
            // names to the chosen file.
            final String[] names = new String[files.length];
            for (int i = 0; i < files.length; ++i) {
                names[i] = files[i].getName();
            }
            new AlertDialog.Builder(this).setTitle("看时间选择刚才的错误报告").setItems(names, new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    // The file is rebuilt from the directory and the chosen name, then checked
                    // again with exists; if it no longer exists, nothing is sent.
                    final File sendFile = new File(directory, names[which]);
                    LogUtils.DebugLog(sendFile.getPath());
                    if (sendFile.exists()) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(sendFile));
                        // EXTRA_STREAM carries a plain file Uri, and the generic application type
                        // lets any app that accepts shared files be offered as a target.
                        intent.setType("application/*");
                        startActivity(intent);
                    }
                }
            }).setNegativeButton(R.string.cancel, null).create().show();
        }
    }

}
