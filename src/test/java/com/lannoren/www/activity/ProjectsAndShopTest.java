/*
 * Covers the project category screen Item, a project's page DetailItem with its hospitals, deals
 * and related diaries, and the Shop's three tabs, each against the in-memory server data. Most
 * steps start an activity, wait on row counts, click a row or button, and read the next started
 * activity through opened. projectPageShowsItsHospitalsDealsAndDiaries also checks that a second
 * DetailItem for the same project pages on its own, and that recreating the screen keeps two tabs.
 * projectLevelsFilteredBySexAndCachedTabs checks that categories show from the local database when
 * there is no server.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.bean.ItemFirstLevel;
import com.lannoren.www.bean.LifeShopList;
import com.lannoren.www.fragment.LifeSkinShopFragment;
import com.lannoren.www.fragment.NewFragmentSpecialShop;
import com.lidroid.xutils.DbUtils;
import com.lannoren.www.fragment.ItemDetail;
import com.lannoren.www.fragment.RelateDiary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectsAndShopTest extends OnServer {

    /**
     * Every salon and hospital URL that the test checks starts with this base.
     */
    private static final String HOST = "http://localhost:8081/shaping";

    /**
     * Returns the class of the next activity started by the given one; getNextStartedActivity
     * takes that intent, so each call reads the next one.
     */
    private static String opened(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void projectLevelsFilteredBySexAndCachedTabs() throws Exception {
        // a cache of no categories, and 男 tapped before the categories are in
        DbUtils cache = DbUtils.create(RuntimeEnvironment.getApplication());
        cache.saveAll(JSON.parseArray("[{firstCode:1,firstLevel:'整形美容'}]", ItemFirstLevel.class));
        // Saving and then deleting every ItemFirstLevel leaves an empty table in the DbUtils
        // database.
        cache.deleteAll(ItemFirstLevel.class);
        synchronized (server.data) {
            // The start and the tap on men both run while server.data is locked, so any server
            // code that locks it waits until the tap is done.
            Running.start(Robolectric.buildActivity(Item.class)).findViewById(R.id.men).performClick();
        }

        Item item = Running.start(Robolectric.buildActivity(Item.class));
        RadioGroup tabs = (RadioGroup) item.findViewById(R.id.radio_group);
        Running.until(() -> tabs.getChildCount() == 2);
        Fragment levels = item.getSupportFragmentManager().findFragmentById(R.id.container);
        // Two category tabs, with three rows in the first one.
        Running.until(() -> levels.getView() != null && Running.rows(Running.list(levels.getView())) == 3);

        // each tap reloads the list by itself
        item.findViewById(R.id.men).performClick();
        // 男 leaves two rows, and the second tab then shows one.
        Running.until(() -> Running.rows(Running.list(levels.getView())) == 2);
        tabs.getChildAt(1).performClick();
        Running.until(() -> Running.rows(Running.list(levels.getView())) == 1);
        ListView rows = Running.list(levels.getView());
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("美肤", ((TextView) row.findViewById(R.id.title)).getText().toString());
        GridView grid = (GridView) row.findViewById(R.id.grid);
        // The first grid cell of 美肤 starts DetailItem with id 105 and secCode 15.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        Intent detail = shadowOf(item).getNextStartedActivity();
        assertEquals(DetailItem.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("id"));
        assertEquals("15", detail.getStringExtra("secCode"));

        // left before the server fails, then opened with no server: the cached tabs show
        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(Item.class), true);
        Item offline = Running.start(Robolectric.buildActivity(Item.class));
        assertEquals("整形美容", ((TextView) ((RadioGroup) offline.findViewById(R.id.radio_group)).getChildAt(0)).getText().toString());
    }

    @Test
    public void projectPageShowsItsHospitalsDealsAndDiaries() {
        // Three comma-separated pictures for item 101.
        server.data.getJSONArray("itemDetails").getJSONObject(0).put("detailPic", "/upload/item/101a.png,/upload/item/101b.png,/upload/item/101c.png");
        Intent project = new Intent().putExtra("id", "101").putExtra("secCode", "4").putExtra("name", "双眼皮");
        ActivityController<DetailItem> controller = Robolectric.buildActivity(DetailItem.class, project);
        DetailItem page = Running.start(controller);
        ItemDetail intro = (ItemDetail) page.getSupportFragmentManager().findFragmentById(R.id.container);
        ViewGroup hospitals = Running.field(intro, "hoslist");
        Running.until(() -> hospitals.getChildCount() == 2);
        TextView description = Running.field(intro, "intro");
        assertTrue(description.getText().toString().startsWith("双眼皮"));
        Running.until(() -> Running.rows(Running.list(intro.getView())) == 3);
        // Three related deals on the first screen, with the pager showing 1/2.
        assertEquals("1/2", ((TextView) intro.getView().findViewById(R.id.page)).getText().toString());
        // three pictures: the second row shows
        assertEquals(View.VISIBLE, ((View) Running.field(intro, "secGroup")).getVisibility());

        hospitals.getChildAt(0).performClick();
        Intent hospital = shadowOf(page).getNextStartedActivity();
        // The first hospital row opens the page of hospital 3.
        assertTrue(hospital.getStringExtra("url").startsWith(HOST + "/hospital/queryHospitalInfoIndex?id=3&dic="));
        ((View) Running.field(intro, "toAppoint")).performClick();
        assertEquals(DesignerList.class.getName(), opened(page));

        // a second screen of the project leaves this screen's pages as they are
        JSONArray deals = server.data.getJSONArray("deals");
        // model ends as the last deal with secProCode 4, because later matches overwrite earlier
        // ones.
        JSONObject model = null;
        for (int i = 0; i < deals.size(); i++) {
            if ("4".equals(deals.getJSONObject(i).getString("secProCode"))) {
                model = deals.getJSONObject(i);
            }
        }
        // Ids 13 to 16 add four more deals to this project.
        for (int id = 13; id <= 16; id++) {
            JSONObject deal = (JSONObject) model.clone();
            deal.put("id", id);
            deals.add(deal);
        }
        PullToRefreshListView relatedDeals = (PullToRefreshListView) intro.getView().findViewById(R.id.listview);
        Running.pull(relatedDeals, true);
        // The pull brings the first screen to five rows.
        Running.until(() -> Running.rows(Running.list(intro.getView())) == 5);
        DetailItem second = Running.start(Robolectric.buildActivity(DetailItem.class, project));
        Fragment secondIntro = second.getSupportFragmentManager().findFragmentById(R.id.container);
        // A second DetailItem for the same project shows five rows. The first screen's next pull
        // then ends with 没有数据了！！ and still five rows.
        Running.until(() -> secondIntro.getView() != null && Running.rows(Running.list(secondIntro.getView())) == 5);
        Running.pull(relatedDeals, true);
        Running.until(() -> ShadowToast.showedToast("没有数据了！！"));
        assertEquals(5, Running.rows(Running.list(intro.getView())));

        page.findViewById(R.id.relat).performClick();
        Running.until(() -> page.getSupportFragmentManager().getFragments().size() == 2);
        // The relat tap adds the related-diary fragment at index 1.
        RelateDiary diaries = (RelateDiary) page.getSupportFragmentManager().getFragments().get(1);
        Running.until(() -> diaries.getView() != null && Running.rows(Running.list(diaries.getView())) == 3);
        ListView rows = Running.list(diaries.getView());
        rows.performItemClick(null, rows.getHeaderViewsCount(), rows.getAdapter().getItemId(rows.getHeaderViewsCount()));
        assertEquals(DetailZone.class.getName(), opened(page));

        // nor does it move the pages of this screen's diaries
        JSONArray all = server.data.getJSONArray("diaries");
        // Ids 26 to 33 add eight diaries to project 4.
        for (int id = 26; id <= 33; id++) {
            JSONObject diary = (JSONObject) all.getJSONObject(0).clone();
            diary.put("id", id);
            diary.put("secProCode", "4");
            all.add(diary);
        }
        Running.pull((PullToRefreshListView) diaries.getView().findViewById(R.id.listview), true);
        // One pull takes the first screen's diaries from 3 to 4. The second screen shows 10 and
        // the first still ends at 4.
        Running.until(() -> Running.rows(Running.list(diaries.getView())) == 4);
        second.findViewById(R.id.relat).performClick();
        Running.until(() -> second.getSupportFragmentManager().getFragments().size() == 2);
        Fragment secondDiaries = second.getSupportFragmentManager().getFragments().get(1);
        Running.until(() -> secondDiaries.getView() != null && Running.rows(Running.list(secondDiaries.getView())) == 10);
        Running.pull((PullToRefreshListView) diaries.getView().findViewById(R.id.listview), true);
        Running.until(() -> ShadowToast.showedToast("已到最后一条信息"));
        assertEquals(4, Running.rows(Running.list(diaries.getView())));

        page.findViewById(R.id.message).performClick();
        // Without a signed-in user, message opens Login.
        assertEquals(Login.class.getName(), opened(page));

        // turned, the screen keeps one copy of each tab
        DetailItem turned = controller.recreate().get();
        // Runs the main looper after recreating, so any fragment work still queued has finished
        // before the count.
        shadowOf(Looper.getMainLooper()).idle();
        int tabs = 0;
        for (Fragment tab : turned.getSupportFragmentManager().getFragments()) {
            // Null entries in the manager's fragment list are skipped, so only the tabs themselves
            // are counted.
            tabs += tab == null ? 0 : 1;
        }
        assertEquals(2, tabs);

        // left before the server fails: the screen has gone quietly
        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(DetailItem.class, project), true);
    }

    @Test
    public void shopTabsShowDealsLifeBeautyAndSkinCare() {
        // a fourth item of the first type, and a type of one item: the Shop shows them all
        server.data.getJSONArray("lifeDeals").add(JSON.parseObject("{id:7,type:1,title:'面膜护理',listPic:'/upload/life/7.png'}"));
        server.data.getJSONArray("lifeDeals").add(JSON.parseObject("{id:8,type:3,title:'足部护理',listPic:'/upload/life/8.png'}"));
        server.data.getJSONArray("lifeDealTypes").add(JSON.parseObject("{id:3,type:3,typeName:'足部',TYPE_PIC:'/upload/life/type3.png'}"));
        Shop shop = Running.start(Robolectric.buildActivity(Shop.class));
        ViewPager pager = (ViewPager) shop.findViewById(R.id.vp_view);
        // The Shop opens on tab 1.
        assertEquals(1, pager.getCurrentItem());
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals("日常护肤", tabs.getPageTitle(2));

        Fragment life = tabs.getItem(1);
        // The life tab shows three type rows.
        Running.until(() -> life.getView() != null && Running.rows(Running.list(life.getView())) == 3);
        ListView lifeRows = Running.list(life.getView());
        for (int row = 1; row < 3; row++) {
            lifeRows.getAdapter().getView(lifeRows.getHeaderViewsCount() + row, null, lifeRows);
        }
        View category = lifeRows.getAdapter().getView(lifeRows.getHeaderViewsCount(), null, lifeRows);
        // iv_totle starts LifeDetailList with type "1".
        category.findViewById(R.id.iv_totle).performClick();
        Intent more = shadowOf(shop).getNextStartedActivity();
        assertEquals(LifeDetailList.class.getName(), more.getComponent().getClassName());
        assertEquals("1", more.getStringExtra("type"));
        ((ViewGroup) category.findViewById(R.id.ll_group)).getChildAt(1).performClick();
        // The second item of that row opens the salon page for id 2.
        assertEquals(HOST + "/newSalonSpe/querySalonNewSpeIndex?id=2", shadowOf(shop).getNextStartedActivity().getStringExtra("url"));

        LifeDetailList items = Running.start(Robolectric.buildActivity(LifeDetailList.class, more));
        ListView itemRows = (ListView) ((ViewGroup) items.findViewById(android.R.id.content)).getChildAt(0);
        // Type 1 lists four deals, counting deal 7.
        Running.until(() -> itemRows.getAdapter().getCount() == 4);

        pager.setCurrentItem(0);
        Fragment medical = tabs.getItem(0);
        // 4 categories, each with its 3 deals
        Running.until(() -> medical.getView() != null && Running.rows(Running.list(medical.getView())) == 16);
        // a pull that finds no deals stops the indicator and keeps the deals shown
        JSONArray dealTypes = (JSONArray) server.data.put("dealTypes", new JSONArray());
        PullToRefreshListView dealRows = (PullToRefreshListView) medical.getView().findViewById(R.id.listview);
        // The indicator is started first, so the wait can see it stop.
        dealRows.setRefreshing();
        Running.pull(dealRows, false);
        Running.until(() -> !dealRows.isRefreshing());
        assertEquals(16, Running.rows(Running.list(medical.getView())));
        server.data.put("dealTypes", dealTypes);

        pager.setCurrentItem(2);
        Fragment skin = tabs.getItem(2);
        Running.until(() -> skin.getView() != null
                && ((PullToRefreshGridView) skin.getView().findViewById(R.id.listView)).getRefreshableView().getAdapter().getCount() == 4);
        GridView grid = ((PullToRefreshGridView) skin.getView().findViewById(R.id.listView)).getRefreshableView();
        // Cell 1 opens the page for id 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
        assertEquals(HOST + "/newSalonSpe/querySalonNewSpeIndex?id=2", shadowOf(shop).getNextStartedActivity().getStringExtra("url"));

        shop.findViewById(R.id.message).performClick();
        assertEquals(BeforeSearch.class.getName(), opened(shop));

        // a type of fewer than three items, shown in a row that held a full type, shows the banner alone
        java.util.List<LifeShopList> types = Running.field(life, "list");
        // Type 9 has two items and becomes the last row. Its view is built from category, which
        // held a full row of items.
        types.add(JSON.parseObject("{id:9,type:9,typeName:'手部',TYPE_PIC:'/upload/life/type9.png',speList:[{id:1,title:'手部护理'},{id:2,title:'手膜'}]}", LifeShopList.class));
        View twoItems = lifeRows.getAdapter().getView(lifeRows.getHeaderViewsCount() + types.size() - 1, category, lifeRows);
        assertEquals(View.GONE, twoItems.findViewById(R.id.ll_group).getVisibility());
        assertTrue(!twoItems.findViewById(R.id.iv_totle).hasOnClickListeners());
        // Removes type 9, so the list is back to the types that came from the server.
        types.remove(types.size() - 1);

        // a deals or skin-care page that is shown first loads by itself
        NewFragmentSpecialShop dealsFirst = NewFragmentSpecialShop.newInstance("", "");
        LifeSkinShopFragment skinFirst = LifeSkinShopFragment.newInstance();
        // Both fragments get the visible hint before they are added outside the pager; each then
        // loads by itself, to 16 rows and 4 cells.
        dealsFirst.setUserVisibleHint(true);
        skinFirst.setUserVisibleHint(true);
        shop.getSupportFragmentManager().beginTransaction().add(dealsFirst, "deals").add(skinFirst, "skin").commitNow();
        Running.until(() -> Running.rows(Running.list(dealsFirst.getView())) == 16
                && ((PullToRefreshGridView) skinFirst.getView().findViewById(R.id.listView)).getRefreshableView().getAdapter().getCount() == 4);
    }
}
