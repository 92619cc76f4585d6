/*
 * Robolectric tests of MainActivity's four-tab pager against the OnServer fixture. They cover home
 * feed paging, the cached feed shown when the server stops, the other tabs' data, the banner
 * pager's pages, leaving before the server answers, footer and pager sync, the back key, the
 * version dialog and the designer flag. start() keeps its ActivityController in a field, so a test
 * can pause, stop and destroy one instance before starting the next. loaded() waits for all of the
 * home tab's startup loads, so that work does not overlap what a test does afterwards.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.bean.IndexDiary;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.utils.adapter.IndexAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends OnServer {

    /**
     * Replaced on each start(), so lifecycle calls made through it reach only the most recent
     * instance.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class);
        return Running.start(controller);
    }

    /** Waits until the home tab has its feed, banners and video, before the screen goes away. */
    private static void loaded(MainActivity activity) {
        // radio_group has one child per banner picture: 3 in the fixture, or 2 once a banner is
        // removed.
        View header = Running.field(tab(activity, 0), "headerView");
        Running.until(() -> homeRows(activity).getCount() == 10
                && ((ViewGroup) header.findViewById(R.id.radio_group)).getChildCount() == 3
                && header.findViewById(R.id.video).hasOnClickListeners());
    }

    /**
     * Indexes 0 to 3 are home, diaries, deals and the user tab, as the tests below use them.
     */
    private static Fragment tab(MainActivity activity, int index) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    private static ListView list(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    private static IndexAdapter homeRows(MainActivity activity) {
        return (IndexAdapter) ((HeaderViewListAdapter) list(tab(activity, 0)).getAdapter()).getWrappedAdapter();
    }

    private static void pullUp(Fragment fragment) {
        // The true argument is the same pull other tests use to load the next page.
        Running.pull((PullToRefreshListView) fragment.getView().findViewById(R.id.listview), true);
    }

    @Test
    public void homeTabListsTheNewestDiariesAndPullUpAppendsTheNextPage() {
        MainActivity activity = start();
        Running.until(() -> homeRows(activity).getCount() == 10);
        assertEquals("眉形日记25", ((IndexDiary) homeRows(activity).getItem(0)).getTitle());

        pullUp(tab(activity, 0));
        Running.until(() -> homeRows(activity).getCount() == 20);
        // The feed is newest first: rows 0 to 9 are diaries 25 down to 16, so row 10 is diary 15.
        assertEquals("除皱日记15", ((IndexDiary) homeRows(activity).getItem(10)).getTitle());

        pullUp(tab(activity, 0));
        // 25 diaries page as 10, 10 and 5. A fourth pull shows only the no-more toast and leaves
        // 25 rows.
        Running.until(() -> homeRows(activity).getCount() == 25);
        pullUp(tab(activity, 0));
        Running.until(() -> "暂时没有信息了哦！！！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, homeRows(activity).getCount());
    }

    @Test
    public void theCachedFeedShowsWhenTheServerIsDown() {
        MainActivity first = start();
        // Letting the first instance finish its loads before destroying it is what leaves a feed
        // to show from the cache.
        loaded(first);
        controller.pause().stop().destroy();
        Running.stopServer();

        MainActivity again = start();
        // Checked with no wait, so the 10 rows come from the cache before any request answers. The
        // failed refresh then keeps them.
        assertEquals(10, homeRows(again).getCount());
        // in the order that they were shown online: the newest first
        assertEquals("眉形日记25", ((IndexDiary) homeRows(again).getItem(0)).getTitle());
        Running.until(() -> "网络错误 刷新失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, homeRows(again).getCount());
    }

    @Test
    public void theOtherTabsShowTheServersData() {
        MainActivity activity = start();
        Fragment zone = tab(activity, 1);
        // More than 10 rows shows the diary tab loaded past its header views.
        Running.until(() -> list(zone).getAdapter().getCount() > 10);
        TextView notice = (TextView) zone.getView().findViewById(R.id.notice);
        Running.until(() -> notice.getText().toString().equals("欢迎来到魔颜网，双十二特惠进行中"));

        Fragment deals = tab(activity, 2);
        // 4 categories, each with its 3 deals, under the list's own headers
        Running.until(() -> ((HeaderViewListAdapter) list(deals).getAdapter()).getWrappedAdapter().getCount() == 16);
        // a pull that finds no deals stops the indicator and keeps the deals shown
        server.data.put("dealTypes", new com.alibaba.fastjson.JSONArray());
        PullToRefreshListView dealRows = (PullToRefreshListView) deals.getView().findViewById(R.id.listview);
        dealRows.setRefreshing();
        Running.pull(dealRows, false);
        // The refresh must stop even though no deals came back, and all 16 rows must stay.
        Running.until(() -> !dealRows.isRefreshing());
        assertEquals(16, ((HeaderViewListAdapter) list(deals).getAdapter()).getWrappedAdapter().getCount());

        TextView user = (TextView) tab(activity, 3).getView().findViewById(R.id.name);
        // No test here signs in, so the user tab shows its guest state, while the name view still
        // exists.
        assertFalse(MoYanApp.isLogin);
        assertNotNull(user);
    }

    @Test
    public void theBannersGiveEachPageItsOwnViewAndLetOldPagesGo() {
        // Dropping banner index 2 leaves two pictures, and the radio group waits for 2 children.
        server.data.getJSONArray("banners").remove(2);
        MainActivity activity = start();
        View header = Running.field(tab(activity, 0), "headerView");
        ViewPager banners = (ViewPager) ((ViewGroup) header.findViewById(R.id.pagecontaner)).getChildAt(0);
        Running.until(() -> ((ViewGroup) header.findViewById(R.id.radio_group)).getChildCount() == 2);
        PagerAdapter pages = banners.getAdapter();
        // of two pictures, pages 0 and 2 show the same one, each in a view of its own
        View first = (View) pages.instantiateItem(banners, 0);
        View third = (View) pages.instantiateItem(banners, 2);
        // Each instantiated page is a distinct view added to the pager itself.
        assertTrue(first != third && first.getParent() == banners && third.getParent() == banners);
        // when the pictures change the pager makes its pages anew, and an old page leaves it
        pages.notifyDataSetChanged();
        // After a change, every old page reports POSITION_NONE, so the pager rebuilds its pages.
        // destroyItem detaches the old view.
        assertEquals(PagerAdapter.POSITION_NONE, pages.getItemPosition(first));
        pages.destroyItem(banners, 0, first);
        assertNull(first.getParent());
    }

    @Test
    public void leavingBeforeTheServerAnswersEndsTheHomeQuietly() throws Exception {
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class);
        // Runs the early-leave case twice, once with false and once with true. Between the runs,
        // the banner timer thread kept in sendEmpty must end within a 1000 ms join.
        Running.leaveBeforeTheAnswers(left, false);
        // the banner's timer ended with the home tab
        Thread timer = Running.field(tab(left.get(), 0), "sendEmpty");
        timer.join(1000);
        assertFalse(timer.isAlive());
        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(MainActivity.class), true);
    }

    @Test
    public void footerAndSwipingKeepTabAndButtonInStep() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());

        // v7 selects pager page 2, checking footer5 selects page 3, and swiping to page 1 checks
        // footer2.
        activity.findViewById(R.id.v7).performClick();
        assertEquals(2, pager.getCurrentItem());
        ((RadioButton) activity.findViewById(R.id.footer5)).setChecked(true);
        assertEquals(3, pager.getCurrentItem());

        pager.setCurrentItem(1);
        assertTrue(((RadioButton) activity.findViewById(R.id.footer2)).isChecked());
    }

    @Test
    public void backOnceOnlyWarns() {
        MainActivity activity = start();
        // One back press shows the press-again toast and does not finish the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theVersionDialogShowsOnlyForADifferentVersion() {
        loaded(start());
        // Waiting for designerState makes sure the startup checks have run, so the missing dialog
        // is not just late.
        Running.until(() -> MoYanApp.designerState == 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.pause().stop().destroy();

        // A version different from the app's makes the dialog appear, showing the server's release
        // notes.
        server.data.getJSONObject("version").put("ver", "1.0.8");
        start();
        Running.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        TextView notes = (TextView) dialog.findViewById(R.id.content);
        assertEquals("1. 新增美容院频道\n2. 修复已知问题", notes.getText().toString());

        // the package is not signed like the app, so it is refused and deleted
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Running.until(() -> "安装包下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "HUAYU1.0.8.apk").exists());
    }

    @Test
    public void theDesignerFlagIsSetWhenTheServerHasNoPreList() {
        start();
        Running.until(() -> MoYanApp.designerState == 1);
        // Starting with the fixture, designerState becomes 1 and the designer list address ends
        // with the designers list path.
        assertTrue(MoYanApp.designerURL.endsWith("/designers/queryDesignersList"));
    }
}
