/*
 * Drives the advert screens end to end against the StandIn backend, logged in as a seeded leader
 * account. Each test first calls adverts(), which opens the advert list and waits until the three
 * seeded adverts show. Taps, dialogs and toasts go through helpers shared from PromotionJobsTest.
 * Results are checked on screen and, through stored(), in what the backend holds. setUp resets the
 * backend before each test, and closeScreens closes the screens opened after it. In the fee test,
 * neither payment SDK reaches an app or server, so the advert stays unpaid.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.model.bean.UpdateAdvertInfo;
import com.taltanor.ui.businessCircles.advertising_application.activity.AddNewAdvertActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.AdvertOrderActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.AdvertisingApplicationsActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.ChooseAdvertShopActivityActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.ChooseAdvertSkipCommodityActivity;
import com.taltanor.wxapi.WXPayEntryActivity;
import com.cncoderx.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.List;
import java.util.stream.Collectors;

import static com.taltanor.StandIn.until;
import static com.taltanor.jobs.PromotionJobsTest.api;
import static com.taltanor.jobs.PromotionJobsTest.dialog;
import static com.taltanor.jobs.PromotionJobsTest.find;
import static com.taltanor.jobs.PromotionJobsTest.get;
import static com.taltanor.jobs.PromotionJobsTest.idle;
import static com.taltanor.jobs.PromotionJobsTest.open;
import static com.taltanor.jobs.PromotionJobsTest.pageToTheEnd;
import static com.taltanor.jobs.PromotionJobsTest.row;
import static com.taltanor.jobs.PromotionJobsTest.tap;
import static com.taltanor.jobs.PromotionJobsTest.text;
import static com.taltanor.jobs.PromotionJobsTest.tile;
import static com.taltanor.jobs.PromotionJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Advert applications, applying for or editing one, and paying its fee (which ends unpaid here). */
@RunWith(RobolectricTestRunner.class)
public class AdvertJobsTest {
    /**
     * Base64 image bytes, decoded and written to a file that is returned as the picker result. The
     * same decoded bytes are later compared with what the backend serves at the uploaded path.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void closeScreens() {
        PromotionJobsTest.closeAll();
    }

    /** The leader's grid has 广告申请 at index 9. */
    private static AdvertisingApplicationsActivity adverts(RecyclerView[] rv) {
        // tile is given the account to log in with and the grid index to tap.
        tile("13800000001", 9);
        AdvertisingApplicationsActivity list = open(AdvertisingApplicationsActivity.class);
        rv[0] = list.findViewById(R.id.rv_advert_list_advert_applications);
        // Newest first: advert 3 (rejected), 2 (running), 1 (to pay).
        until(() -> rv[0].getAdapter().getItemCount() == 3 && text(row(rv[0], 2), R.id.btn_advert_status_item).equals("去支付"));
        return list;
    }

    private static JsonArray stored() throws IOException {
        // Reads the backend's stored advert list for trade area 1 directly, so assertions see
        // stored state rather than the screen.
        return api("admin/api/advertApply/getAdvertList.do", "tradeAreaId=1").getAsJsonArray("data");
    }

    private static void submit(Activity add, String expected) {
        // Validation failures surface as toasts. Waiting for a given text shows which check
        // stopped the submit.
        tap(add, R.id.btn_sure_add_new_advert);
        until(() -> expected.equals(toast()));
    }

    /** Opens a date dialog, turns its wheels (year, then month and day when given) and confirms. */
    private static void date(Activity add, int field, int sure, int year, Integer month, int... day) {
        tap(add, field);
        // The dialog opened by the tap; the wheels are looked up inside it.
        Dialog d = dialog();
        ((WheelView) d.findViewById(R.id.wv_year)).setCurrentIndex(year);
        // A null month or an empty day array leaves that wheel at its current index.
        if (month != null) ((WheelView) d.findViewById(R.id.wv_month)).setCurrentIndex(month);
        if (day.length > 0) ((WheelView) d.findViewById(R.id.wv_day)).setCurrentIndex(day[0]);
        tap(d, sure);
    }

