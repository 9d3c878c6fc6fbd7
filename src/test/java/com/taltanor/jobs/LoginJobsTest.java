/*
 * Robolectric tests of the login screen and what follows from it. They cover saved accounts in the
 * "dianbaobao" shared preferences, the renewal and trade-area dialogs, refused logins, the SMS
 * password reset, the update check and the double-Back exit. Helpers type and click through
 * StandIn, read the newest toast and collect the alert dialogs now showing. Another helper forces
 * a fixed layout on lists inside dialogs and popups so their rows exist. Tests assert on started
 * intents, saved preferences and dialog texts.
 */
package com.taltanor.jobs;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.utils.appupgrade.DownloadService;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.common.activity.ForgetPassWordActivity;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.ui.register.activity.StoreInformationActivity;
import com.taltanor.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.taltanor.StandIn.click;
import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static com.taltanor.StandIn.type;
import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, forgotten password, app update, leaving by double Back. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * The application instance, used for shadow lookups of popups, started activities and
     * services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.start();
    }

    static SharedPreferences prefs() {
        // The preferences that login writes the token, id, leader flag and store id into. Tests
        // read them to see what a login saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("dianbaobao", Context.MODE_PRIVATE);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static LoginActivity loginAs(String mobile, String password) {
        // Builds a fresh LoginActivity with setup, fills both fields and clicks the login button.
        // It returns without waiting, so callers wait for a toast, a dialog or a started intent
        // themselves.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, mobile);
        type(login, R.id.et_pws, password);
        click(login, R.id.btn_logging);
        return login;
    }

    private static String text(Object dialogOrView, int id) {
        // Accepts a Dialog or a View. Anything else, or a found view that is not a TextView,
        // throws ClassCastException.
        View v = dialogOrView instanceof Dialog ? ((Dialog) dialogOrView).findViewById(id) : ((View) dialogOrView).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** The alert dialogs (progress dialogs left out) shown now. */
    static java.util.List<AlertDialog> alerts() {
        java.util.List<AlertDialog> shown = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. Only
            // dialogs still showing are counted.
            if (d instanceof AlertDialog && !(d instanceof android.app.ProgressDialog) && d.isShowing()) shown.add((AlertDialog) d);
        }
        return shown;
    }

    /** Lets the replies in flight arrive (for checks that nothing shows). */
    static void settle() {
        // The deadline is wall-clock time, so the condition turns true once 500 ms have passed.
        long end = System.currentTimeMillis() + 500;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Lays out a list that sits in a dialog or popup and returns its row i. */
    static View row(ViewGroup list, int i) {
        // A list creates no child views until it is measured and laid out. getChildAt(i) counts
        // children on screen, so it matches adapter position i only while the list is not
        // scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.getChildAt(i);
    }

    @Test
    public void logInRemembersAccountsAndEntersMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "13800000002");
        type(login, R.id.et_pws, "123456");
        CheckBox remember = login.findViewById(R.id.checkbox_save_password_login);
        assertTrue(remember.isChecked());
        // The remember box is ticked by default, and this click unticks it. This account is
        // therefore saved without its password, which is why the password field is empty when it
        // is picked again.
        remember.performClick();
        click(login, R.id.btn_logging);
        Intent main = started(MainActivity.class);
        // This reply marks the account as a trade-circle member with 50 days left. The saved state
        // is id 1, not a leader and store "2".
        assertTrue(main.getBooleanExtra("is_member_in_trade_circle", false));
        assertEquals(50, main.getIntExtra("store_expire_days_in_business_circle", 0));
        assertFalse(prefs().getString("token", "").isEmpty());
        assertEquals(1L, prefs().getLong("id", -1));
        assertFalse(prefs().getBoolean("is_leader_in_business_circle", true));
        assertEquals("2", prefs().getString("store_id_in_account", ""));

        // The leader, remembered with the password (the box is ticked by default).
        loginAs("13800000001", "123456");
        started(MainActivity.class);
        assertTrue(prefs().getBoolean("is_leader_in_business_circle", false));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A new login screen fills in the last account together with its password.
        assertEquals("13800000001", text(again.getWindow().getDecorView(), R.id.et_user));
        assertEquals("123456", text(again.getWindow().getDecorView(), R.id.et_pws));
        click(again, R.id.iv_choose_user_login);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView accounts = popup.getContentView().findViewById(R.id.lv_popwindow_choose_login_user);
        assertEquals(2, accounts.getCount());
        // Picking row 1 fills in the other mobile and leaves the password empty, because that
        // account was saved unticked.
        accounts.performItemClick(row(accounts, 1), 1, 1);
        assertEquals("13800000002", text(again.getWindow().getDecorView(), R.id.et_user));
        assertEquals("", text(again.getWindow().getDecorView(), R.id.et_pws));

        click(again, R.id.iv_choose_user_login);
        // Deletes the leader's saved account from row 0. A new login screen then fills in the
        // account that remains, and the list holds one entry.
        row(accounts, 0).findViewById(R.id.iv_delete_local_user_account).performClick();
        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13800000002", text(third.getWindow().getDecorView(), R.id.et_user));
        click(third, R.id.iv_choose_user_login);
        assertEquals(1, ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popwindow_choose_login_user)).getCount());
    }

    @Test
    public void expiredStoreIsHeldAtTheRenewalDialog() {
        LoginActivity login = loginAs("13800000004", "123456");
        // Login holds here: no activity starts and no id is saved, so getLong falls back to -1.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_remind_charge_dialog_go_pay) != null);
        Dialog renew = ShadowDialog.getLatestDialog();
        assertTrue(text(renew, R.id.tv_remind_charge_dialog_desc).contains("体验期已结束"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(-1L, prefs().getLong("id", -1));

        renew.findViewById(R.id.btn_remind_charge_dialog_go_pay).performClick();
        // Go-pay starts WXPayEntryActivity with pay class 1, trade id 1 and store id 4, while the
        // login screen stays open.
        Intent pay = started(WXPayEntryActivity.class);
        assertEquals(1, pay.getIntExtra("current_pay_class", 0));
        assertEquals(1L, pay.getLongExtra("current_pay_trade_id", 0));
        assertEquals(4L, pay.getLongExtra("current_pay_store_id", 0));
        assertFalse(login.isFinishing());
    }

    @Test
    public void severalTradeAreasAskWhichOne() {
        loginAs("13800000003", "123456");
        // The trade-area chooser is recognised by its rv_close list; this account has two areas.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_close) != null);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView areas = chooser.findViewById(R.id.rv_close);
        assertEquals(2, areas.getAdapter().getItemCount());
        assertEquals("华南家居厂家圈", text(row(areas, 0), R.id.tv_close_name));

        // OK with nothing chosen only toasts 请选择商圈. After row 1 is picked, login completes with
        // store "3".
        chooser.findViewById(R.id.btn_ok_close).performClick();
        assertEquals("请选择商圈", toast());
        row(areas, 1).performClick();
        chooser.findViewById(R.id.btn_ok_close).performClick();
        started(MainActivity.class);
        assertEquals(1L, prefs().getLong("id", -1));
        assertFalse(prefs().getBoolean("is_leader_in_business_circle", true));
        assertEquals("3", prefs().getString("store_id_in_account", ""));
    }

    @Test
    public void refusedLoginsAndUnfinishedRegistration() {
        loginAs("13800000002", "");
        // An empty password is refused on the screen at once, so no wait is needed. The wrong
        // password is refused only after a reply, hence the until.
        assertEquals("用户名或者密码为空", toast());
        loginAs("13800000002", "654321");
        until(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Registered and paid, information not completed.
        loginAs("13800000005", "123456");
        // An account that registered and paid but never completed its details is sent to
        // StoreInformationActivity with registerType 2 and its mobile.
        Intent info = started(StoreInformationActivity.class);
        assertEquals("请先完善资料", toast());
        assertEquals(2, info.getIntExtra("registerType", 0));
        assertEquals("13800000005", info.getStringExtra("current_mobile"));
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_pass_word_login);
        ForgetPassWordActivity forget = open(ForgetPassWordActivity.class);
        Button getCode = forget.findViewById(R.id.btn_get_phone_verification_code);

        click(forget, R.id.btn_get_phone_verification_code);
        assertEquals("电话号码不为空", toast());
        type(forget, R.id.et_user_phone_forget_pass_word, "1380000000");
        click(forget, R.id.btn_get_phone_verification_code);
        // Ten digits are refused. With 11 digits the button label switches to the 倒计时 countdown at
        // once, and the success toast comes after the reply.
        assertEquals("电话号码不是11位", toast());
        type(forget, R.id.et_user_phone_forget_pass_word, "13800000002");
        click(forget, R.id.btn_get_phone_verification_code);
        assertTrue(getCode.getText().toString().startsWith("倒计时"));
        until(() -> "验证码发送成功".equals(toast()));

        // Each row holds the code, the new password, the repeat and the expected toast, in the
        // order the checks fire. For example, "abc" matches its repeat but is 3 characters long,
        // so it hits the under-4 rule.
        String[][] refused = {
                {"", "", "", "请输入验证码"}, {"1", "", "", "请输入新密码"}, {"1", "abcd", "", "请再次输入新密码"},
                {"1", "abcd", "abce", "新密码不一样"}, {"1", "abc", "abc", "新密码长度不能少于4位"}};
        for (String[] r : refused) {
            // All three fields are retyped every round, so values from an earlier row never carry
            // over.
            type(forget, R.id.et_phone_verification_code, r[0]);
            type(forget, R.id.et_user_new_pass_word_forget_password, r[1]);
            type(forget, R.id.et_user_new_pass_word_forget_password_again_sure, r[2]);
            click(forget, R.id.btn_sure_put_new_pass_word_forget_password);
            assertEquals(r[3], toast());
        }
        // The code field still holds "1" from the last row, so this submit passes the local checks
        // and is refused by the reply with 验证码错误.
        type(forget, R.id.et_user_new_pass_word_forget_password, "abcd");
        type(forget, R.id.et_user_new_pass_word_forget_password_again_sure, "abcd");
        click(forget, R.id.btn_sure_put_new_pass_word_forget_password);
        until(() -> "验证码错误".equals(toast()));

        // The SMS the phone gets: the stand-in sends the code in the reply.
        String code = StandIn.post("api/common/getValidCode.do", "type", "2", "mobile", "13800000002").get("validCode").getAsString();
        type(forget, R.id.et_phone_verification_code, code);
        click(forget, R.id.btn_sure_put_new_pass_word_forget_password);
        // Success returns to LoginActivity, finishes the reset screen, and the new password "abcd"
        // logs in.
        started(LoginActivity.class);
        assertEquals("修改密码成功", toast());
        assertTrue(forget.isFinishing());
        loginAs("13800000002", "abcd");
        started(MainActivity.class);
    }

    @Test
    public void theSameVersionSaysSo() {
        // At login the check is silent.
        MainActivity main = StandIn.login("13800000001", MainActivity.class);
        settle();
        assertTrue(alerts().isEmpty());

        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_check_update_apk_personal_fragment).performClick();
        until(() -> !alerts().isEmpty());
        assertEquals("已经是最新版本了", shadowOf(alerts().get(0)).getMessage().toString());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloaded() {
        // The device has an older build (0.9) than the 1.0 the stand-in names.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Lowered to 0.9 with version code 0 so that the offered 1.0 is newer.
        installed.versionName = "0.9";
        installed.versionCode = 0;
        // The system's side of bindService: the service's binder.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // Any bindService for DownloadService is answered with this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(new Intent()));

        // Creating the login screen starts the version check, which raises the offer dialog.
        Robolectric.buildActivity(LoginActivity.class).setup();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本：1.0", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().contains("首个版本"));

        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        while (shadowOf(app).peekNextStartedService() == null) shadowOf(Looper.getMainLooper()).runOneTask();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        assertEquals("http://downloads.example/dianbaobao-1.0.apk", start.getStringExtra("download_url"));
        assertEquals("1.0", start.getStringExtra("title"));
        // The system hands the service its intent before the app's connection is told of the binder.
        service.onStartCommand(start, 0, 1);
        // Bound, the download starts; no download host can be reached here, so it ends failed.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        until(() -> {
            // Waits for the notification with id 0x0dbb to show 下载失败 as its text.
            Notification n = shadowOf(nm).getNotification(0x0dbb);
            return n != null && "下载失败".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first Back only toasts.
        login.onBackPressed();
        assertEquals("再按一次退出App", toast());
        assertFalse(login.isFinishing());
        // After 2.1 s the next Back counts as a first press again, so only the third press, made
        // within the window, finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        login.onBackPressed();
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());

        MainActivity main = StandIn.login("13800000001", MainActivity.class);
        // On the main screen two quick Backs finish it. The saved token is left in place.
        main.onBackPressed();
        assertEquals("再按一次退出登录", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertFalse(prefs().getString("token", "").isEmpty());
    }
}
