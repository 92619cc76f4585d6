/*
 * Robolectric tests of the diary tab in MainActivity, the DetailZone diary page and the NewReport
 * form. Each test runs against the server fixture inherited from OnServer. Tests edit its
 * `server.data` JSON before a screen opens, to shape what the app loads, and read it afterwards to
 * check what the app sent back. The helpers below open a DetailZone for a diary id passed as the
 * "id" extra, count its rows, and read the first diary of a list past its header views. Tests that
 * need a user call Running.signIn first; the rest act as a guest, and for them a tap that needs a
 * user is expected to start Login instead.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.ZoneDiary;
import com.lannoren.www.bean.customview.SettingItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiaryTest extends OnServer {

    /**
     * Positions in getItemAtPosition include header views, so position getHeaderViewsCount() is
     * the first diary: with one header that is position 1. The cast holds only for lists whose
     * items are ZoneDiary.
     */
    private static ZoneDiary first(ListView list) {
        return (ZoneDiary) list.getItemAtPosition(list.getHeaderViewsCount());
    }

    /**
     * The id goes in as a String extra, so callers pass "25" rather than 25.
     */
    private DetailZone diaryPage(String id) {
        return Running.start(Robolectric.buildActivity(DetailZone.class, new Intent().putExtra("id", id)));
    }

    /**
     * Takes the first list found under the page's whole decor view. The counts it is compared with
     * follow the fixture: 10 for the first page of diary 25, and 1 for diary 24.
     */
    private static int comments(DetailZone page) {
        return Running.rows(Running.list(page.getWindow().getDecorView()));
    }

    @Test
    public void diaryTabFiltersOrderAndChat() throws Exception {
        // Builds a doctor list from the first four fixture doctors. It is attached to diary index
        // 24, the newest, which is the first row the tab shows and the row inspected below.
        JSONArray four = new JSONArray();
        for (int doctor = 0; doctor < 4; doctor++) {
            four.add(server.data.getJSONArray("doctors").getJSONObject(doctor));
        }
        // This must run before MainActivity starts, so that the very first page load already
        // carries the four doctors.
        server.data.getJSONArray("diaries").getJSONObject(24).put("doctorList", four);
        MainActivity main = Running.start(Robolectric.buildActivity(MainActivity.class));
        // Page 1 of the main pager is the diary tab.
        Fragment zone = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.container)).getAdapter()).getItem(1);
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 10);
        // a diary of four doctors shows the first three, each picture in its doctor's place
        ListView rows = Running.list(zone.getView());
        // A null convertView makes the adapter build a fresh row from its current data, not reuse
        // a row already on screen.
        View newest = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        // The third name slot holds the third fixture doctor, so slots one to three are filled and
        // the fourth doctor has no slot.
        assertTrue(((TextView) newest.findViewById(R.id.name_doc3)).getText().toString().startsWith("张医生"));
        SettingItemView doctor = (SettingItemView) newest.findViewById(R.id.img_doc1);
        // Waits for the picture to arrive in iv_doc, then lets 300 ms more pass. This gives a late
        // load the chance to land on the item's background, which is then checked to hold no
        // bitmap.
        Running.until(() -> doctor.iv_doc.getDrawable() instanceof BitmapDrawable);
        Running.landFor(300);
        assertFalse(doctor.getBackground() instanceof BitmapDrawable);
        // the header is no diary: a tap on it opens none
        for (int header = 0; header < rows.getHeaderViewsCount(); header++) {
            assertFalse(rows.getAdapter().isEnabled(header));
        }

        // Pull up loads the next page of 10, so 10 rows become 20.
        Running.pull((PullToRefreshListView) zone.getView().findViewById(R.id.listview), true);
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 20);
        // a page that fails is asked for again on the next pull
        Running.stopServer();
        Running.pull((PullToRefreshListView) zone.getView().findViewById(R.id.listview), true);
        Running.until(() -> ShadowToast.showedToast("网络错误 加载失败"));
        // The new server is stored in the inherited field, so later reads of server.data use the
        // restarted fixture. Reaching 25 rows (20 plus the last 5) shows the page that failed was
        // not counted as loaded.
        server = Running.freshStart();
        Running.pull((PullToRefreshListView) zone.getView().findViewById(R.id.listview), true);
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 25);
        // zoneTop is read reflectively because the fragment keeps its top bar in a private field.
        View top = Running.field(zone, "zoneTop");

        // The c1 filter leaves 3 diaries, the first of which has sub-project code "13".
        top.findViewById(R.id.c1).performClick();
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 3);
        assertEquals("13", first(Running.list(zone.getView())).getSecProCode());
        // With c1 still chosen, the jinghua filter matches nothing and shows the empty toast.
        // After the zone button resets the list to 10 rows, the same filter gives 6.
        top.findViewById(R.id.jinghua).performClick();
        Running.until(() -> ShadowToast.showedToast("还没有条目哦！"));
        top.findViewById(R.id.zone).performClick();
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 10);
        top.findViewById(R.id.jinghua).performClick();
        Running.until(() -> Running.rows(Running.list(zone.getView())) == 6);

        // The order button opens a popup of orderings. Running.topWindow returns that popup's
        // view, and position 1 picks the second ordering, after which diary 4 comes first.
        top.findViewById(R.id.newist).performClick();
        ListView orders = (ListView) Running.topWindow().findViewById(R.id.listview);
        orders.performItemClick(null, 1, 1);
        Running.until(() -> "唇型日记4".equals(first(Running.list(zone.getView())).getTitle()));

        // As a guest, the message button opens Login rather than a chat.
        zone.getView().findViewById(R.id.message).performClick();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void diaryPageShowsTheDiaryAndPagesItsComments() {
        // Diary 25 has 12 comments: 10 on the first page, 2 more on the second pull, and the third
        // pull only shows the end-of-list toast.
        DetailZone page = diaryPage("25");
        Running.until(() -> comments(page) == 10);
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Reads the HTML the page passed to loadDataWithBaseURL, which must contain both the diary
        // title and its hospital name.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("眉形日记25") && html.contains("美丽医院2"));

        Running.pull((PullToRefreshListView) page.findViewById(R.id.listview), true);
        Running.until(() -> comments(page) == 12);
        Running.pull((PullToRefreshListView) page.findViewById(R.id.listview), true);
        Running.until(() -> "已经是最后一条".equals(ShadowToast.getTextOfLatestToast()));

        // a hospital's own text shows as text, and its quote keeps the link's script whole
        JSONObject hospital = (JSONObject) server.data.getJSONArray("hospitals").getJSONObject(0).clone();
        hospital.put("name", "美丽'医院<9>");
        hospital.put("feature", "<b>双眼皮</b>");
        server.data.getJSONArray("hospitals").add(hospital);
        server.data.getJSONArray("diaries").getJSONObject(23).put("hospital", "美丽'医院<9>");
        DetailZone quiet = diaryPage("24");
        Running.until(() -> comments(quiet) == 1);
        String quietHtml = shadowOf((WebView) quiet.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
        // The feature's tags are expected as entities (&lt;b&gt;), so they show as text rather
        // than bold.
        assertTrue(quietHtml, quietHtml.contains("<p>特色：&lt;b&gt;双眼皮&lt;/b&gt;</p>"));
        // Inside the single-quoted script arguments, the quote in the name is expected as a
        // backslash followed by &#39;, and the brackets as entities, so the argument list stays
        // intact.
        assertTrue(quietHtml, quietHtml.contains("','美丽\\&#39;医院&lt;9&gt;','"));
        ListView rows = Running.list(quiet.getWindow().getDecorView());
        // Diary 24's single row has no username view, so it is a placeholder row rather than a
        // comment.
        assertTrue(rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.username) == null);
        // a tap on the placeholder asks the list for its row id, as any tap does
        rows.performItemClick(null, rows.getHeaderViewsCount(), rows.getItemIdAtPosition(rows.getHeaderViewsCount()));
    }

    @Test
    public void likeAndFollowNeedSignInAndFollowTheServer() {
        // As a guest, a tap on dianzan starts Login.
        DetailZone guest = diaryPage("25");
        Running.until(() -> comments(guest) == 10);
        guest.findViewById(R.id.dianzan).performClick();
        assertEquals(Login.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        Running.signIn();
        DetailZone page = diaryPage("25");
        Running.until(() -> comments(page) == 10);
        page.findViewById(R.id.dianzan).performClick();
        // The fixture holds 8 diary praises: one tap raises that to 9 and sets isZan, and a second
        // tap brings it back to 8.
        Running.until(() -> server.data.getJSONArray("diaryPraises").size() == 9 && (boolean) Running.field(page, "isZan"));
        page.findViewById(R.id.dianzan).performClick();
        Running.until(() -> server.data.getJSONArray("diaryPraises").size() == 8);

        // Following adds one entry to the empty follows list. A page opened afresh reads
        // isFocusStatus as true from the server, and following again empties the list.
        follow(page);
        Running.until(() -> server.data.getJSONArray("follows").size() == 1 && (boolean) Running.field(page, "isFocusStatus"));
        DetailZone again = diaryPage("25");
        Running.until(() -> comments(again) == 10 && (boolean) Running.field(again, "isFocusStatus"));
        follow(again);
        Running.until(() -> server.data.getJSONArray("follows").isEmpty());
    }

    /** The page's own follow link, as its script sends it. */
    private static void follow(DetailZone page) {
        WebView web = (WebView) page.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly with the type=guanzhu URL, as if the page's
        // script had loaded it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "m://my.com/?type=guanzhu");
    }

    @Test
    public void commentOnTheDiary() {
        Running.signIn();
        DetailZone page = diaryPage("24");
        Running.until(() -> comments(page) == 1);
        page.findViewById(R.id.pinglun).performClick();
        View popup = ((PopupWindow) Running.field(page, "popupWindow")).getContentView();
        // The empty-comment toast is asserted right after the click with no wait, so it is shown
        // before any request is made.
        popup.findViewById(R.id.postpinglun).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) popup.findViewById(R.id.mp)).setText("很有用");
        popup.findViewById(R.id.postpinglun).performClick();
        Running.until(() -> ShadowToast.showedToast("评论成功"));
        ListView rows = Running.list(page.getWindow().getDecorView());
        // The row is rebuilt on each check, because the new comment reaches the adapter only after
        // the server answers. It is expected as the first row after the headers.
        Running.until(() -> {
            View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
            return row.findViewById(R.id.mycoment) != null
                    && "很有用".equals(((TextView) row.findViewById(R.id.mycoment)).getText().toString());
        });
    }

    @Test
    public void likeReplyAndExpandAComment() {
        Running.signIn();
        // Sets the signed-in user's name, which the reply text shown below is expected to start
        // with.
        MoYanApp.userEntity.setName("小美");
        DetailZone page = diaryPage("25");
        Running.until(() -> comments(page) == 10);
        ListView rows = Running.list(page.getWindow().getDecorView());
        // the oldest comment, with its one reply, is the last row of the first page
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 9, null, rows);
        // Comment index 2 in the fixture owns the praises list checked below; after the like it
        // must contain "1".
        JSONArray praises = server.data.getJSONArray("diaryComments").getJSONObject(2).getJSONArray("praises");
        row.findViewById(R.id.like1).performClick();
        Running.until(() -> praises.contains("1"));

        // The reply button opens a popup over the page, found through Running.topWindow rather
        // than through a field.
        row.findViewById(R.id.reply).performClick();
        View popup = Running.topWindow();
        ((EditText) popup.findViewById(R.id.mp)).setText("同问");
        popup.findViewById(R.id.postpinglun).performClick();
        // The replies text is read from the same row view that was clicked, so the new reply must
        // appear in that view without a rebuild.
        TextView replies = (TextView) row.findViewById(R.id.soursetxt);
        Running.until(() -> replies.getText().toString().contains("小美：同问"));

        // Passing row as the convertView rebinds that same view, so the seeall box and replies
        // text checked next belong to the rebound row.
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 9, row, rows);
        CheckBox seeAll = (CheckBox) row.findViewById(R.id.seeall);
        // Checked, the replies show all their lines (Integer.MAX_VALUE); unchecked, they are
        // capped at 4.
        seeAll.setChecked(true);
        assertEquals(Integer.MAX_VALUE, replies.getMaxLines());
        seeAll.setChecked(false);
        assertEquals(4, replies.getMaxLines());
    }

    @Test
    public void newReportPostsTheDiaryOfTheSignedInUser() {
        MainActivity main = Running.start(Robolectric.buildActivity(MainActivity.class));
        // As a guest, newReport starts Login; after signIn, it starts the intent reused below to
        // open NewReport.
        main.newReport();
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Running.signIn();
        main.newReport();
        Intent write = shadowOf(main).getNextStartedActivity();
        NewReport report = Running.start(Robolectric.buildActivity(NewReport.class, write));
        // The form is the first child of the content view: its child 0 is the text field and its
        // child 1 is the send control.
        android.view.ViewGroup form = (android.view.ViewGroup) ((android.view.ViewGroup) report.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("第一次打卡");
        form.getChildAt(1).performClick();
        Running.until(report::isFinishing);
        JSONArray diaries = server.data.getJSONArray("diaries");
        // The sent diary is expected as the last entry of the server's diaries list.
        assertEquals("第一次打卡", diaries.getJSONObject(diaries.size() - 1).getString("content"));
    }
}