    // ---------------------------------------------------------------- advert list

    @Test
    public void advertListDeleteAndPage() throws IOException {
        RecyclerView[] rv = new RecyclerView[1];
        AdvertisingApplicationsActivity list = adverts(rv);
        // Rows are newest first: row 0 is rejected and has a delete button, row 1 is running and
        // hides it, and row 2 shows its fee.
        assertEquals("审核失败", text(row(rv[0], 0), R.id.btn_advert_status_item));
        assertEquals(View.GONE, find(row(rv[0], 1), R.id.btn_delete_advert_item).getVisibility());
        assertEquals("¥70.00", text(row(rv[0], 2), R.id.tv_advert_pay_amount_item));

        tap(row(rv[0], 0), R.id.btn_delete_advert_item);
        assertEquals("确定删除该广告？", text(dialog(), R.id.tv_base_dialog_title));
        // Confirming sends the delete. The list drops to 2 rows with the running advert now on
        // top, and the backend holds 2 as well.
        tap(dialog(), R.id.tv_base_dialog_sure);
        until(() -> "删除成功".equals(toast()));
        assertEquals(2, rv[0].getAdapter().getItemCount());
        assertEquals("活动中", text(row(rv[0], 0), R.id.btn_advert_status_item));
        assertEquals(2, stored().size());

        // Paging past the end must neither add nor drop rows, so the count stays 2.
        pageToTheEnd(list.findViewById(R.id.srl_advert_list_advert_applications));
        assertEquals(2, rv[0].getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- applying for or editing an advert

    @Test
    public void applyForAdvertThroughEachCheckToItsOrder() throws IOException {
        RecyclerView[] rv = new RecyclerView[1];
        AdvertisingApplicationsActivity list = adverts(rv);
        // The log is cleared here, so the final check counts only the trade-area replies this add
        // screen logs.
        ShadowLog.clear();
        tap(list, R.id.rl_add_new_advert_advert_applications);
        AddNewAdvertActivity add = open(AddNewAdvertActivity.class);
        until(() -> text(add, R.id.tv_trade_area_desc__name_for_choose_home_page_advert_type).equals("东门步行街商圈"));
        assertEquals("首页广告", text(add, R.id.tv_advert_type_name_add_advert));

        // Submitting with nothing chosen stops at the first check, the start time.
        submit(add, "请选择开始时间");
        LocalDate today = LocalDate.now();
        // Wheel indexes 0,0,0 give 1 January of this year. That is before today except on 1
        // January itself, so the past-date check runs only when it can fail.
        if (today.getDayOfYear() > 1) {
            date(add, R.id.tv_show_choose_advert_begin_time, R.id.btn_dialog_sure, 0, 0, 0);
            submit(add, "开始时间不能少于今天");
        }
        // A February's day wheel ends on its own last day, whatever day of the month today is.
        date(add, R.id.tv_show_choose_advert_begin_time, R.id.btn_dialog_sure, 1, 1, 30);
        // Year index 1 is next year and month index 1 is February. The expected day comes from
        // YearMonth, so both 28 and 29 pass.
        assertEquals((today.getYear() + 1) + "-2-" + YearMonth.of(today.getYear() + 1, 2).lengthOfMonth(), text(add, R.id.tv_show_choose_advert_begin_time));
        date(add, R.id.tv_show_choose_advert_begin_time, R.id.btn_dialog_sure, 1, 0);
        // With no day given, the day reads 01. The month has no leading zero but the day does.
        assertEquals((today.getYear() + 1) + "-1-01", text(add, R.id.tv_show_choose_advert_begin_time));
        submit(add, "请选择结束时间");
        // An end in February of this year falls before the start chosen next year, which trips the
        // order check.
        date(add, R.id.tv_end_choose_advert_begin_time, R.id.btn_dialog_sure_end_date, 0, 1, 30);
        assertEquals(today.getYear() + "-2-" + YearMonth.of(today.getYear(), 2).lengthOfMonth(), text(add, R.id.tv_end_choose_advert_begin_time));
        submit(add, "结束时间不能少于开始时间");
        // Only the year wheel moves (index 2), and the month and day keep their earlier settings.
        // The day count below takes the end as 1 February two years on.
        date(add, R.id.tv_end_choose_advert_begin_time, R.id.btn_dialog_sure_end_date, 2, null);

        // Choosing goods as the jump target makes a chosen item required.
        tap(add, R.id.checkbox_choose_advert_skip_for_commodity);
        submit(add, "请选择跳转商品");
        tap(add, R.id.rl_commodity_desc_for_choose_home_page_advert_type);
        ChooseAdvertSkipCommodityActivity goods = open(ChooseAdvertSkipCommodityActivity.class);
        RecyclerView goodsRv = goods.findViewById(R.id.rv_choose_advert_commodity);
        until(() -> goodsRv.getAdapter().getItemCount() == 2);
        // This clicks the second of the two goods rows, whose name then shows on the form.
        row(goodsRv, 1).performClick();
        tap(goods, R.id.btn_sure_choose_commodity_choose_advert_commodity);
        assertEquals("五香瓜子", text(add, R.id.tv_commodity_desc_for_choose_home_page_advert_type));

        submit(add, "请添加广告图片");
        // The image is written to the app cache, and its file: Uri is handed back as the picker's
        // data.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "advert.png");
        Files.write(image.toPath(), Base64.decode(PNG, Base64.DEFAULT));
        tap(add, R.id.iv_add_new_advert);
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Drains the picker start from the application's queue, so the later started() call sees
        // only the screen opened next.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // Receiving the image starts an upload behind a progress dialog. The dialog closing marks
        // the upload's end.
        Dialog uploading = dialog();
        until(() -> !uploading.isShowing());

        tap(add, R.id.btn_sure_add_new_advert);
        // With every check passed, this tap sends the advert and opens its order screen.
        AdvertOrderActivity order = open(AdvertOrderActivity.class);
        assertEquals("添加广告成功", toast());
        // The count includes both ends. For example, 2025-01-01 to 2026-02-01 is 396 days apart,
        // plus 1 gives 397 days.
        long days = LocalDate.of(today.getYear() + 2, 2, 1).toEpochDay()
                - LocalDate.of(today.getYear() + 1, 1, 1).toEpochDay() + 1;
        assertEquals(days + "天", text(order, R.id.tv_choose_days_advert_order));
        assertEquals("首页广告", text(order, R.id.tv_advert_type_advert_order));
        assertEquals("商品", text(order, R.id.tv_advert_skip_type_advert_order));
        assertEquals("¥10.00", text(order, R.id.tv_advert_price_advert_order));
        // The amount is days times the ¥10.00 daily price. For 397 days that is ¥3970.00.
        assertEquals("¥" + days * 10 + ".00", text(order, R.id.tv_advert_amount_advert_order));

        // The stand-in holds it, unpaid, with the uploaded image; the list has reloaded.
        JsonObject advert = stored().get(0).getAsJsonObject();
        assertEquals(5, advert.get("id").getAsInt());
        // Status 1 is the unpaid state the list shows as 去支付.
        assertEquals(1, advert.get("status").getAsInt());
        assertEquals(2, advert.get("targetId").getAsInt());
        String img = advert.get("img").getAsString();
        assertTrue(img, img.startsWith("/upload/product/"));
        // The image path is relative to the server root, so the API suffix is stripped to get the
        // host. The served body, read as ISO-8859-1 text, must match the decoded bytes one for
        // one.
        String host = System.getProperty("taltanor.api.url").replace("/exotic-admin/", "");
        assertEquals(new String(Base64.decode(PNG, Base64.DEFAULT), StandardCharsets.ISO_8859_1), get(host + img));
        // The list screen behind reloads to four rows, with the new unpaid advert on top.
        until(() -> rv[0].getAdapter().getItemCount() == 4);
        assertEquals("去支付", text(row(rv[0], 0), R.id.btn_advert_status_item));

        tap(order, R.id.btn_to_pay_advert_order);
        Intent pay = StandIn.started(WXPayEntryActivity.class);
        // Both extras must carry 5, the new advert's stored id.
        assertEquals(5, pay.getIntExtra("current_pay_class", 0));
        assertEquals(5, ((UpdateAdvertInfo) pay.getParcelableExtra("update_advert_info")).getId());

        // Both of the screen's trade-area requests asked for the current area (not area 0).
        List<String> replies = ShadowLog.getLogsForTag("dianbaobao").stream().map(l -> l.msg)
                .filter(m -> m.contains("\"tradeArea\":{") || m.contains("记录不存在")).collect(Collectors.toList());
        // Replies logged under the "dianbaobao" tag are kept if they hold a tradeArea object or
        // the 记录不存在 error. Exactly two must appear, and each must name the current area.
        assertEquals(2, replies.size());
        for (String r : replies) assertTrue(r, r.contains("东门步行街商圈"));
    }

    @Test
    public void areaAdvertTypeTakesANewAdvertOffTheTradeAreaTarget() {
        RecyclerView[] rv = new RecyclerView[1];
        AdvertisingApplicationsActivity list = adverts(rv);
        tap(list, R.id.rl_add_new_advert_advert_applications);
        AddNewAdvertActivity add = open(AddNewAdvertActivity.class);
        until(() -> text(add, R.id.tv_trade_area_desc__name_for_choose_home_page_advert_type).equals("东门步行街商圈"));
        // Start 1 January next year and end two years on, so only the jump-target check can fail.
        date(add, R.id.tv_show_choose_advert_begin_time, R.id.btn_dialog_sure, 1, 0, 0);
        date(add, R.id.tv_end_choose_advert_begin_time, R.id.btn_dialog_sure_end_date, 2, null);
        tap(add, R.id.rl_choose_advert_type_add_advert);
        until(() -> dialog().findViewById(R.id.lv_choose_advert_type_in_dialog) != null);
        ((ListView) dialog().findViewById(R.id.lv_choose_advert_type_in_dialog)).performItemClick(null, 1, 1);
        // Lets the type change run on the main looper before submitting.
        idle();
        // 商圈广告 cannot jump to the trade area, so the goods target takes over and must be chosen.
        submit(add, "请选择跳转商品");
    }

    @Test
    public void editPendingAdvertToAreaAdvertForActivityAndRefuseOthers() throws IOException {
        RecyclerView[] rv = new RecyclerView[1];
        adverts(rv);
        // Row 2, the unpaid advert, opens for editing with its stored goods target.
        row(rv[0], 2).performClick();
        AddNewAdvertActivity edit = open(AddNewAdvertActivity.class);
        until(() -> text(edit, R.id.tv_commodity_desc_for_choose_home_page_advert_type).equals("手工牛肉干"));

        // 商圈广告 cannot jump to the trade area: that choice goes.
        tap(edit, R.id.rl_choose_advert_type_add_advert);
        until(() -> dialog().findViewById(R.id.lv_choose_advert_type_in_dialog) != null);
        ListView types = dialog().findViewById(R.id.lv_choose_advert_type_in_dialog);
        types.performItemClick(null, 1, 1);
        idle();
        assertEquals("商圈广告", text(edit, R.id.tv_advert_type_name_add_advert));
        // Under this type, the trade-area target checkbox is hidden.
        assertEquals(View.GONE, find(edit, R.id.checkbox_choose_advert_skip_for_trade_area).getVisibility());

        tap(edit, R.id.checkbox_choose_advert_skip_for_shop_activity);
        tap(edit, R.id.rl_activity_desc_for_choose_home_page_advert_type);
        ChooseAdvertShopActivityActivity acts = open(ChooseAdvertShopActivityActivity.class);
        RecyclerView actsRv = acts.findViewById(R.id.rv_choose_advert__shop_activity);
        until(() -> actsRv.getAdapter().getItemCount() == 3);
        // This clicks the second of the three shop activities.
        row(actsRv, 1).performClick();
        tap(acts, R.id.btn_sure_choose_shop_activity_choose_advert_shop_activity);
        assertEquals("老顾客回馈：满100减20", text(edit, R.id.tv_activity_name_desc_for_choose_home_page_advert_type));

        tap(edit, R.id.btn_sure_add_new_advert);
        AdvertOrderActivity order = open(AdvertOrderActivity.class);
        assertEquals("更新广告成功", toast());
        // The stored period stays 7 days. Under 商圈广告 the amount is ¥35.00, that is 7 × ¥5.00.
        assertEquals("7天", text(order, R.id.tv_choose_days_advert_order));
        assertEquals("商圈广告", text(order, R.id.tv_advert_type_advert_order));
        assertEquals("店铺活动", text(order, R.id.tv_advert_skip_type_advert_order));
        assertEquals("¥35.00", text(order, R.id.tv_advert_amount_advert_order));
        // Index 2 of the stored list is the oldest, advert 1. It now records target type 3 with
        // the chosen activity's id.
        JsonObject stored = stored().get(2).getAsJsonObject();
        assertEquals(1, stored.get("id").getAsInt());
        assertEquals(3, stored.get("targetType").getAsInt());
        assertEquals(1, stored.get("targetId").getAsInt());

        // A running advert opens read-only and is not sent.
        row(rv[0], 1).performClick();
        AddNewAdvertActivity running = open(AddNewAdvertActivity.class);
        // Row 1, the running advert, opens with its image button disabled, and submitting only
        // shows the refusal toast.
        assertFalse(find(running, R.id.iv_add_new_advert).isEnabled());
        submit(running, "该状态下广告不能编辑");
    }

    // ---------------------------------------------------------------- advert fee

    @Test
    public void advertFeeThroughAlipayAndWeChatEndsUnpaid() throws IOException {
        RecyclerView[] rv = new RecyclerView[1];
        AdvertisingApplicationsActivity list = adverts(rv);
        // The status button on the unpaid row opens the pay screen for that advert directly.
        tap(row(rv[0], 2), R.id.btn_advert_status_item);
        WXPayEntryActivity pay = open(WXPayEntryActivity.class);
        assertEquals("7天", text(pay, R.id.tv_choose_days_advert_order));
        assertEquals("商品", text(pay, R.id.tv_advert_skip_type_advert_order));
        assertEquals("¥70.00", text(pay, R.id.tv_advert_amount_advert_order));

        // Alipay (the default): the real SDK finds neither app nor server and reports failure.
        tap(pay, R.id.btn_sure_to_pay);
        // The failure toast shows the Alipay call came back without paying.
        until(() -> "支付失败".equals(toast()));
        // WeChat: the real SDK has no WeChat app to hand the request to, so nothing comes back.
        tap(pay, R.id.ll_choose_pay_wei_xin_pay);
        assertTrue(find(pay, R.id.iv_wei_xin_pay_state).isSelected());
        tap(pay, R.id.btn_sure_to_pay);
        // A progress dialog covers the WeChat request. Its closing ends the wait, and the idle
        // runs whatever it posted.
        Dialog paying = dialog();
        until(() -> !paying.isShowing());
        idle();

        // Neither payment succeeded: the pay screen stays open, no screen starts, the stored
        // status is still 1, and the list row still reads 去支付.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, stored().get(2).getAsJsonObject().get("status").getAsInt());
        assertFalse(list.isFinishing());
        assertEquals("去支付", text(row(rv[0], 2), R.id.btn_advert_status_item));
    }
}
