/*
 * Robolectric tests that drive the shop's specification groups through the app's screens and then
 * check the server by direct HTTP calls. Each test logs in, opens the goods management activity,
 * and works its list, its add and edit pages, or its H5 pages. The static helpers advance the main
 * looper, because RecyclerView layout, dialogs and network callbacks only land when it runs. until
 * polls a condition between those steps. The api helper reads the server state back and fails
 * unless the reply carries code 0.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.common.widgets.TabBar;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.AddCommoditySpecificationsActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.AdditionalActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.CloneActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.CommodityManagementActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.EditCommoditySpecificationsActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.RemoveWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The specification groups of a shop (tab 规格管理 of 商品管理). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpecificationJobsTest {

    @Before
    public void setUp() {
        // JUnit runs this before each test method, so every test begins right after StandIn.start.
        StandIn.start();
    }

    /**
     * These view ids are looked up in both AddCommoditySpecificationsActivity and
     * EditCommoditySpecificationsActivity, so the two editors share one layout of ids.
     */
    private static final int NAME = R.id.et_specification_group_name_add_commodity_specifications;
    private static final int VALUES = R.id.rv_editor_specification_add_commodity_specifications;
    private static final int ADD_ROW = R.id.btn_add_one_specification_add_commodity_specifications;
    private static final int SAVE = R.id.btn_sure_commit_specification_add_commodity_specifications;
    /**
     * Paths that api() appends to the base URL from the taltanor.api.url system property.
     */
    private static final String INFO = "admin/api/specification/specificationInfo.do";
    private static final String ADD = "admin/api/specification/addSpecification.do";

    @Test
    public void listSearchDeleteAndH5Pages() throws Exception {
        // Account 13800000001 starts with two groups, 口味 then 重量, in that order.
        CommodityManagementActivity goods = openGoods("13800000001");
        RecyclerView list = goods.findViewById(R.id.rv_specification);
        assertEquals("口味,重量", names(list));
        // The query carries spaces around 重. The test expects it to match only 重量, and an empty
        // query to bring both groups back.
        StandIn.type(goods, R.id.et_goods_specification, " 重 ");
        StandIn.click(goods, R.id.iv_find_specification);
        until(() -> names(list).equals("重量"));
        StandIn.type(goods, R.id.et_goods_specification, "");
        StandIn.click(goods, R.id.iv_find_specification);
        until(() -> names(list).equals("口味,重量"));

        // A group whose values a commodity uses is refused.
        tap(row(list, 0), R.id.btn_delete_specification);
        // Confirms the delete in the dialog. The server refuses it, the dialog must close, and the
        // list must stay as it was.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_specification_sure_dialog));
        until(() -> "该规格已被商品使用，不能删除".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("口味,重量", names(list));

        // The clone page gets the group, saves a copy and closes through the bridge; the list reloads.
        tap(row(list, 0), R.id.btn_clone_specification);
        CloneActivity clone = open(CloneActivity.class);
        // The clone page is given type=3 and the row's id, 1, in the URL. It must pass the same
        // pair, '3','1', to sendInfo once loaded.
        assertH5(clone, R.id.clone_webview, "addspecifications?&token=" + token() + "&type=3&id=1", "'3','1'");
        // The copy is saved here with a direct ADD call. Bridge event 100061 is then sent as the
        // page would send it, and the activity must finish and reload the list with the copy
        // third.
        api(ADD, "name", "口味副本", "orders", "3", "content", "[{option:'原味'}]");
        bridge(clone, R.id.clone_webview).sendEvent(100061);
        assertTrue(clone.isFinishing());
        until(() -> names(list).equals("口味,重量,口味副本"));
        // The copy is used by nothing, so it goes.
        tap(row(list, 2), R.id.btn_delete_specification);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_specification_sure_dialog));
        until(() -> names(list).equals("口味,重量"));
        // The deleted copy must be gone from the server's list too, and not only from the screen.
        assertFalse(api("admin/api/specification/getSpectification.do").contains("口味副本"));

        tap(row(list, 1), R.id.btn_additional_specification);
        AdditionalActivity additional = open(AdditionalActivity.class);
        // The add-values page for row 1 (重量) gets an empty id in its URL but still sends '1','2'
        // to sendInfo.
        assertH5(additional, R.id.additional_webview, "addspecifications?&token=" + token() + "&type=1&id=", "'1','2'");
        bridge(additional, R.id.additional_webview).sendEvent(100062);
        assertTrue(additional.isFinishing());
        tap(row(list, 1), R.id.btn_remove_webview_specification);
        RemoveWebviewActivity remove = open(RemoveWebviewActivity.class);
        // The remove page uses the addspecsub path with type=2 and id=2.
        assertH5(remove, R.id.removeid_webview, "addspecsub?token=" + token() + "&type=2&id=2", "'2','2'");
    }

    @Test
    public void refreshAndLoadMorePageByTen() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        RecyclerView list = goods.findViewById(R.id.rv_specification);
        // Nine more groups, 组1 to 组9, are added on the server, giving 11 in total. At ten rows a
        // page, the refresh shows 10 rows, load-more adds the 11th, and a third page finds
        // nothing.
        for (int i = 1; i <= 9; i++) api(ADD, "name", "组" + i, "orders", "" + (10 + i), "content", "[{option:'值'}]");
        SmartRefreshLayout layout = goods.findViewById(R.id.srl_goods_specification);
        layout.autoRefresh();
        until(() -> list.getAdapter().getItemCount() == 10);
        // Lets a second pass so the refresh finishes before load-more starts.
        settle();
        layout.autoLoadmore();
        until(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(names(list).endsWith(",组8,组9"));
        settle();
        // Page 3 is empty: paging ends and the rows stay.
        layout.autoLoadmore();
        settle();
        assertEquals(11, list.getAdapter().getItemCount());
        // autoLoadmore returns false once paging has ended.
        assertFalse(layout.autoLoadmore());
    }

    @Test
    public void addGroupCheckByCheck() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        RecyclerView list = goods.findViewById(R.id.rv_specification);
        StandIn.click(goods, R.id.btn_add_specification);
        AddCommoditySpecificationsActivity add = open(AddCommoditySpecificationsActivity.class);
        RecyclerView values = add.findViewById(VALUES);
        // The checks run in order: the group name first, then a value.
        StandIn.click(add, SAVE);
        assertEquals("请输入规格组名称", ShadowToast.getTextOfLatestToast());
        StandIn.type(add, NAME, "包装");
        StandIn.click(add, SAVE);
        assertEquals("请输入规格值", ShadowToast.getTextOfLatestToast());
        // The last row stays.
        tap(row(values, 0), R.id.btn_delete_specification_item_add_commodity);
        assertEquals(1, values.getAdapter().getItemCount());

        StandIn.type(add, R.id.et_specification_group_sort_add_commodity_specifications, "3");
        value(values, 0, "礼盒");
        // Rows are numbered 1, 2 and 3 as they are added. Deleting row 1 leaves rows numbered 1
        // and 3, so the number a row got when it was created stays with it, and the saved values
        // read 礼盒:1 and 散装:3.
        StandIn.click(add, ADD_ROW);
        StandIn.click(add, ADD_ROW);
        tap(row(values, 1), R.id.btn_delete_specification_item_add_commodity);
        assertEquals("3", ((EditText) row(values, 1).findViewById(R.id.et_specification_num_item_add_commodity_Specifications)).getText().toString());
        value(values, 1, "散装");
        StandIn.click(add, SAVE);
        until(add::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        until(() -> names(list).equals("口味,重量,包装"));
        // The new group is read back by id 6.
        JsonObject info = json(api(INFO, "specificationId", "6"));
        assertEquals(3, info.get("orders").getAsInt());
        assertEquals("[礼盒:1, 散装:3]", values(info));
    }

    @Test
    public void editGroupValueByValue() throws Exception {
        // Account 13800000002 has two groups, 颜色 and 尺码. openEdit opens row 1, 尺码, whose values
        // are S, M and L.
        CommodityManagementActivity goods = openGoods("13800000002");
        RecyclerView list = goods.findViewById(R.id.rv_specification);
        EditCommoditySpecificationsActivity edit = openEdit(list);
        RecyclerView values = edit.findViewById(VALUES);
        assertEquals("尺码", ((TextView) edit.findViewById(NAME)).getText().toString());
        // An existing value is saved as it is typed.
        value(values, 0, "XS");
        until(() -> "规格值修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Only row 0 changed from S to XS, and it was saved without pressing SAVE.
        assertEquals("[XS:1, M:2, L:3]", values(json(api(INFO, "specificationId", "4"))));
        // New values go with the save.
        StandIn.click(edit, ADD_ROW);
        value(values, 3, "XXL");
        StandIn.type(edit, NAME, "尺寸");
        // A sort past the int range is sent as typed.
        StandIn.type(edit, R.id.et_specification_group_sort_add_commodity_specifications, "3000000000");
        StandIn.click(edit, SAVE);
        until(edit::isFinishing);
        assertEquals("修改规格成功", ShadowToast.getTextOfLatestToast());
        until(() -> names(list).equals("颜色,尺寸"));
        // Only the prefix is checked, so the orders number the server gives XXL does not matter
        // here.
        assertTrue(values(json(api(INFO, "specificationId", "4"))).startsWith("[XS:1, M:2, L:3, XXL:"));
        assertEquals(3000000000L, json(api(INFO, "specificationId", "4")).get("orders").getAsLong());
    }

    @Test
    public void usedValuesAreLockedOthersDelete() throws Exception {
        // The same account and group as editGroupValueByValue, with its three values S, M and L.
        EditCommoditySpecificationsActivity edit = openEdit(openGoods("13800000002").findViewById(R.id.rv_specification));
        RecyclerView values = edit.findViewById(VALUES);
        // M is in a dress's SKU: focus is taken away, and it cannot be deleted.
        EditText used = row(values, 1).findViewById(R.id.et_specification_value_item_add_commodity_Specifications);
        used.requestFocus();
        until(() -> "该规格值被商品引用，不能编辑！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(used.hasFocus());
        // deleteValue confirms the dialog, so a refusal here comes from the server and not from
        // the dialog.
        deleteValue(values, 1);
        until(() -> "该规格值被商品引用，不能删除！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, values.getAdapter().getItemCount());
        // L is in none: deleted on the server.
        deleteValue(values, 2);
        until(() -> values.getAdapter().getItemCount() == 2);
        assertEquals("删除规格值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("[S:1, M:2]", values(json(api(INFO, "specificationId", "4"))));
        // A new, unsaved row goes locally.
        StandIn.click(edit, ADD_ROW);
        deleteValue(values, 2);
        assertEquals(2, values.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers, shared with CommodityJobsTest

    /** Logs in and opens 商品管理 from the management tab's grid. */
    static CommodityManagementActivity openGoods(String mobile) {
        // StandIn.login gives the MainActivity reached after logging in with this number.
        MainActivity main = StandIn.login(mobile, MainActivity.class);
        TabBar bar = main.findViewById(R.id.tab_bar);
        // TabBar child 1 is the management tab. Tile 0 of its grid opens 商品管理.
        tap(bar.getChildAt(1));
        RecyclerView grid = main.findViewById(R.id.gv);
        tap(row(grid, 0));
        CommodityManagementActivity goods = open(CommodityManagementActivity.class);
        RecyclerView list = goods.findViewById(R.id.rv_specification);
        // Returns only once the list holds rows, so callers can read names at once.
        until(() -> list.getAdapter().getItemCount() > 0);
        return goods;
    }

    /** The row shown at position, or null once the list holds fewer rows. */
    static View row(RecyclerView list, int position) {
        // Scrolls first, so the holder for a row off screen gets bound.
        list.scrollToPosition(position);
        // Layout waits for the next frame, so the clock moves while waiting.
        until(() -> {
            settle();
            // A position at or past the item count ends the wait, and the method then returns
            // null.
            return position >= list.getAdapter().getItemCount() || list.findViewHolderForAdapterPosition(position) != null;
        });
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Joins the names shown in the rows with commas, for example "口味,重量". It tries three text ids
     * so that rows of other list layouts can be read the same way.
     */
    static String names(RecyclerView list) {
        settle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // The list shrank while it was being read. The marker never equals a real result, so
            // an until() that compares names simply tries again.
            if (row == null) return "(reloaded)";
            TextView name = row.findViewById(R.id.tv_specification_name);
            if (name == null) name = row.findViewById(R.id.tv_gooddescribe);
            if (name == null) name = row.findViewById(R.id.tv_onlinedescribe);
            if (name != null) b.append(i == 0 ? "" : ",").append(name.getText());
        }
        return b.toString();
    }

    /**
     * performClick returns true only when a click listener was set, so a dead button fails here.
     * Idling then runs whatever the click posted.
     */
    static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View row, int id) {
        tap(row.findViewById(id));
    }

    /**
     * Advances the clock by one second, which also runs delayed tasks such as animations and
     * RecyclerView layout.
     */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The token saved in SharedPreUtil under the key "token", which api() and the H5 URLs use.
     */
    static String token() {
        return SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** The page the activity shows, and the sendInfo call it makes once loaded. */
    static void assertH5(Activity page, int webViewId, String url, String sendInfoTail) {
        WebView web = page.findViewById(webViewId);
        ShadowWebView shadow = shadowOf(web);
        String loaded = shadow.getLastLoadedUrl();
        // Only the end of the URL is compared, because the host part comes from the app's
        // configuration.
        assertTrue(loaded, loaded.endsWith(url));
        // The page-finished callback is called by hand, because ShadowWebView loads nothing. The
        // sendInfo call must follow from it.
        shadow.getWebViewClient().onPageFinished(web, loaded);
        assertEquals("sendInfo('" + token() + "'," + sendInfoTail + ")", shadow.getLastEvaluatedJavascript());
    }

    /** window.Android of the page, which its JavaScript calls. */
    static BaseActivity.JsBridge bridge(Activity page, int webViewId) {
        // Takes the object registered as "Android", then idles so anything posted during setup has
        // run.
        BaseActivity.JsBridge bridge = (BaseActivity.JsBridge) shadowOf((WebView) page.findViewById(webViewId)).getJavascriptInterface("Android");
        shadowOf(Looper.getMainLooper()).idle();
        return bridge;
    }

    /** An HTTP call to the stand-in as the logged-in shop; its reply must say code 0. */
    static String api(String path, String... params) throws Exception {
        // The token always goes first. Later parameters follow as name and value pairs.
        StringBuilder url = new StringBuilder(System.getProperty("taltanor.api.url") + path + "?token=" + token());
        // params alternate between name and value, and each value is URL-encoded as UTF-8. With an
        // odd count, the last name has no value and the loop throws.
        for (int i = 0; i < params.length; i += 2) url.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        // The \A delimiter makes next() return the whole reply as one token.
        try (Scanner in = new Scanner(new URL(url.toString()).openStream(), "UTF-8").useDelimiter("\\A")) {
            String reply = in.next();
            // A plain text match on "code":0 with no spaces, so a reply formatted with spaces
            // around the colon would fail.
            assertTrue(reply, reply.contains("\"code\":0"));
            return reply;
        }
    }

    static JsonObject json(String reply) {
        return JsonParser.parseString(reply).getAsJsonObject();
    }

    private static EditCommoditySpecificationsActivity openEdit(RecyclerView list) {
        // Always opens row 1 and waits for its three values to load.
        tap(row(list, 1), R.id.btn_edit_specification);
        EditCommoditySpecificationsActivity edit = open(EditCommoditySpecificationsActivity.class);
        until(() -> ((RecyclerView) edit.findViewById(VALUES)).getAdapter().getItemCount() == 3);
        return edit;
    }

    /** The values of a group as the stand-in holds them, "value:orders". */
    private static String values(JsonObject info) {
        List<String> out = new ArrayList<>();
        for (JsonElement v : info.getAsJsonArray("specificationValues")) {
            out.add(v.getAsJsonObject().get("specificationValue").getAsString() + ":" + v.getAsJsonObject().get("orders").getAsString());
        }
        return out.toString();
    }

    private static void value(RecyclerView values, int position, String text) {
        ((EditText) row(values, position).findViewById(R.id.et_specification_value_item_add_commodity_Specifications)).setText(text);
        // Idling lets the text watchers react. On the edit page that sends the value to the server
        // at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void deleteValue(RecyclerView values, int position) {
        tap(row(values, position), R.id.btn_delete_specification_item_add_commodity);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The title is checked to make sure the tapped dialog is the value-delete confirmation and
        // not another dialog.
        assertEquals("确定删除该规格？", ((TextView) confirm.findViewById(R.id.tv_base_dialog_title)).getText().toString());
        tap(confirm.findViewById(R.id.tv_base_dialog_sure));
    }
}
