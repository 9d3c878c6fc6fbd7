/*
 * Robolectric tests that drive the registration screens by typing and clicking, covering role
 * choice, trade-area lookup, the shop form and its unpaid fee, the information form, trade-area
 * creation, manufacturer wording and renewal. Tests chain helpers: loginForm or toTheMap opens a
 * screen, each later screen is taken with open or started, and fillStore and pick build on click,
 * type and until. Shared state is read between steps: the latest toast, dialog and popup, the
 * app's queue of started activities, and SharedPreUtil values. Results written to the server are
 * checked by posting to the URL in the taltanor.api.url property.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.common.activity.LoginActivity;
import com.taltanor.ui.register.activity.BusinessCircleInformationActivity;
import com.taltanor.ui.register.activity.LocationActivity;
import com.taltanor.ui.register.activity.PublicRegisterActivity;
import com.taltanor.ui.register.activity.ShopRegistrationActivity;
import com.taltanor.ui.register.activity.StoreInformationActivity;
import com.taltanor.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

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

/** Register a shop, trade area or manufacturer, the fee (unpaid here), the information, renewal. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
    @Before
    public void setUp() {
        StandIn.start();
        ShadowContentResolver.registerProviderInternal("media", new StandIn.Gallery());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs the tasks due by then; idle(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String toast() {
        // Returns null when no toast has shown since the last ShadowToast.reset(), which
        // payWithWeChatStays relies on.
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toastAfter(Activity a, int button, String expected) {
        // The reset comes first so that a toast with the same text from an earlier step cannot
        // satisfy the wait below.
        ShadowToast.reset();
        click(a, button);
        until(() -> expected.equals(toast()));
    }

    private static String text(Object in, int id) {
        // Finds the view through an Activity, a Dialog or otherwise a View; any other type of in
        // throws ClassCastException, as does an id that is not a TextView or a subclass such as a
        // Button.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // Rows exist only after a measure and layout pass, so without this, getChildAt and
        // findViewHolderForAdapterPosition return null; the exact 1080x1920 size fixes how many
        // rows get bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // A position that does not fit in the 1920 px laid out above has no holder, and the call
        // throws NullPointerException.
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(0);
    }

    /** A finger pulling the view down (dy > 0) or up. */
    private static void pull(View v, int dy) {
        // All three events share the time t and x 0, and start at y 800; for dy 600 the finger
        // goes down at 800 and moves and lifts at 1400, and for -600 it lifts at 200.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 800, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 800 + dy, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 800 + dy, 0));
        // Lets the handlers that the gesture posted on the main thread run.
        idle(0);
    }

    private static PopupWindow popup() {
        return shadowOf(app()).getLatestPopupWindow();
    }

    /** A form POST to the stand-in, e.g. the SMS the user receives or what it now holds. */
    private static JsonObject post(String path, String... kv) throws Exception {
        // kv holds key, value pairs, so it needs an even length or kv[i + 1] overflows; ("mobile",
        // "139", "type", "1") becomes mobile=139&type=1, with values URL-encoded and keys sent as
        // they are.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // path is appended as it is, so the property must supply any slash between base and path.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("taltanor.api.url") + path).openConnection();
        // Writing a body turns the connection into a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The reply must be a JSON object; anything else makes getAsJsonObject throw
        // IllegalStateException.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static LoginActivity loginForm(String mobile, String password) {
        // Only sends the form and does not wait for the reply; callers follow with open, renewal
        // or StandIn.login to see where it leads.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, mobile);
        type(login, R.id.et_pws, password);
        click(login, R.id.btn_logging);
        return login;
    }

    /** The user picks a new small image in the system picker opened by the button. */
    private void pick(Activity a, int button, String uploadedField) throws Exception {
        // n gives each picked image a new file name and media id: with two entries already in
        // Gallery.files, this writes picked3.png and serves it as media/3.
        int n = StandIn.Gallery.files.size() + 1;
        File f = new File(app().getCacheDir(), "picked" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8x8 PNG keeps the file small while still being a real image the activity can
            // decode.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        StandIn.Gallery.files.put(uri.toString(), f.getPath());
        click(a, button);
        // Takes the picker intent off the started-activity queue, so later started() or
        // getNextStartedActivity checks do not see it.
        Intent picker = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // Hands the uri back as the picker's result, the way the system would after a choice.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // getDeclaredField looks only at the activity's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field field = a.getClass().getDeclaredField(uploadedField);
        field.setAccessible(true);
        // The pick is done only once the activity has set that field after handling the result, so
        // the next check sees the image.
        until(() -> {
            try {
                return field.get(a) != null;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Fills the information form (Guangdong, Shenzhen, Futian) up to, not including, the introduction. */
    private void fillStore(StoreInformationActivity s) throws Exception {
        type(s, R.id.shop_name, "阿明五金");
        click(s, R.id.rl_shop_industry_select);
        idle(250);
        // The industry list is in the popup that opens from the row, and its rows load
        // asynchronously.
        ListView industries = popup().getContentView().findViewById(R.id.lv_address_window);
        until(() -> industries.getAdapter().getCount() == 5);
        // Picks the fifth row with id 5, the value later read back as industryId 5.
        industries.performItemClick(null, 4, 5);
        assertEquals("家居日用", text(s, R.id.tv_shop_industry_select));
        type(s, R.id.shop_content, "林阿明");
        type(s, R.id.et_register_shop_info_ali_pay_account, "aming@example.com");
        click(s, R.id.rl_choose_area_store_info);
        // Only the city and area wheels are turned, so the province stays at its first entry: city
        // 1 and area 1 give 广东省深圳市福田区 (codes 440000 440300 440304), whereas confirming untouched
        // wheels gives 广东省广州市越秀区.
        View wheels = popup().getContentView();
        ((WheelView) wheels.findViewById(R.id.wv_cities)).setCurrentIndex(1);
        ((WheelView) wheels.findViewById(R.id.wv_areas)).setCurrentIndex(1);
        wheels.findViewById(R.id.btn_dialog_sure_end_area).performClick();
        assertEquals("广东省深圳市福田区", text(s, R.id.tv_had_choose_area_store_info));
        type(s, R.id.et_address, "华强北路100号");
        // Runs pending main-thread work from the typing before the pickers start.
        idle(0);
        // The two images must be picked in this order, licence then shop photo, each waiting for
        // its own field.
        pick(s, R.id.btn_up_load_business_license, "businessLicenseUrl");
        pick(s, R.id.up_load_shop_picture, "logoUrl");
    }

    // ---------------------------------------------------------------- registration role

    @Test
    public void chooseARegistrationRole() {
        // The roles screen is reused for all three buttons, and each click starts a fresh screen
        // for open or started to take.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_register);
        PublicRegisterActivity roles = open(PublicRegisterActivity.class);
        click(roles, R.id.btn_shop_register);
        // The shop role goes first to the map with registerType 2, not straight to the form.
        assertEquals(2, started(LocationActivity.class).getIntExtra("registerType", 0));
        click(roles, R.id.btn_master_register);
        ShopRegistrationActivity master = open(ShopRegistrationActivity.class);
        assertEquals("《成员店铺注册协议》", text(master, R.id.tv_register_agreement));
        click(roles, R.id.btn_manufacturer_register);
        ShopRegistrationActivity maker = open(ShopRegistrationActivity.class);
        // The manufacturer role carries registerType 4 and its own agreement wording.
        assertEquals(4, maker.getIntent().getIntExtra("registerType", 0));
        assertEquals("《成员厂家注册协议》", text(maker, R.id.tv_register_agreement));
    }

    // ---------------------------------------------------------------- trade area

    @Test
    public void findTheTradeAreaNearbyOrByNameAndChooseIt() {
        // GPS must be allowed and on before the map opens.
        LocationManager gps = gps();
        LocationActivity map = toTheMap();

        // The phone stands at 东门 in Shenzhen; the nearby list, pulled down, shows the trade area there.
        click(map, R.id.iv_business);
        Dialog nearby = ShadowDialog.getLatestDialog();
        RecyclerView rows = nearby.findViewById(R.id.rv_nearby);
        // Each pass sends the fix again, pulls the list down 600 px to refresh it, and gives 300
        // ms for the reply, until the single nearby row shows.
        until(() -> {
            standAt东门(gps);
            pull(nearby.findViewById(R.id.sp_nearby), 600);
            idle(300);
            return rows.getAdapter().getItemCount() == 1;
        });
        // The first fix and the pull each ask for page 1; both replies land before the next pull.
        until(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("东门步行街商圈", text(laidOut(rows).getChildAt(0), R.id.tv_nearby_name));
        // Pulling up asks for the next page.
        pull(nearby.findViewById(R.id.sp_nearby), -600);
        // Waits one second of wall-clock time, not looper time, so a reply to the pull can arrive,
        // then checks that no row was added.
        long replied = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > replied);
        assertEquals(1, rows.getAdapter().getItemCount());
        tapRow(rows, 0);
        Intent join = started(ShopRegistrationActivity.class);
        // Tapping the row opens the form for trade area 1 with the shop's registerType 2.
        assertEquals(1L, join.getLongExtra("tradeAreaId_long", 0));
        assertEquals(2, join.getIntExtra("registerType", 0));

        // By name.
        type(map, R.id.et_find_shop, "家居");
        // Searching by name shows its results in a dialog of its own, separate from the nearby
        // list.
        click(map, R.id.iv_look_up_nearby_business_circle);
        RecyclerView found = searchResults();
        assertEquals("华南家居厂家圈", text(laidOut(found).getChildAt(0), R.id.tv_nearby_name));
        found.getChildAt(0).performClick();
        assertEquals(2L, started(ShopRegistrationActivity.class).getLongExtra("tradeAreaId_long", 0));
        // A name with no match only toasts, and the earlier result dialog keeps its one row.
        type(map, R.id.et_find_shop, "没有这个商圈");
        toastAfter(map, R.id.iv_look_up_nearby_business_circle, "暂无数据");
        assertEquals(1, found.getAdapter().getItemCount());
    }

    @Test
    public void theNearbyListFollowsTheFirstFix() {
        // Unlike the test above there is no pull, so the list must fill from the location fix
        // alone.
        LocationManager gps = gps();
        LocationActivity map = toTheMap();
        click(map, R.id.iv_business);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_nearby);
        // The fix is sent again on each pass in case the map had not started listening when an
        // earlier one came.
        until(() -> {
            standAt东门(gps);
            return rows.getAdapter().getItemCount() == 1;
        });
        assertEquals("东门步行街商圈", text(laidOut(rows).getChildAt(0), R.id.tv_nearby_name));
    }

    /** The phone's GPS, allowed and on. */
    private static LocationManager gps() {
        // Grants both location permissions and turns on the GPS provider of the app's
        // LocationManager.
        shadowOf(app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = (LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return gps;
    }

    /** A GPS fix at 东门 in Shenzhen, and time for the map to take it. */
    private static void standAt东门(LocationManager gps) {
        // Time, elapsed realtime and accuracy are all set because Location.isComplete requires
        // them alongside the provider.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(22.5458);
        here.setLongitude(114.1167);
        here.setAccuracy(5);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(gps).simulateLocation(here);
        // Two seconds of looper time let the map take the fix and start its request.
        idle(2000);
    }

    /** The rows of the name search's dialog, once it shows. */
    private static RecyclerView searchResults() {
        // Waits until the latest dialog is the one that holds the search results, not some earlier
        // dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_search_business_circle) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_search_business_circle);
    }

    /** WeChat pay, chosen: the order is accepted and handed to the SDK; with no WeChat here the screen stays. */
    private static void payWithWeChatStays(WXPayEntryActivity pay) {
        // Selecting WeChat must mark its state icon before paying.
        click(pay, R.id.ll_choose_pay_wei_xin_pay);
        assertTrue(pay.findViewById(R.id.iv_wei_xin_pay_state).isSelected());
        ShadowToast.reset();
        click(pay, R.id.btn_sure_to_pay);
        // Taken right after the click, so this is the dialog shown while the order is sent.
        Dialog paying = ShadowDialog.getLatestDialog();
        until(() -> !paying.isShowing());
        // A further second lets any follow-up work run; after it the screen must still be open,
        // with nothing started and no toast shown.
        idle(1000);
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertNull(toast());
    }

    /** Login, 注册, 店铺注册: the map of trade areas. */
    private static LocationActivity toTheMap() {
        // Login, then 注册, then 店铺注册, each screen taken from the one before.
        click(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.btn_register);
        click(open(PublicRegisterActivity.class), R.id.btn_shop_register);
        return open(LocationActivity.class);
    }

    /** The shop's registration screen as the search for 东门 opens it. */
    private static ShopRegistrationActivity registerInto东门() {
        LocationActivity map = toTheMap();
        type(map, R.id.et_find_shop, "东门");
        click(map, R.id.iv_look_up_nearby_business_circle);
        // The first row laid out is the 东门 trade area, whose tap starts the form that open then
        // takes.
        laidOut(searchResults()).getChildAt(0).performClick();
        return open(ShopRegistrationActivity.class);
    }

    // ---------------------------------------------------------------- shop registration and its fee

    @Test
    public void registerAShopAndItsFeeEndsUnpaid() throws Exception {
        ShopRegistrationActivity form = registerInto东门();
        type(form, R.id.et_mobile_phone, "13900000088");
        // The form toasts that the code was sent; the code itself is then asked from the server
        // with the same mobile, type, registerType and tradeAreaId, and its validCode is what gets
        // typed.
        toastAfter(form, R.id.btn_ok_verification_code, "验证码已发送。");
        String sms = post("api/common/getValidCode.do", "mobile", "13900000088", "type", "1", "registerType", "2", "tradeAreaId", "1")
                .get("validCode").getAsString();
        type(form, R.id.et_verification_code, sms);
        // abcd has exactly four characters, the shortest password the form accepts.
        type(form, R.id.et_user_pass_word_phone_register, "abcd");
        type(form, R.id.et_user_sure_pass_word_phone_register, "abcd");
        click(form, R.id.btn_register_public);
        WXPayEntryActivity pay = open(WXPayEntryActivity.class);
        // A successful registration closes the form and opens the payment screen with the 365.00
        // fee.
        assertTrue(form.isFinishing());
        assertEquals("365.00", text(pay, R.id.tv_show_free_amount));

        // Alipay (the default) and WeChat: neither app nor payment server is here; the screen stays.
        toastAfter(pay, R.id.btn_sure_to_pay, "支付失败");
        payWithWeChatStays(pay);

        // The stand-in still holds the fee owed: logging in leads to the payment again.
        loginForm("13900000088", "abcd");
        assertEquals("365.00", open(WXPayEntryActivity.class).getIntent().getStringExtra("register_money"));
    }

    @Test
    public void registrationChecksAndTheCodeRequestAnswers() {
        ShopRegistrationActivity form = registerInto东门();
        // Each row is mobile, code, password, confirmation and the expected toast, and each fixes
        // the previous fault so only the next check fires; a blank code counts as empty, and " abc
        // " fails on length, so the password is trimmed to three characters first.
        String[][] checks = {
                {"", "", "", "", "电话号码不能为空"}, {"1390000008", "", "", "", "电话号码不是11位"},
                {"13900000088", " ", "", "", "验证码不能为空"}, {"13900000088", "1234", " ", "", "请输入密码"},
                {"13900000088", "1234", " abc ", "", "密码长度不能少于4位"}, {"13900000088", "1234", "abcd", "", "请再次输入密码"},
                {"13900000088", "1234", "abcd", "abce", "两次密码不一样"}};
        for (String[] c : checks) {
            type(form, R.id.et_mobile_phone, c[0]);
            type(form, R.id.et_verification_code, c[1]);
            type(form, R.id.et_user_pass_word_phone_register, c[2]);
            type(form, R.id.et_user_sure_pass_word_phone_register, c[3]);
            toastAfter(form, R.id.btn_register_public, c[4]);
        }
        // The code button has checks of its own, with different wording for an empty number.
        type(form, R.id.et_mobile_phone, "");
        toastAfter(form, R.id.btn_ok_verification_code, "电话号码不为空");
        type(form, R.id.et_mobile_phone, "139");
        toastAfter(form, R.id.btn_ok_verification_code, "电话号码不是11位");

        // A wrong code is refused by the server.
        type(form, R.id.et_mobile_phone, "13900000088");
        toastAfter(form, R.id.btn_ok_verification_code, "验证码已发送。");
        // The password field keeps abcd from the last row and the confirmation now matches it, so
        // only the code is wrong.
        type(form, R.id.et_verification_code, "000000x");
        type(form, R.id.et_user_sure_pass_word_phone_register, "abcd");
        toastAfter(form, R.id.btn_register_public, "验证码错误");

        // A registered account that still owes its information, and one that is complete.
        type(form, R.id.et_mobile_phone, "13800000005");
        // A known account that still owes its information gets a toast and goes to the information
        // screen with registerType 2 and its mobile.
        toastAfter(form, R.id.btn_ok_verification_code, "请完善资料");
        Intent info = started(StoreInformationActivity.class);
        assertEquals(2, info.getIntExtra("registerType", 0));
        assertEquals("13800000005", info.getStringExtra("current_mobile"));
        type(form, R.id.et_mobile_phone, "13800000002");
        // A complete account is sent to login with its mobile and register__succeed 0.
        toastAfter(form, R.id.btn_ok_verification_code, "该账号已注册成功，请登录");
        Intent login = started(LoginActivity.class);
        assertEquals("13800000002", login.getStringExtra("current_mobile"));
        assertEquals(0, login.getIntExtra("register__succeed", -1));
    }

    // ---------------------------------------------------------------- shop information

    @Test
    public void completeTheShopInformation() throws Exception {
        // Account 13800000005 is registered but owes its information, so login leads to the
        // information screen, whose button reads 完成.
        loginForm("13800000005", "123456");
        StoreInformationActivity info = open(StoreInformationActivity.class);
        assertEquals("完成", text(info, R.id.complete_shop_input_info));
        fillStore(info);
        type(info, R.id.et_introduce, "五金工具、水暖配件。");
        click(info, R.id.complete_shop_input_info);
        open(MainActivity.class);
        assertTrue(info.isFinishing());
        // After completion the stored id is 1, the store just saved.
        assertEquals(1L, SharedPreUtil.getLong(app(), "id", -1L));

        // Reads the saved store back with the login's token, so the checks below test what the
        // server now holds and not just the screen.
        JsonObject store = post("admin/api/store/storeInfo.do", "token", SharedPreUtil.getString(app(), "token", ""), "tradeAreaId", "1")
                .getAsJsonObject("store");
        assertEquals("阿明五金", store.get("name").getAsString());
        assertEquals(5, store.get("industryId").getAsInt());
        assertEquals("林阿明|aming@example.com|华强北路100号|五金工具、水暖配件。", store.get("legalPerson").getAsString() + "|"
                + store.get("alipayAccount").getAsString() + "|" + store.get("address").getAsString() + "|" + store.get("introduction").getAsString());
        // JsonElement's toString is used here, so string values would appear in quotes; the match
        // therefore also checks that the three codes are numbers.
        assertEquals("440000 440300 440304", store.get("provinceId") + " " + store.get("cityId") + " " + store.get("countyId"));
        assertTrue(store.get("latitude").getAsDouble() > 0);
        // The message argument shows the actual path if the check fails.
        assertTrue(store.get("businessLicense").getAsString(), store.get("businessLicense").getAsString().startsWith("/upload/store/"));
        assertTrue(store.get("logo").getAsString().startsWith("/upload/store/"));
        // Registered: login now enters the main screen.
        StandIn.login("13800000005", MainActivity.class);
    }

    @Test
    public void informationChecksInOrderAndBack() throws Exception {
        loginForm("13800000005", "123456");
        StoreInformationActivity info = open(StoreInformationActivity.class);
        // Each press with one more field filled shows the next check's toast, proving the checks
        // run in this order.
        toastAfter(info, R.id.complete_shop_input_info, "请输入店名");
        type(info, R.id.shop_name, "阿明五金");
        toastAfter(info, R.id.complete_shop_input_info, "请选择行业");
        click(info, R.id.rl_shop_industry_select);
        idle(250);
        ListView industries = popup().getContentView().findViewById(R.id.lv_address_window);
        until(() -> industries.getAdapter().getCount() == 5);
        // Picks the first industry, position 0 with id 1.
        industries.performItemClick(null, 0, 1);
        toastAfter(info, R.id.complete_shop_input_info, "请输入联系人");
        type(info, R.id.shop_content, "林阿明");
        toastAfter(info, R.id.complete_shop_input_info, "请输入店铺老板支付宝收款账号");
        type(info, R.id.et_register_shop_info_ali_pay_account, "aming@example.com");
        toastAfter(info, R.id.complete_shop_input_info, "请选择省市区");
        click(info, R.id.rl_choose_area_store_info);
        // Confirming without turning the wheels takes their first entries.
        popup().getContentView().findViewById(R.id.btn_dialog_sure_end_area).performClick();
        idle(0);
        assertEquals("广东省广州市越秀区", text(info, R.id.tv_had_choose_area_store_info));
        toastAfter(info, R.id.complete_shop_input_info, "请填写店铺详细地址");
        type(info, R.id.et_address, "中山路1号");
        toastAfter(info, R.id.complete_shop_input_info, "请上传店铺营业执照");
        pick(info, R.id.btn_up_load_business_license, "businessLicenseUrl");
        toastAfter(info, R.id.complete_shop_input_info, "请上传店铺形象照");
        pick(info, R.id.up_load_shop_picture, "logoUrl");
        toastAfter(info, R.id.complete_shop_input_info, "请填写店铺简介");
        // No step of the checks started another screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        ((com.taltanor.common.widgets.CustomerToolbar) info.findViewById(R.id.custom_tool_bar)).getIvBack().performClick();
        Dialog back = ShadowDialog.getLatestDialog();
        assertEquals("确定退出完善注册资料？", text(back, R.id.tv_base_dialog_title));
        back.findViewById(R.id.tv_base_dialog_sure).performClick();
        assertTrue(info.isFinishing());
    }

    // ---------------------------------------------------------------- trade area creation

    @Test
    public void createTheTradeArea() throws Exception {
        // Account 13800000006 is one whose form leads on to the trade area, so its button reads
        // 下一步 rather than 完成.
        loginForm("13800000006", "123456");
        StoreInformationActivity info = open(StoreInformationActivity.class);
        assertEquals("下一步", text(info, R.id.complete_shop_input_info));
        fillStore(info);
        type(info, R.id.et_introduce, "五金工具、水暖配件。");
        click(info, R.id.complete_shop_input_info);
        BusinessCircleInformationActivity circle = open(BusinessCircleInformationActivity.class);
        assertEquals("商圈在街道的", text(circle, R.id.tv_address_in_street_tip));
        toastAfter(circle, R.id.btn_complete_upload_business_info, "请输入商圈名字");
        type(circle, R.id.et_input_business_circle_name, "深圳福田华强北五金商圈");
        toastAfter(circle, R.id.btn_complete_upload_business_info, "请上传商圈标志");
        // The trade-area logo is stored in its own field, tradeArealogoUrl, which pick waits for.
        pick(circle, R.id.btn_up_load_business_logo, "tradeArealogoUrl");
        toastAfter(circle, R.id.btn_complete_upload_business_info, "请输入商圈介绍");
        type(circle, R.id.et_business_introduction, "华强北五金一条街");
        click(circle, R.id.btn_complete_upload_business_info);
        open(MainActivity.class);
        // The stored id is now 3, the new trade area, which the next query asks for.
        long area = SharedPreUtil.getLong(app(), "id", -1L);
        assertEquals(3L, area);

        JsonObject ta = post("admin/api/tradeArea/tradeAreaInfo.do", "token", SharedPreUtil.getString(app(), "token", ""), "tradeAreaId", "3")
                .getAsJsonObject("tradeArea");
        assertEquals("深圳福田华强北五金商圈|华强北五金一条街|林阿明", ta.get("name").getAsString() + "|" + ta.get("introduce").getAsString()
                + "|" + ta.get("linkMan").getAsString());
        assertTrue(ta.get("logo").getAsString().startsWith("/upload/store/"));
        // Its owner now logs in as the leader of that area.
        StandIn.login("13800000006", MainActivity.class);
        // Login records that the owner leads the new trade area.
        assertTrue(SharedPreUtil.getBoolean(app(), "is_leader_in_business_circle", false));
    }

    @Test
    public void manufacturerWording() throws Exception {
        // Account 13800000007 is a manufacturer, so every label and check names the factory
        // instead of the shop.
        loginForm("13800000007", "123456");
        StoreInformationActivity info = open(StoreInformationActivity.class);
        assertEquals("上传厂家营业执照|《厂家注册承诺》|下一步", text(info, R.id.tv_businessLicense_type_tips_register_info) + "|"
                + text(info, R.id.tv_register_info_promise) + "|" + text(info, R.id.complete_shop_input_info));
        toastAfter(info, R.id.complete_shop_input_info, "请输入厂家名称");
        fillStore(info);
        type(info, R.id.et_introduce, "实木家具");
        click(info, R.id.complete_shop_input_info);
        BusinessCircleInformationActivity circle = open(BusinessCircleInformationActivity.class);
        assertEquals("厂家圈资料", text(circle, R.id.tv_title_circle_info));
        assertEquals("注：厂家圈命名方式  例如：", text(circle, R.id.tv_business_circle_register_tip));
        assertEquals("厂家圈在街道的", text(circle, R.id.tv_address_in_street_tip));
        toastAfter(circle, R.id.btn_complete_upload_business_info, "请输入厂家圈名字");
    }

    // ---------------------------------------------------------------- renewal

    /** The renewal (or reminder) dialog, once it shows. */
    private static Dialog renewal() {
        // Waits for a dialog that has the go-pay button, the same for the renewal and the
        // reminder.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_remind_charge_dialog_go_pay) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void renewAnExpiredStoreFromLoginEndsUnpaid() {
        // Account 13800000004 has expired, so login shows a renewal dialog saying it has ended
        // instead of entering.
        loginForm("13800000004", "123456");
        Dialog renew = renewal();
        assertTrue(text(renew, R.id.tv_remind_charge_dialog_desc).contains("已结束"));
        renew.findViewById(R.id.btn_remind_charge_dialog_go_pay).performClick();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class);
        // Renewal from login opens payment with current_pay_class 1; the amount loads later, hence
        // the wait.
        assertEquals(1, pay.getIntent().getIntExtra("current_pay_class", 0));
        until(() -> "¥365.00".equals(text(pay, R.id.tv_amount_store_renew_member)));
        // The one-year package is 365.00 over 365 days, 1.00 a day, with no time given.
        assertEquals("1年|1天1.00元|", text(pay, R.id.tv_time_circle_member_payment) + "|" + text(pay, R.id.tv_day_price_circle_member_payment)
                + "|" + text(pay, R.id.tv_give_time_circle_member_payment));
        // The expiry shown is fifteen days before now, 15 × 86400000 ms, formatted in the default
        // time zone.
        String expired = new SimpleDateFormat("yyyy年MM月dd日").format(new Date(System.currentTimeMillis() - 15 * 86400000L));
        assertEquals("有效期到: " + expired, text(pay, R.id.tv_renew_time_store_member));

        click(pay, R.id.rl_info_choose_store_package);
        // The second row is two years at 2 × 365.00 = 730.00, with three months given.
        tapRow(popup().getContentView().findViewById(R.id.rv_pop_window_choose_store_pay_month), 1);
        assertEquals("2年|(加送3个月)|¥730.00", text(pay, R.id.tv_time_circle_member_payment) + "|"
                + text(pay, R.id.tv_give_time_circle_member_payment) + "|" + text(pay, R.id.tv_amount_store_renew_member));
        toastAfter(pay, R.id.btn_sure_to_pay, "支付失败");
        assertFalse(pay.isFinishing());

        // Still expired: the next login shows the renewal dialog again, and enters nothing.
        ShadowDialog.reset();
        loginForm("13800000004", "123456");
        renewal();
        // The renewal dialog is all that shows; no screen is started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void renewFromTheHomeReminderAndThePersonalCentre() {
        // Account 13800000002 enters the main screen and still gets a renewal reminder there.
        MainActivity main = StandIn.login("13800000002", MainActivity.class);
        renewal().findViewById(R.id.btn_remind_charge_dialog_go_pay).performClick();
        WXPayEntryActivity pay = open(WXPayEntryActivity.class);
        // Renewal from home uses current_pay_class 3, not the 1 used from login.
        assertEquals(3, pay.getIntent().getIntExtra("current_pay_class", 0));
        until(() -> "¥365.00".equals(text(pay, R.id.tv_amount_store_renew_member)));
        payWithWeChatStays(pay);

        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(3).performClick();
        idle(0);
        click(main, R.id.rl_pay_year_charge_personal_centre);
        Intent again = started(WXPayEntryActivity.class);
        assertEquals(3, again.getIntExtra("current_pay_class", 0));
        assertEquals(1L, again.getLongExtra("current_pay_trade_id", 0));
    }
}
