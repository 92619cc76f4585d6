/*
 * Opens the hospital, salon, doctor and designer lists and the designer booking form against the
 * in-memory server data. It checks paging, popup filters, the page that a row opens, following a
 * doctor, and bookings. Each list test waits for a first page of ten rows, then pulls for more or
 * taps a filter in a popup and counts the rows again; tap builds the row's own view for the click.
 * hospitalsByRegionPagedAndCached also stops the server and checks that a list opened afterwards
 * still shows the last rows. bookingForm fills a signed-in AppointDesigner form that
 * bookADesignerFreeOrPaid submits in several ways.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.alipay.AlipayPage;
import com.lannoren.www.bean.Doctors;
import com.lannoren.www.bean.ListHospital;
import com.lannoren.www.bean.Salon;
import com.lannoren.www.fragment.MRYlistFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest extends OnServer {

    /**
     * Every hospital page URL that the test checks starts with this base.
     */
    private static final String HOST = "http://localhost:8081/shaping";

    /** Taps a row of a popup's list, its own view included. */
    private static void tap(ListView list, int position) {
        // Passes a freshly built view for the position instead of null, for handlers that read the
        // clicked view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    @Test
    public void hospitalsByRegionPagedAndCached() {
        AListHospital hospitals = Running.start(Robolectric.buildActivity(AListHospital.class));
        View screen = hospitals.getWindow().getDecorView();
        Running.until(() -> Running.rows(Running.list(screen)) == 10);
        Running.pull((PullToRefreshListView) screen.findViewById(R.id.listview), true);
        // The first page has 10 rows; the pull up adds the remaining 2, for 12 in all.
        Running.until(() -> Running.rows(Running.list(screen)) == 12);

        hospitals.findViewById(R.id.area).performClick();
        // The region popup is read from the activity's popupWindow field after the area click
        // opens it.
        PopupWindow popup = Running.field(hospitals, "popupWindow");
        ListView regions = (ListView) popup.getContentView().findViewById(R.id.listview);
        // Region 3 leaves four hospitals, and the first one's address starts with 深圳.
        tap(regions, 3);
        Running.until(() -> Running.rows(Running.list(screen)) == 4);
        ListHospital first = (ListHospital) Running.list(screen).getItemAtPosition(Running.list(screen).getHeaderViewsCount());
        assertTrue(first.getAddress().startsWith("深圳"));

        Running.list(screen).performItemClick(null, Running.list(screen).getHeaderViewsCount(), first.getId());
        Intent page = shadowOf(hospitals).getNextStartedActivity();
        assertEquals(Web.class.getName(), page.getComponent().getClassName());
        // The URL carries the hospital's id and dic=--.
        assertEquals(HOST + "/hospital/queryHospitalInfoIndex?id=" + first.getId() + "&dic=--", page.getStringExtra("url"));

        Running.stopServer();
        AListHospital offline = Running.start(Robolectric.buildActivity(AListHospital.class));
        // With the server stopped, a new AListHospital shows the four rows of the last region at
        // once, with no wait.
        assertEquals(4, Running.rows(Running.list(offline.getWindow().getDecorView())));
    }

    @Test
    public void salonsFilteredByDistrictAndProject() {
        ActivityController<AListSalon> controller = Robolectric.buildActivity(AListSalon.class);
        AListSalon salons = Running.start(controller);
        MRYlistFragment fragment = (MRYlistFragment) salons.getSupportFragmentManager().findFragmentById(R.id.container);
        View screen = fragment.getView();
        // Also waits for AListSalon's static tradingArea and items, which the district and project
        // popups list.
        Running.until(() -> Running.rows(Running.list(screen)) == 10 && AListSalon.tradingArea != null && !AListSalon.items.isEmpty());

        screen.findViewById(R.id.allarea).performClick();
        View popup = Running.topWindow();
        tap((ListView) popup.findViewById(R.id.listview), 1);
        // District 1 in the first list, then entry 2 in the second list, narrow the salons to
        // four, the first in 珠江新城.
        tap((ListView) popup.findViewById(R.id.listview2), 2);
        Running.until(() -> Running.rows(Running.list(screen)) == 4);
        Salon salon = (Salon) Running.list(screen).getItemAtPosition(Running.list(screen).getHeaderViewsCount());
        assertEquals("珠江新城", salon.getTradingName());

        Running.list(screen).performItemClick(null, Running.list(screen).getHeaderViewsCount(), salon.getId());
        Intent page = shadowOf(salons).getNextStartedActivity();
        assertEquals(Web.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("InfoIndex?id=" + salon.getId()));

        // back from the salon's page, and after 全部地区 is tapped and the popup closed unpicked,
        // the list's next page keeps the trading filter that the list shows: there is none
        controller.pause().resume();
        lastPage(screen);
        screen.findViewById(R.id.allarea).performClick();
        View areas = Running.topWindow();
        // Entry 0 is 全部地区. The Back key pair then closes the popup before anything else is picked.
        tap((ListView) areas.findViewById(R.id.listview), 0);
        areas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        areas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        lastPage(screen);

        screen.findViewById(R.id.alltrading).performClick();
        // Project entry 1 is picked while the district from before is still in force.
        tap((ListView) Running.topWindow().findViewById(R.id.listview), 1);
        // the district chosen before still applies, and none of its salons does 美白嫩肤
        Running.until(() -> ShadowToast.showedToast("没有了哦！！") && Running.rows(Running.list(screen)) == 0);
    }

    /** Pulls the list up, which finds no further page: its four rows stay. */
    private static void lastPage(View screen) {
        // Counts the toasts first, so the wait ends on a new toast rather than an earlier one with
        // the same text.
        int toasts = ShadowToast.shownToastCount();
        Running.pull((PullToRefreshListView) screen.findViewById(R.id.listview), true);
        Running.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("已经最后一条了", ShadowToast.getTextOfLatestToast());
        assertEquals(4, Running.rows(Running.list(screen)));
    }

    @Test
    public void doctorsByExperienceAndFollowingOne() {
        // Gives the doctor at index 1 the single-word reputation that the recycling check looks
        // for.
        server.data.getJSONArray("doctors").getJSONObject(1).put("reputation", "耐心");
        DoctorList doctors = Running.start(Robolectric.buildActivity(DoctorList.class));
        View screen = doctors.getWindow().getDecorView();
        Running.until(() -> Running.rows(Running.list(screen)) == 10);
        doctors.findViewById(R.id.exp).performClick();
        PopupWindow popup = Running.field(doctors, "popupWindow");
        // Experience entry 1 reorders the list so that 王医生 comes first.
        tap((ListView) popup.getContentView().findViewById(R.id.listview), 1);
        Running.until(() -> "王医生".equals(((Doctors) Running.list(screen).getItemAtPosition(Running.list(screen).getHeaderViewsCount())).getName()));
        // a doctor's row shown again for a doctor of one impression shows no second one
        ListView rows = Running.list(screen);
        // One view is passed back into getView for every doctor without 耐心, then for every doctor
        // with it. It ends bound to a single-impression doctor, so impression1 must be blank.
        View recycled = null;
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + Running.rows(rows); i++) {
            if (!"耐心".equals(((Doctors) rows.getItemAtPosition(i)).getReputation())) {
                recycled = rows.getAdapter().getView(i, recycled, rows);
            }
        }
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + Running.rows(rows); i++) {
            if ("耐心".equals(((Doctors) rows.getItemAtPosition(i)).getReputation())) {
                rows.getAdapter().getView(i, recycled, rows);
            }
        }
        assertEquals("", ((TextView) recycled.findViewById(R.id.impression1)).getText().toString());

        // The first data row's click starts DetailDoctor.
        Running.list(screen).performItemClick(null, Running.list(screen).getHeaderViewsCount(), 1);
        Intent detail = shadowOf(doctors).getNextStartedActivity();
        assertEquals(DetailDoctor.class.getName(), detail.getComponent().getClassName());

        Running.signIn();
        // Built from the very intent that DoctorList started.
        DetailDoctor doctor = Running.start(Robolectric.buildActivity(DetailDoctor.class, detail));
        TextView focus = (TextView) doctor.findViewById(R.id.focus);
        Running.until(() -> "王医生".equals(((TextView) doctor.findViewById(R.id.name)).getText().toString()));
        focus.performClick();
        Running.until(() -> "已关注".equals(focus.getText().toString()));
        // After the tap the button reads 已关注, and server.data holds one follow.
        assertEquals(1, server.data.getJSONArray("follows").size());

        // A second DetailDoctor for the same doctor starts as 已关注, and its tap empties the
        // follows.
        DetailDoctor again = Running.start(Robolectric.buildActivity(DetailDoctor.class, detail));
        TextView focusAgain = (TextView) again.findViewById(R.id.focus);
        Running.until(() -> "已关注".equals(focusAgain.getText().toString()));
        focusAgain.performClick();
        Running.until(() -> server.data.getJSONArray("follows").isEmpty());
    }

    @Test
    public void designersPagedAndConsultingNeedsSignIn() {
        DesignerList designers = Running.start(Robolectric.buildActivity(DesignerList.class));
        View screen = designers.getWindow().getDecorView();
        Running.until(() -> Running.rows(Running.list(screen)) == 10);
        Running.pull((PullToRefreshListView) screen.findViewById(R.id.listview), true);
        // A first page of 10 rows, then 12 after one pull.
        Running.until(() -> Running.rows(Running.list(screen)) == 12);

        DesignerDetail detail = Running.start(Robolectric.buildActivity(DesignerDetail.class, new Intent().putExtra("id", 3)));
        Running.until(() -> "设计师3号".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        detail.findViewById(R.id.quest).performClick();
        // Consulting opens Login: this test never calls Running.signIn.
        assertEquals(Login.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signs in and opens AppointDesigner for designer 3 at the given price. It checks the first
     * project box and fills every field, so each caller changes only the part it tests.
     */
    private AppointDesigner bookingForm(String discountPrice) {
        Running.signIn();
        AppointDesigner form = Running.start(Robolectric.buildActivity(AppointDesigner.class, new Intent()
                .putExtra("id", 3).putExtra("name", "设计师3号").putExtra("discountprice", discountPrice)));
        ((CheckBox) ((ViewGroup) form.findViewById(R.id.items1)).getChildAt(0)).setChecked(true);
        ((EditText) form.findViewById(R.id.name)).setText("小美");
        ((EditText) form.findViewById(R.id.phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.age)).setText("24");
        ((EditText) form.findViewById(R.id.address)).setText("广州");
        ((TextView) form.findViewById(R.id.picktime)).setText("2016-12-20 14:00");
        return form;
    }

    @Test
    public void bookADesignerFreeOrPaid() {
        AppointDesigner empty = bookingForm("0");
        ((EditText) empty.findViewById(R.id.age)).setText("");
        // A blank age stops request at the age toast.
        empty.request();
        assertEquals("请填写您的年龄", ShadowToast.getTextOfLatestToast());

        AppointDesigner free = bookingForm("0");
        free.request();
        Running.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        JSONArray bookings = server.data.getJSONArray("appointments");
        // The free booking is stored with :30 added to the picked 14:00, and with status 1.
        assertEquals("2016-12-20 14:00:30", bookings.getJSONObject(0).getString("time"));
        assertEquals(1, bookings.getJSONObject(0).getIntValue("status"));

        // Clears the bookings so that the paid booking lands at index 0.
        server.data.put("appointments", new JSONArray());
        AppointDesigner paid = bookingForm("260");
        ((RadioButton) paid.findViewById(R.id.alipay)).setChecked(true);
        paid.request();
        // With alipay checked, request starts AlipayPage for a result, with PRICE "260".
        Running.until(() -> shadowOf(paid).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(paid).getNextStartedActivityForResult().intent;
        assertEquals(AlipayPage.class.getName(), pay.getComponent().getClassName());
        assertEquals("260", pay.getStringExtra("PRICE"));
        AlipayPage page = Robolectric.buildActivity(AlipayPage.class, pay).setup().get();
        Running.until(page::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        JSONObject booking = server.data.getJSONArray("appointments").getJSONObject(0);
        // The payment page ends with 支付未完成, and the booking stays at status 0.
        assertEquals(0, booking.getIntValue("status"));

        // A further booking, made while that one is still in appointments, gets the
        // existing-booking toast.
        bookingForm("260").request();
        Running.until(() -> ShadowToast.showedToast("您在已经存在预约订单\n 请及时赴约"));
    }
}
