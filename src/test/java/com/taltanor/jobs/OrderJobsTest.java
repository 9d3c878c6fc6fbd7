/*
 * Robolectric tests drive a trade-area leader's order and group-buy order screens and check what
 * they show against the rows of stubs/server/seed.json. Each test logs in as LEADER and taps a
 * tile of the main screen's grid. It then switches state tabs with select and polls with expect
 * until the on-screen texts equal lists built by orders, which filters the seed to one store and
 * area and sorts it newest first. Actions go through a row's button and the latest dialog it
 * opens. Results are read back from the rows, from toasts, from WebView shadows, or by a direct
 * HTTP GET to the backend.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.group_order_management.GroupOrdersActivity;
import com.taltanor.ui.businessCircles.group_order_management.activity.AllGroupBuyingDetailsActivity;
import com.taltanor.ui.businessCircles.group_order_management.activity.ForGroupActivity;
import com.taltanor.ui.businessCircles.group_order_management.activity.HaveGroupActivity;
import com.taltanor.ui.businessCircles.oder_management.OrderManagementActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.BehalfOfActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.CancellationOfOrderActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.OrderdDetailsActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.PendingPaymentActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.PendingShipmentActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.ReceivedGoodsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.taltanor.StandIn.click;
import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static com.taltanor.StandIn.type;
import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and group-buy orders, from the management grid of a trade-area leader. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class OrderJobsTest {
    /**
     * The phone-number login that every test passes to StandIn.login.
     */
    static final String LEADER = "13800000001";
    /**
     * orders keeps only seed rows with these storeId and tradeAreaId values, so expected lists
     * match the screens only if the logged-in leader's lists cover the same store and area.
     */
    static final long STORE = 1, AREA = 1;

    @Before
    public void setUp() {
        // Runs before every test; the tests read expected states straight from the seed file, so
        // each one assumes the orders start in their seeded states.
        StandIn.start();
    }

    // ------------------------------------------------------------------ orders

    @Test
    public void ordersByStateSearchAndDetail() {
        // Grid position 2 opens order management.
        OrderManagementActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 2, OrderManagementActivity.class);
        // The arrays are indexed by tab: the list shown on tab i, the row view holding its order
        // number, and the detail screen a tap on its first item starts.
        int[] lists = {R.id.rv_allorder, R.id.rv_wait_payment_order_lst, R.id.rv_oder_list_over_fragment, R.id.rv_waitfor, R.id.rv_cancel, R.id.rv_received};
        int[] numbers = {R.id.tv_all_order_number, R.id.tv_unpai_number, R.id.tv_overhang_number, R.id.tv_wait_number, R.id.tv_cancel_number, R.id.tv_received_number};
        List<Class<? extends Activity>> details = Arrays.asList(OrderdDetailsActivity.class, PendingPaymentActivity.class,
                BehalfOfActivity.class, PendingShipmentActivity.class, CancellationOfOrderActivity.class, ReceivedGoodsActivity.class);
        // The tab index doubles as the orderStatus filter, with tab 0 taking every status. For
        // example, tab 3 expects only status-3 orders in rv_waitfor and a tap there starts
        // PendingShipmentActivity.
        for (int tab = 0; tab < 6; tab++) {
            select(screen, R.id.tl_order, tab);
            RecyclerView list = screen.findViewById(lists[tab]);
            // Copied into locals so the lambdas below can capture them.
            int status = tab, number = numbers[tab];
            List<JsonObject> orders = orders("orders", o -> status == 0 || num(o, "orderStatus") == status);
            // expect retries until the list has loaded the same order numbers, in the same
            // newest-first order.
            expect(sns(orders), () -> texts(list, number));
            // A tap on the first line item opens the detail screen of that state.
            firstChild(nested(list.getChildAt(0))).performClick();
            // The first row is the newest order of that state, so its orderId is what the started
            // detail must carry.
            Intent detail = started(details.get(tab));
            // Tab 0's detail reads the extra "orderId"; the five state-tab details read "id".
            assertEquals(String.valueOf(num(orders.get(0), "orderId")), detail.getStringExtra(tab == 0 ? "orderId" : "id"));
        }

        select(screen, R.id.tl_order, 0);
        RecyclerView all = screen.findViewById(R.id.rv_allorder);
        // A full order number narrows the 全部 list to the single matching row.
        type(screen, R.id.lookup, "DD20240003");
        click(screen, R.id.iv_look_up__order_by_number);
        expect(Arrays.asList("单号 :DD20240003"), () -> texts(all, R.id.tv_all_order_number));
        // A blank search brings back every order of the store.
        type(screen, R.id.lookup, " ");
        click(screen, R.id.iv_look_up__order_by_number);
        expect(sns(orders("orders", o -> true)), () -> texts(all, R.id.tv_all_order_number));

        firstChild(nested(all.getChildAt(0))).performClick();
        OrderdDetailsActivity detail = open(OrderdDetailsActivity.class);
        // The H5 page is expected to get the token the app saved under "token" in its shared
        // preferences.
        String token = SharedPreUtil.getString(detail, "token", "");
        long id = num(orders("orders", o -> true).get(0), "orderId");
        // The URL must end with the detail path, and after loading the page receives the same
        // token and id through sendInfo.
        h5(detail, "orderdetail?&token=" + token + "&id=" + id, "sendInfo('" + token + "','" + id + "')");
    }

    // ------------------------------------------------------------------ order actions

    @Test
    public void cancelShipAndConfirmFromAllOrders() {
        OrderManagementActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 2, OrderManagementActivity.class);
        RecyclerView all = screen.findViewById(R.id.rv_allorder);
        // sn picks the newest order in each state: 1 unpaid, 2 waiting to ship, 3 shipped.
        String unpaid = sn("orders", 1), waiting = sn("orders", 2), sent = sn("orders", 3);
        expect("取消订单", () -> text(cell(all, unpaid, R.id.btn_allordernumber)));

        cell(all, unpaid, R.id.btn_allordernumber).performClick();
        // Confirming the dialog cancels the order, and the row's state text changes in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_orderhair_sure).performClick();
        expect("已取消", () -> text(cell(all, unpaid, R.id.tv_all_state)));

        cell(all, waiting, R.id.btn_allordernumber).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        JsonObject order = orders("orders", o -> waiting.equals(o.get("orderSn").getAsString())).get(0);
        // The ship dialog is prefilled with the seeded consignee and address of that order.
        assertEquals(order.get("consignee").getAsString(), text(ship.findViewById(R.id.tv_who_name)));
        assertEquals(order.get("address").getAsString(), text(ship.findViewById(R.id.tv_who_address)));
        ((TextView) ship.findViewById(R.id.et_logistics_company)).setText("中通快递");
        ((TextView) ship.findViewById(R.id.et_logistics_list)).setText("ZT7700123");
        ship.findViewById(R.id.btn_deliver_goods).performClick();
        expect("待收货", () -> text(cell(all, waiting, R.id.tv_all_state)));
        assertEquals("确认订单", text(cell(all, waiting, R.id.btn_allordernumber)));
        // The backend is asked directly for this order number to prove the courier and tracking
        // number were sent, not only shown.
        JsonObject held = standIn(screen, "admin/api/order/orderList.do?tradeAreaId=1&sn=" + waiting).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("中通快递 ZT7700123", held.get("expressName").getAsString() + " " + held.get("trackingno").getAsString());

        cell(all, sent, R.id.btn_allordernumber).performClick();
        // Confirming receipt hides the row's action button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allorder_sure).performClick();
        expect("已签收", () -> text(cell(all, sent, R.id.tv_all_state)));
        assertTrue(cell(all, sent, R.id.btn_allordernumber).getVisibility() != View.VISIBLE);

        // The state tabs, opened now, list the orders in their new states.
        select(screen, R.id.tl_order, 3);
        // Only the order just shipped is expected here, because sent, the seed's status-3 order,
        // has since been confirmed.
        expect(Arrays.asList("单号 :" + waiting), () -> texts(screen.findViewById(R.id.rv_waitfor), R.id.tv_wait_number));
        select(screen, R.id.tl_order, 5);
        // Received now holds the seeded status-5 orders plus sent, still newest first.
        expect(sns(orders("orders", o -> num(o, "orderStatus") == 5 || sent.equals(o.get("orderSn").getAsString()))),
                () -> texts(screen.findViewById(R.id.rv_received), R.id.tv_received_number));
    }

    @Test
    public void eachStateTabActsOnItsOrders() {
        OrderManagementActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 2, OrderManagementActivity.class);
        select(screen, R.id.tl_order, 1);
        RecyclerView unpaid = screen.findViewById(R.id.rv_wait_payment_order_lst);
        // The unpaid tab starts with the seed's status-1 orders.
        expect(sns(orders("orders", o -> num(o, "orderStatus") == 1)), () -> texts(unpaid, R.id.tv_unpai_number));
        unpaid.getChildAt(0).findViewById(R.id.btn_unpainumber).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unallorder_sure).performClick();
        // An empty list after one cancel means this test needs the seed to hold exactly one unpaid
        // order for the store.
        expect(new ArrayList<String>(), () -> texts(unpaid, R.id.tv_unpai_number));

        select(screen, R.id.tl_order, 2);
        RecyclerView waiting = screen.findViewById(R.id.rv_oder_list_over_fragment);
        // Shipping from the 待发货 tab uses its own dialog field ids.
        waiting.getChildAt(0).findViewById(R.id.btn_overhangnumber).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        ((TextView) ship.findViewById(R.id.et_inshipment_logistics_company)).setText("顺丰");
        ((TextView) ship.findViewById(R.id.et_inshipment_logistics_list)).setText("SF42");
        ship.findViewById(R.id.btn_deliver_goods).performClick();
        // This likewise needs a single status-2 order in the seed.
        expect(new ArrayList<String>(), () -> texts(waiting, R.id.tv_overhang_number));

        // 待收货 was loaded beside 待发货 before the shipping: a pull to refresh shows the shipped order.
        select(screen, R.id.tl_order, 3);
        RecyclerView sent = screen.findViewById(R.id.rv_waitfor);
        refresh(screen.findViewById(R.id.sml_waitfor));
        // After the pull, the list holds the order just shipped together with the seeded status-3
        // orders.
        expect(sns(orders("orders", o -> num(o, "orderStatus") == 2 || num(o, "orderStatus") == 3)), () -> texts(sent, R.id.tv_wait_number));
        for (int i = 0; i < sent.getChildCount(); i++) {
            // Rows stay on screen after confirming, because the list only changes on a pull, so
            // index i still points at the next row.
            sent.getChildAt(i).findViewById(R.id.btn_waitnumber).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            confirm.findViewById(R.id.tv_okallorder_sure).performClick();
            // Waiting for this dialog to close keeps getLatestDialog from returning it again on
            // the next pass.
            until(() -> !confirm.isShowing());
        }
        // Confirming closes the dialog only; the list shows the change on the next pull.
        refresh(screen.findViewById(R.id.sml_waitfor));
        // The second pull drops every confirmed order.
        expect(new ArrayList<String>(), () -> texts(sent, R.id.tv_wait_number));
        select(screen, R.id.tl_order, 5);
        // Received now covers every status from 2 upward except 4: the orders confirmed here plus
        // the seeded received ones.
        expect(sns(orders("orders", o -> num(o, "orderStatus") >= 2 && num(o, "orderStatus") != 4)),
                () -> texts(screen.findViewById(R.id.rv_received), R.id.tv_received_number));
    }

    // ------------------------------------------------------------------ group-buy orders

    @Test
    public void groupOrdersByStateAndDetail() {
        // Grid position 3 opens the group-buy orders.
        GroupOrdersActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 3, GroupOrdersActivity.class);
        int[] lists = {R.id.rv_a_bulk_order, R.id.rv_forgroup, R.id.rv_hanvegroup, R.id.rv_nogroup};
        int[] numbers = {R.id.tv_thegroup_number, R.id.tv_forgroup_number, R.id.tv_havegroup_number, R.id.tv_nogroup_number};
        // Tabs 1 and 3 both open ForGroupActivity.
        List<Class<? extends Activity>> details = Arrays.asList(AllGroupBuyingDetailsActivity.class, ForGroupActivity.class,
                HaveGroupActivity.class, ForGroupActivity.class);
        for (int tab = 0; tab < 4; tab++) {
            select(screen, R.id.tl_groupon, tab);
            RecyclerView list = screen.findViewById(lists[tab]);
            // sign is tab minus one: tab 0 gives -1 and takes all orders, tabs 1 to 3 take
            // successSign 0, 1 and 2.
            int sign = tab - 1, number = numbers[tab];
            List<JsonObject> orders = orders("groupBuyOrders", o -> sign < 0 || num(o, "successSign") == sign);
            // Group rows are labelled with the numeric orderId, not orderSn.
            expect(orders.stream().map(o -> "订单号 :" + num(o, "orderId")).collect(Collectors.toList()), () -> texts(list, number));
            // Here the row itself takes the tap; order rows instead tap an item inside a nested
            // list.
            list.getChildAt(0).performClick();
            assertEquals(String.valueOf(num(orders.get(0), "orderId")), started(details.get(tab)).getStringExtra("id"));
        }
        // 待成团 rows carry a button to the same detail.
        select(screen, R.id.tl_groupon, 1);
        RecyclerView forming = screen.findViewById(R.id.rv_forgroup);
        forming.getChildAt(0).findViewById(R.id.btn_yes_order).performClick();
        ForGroupActivity detail = open(ForGroupActivity.class);
        String token = SharedPreUtil.getString(detail, "token", "");
        // The first successSign-0 order is the first row of 待成团, the one whose button was tapped.
        long id = num(orders("groupBuyOrders", o -> num(o, "successSign") == 0).get(0), "orderId");
        h5(detail, "groupbuyorder?&token=" + token + "&id=" + id, "sendInfo('" + token + "','" + id + "')");
    }

    @Test
    public void groupOrdersShippedConfirmedAndCancelled() {
        GroupOrdersActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 3, GroupOrdersActivity.class);
        RecyclerView all = screen.findViewById(R.id.rv_a_bulk_order);
        // Short names for the 全部 row's number view and its action button.
        int num = R.id.tv_thegroup_number, btn = R.id.btn_ok_order;
        List<JsonObject> orders = orders("groupBuyOrders", o -> true);
        for (JsonObject o : orders) {
            long status = num(o, "orderStatus");
            // The button label follows orderStatus: 1 cancel, 2 ship, 3 confirm. Any other status
            // expects "", which the lambda returns only when the button is hidden.
            String label = status == 1 ? "取消订单" : status == 2 ? "发货" : status == 3 ? "确认订单" : "";
            expect(label, () -> { View b = cell(all, num, "订单号 :" + num(o, "orderId"), btn); return b.isShown() ? text(b) : ""; });
        }
        // first throws NoSuchElementException if the seed has no formed group order waiting to
        // ship, failing the test before any tap.
        String formed = "订单号 :" + num(first(orders, o -> num(o, "successSign") == 1 && num(o, "orderStatus") == 2), "orderId");
        String unpaid = "订单号 :" + num(first(orders, o -> num(o, "orderStatus") == 1), "orderId");

        cell(all, num, formed, btn).performClick();
        Dialog ship = ShadowDialog.getLatestDialog();
        ((TextView) ship.findViewById(R.id.et_thegroup_logistics_company)).setText("韵达");
        ((TextView) ship.findViewById(R.id.et_thegroup_logistics_list)).setText("YD100");
        ship.findViewById(R.id.btn_thegroup_deliver_goods).performClick();
        // After shipping, the same button turns into confirm.
        expect("确认订单", () -> text(cell(all, num, formed, btn)));
        cell(all, num, formed, btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allthegroup_sure).performClick();
        // Once confirmed, the button is hidden.
        expect(false, () -> cell(all, num, formed, btn).isShown());
        cell(all, num, unpaid, btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_unallthegroup_sure).performClick();
        // Cancelling an unpaid group order also hides its button.
        expect(false, () -> cell(all, num, unpaid, btn).isShown());

        // 已成团, opened now, shows the new states and confirms the order still out for delivery.
        select(screen, R.id.tl_groupon, 2);
        RecyclerView have = screen.findViewById(R.id.rv_hanvegroup);
        int hn = R.id.tv_havegroup_number, state = R.id.tv_havegroup_state;
        // expect waits for the tab to load; after that, the cancelled row can be read directly.
        expect("已收货", () -> text(cell(have, hn, formed, state)));
        assertEquals("已取消", text(cell(have, hn, unpaid, state)));
        // The formed order already shipped in the seed can be confirmed from the 已成团 tab's own
        // button.
        String out = "订单号 :" + num(first(orders, o -> num(o, "successSign") == 1 && num(o, "orderStatus") == 3), "orderId");
        cell(have, hn, out, R.id.btn_havegroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_allthegroup_sure).performClick();
        expect("已收货", () -> text(cell(have, hn, out, state)));
    }

    @Test
    public void aGroupOrderCancelledElsewhereShowsTheRefusal() {
        GroupOrdersActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 3, GroupOrdersActivity.class);
        RecyclerView all = screen.findViewById(R.id.rv_a_bulk_order);
        // The newest unpaid group order of the store.
        long id = num(first(orders("groupBuyOrders", o -> true), o -> num(o, "orderStatus") == 1), "orderId");
        String row = "订单号 :" + id;
        // Waits until the row has loaded and offers cancel before the dialog is opened.
        expect("取消订单", () -> text(cell(all, R.id.tv_thegroup_number, row, R.id.btn_ok_order)));
        cell(all, R.id.tv_thegroup_number, row, R.id.btn_ok_order).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Another client of the backend cancels it first.
        assertEquals(0, standIn(screen, "admin/api/groupBuyOrder/cancel.do?orderId=" + id).get("code").getAsInt());
        cancel.findViewById(R.id.tv_unallthegroup_sure).performClick();
        // The dialog closes even though the backend refused the request.
        expect(false, cancel::isShowing);
        // The refusal surfaces as a toast with the backend's message.
        assertEquals("当前状态不能进行此操作", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ helpers (also used by FansAndReportsJobsTest)

    /** Opens a tile of the management grid (tab 1 of the main screen). */
    static <T extends Activity> T tile(MainActivity main, int position, Class<T> screen) {
        // tap makes the grid open the screen, then open is given the expected class.
        tap(main, position);
        return open(screen);
    }

    static void tap(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        RecyclerView grid = main.findViewById(R.id.gv);
        // findViewHolderForAdapterPosition returns null until that grid cell is bound, so the
        // click waits for it.
        until(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void select(Activity a, int tabs, int index) {
        ((TabLayout) a.findViewById(tabs)).getTabAt(index).select();
        // The only wait here is this call with a condition that already holds; callers then poll
        // the list with expect.
        until(() -> true);
    }

    /** Pulls a list down, once the layout has settled from its last pull. */
    static void refresh(SmartRefreshLayout layout) {
        // Advances the main looper's clock 400 ms so the previous pull's pending work runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // autoRefresh returns false when it does not start a pull, and that fails the test.
        assertTrue(layout.autoRefresh());
    }

    /** Waits until what the screen shows equals what is expected. */
    static <T> void expect(T expected, Supplier<T> shown) {
        try {
            until(() -> {
                try {
                    // Exceptions from the supplier, such as a missing row in cell or a cast
                    // failure in text, count as not shown yet.
                    return expected.equals(shown.get());
                } catch (RuntimeException notYet) {
                    return false;
                }
            });
        } catch (AssertionError e) {
            // Reached when until fails with an AssertionError; it reports expected and shown
            // values, and if the supplier still throws, that exception propagates instead.
            assertEquals(expected, shown.get());
        }
    }

    static String text(View v) {
        // Throws ClassCastException for views that are not TextViews.
        return ((TextView) v).getText().toString();
    }

    /** The texts of the views with this id in the rows a list shows. */
    static List<String> texts(View list, int id) {
        List<String> out = new ArrayList<>();
        ViewGroup g = (ViewGroup) list;
        // Only attached rows are read, so rows not laid out are missed; the 3000dp-tall screen in
        // @Config leaves room for more rows at once.
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i).findViewById(id);
            // Rows without this id, such as other view types, add nothing.
            if (v != null) out.add(text(v));
        }
        return out;
    }

    /** The view with id {@code id} in the row whose view {@code key} shows {@code value}. */
    static View cell(RecyclerView list, int key, String value, int id) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), k = row.findViewById(key);
            // The first row whose key text matches wins, so duplicate labels resolve to the
            // topmost row.
            if (k != null && text(k).equals(value)) return row.findViewById(id);
        }
        // Inside expect this counts as not loaded yet; outside it fails the test.
        throw new IllegalStateException("no row shows " + value);
    }

    /** The view with this id in the row of order sn on the 全部 tab. */
    static View cell(RecyclerView all, String sn, int id) {
        // Rows on the 全部 tab show the order number as "单号 :" followed by the sn.
        return cell(all, R.id.tv_all_order_number, "单号 :" + sn, id);
    }

    static RecyclerView nested(View row) {
        // Depth-first: the row itself, then each child in order, returning the first RecyclerView
        // met.
        if (row instanceof RecyclerView) return (RecyclerView) row;
        if (row instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            RecyclerView r = nested(((ViewGroup) row).getChildAt(i));
            if (r != null) return r;
        }
        // null when the row holds no list, so firstChild(nested(...)) then throws
        // NullPointerException.
        return null;
    }

    static View firstChild(ViewGroup g) {
        // null for an empty group.
        return g.getChildAt(0);
    }

    /** Checks that an H5 detail page loads its URL and hands the page its parameters once loaded. */
    static void h5(Activity page, String urlEnd, String js) {
        WebView web = page.findViewById(R.id.wv_h5_details_page);
        ShadowWebView shadow = shadowOf(web);
        // The last loaded URL doubles as the failure message, so a mismatch shows what was loaded.
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().endsWith(urlEnd));
        // The shadow does not run pages, so the test calls the client's onPageFinished itself to
        // trigger the parameter handoff.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(js, shadow.getLastEvaluatedJavascript());
    }

    /** A GET to the stand-in with the app's token, as another client of the backend. */
    static JsonObject standIn(Activity a, String pathAndQuery) {
        // The path must already contain a '?' because the token is appended with '&'; the base
        // comes from the taltanor.api.url system property.
        try (Reader in = new InputStreamReader(new URL(System.getProperty("taltanor.api.url") + pathAndQuery
                + "&token=" + SharedPreUtil.getString(a, "token", "")).openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            // Any network or parse failure fails the calling test as an IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ the seed

    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(?:([+-]\\d+)h)?");

    static List<JsonObject> seed(String table) {
        try {
            // The file is read again on each call, relative to the working directory, so tests
            // always see the file as stored.
            JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
            List<JsonObject> rows = new ArrayList<>();
            // A missing table makes getAsJsonArray return null; the loop then throws, and the
            // catch wraps it.
            for (JsonElement e : root.getAsJsonArray(table)) rows.add(e.getAsJsonObject());
            return rows;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A seeded time ("-6d", "-1d+2h") in hours from now. */
    static long hours(JsonObject o, String field) {
        // Times need a signed day count and may have a signed hour part, so "-1d3h" does not match
        // and fails the assertion.
        Matcher m = RELATIVE.matcher(o.get(field).getAsString());
        assertTrue(m.matches());
        // Example: "-1d+2h" gives -1*24+2 = -22 hours, and "-6d" gives -144.
        return Long.parseLong(m.group(1)) * 24 + (m.group(2) == null ? 0 : Long.parseLong(m.group(2)));
    }

    /** When a seeded time falls. */
    static LocalDateTime at(JsonObject o, String field) {
        // Seeded times are relative to the moment the test runs.
        return LocalDateTime.now().plusHours(hours(o, field));
    }

    static long num(JsonObject o, String field) {
        // A missing field throws NullPointerException.
        return o.get(field).getAsLong();
    }

    static <T> T first(List<T> rows, Predicate<T> p) {
        // Throws NoSuchElementException when nothing matches.
        return rows.stream().filter(p).findFirst().get();
    }

    /** The leader's store's orders in its trade area, newest first, as the lists show them. */
    static List<JsonObject> orders(String table, Predicate<JsonObject> p) {
        // Sorting on minus the hours puts later times first: -22 comes before -144. The sort is
        // stable, so ties keep seed order.
        return seed(table).stream().filter(o -> num(o, "tradeAreaId") == AREA && num(o, "storeId") == STORE).filter(p)
                .sorted(Comparator.comparingLong((JsonObject o) -> -hours(o, "orderDate"))).collect(Collectors.toList());
    }

    static List<String> sns(List<JsonObject> orders) {
        // Prefixed the same way the order rows label their numbers, so the lists compare with
        // texts directly.
        return orders.stream().map(o -> "单号 :" + o.get("orderSn").getAsString()).collect(Collectors.toList());
    }

    static String sn(String table, long status) {
        // The newest order of the store in that status.
        return first(orders(table, o -> num(o, "orderStatus") == status), o -> true).get("orderSn").getAsString();
    }
}
