/*
 * Lets the user bind a mobile number to the account. It checks the typed number, asks the server
 * for an SMS or voice verification code, and runs a once-per-second countdown that locks both
 * resend buttons. It then submits the number with the six-character code. Every request goes
 * through GetWebResult with this activity as the TaskCallBack, so replies come back to onSuccess
 * or onFail keyed by task id. The number accepted by isPhone is kept in getPhone and reused by
 * later requests; a successful bind updates the local database and returns to UserCenterActivity.
 */
package com.android.KnowingLife.component.UserCenter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click listener and web callback, so every button routes through onClick and
 * every server reply through the TaskCallBack methods.
 */
public class AppBindPhoneNextActivity extends BaseActivity implements TaskCallBack, View.OnClickListener {
    private ImageView ivBack;// 返回按钮
    private EditText etPhone;// 绑定用户的手机号
    private EditText etRegisterVer;// 注册的验证码
    private Button getCode;// 获取验证码
    private Button getVoiceCode;// 获取语音验证码
    private Button btnGetCode;
    private Button btnSuccess;// 完成
    private LinearLayout llGetCode;
    /**
     * Set only in isPhone, so the resend buttons and the bind request use the number as it was at
     * the last check, not the field's current text.
     */
    private String getPhone;//绑定用户的手机号

