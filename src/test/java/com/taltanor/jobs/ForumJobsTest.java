/*
 * Robolectric tests that drive the shop-keepers' community screens. Each test logs in through
 * StandIn, opens the community tab's grid, taps one entry and then works the list screen that
 * opens. Lists are checked by forcing a fixed layout so the RecyclerView binds its rows, then
 * joining one TextView per row with "|". Post pages are checked by firing onPageFinished by hand,
 * then comparing the last loaded URL and the last evaluated JavaScript against H5 plus the saved
 * token. The my-posts test clears PostsActivity's private list through reflection, so a later
 * reload shows up in the rows.
 */
package com.taltanor.jobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.taltanor.R;
import com.taltanor.StandIn;
import com.taltanor.common.base.BaseActivity;
import com.taltanor.common.enentBus.EventsConstant;
import com.taltanor.common.enentBus.MessageEvent;
import com.taltanor.common.utils.SharedPreUtil;
import com.taltanor.model.bean.ShopBean;
import com.taltanor.ui.MainActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.MypostActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.NewPostActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.PostsActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.SeeActivity;
import com.taltanor.ui.shopkeeperCommunity.activity.ShopManagerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import static com.taltanor.StandIn.click;
import static com.taltanor.StandIn.open;
import static com.taltanor.StandIn.started;
import static com.taltanor.StandIn.type;
import static com.taltanor.StandIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop-keepers' forum and my posts, from the 店长社区 tab. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {
    /**
     * Every post page URL starts with this prefix, followed by the token, then type and id
     * parameters. Type 2 with an id opens an existing post, and type 1 with an empty id opens a
     * new one.
     */
    private static final String H5 = "https://h5.shop.example:8088/addtopic?&token=";

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Logs in as the leader of area 1 (store 1) and opens the 店长社区 grid's entry. */
    private static <T extends Activity> T community(int entry, Class<T> screen) {
        // Clicks the third child of the tab bar (index 2), then taps grid row entry. In these
        // tests, entry 0 leads to ShopManagerActivity and entry 1 leads to PostsActivity.
        MainActivity main = StandIn.login("13800000001", MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        // Runs the work queued by the tab click before the grid is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.rv_shop_manager);
        tapRow(grid, entry);
        return open(screen);
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        // A RecyclerView that has not been measured and laid out creates no rows, and
        // findViewHolderForAdapterPosition then returns null. An exact 1080x1920 size gives it
        // room to bind the rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Throws NullPointerException if position was not laid out within the 1920-pixel height.
        // The idle afterwards runs the work that the row's click queued.
        laidOut(rv).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a given view in each row the list shows. */
    private static String rows(RecyclerView rv, int id) {
        // Positions with no holder, or whose row lacks the view, are skipped rather than failing.
        // An empty list therefore gives "", and rows titled A and B give "A|B".
        laidOut(rv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            TextView t = h == null ? null : h.itemView.findViewById(id);
            if (t != null) b.append(b.length() == 0 ? "" : "|").append(t.getText());
        }
        return b.toString();
    }

    private static WebView loaded(Activity page, int webId) {
        WebView web = page.findViewById(webId);
        // Robolectric loads no page, so onPageFinished is called by hand with the last loaded URL.
        // The tests then expect the sendInfo call to have been evaluated.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    private static String token() {
        // Returns the token that login saved under "token", or "" if none was saved.
        return SharedPreUtil.getString(RuntimeEnvironment.getApplication(), "token", "");
    }

    @Test
    public void browseTheForumByIndustryAndTitleAndOpenAPost() {
        ShopManagerActivity forum = community(0, ShopManagerActivity.class);
        RecyclerView list = forum.findViewById(R.id.rv_shop);
        until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("端午备货清单|新店第一周的复盘|厂家直供怎么和门店分账|老字号怎么做线上引流？|夏天水果怎么保鲜", rows(list, R.id.tv_shop_title));
        // Only the first row's industry is checked: 餐饮美食.
        assertEquals("餐饮美食", rows(list, R.id.tv_shop_classes).split("\\|")[0]);

        // Industry 餐饮美食 from the drop-down (row 0 is 全部).
        click(forum, R.id.btn_shop_select);
        // The most recent popup the app showed, which is the industry drop-down just opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView industries = pop.getContentView().findViewById(R.id.list_myshop);
        // Six entries: 全部 at position 0 and five industries after it.
        until(() -> industries.getAdapter().getCount() == 6);
        // Selects position 1 with a null view. The list drops from 5 rows to 2, and the button
        // takes the chosen industry's name.
        industries.performItemClick(null, 1, 1);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("餐饮美食", ((TextView) forum.findViewById(R.id.btn_shop_select)).getText().toString());
        assertEquals("端午备货清单|老字号怎么做线上引流？", rows(list, R.id.tv_shop_title));

        // A title search within the industry; then 全部 drops the industry and the title.
        type(forum, R.id.et_searchTitle, "引流");
        click(forum, R.id.iv_find_shop_posts);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("老字号怎么做线上引流？", rows(list, R.id.tv_shop_title));
        // Clicks 全部 on the same drop-down list that was kept from before. Getting all five rows
        // back shows that both the industry and the typed title stop filtering.
        industries.performItemClick(null, 0, 0);
        until(() -> list.getAdapter().getItemCount() == 5);

        // Opening a row shows that post's page.
        tapRow(list, 1);
        // Row 1 is the second post, so its page URL carries id=2 and sendInfo receives '2' as a
        // string.
        SeeActivity see = open(SeeActivity.class);
        WebView web = loaded(see, R.id.mypost_webview);
        assertEquals(H5 + token() + "&type=2&id=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("sendInfo('" + token() + "','2')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void forumEndsPagingOnAnEmptyPageAndSearchesWithNoHit() {
        ShopManagerActivity forum = community(0, ShopManagerActivity.class);
        RecyclerView list = forum.findViewById(R.id.rv_shop);
        until(() -> list.getAdapter().getItemCount() == 5);
        SmartRefreshLayout more = forum.findViewById(R.id.srl_shop_manager);
        // autoLoadmore returns true once loading has started. The footer text 没有更多数据了 and the
        // count still at 5 show that the next page added nothing.
        assertTrue(more.autoLoadmore());
        until(() -> "没有更多数据了".equals(footer(more)));
        assertEquals(5, list.getAdapter().getItemCount());

        type(forum, R.id.et_searchTitle, "没有这个标题");
        click(forum, R.id.iv_find_shop_posts);
        // A title with no match leaves no rows on screen, so rows() returns "".
        until(() -> rows(list, R.id.tv_shop_title).isEmpty());
    }

    private static String footer(SmartRefreshLayout layout) {
        // Scans only the direct children for a ClassicsFooter. It returns null if none is found,
        // and the wait's equals check treats that as not yet.
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof ClassicsFooter) return ((TextView) layout.getChildAt(i)).getText().toString();
        return null;
    }

    @Test
    public void myPostsListSearchEditAndWrite() throws Exception {
        PostsActivity posts = community(1, PostsActivity.class);
        RecyclerView list = posts.findViewById(R.id.rv_posts);
        until(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("端午备货清单|老字号怎么做线上引流？", rows(list, R.id.tv_posts_title));
        // These are the per-row count texts of the two posts, in list order.
        assertEquals("0|12", rows(list, R.id.tv_posts_count));

        type(posts, R.id.et_search_posts_my_posts, "引流");
        click(posts, R.id.iv_search_posts_my_posts);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("老字号怎么做线上引流？", rows(list, R.id.tv_posts_title));

        // View or edit the post in its H5 page; the page saves and reports 100063.
        tapRow(list, 0);
        MypostActivity edit = open(MypostActivity.class);
        WebView web = loaded(edit, R.id.mypost_webview);
        // The post found by the search opens with id=1 and type 2 in the same H5 page.
        assertEquals(H5 + token() + "&type=2&id=1", shadowOf(web).getLastLoadedUrl());
        assertEquals("sendInfo('" + token() + "','1')", shadowOf(web).getLastEvaluatedJavascript());
        // A link on the page's own site stays here; one to another site opens in a browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.shop.example:8088/help"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(edit).getNextStartedActivity().getAction());
        // The list is emptied before the event, so a count of 1 afterwards can only come from a
        // reload that the event caused.
        emptied(posts, list);
        ((BaseActivity.JsBridge) shadowOf(web).getJavascriptInterface("Android")).sendEvent(100063);
        // Runs the work that the bridge call queued; after that, the edit screen is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
        until(() -> list.getAdapter().getItemCount() == 1);

        // A new post: type 1 with no id; the page reports 100064.
        click(posts, R.id.new_post);
        NewPostActivity write = open(NewPostActivity.class);
        WebView newWeb = loaded(write, R.id.newpost_webview);
        // A new post has an empty id parameter, and sendInfo passes the string 'null' as its
        // second argument.
        assertEquals(H5 + token() + "&type=1&id=", shadowOf(newWeb).getLastLoadedUrl());
        assertEquals("sendInfo('" + token() + "','null')", shadowOf(newWeb).getLastEvaluatedJavascript());
        emptied(posts, list);
        ((BaseActivity.JsBridge) shadowOf(newWeb).getJavascriptInterface("Android")).sendEvent(100064);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(write.isFinishing());
        until(() -> list.getAdapter().getItemCount() == 1);
        // The list screen stays open through both page round trips.
        assertFalse(posts.isFinishing());
    }

    /** The MY_POST event opens the chosen post, not a fixed one. */
    @Test
    public void myPostEventOpensThatPost() {
        PostsActivity posts = community(1, PostsActivity.class);
        until(() -> ((RecyclerView) posts.findViewById(R.id.rv_posts)).getAdapter().getItemCount() == 2);
        // Id 5 exists only in this bean, so an extra of "5" shows the id is taken from the event.
        ShopBean.DataBean post = new Gson().fromJson("{\"id\":5,\"title\":\"端午备货清单\"}", ShopBean.DataBean.class);
        EventBus.getDefault().post(new MessageEvent(EventsConstant.MY_POST, post));
        Intent opened = started(MypostActivity.class);
        assertEquals("5", opened.getStringExtra("storePostingsId"));
    }

    /** Empties the list on screen, so that a reload shows in its rows again. */
    @SuppressWarnings("unchecked")
    private static void emptied(PostsActivity posts, RecyclerView list) throws Exception {
        // Reads PostsActivity's private field by its name; renaming that field makes this throw
        // NoSuchFieldException.
        Field f = PostsActivity.class.getDeclaredField("newDataBeanList");
        f.setAccessible(true);
        ((List<Object>) f.get(posts)).clear();
        // After the backing list is cleared, the adapter must be notified or the old rows stay on
        // screen. The assert then confirms that no title is left.
        list.getAdapter().notifyDataSetChanged();
        assertEquals("", rows(list, R.id.tv_posts_title));
    }
}
