/*
 * Drives the shop's commodity screens end to end under Robolectric: adding a commodity step by
 * step, listing, opening and deleting goods not on sale, putting goods on sale in a trade area,
 * renumbering and taking off goods on sale, and saving and sharing a commodity's QR code. Each
 * test opens 商品管理 through openGoods for a seeded account, works the widgets with taps and typing,
 * and checks toasts, started screens, list contents and what api reads back. On the add screen, 确定
 * and batch fill both load javascript:getHTML() into the editor WebView, so submit and page must
 * answer through its "Android" bridge before the result shows. pick answers the system image
 * picker with small JPEGs the test writes itself, and listRow, tap2 and text are shared view
 * helpers.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.base.AppConstant;
import com.taltanor.ui.businessCircles.commodity_management.activity.AddNewCommodityAcivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.CommodityManagementActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.GoodsQrCodeShareActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.OnlineGoodDetialsActivity;
import com.taltanor.ui.businessCircles.commodity_management.activity.ParticularsOfGoodsDetailsActivity;
import com.taltanor.ui.phtoto_picker_fit.PlusImageActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.until;
import static com.taltanor.jobs.SpecificationJobsTest.api;
import static com.taltanor.jobs.SpecificationJobsTest.assertH5;
import static com.taltanor.jobs.SpecificationJobsTest.bridge;
import static com.taltanor.jobs.SpecificationJobsTest.json;
import static com.taltanor.jobs.SpecificationJobsTest.names;
import static com.taltanor.jobs.SpecificationJobsTest.openGoods;
import static com.taltanor.jobs.SpecificationJobsTest.row;
import static com.taltanor.jobs.SpecificationJobsTest.settle;
import static com.taltanor.jobs.SpecificationJobsTest.tap;
import static com.taltanor.jobs.SpecificationJobsTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Commodities of a shop (tabs 爆款商品 and 线上商品 of 商品管理, and the add screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommodityJobsTest {

    /**
     * Runs before every test so each one starts from what StandIn.start prepares.
     */
    @Before
    public void setUp() {
        // Every test below depends on this call having run first, because each of them logs in
        // through openGoods and reads server data through api.
        StandIn.start();
    }

    @Test
    public void addCommodityCheckByCheckWithImages() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        AddNewCommodityAcivity add = openAdd(goods);
        ListView groups = add.findViewById(R.id.nlv_commodity_specification_add_new_commodity);
        TagFlowLayout labels = add.findViewById(R.id.tfl_choose_commodity_label_add_commodity);
        // The add screen loads its specification groups and labels after it opens, and the steps
        // below use group rows 0 and 1 and label 1, so both counts must be reached before any tap.
        until(() -> groups.getAdapter().getCount() == 2 && labels.getChildCount() == 3);

        // Each submit is answered by the first empty field, so the order of these steps matters:
        // every fill clears one check and exposes the next one (name, then class, cover,
        // specification group, values, table and detail).
        submit(add, "请输入商品名字");
        StandIn.type(add, R.id.et_commodity_name_add_new_commodity, "手撕牛肉");
        submit(add, "请选择商品分类");
        StandIn.click(add, R.id.rl_choose_commodity_class_add_commodity);
        // Confirming the class dialog without changing it keeps its first choice, which reads back
        // below as categroyId 111.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_sure));
        assertEquals("食品_休闲零食_肉干肉脯", text(add, R.id.tv_had_choose_commodity_class_name_add_commodity));
        submit(add, "请添加商品封面");
        pick(add, R.id.isg_commodity_cover_add_commodity, 0, 1);
        submit(add, "请选择规格组");
        // Batch fill checks original price, sale price, stock and then original price against sale
        // price; 10 against 20 is refused, while 20 against 20 passes and moves on to the
        // specification check.
        batchFill(add, "", "", "", "填充商品原价不能为空");
        batchFill(add, "10", "", "", "填充销售价格不能为空");
        batchFill(add, "10", "20", "", "填充库存不能为空");
        batchFill(add, "10", "20", "5", "填充商品原价不能少于销售价");
        batchFill(add, "20", "20", "5", "请选择商品规格");
        // The status icon opens group 0 so its values can be chosen; until one is picked, 确定 asks
        // for a value.
        tap(listRow(groups, 0), R.id.iv_commodity_specifications_group_status_item);
        submit(add, "请选择规格值");
        // One value in group 0 and two in group 1 make 1 × 2 = 2 SKUs, which the read-back below
        // confirms with skus.size() == 2.
        tap(((TagFlowLayout) listRow(groups, 0).findViewById(R.id.flow_layout_show_commodity_specifications_item)).getChildAt(1));
        tap(listRow(groups, 1), R.id.iv_commodity_specifications_group_status_item);
        TagFlowLayout weights = listRow(groups, 1).findViewById(R.id.flow_layout_show_commodity_specifications_item);
        tap(weights.getChildAt(0));
        tap(weights.getChildAt(1));
        // The new SKU rows are still unfilled at this point, so the table counts as incomplete.
        submit(add, "请填写完整商品规格表");
        // A null toast means the click showed none, because batchFill resets the toast record
        // before it clicks.
        batchFill(add, "45", "39.9", "100", null);
        // Batch fill also asks the editor page for its HTML; the editor is still empty.
        page(add, "");
        submit(add, "请输入商品详情");

        // Label index 1 is saved as labelId "2".
        tap(labels.getChildAt(1));
        StandIn.click(add, R.id.rl_tip_choose_commodity_distribution_mode_add_commodity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ways = dialog.findViewById(R.id.lv_choose_commodity_pick_way);
        // The first delivery way starts checked, so this tap clears it and 确定 then finds nothing
        // checked.
        tap2(ways, 0);
        tap(dialog.findViewById(R.id.btn_sure_choose_commodity_pick_ways));
        assertEquals("至少选择一个配送方式", ShadowToast.getTextOfLatestToast());
        tap2(ways, 0);
        // Positions 0 and 2 are shown as "快递,自提" and saved as pickupWay "1,3", each position plus
        // one.
        tap2(ways, 2);
        tap(dialog.findViewById(R.id.btn_sure_choose_commodity_pick_ways));
        assertFalse(dialog.isShowing());
        assertEquals("快递,自提", text(add, R.id.tv_commodity_distribution_mode_add_commodity));
        // Five extra images fill the grid; the last tile then opens the browser, not the picker.
        GridView extras = add.findViewById(R.id.isg_commodity_subsidiary_add_commodity);
        // The second batch starts at tile 3 because after three images that tile is the add tile
        // again.
        pick(add, R.id.isg_commodity_subsidiary_add_commodity, 0, 3);
        pick(add, R.id.isg_commodity_subsidiary_add_commodity, 3, 2);
        assertEquals(5, extras.getChildCount());
        extras.performItemClick(extras.getChildAt(4), 4, 4);
        Intent browse = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PlusImageActivity.class.getName(), browse.getComponent().getClassName());

        // The detail is typed after the batch fill: 确定 asks the page for it and then submits.
        StandIn.click(add, R.id.btn_sure_commit_add_new_commodity);
        // Answering getHTML with real HTML lets the pending submit go through, and the screen then
        // finishes.
        page(add, "<p>香辣手撕牛肉</p>");
        until(add::isFinishing);
        assertEquals("添加商品成功", ShadowToast.getTextOfLatestToast());
        // After a successful add, 商品管理 shows page 1.
        assertEquals(1, ((ViewPager) goods.findViewById(R.id.cm_viewPager)).getCurrentItem());
        RecyclerView hot = goods.findViewById(R.id.good_commodity);
        // The new commodity comes first, ahead of the seeded one.
        until(() -> names(hot).equals("手撕牛肉,桂花糕礼盒"));

        // The commodity just added is read back from the server by id 8.
        JsonObject saved = json(api("admin/api/product/goodsInfo.do", "goodId", "8"));
        assertEquals(111, saved.get("categroyId").getAsInt());
        assertEquals("2", saved.get("labelId").getAsString());
        assertEquals("1,3", saved.get("pickupWay").getAsString());
        assertEquals(39.9, saved.get("price").getAsDouble(), 0);
        assertEquals("<p>香辣手撕牛肉</p>", saved.get("introduction").getAsString());
        // The cover was uploaded, so the server stores a path under /upload/product/ and not the
        // local file name.
        assertTrue(saved.get("thumbnail").getAsString().startsWith("/upload/product/"));
        // Five comma-separated pictures match the five extra images picked above.
        assertEquals(5, saved.get("pictures").getAsString().split(",").length);
        JsonArray skus = saved.getAsJsonArray("skus");
        // The SKU text doubles as the failure message, so a failing assertion prints what was
        // actually saved.
        String sku = skus.get(1).toString();
        assertTrue(sku, skus.size() == 2 && sku.contains("\"originalPrice\":45,") && sku.contains("香辣") && sku.contains("500g"));
    }

    @Test
    public void threeGroupsOfTwoValuesMakeEightDifferentSkus() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        // Adding a third group with two options through the API before the add screen opens raises
        // the group count to 3.
        api("admin/api/specification/addSpecification.do", "name", "包装", "orders", "3", "content", "[{option:'袋装'},{option:'罐装'}]");
        AddNewCommodityAcivity add = openAdd(goods);
        ListView groups = add.findViewById(R.id.nlv_commodity_specification_add_new_commodity);
        until(() -> groups.getAdapter().getCount() == 3);
        StandIn.type(add, R.id.et_commodity_name_add_new_commodity, "牛肉礼包");
        StandIn.click(add, R.id.rl_choose_commodity_class_add_commodity);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_dialog_sure));
        pick(add, R.id.isg_commodity_cover_add_commodity, 0, 1);
        // Choosing the first two values of each of the three groups gives 2 × 2 × 2 = 8
        // combinations.
        for (int g = 0; g < 3; g++) {
            tap(listRow(groups, g), R.id.iv_commodity_specifications_group_status_item);
            TagFlowLayout values = listRow(groups, g).findViewById(R.id.flow_layout_show_commodity_specifications_item);
            tap(values.getChildAt(0));
            tap(values.getChildAt(1));
        }
        batchFill(add, "45", "39.9", "100", null);
        StandIn.click(add, R.id.btn_sure_commit_add_new_commodity);
        page(add, "<p>礼包</p>");
        until(add::isFinishing);

        // Every combination once: 原味/香辣 × 250g/500g × 袋装/罐装.
        Set<String> combinations = new HashSet<>();
        for (JsonElement sku : json(api("admin/api/product/goodsInfo.do", "goodId", "8")).getAsJsonArray("skus")) {
            // Each SKU's values are joined with '/', and the set drops repeats, so a size of 8
            // means no combination was saved twice.
            StringBuilder combination = new StringBuilder();
            for (JsonElement value : sku.getAsJsonObject().getAsJsonArray("skuValues")) {
                combination.append(value.getAsJsonObject().get("specificationValue").getAsString()).append('/');
            }
            combinations.add(combination.toString());
        }
        assertEquals(8, combinations.size());
    }

    @Test
    public void notOnSaleListDetailAndDelete() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        // Tab 1 holds the goods not on sale in good_commodity, and tab 2 holds the goods on sale
        // in rv_online.
        RecyclerView hot = tab(goods, 1, R.id.good_commodity);
        until(() -> names(hot).equals("桂花糕礼盒"));
        // The price is shown with the ￥ sign and two decimals.
        assertEquals("￥58.00", text(row(hot, 0), R.id.tv_goodprice));

        tap(row(hot, 0));
        ParticularsOfGoodsDetailsActivity detail = open(ParticularsOfGoodsDetailsActivity.class);
        assertH5(detail, R.id.wv_goodsid, "addgood?&token=" + token() + "&type=2&id=3", "'2','3'");
        // After this bridge event the detail screen is finishing.
        bridge(detail, R.id.wv_goodsid).sendEvent(100060);
        assertTrue(detail.isFinishing());

        // Deleting needs the confirm dialog; the row only disappears after the success toast.
        tap(row(hot, 0), R.id.btn_goodout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_sure_dialog));
        until(() -> "商品删除成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> names(hot).isEmpty());
        // The server list of goods not on sale no longer holds the deleted commodity either.
        assertFalse(api("admin/api/product/goodList.do", "tradeAreaId", "1", "isOnLine", "0").contains("桂花糕礼盒"));

        // The empty list links to the add screen.
        settle();
        // The empty-list view carries an action link, and tapping it starts the add screen.
        tap(hot.findViewById(R.id.tv_list_no_data_to_action));
        StandIn.started(AddNewCommodityAcivity.class);
    }

    @Test
    public void putOnSaleInChosenTradeArea() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        RecyclerView hot = tab(goods, 1, R.id.good_commodity);
        until(() -> names(hot).equals("桂花糕礼盒"));
        tap(row(hot, 0), R.id.btn_goodput);
        // The sale dialog fills its trade-area list after it shows, so the test waits for both the
        // dialog and the list.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_good_business_circles_dialog) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView areas = dialog.findViewById(R.id.rv_good_business_circles_dialog);
        assertEquals("东门步行街商圈", text(row(areas, 0), R.id.tv_item_show_good_business_circle_name));
        tap(dialog.findViewById(R.id.btn_sure_form_dialog));
        // Confirming with no trade area chosen is refused, and the dialog stays open.
        assertEquals("请选择新上架的商圈", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        tap(row(areas, 0));
        tap(dialog.findViewById(R.id.btn_sure_form_dialog));
        until(() -> "商品上架成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> names(hot).isEmpty());
        RecyclerView online = tab(goods, 2, R.id.rv_online);
        // Once on sale, the commodity leaves the list of goods not on sale and joins the end of
        // the list of goods on sale.
        until(() -> names(online).equals("手工牛肉干,五香瓜子,桂花糕礼盒"));
    }

    @Test
    public void onSaleListDetailSortAndTakeOff() throws Exception {
        CommodityManagementActivity goods = openGoods("13800000001");
        RecyclerView online = tab(goods, 2, R.id.rv_online);
        until(() -> names(online).equals("手工牛肉干,五香瓜子"));

        tap(row(online, 0));
        OnlineGoodDetialsActivity detail = open(OnlineGoodDetialsActivity.class);
        // The detail page loads the same H5 address as the not-on-sale detail, with id 1 for this
        // commodity.
        assertH5(detail, R.id.wv_goodsid, "addgood?&token=" + token() + "&type=2&id=1", "'2','1'");

        tap(row(online, 0), R.id.tv_commodity_online_serial_number);
        Dialog sort = ShadowDialog.getLatestDialog();
        EditText number = sort.findViewById(R.id.et_input_commodity_sort_dialog);
        // The dialog opens showing the row's current number.
        assertEquals("1", number.getText().toString());
        // A blank entry of one space is refused with 请输入排序.
        number.setText(" ");
        tap(sort.findViewById(R.id.btn_sure_commodity_sort_dialog));
        assertEquals("请输入排序", ShadowToast.getTextOfLatestToast());
        number.setText("9");
        tap(sort.findViewById(R.id.btn_sure_commodity_sort_dialog));
        until(() -> !sort.isShowing());
        // Raising the first commodity's number to 9 moves it after 五香瓜子, and its row then shows 9.
        until(() -> names(online).equals("五香瓜子,手工牛肉干"));
        assertEquals("9", text(row(online, 1), R.id.tv_commodity_online_serial_number));

        tap(row(online, 0), R.id.btn_onlineout);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_out_sure));
        until(() -> "商品下架成功".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> names(online).equals("手工牛肉干"));
        // The 爆款 list reloads on the take-off.
        RecyclerView hot = tab(goods, 1, R.id.good_commodity);
        // The commodity taken off is added to the 爆款 list after 桂花糕礼盒.
        until(() -> names(hot).equals("桂花糕礼盒,五香瓜子"));
    }

    @Test
    public void qrCodeOfAnOnSaleCommoditySavedAndShared() throws Exception {
        // The second account owns one commodity on sale, which this test shares.
        CommodityManagementActivity goods = openGoods("13800000002");
        RecyclerView online = tab(goods, 2, R.id.rv_online);
        until(() -> names(online).equals("纯棉连衣裙"));
        tap(row(online, 0), R.id.btn_item_online_goods_share);
        GoodsQrCodeShareActivity qr = open(GoodsQrCodeShareActivity.class);
        ImageView code = qr.findViewById(R.id.iv_had_goods_qr_code);
        // The QR image is drawn after the screen opens, so the test waits for a bitmap drawable
        // before decoding it.
        until(() -> code.getDrawable() instanceof BitmapDrawable);
        assertEquals("http://mobile.shop.example/exotic-web/goodDetail.html?tradeAreaId=1&storeId=2&goodId=4",
                decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        // The file is deleted first, so a non-empty length afterwards shows that this click wrote
        // it.
        File saved = new File(AppConstant.APP_DIR_CAMERA_GOOD_QRCODE + "good_qr_code_24.jpg");
        saved.delete();
        StandIn.click(qr, R.id.btn_download_good_qr_code);
        // The success toast text ends in a space, and the comparison needs it.
        assertEquals("图片保存成功 ", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);

        StandIn.click(qr, R.id.btn_app_share_goods_qr_code);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The share chooser offers four entries, and picking the entry at index 1 shows 成功了.
        assertEquals(4, chooser.getListView().getAdapter().getCount());
        shadowOf(chooser).clickOnItem(1);
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- helpers

    private static AddNewCommodityAcivity openAdd(CommodityManagementActivity goods) {
        // On 商品管理 the view with id iv_delete is what opens the add screen.
        StandIn.click(goods, R.id.iv_delete);
        return open(AddNewCommodityAcivity.class);
    }

    /** Selects a tab of 商品管理 as the user does and returns the list it shows, once loaded. */
    private static RecyclerView tab(CommodityManagementActivity goods, int index, int listId) {
        ((TabLayout) goods.findViewById(R.id.cm_tabLayout)).getTabAt(index).select();
        // settle runs between selecting the tab and looking up its list, so the page for that tab
        // is built before findViewById.
        settle();
        return goods.findViewById(listId);
    }

    /** Presses 确定 and lets the editor page, still empty, answer it. */
    private static void submit(AddNewCommodityAcivity add, String toast) throws Exception {
        StandIn.click(add, R.id.btn_sure_commit_add_new_commodity);
        // An empty answer stands for an editor with nothing typed, so the toast names the first
        // check that fails.
        page(add, "");
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** The editor page answers javascript:getHTML() by handing its HTML to the bridge. */
    private static void page(AddNewCommodityAcivity add, String html) throws Exception {
        WebView editor = add.findViewById(R.id.wb_add_commodity);
        // Fails unless the last thing loaded into the editor was the getHTML call, so page must
        // come right after a click that asks for it.
        assertEquals("javascript:getHTML()", shadowOf(editor).getLastLoadedUrl());
        Object page = shadowOf(editor).getJavascriptInterface("Android");
        // The bridge registered as "Android" is called by reflection with the HTML as its only
        // argument, and setAccessible lets the call work even when the bridge class is not public.
        Method getHtml = page.getClass().getMethod("getHTML", String.class);
        getHtml.setAccessible(true);
        getHtml.invoke(page, html);
    }

    private static void batchFill(Activity add, String origin, String price, String stock, String toast) {
        StandIn.type(add, R.id.et_batch_fill_sku_orgin_price, origin);
        StandIn.type(add, R.id.et_batch_fill_sku_price, price);
        StandIn.type(add, R.id.et_batch_fill_sku_stock_num, stock);
        // Resetting first means a toast left over from an earlier step can't pass for this click's
        // answer, and a null expectation checks that no toast appeared.
        ShadowToast.reset();
        StandIn.click(add, R.id.btn_batch_fill_sku_price_stock_add_commodity);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a tile of an image grid; the system picker answers with count small images the test writes. */
    private static void pick(Activity add, int gridId, int tile, int count) throws Exception {
        GridView grid = add.findViewById(gridId);
        // settle runs before the lookup so the grid has laid out the child tile about to be
        // clicked.
        settle();
        grid.performItemClick(grid.getChildAt(tile), tile, tile);
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        // The tile must ask for ACTION_PICK; a tile that opens the image browser instead fails
        // here.
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        Intent answer = new Intent();
        for (int i = 0; i < count; i++) {
            // File names join the tile and the index, so tile 3, image 1 writes picked31.jpg and
            // the two batches never overwrite each other.
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + tile + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(image)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The first image creates the ClipData and each later one is added to it, so the
            // answer carries all count images.
            if (i == 0) answer.setClipData(ClipData.newRawUri("", Uri.fromFile(image)));
            else answer.getClipData().addItem(new ClipData.Item(Uri.fromFile(image)));
        }
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        // The last new image sits at position tile + count − 1 (3 + 2 − 1 = 4 for the second
        // batch), and the wait ends once the adapter holds an item there.
        until(() -> uploaded(grid, tile + count - 1));
        settle();
    }

    private static boolean uploaded(GridView grid, int position) {
        try {
            // Until the upload adds its item, getItem at that position throws, and the method
            // reports false instead.
            return grid.getAdapter().getItem(position) != null;
        } catch (IndexOutOfBoundsException notYet) {
            return false;
        }
    }

    private static View listRow(ListView list, int position) {
        settle();
        // List children are the visible rows only, so the adapter position is shifted by the first
        // visible position to find the child.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void tap2(ListView list, int position) {
        settle();
        // settle runs before the click so the child exists, and again after it so the click's
        // effect shows before the next check.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String decode(Bitmap qr) throws Exception {
        // The bitmap's ARGB pixels feed a zxing luminance source; QRCodeReader throws if it finds
        // no code, and that exception fails the test.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
