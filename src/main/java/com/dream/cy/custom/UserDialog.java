/*
 * Creates and shows modal Android dialogs over a caller's Activity. Most methods first return when
 * the activity is finishing. They then inflate a layout, bind its views through a small holder
 * class, size the window from the screen dimensions, and attach click handlers that report back
 * through one of the nested callback interfaces. Some methods also return the Dialog, which the
 * caller must keep in order to close dialogs that have no close control of their own. The
 * phone-binding dialog is the one stateful flow: four TextWatchers keep the instance's boolean
 * flags and the submit button's background current, while a TimeCount handed to the caller's
 * getCode drives the code button and can toggle the password and tips sections. Dismiss listeners
 * cancel the pending Timer and the running countdown.
 */
package com.dream.cy.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dream.cy.R;
import com.dream.cy.adapter.BaseRecycleAdapter;
import com.dream.cy.bean.NewSellerOrderTrailDetailsEntity;
import com.dream.cy.http.HttpUrls;
import com.dream.cy.utils.StringUtils;
import com.dream.cy.view.ChangePaymentActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Builds and shows the app's dialogs. Each method inflates its own layout and wires its own
 * listeners. The four flags below are shared by every showWxGetTicket dialog opened from this same
 * instance, and each new showWxGetTicket dialog clears them when it opens.
 */
public class UserDialog {
    /**
     * Set by the phone watcher: true only while the phone field holds exactly 11 characters. For
     * example, 10 characters gives false, 11 gives true and 12 gives false again.
     */
    boolean phone = false;
    /**
     * True while the verification code field has any text at all; its length is not checked.
     */
    boolean code = false;
    /**
     * True while the password field is non-empty.
     */
    boolean pwd = false;
    /**
     * True when the confirmation field is non-empty and equal to the password field's text; the
     * confirmation watcher sets it false whenever that field is emptied.
     */
    boolean comfire = false;

