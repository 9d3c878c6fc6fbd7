/*
 * Checks the fans, statistics, commodity footprint and trade-area order screens by working out the
 * expected rows from the seed data and comparing them with what each screen shows. Every test logs
 * in, opens a main tile by index and reads lists and report tables; expect is given a supplier of
 * the screen's values and compares them with the seed-derived value. The seed helpers keep rows of
 * the leader's trade area ordered newest first and count only orders whose orderStatus is 2, 3 or
 * 5, and the report builders split those rows into days or months of the current year. setUp runs
 * OrderJobsTest's setup, and many helpers and constants come from that class.
 */
package com.taltanor.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.widgets.CustomerToolbar;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.advertising_application.activity.AdvertisingApplicationsActivity;
import com.taltanor.ui.businessCircles.business_circle_orders.BusinessCircleOrdersListActivity;
import com.taltanor.ui.businessCircles.business_circle_orders.activity.BusinessCircleOrdersItemActivity;
import com.taltanor.ui.businessCircles.commodity_mark_management.CommodityFootPrintsActivity;
import com.taltanor.ui.businessCircles.fans_managment.FansManagementActivity;
import com.taltanor.ui.businessCircles.fans_managment.activity.AllFansActivity;
import com.taltanor.ui.businessCircles.fans_managment.activity.FanOrderActivity;
import com.taltanor.ui.businessCircles.oder_management.activity.OrderdDetailsActivity;
import com.taltanor.ui.businessCircles.statistical_mangment.StatisticalFormActivity;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.BusinessStatisticsFragment;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.FansStatisticsManagement;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.OrderStatisticsFragment;
import com.taltanor.ui.businessCircles.statistical_mangment.fragment.ShopStatisticsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static com.taltanor.StandIn.until;
import static com.taltanor.jobs.OrderJobsTest.AREA;
import static com.taltanor.jobs.OrderJobsTest.LEADER;
import static com.taltanor.jobs.OrderJobsTest.at;
import static com.taltanor.jobs.OrderJobsTest.expect;
import static com.taltanor.jobs.OrderJobsTest.hours;
import static com.taltanor.jobs.OrderJobsTest.num;
import static com.taltanor.jobs.OrderJobsTest.seed;
import static com.taltanor.jobs.OrderJobsTest.select;
import static com.taltanor.jobs.OrderJobsTest.text;
import static com.taltanor.jobs.OrderJobsTest.texts;
import static com.taltanor.jobs.OrderJobsTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Fans, statistics, commodity footprints and trade-area orders, counted against the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h3000dp")
public class FansAndReportsJobsTest {
    /**
     * JUnit makes a new instance for each test, so today is fixed once per test, and every
     * expected row and wheel index in that test uses the same day.
     */
    private final LocalDate today = LocalDate.now();

    @Before
    public void setUp() throws Exception {
        // Every test here starts from whatever OrderJobsTest.setUp prepares, and the seed rows
        // read through seed() are taken from that same setup.
        new OrderJobsTest().setUp();
    }

    // ------------------------------------------------------------------ fans

    @Test
    public void fansOfTheAreaAndOfAStoreAndOneFansOrders() {
        FansManagementActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 5, FansManagementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_fans);
        // A predicate that always holds keeps every fan of the area, newest subscriber first, and
        // the screen shows them in that order.
        List<JsonObject> area = fans(f -> true);
        expect("总计：" + area.size() + " 人", () -> text(screen.findViewById(R.id.tv_amount_fans_management)));
        expect(names(area), () -> texts(list, R.id.tv_fans_name));
        // The leader's account shows each fan's mobile number, while the trial shop's test below
        // checks that they are hidden.
        assertEquals(area.stream().map(f -> f.get("mobile").getAsString()).collect(Collectors.toList()), texts(list, R.id.tv_fans_mobile_number));

        search(screen, "店铺粉丝", "小芳服饰", "");
        // Store fans are seed fans whose storeId is 2, the store the 小芳服饰 choice picks.
        expect(names(fans(f -> num(f, "storeId") == 2)), () -> texts(list, R.id.tv_fans_name));
        search(screen, "商圈粉丝", null, "小");
        List<JsonObject> named = fans(f -> f.get("nickName").getAsString().contains("小"));
        expect(names(named), () -> texts(list, R.id.tv_fans_name));
        // Searching by the name part "小" also updates the total, which then counts only the fans
        // matched.
        assertEquals("总计：" + named.size() + " 人", text(screen.findViewById(R.id.tv_amount_fans_management)));