    /**
     * A single Timer thread drives the countdown; onDestroy cancels and nulls it, which is why
     * updateUi checks for null before scheduling.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left in the countdown; updateUi overwrites it with 60 before every run, so this
     * starting value is never displayed.
     */
    private int time = 120;         //获取验证码的时间
    /**
     * Shared by the invalid-number dialog and the exit dialog; each listener dismisses through
     * this field, so it must refer to the dialog currently shown.
     */
    private NormalTextDialog dialog;
    private AlertDialog alterDialog;
    /**
     * The countdown task currently scheduled, if any, kept so that a new countdown can cancel the
     * old one.
     */
    private TimerTask task;
    private CheckBox ckRegister;//用户协议
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bind_phone_next_activity);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching views after the activity is gone; nulling
        // makes updateUi skip scheduling, since a cancelled Timer rejects new tasks with
        // IllegalStateException.
        super.onDestroy();
        timer.cancel();
        timer = null;
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_bind_phone_next_back);
        ivBack.setOnClickListener(this);

        btnGetCode = ((Button) findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode));
        btnGetCode.setOnClickListener(this);

        llGetCode = ((LinearLayout) findViewById(R.id.main_fragement_app_center_bind_phone_next_getCode_from));
        btnSuccess = ((Button) findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_finish));

        etPhone = ((EditText) findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_user_phone));

        etRegisterVer = ((EditText) findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_six_ver));
        // The code field stays locked until isPhone accepts a number.
        etRegisterVer.setEnabled(false);
        etRegisterVer.addTextChangedListener(new TextWatcher() {
            // Latest text from onTextChanged, read by afterTextChanged to decide the finish
            // button's state.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NewApi")
            @Override
            public void afterTextChanged(Editable arg0) {
                int editStart = etRegisterVer.getSelectionStart();
                int editEnd = etRegisterVer.getSelectionEnd();

                // 截取超过的部分
                if (temp.length() > 6) {
                    // Removes the character just before the cursor: typing a seventh digit at the
                    // end leaves the cursor at 7, so delete(6, 7) drops it and six remain. setText
                    // then runs this watcher again with six characters.
                    arg0.delete(editStart - 1, editEnd);
                    etRegisterVer.setText(arg0);
                    btnSuccess.setEnabled(true);
                    btnSuccess.setBackground(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
                } else if (temp.length() == 6) {
                    // Exactly six characters enables the finish button.
                    btnSuccess.setEnabled(true);
                    btnSuccess.setBackground(getResources().getDrawable(R.drawable.app_bind_phone_next_selector));
                } else {
                    // Fewer than six characters, including an empty field, disables finishing and
                    // greys the button.
                    btnSuccess.setEnabled(false);
                    btnSuccess.setBackground(getResources().getDrawable(R.drawable.btn_login_gray_p));
                }
            }
        });

        getCode = ((Button) findViewById(R.id.main_fragement_app_center_bind_phone_next_from_short_letter));
        getCode.setOnClickListener(this);

        getVoiceCode = ((Button) findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode_from_voice));
        getVoiceCode.setOnClickListener(this);

        // Finishing starts disabled; only the code watcher above enables it.
        btnSuccess.setEnabled(false);
        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnSuccess.setOnClickListener(this);
    }

    /**
     * 发送验证码前检查手机号
     */
    private void initData() {
        // A number that fails isPhone sends nothing; the user only sees the error dialog.
        if (isPhone()) {
            SendVerifyCode();// 获取验证码
        }
    }

    /**
     * 判断手机号码
     *
     * @return
     */
    private boolean isPhone() {
        boolean flag = true;
        // The trimmed number is cached even when it fails the check below.
        getPhone = etPhone.getText().toString().trim();
        if (!StringUtil.isMobileNO(getPhone)) {
            flag = false;
            dialog = new NormalTextDialog(this, "提示",
                    R.style.MyDialog, getString(R.string.register_string_phone_input_err)
                    , "确定", new DialogListener() {
                @Override
                public void onPositive() {
                    // Closes only the dialog, leaving the user on this screen to correct the
                    // number.
                    dialog.dismiss();
                }

                @Override
                public void onNegative() {

                }
            });
            dialog.show();
        } else {
            // Unlocks the code field once the number is valid.
            etRegisterVer.setEnabled(true);
        }
        return flag;
    }

    /**
     * 获取短信验证码
     */
    private void SendVerifyCode() {
        etRegisterVer.setEnabled(true);
        // Parameters are positional: code type 4, the phone number, an empty string, and the
        // device serial number from the application's mobile parameters.
        List<Object> param = new ArrayList<>();
        param.add(4);// 验证码类型
        param.add(getPhone);
        param.add("");
        param.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
        // The reply arrives in onSuccess or onFail under METHOD_SEND_VERIFY_CODE.
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_SEND_VERIFY_CODE, param, this);
    }

    /**
     * 显示验证码获取方式
     */
    private void getCodeShowOrHidden() {
        // One-way switch: after the first code is sent, the single get-code button is hidden and
        // llGetCode shown, and nothing here shows the button again.
        if (btnGetCode.getVisibility() == View.VISIBLE) {
            btnGetCode.setVisibility(View.GONE);
            llGetCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取语音验证码
     */
    private void SendVerifyCodeFromVoice() {
        // Unlike the SMS request, no serial number is sent.
        List<Object> param = new ArrayList<>();
        // Same first three parameters as the SMS request.
        param.add(4);// 验证码类型
        param.add(getPhone);
        param.add("");
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_SYS_VOICE_CODE, param, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_fragement_app_center_bind_phone_next_back://返回事件
                showDialog();
                break;
            case R.id.main_fragement_app_center_bind_phone_next_btn_getCode:// 点击获取验证码时候
                initData();
                break;
            case R.id.main_fragement_app_center_bind_phone_next_from_short_letter:// 获取短信验证码
                // Resends without rechecking, using the number cached by the last isPhone call.
                SendVerifyCode();
                break;
            case R.id.main_fragement_app_center_bind_phone_next_btn_getCode_from_voice:// 点击了语音验证码
                SendVerifyCodeFromVoice();
                break;
            case R.id.main_fragement_app_center_bind_phone_next_btn_finish:// 完成按钮，点击之后
                getBindInfo();
                break;
        }
    }

    /**
     * 退出Dialog
     */
    private void showDialog() {
        // Asks before leaving; confirming finishes the activity, cancelling only closes the
        // dialog.
        dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
                getString(R.string.main_fragment_user_bind_phone), "确定", "取消", new DialogListener() {
            @Override
            public void onPositive() {
                finish();
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提交绑定手机号
     */
    private void getBindInfo() {
        List<Object> param = new ArrayList<>();
        // Sends the cached number and the code field's text in that order; the finish button is
        // enabled only when that text has six characters.
        param.add(getPhone);
        param.add(etRegisterVer.getText().toString());
        GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_BIND, param, this);
    }


    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String retCode) {
        // Shows the server's return code as a short toast, whichever task failed.
        Toast.makeText(this, retCode, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String retCode) {

    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
        switch (task_id) {
            case METHOD_SEND_VERIFY_CODE:
                time = 0;
                ToastUtil.showToast("验证码已发送");
                // updateUi resets time to 60 and starts locking both resend buttons.
                updateUi();// 更改按钮状态
                getCodeShowOrHidden();
                break;
            case METHOD_SYS_VOICE_CODE:
                ToastUtil.showToast("验证码已发送");
                getCodeShowOrHidden();
                updateUi();// 更改按钮状态
                break;
            case METHOD_POST_SYS_USER_BIND:// 绑定账号信息
                Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
                DBService dbService = new DBService();
                // Writes the bound number into the local user record before leaving this screen.
                dbService.updateUserInfoBindPhone(getPhone);//绑定用户，更新本地数据库中的数据

                Intent intent = new Intent();
                intent.setClass(this, UserCenterActivity.class);
                // With CLEAR_TOP, if a UserCenterActivity is already in the back stack, the
                // activities above it are removed and that instance receives the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                // Finishing here also removes this screen when no earlier UserCenterActivity was
                // in the stack.
                finish();
                break;
        }
    }

    /**
     * 验证码发送之后改变Ui
     */
    private void updateUi() {
        // Cancelling the previous task keeps two countdowns from decrementing time together, which
        // would drop the count by two each second.
        if (task != null) {
            task.cancel();
        }
        task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer thread, so the view updates and the time counter are
                // handled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Trace with time = 60: the first tick shows 60, later ticks show 59 down
                        // to 1, and the tick after about 60 seconds sees 0, restores both buttons
                        // and cancels itself.
                        if (time <= 0) {
                            getCode.setEnabled(true);
                            getVoiceCode.setEnabled(true);
                            getCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_verification_code_number));
                            getVoiceCode.setText(getResources().getString(R.string.main_fragment_app_center_register_get_voice_code_number));
                            task.cancel();
                        } else {
                            getCode.setEnabled(false);
                            getVoiceCode.setEnabled(false);
                            getCode.setText("短信验证码(" + time + ")秒");
                            getVoiceCode.setText("语音验证码(" + time + ")秒");
                        }
                        // Decrementing after the display means the value shown is the one tested
                        // on this tick.
                        time--;
                    }
                });
            }
        };
        // Set before scheduling because the first run is immediate (delay 0), and each later run
        // follows 1000 ms after the previous one.
        time = 60;
        if (timer != null) {
            timer.schedule(task, 0, 1000);
        }
    }
}