    /**
     * Shows the ticket-usage tips layout; it closes on an outside tap or on the cdClose card, and
     * nothing is reported back to the caller.
     */
    public void showUseTicketTips(Activity activity) {
        // Returns before building anything when the activity is finishing, so no dialog is
        // attached to a window that is going away.
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_use_ticket_layout, null);
        // The holder also finds tvTitle, tvContext and tvClose, but only cdClose is wired here;
        // all texts stay as the layout defines them.
        ViewHolder vh = new ViewHolder(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        vh.cdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Two-button confirmation: tvMsg shows msg, tvCancel only dismisses, and tvDel calls
     * listener.delListener with the tapped view and then dismisses. tvDel keeps the layout's
     * label; the overload below replaces it.
     */
    public void showAskDialog(Activity activity, String msg, delOnClickListener listener) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cus_dialog_ask_layout, null);
        AskView vh = new AskView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // The window is two thirds of the screen width by integer math, e.g. 1080 px gives 1080 -
        // 1080 / 3 = 1080 - 360 = 720 px; its height is left to the style and layout.
        wl.width = width - (width / 3);
        dialog.getWindow().setAttributes(wl);
        vh.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vh.tvMsg.setText(msg);
        vh.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog is still showing during the
                // callback; a null listener throws here and the dialog stays open.
                listener.delListener(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same dialog as the overload above, except that tvDel's label is replaced with del.
     */
    public void showAskDialog(Activity activity, String msg, String del, delOnClickListener listener
    ) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.cus_dialog_ask_layout, null);
        AskView vh = new AskView(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width - (width / 3);
        dialog.getWindow().setAttributes(wl);
        vh.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vh.tvMsg.setText(msg);
        vh.tvDel.setText(del);
        vh.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delListener(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Notice with cancel and confirm buttons. Outside taps are ignored, so only the buttons or the
     * back key close it. msg fills up to three slots by position: msg[0] is the body, msg[1] the
     * title and msg[2] the confirm label.
     */
    public void showApplyDialog(Activity activity, View.OnClickListener onClickListener,
                                String... msg) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_apply_notice_dialog, null);
        NoticeVH vh = new NoticeVH(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width - (width / 3);
        dialog.getWindow().setAttributes(wl);
        // Example: ("body") shows the fixed title "系统通知" above "body"; ("body", "Title")
        // overwrites that title with "Title" on the second pass; a third entry relabels tvSure.
        // Entries after index 2 are ignored, and an empty msg leaves all three views with the
        // layout's text.
        for (int i = 0; i < msg.length; i++) {
            switch (i) {
                case 0:
                    vh.tvTitle.setText("系统通知");
                    vh.tvMsg.setText(msg[0]);
                    break;
                case 1:
                    vh.tvTitle.setText(msg[1]);
                    break;
                case 2:
                    vh.tvSure.setText(msg[2]);
                    break;
            }
        }
        vh.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vh.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickListener runs before dismiss and must not be null; tvCancel above closes
                // the dialog without telling the caller.
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same notice as the overload above, but tvCancel also notifies cancel before closing.
     */
    public void showApplyDialog(Activity activity, View.OnClickListener onClickListener,
                                View.OnClickListener cancel,
                                String... msg) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_apply_notice_dialog, null);
        NoticeVH vh = new NoticeVH(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width - (width / 3);
        dialog.getWindow().setAttributes(wl);
        for (int i = 0; i < msg.length; i++) {
            switch (i) {
                case 0:
                    vh.tvTitle.setText("系统通知");
                    vh.tvMsg.setText(msg[0]);
                    break;
                case 1:
                    vh.tvTitle.setText(msg[1]);
                    break;
                case 2:
                    vh.tvSure.setText(msg[2]);
                    break;
            }
        }
        vh.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel may be null; the dialog then just closes, as in the overload without it.
                if (cancel != null) {
                    cancel.onClick(v);
                }
                dialog.dismiss();
            }
        });
        vh.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Single-button notice that closes itself two seconds after it is shown, or earlier when
     * tvSure is tapped; nothing is reported back.
     */
    public void showApplyDialog(Activity activity, String... msg) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_apply_notice_dialog, null);
        NoticeVH vh = new NoticeVH(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width - (width / 3);
        dialog.getWindow().setAttributes(wl);
        for (int i = 0; i < msg.length; i++) {
            switch (i) {
                case 0:
                    vh.tvTitle.setText("系统通知");
                    vh.tvMsg.setText(msg[0]);
                    break;
                case 1:
                    vh.tvTitle.setText(msg[1]);
                    break;
                case 2:
                    vh.tvSure.setText(msg[2]);
                    break;
            }
        }
        // Hiding both tvCancel and the divider view leaves tvSure as the only button.
        vh.tvCancel.setVisibility(View.GONE);
        vh.line.setVisibility(View.GONE);
        // One Timer per dialog. It is cancelled on the tap and on every dismissal, so a dialog
        // closed early does not get the delayed dismiss.
        final Timer timer = new Timer();
        vh.tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling before dismiss drops the pending task at once; the dismiss listener
                // below cancels it as well.
                timer.cancel();
                dialog.dismiss();
            }
        });
        // Covers every way the dialog closes, including the back key, which the tvSure handler
        // alone would miss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                timer.cancel();
            }
        });
        // The task is scheduled only after show(), so the 2000 ms delay is counted from when the
        // dialog appears.
        dialog.show();

        // auto-dismiss after two seconds
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread. The resulting dismissal then reaches
                // the dismiss listener, which cancels the already-used Timer.
                dialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Full-screen notice; outside taps are turned off, so ivClose or the back key are the ways to
     * close it.
     */
    public void showMallOffLine(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        // The window background is replaced with transparent, so only the inflated layout's own
        // shapes are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_mall_close, null);
        MCClose vh = new MCClose(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Both sides are set to the screen size reported by ScreenUtils.
        wl.width = width;
        wl.height = height;
        dialog.getWindow().setAttributes(wl);
        vh.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Shows a fixed notice and finishes the host activity when the dialog goes away. No button is
     * wired, so with outside taps off, the back key is the user's way to close it.
     */
    public void storeFrozen(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_store_forzen, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // Keeping the dialog cancelable lets the back key close it, and through the dismiss
        // listener that also ends the activity.
        dialog.setCancelable(true);
        int width = ScreenUtils.getScreenWidth();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Integer division runs first: a 1079 px wide screen gives 1079 / 5 = 215, and 215 * 4 =
        // 860 px, slightly under four fifths.
        wl.width = width / 5 * 4;
        // The height is a fixed 206 dp converted to pixels for this activity.
        wl.height = (int) StringUtils.INSTANCE.dip2px(activity, 206);
        dialog.getWindow().setAttributes(wl);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal, by back key or by code, finishes the activity that hosted the
                // dialog.
                activity.finish();
            }
        });
        dialog.show();
    }

    /**
     * Phone-binding dialog. isMember picks the first screen, and btGetCode asks the caller for a
     * code through call.getCode with a 30 s TimeCount. The four watchers keep the flags and the
     * submit background current, and btSubmit checks the flags before passing phone, code and
     * password to call.callback. Submitting never dismisses, so the dialog is returned; ivClose,
     * the back key or the caller closes it.
     */
    public Dialog showWxGetTicket(Activity activity, int isMember, final callBackBind call) {
        // Clears flags left by an earlier showWxGetTicket on this instance; without it, a previous
        // dialog's true flags could let this one's submit pass with empty fields.
        phone = code = pwd = comfire = false;
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
        View view = LayoutInflater.from(activity).inflate(R.layout.wxlogin_get_ticket_layout, null);
        BindView vh = new BindView(view);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // WRAP_CONTENT in both directions lets the layout's own size decide the window size.
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        // 30000 ms countdown ticking every 1000 ms; the callbacks below touch only this dialog's
        // views.
        final TimeCount count = new TimeCount(30000, 1000, new countCallBack() {
            @Override
            public void countBack(long time) {
                // Each tick shows whole seconds left on the darkened button, e.g. 29500 ms
                // remaining gives 29500 / 1000 = 29, shown as "29s".
                vh.btGetCode.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                vh.btGetCode.setTextColor(Color.parseColor("#ffffff"));
                vh.btGetCode.setText(time + "s");
            }

            @Override
            public void finish() {
                // At the end the button gets back its yellow outline style and original label.
                // onFinish clears isStart before calling this, so btGetCode accepts taps again.
                vh.btGetCode.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_yellow_line_bt));
                vh.btGetCode.setTextColor(activity.getResources().getColor(R.color.yellow));
                vh.btGetCode.setText("获取验证码");
            }

            // Reached through TimeCount.showPwd by whoever holds the count, such as the getCode
            // callback.
            @Override
            public void needPwd(boolean show) {
                // Showing only switches from GONE, while hiding always sets GONE. The submit
                // background is not recomputed here, so it catches up on the next keystroke in any
                // of the four fields.
                if (show) {
                    if (vh.llPwd.getVisibility() == View.GONE) {
                        vh.llPwd.setVisibility(View.VISIBLE);
                    }
                } else {
                    vh.llPwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void showTips(String tips) {
                // Null or empty tips brings back the title row and hides the tips row; any other
                // text swaps them and shows the text.
                if (TextUtils.isEmpty(tips)) {
                    vh.llTitle.setVisibility(View.VISIBLE);
                    vh.llTips.setVisibility(View.GONE);
                } else {
                    vh.llTitle.setVisibility(View.GONE);
                    vh.llTips.setVisibility(View.VISIBLE);
                    vh.tvTips.setText(tips);
                }
            }
        });


        // 0 opens on the ivBg image, which a tap swaps for the step-two card; any other value goes
        // straight to the step-two card.
        if (isMember == 0) {
            vh.ivBg.setVisibility(View.VISIBLE);
            vh.cdStep2.setVisibility(View.GONE);
        } else {
            vh.ivBg.setVisibility(View.GONE);
            vh.cdStep2.setVisibility(View.VISIBLE);
        }
        vh.ivBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.ivBg.setVisibility(View.GONE);
                vh.cdStep2.setVisibility(View.VISIBLE);
            }
        });
        vh.btGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A running countdown blocks new requests: isStart turns true on the first tick
                // and false on finish. An empty field shows the enter-phone toast, and a length
                // other than 11 (e.g. 10) shows the correct-phone toast. Only exactly 11
                // characters reach call.getCode; the characters themselves are not checked.
                if (!count.isStart) {
                    if (TextUtils.isEmpty(vh.edPhone.getText())) {
                        ToastUtils.showShort("请输入手机号码");
                    } else {
                        if (vh.edPhone.getText().length() != 11) {
                            ToastUtils.showShort("请输入正确的手机号码");
                        } else {
                            // The count is passed over without being started here; starting it and
                            // calling showPwd or showTips on it is left to the callback.
                            call.getCode(vh.edPhone.getText().toString(), count);
                        }
                    }
                }
            }
        });

        vh.edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Phone readiness is judged by length alone, so any 11 characters count.
                if (s.length() == 11) {
                    phone = true;
                } else {
                    phone = false;
                }
                // All four watchers use the same rule. The background turns blue when phone and
                // code are set and, if llPwd is visible, pwd and comfire are set too; otherwise it
                // is dark. The button stays clickable either way, which is why btSubmit re-checks
                // the flags.
                if (phone && code) {
                    if (vh.llPwd.getVisibility() == View.VISIBLE) {
                        if (pwd && comfire) {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                        } else {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                        }
                    } else {
                        vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                    }
                } else {
                    vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vh.edCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code counts; clearing the field turns the flag off.
                if (s.length() > 0) {
                    code = true;
                } else {
                    code = false;
                }
                if (phone && code) {
                    if (vh.llPwd.getVisibility() == View.VISIBLE) {
                        if (pwd && comfire) {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                        } else {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                        }
                    } else {
                        vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                    }
                } else {
                    vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vh.edPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password flag only tracks non-emptiness; whether it matches is held in
                // comfire.
                if (s.length() > 0) {
                    pwd = true;
                } else {
                    pwd = false;
                }
                // The match is re-evaluated here only when the confirmation field has text. For
                // example, password "ab" with confirmation "ab" gives true, and typing one more
                // character into the password makes it false.
                if (vh.edComfire.getText().length() > 0) {
                    if (s.toString().equals(vh.edComfire.getText().toString())) {
                        comfire = true;
                    } else {
                        comfire = false;
                    }
                }
                if (phone && code) {
                    if (vh.llPwd.getVisibility() == View.VISIBLE) {
                        if (pwd && comfire) {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                        } else {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                        }
                    } else {
                        vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                    }
                } else {
                    vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        vh.edComfire.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // With password "123": confirmation "12" gives false, "123" gives true, and
                // clearing the confirmation gives false.
                if (s.length() > 0) {
                    if (s.toString().equals(vh.edPwd.getText().toString())) {
                        comfire = true;
                    } else {
                        comfire = false;
                    }
                } else {
                    comfire = false;
                }
                if (phone && code) {
                    if (vh.llPwd.getVisibility() == View.VISIBLE) {
                        if (pwd && comfire) {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                        } else {
                            vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                        }
                    } else {
                        vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_blue_mall_comment_new));
                    }
                } else {
                    vh.btSubmit.setBackground(activity.getResources().getDrawable(R.drawable.shape_5_dark_bt_submit));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        vh.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so a tap shows at most one
                // toast. The password checks apply only while llPwd is visible.
                if (!phone) {
                    ToastUtils.showShort("请输入手机号码");
                    return;
                }
                if (!code) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (vh.llPwd.getVisibility() == View.VISIBLE) {
                    if (!pwd) {
                        ToastUtils.showShort("请输入密码");
                        return;
                    }
                    if (!comfire) {
                        ToastUtils.showShort("请确认密码");
                        return;
                    }
                }
                // A null or empty password text is sent as an empty string, including when llPwd
                // is hidden. The dialog stays open after the callback.
                call.callback(vh.edPhone.getText().toString(),
                        vh.edCode.getText().toString(), TextUtils.isEmpty(vh.edPwd.getText()) ? "" : vh.edPwd.getText().toString());
            }
        });
        vh.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Cancels a running countdown whichever way the dialog closes, so its ticks stop writing
        // to this dialog's button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (count != null && count.isStart) {
                    count.cancel();
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Payment-password dialog as wide as the screen, showing money and notice. When
     * PasswdInputView reports a finished entry, the entered password goes to call.pwd and the
     * dialog closes.
     */
    public void showPwd(Activity activity, String notice, String money, final putpwd call
    ) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor
                (android.R.color.transparent)));
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_input_password_layout, null);
        pwdVH vh = new pwdVH(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);
        // The shown amount is the string from HttpUrls.Companion.getRMB() followed by money
        // unchanged.
        vh.money.setText(HttpUrls.Companion.getRMB() + money);
        vh.notice.setText(notice);
        vh.input.setComparePassword(new PasswdInputView.onPasswordListener() {
            @Override
            public void inputFinished(String inputPwd) {
                // The callback runs before dismiss. onDifference and onEqual below do nothing, so
                // only a finished entry has an effect.
                call.pwd(inputPwd);
                dialog.dismiss();
            }

            @Override
            public void onDifference(String oldPsd, String newPsd) {

            }

            @Override
            public void onEqual(String psd) {

            }
        });
        vh.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        vh.tvForegot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then opens ChangePaymentActivity; call is not notified on
                // this path, nor when ivClose is tapped.
                dialog.dismiss();
                ActivityUtils.startActivity(new Intent(activity, ChangePaymentActivity.class));
            }
        });
        dialog.show();
    }

    /**
     * Remark editor. Submit passes the edremark text, which may be empty, to remark.remark and
     * then dismisses; ivClose dismisses without calling back.
     */
    public void edRemark(Activity activity, editRemark remark) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_remark_edit, null);
        Remark vh = new Remark(view);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        // Same integer math as elsewhere, e.g. a 1080 px screen gives 1080 / 5 * 4 = 864 px; the
        // height follows the content.
        wl.width = width / 5 * 4;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(wl);

        vh.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark.remark(vh.edremark.getText().toString());
                dialog.dismiss();
            }
        });
        vh.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns null when the activity is finishing, so callers must check before using the result;
     * otherwise it returns the dialog already showing, which tv_ok closes.
     */
    public Dialog nocoupon(Activity activity) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_nocoupon_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Nocoupon vh = new Nocoupon(view);
        vh.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Returns null when finishing. money is shown as given, and no close control is wired, so the
     * returned dialog must be dismissed by the caller unless the user presses back.
     */
    public Dialog shakeresultfreeoder(Activity activity, String money) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.dialogstyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.shake_result_freeoder, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        shakefreeoder holder = new shakefreeoder(view);
        holder.tvMoney.setText(money);
        dialog.show();
        return dialog;
    }

    /**
     * Returns null when finishing. The layout is shown as is with no views bound, so closing it is
     * left to the caller or the back key.
     */
    public Dialog shakeresultnoaward(Activity activity) {
        if (activity.isFinishing()) {
            return null;
        }

        Dialog dialog = new Dialog(activity, R.style.dialogstyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.shake_result_noaward, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public Dialog shakeresultgetcoupon(Activity activity, int coupon) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.dialogstyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.shake_result_getcoupon, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        shakeCoupon holder = new shakeCoupon(view);
        // The int is shown as its decimal string, e.g. 5 becomes "5".
        holder.tvCoupon.setText(coupon + "");


        dialog.show();
        return dialog;
    }

    /**
     * Returns null when finishing. tvSubmit forwards the tap to lsitener but does not dismiss, so
     * the caller decides when to close through the returned dialog.
     */
    public Dialog shakeresultaward(Activity activity, String src, String description, String sellName, final
    getShakeawardListener lsitener) {
        if (activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity, R.style.dialogstyle);
        View view = LayoutInflater.from(activity).inflate(R.layout.shake_result_award, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        shakegetaward holder = new shakegetaward(view);
        // Glide loads src into iv_logo asynchronously, with the request tied to the activity's
        // lifecycle.
        Glide.with(activity).load(src).into(holder.iv_logo);
        holder.tvSellname.setText(sellName);
        holder.tvIntroduce.setText(description);
        holder.tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lsitener.getShakeawardListener(v);
            }
        });


        dialog.show();
        return dialog;
    }

    /**
     * Lists trail's traces in a dialog 40 dp narrower than the screen and three fifths of its
     * height. For example, a 1920 px tall screen gives 1920 / 5 = 384, and 384 * 3 = 1152 px.
     */
    public void postDetails(Activity activity, NewSellerOrderTrailDetailsEntity trail) {
        if (activity.isFinishing()) {
            return;
        }
        Dialog dialog = new Dialog(activity, R.style.notitle_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_post_details_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        int width = ScreenUtils.getScreenWidth();
        int height = ScreenUtils.getScreenHeight();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.width = width - (int) StringUtils.INSTANCE.dip2px(activity, 40);
        wl.height = height / 5 * 3;
        dialog.getWindow().setAttributes(wl);
        RecyclerView recyclePost = view.findViewById(R.id.recyclePost);
        recyclePost.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter gets its holders and row data from the callback below, and its item count
        // from setSize further down.
        BaseRecycleAdapter<PostVH> adapter = new BaseRecycleAdapter<>(activity);
        adapter.setCallBack(new BaseRecycleAdapter.AdapterCallBack<PostVH>() {
            @Override
            public PostVH bindVh(ViewGroup parent) {
                View view = LayoutInflater.from(activity).inflate(R.layout.item_post_details_layout, parent, false);
                return new PostVH(view);
            }

            @Override
            public void bindData(PostVH holder, int position) {
                // newest trace first
                if (position == 0) {
                    // Row 0 gets the highlighted icon and orange text; every other row gets the
                    // normal icon and grey text.
                    holder.icon.setImageResource(R.mipmap.img_post_details_last);
                    holder.tvDetails.setTextColor(Color.parseColor("#FF7F21"));
                } else {
                    holder.icon.setImageResource(R.mipmap.img_post_details_nurmal);
                    holder.tvDetails.setTextColor(Color.parseColor("#999999"));
                }

                // Rows read the list back to front: with 4 traces, position 0 reads index 4 - 1 -
                // 0 = 3 and position 3 reads index 0.
                holder.tvTime.setText(trail.getTraces().get(trail.getTraces().size() - 1 - position).getAcceptTime());
                holder.tvDetails.setText(trail.getTraces().get(trail.getTraces().size() - 1 - position).getAcceptStation());
            }

            @Override
            public void onItemClickListener(int pos) {

            }
        });

        recyclePost.setAdapter(adapter);
        // The item count is the number of traces, which matches the index range used in bindData.
        adapter.setSize(trail.getTraces().size());
        dialog.show();
    }

    /**
     * Receives the tapped tvSubmit view from shakeresaultaward's dialog; the dialog stays open
     * afterwards.
     */
    public interface getShakeawardListener {
        void getShakeawardListener(Object obj);
    }

    /**
     * Receives the tapped confirm view from either showAskDialog overload, just before that dialog
     * closes.
     */
    public interface delOnClickListener {
        void delListener(Object obj);
    }

    /**
     * CountDownTimer that records whether a countdown is in progress and forwards ticks and
     * finish, plus two UI requests, to a countCallBack. It is public and static, so the getCode
     * callback can receive and drive it.
     */
    public static class TimeCount extends CountDownTimer {
        /**
         * False until the first tick and false again after onFinish; only those two methods change
         * it.
         */
        private Boolean isStart = false;
        countCallBack call;

        /**
         * Creates a count without a callback; ticks and finish then only update isStart.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public TimeCount(long millisInFuture, long countDownInterval, countCallBack call) {
            super(millisInFuture, countDownInterval);
            this.call = call;
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            if (!isStart) {
                isStart = true;
            }
            if (call != null) {
                // Whole seconds remaining, rounded down.
                call.countBack((millisUntilFinished / 1000));
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (isStart) {
                isStart = false;
            }
            if (call != null) {
                call.finish();
            }
        }

        /**
         * Forwards to needPwd, letting whoever holds the count show or hide the binding dialog's
         * password section.
         */
        public void showPwd(boolean show) {
            call.needPwd(show);
        }

        /**
         * Forwards to showTips; null or empty text restores the title row.
         */
        public void showTips(String tips) {
            call.showTips(tips);
        }
    }

    /**
     * Caller side of the binding dialog. callback gets the checked phone, code and password, with
     * "" for no password. getCode gets an 11-character phone and the dialog's TimeCount.
     */
    public interface callBackBind {
        void callback(String phone, String code, String pwd);

        void getCode(String phone, TimeCount count);
    }

    /**
     * UI hooks that TimeCount calls into; the binding dialog implements them against its own
     * views.
     */
    public interface countCallBack {
        void countBack(long time);

        void finish();

        void needPwd(boolean show);

        void showTips(String tips);
    }

    /**
     * Receives the finished password from showPwd's input view.
     */
    public interface putpwd {
        void pwd(String pwd);
    }

    /**
     * Receives the remark text when the remark dialog's submit is tapped.
     */
    public interface editRemark {
        void remark(String remark);
    }

    /**
     * Holds the message, cancel and confirm views of the ask layout, looked up once per dialog.
     */
    public class AskView {
        public View rootView;
        public TextView tvMsg, tvCancel, tvDel;

        public AskView(View root) {
            rootView = root;
            tvMsg = rootView.findViewById(R.id.tvMsg);
            tvCancel = rootView.findViewById(R.id.tvCancel);
            tvDel = rootView.findViewById(R.id.tvDel);
        }
    }

    /**
     * View lookups for the ticket-tips layout; only cdClose is used.
     */
    private class ViewHolder {
        public View rootView;
        public TextView tvTitle, tvContext, tvClose;
        public CardView cdClose;

        public ViewHolder(View view) {
            this.rootView = view;
            tvTitle = rootView.findViewById(R.id.tvTitle);
            tvContext = rootView.findViewById(R.id.tvContext);
            tvClose = rootView.findViewById(R.id.tvClose);
            cdClose = rootView.findViewById(R.id.cdClose);
        }
    }

    /**
     * View lookups for the notice layout shared by all three showApplyDialog overloads.
     */
    class NoticeVH {
        public View rootView;
        public TextView tvTitle, tvMsg, tvCancel, tvSure;
        public View line;
        public LinearLayout rlNotice;

        public NoticeVH(View view) {
            this.rootView = view;
            tvTitle = rootView.findViewById(R.id.tvTitle);
            tvMsg = rootView.findViewById(R.id.tvMsg);
            tvCancel = rootView.findViewById(R.id.tvCancel);
            tvSure = rootView.findViewById(R.id.tvSure);
            line = rootView.findViewById(R.id.line);
            rlNotice = rootView.findViewById(R.id.rlNotice);
        }
    }

    /**
     * View lookups for the full-screen notice; ivStatus is found but not set here.
     */
    class MCClose {
        public View rootView;
        public ImageView ivStatus, ivClose;

        public MCClose(View view) {
            this.rootView = view;
            ivStatus = rootView.findViewById(R.id.ivStatus);
            ivClose = rootView.findViewById(R.id.ivClose);
        }
    }

    /**
     * View lookups for the phone-binding layout: the first-screen image, the step-two card, the
     * four inputs, both buttons, and the title, tips and password rows.
     */
    class BindView {
        public View rootView;
        public ImageView ivBg, ivClose;
        public EditText edPhone, edCode, edPwd, edComfire;
        public Button btGetCode, btSubmit;
        public CardView cdStep2;
        public TextView tvTips;
        public LinearLayout llPwd, llTitle, llTips;

        public BindView(View view) {
            this.rootView = view;
            ivBg = rootView.findViewById(R.id.ivBg);
            edPhone = rootView.findViewById(R.id.edPhone);
            edCode = rootView.findViewById(R.id.edCode);
            btGetCode = rootView.findViewById(R.id.btGetCode);
            edPwd = rootView.findViewById(R.id.edPwd);
            edComfire = rootView.findViewById(R.id.edComfire);
            llPwd = rootView.findViewById(R.id.llPwd);
            llTitle = rootView.findViewById(R.id.llTitle);
            llTips = rootView.findViewById(R.id.llTips);
            btSubmit = rootView.findViewById(R.id.btSubmit);
            cdStep2 = rootView.findViewById(R.id.cdStep2);
            tvTips = rootView.findViewById(R.id.tvTips);
            ivClose = rootView.findViewById(R.id.ivClose);
        }
    }

    /**
     * View lookups for the password layout; money is bound to the tvMoney id.
     */
    class pwdVH {
        public View rootView;
        public TextView tvForegot, money, notice;
        public PasswdInputView input;
        public ImageView ivClose;

        public pwdVH(View view) {
            this.rootView = view;
            money = rootView.findViewById(R.id.tvMoney);
            notice = rootView.findViewById(R.id.notice);
            ivClose = rootView.findViewById(R.id.ivClose);
            input = rootView.findViewById(R.id.input);
            tvForegot = rootView.findViewById(R.id.tvForegot);
        }
    }

    /**
     * View lookups for the remark editor.
     */
    class Remark {
        public View rootView;
        public EditText edremark;
        public Button btSubmit;
        public ImageView ivClose;

        public Remark(View view) {
            this.rootView = view;
            ivClose = rootView.findViewById(R.id.ivClose);
            edremark = rootView.findViewById(R.id.edremark);
            btSubmit = rootView.findViewById(R.id.btSubmit);
        }
    }

    /**
     * Looks up the single button of the no-coupon layout.
     */
    class Nocoupon {
        public View rootView;
        public TextView tv_ok;

        public Nocoupon(View view) {
            this.rootView = view;
            tv_ok = rootView.findViewById(R.id.tv_ok);
        }
    }

    /**
     * View lookups for the award dialog: the submit, seller and description texts and the logo
     * image.
     */
    class shakegetaward {
        public View rootView;
        public TextView tvSubmit, tvSellname, tvIntroduce;
        public ImageView iv_logo;

        public shakegetaward(View view) {
            this.rootView = view;
            tvSubmit = rootView.findViewById(R.id.tvSubmit);
            tvSellname = rootView.findViewById(R.id.tvSellname);
            tvIntroduce = rootView.findViewById(R.id.tvIntroduce);
            iv_logo = rootView.findViewById(R.id.iv_logo);

        }
    }

    /**
     * Looks up the amount text of the free-order result layout.
     */
    class shakefreeoder {
        public View rootView;
        public TextView tvMoney;

        public shakefreeoder(View view) {
            this.rootView = view;
            tvMoney = rootView.findViewById(R.id.tvMoney);
        }
    }

    /**
     * Looks up the coupon count text of the coupon result layout.
     */
    class shakeCoupon {
        public View rootView;
        public TextView tvCoupon;

        public shakeCoupon(View view) {
            this.rootView = view;
            this.tvCoupon = rootView.findViewById(R.id.tvCoupon);
        }
    }

    /**
     * RecyclerView holder for one trace row: its icon, time and description.
     */
    private class PostVH extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView tvTime, tvDetails;

        public PostVH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivIcon);
            tvTime = itemView.findViewById(R.id.tvPostTime);
            tvDetails = itemView.findViewById(R.id.tvPostDetail);
        }
    }
}