        // One fan's orders across the area, ordinary and group-buy, each to its detail.
        list.getChildAt(0).performClick();
        // The clicked row is the first fan found by the name search, so its id selects that fan's
        // orders.
        long fan = num(named.get(0), "id");
        AllFansActivity orders = open(AllFansActivity.class);
        RecyclerView ordinary = orders.findViewById(R.id.rv_all_fanses);
        List<JsonObject> own = areaRows("orders", o -> num(o, "fansId") == fan);
        // Ordinary orders read "单号 :" plus orderSn, while the group-buy tab below reads "订单号 :"
        // plus orderId.
        expect(own.stream().map(o -> "单号 :" + o.get("orderSn").getAsString()).collect(Collectors.toList()), () -> texts(ordinary, R.id.tv_fans_number));
        ((ViewGroup) OrderJobsTest.nested(ordinary.getChildAt(0))).getChildAt(0).performClick();
        // The click passes the order's orderId to the detail screen as a string extra.
        assertEquals(String.valueOf(num(own.get(0), "orderId")), started(OrderdDetailsActivity.class).getStringExtra("orderId"));
        select(orders, R.id.tl_all_fans, 1);
        RecyclerView group = orders.findViewById(R.id.rv_all_group_fanses);
        List<JsonObject> bought = areaRows("groupBuyOrders", o -> num(o, "fansId") == fan);
        expect(bought.stream().map(o -> "订单号 :" + num(o, "orderId")).collect(Collectors.toList()), () -> texts(group, R.id.tv_thegroupfans_number));
        group.getChildAt(0).performClick();
        assertEquals(String.valueOf(num(bought.get(0), "orderId")), started(FanOrderActivity.class).getStringExtra("orderId"));
    }

    @Test
    public void aShopInItsTrialSeesNoMobilesAndNoAreaOrders() {
        MainActivity main = StandIn.login("13800000002", MainActivity.class);
        FansManagementActivity screen = tile(main, 5, FansManagementActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_fans);
        expect(names(fans(f -> true)), () -> texts(list, R.id.tv_fans_name));
        // A shop in its trial still lists every fan, but no row shows a mobile number.
        for (int i = 0; i < list.getChildCount(); i++) assertFalse(list.getChildAt(i).findViewById(R.id.tv_fans_mobile_number).isShown());
        // Only leaders get 商圈订单 at index 8; a shop finds 广告申请 there.
        OrderJobsTest.tap(main, 8);
        started(AdvertisingApplicationsActivity.class);
    }

    // ------------------------------------------------------------------ fans statistics

    @Test
    public void fansStatisticsForADateRange() {
        StatisticalFormActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 6, StatisticalFormActivity.class);
        View page = page(screen, FansStatisticsManagement.class);
        int[] cells = {R.id.tv_item_fans_static_time, R.id.tv_item_fans_static_number_new_fans,
                R.id.tv_item_fans_static_new_fans_sale_amount, R.id.tv_item_fans_static_active_fans_sale_amount};
        // With no range chosen, the fans table holds only today's row.
        expect(fansRows(today, today), () -> table(page, cells));

        // Both wheels open on January 2017; a shorter month's day wheel ends on its own last day,
        // whatever day of the month today is.
        screen.findViewById(R.id.ll_choose_end_date_fans_statics_fragment).performClick();
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentIndex(1);
        ((WheelView) wheels.findViewById(R.id.wv_day)).setCurrentIndex(30);
        wheels.findViewById(R.id.btn_dialog_sure_end_date).performClick();
        // The month index 1 is the second month, and asking its day wheel for index 30 (day 31)
        // still shows day 28, that month's last day in the opening year.
        assertEquals("2017-2-28", text(screen.findViewById(R.id.tv_choose_end_date_fans_statistics_fragment)));
        screen.findViewById(R.id.ll_choose_start_date_fans_statics_fragment).performClick();
        wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentIndex(3);
        ((WheelView) wheels.findViewById(R.id.wv_day)).setCurrentIndex(30);
        wheels.findViewById(R.id.btn_dialog_sure).performClick();
        // Month index 3 has 30 days, so the same day index 30 lands on its 30th exactly.
        assertEquals("2017-4-30", text(screen.findViewById(R.id.tv_choose_start_date_fans_statistics_fragment)));

        // Sixteen days up to today: a first page of ten, then the rest when pulled up, then a refresh.
        LocalDate from = today.minusDays(15);
        screen.findViewById(R.id.ll_choose_end_date_fans_statics_fragment).performClick();
        wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wv_year)).setCurrentIndex(today.getYear() - 2017);
        ((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentIndex(today.getMonthValue() - 1);
        ((WheelView) wheels.findViewById(R.id.wv_day)).setCurrentIndex(today.getDayOfMonth() - 1);
        wheels.findViewById(R.id.btn_dialog_sure_end_date).performClick();
        screen.findViewById(R.id.ll_choose_start_date_fans_statics_fragment).performClick();
        wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.wv_year)).setCurrentIndex(from.getYear() - 2017);
        ((WheelView) wheels.findViewById(R.id.wv_month)).setCurrentIndex(from.getMonthValue() - 1);
        ((WheelView) wheels.findViewById(R.id.wv_day)).setCurrentIndex(from.getDayOfMonth() - 1);
        wheels.findViewById(R.id.btn_dialog_sure).performClick();
        screen.findViewById(R.id.btn_sure_query_fans_fragment_fans_statistic).performClick();
        // The first page shows from through from + 9, which is ten rows.
        expect(fansRows(from, from.plusDays(9)), () -> table(page, cells));
        // Loading more must reach all 16 rows, and then the table equals the full range.
        loadAll(page, 16);
        assertEquals(fansRows(from, today), table(page, cells));
        OrderJobsTest.refresh(page.findViewById(R.id.smart_refresh_layout_form_statics));
        // A refresh starts again from the first page of ten rows.
        expect(fansRows(from, from.plusDays(9)), () -> table(page, cells));
    }

    @Test
    public void fansStatisticsLoadWhenTheirTabIsShownLater() {
        OrderJobsTest.tap(StandIn.login(LEADER, MainActivity.class), 6);
        ActivityController<StatisticalFormActivity> c = Robolectric.buildActivity(StatisticalFormActivity.class,
                started(StatisticalFormActivity.class)).setup();
        // Tab 3 is the trade-area report, so the fans page at tab 0 is not showing when the screen
        // is rebuilt.
        select(c.get(), R.id.tl_statistical, 3);
        // Turned while 商圈统计 shows, the screen comes back with the fans page hidden.
        c.recreate();
        until(() -> true);
        // Selecting tab 0 after the rebuild must still load the fans table, as if it were shown
        // for the first time.
        select(c.get(), R.id.tl_statistical, 0);
        View page = page(c.get(), FansStatisticsManagement.class);
        expect(fansRows(today, today), () -> table(page, R.id.tv_item_fans_static_time, R.id.tv_item_fans_static_number_new_fans,
                R.id.tv_item_fans_static_new_fans_sale_amount, R.id.tv_item_fans_static_active_fans_sale_amount));
    }

    @Test
    public void leavingTheStatisticsBeforeTheirReportsArrive() {
        OrderJobsTest.tap(StandIn.login(LEADER, MainActivity.class), 6);
        Intent open = started(StatisticalFormActivity.class);
        // No assertion follows: the test passes if creating, pausing, stopping and destroying the
        // screen, and the until after it, all finish without an exception.
        StandIn.whileRepliesWait(() -> Robolectric.buildActivity(StatisticalFormActivity.class, open).setup().pause().stop().destroy());
        until(() -> true);
    }

    // ------------------------------------------------------------------ sales reports

    @Test
    public void salesReportsByYearAndByMonth() {
        StatisticalFormActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 6, StatisticalFormActivity.class);
        select(screen, R.id.tl_statistical, 1);
        View orders = page(screen, OrderStatisticsFragment.class);
        int[] cells = {R.id.tv_item_oder_static_time, R.id.tv_item_oder_static_number, R.id.tv_item_oder_static_amount};
        // A row for each month from January through the current month, in the order the screen
        // lists them.
        List<String> months = orderRows(true);
        loadAll(orders, months.size());
        assertEquals(months, table(orders, cells));

        ((Spinner) orders.findViewById(R.id.spinner_choose_oder_statistic_type)).setSelection(1);
        until(() -> true);
        // After choosing type 1 the date label shows the year and the month number without a
        // leading zero, because getMonthValue is an int.
        assertEquals(today.getYear() + "-" + today.getMonthValue(), text(orders.findViewById(R.id.tv_choose_date_orders_statistics_fragment)));
        orders.findViewById(R.id.btn_sure_query_orders_fragment_fans_statistic).performClick();
        // After the query the table lists every day of this month through today.
        List<String> days = orderRows(false);
        loadAll(orders, days.size());
        assertEquals(days, table(orders, cells));

        // The goods and trade-area reports open on the year their label shows.
        select(screen, R.id.tl_statistical, 2);
        View goods = page(screen, ShopStatisticsFragment.class);
        // The goods report opens on the current year alone.
        assertEquals(String.valueOf(today.getYear()), text(goods.findViewById(R.id.tv_choose_date_orders_statistics_fragment)));
        List<String> sold = goodsRows();
        loadAll(goods, sold.size());
        // Rows come per month and then by commodity name, as goodsRows builds them.
        assertEquals(sold, table(goods, R.id.tv_item_goods_static_time, R.id.tv_item_goods_static_good_code,
                R.id.tv_item_goods_static_sale_number, R.id.tv_item_goods_static_sale_amount));

        select(screen, R.id.tl_statistical, 3);
        View area = page(screen, BusinessStatisticsFragment.class);
        List<String> trade = areaRows();
        loadAll(area, trade.size());
        assertEquals(trade, table(area, R.id.tv_item_trade_area_static_time, R.id.tv_item_trade_area_static_new_fans_num,
                R.id.tv_item_trade_area_static_order_num, R.id.tv_item_trade_area_static_sale_amount));
    }

    // ------------------------------------------------------------------ commodity footprints

    @Test
    public void commodityFootprintsByStoreAndDay() {
        CommodityFootPrintsActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 7, CommodityFootPrintsActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_commodity_foot_prints);
        // The footprint list starts on the leader's own store, newest look first.
        List<JsonObject> own = footprints(f -> num(f, "storeId") == OrderJobsTest.STORE);
        expect("总计：" + own.size() + " 条", () -> text(screen.findViewById(R.id.tv_amount_commodity_foot_print)));
        expect(lookers(own), () -> texts(list, R.id.tv_fans_name_commodity_foot_print_item));

        LocalDate day = today.minusDays(2);
        ((CustomerToolbar) screen.findViewById(R.id.custom_tool_bar)).getIvMenu().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing 商圈足迹 covers the whole area, so thatDay below filters by date only and not by
        // store.
        pick(dialog.findViewById(R.id.spinner_choose_commodity_foot_prints_store_in_dialog), "商圈足迹");
        pick(dialog.findViewById(R.id.spinner_choose_commodity_foot_prints_date_in_dialog), day.toString());
        dialog.findViewById(R.id.tv_query_dialog).performClick();
        // A footprint belongs to the day when the date part of its lookTime equals that day.
        List<JsonObject> thatDay = footprints(f -> at(f, "lookTime").toLocalDate().equals(day));
        expect("总计：" + thatDay.size() + " 条", () -> text(screen.findViewById(R.id.tv_amount_commodity_foot_print)));
        expect(lookers(thatDay), () -> texts(list, R.id.tv_fans_name_commodity_foot_print_item));
        // Each row also names the commodity looked at, taken from the seed goods by goodId.
        assertEquals(thatDay.stream().map(f -> goodsName(num(f, "goodId"))).collect(Collectors.toList()),
                texts(list, R.id.tv_name_commodity_foot_print_item));
    }

    // ------------------------------------------------------------------ trade-area orders

    @Test
    public void tradeAreaOrdersWithTheirTotal() {
        BusinessCircleOrdersListActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 8, BusinessCircleOrdersListActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_business_orders_list);
        // The list and total count only paid orders of the leader's own store.
        List<JsonObject> own = areaRows("orders", o -> paid(o) && num(o, "storeId") == OrderJobsTest.STORE);
        expect("销售总额:¥ " + total(own), () -> text(screen.findViewById(R.id.tv_sale_amount__business_orders)));
        expect(own.size(), () -> texts(list, R.id.tv_order_status_item_business_circle_order).size());

        // A row of several items opens them; the list keeps the server's row order.
        int several = 0;
        while (own.get(several).getAsJsonArray("orderItems").size() < 2) several++;
        list.getChildAt(several).performClick();
        BusinessCircleOrdersItemActivity items = open(BusinessCircleOrdersItemActivity.class);
        RecyclerView records = items.findViewById(R.id.rv_business_circle_order_commodity_records);
        List<String> names = new ArrayList<>();
        own.get(several).getAsJsonArray("orderItems").forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        expect(names, () -> texts(records, R.id.tv_commodity_title_item_business_circle_order));

        // Another store over a week; a start after the end is refused.
        String start = today.minusDays(7).toString(), end = today.minusDays(1).toString();
        // Giving the later date as the start and the earlier one as the end is refused with a
        // toast.
        query(screen, "小芳服饰", end, start);
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        query(screen, "小芳服饰", start, end);
        // The range is seven whole days, from today − 7 up to but not including today, matching a
        // start of today − 7 and an end of today − 1.
        List<JsonObject> week = areaRows("orders", o -> paid(o) && num(o, "storeId") == 2
                && !at(o, "orderDate").toLocalDate().isBefore(today.minusDays(7)) && at(o, "orderDate").toLocalDate().isBefore(today));
        expect("销售总额:¥ " + total(week), () -> text(screen.findViewById(R.id.tv_sale_amount__business_orders)));
        expect(week.size(), () -> texts(list, R.id.tv_order_status_item_business_circle_order).size());
    }

    @Test
    public void tradeAreaOrderItemsWhereTheDeviceWritesDecimalCommas() {
        Locale locale = Locale.getDefault();
        // The default locale is changed only for this test, and the finally block puts it back so
        // later tests keep their own default.
        Locale.setDefault(Locale.GERMANY);
        try {
            BusinessCircleOrdersListActivity screen = tile(StandIn.login(LEADER, MainActivity.class), 8, BusinessCircleOrdersListActivity.class);
            RecyclerView list = screen.findViewById(R.id.rv_business_orders_list);
            List<JsonObject> own = areaRows("orders", o -> paid(o) && num(o, "storeId") == OrderJobsTest.STORE);
            expect(own.size(), () -> texts(list, R.id.tv_order_status_item_business_circle_order).size());
            int several = 0;
            while (own.get(several).getAsJsonArray("orderItems").size() < 2) several++;
            list.getChildAt(several).performClick();
            RecyclerView records = open(BusinessCircleOrdersItemActivity.class).findViewById(R.id.rv_business_circle_order_commodity_records);
            List<String> subtotals = new ArrayList<>();
            for (JsonElement e : own.get(several).getAsJsonArray("orderItems")) {
                BigDecimal price = e.getAsJsonObject().get("price").getAsBigDecimal();
                // String concatenation of a double always writes a dot, whatever the locale, and
                // doubleValue drops trailing zeros: price 6.50 × quantity 2 gives 13.00, then
                // 13.0, so the row reads "¥ 13.0".
                subtotals.add("¥ " + price.multiply(e.getAsJsonObject().get("quantity").getAsBigDecimal()).setScale(2).doubleValue());
            }
            expect(subtotals, () -> texts(records, R.id.tv_order_commodity_amount_item_business_circle_order));
        } finally {
            Locale.setDefault(locale);
        }
    }

    // ------------------------------------------------------------------ helpers

    private static View page(AppCompatActivity a, Class<? extends Fragment> type) {
        // Returns the view of the first attached fragment of that type; if none is attached the
        // lookup fails with the page's class name.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new IllegalStateException("no page " + type.getSimpleName());
    }

    /** A report table's data rows, the given cells of each joined by spaces. */
    private static List<String> table(View page, int... cells) {
        List<String> rows = new ArrayList<>();
        ViewGroup table = page.findViewById(R.id.ll_horizontal_form_fragment_statics);
        // Child 0 is treated as the header and skipped, so only data rows are collected.
        for (int i = 1; i < table.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            for (int id : cells) row.add(text(table.getChildAt(i).findViewById(id)));
            rows.add(String.join(" ", row));
        }
        return rows;
    }

    /** Pulls the report up until it shows all its rows. */
    private static void loadAll(View page, int rows) {
        SmartRefreshLayout layout = page.findViewById(R.id.smart_refresh_layout_form_statics);
        ViewGroup table = page.findViewById(R.id.ll_horizontal_form_fragment_statics);
        // The supplier runs on each check, and each run first moves the main looper 400 ms forward
        // so pending replies land.
        expect(rows, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            int shown = table.getChildCount() - 1;
            // More rows are asked for only after a first page has shown and while the table is
            // short, so no load-more starts before the first page or after the last.
            if (shown > 0 && shown < rows) layout.autoLoadmore();
            return shown;
        });
    }

    private static void pick(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each choice is built with no recycled view, and its first text, found depth first,
            // is compared with the label.
            View v = spinner.getAdapter().getView(i, null, spinner);
            if (label.equals(firstText(v))) {
                // Once a choice matches it is selected and the helper returns; a label with no
                // match fails the test.
                spinner.setSelection(i);
                until(() -> true);
                return;
            }
        }
        throw new IllegalStateException("no choice " + label);
    }

    private static String firstText(View v) {
        // A TextView answers at once, and a group is searched child by child and answers with the
        // first text found; any other view gives null.
        if (v instanceof TextView) return text(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    private static void search(FansManagementActivity screen, String type, String store, String name) {
        screen.findViewById(R.id.iv_search_fans_fans_management).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.spinner_choose_fans_type_in_dialog), type);
        // A null store leaves the store spinner on its current choice.
        if (store != null) pick(dialog.findViewById(R.id.spinner_choose_fans_store_in_dialog), store);
        ((TextView) dialog.findViewById(R.id.et_fans_name_in_dialog)).setText(name);
        dialog.findViewById(R.id.tv_query_dialog).performClick();
    }

    private static void query(BusinessCircleOrdersListActivity screen, String store, String start, String end) {
        ((CustomerToolbar) screen.findViewById(R.id.custom_tool_bar)).getIvMenu().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.spinner_choose_business_circle_order_store_in_dialog), store);
        pick(dialog.findViewById(R.id.spinner_choose_business_circle_order_begin_date_in_dialog), start);
        pick(dialog.findViewById(R.id.spinner_choose_business_circle_order_end_date_in_dialog), end);
        dialog.findViewById(R.id.tv_query_dialog).performClick();
    }

    // ------------------------------------------------------------------ what the seed holds

    private static boolean paid(JsonObject o) {
        long s = num(o, "orderStatus");
        // Only orders whose orderStatus is 2, 3 or 5 count toward totals and report rows.
        return s == 2 || s == 3 || s == 5;
    }

    /** Rows of the leader's trade area, newest first. */
    private static List<JsonObject> areaRows(String table, Predicate<JsonObject> p) {
        // fans are ordered by subscribeTime and footprints by lookTime; any other table, such as
        // orders or groupBuyOrders, is ordered by orderDate.
        String time = table.equals("fans") ? "subscribeTime" : table.equals("footprints") ? "lookTime" : "orderDate";
        // Sorting b before a puts larger hour values first, and because the stream is ordered,
        // rows with equal times keep their seed order.
        return seed(table).stream().filter(o -> num(o, "tradeAreaId") == AREA).filter(p)
                .sorted((a, b) -> Long.compare(hours(b, time), hours(a, time))).collect(Collectors.toList());
    }

    private static List<JsonObject> fans(Predicate<JsonObject> p) {
        return areaRows("fans", p);
    }

    private static List<JsonObject> footprints(Predicate<JsonObject> p) {
        return areaRows("footprints", p);
    }

    private static List<String> names(List<JsonObject> fans) {
        return fans.stream().map(f -> f.get("nickName").getAsString()).collect(Collectors.toList());
    }

    private static List<String> lookers(List<JsonObject> footprints) {
        // Each footprint is named after the area fan whose id equals its fansId; get(0) fails if
        // no such fan exists.
        return footprints.stream().map(f -> names(fans(x -> num(x, "id") == num(f, "fansId"))).get(0)).collect(Collectors.toList());
    }

    private static String goodsName(long id) {
        // The first seed commodity with that id supplies the name, and a missing id makes get
        // throw.
        return seed("goods").stream().filter(g -> num(g, "id") == id).findFirst().get().get("name").getAsString();
    }

    private static String total(List<JsonObject> orders) {
        // The amounts are added exactly and shown with two decimals: 39.9 + 18 gives 57.9, which
        // prints as "57.90"; an empty list gives "0.00".
        return orders.stream().map(o -> o.get("orderMoney").getAsBigDecimal()).reduce(BigDecimal.ZERO, BigDecimal::add).setScale(2).toPlainString();
    }

    private static LocalDate day(JsonObject o, String field) {
        return at(o, field).toLocalDate();
    }

    /** Per day: date, new fans, what new fans spent that day, what all buyers spent. */
    private static List<String> fansRows(LocalDate from, LocalDate to) {
        List<String> rows = new ArrayList<>();
        // Both ends are inclusive, so from equal to to gives one row.
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            LocalDate on = d;
            List<Long> fresh = fans(f -> day(f, "subscribeTime").equals(on)).stream().map(f -> num(f, "id")).collect(Collectors.toList());
            List<JsonObject> sold = areaRows("orders", o -> paid(o) && day(o, "orderDate").equals(on));
            // The third field counts only orders by fans who subscribed that same day, and the
            // fourth counts every paid order of the day.
            rows.add(on + " " + fresh.size() + " " + total(sold.stream().filter(o -> fresh.contains(num(o, "fansId"))).collect(Collectors.toList()))
                    + " " + total(sold));
        }
        return rows;
    }

    /** Paid orders by month of this year (or by day of this month): date, count, amount. */
    private List<String> orderRows(boolean byMonth) {
        List<String> rows = new ArrayList<>();
        // By month the rows begin on the first day of the year and step a month at a time; by day
        // they begin on the first of the month.
        LocalDate first = byMonth ? today.withDayOfYear(1) : today.withDayOfMonth(1);
        for (LocalDate d = first; !d.isAfter(today); d = byMonth ? d.plusMonths(1) : d.plusDays(1)) {
            LocalDate start = d, end = byMonth ? d.plusMonths(1) : d.plusDays(1);
            // Each period is half-open: it includes its start and stops before the next period
            // begins.
            List<JsonObject> sold = areaRows("orders", o -> paid(o) && !day(o, "orderDate").isBefore(start) && day(o, "orderDate").isBefore(end));
            rows.add(d + " " + sold.size() + " " + total(sold));
        }
        return rows;
    }

    /** Goods sold by month of this year: month, name, quantity, amount. */
    private List<String> goodsRows() {
        List<String> rows = new ArrayList<>();
        for (LocalDate d = today.withDayOfYear(1); !d.isAfter(today); d = d.plusMonths(1)) {
            LocalDate start = d;
            // A TreeMap keeps each month's commodities ordered by name, and months with no sales
            // add no rows.
            Map<String, BigDecimal[]> byName = new TreeMap<>();
            areaRows("orders", o -> paid(o) && !day(o, "orderDate").isBefore(start) && day(o, "orderDate").isBefore(start.plusMonths(1)))
                    .forEach(o -> o.getAsJsonArray("orderItems").forEach(e -> {
                        JsonObject item = e.getAsJsonObject();
                        BigDecimal[] s = byName.computeIfAbsent(item.get("name").getAsString(), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                        s[0] = s[0].add(item.get("quantity").getAsBigDecimal());
                        // The amount is price times quantity, summed over every item of that name
                        // within the month.
                        s[1] = s[1].add(item.get("price").getAsBigDecimal().multiply(item.get("quantity").getAsBigDecimal()));
                    }));
            byName.forEach((name, s) -> rows.add(start + " " + name + " " + s[0].toPlainString() + " " + s[1].setScale(2).toPlainString()));
        }
        return rows;
    }

    /** The trade area by month of this year: month, new fans, paid orders, amount. */
    private List<String> areaRows() {
        List<String> rows = new ArrayList<>();
        for (LocalDate d = today.withDayOfYear(1); !d.isAfter(today); d = d.plusMonths(1)) {
            LocalDate start = d, end = d.plusMonths(1);
            List<JsonObject> sold = areaRows("orders", o -> paid(o) && !day(o, "orderDate").isBefore(start) && day(o, "orderDate").isBefore(end));
            // New fans are those whose subscribeTime falls in the same half-open month as the
            // orders.
            long fresh = fans(f -> !day(f, "subscribeTime").isBefore(start) && day(f, "subscribeTime").isBefore(end)).size();
            rows.add(d + " " + fresh + " " + sold.size() + " " + total(sold));
        }
        return rows;
    }
}
