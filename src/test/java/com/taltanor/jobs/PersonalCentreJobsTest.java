/*
 * Robolectric tests that log into the app through StandIn and drive the personal-centre flows: the
 * home list and trial reminder, trade-area switching, the login and pay passwords, withdrawal,
 * balance records, monthly settlement and logging out. Each test restarts StandIn in setUp. It
 * then works the screens with helpers from StandIn and LoginJobsTest (open, click, type, until,
 * row, toast, prefs) and checks toasts, shared preferences and the JSON StandIn returns to direct
 * posts. For each form, refused first walks through the cases the screen must reject, in order,
 * and only then is the accepted input sent. Results that arrive after a server reply are waited
 * for with until rather than assumed after one looper idle.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.ui.personalCenter.activity.ChangePasswordActivity;
import com.taltanor.ui.personalCenter.activity.MySettlementActivity;
import com.taltanor.ui.withdraw_cash.activity.BalanceRecordsActivity;
import com.taltanor.ui.withdraw_cash.activity.BalanceRecordsDetailsActivity;
import com.taltanor.ui.withdraw_cash.activity.ChangePayPasswordActivity;
import com.taltanor.ui.withdraw_cash.activity.ForgetPayPassWordActivity;
import com.taltanor.ui.withdraw_cash.activity.SetPayPasswordActivity;
import com.taltanor.ui.withdraw_cash.activity.WithDrawCommitSucceedActivity;
import com.taltanor.ui.withdraw_cash.activity.WithdrawCashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

import static com.taltanor.StandIn.click;
import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static com.taltanor.StandIn.type;
import static com.taltanor.StandIn.until;
import static com.taltanor.jobs.LoginJobsTest.prefs;
import static com.taltanor.jobs.LoginJobsTest.row;
import static com.taltanor.jobs.LoginJobsTest.settle;
import static com.taltanor.jobs.LoginJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home page, personal centre, passwords, balance, settlement. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreJobsTest {

    @Before
    public void setUp() {
        // Runs before every test. The trial-reminder test shows that start can also be pointed at
        // another seed file through the standin.seed system property.
        StandIn.start();
    }

    /** Taps a tab of the main screen and returns its page. */
    private static View tab(MainActivity main, int i) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(i).performClick();
        // Idles the main looper so the work the click posts, such as the tab switch, runs before
        // the page's view is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getItem(i) on the pager's FragmentPagerAdapter gives the fragment of tab i, and its
        // getView is the root that callers search for ids.
        return ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    private static View centre(String mobile) {
        // Tab index 3 is the page that holds the personal-centre rows used throughout these tests.
        return tab(StandIn.login(mobile, MainActivity.class), 3);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Searches the whole decor view, so any view in the activity's window can be found.
        return text(a.getWindow().getDecorView(), id);
    }

    /** The dialog now showing that holds view id. */
    private static Dialog dialogWith(int id) {
        // A one-element array lets the lambda given to until store the match, because a lambda can
        // only capture effectively final locals.
        Dialog[] found = new Dialog[1];
        until(() -> {
            // Checks every dialog Robolectric recorded as shown and keeps only those still showing
            // that contain id. If several match, the last one in the list wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    private static void untilToast(String text) {
        // Re-reads the latest toast on each check, so it waits for a toast raised only after a
        // server reply.
        until(() -> text.equals(toast()));
    }

    /** Types each row's values into the fields, presses the button and expects the row's last value as the toast. */
    private static void refused(Activity a, int button, int[] fields, String[][] rows) {
        // Rows run in order and fields keep what was typed before, so every row types into every
        // field. Each row must hold one more cell than fields: for {"123456","abcd","","..."},
        // three values go into the three fields and the fourth cell is the expected toast.
        for (String[] r : rows) {
            for (int i = 0; i < fields.length; i++) type(a, fields[i], r[i]);
            click(a, button);
            // The toast is read right after the click without waiting, so every case listed must
            // be refused before any request is made.
            assertEquals(r[fields.length], toast());
        }
    }

    private static String token() {
        // Reads the token stored in preferences at login, or an empty string if there is none.
        return prefs().getString("token", "");
    }

    /** The SMS the phone gets: the stand-in sends the code in the reply. */
    private static String smsCode(String mobile) {
        // Asks StandIn for a code with type 2 and reads validCode from its JSON reply, so the test
        // can type what the phone would receive.
        return StandIn.post("api/common/getValidCode.do", "type", "2", "mobile", mobile).get("validCode").getAsString();
    }

    /** A finger drags the list up from its bottom and lets go. */
    private static void pullUp(View list) {
        // All four events share this down time, and each later event is 20 ms after the one
        // before.
        long t = SystemClock.uptimeMillis();
        // Starts horizontally centred and 10 pixels above the view's bottom edge.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        // Down, then a small 20 px move, then a drag to 400 px above the start, released there;
        // for a height of 500 the y values are 490, 470, 90 and 90.
        float[] ys = {y, y - 20, y - 400, y - 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The events are dispatched straight to the given view, so its own touch handling decides
        // whether this is a pull-up.
        for (int i = 0; i < ys.length; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
        // Lets the work started on release run before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeShowsBannerShopActivitiesAndTheTrialReminderOnce() throws Exception {
        // Logs in as a non-leader member of store 2, the account whose seed entry sets the trial
        // period.
        MainActivity main = StandIn.login("13800000002", MainActivity.class);
        // Waits for the reminder dialog that appears after login.
        Dialog remind = dialogWith(R.id.tv_remind_charge_dialog_title);
        assertEquals("试用期温馨提醒", ((TextView) remind.findViewById(R.id.tv_remind_charge_dialog_title)).getText().toString());
        // The days left depend on the seed's relative createDate for this account.
        assertTrue(((TextView) remind.findViewById(R.id.tv_remind_charge_dialog_desc)).getText().toString().contains("还剩下50天"));
        // Closes the reminder so it does not cover the home list.
        remind.findViewById(R.id.iv_remind_charge_dialog_close_dialog).performClick();

        RecyclerView list = main.findViewById(R.id.rv_home);
        // Two rows: the banner at position 0 and one shop activity at position 1.
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("新店开业全场九折", text(row(list, 1), R.id.tv_home));
        // The banner widget's first child is read as its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) row(list, 0).findViewById(R.id.banner_home_page)).getChildAt(0);
        until(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);

        // The next login, the same day or the day after (a day less left), has no reminder.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        // The exact seed text for this membership; createDate is relative to the current day.
        String joined = "\"storeId\": 2, \"isLeader\": false, \"status\": 0, \"createDate\": \"-10d\"";
        // If this text were missing, replace would do nothing and the loop below would prove
        // nothing, so its presence is asserted first.
        assertTrue(seed.contains(joined));
        // "-10d" logs in again on the same day, and "-11d" moves creation back one day, as if a
        // day had passed.
        for (String day : new String[]{"-10d", "-11d"}) {
            // The shifted seed goes into a temp file that is read only during start.
            Path shifted = Files.createTempFile("seed", ".json");
            Files.write(shifted, seed.replace(joined, joined.replace("-10d", day)).getBytes(StandardCharsets.UTF_8));
            System.setProperty("standin.seed", shifted.toString());
            StandIn.start();
            // The property is cleared and the file deleted right after start, so later restarts
            // use the default seed.
            System.clearProperty("standin.seed");
            Files.delete(shifted);
            StandIn.login("13800000002", MainActivity.class);
            // Lets all pending work finish, since until cannot wait for something to stay absent.
            settle();
            // Fails if any dialog still showing holds the reminder title.
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && d.findViewById(R.id.tv_remind_charge_dialog_title) != null);
        }
    }

    @Test
    public void leaderHomeHasNoReminderAndPagesToTheEnd() {
        // Logs in as the leader account, which gets four home rows and no reminder.
        MainActivity main = StandIn.login("13800000001", MainActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_home);
        until(() -> list.getAdapter().getItemCount() == 4);
        // Checks every recorded dialog, shown or hidden, for the reminder title.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.tv_remind_charge_dialog_title));

        // The pull is sent to the refresh layout, not to the RecyclerView inside it.
        View srl = main.findViewById(R.id.srl_home_list_home_fragment);
        // Scrolled to the end, the user pulls up for more.
        list.scrollBy(0, 5000);
        // Lets the scroll settle before the drag starts.
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(srl);
        // Waits for the footer to show the no-more-data text after a load that brings nothing
        // back.
        until(() -> footer(srl).equals("没有更多数据了"));
        // The count is still four, so the page loaded on pull-up added no rows.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    private static String footer(View srl) {
        ViewGroup g = (ViewGroup) srl;
        // Reads the refresh layout's last child as its footer and expects it to be a TextView.
        return ((TextView) g.getChildAt(g.getChildCount() - 1)).getText().toString();
    }

    @Test
    public void personalCentreShowsTheStoreAndVersion() {
        // Logs in as the member of store 2 and opens its personal-centre tab.
        View centre = centre("13800000002");
        until(() -> text(centre, R.id.tv_shop_name_personal_centre).equals("小芳服饰"));
        assertEquals("当前版本: 1.0", text(centre, R.id.tv_personal_centre_version_name));
        // A non-leader store shows the annual-fee row.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rl_pay_year_charge_personal_centre).getVisibility());
    }

    @Test
    public void switchingTradeAreaMovesTheStoreAndItsRole() {
        // This account belongs to more than one trade area, so a chooser dialog follows login.
        LoginJobsTest.loginAs("13800000003", "123456");
        Dialog chooser = dialogWith(R.id.rv_close);
        // Picks the second area in the chooser.
        row(chooser.findViewById(R.id.rv_close), 1).performClick();
        chooser.findViewById(R.id.btn_ok_close).performClick();
        // Takes the MainActivity that confirming the chooser starts.
        MainActivity main = open(MainActivity.class);
        View centre = tab(main, 3);
        until(() -> text(centre, R.id.tv_shop_name_personal_centre).equals("华木家具厂"));
        // In this area the store does not lead, so the annual-fee row is shown.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.rl_pay_year_charge_personal_centre).getVisibility());
        // As a registration leaves it: nothing there saves the store.
        prefs().edit().remove("store_id_in_account").commit();

        // Opens the same area chooser from the personal centre.
        centre.findViewById(R.id.rl_change_business_circle_centre).performClick();
        Dialog areas = dialogWith(R.id.rv_close);
        // Picks the first area, where the store leads.
        row(areas.findViewById(R.id.rv_close), 0).performClick();
        areas.findViewById(R.id.btn_ok_close).performClick();
        // The success toast is already there when confirm returns.
        assertEquals("切换商圈成功", toast());
        assertFalse(areas.isShowing());
        // Switching saves the new area's id and leader flag, and saves the store id again even
        // after it was removed above.
        assertEquals(2L, prefs().getLong("id", -1));
        assertTrue(prefs().getBoolean("is_leader_in_business_circle", false));
        assertEquals("3", prefs().getString("store_id_in_account", ""));
        // Main returns to its first tab after the switch.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // The store is reloaded for the new area, where it leads: no annual fee.
        until(() -> centre.findViewById(R.id.rl_pay_year_charge_personal_centre).getVisibility() == View.GONE);
    }

    @Test
    public void changingTheLoginPasswordSendsTheUserToLogIn() {
        View centre = centre("13800000002");
        // The page's context is the MainActivity hosting it, kept to check that it finishes.
        MainActivity main = (MainActivity) centre.getContext();
        centre.findViewById(R.id.rl_change_password_personal_centre).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        int[] fields = {R.id.et_pasword, R.id.new_pasword, R.id.oknew_pasword};
        // Cases refused in order: no old password, no new one, no repeat, a repeat that differs,
        // and a new password shorter than 4.
        refused(change, R.id.btn_ok, fields, new String[][]{
                {"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"}, {"123456", "abcd", "", "请再次输入新密码"},
                {"123456", "abcd", "abce", "新密码不一样"}, {"123456", "abc", "abc", "新密码长度少于4位"}});
        // A wrong old password passes the local checks and is refused only by the server reply.
        type(change, R.id.et_pasword, "000000");
        type(change, R.id.new_pasword, "abcd");
        type(change, R.id.oknew_pasword, "abcd");
        click(change, R.id.btn_ok);
        untilToast("原密码错误");

        // Only the old password is retyped; the two new fields still hold abcd.
        type(change, R.id.et_pasword, "123456");
        click(change, R.id.btn_ok);
        // The success toast is checked only after LoginActivity has started.
        started(LoginActivity.class);
        assertEquals("修改密码成功", toast());
        assertTrue(change.isFinishing());
        // Both the change screen and main finish, so the user must log in again.
        assertTrue(main.isFinishing());
        // Logging in with abcd proves the new password was stored.
        LoginJobsTest.loginAs("13800000002", "abcd");
        started(MainActivity.class);
    }

    @Test
    public void payPasswordIsSetBySmsCode() {
        // This account has no pay password yet, so the row opens the set screen.
        View centre = centre("13800000002");
        centre.findViewById(R.id.rl_set_pay_password_personal_centre).performClick();
        SetPayPasswordActivity set = open(SetPayPasswordActivity.class);
        // The registered phone number is filled in from the account.
        until(() -> text(set, R.id.tv_register_phone_num_set_pay_password).equals("13800000002"));
        // Requests an SMS code before the password can be set.
        click(set, R.id.btn_ok_verification_code);
        untilToast("验证码发送成功");

        int[] fields = {R.id.et_verification_code, R.id.passwordInput_first_input, R.id.passwordInput_sure_input};
        // The code "1" only fills the field for the local checks; the last case shows a pay
        // password must be 6 digits.
        refused(set, R.id.btn_sure_set_pay_pass_word, fields, new String[][]{
                {"", "", "", "请输入手机验证码"}, {"1", "", "", "请输入密码"}, {"1", "112233", "", "请再次输入密码"},
                {"1", "112233", "112234", "两次输入密码不一样"}, {"1", "11223", "11223", "支付密码长度应该是6位"}});
        // Types the code StandIn actually issued, so the server accepts the request.
        type(set, R.id.et_verification_code, smsCode("13800000002"));
        type(set, R.id.passwordInput_first_input, "112233");
        type(set, R.id.passwordInput_sure_input, "112233");
        click(set, R.id.btn_sure_set_pay_pass_word);
        untilToast("设置支付密码成功");
        assertTrue(set.isFinishing());
        // Asks StandIn directly whether the account now has a pay password.
        assertTrue(StandIn.post("admin/api/balance/balance.do", "token", token()).get("payPassword").getAsBoolean());

        // With a pay password the same row opens the change screen.
        centre.findViewById(R.id.rl_set_pay_password_personal_centre).performClick();
        // With a pay password set, the same row starts the change screen instead.
        open(ChangePayPasswordActivity.class);
    }

    @Test
    public void payPasswordIsChangedAndReset() {
        // The leader account already has a pay password, 123456, which the correct old value below
        // uses.
        View centre = centre("13800000001");
        centre.findViewById(R.id.rl_set_pay_password_personal_centre).performClick();
        ChangePayPasswordActivity change = open(ChangePayPasswordActivity.class);
        int[] fields = {R.id.et_pasword, R.id.new_pasword, R.id.oknew_pasword};
        // Same order of refusals as the login-password screen, but the new value must be exactly 6
        // digits.
        refused(change, R.id.btn_ok, fields, new String[][]{
                {"", "", "", "请输入原密码"}, {"123456", "", "", "请输入新密码"}, {"123456", "112233", "", "请再次输入新密码"},
                {"123456", "112233", "112234", "两次输入新密码不一样"}, {"123456", "11223", "11223", "新支付密码长度应该是6位"}});
        // A wrong old pay password is refused by the server, not by the local checks.
        type(change, R.id.et_pasword, "000000");
        type(change, R.id.new_pasword, "112233");
        type(change, R.id.oknew_pasword, "112233");
        click(change, R.id.btn_ok);
        untilToast("原支付密码错误");
        // Only the old field is retyped; both new fields still hold 112233.
        type(change, R.id.et_pasword, "123456");
        click(change, R.id.btn_ok);
        untilToast("修改支付密码成功");
        assertTrue(change.isFinishing());

        // The forget link is clicked on the change screen after it has started finishing; its
        // views still respond.
        click(change, R.id.tv_forget_pass_word_pay);
        ForgetPayPassWordActivity forget = open(ForgetPayPassWordActivity.class);
        // The phone number is filled in from the account and cannot be edited.
        until(() -> text(forget, R.id.et_user_phone_forget_pass_word).equals("13800000001"));
        assertFalse(forget.findViewById(R.id.et_user_phone_forget_pass_word).isEnabled());
        click(forget, R.id.btn_get_phone_verification_code);
        untilToast("验证码发送成功");
        int[] resetFields = {R.id.et_phone_verification_code, R.id.et_user_new_pass_word_forget_password, R.id.et_user_new_pass_word_forget_password_again_sure};
        // Cases refused before a request, the last one being a new password of 5 digits.
        refused(forget, R.id.btn_sure_put_new_pass_word_forget_password, resetFields, new String[][]{
                {"", "", "", "请输入验证码"}, {"1", "", "", "请输入新密码"}, {"1", "778899", "", "请再次输入新密码"},
                {"1", "778899", "778898", "新密码不一样"}, {"1", "77889", "77889", "支付密码长度是6位"}});
        // The issued code lets the reset go through to the server.
        type(forget, R.id.et_phone_verification_code, smsCode("13800000001"));
        type(forget, R.id.et_user_new_pass_word_forget_password, "778899");
        type(forget, R.id.et_user_new_pass_word_forget_password_again_sure, "778899");
        click(forget, R.id.btn_sure_put_new_pass_word_forget_password);
        untilToast("修改支付密码成功");
        assertTrue(forget.isFinishing());
        // The stand-in now takes the new pay password.
        JsonObject withdraw = StandIn.post("admin/api/balance/withdraw.do", "token", token(), "money", "1", "payPassword", "778899");
        // A code of 0 in the reply shows StandIn accepted 778899 as the pay password.
        assertEquals(0, withdraw.get("code").getAsInt());
    }

    /** Taps the pay keypad's keys. */
    private static void keys(Dialog pay, String keys) {
        // The keypad is a grid: each child is a row of key TextViews.
        ViewGroup keyboard = pay.findViewById(R.id.keyboard_view_pay_dialog);
        // For each character, every key in every row is scanned and each one whose label matches
        // is clicked.
        for (char k : keys.toCharArray()) {
            for (int r = 0; r < keyboard.getChildCount(); r++) {
                ViewGroup line = (ViewGroup) keyboard.getChildAt(r);
                for (int c = 0; c < line.getChildCount(); c++) {
                    TextView key = (TextView) line.getChildAt(c);
                    // '<' stands for the delete key, labelled "<<"; every other character must
                    // match its key's label exactly.
                    if (key.getText().toString().equals(k == '<' ? "<<" : String.valueOf(k))) key.performClick();
                }
            }
        }
        // Idles once after all keys, so anything the last key starts can run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void balanceIsWithdrawnToAlipayWithThePayPassword() {
        // The leader account has an Alipay account and a balance of 1280.5.
        View centre = centre("13800000001");
        centre.findViewById(R.id.rl_withdraw_cash_personal_centre).performClick();
        WithdrawCashActivity withdraw = open(WithdrawCashActivity.class);
        until(() -> text(withdraw, R.id.tv_ali_account_withdraw_cash).equals("wangjg@example.com")
                && text(withdraw, R.id.tv_can_withdraw_balance_withdraw_cash).equals("1280.5"));
        int[] amount = {R.id.et_input_withdraw_want_amount_withdraw_cash};
        // Refused in order: an empty amount, 0.1 (not above 0.1), and 1280.51, one cent over the
        // balance.
        refused(withdraw, R.id.btn_sure_withdraw_cash, amount, new String[][]{
                {"", "请输入提现金额"}, {"0.1", "提现金额要大于0.1元"}, {"1280.51", "提现金额不能超过余额"}});
        // The withdraw-all link copies the whole balance into the amount field.
        click(withdraw, R.id.tv_all_withdraw_balance_withdraw_cash);
        assertEquals("1280.5", text(withdraw, R.id.et_input_withdraw_want_amount_withdraw_cash));

        // Typing replaces the field's text, so 100 overwrites 1280.5.
        type(withdraw, R.id.et_input_withdraw_want_amount_withdraw_cash, "100");
        click(withdraw, R.id.btn_sure_withdraw_cash);
        // A valid amount opens the pay dialog with its keypad.
        Dialog pay = dialogWith(R.id.keyboard_view_pay_dialog);
        assertEquals("提现金额：100元", ((TextView) pay.findViewById(R.id.tv_withdraw_amount_balance_dialog)).getText().toString());
        assertEquals("忘记密码", ((TextView) pay.findViewById(R.id.tv_pay_password_status)).getText().toString());
        // Six wrong digits are enough for the password to be checked and refused.
        keys(pay, "000000");
        untilToast("支付密码错误");
        // Six deletes clear the wrong entry before the right six digits go in.
        keys(pay, "<<<<<<123456");
        // A correct password starts the success screen.
        WithDrawCommitSucceedActivity done = open(WithDrawCommitSucceedActivity.class);
        assertEquals("提现成功", toast());
        assertEquals("wangjg@example.com", text(done, R.id.tv_withdraw_account_withdraw_success));
        assertEquals("¥ 100", text(done, R.id.tv_withdraw_amount_withdraw_success));
        // 1280.50 minus 100 leaves 1180.50, which StandIn reports with two decimals.
        assertEquals("1180.50", StandIn.post("admin/api/balance/balance.do", "token", token()).get("balance").getAsString());
    }

    @Test
    public void balanceRecordsListAndOneRecordsDetails() {
        View centre = centre("13800000001");
        centre.findViewById(R.id.rl_withdraw_cash_personal_centre).performClick();
        // The menu item on the withdraw screen's toolbar opens the balance records.
        WithdrawCashActivity withdraw = open(WithdrawCashActivity.class);
        ((CustomerToolbar) withdraw.findViewById(R.id.custom_tool_bar)).getTvMenu().performClick();
        BalanceRecordsActivity records = open(BalanceRecordsActivity.class);
        RecyclerView list = records.findViewById(R.id.rv_balance_records_list_advert_applications);
        // Waits for all four seeded records to load.
        until(() -> list.getAdapter().getItemCount() == 4);
        // The first load's progress dialog is gone once the list is there.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
        View first = row(list, 0);
        // The newest record, the one that is still pending, comes first.
        assertEquals("待完成", text(first, R.id.tv_balance_details_status_item));

        first.performClick();
        BalanceRecordsDetailsActivity details = open(BalanceRecordsDetailsActivity.class);
        assertEquals("提现", text(details, R.id.tv_transaction_type_balance_records_details));
        assertEquals("TX20240002", text(details, R.id.tv_transaction_order_num_balance_records_details));
        // The amount of the withdrawal is shown negative, after the currency sign and two spaces.
        assertEquals("¥  -200.00", text(details, R.id.tv_transaction_amount_balance_records_details));
        // One day earlier in milliseconds, formatted like the start of the shown time.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        assertTrue(text(details, R.id.tv_transaction_time_balance_records_details).startsWith(yesterday));
    }

    @Test
    public void monthlySettlementForTheChosenMonth() {
        View centre = centre("13800000001");
        centre.findViewById(R.id.rl_my_settlement_personal_centre).performClick();
        MySettlementActivity settlement = open(MySettlementActivity.class);
        LocalDate today = LocalDate.now();
        // The default month label is the year, a dash and the month number without a leading zero.
        assertEquals(today.getYear() + "-" + today.getMonthValue(), text(settlement, R.id.tv_show_date_choose_my_settlement));

        // A month with a settled order (the seed has one 20 days ago), then one with none.
        LocalDate sold = today.minusDays(20);
        pickMonth(settlement, sold.getYear(), sold.getMonthValue());
        // Fetches the same month's figures from StandIn to compare with the screen.
        JsonObject bill = StandIn.post("admin/api/report/getStoreAccountCountMonthInfo.do", "token", token(),
                "thisMonth", sold.getYear() + "-" + sold.getMonthValue()).getAsJsonObject("storeAccountCountMonth");
        // Waits until the finished amount matches, which means the screen has loaded this month.
        until(() -> text(settlement, R.id.tv_my_settlement_show_finish_oder_amount).equals(bill.get("billMoneyFinish").getAsString()));
        // The shown month is zero-padded, unlike the chooser's label.
        assertEquals(String.format("%d-%02d", sold.getYear(), sold.getMonthValue()), text(settlement, R.id.tv_my_settlement_show_month));
        // The total goes through a double, so an amount such as 120 is expected as "120.0".
        assertEquals(String.valueOf(bill.get("billMoney").getAsDouble()), text(settlement, R.id.tv_my_settlement_show_oder_amount));
        assertEquals(bill.get("billMoneyReady").getAsString(), text(settlement, R.id.tv_my_settlement_show_un_finish_oder_amount));

        // 1972 is the first year on the wheel, and the seed has nothing for that month.
        pickMonth(settlement, 1972, 1);
        // The label of a month with no data is shown in the 年/月 form.
        until(() -> text(settlement, R.id.tv_my_settlement_show_month).equals("1972年1月"));
        assertEquals("0.00", text(settlement, R.id.tv_my_settlement_show_oder_amount));
    }

    private static void pickMonth(MySettlementActivity settlement, int year, int month) {
        click(settlement, R.id.ll_choose_date_my_settlement);
        // Waits for the month picker dialog with the year and month wheels.
        Dialog wheels = dialogWith(R.id.wv_year);
        ((WheelView) wheels.findViewById(R.id.wv_year)).setCurrentIndex(year - 1972);
        ((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentIndex(month - 1);
        // Wheel indexes start at 1972 and at January; for example 1975 and month 3 give indexes 3
        // and 2.
        wheels.findViewById(R.id.btn_dialog_month_date_sure).performClick();
        // Confirming only changes the chosen-date label; the button below asks for the figures.
        assertEquals(year + "-" + month, text(settlement, R.id.tv_show_date_choose_my_settlement));
        click(settlement, R.id.btn_get_my_settlement_sure);
    }

    @Test
    public void logOutAsksFirst() {
        // Opens the leader's personal centre and keeps its MainActivity to check whether it
        // finishes.
        View centre = centre("13800000001");
        MainActivity main = (MainActivity) centre.getContext();
        centre.findViewById(R.id.rl_out_login_circle_centre).performClick();
        Dialog ask = dialogWith(R.id.tv_out_register_sure);
        // Cancel closes the confirmation and leaves main running.
        ask.findViewById(R.id.tv_out_register_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(main.isFinishing());

        centre.findViewById(R.id.rl_out_login_circle_centre).performClick();
        // Confirming logs out: LoginActivity starts and main finishes.
        dialogWith(R.id.tv_out_register_sure).findViewById(R.id.tv_out_register_sure).performClick();
        started(LoginActivity.class);
        assertTrue(main.isFinishing());
    }
}
