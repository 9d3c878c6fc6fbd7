/*
 * Robolectric tests of the promotion screen, ManagementActivity, reached through a tile on main's
 * management tab, covering shop activities, coupons, coupon redemption and group buys. Screens are
 * opened through Robolectric controllers kept in OPENED and destroyed after each test. H5 detail
 * and edit screens are checked by the URL their WebView loads and the sendInfo script run once the
 * page finishes. A save on such a page is imitated by changing data through StandIn's API and then
 * sending the page's event through the JsBridge, after which the list must reload. await polls
 * until a list has the expected row count and one row shows the expected text.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.http.HttpConsts;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.preferential_management.ManagementActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddCardActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddGroupActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.AddShopActivityActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.AlreadyReleasedActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.DetailsActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.DetailsOKActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ExpiredCouponsActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ExpiredGroupBuyingActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.GroupBuyingActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.OverdueActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.PublishedDetailsActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ReleaseCardActivity;
import com.taltanor.ui.businessCircles.preferential_management.activity.ScanOrCodeActiviy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop activities, coupons, coupon redemption, group-buy offers (ManagementActivity). */
@RunWith(RobolectricTestRunner.class)
public class PromotionJobsTest {
    /**
     * Controllers of every screen opened through open. The list is static and shared across tests,
     * so closeAll clears it after destroying them.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Before
    public void setUp() {
        // Restarts StandIn before each test.
        StandIn.start();
    }

    @After
    public void closeScreens() {
        // Runs after each test, even one that failed.
        closeAll();
    }

    static void closeAll() {
        // Screens register on EventBus until destroyed; destroy them so the next test's events reach only its own.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                // An exception from one destroy is ignored so the remaining screens are still
                // destroyed.
                OPENED.get(i).destroy();
            } catch (RuntimeException ignored) {
            }
        }
        // Clears the list so the next test starts with no recorded screens.
        OPENED.clear();
    }

    // ---------------------------------------------------------------- driving the app

    static <T extends Activity> T open(Class<T> cls) {
        // Builds the activity from the intent StandIn.started returns for cls, and setup moves it
        // to resumed.
        ActivityController<T> c = Robolectric.buildActivity(cls, StandIn.started(cls)).setup();
        // Recorded so closeAll destroys it after the test.
        OPENED.add(c);
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and taps the management tab's grid tile. */
    static void tile(String mobile, int index) {
        // Logs in and moves main's pager to page 1 without animation.
        MainActivity main = StandIn.login(mobile, MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        idle();
        // The tile grid is a RecyclerView, so row scrolls the tile into view before it is clicked.
        row(main.findViewById(R.id.gv), index).performClick();
    }

    /** The row at pos, scrolled into view as a user would. */
    static View row(RecyclerView rv, int pos) {
        // Scrolls and checks again on every poll until the row's view holder is bound.
        until(() -> {
            rv.scrollToPosition(pos);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A view of a screen, dialog or row. */
    static View find(Object in, int id) {
        // Picks the lookup by runtime type; anything that is not an Activity or a Dialog is cast
        // to View.
        return in instanceof Activity ? ((Activity) in).findViewById(id)
                : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
    }

    static void tap(Object in, int id) {
        find(in, id).performClick();
        // Idles so the handlers the click starts run before the caller checks the result.
        idle();
    }

    static void type(Object in, int id, String text) {
        ((TextView) find(in, id)).setText(text);
    }

    static Dialog dialog() {
        // The latest dialog created, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static String text(Object in, int id) {
        return ((TextView) find(in, id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String token() {
        // Reads the login token through the app's own preference helper.
        return SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** Calls the stand-in directly, as the H5 pages or another client would. */
    static JsonObject api(String path, String query) throws IOException {
        // The base URL comes from the taltanor.api.url system property; the token goes first, so
        // query must not begin with '&'.
        return JsonParser.parseString(get(System.getProperty("taltanor.api.url") + path + "?token=" + token() + "&" + query))
                .getAsJsonObject();
    }

    static String get(String url) throws IOException {
        // The stream is closed by try-with-resources even if a read fails.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            // ISO-8859-1 turns each byte into exactly one char.
            return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }

    static WebView webView(View v) {
        // Depth-first search that returns the first WebView found, or null if the tree has none.
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** Opens the H5 screen the app started, lets its page finish loading: {url, script run, screen}. */
    static Object[] page(Class<? extends Activity> cls) {
        // Opens the H5 screen the app has just started.
        Activity a = open(cls);
        WebView w = webView(a.getWindow().getDecorView());
        ShadowWebView s = shadowOf(w);
        // The page's load is finished by hand through the screen's own WebViewClient, so the
        // script it runs at that point is recorded.
        s.getWebViewClient().onPageFinished(w, s.getLastLoadedUrl());
        // Returns the loaded URL, the last script evaluated and the screen, in that order.
        return new Object[]{s.getLastLoadedUrl(), s.getLastEvaluatedJavascript(), a};
    }

    /** What the page's script calls when it has saved. */
    static void bridge(Object[] page, int what) {
        // page[2] is the screen returned by page.
        Activity a = (Activity) page[2];
        ((BaseActivity.JsBridge) shadowOf(webView(a.getWindow().getDecorView())).getJavascriptInterface("Android")).sendEvent(what);
        idle();
        // The screen must finish once the event is handled.
        assertTrue(a.isFinishing());
    }

    static String h5(String name, String rest) {
        // Builds the expected H5 URL; for example h5("addcard", "&type=2&id=3") gives the base,
        // then addcard?&token=, the token, then &type=2&id=3.
        return HttpConsts.WEB_BASE_URL + name + "?&token=" + token() + rest;
    }

    static ManagementActivity promotions(int tab) {
        // Tile 1 opens the promotion screen for the leader account.
        tile("13800000001", 1);
        ManagementActivity m = open(ManagementActivity.class);
        ((TabLayout) m.findViewById(R.id.tl_discounts)).getTabAt(tab).select();
        idle();
        return m;
    }

    /** Load more (an empty page ends paging), then a refresh that starts paging again. */
    static void pageToTheEnd(SmartRefreshLayout srl) {
        TextView footer = null;
        // The ClassicsFooter child of the refresh layout is read as the footer's text view.
        for (int i = 0; i < srl.getChildCount(); i++) if (srl.getChildAt(i) instanceof ClassicsFooter) footer = (TextView) srl.getChildAt(i);
        // An effectively final copy for the lambdas given to until.
        TextView shown = footer;
        // autoLoadmore returns true when it starts loading the next page.
        assertTrue(srl.autoLoadmore());
        until(() -> shown.getText().toString().equals("没有更多数据了"));
        // Once the footer shows no more data, load more can no longer be started.
        assertFalse(srl.autoLoadmore());
        // A refresh reloads the first page and resets the footer text.
        assertTrue(srl.autoRefresh());
        until(() -> shown.getText().toString().equals("上拉加载更多"));
        // Advances the looper one second so the refresh has finished before load more is started
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(srl.autoLoadmore());
    }

    static void await(RecyclerView rv, int rows, int pos, int id, String shown) {
        // Polls until the list has the given number of rows and the row at pos shows the given
        // text in view id.
        until(() -> rv.getAdapter().getItemCount() == rows && text(row(rv, pos), id).equals(shown));
    }

    // ---------------------------------------------------------------- shop activities

    @Test
    public void shopActivitiesPublishTakeDownDeleteAndPage() {
        // Opens the promotion screen on its shop-activity tab.
        ManagementActivity m = promotions(0);
        RecyclerView rv = m.findViewById(R.id.rv_activity);
        // Newest first: 端午粽子预售 (not listed), 老顾客回馈 (listed), 春节年货节 (its end has passed).
        await(rv, 3, 2, R.id.btn_have_published, "已过期");
        assertEquals("端午粽子预售", text(row(rv, 0), R.id.tv_promotion));
        // The first activity is not listed, so its button offers to list it.
        assertEquals("上架", text(row(rv, 0), R.id.btn_have_published));

        // Listing asks for confirmation first.
        tap(row(rv, 0), R.id.btn_have_published);
        tap(dialog(), R.id.tv_release_sure);
        await(rv, 3, 0, R.id.btn_have_published, "上架中");

        // Taking down a listed activity also asks for confirmation.
        tap(row(rv, 1), R.id.btn_un_release_shop_activity_item);
        assertEquals("活动进行中，是否下架活动？", text(dialog(), R.id.tv_activity_remove));
        tap(dialog(), R.id.tv_release_sure);
        await(rv, 3, 1, R.id.btn_have_published, "上架");

        // Deleting the expired activity leaves two rows.
        tap(row(rv, 2), R.id.btn_delete_shop_activity_item);
        tap(dialog(), R.id.tv_activity_sure);
        await(rv, 2, 1, R.id.tv_promotion, "老顾客回馈：满100减20");

        // Page 2 is empty: paging ends until a refresh starts again from page 1.
        pageToTheEnd(m.findViewById(R.id.srl_trade_area_activities));
        // Paging and refreshing do not change the two rows.
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    @Test
    public void shopActivityPagesOpenWithTheirIdsAndTheBridgeReloads() throws IOException {
        ManagementActivity m = promotions(0);
        RecyclerView rv = m.findViewById(R.id.rv_activity);
        // Waits for the list before opening each row's page.
        await(rv, 3, 0, R.id.btn_have_published, "上架");

        row(rv, 0).performClick();
        Object[] p = page(DetailsActivity.class);
        // A row's page uses type=2, the activity id and taid=1, the trade area.
        assertEquals(h5("addactivity", "&type=2&id=2&taid=1"), p[0]);
        // The finished page gets the token, type, id and area through sendInfo.
        assertEquals("sendInfo('" + token() + "','2','2','1')", p[1]);
        row(rv, 1).performClick();
        // The listed activity's row opens a different screen but the same URL pattern.
        assertEquals(h5("addactivity", "&type=2&id=1&taid=1"), page(DetailsOKActivity.class)[0]);
        row(rv, 2).performClick();
        assertEquals(h5("addactivity", "&type=2&id=3&taid=1"), page(OverdueActivity.class)[0]);

        tap(m, R.id.btn_add_activity);
        p = page(AddShopActivityActivity.class);
        // A new activity uses type=1 and an empty id.
        assertEquals(h5("addactivity", "&type=1&id=&taid=1"), p[0]);
        // With no id, the script passes the text null.
        assertEquals("sendInfo('" + token() + "','1','null','1')", p[1]);
        // The page saves (here: lists activity 2) and tells the app, which reloads the list.
        assertEquals(0, api("admin/api/activity/issueActivity.do", "activityId=2").get("code").getAsInt());
        // Event 10065 is what the activity page sends after saving.
        bridge(p, 10065);
        // The reloaded list shows activity 2 as listed.
        await(rv, 3, 0, R.id.btn_have_published, "上架中");
    }

    // ---------------------------------------------------------------- coupons

    @Test
    public void couponsPublishWithQuantityTakeDownAndDelete() {
        // Opens the promotion screen on its coupon tab.
        ManagementActivity m = promotions(1);
        RecyclerView rv = m.findViewById(R.id.rv_card);
        // Newest first: 春节兑换券 (expired), 牛肉干8折券 (not listed), 满50减10代金券 (listed).
        await(rv, 3, 0, R.id.btn_card_issue, "已过期");
        assertEquals("上架", text(row(rv, 1), R.id.btn_card_issue));
        // The listed coupon shows its claimed count with a leading space.
        assertEquals(" 领取量：38", text(row(rv, 2), R.id.tv_shop_card_issue_num_item));

        tap(row(rv, 1), R.id.btn_card_issue);
        Dialog quantity = dialog();
        // Confirming with no quantity is refused and the dialog stays open.
        tap(quantity, R.id.tv_card_sure);
        assertEquals("请填写大于0的发布数量", toast());
        assertTrue(quantity.isShowing());
        type(quantity, R.id.et_card_number, "5");
        // With a quantity of 5 the coupon is listed and the dialog closes.
        tap(quantity, R.id.tv_card_sure);
        await(rv, 3, 1, R.id.btn_card_issue, "上架中");
        // The total shown comes from the quantity typed when listing.
        assertEquals("卡券总数：5", text(row(rv, 1), R.id.tv_shop_card_total_num_item));
        assertFalse(quantity.isShowing());

        // Taking down the listed coupon asks for confirmation.
        tap(row(rv, 2), R.id.btn_un_release_shop_card_item);
        assertEquals("卡券进行中，是否下架卡券？", text(dialog(), R.id.tv_all_remove));
        tap(dialog(), R.id.tv_card_remove_sure);
        await(rv, 3, 2, R.id.btn_card_issue, "上架");

        // Deleting the expired coupon leaves two rows, the unlisted one first.
        tap(row(rv, 0), R.id.btn_card_remove);
        tap(dialog(), R.id.tv_card_remove_sure);
        await(rv, 2, 0, R.id.tv_cardcontent, "牛肉干8折券");
    }

    @Test
    public void couponPagesOpenByStatusAndTheBridgeReloads() throws IOException {
        ManagementActivity m = promotions(1);
        RecyclerView rv = m.findViewById(R.id.rv_card);
        await(rv, 3, 0, R.id.btn_card_issue, "已过期");

        // Each coupon row opens the screen that matches its status.
        row(rv, 0).performClick();
        Object[] p = page(ExpiredCouponsActivity.class);
        assertEquals(h5("addcard", "&type=2&id=3"), p[0]);
        // Coupon pages get only the token, type and id, with no trade area.
        assertEquals("sendInfo('" + token() + "','2','3')", p[1]);
        row(rv, 1).performClick();
        assertEquals(h5("addcard", "&type=2&id=2"), page(ReleaseCardActivity.class)[0]);
        row(rv, 2).performClick();
        // The listed coupon opens its page with type=3 instead of 2.
        assertEquals(h5("addcard", "&type=3&id=1"), page(AlreadyReleasedActivity.class)[0]);

        tap(m, R.id.add_card);
        p = page(AddCardActivity.class);
        // A new coupon uses type=1 and an empty id.
        assertEquals(h5("addcard", "&type=1&id="), p[0]);
        // Deletes coupon 2 through StandIn as the page would.
        assertEquals(0, api("admin/api/coupon/deleteCoupon.do", "couponId=2").get("code").getAsInt());
        // Event 100057 is the coupon page's save signal.
        bridge(p, 100057);
        // After the reload two coupons remain and the first one is now row 1.
        await(rv, 2, 1, R.id.tv_cardcontent, "满50减10代金券");
    }

    // ---------------------------------------------------------------- coupon redemption

    @Test
    public void redeemCouponCodeTypedInTheDialogOrOnTheScanScreen() {
        ManagementActivity m = promotions(1);
        RecyclerView rv = m.findViewById(R.id.rv_card);
        // Coupon 1, row 2, starts with 20 redemptions.
        await(rv, 3, 2, R.id.tv_shop_card_used_num_item, "已使用：20");

        tap(m, R.id.remove_card);
        Dialog redeem = dialog();
        // An empty code is refused before any request.
        tap(redeem, R.id.btn_sure_card);
        assertEquals("请输入要核销的卡号", toast());
        // Spaces around the code do not stop it being accepted.
        type(redeem, R.id.tv_card_number, " 100001 ");
        tap(redeem, R.id.btn_sure_card);
        until(() -> "销卡成功".equals(toast()));
        // The same code a second time is refused because it is already redeemed.
        tap(redeem, R.id.btn_sure_card);
        until(() -> "该券码已核销".equals(toast()));
        // An unknown code is refused as invalid.
        type(redeem, R.id.tv_card_number, "400001");
        tap(redeem, R.id.btn_sure_card);
        until(() -> "无效的券码".equals(toast()));

        // Scan opens the scan screen; no camera here, so the code is typed there.
        tap(redeem, R.id.btn_card_scan);
        // Takes the scan screen that the scan button starts.
        ScanOrCodeActiviy scan = open(ScanOrCodeActiviy.class);
        tap(scan, R.id.btn_redeem_coupon_code);
        assertEquals("请输入要核销的卡号", toast());
        type(scan, R.id.et_coupon_code, "100002");
        tap(scan, R.id.btn_redeem_coupon_code);
        // The scan screen shows its result in a text view instead of a toast.
        until(() -> text(scan, R.id.tv_redeem_coupon_result).equals("销卡成功"));
        tap(scan, R.id.btn_redeem_coupon_code);
        until(() -> text(scan, R.id.tv_redeem_coupon_result).equals("销卡失败：该券码已核销"));

        // The stand-in counted both redemptions of coupon 1.
        ((SmartRefreshLayout) m.findViewById(R.id.srl_shop_cards)).autoRefresh();
        // Two successful redemptions raise coupon 1 from 20 to 22.
        await(rv, 3, 2, R.id.tv_shop_card_used_num_item, "已使用：22");
    }

    // ---------------------------------------------------------------- group buys

    @Test
    public void groupBuysPublishTakeDownDeleteAndPages() throws IOException {
        // Opens the promotion screen on its group-buy tab.
        ManagementActivity m = promotions(2);
        RecyclerView rv = m.findViewById(R.id.rv_buying);
        // Newest first: 瓜子十人团 (expired), 中秋糕点团购 (not listed), 牛肉干三人团 (listed).
        await(rv, 3, 0, R.id.btn_buying_issue, "已过期");
        assertEquals("上架", text(row(rv, 1), R.id.btn_buying_issue));

        row(rv, 0).performClick();
        // Like coupons, group buys use type=2 for the expired and unlisted ones and type=3 for the
        // listed one, but they also carry taid=1.
        assertEquals(h5("addbulk", "&type=2&id=3&taid=1"), page(ExpiredGroupBuyingActivity.class)[0]);
        row(rv, 1).performClick();
        Object[] p = page(GroupBuyingActivity.class);
        assertEquals(h5("addbulk", "&type=2&id=2&taid=1"), p[0]);
        assertEquals("sendInfo('" + token() + "','2','2','1')", p[1]);
        row(rv, 2).performClick();
        assertEquals(h5("addbulk", "&type=3&id=1&taid=1"), page(PublishedDetailsActivity.class)[0]);

        // Listing asks for confirmation, then a success toast follows.
        tap(row(rv, 1), R.id.btn_buying_issue);
        tap(dialog(), R.id.tv_buying_sure);
        until(() -> "团购发布成功".equals(toast()));
        await(rv, 3, 1, R.id.btn_buying_issue, "上架中");

        // Taking down the listed group buy asks for confirmation.
        tap(row(rv, 2), R.id.btn_buying_un_release);
        assertEquals("团购进行中，是否下架该团购？", text(dialog(), R.id.tv_activity_remove));
        tap(dialog(), R.id.tv_release_sure);
        await(rv, 3, 2, R.id.btn_buying_issue, "上架");

        // Deleting the expired group buy leaves two rows.
        tap(row(rv, 0), R.id.btn_buying_remove);
        tap(dialog(), R.id.tv_buyingremove_sure);
        await(rv, 2, 0, R.id.tv_buying_name, "中秋糕点团购");

        tap(m, R.id.btn_add_group);
        p = page(AddGroupActivity.class);
        // A new group buy uses type=1 and an empty id.
        assertEquals(h5("addbulk", "&type=1&id=&taid=1"), p[0]);
        assertEquals("sendInfo('" + token() + "','1','null','1')", p[1]);
        // Deletes group buy 2 through StandIn as the page would.
        assertEquals(0, api("admin/api/groupBuy/deleteGroupBuy.do", "groupBuyId=2").get("code").getAsInt());
        // Event 100058 is the group-buy page's save signal.
        bridge(p, 100058);
        // After the reload only group buy 1 remains.
        await(rv, 1, 0, R.id.tv_buying_name, "牛肉干三人团");
    }
}
