/*
 * Robolectric tests for the business management activity: the trade area list and profile, the
 * member stores, the user's own store and complaints. management() goes from the main screen to
 * the management tab and opens its tile at index 4. tab() selects a TabLayout tab and returns the
 * fragment shown for it. pick() answers a gallery request with a content Uri. The Uri resolves
 * through the StandIn.Gallery provider that setUp registers, so setUp must run before any pick.
 * Server state is read back through the app's own RetrofitManager with blocking execute() calls,
 * and saveQr checks a QR save first without and then with external storage.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.http.RetrofitManager;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.model.bean.MaintainBean;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.businessCircles.businsee_mangment.BusinessManagementActivity;
import com.taltanor.ui.businessCircles.businsee_mangment.activity.TheStoreActivity;
import com.taltanor.ui.businessCircles.businsee_mangment.adapter.MaintainAdapter;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MaintainFragment;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MyShopFragment;
import com.taltanor.ui.businessCircles.businsee_mangment.fragment.MyTweetFragment;
import com.taltanor.ui.common.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.taltanor.StandIn.click;
import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.type;
import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Trade areas, member stores, my store, complaints (BusinessManagementActivity). */
@RunWith(RobolectricTestRunner.class)
public class TradeAreaJobsTest {

    /**
     * The image bytes written to a temporary file for each pick.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Before
    public void setUp() {
        StandIn.start();
        // Registers StandIn.Gallery under MediaStore.AUTHORITY, so the content Uri that pick()
        // returns is resolved through it.
        Robolectric.setupContentProvider(StandIn.Gallery.class, MediaStore.AUTHORITY);
    }

    /**
     * Runs the tasks queued on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String toast() {
        // Idles first, so a toast posted by a callback is already recorded.
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Main screen -> management tab -> the tile at index 4 (商圈管理 / 厂家管理). */
    private static BusinessManagementActivity management(MainActivity main, String tile) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(1).performClick();
        idle();
        RecyclerView grid = main.findViewById(R.id.gv);
        // The tile label tells the account types apart: 商圈管理 for a trade area account, 厂家管理 for a
        // manufacturer.
        assertEquals(tile, text(row(grid, 4), R.id.tv_item_title));
        row(grid, 4).performClick();
        return open(BusinessManagementActivity.class);
    }

    /**
     * Unlike the row helper in SpecificationJobsTest, this one does not scroll. It waits until the
     * row is laid out and never returns null.
     */
    private static View row(RecyclerView rv, int pos) {
        until(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Reads only the attached child views, so it lists the rows on screen in order and skips
     * children without the given id.
     */
    private static List<String> column(RecyclerView rv, int id) {
        idle();
        List<String> got = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            if (t != null) got.add(t.getText().toString());
        }
        return got;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F tab(BusinessManagementActivity bm, int index, Class<F> cls) {
        ((TabLayout) bm.findViewById(R.id.cm_tabLayout)).getTabAt(index).select();
        idle();
        // Returns the first fragment of the given class. The cast comes after the isInstance
        // check.
        for (Fragment f : bm.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return (F) f;
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Answers the screen's ACTION_PICK with a content: Uri of the gallery, whose DATA is a small image file. */
    private static void pick(Activity host) throws IOException {
        // The screen must have asked for a result with ACTION_PICK. Otherwise the result below
        // would go to the wrong request.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
        File f = File.createTempFile("picked", ".png");
        f.deleteOnExit();
        Files.write(f.toPath(), PNG);
        // A fixed image id under the external images Uri. Gallery.files maps the Uri text to the
        // temporary file's path.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        StandIn.Gallery.files.put(uri.toString(), f.getPath());
        // The result goes back to the same intent, so the screen's onActivityResult receives the
        // picked Uri.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Taps a save-QR button without, then with external storage; returns the image file written and scanned. */
    private static File saveQr(View button) {
        // The directory the saved QR image is looked for in: the package name under external
        // storage.
        File dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getPackageName());
        button.performClick();
        // Before the state is set to mounted, the save must stop with a toast and create no
        // directory.
        assertEquals("内部存储不可用", toast());
        assertFalse(dir.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        button.performClick();
        // The expected toast text ends with a space.
        assertEquals("图片保存成功 ", toast());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // Exactly one file is written, named with 14 digits plus .jpg and not empty.
        assertTrue(files[0].getName().matches("\\d{14}\\.jpg") && files[0].length() > 0);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must ask the media scanner to scan that same file.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(files[0]), scan.getData());
        return files[0];
    }

    private static JsonObject tradeAreaInfo(long id) throws IOException {
        String token = SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "token", "");
        // A blocking call on the test thread through the app's Retrofit API, with the saved token.
        // Returns only the tradeArea object.
        return RetrofitManager.getInstance().getRetrofitAPI().getTheStore(token, id).execute().body().getAsJsonObject("tradeArea");
    }

    private static JsonObject storeInfo() throws IOException {
        String token = SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "token", "");
        // The id saved under "id", with -1 when it is missing, selects which store is read.
        long taid = SharedPreUtil.getLong(RuntimeEnvironment.getApplication(), "id", -1L);
        return RetrofitManager.getInstance().getRetrofitAPI().getPersonalStores(token, taid).execute().body();
    }

    // ------------------------------------------------------------------ trade area

    @Test
    public void leaderEditsTradeAreaAndSavesItsQrCode() throws IOException {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        RecyclerView areas = bm.findViewById(R.id.rv_businessmanagement);
        until(() -> column(areas, R.id.tv_business_name).size() == 1);
        assertEquals("东门步行街商圈", text(row(areas, 0), R.id.tv_business_name));
        // The row's button text shows the account's role in that area: 盟主 for the leader.
        assertEquals("盟主", text(row(areas, 0), R.id.btn_businessmanagement));
        row(areas, 0).performClick();
        TheStoreActivity store = open(TheStoreActivity.class);
        until(() -> text(store.getWindow().getDecorView(), R.id.et_contact).equals("王建国"));
        assertEquals("东门步行街商圈", text(store.getWindow().getDecorView(), R.id.et_name));
        // The leader sees the save button, unlike a member in
        // manufacturerWordingAndMemberAreaReadOnly.
        assertEquals(View.VISIBLE, store.findViewById(R.id.btn_save).getVisibility());

        click(store, R.id.btn_thestore_up);
        pick(store);
        // Waits for the logo upload to finish before editing. Otherwise the save could run before
        // the logo is stored.
        uploaded();
        type(store, R.id.et_name, "东门美食商圈");
        type(store, R.id.et_contact, "王小明");
        type(store, R.id.et_intro, "周末夜市");
        click(store, R.id.btn_save);
        until(() -> "保存商圈成功".equals(toast()));
        JsonObject held = tradeAreaInfo(1);
        assertEquals("东门美食商圈", held.get("name").getAsString());
        assertEquals("王小明", held.get("linkMan").getAsString());
        assertEquals("周末夜市", held.get("remark").getAsString());
        // The uploaded logo is stored under /upload/store/.
        assertTrue(held.get("logo").getAsString().startsWith("/upload/store/"));

        saveQr(store.findViewById(R.id.btn_download));
    }

    /** Waits for the upload's progress dialog to close. */
    private static void uploaded() {
        // Takes the latest dialog, which at this point is the upload's progress dialog, and waits
        // until it is hidden.
        Dialog progress = ShadowDialog.getLatestDialog();
        until(() -> !progress.isShowing());
    }

    @Test
    public void tradeAreaSaveNeedsNameAndContact() throws IOException {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        RecyclerView areas = bm.findViewById(R.id.rv_businessmanagement);
        row(areas, 0).performClick();
        TheStoreActivity store = open(TheStoreActivity.class);
        until(() -> text(store.getWindow().getDecorView(), R.id.et_contact).length() > 0);
        // A name of only spaces counts as empty.
        type(store, R.id.et_name, "  ");
        click(store, R.id.btn_save);
        assertEquals("请输入店铺名称", toast());
        type(store, R.id.et_name, "新名字");
        type(store, R.id.et_contact, "");
        click(store, R.id.btn_save);
        assertEquals("请输入联系人", toast());
        // Neither failed save reached the server.
        assertEquals("东门步行街商圈", tradeAreaInfo(1).get("name").getAsString());
    }

    /** A manufacturer (type 4) sees the manufacturer wording; in the area it only belongs to, the profile is read-only. */
    @Test
    public void manufacturerWordingAndMemberAreaReadOnly() {
        // Logs in through the login screen itself, because this account belongs to more than one
        // circle and a chooser dialog opens first.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_user, "13800000003");
        type(login, R.id.et_pws, "123456");
        click(login, R.id.btn_logging);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        RecyclerView rows = chooser.findViewById(R.id.rv_close);
        // The row is found by its name, so the test does not depend on the chooser's order.
        int leaderRow = column(rows, R.id.tv_close_name).indexOf("华南家居厂家圈");
        row(rows, leaderRow).performClick();
        chooser.findViewById(R.id.btn_ok_close).performClick();
        BusinessManagementActivity bm = management(open(MainActivity.class), "厂家管理");

        TabLayout tabs = bm.findViewById(R.id.cm_tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        // A manufacturer gets four tabs, each with the manufacturer wording.
        assertEquals(Arrays.asList("厂家管理", "厂家维护", "厂家资料", "我要吐槽"), titles);
        View shop = tab(bm, 2, MyShopFragment.class).getView();
        assertEquals("厂家名称", text(shop, R.id.tv_shop_name_tips_my_shop));
        assertEquals("厂家简介", text(shop, R.id.tv_shop_desc_tips_my_shop));

        // Back on tab 0, this account is listed in two areas.
        tab(bm, 0, com.taltanor.ui.businessCircles.businsee_mangment.fragment.BusinessManagement.class);
        RecyclerView areas = bm.findViewById(R.id.rv_businessmanagement);
        until(() -> column(areas, R.id.tv_business_name).size() == 2);
        int member = column(areas, R.id.tv_business_name).indexOf("东门步行街商圈");
        assertEquals("成员", text(row(areas, member), R.id.btn_businessmanagement));
        row(areas, member).performClick();
        TheStoreActivity store = open(TheStoreActivity.class);
        until(() -> text(store.getWindow().getDecorView(), R.id.et_name).equals("东门步行街商圈"));
        // In an area where it is only a member, the save and upload buttons are gone and the name
        // and contact fields are disabled.
        assertEquals(View.GONE, store.findViewById(R.id.btn_save).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.btn_thestore_up).getVisibility());
        assertFalse(store.findViewById(R.id.et_name).isEnabled());
        assertFalse(store.findViewById(R.id.et_contact).isEnabled());
    }

    // ------------------------------------------------------------------ member stores

    @Test
    public void leaderRemovesMemberStoreWithRemark() {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        tab(bm, 1, MaintainFragment.class);
        RecyclerView stores = bm.findViewById(R.id.rv_maintain);
        until(() -> column(stores, R.id.tv_maintain_name).size() == 4);
        assertEquals(Arrays.asList("老街牛肉干铺", "小芳服饰", "华木家具厂", "鲜果坊"), column(stores, R.id.tv_maintain_name));
        // Row 3 is 鲜果坊. Removing it needs a remark.
        row(stores, 3).findViewById(R.id.btn_maintain).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.btn_shop_ok).performClick();
        // Confirming with an empty remark only shows a toast and keeps the dialog open.
        assertEquals("请填写备注", toast());
        ((TextView) dialog.findViewById(R.id.et_shop_content)).setText("长期停业");
        dialog.findViewById(R.id.btn_shop_ok).performClick();
        until(() -> !dialog.isShowing());
        // The list reloads without the removed store, and the other three keep their order.
        until(() -> column(stores, R.id.tv_maintain_name).size() == 3);
        assertEquals(Arrays.asList("老街牛肉干铺", "小芳服饰", "华木家具厂"), column(stores, R.id.tv_maintain_name));
    }

    /** The leader's own row offers 删除 (the stand-in refuses it); a recycled under-review row is reset. */
    @Test
    public void maintainRowStates() {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        tab(bm, 1, MaintainFragment.class);
        RecyclerView stores = bm.findViewById(R.id.rv_maintain);
        until(() -> column(stores, R.id.tv_maintain_name).size() == 4);
        // Row 0 is the leader's own store. Its button is shown and can be pressed.
        View own = row(stores, 0).findViewById(R.id.btn_maintain);
        assertEquals(View.VISIBLE, own.getVisibility());
        assertTrue(own.isEnabled());
        own.performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_shop_content)).setText("退出");
        dialog.findViewById(R.id.btn_shop_ok).performClick();
        // The server refuses the request. The dialog stays open and all four rows remain.
        until(() -> "获取数据异常".equals(toast()));
        assertTrue(dialog.isShowing());
        assertEquals(4, column(stores, R.id.tv_maintain_name).size());

        Gson gson = new Gson();
        List<MaintainBean.DataBean> data = new ArrayList<>();
        data.add(gson.fromJson("{id:9,name:'审核店',status:1,isLeader:false}", MaintainBean.DataBean.class));
        // An adapter built outside the screen, so row data can be swapped and rebound on one
        // holder.
        MaintainAdapter adapter = new MaintainAdapter(bm, R.layout.item_maintain, data);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(stores, 0);
        // Each bind below reuses the same holder. A later bind passes only if it overwrites what
        // the earlier one set.
        adapter.bindViewHolder(holder, 0);
        TextView button = holder.itemView.findViewById(R.id.btn_maintain);
        // Status 1 for a store that is not the leader shows 核审中 and disables the button.
        assertEquals("核审中", button.getText().toString());
        assertFalse(button.isEnabled());
        data.set(0, gson.fromJson("{id:2,name:'小芳服饰',status:0,isLeader:false}", MaintainBean.DataBean.class));
        adapter.bindViewHolder(holder, 0);
        // Status 0 brings back 删除, the enabled state and the primary button background.
        assertEquals("删除", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(R.drawable.bg_primary_color_common_button, shadowOf(button.getBackground()).getCreatedFromResId());
        data.set(0, gson.fromJson("{id:1,name:'老街牛肉干铺',status:1,isLeader:true}", MaintainBean.DataBean.class));
        adapter.bindViewHolder(holder, 0);
        // For the leader's own row the button is hidden.
        assertEquals(View.GONE, button.getVisibility());
    }

    // ------------------------------------------------------------------ my store

    @Test
    public void editMyStoreAndSaveItsQrCode() throws IOException {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        MyShopFragment shop = tab(bm, 2, MyShopFragment.class);
        View v = shop.getView();
        until(() -> text(v, R.id.et_personal_stores_name).equals("老街牛肉干铺"));
        assertEquals("王建国", text(v, R.id.et_personal_stores_contact));
        assertEquals("wangjg@example.com", text(v, R.id.et_personal_stores_ali_account));
        // This account's Alipay field cannot be edited, and the license upload button is hidden.
        assertFalse(v.findViewById(R.id.et_personal_stores_ali_account).isEnabled());
        assertEquals(View.GONE, v.findViewById(R.id.btn_up_load_business_license).getVisibility());
        ViewGroup photos = v.findViewById(R.id.ll_myshop_price);
        assertEquals(2, photos.getChildCount());

        v.findViewById(R.id.btn_personal_stores_up).performClick();
        // The fragment starts the pick through its activity, so the request is found on bm.
        pick(bm);
        uploaded();
        v.findViewById(R.id.btn_personal_stores_uploading).performClick();
        pick(bm);
        uploaded();
        assertEquals(3, photos.getChildCount());
        // A long click on the first photo asks for confirmation. The positive button removes the
        // photo.
        photos.getChildAt(0).performLongClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, photos.getChildCount());
        ((TextView) v.findViewById(R.id.et_personal_stores_intro)).setText("新到手工桂花糕");
        v.findViewById(R.id.btn_personal_stores_save).performClick();
        until(() -> "保存店铺信息成功".equals(toast()));

        JsonObject held = storeInfo();
        JsonObject store = held.getAsJsonObject("store");
        assertEquals("新到手工桂花糕", store.get("introduction").getAsString());
        assertTrue(store.get("logo").getAsString().startsWith("/upload/store/"));
        assertEquals(2, held.getAsJsonArray("imageList").size());
        // The seed's second photo now comes first and the new upload second, which shows that the
        // removed photo was the first one.
        assertEquals("/upload/seed/store1_b.jpg", held.getAsJsonArray("imageList").get(0).getAsJsonObject().get("imgUrl").getAsString());
        assertTrue(held.getAsJsonArray("imageList").get(1).getAsJsonObject().get("imgUrl").getAsString().startsWith("/upload/store/"));

        saveQr(v.findViewById(R.id.btn_personal_stores_download));
    }

    /** A shop in its trial: Alipay account is editable and required, so are name and contact; five photos at most. */
    @Test
    public void myStoreChecks() throws IOException {
        BusinessManagementActivity bm = management(StandIn.login("13800000002", MainActivity.class), "商圈管理");
        View v = tab(bm, 2, MyShopFragment.class).getView();
        until(() -> text(v, R.id.et_personal_stores_name).equals("小芳服饰"));
        // For this account the Alipay field can be edited and must be filled.
        assertTrue(v.findViewById(R.id.et_personal_stores_ali_account).isEnabled());
        View save = v.findViewById(R.id.btn_personal_stores_save);
        // The checks run in order: the Alipay account first, then the name, then the contact.
        save.performClick();
        assertEquals("请输入支付宝账号", toast());
        ((TextView) v.findViewById(R.id.et_personal_stores_name)).setText(" ");
        save.performClick();
        assertEquals("请输入店铺名称", toast());
        ((TextView) v.findViewById(R.id.et_personal_stores_name)).setText("小芳服饰");
        ((TextView) v.findViewById(R.id.et_personal_stores_contact)).setText("");
        save.performClick();
        assertEquals("请输入联系人", toast());
        // None of the failed saves reached the server.
        assertEquals("", storeInfo().getAsJsonObject("store").get("alipayAccount").getAsString());

        View add = v.findViewById(R.id.btn_personal_stores_uploading);
        // Five uploads fill the photo row to its limit.
        for (int i = 0; i < 5; i++) {
            add.performClick();
            pick(bm);
            uploaded();
        }
        assertEquals(5, ((ViewGroup) v.findViewById(R.id.ll_myshop_price)).getChildCount());
        add.performClick();
        assertEquals("店铺照片最多可以上传5张", toast());
        ShadowActivity.IntentForResult next = shadowOf(bm).getNextStartedActivityForResult();
        // The sixth attempt must start no new ACTION_PICK request.
        assertTrue(next == null || !Intent.ACTION_PICK.equals(next.intent.getAction()));
    }

    // ------------------------------------------------------------------ complaints

    private static void choose(int listId, String item) {
        // Uses the latest popup window the application recorded. It must be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(listId);
        int pos = -1;
        // Finds the position of the item whose text equals the given item.
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (item.equals(list.getAdapter().getItem(i))) pos = i;
        list.performItemClick(null, pos, pos);
        idle();
    }

    @Test
    public void complaintsSubmitFilterSearchDelete() {
        BusinessManagementActivity bm = management(StandIn.login("13800000001", MainActivity.class), "商圈管理");
        View v = tab(bm, 3, MyTweetFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.rv_mytweet);
        // This account starts with two complaints.
        until(() -> column(list, R.id.tv_mytweet_title).size() == 2);
        assertEquals(Arrays.asList("统计页面加载慢", "希望增加批量发货"), column(list, R.id.tv_mytweet_title));

        v.findViewById(R.id.btn_spit).performClick();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        form.findViewById(R.id.btn_system).performClick();
        // The category comes from a popup list attached to the form.
        choose(R.id.list_system, "服务投诉");
        ((TextView) form.findViewById(R.id.et_select_title)).setText("客服回复太慢");
        ((TextView) form.findViewById(R.id.et_mytweet_system)).setText("等了两天没人回。");
        form.findViewById(R.id.system_sure).performClick();
        until(() -> column(list, R.id.tv_mytweet_title).size() == 3);
        assertFalse(form.isShowing());
        // The new complaint is listed first.
        assertEquals("客服回复太慢", column(list, R.id.tv_mytweet_title).get(0));

        v.findViewById(R.id.btn_mytweet_class).performClick();
        choose(R.id.lv_window, "服务投诉");
        // Filtering by 服务投诉 leaves only the new complaint, and 全部 brings back all three.
        until(() -> column(list, R.id.tv_mytweet_title).equals(Arrays.asList("客服回复太慢")));
        v.findViewById(R.id.btn_mytweet_class).performClick();
        choose(R.id.lv_window, "全部");
        until(() -> column(list, R.id.tv_mytweet_title).size() == 3);
        ((TextView) v.findViewById(R.id.et_search_tweet_my_tweet_fragment)).setText("批量");
        v.findViewById(R.id.iv_search_my_tweet_my_tweet_fragment).performClick();
        until(() -> column(list, R.id.tv_mytweet_title).equals(Arrays.asList("希望增加批量发货")));

        // Row 0 is the only match, so that complaint is the one deleted.
        row(list, 0).findViewById(R.id.tv_mytweet_action).performClick();
        idle();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.findViewById(R.id.tv_mytweet_remove).performClick();
        until(() -> !ask.isShowing());
        // The reload keeps the search, which now finds nothing.
        until(() -> column(list, R.id.tv_mytweet_title).isEmpty());
        ((TextView) v.findViewById(R.id.et_search_tweet_my_tweet_fragment)).setText("");
        v.findViewById(R.id.iv_search_my_tweet_my_tweet_fragment).performClick();
        // With the search cleared, the two remaining complaints show with the newest first.
        until(() -> column(list, R.id.tv_mytweet_title).equals(Arrays.asList("客服回复太慢", "统计页面加载慢")));
    }

    @Test
    public void complaintNeedsCategoryTitleAndContent() {
        BusinessManagementActivity bm = management(StandIn.login("13800000002", MainActivity.class), "商圈管理");
        View v = tab(bm, 3, MyTweetFragment.class).getView();
        RecyclerView list = v.findViewById(R.id.rv_mytweet);
        // This account starts with one complaint.
        until(() -> column(list, R.id.tv_mytweet_title).size() == 1);
        v.findViewById(R.id.btn_spit).performClick();
        idle();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) form.findViewById(R.id.et_select_title)).setText("标题");
        ((TextView) form.findViewById(R.id.et_mytweet_system)).setText("内容");
        // The checks run in order: category, title, then content. Each failure only shows a toast.
        form.findViewById(R.id.system_sure).performClick();
        assertEquals("请选择分类", toast());
        form.findViewById(R.id.btn_system).performClick();
        choose(R.id.list_system, "其他");
        ((TextView) form.findViewById(R.id.et_select_title)).setText("");
        form.findViewById(R.id.system_sure).performClick();
        assertEquals("请选择标题", toast());
        ((TextView) form.findViewById(R.id.et_select_title)).setText("标题");
        ((TextView) form.findViewById(R.id.et_mytweet_system)).setText("");
        form.findViewById(R.id.system_sure).performClick();
        assertEquals("请输入内容", toast());
        assertTrue(form.isShowing());
        // The form stays open and no complaint was added.
        assertEquals(1, column(list, R.id.tv_mytweet_title).size());
    }
}
