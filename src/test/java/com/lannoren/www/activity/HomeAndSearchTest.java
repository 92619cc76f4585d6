/*
 * Robolectric tests of the home tab (main pager page 0), the search screens (BeforeSearch,
 * SearchResult, SearchMoreInfo), and the Web and Video screens, all run against the OnServer
 * fixture. Most checks tap a view and read the next activity started through Robolectric's shadow.
 * They compare the started component's class name, and the "id" and "url" extras, with fixture ids
 * and HOST-prefixed addresses. Lists on the home tab are read through the adapter wrapped by
 * HeaderViewListAdapter, so row indexes there start at 0 with no header offset.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndSearchTest extends OnServer {

    /**
     * The base that URL extras are expected to start with. The Web test also opens a URL on it
     * with URL.openStream, so the fixture must answer on this address.
     */
    private static final String HOST = "http://localhost:8081/shaping";

    private static Fragment home(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.container);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    /**
     * Unwraps the header adapter, so getCount and getItem count data rows only: 10 on a first
     * page.
     */
    private static IndexAdapter rows(Fragment home) {
        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.listview)).getRefreshableView();
        return (IndexAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Returns null when the click started nothing, and assertOpens then fails on getComponent().
     */
    private static Intent opened(Activity activity, View view) {
        view.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void homeFiltersTheFeedByBodyPartFromThePopup() {
        MainActivity activity = Running.start(Robolectric.buildActivity(MainActivity.class));
        Fragment home = home(activity);
        Running.until(() -> rows(home).getCount() == 10);
        View header2 = Running.field(home, "header2");
        // allitem opens the body-part popup held in the fragment's popupWindow field. Choosing a2
        // filters the feed to sub-project code "2", which 4 fixture diaries have.
        header2.findViewById(R.id.allitem).performClick();
        View popup = ((android.widget.PopupWindow) Running.field(home, "popupWindow")).getContentView();
        popup.findViewById(R.id.a2).performClick();
        Running.until(() -> rows(home).getCount() == 4);
        for (int i = 0; i < 4; i++) {
            assertEquals("2", ((IndexDiary) rows(home).getItem(i)).getSecProCode());
        }
    }

    @Test
    public void homeHeaderAndRowsOpenTheirScreens() {
        // Diary index 23 (id "24", the second row) loses its doctors and deals. The recycled-row
        // check below depends on this.
        server.data.getJSONArray("diaries").getJSONObject(23).remove("doctorList");
        server.data.getJSONArray("diaries").getJSONObject(23).remove("speList");
        MainActivity activity = Running.start(Robolectric.buildActivity(MainActivity.class));
        Fragment home = home(activity);
        Running.until(() -> rows(home).getCount() == 10);
        View header = Running.field(home, "headerView");
        // Shortcuts and screens are paired by index, so both arrays must keep the same order and
        // length.
        int[] shortcuts = {R.id.item, R.id.doctor, R.id.hospital, R.id.designer, R.id.mry};
        Class<?>[] screens = {Item.class, DoctorList.class, AListHospital.class, Shop.class, AListSalon.class};
        for (int i = 0; i < shortcuts.length; i++) {
            assertOpens(screens[i], opened(activity, header.findViewById(shortcuts[i])));
        }
        // The video header gets its click listener only after its data loads, hence the wait
        // before the click. The url extra stays the relative path.
        Running.until(() -> header.findViewById(R.id.video).hasOnClickListeners());
        Intent video = opened(activity, header.findViewById(R.id.video));
        assertOpens(Video.class, video);
        assertEquals("/upload/video/intro.mp4", video.getStringExtra("url"));

        // The banner pager is the first child of pagecontaner. Page 0 is built with
        // instantiateItem, because no page has been laid out to click.
        ViewPager banners = (ViewPager) ((ViewGroup) header.findViewById(R.id.pagecontaner)).getChildAt(0);
        Running.until(() -> banners.getAdapter().getCount() > 0);
        View banner = (View) banners.getAdapter().instantiateItem(banners, 0);
        Intent page = opened(activity, banner);
        assertOpens(Web.class, page);
        assertEquals(HOST + "/specialdeals/querySpecialdealsIndex?id=1", page.getStringExtra("url"));

        ListView list = ((PullToRefreshListView) home.getView().findViewById(R.id.listview)).getRefreshableView();
        // the first row's view, shown for the next diary before the ad has come, shows no ad; and
        // that diary has no doctors or deals, so the first diary's stay hidden
        View recycled = rows(home).getView(0, null, list);
        // Binding row 1 into the view made for row 0 reuses that view. Row 0's ad, doctors and
        // deals must then be hidden again, which the GONE checks confirm.
        rows(home).getView(1, recycled, list);
        View row = rows(home).getView(0, null, list);
        Running.until(() -> row.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, recycled.findViewById(R.id.ad).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.group_doc).getVisibility());
        assertEquals(View.GONE, recycled.findViewById(R.id.group_spe).getVisibility());
        // Row 0's ad opens Video, its first doctor opens DetailDoctor with id "2", and its first
        // deal opens Web for deal id 4.
        assertOpens(Video.class, opened(activity, row.findViewById(R.id.ad)));
        Intent doctor = opened(activity, row.findViewById(R.id.img_doc1));
        assertOpens(DetailDoctor.class, doctor);
        assertEquals("2", doctor.getStringExtra("id"));
        Intent deal = opened(activity, row.findViewById(R.id.img_spe1));
        assertOpens(Web.class, deal);
        assertEquals(HOST + "/specialdeals/querySpecialdealsIndex?id=4", deal.getStringExtra("url"));

        // The list position is offset by the header count, while the id comes from row 0 of the
        // unwrapped adapter; the tap opens diary "25".
        list.performItemClick(row, list.getHeaderViewsCount(), rows(home).getItemId(0));
        Intent diary = shadowOf(activity).getNextStartedActivity();
        assertOpens(DetailZone.class, diary);
        assertEquals("25", diary.getStringExtra("id"));

        TextView city = (TextView) home.getView().findViewById(R.id.province);
        city.performClick();
        // The city view starts ChooseCity for a result, so the intent is read with
        // getNextStartedActivityForResult.
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertOpens(ChooseCity.class, choose);
        ChooseCity picker = Running.start(Robolectric.buildActivity(ChooseCity.class, choose));
        ListView places = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Taps position 4 and then position 1, after which the picker is finishing.
        places.performItemClick(null, 4, 4);
        places.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        // The result is passed back by hand with the picker's result code and null data, so the
        // city text shown must come from somewhere other than the result Intent.
        shadowOf(activity).receiveResult(choose, shadowOf(picker).getResultCode(), null);
        assertEquals("深圳", city.getText().toString());
    }

    @Test
    public void searchKeepsTheLastSixWordsAndShowsHotWords() {
        BeforeSearch search = Running.start(Robolectric.buildActivity(BeforeSearch.class));
        ViewGroup hot = Running.field(search, "gridhotsearch");
        // Four hot words load from the server, with "双眼皮" first.
        Running.until(() -> hot.getChildCount() == 4);
        assertEquals("双眼皮", ((TextView) hot.getChildAt(0)).getText().toString());
        // Seven searches are made against a six-word history: "a" is dropped, and the list a new
        // BeforeSearch shows starts at "b".
        for (String word : new String[]{"a", "b", "c", "d", "e", "f", "隆鼻"}) {
            search.search(word);
        }
        assertOpens(SearchResult.class, shadowOf(search).getNextStartedActivity());

        BeforeSearch again = Running.start(Robolectric.buildActivity(BeforeSearch.class));
        ListView history = (ListView) again.findViewById(R.id.his_list);
        // Header and footer views are subtracted, leaving only the saved words.
        assertEquals(6, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
        history.performItemClick(null, history.getHeaderViewsCount(), 0);
        assertEquals("b", shadowOf(again).getNextStartedActivity().getStringExtra("key"));
        // the search bar above the words and the clear button below them are no words to search
        assertFalse(history.getAdapter().isEnabled(0));
        assertFalse(history.getAdapter().isEnabled(history.getAdapter().getCount() - 1));

        View footer = Running.field(again, "footerView");
        // After clear, a new BeforeSearch shows nothing beyond its headers, so neither the words
        // nor the footer remain.
        footer.findViewById(R.id.clear).performClick();
        BeforeSearch cleared = Running.start(Robolectric.buildActivity(BeforeSearch.class));
        ListView none = (ListView) cleared.findViewById(R.id.his_list);
        assertEquals(0, none.getAdapter().getCount() - none.getHeaderViewsCount());
    }

    @Test
    public void resultsInSectionsOpenTheirPagesAndMoreIsPaged() {
        SearchResult result = Running.start(Robolectric.buildActivity(SearchResult.class,
                new Intent().putExtra("key", "美")));
        ListView diaries = (ListView) result.findViewById(R.id.zonelist);
        ListView hospitals = (ListView) result.findViewById(R.id.hospitallist);
        // The wait ends once the diary section has its adapter and 10 rows. The hospital section
        // is then expected to hold 10 as well.
        Running.until(() -> diaries.getAdapter() != null && diaries.getAdapter().getCount() == 10);
        assertEquals(10, hospitals.getAdapter().getCount());
        diaries.performItemClick(null, 0, diaries.getAdapter().getItemId(0));
        Intent diary = shadowOf(result).getNextStartedActivity();
        assertOpens(DetailZone.class, diary);
        // Position 1 of the hospital section opens the info page for hospital id 2.
        hospitals.performItemClick(null, 1, hospitals.getAdapter().getItemId(1));
        assertEquals(HOST + "/hospital/queryHospitalInfoIndex?id=2", shadowOf(result).getNextStartedActivity().getStringExtra("url"));

        // morezone passes its intent on, and SearchMoreInfo is started with it to page the
        // matches.
        Intent more = opened(result, result.findViewById(R.id.morezone));
        assertOpens(SearchMoreInfo.class, more);
        SearchMoreInfo moreInfo = Running.start(Robolectric.buildActivity(SearchMoreInfo.class, more));
        ListView page = ((PullToRefreshListView) moreInfo.findViewById(R.id.list)).getRefreshableView();
        // page 2 of the matches: the 15 diaries after the first 10, 10 to a page
        Running.until(() -> page.getAdapter() != null && page.getAdapter().getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount() == 10);
        // Each addload asks for the next page, taking 10 rows to 15; the following call finds
        // nothing more and shows the end toast.
        moreInfo.addload();
        Running.until(() -> page.getAdapter().getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount() == 15);
        moreInfo.addload();
        Running.until(() -> "已经到最后一条".equals(ShadowToast.getTextOfLatestToast()));

        SearchResult nothing = Running.start(Robolectric.buildActivity(SearchResult.class,
                new Intent().putExtra("key", "没有这个词")));
        // A word with no matches shows the no-result toast and makes the empty view visible.
        Running.until(() -> "暂时没有搜到相关的信息哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, nothing.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void webShowsAServedPageAndVideoOpensTheAddress() throws Exception {
        Web web = Running.start(Robolectric.buildActivity(Web.class,
                new Intent().putExtra("url", HOST + "/hospital/queryHospitalInfoIndex?id=1&dic=2.5").putExtra("title", "美丽医院1")));
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(view).getLastLoadedUrl();
        // The Web screen loads the url extra unchanged, query included.
        assertEquals(HOST + "/hospital/queryHospitalInfoIndex?id=1&dic=2.5", url);
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Fetching that address from the fixture returns the hospital's page. It carries the
            // name, the dic value shown as "2.5KM", and a deal link with speciaid=3.
            assertTrue(html.contains("<h3>美丽医院1</h3>") && html.contains("2.5KM") && html.contains("speciaid=3&"));
        }

        Video video = Running.start(Robolectric.buildActivity(Video.class, new Intent().putExtra("url", "/upload/video/intro.mp4")));
        android.widget.VideoView player = (android.widget.VideoView) ((ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        // Video prefixes the relative url extra with HOST before handing it to the player.
        assertEquals(HOST + "/upload/video/intro.mp4", shadowOf(player).getVideoURIString());
    }
}
