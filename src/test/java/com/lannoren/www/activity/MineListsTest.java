/*
 * Drives the signed-in user's own pages in UserCenter, the order detail screen and the Alipay page
 * against the in-memory server data, and checks what the lists show and what server.data holds
 * after deletes, cancels and unpaid payments. signIn runs before each test: it sets the static
 * signed-in user with id "1" and adds two orders and one booking for that user, so every test
 * starts from those rows. page, shown and row open a UserCenter, find the fragment in
 * R.id.container and build single list rows. asked and confirm open a row's dialog and press its
 * positive button, which lets a test keep one dialog open while another row is deleted.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.alipay.AlipayPage;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.UserEntity;
import com.lannoren.www.fragment.MyPostDiary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineListsTest extends OnServer {

    @Before
    public void signIn() {
        // The user id "1" set here is the userId that order() puts on every order and booking, so
        // the seeded rows belong to this user.
        MoYanApp.userEntity = new UserEntity();
        MoYanApp.userEntity.setId("1");
        MoYanApp.userEntity.setName("小美");
        MoYanApp.isLogin = true;
        // Order 1 has status 1 and order 2 has status 0; order 2 is the unpaid order that
        // orderDetailPaysAgainUnpaid opens and pays again.
        JSONArray orders = server.data.getJSONArray("orders");
        orders.add(order(1, 1, "眼部整形 特惠1 限时"));
        orders.add(order(2, 0, "鼻部整形 特惠1 限时"));
        // The booking reuses the order fields with id 1 and no title, then adds the designer name,
        // booking number, price and pay type; DetailMyOrder with type "1" later shows R1000 and
        // the designer's name from these fields.
        JSONObject booking = order(1, 0, null);
        booking.put("desName", "设计师3号");
        booking.put("reserId", "R1000");
        booking.put("pri", "260");
        booking.put("payType", 0);
        server.data.getJSONArray("appointments").add(booking);
    }

    /**
     * Builds one order row for user "1" from a fixed set of fields; only id, status and title
     * vary. tradeNo is "T1000" followed by the id, so order 2 gets T10002, which the detail test
     * waits for. JSONObject(true) keeps the keys in insertion order.
     */
    private static JSONObject order(int id, int status, String title) {
        JSONObject order = new JSONObject(true);
        order.put("id", id);
        order.put("userId", "1");
        order.put("status", status);
        order.put("isEvaluat", 0);
        order.put("title", title);
        order.put("tradeNo", "T1000" + id);
        order.put("number", "1");
        order.put("price", "3100");
        order.put("actualPayment", "1880");
        order.put("payBy", "0");
        order.put("name", "小美");
        order.put("phone", "13800000001");
        order.put("serviceAgency", "美丽医院2");
        order.put("pic", "/upload/deal/1.png");
        return order;
    }

    /**
     * Starts a UserCenter whose id extra picks the page it shows; these tests use 2 for orders, 3
     * for diaries, 4 for comments and 6 for follows.
     */
    private UserCenter page(int id) {
        return Running.start(Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", id).putExtra("title", "我的")));
    }

    private static Fragment shown(UserCenter page) {
        // Returns the fragment now in R.id.container, or null if none has been added yet.
        return page.getFragmentManager().findFragmentById(R.id.container);
    }

    private static View row(ListView list, int index) {
        // Builds a new view for the data row at index: it skips the header views and passes no
        // view to recycle, so the result does not depend on which rows the ListView has laid out.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static void confirm() {
        // Answers the AlertDialog that was shown most recently.
        confirm((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper's pending tasks after the click, so work posted by the dialog's
        // handler has run before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog that a row's delete or cancel button opened, still to be answered. */
    private static AlertDialog asked(View row, int button) {
        // The click is what shows the dialog, so the latest dialog right after it belongs to this
        // row.
        row.findViewById(button).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void myOrdersByStatusAndKindDeleteAndReview() {
        // Order 3 is paid and already reviewed. It counts among the paid orders, but not among the
        // orders still to review.
        JSONObject reviewed = order(3, 1, "唇部整形 特惠1 限时");
        reviewed.put("isEvaluat", 1);
        server.data.getJSONArray("orders").add(reviewed);
        UserCenter center = page(2);
        View orders = shown(center).getView();
        // Four rows: the three orders and the one booking. Kinds b3 and b2 later split these into
        // 1 and 3 rows.
        Running.until(() -> Running.rows(Running.list(orders)) == 4);
        // a row held while the list reloads: the list was told of the reload at once
        Running.layOut(center);
        ListView shown = Running.list(orders);
        View first = shown.getChildAt(shown.getHeaderViewsCount());
        // The touch and the filter change both run while the lock on server.data is held. Any
        // server code that also locks server.data waits until ACTION_UP.
        synchronized (server.data) {
            long now = android.os.SystemClock.uptimeMillis();
            // ACTION_DOWN lands one pixel inside the first data row's top-left corner. ACTION_UP
            // at now + 300 uses the same point, matching the 300 ms the looper is advanced.
            shown.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, first.getLeft() + 1, first.getTop() + 1, 0));
            ((RadioButton) orders.findViewById(R.id.r1)).setChecked(true);
            // held past the tap timeout, the row shows pressed: the list lays its rows out again
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            shown.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 300, android.view.MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        }
        // Filter r1 leaves the two status-1 orders, 1 and 3.
        Running.until(() -> Running.rows(Running.list(orders)) == 2);
        // the paid orders still to review, then all paid orders again
        ((RadioButton) orders.findViewById(R.id.r4)).setChecked(true);
        Running.until(() -> Running.rows(Running.list(orders)) == 0);
        ((RadioButton) orders.findViewById(R.id.r1)).setChecked(true);
        Running.until(() -> Running.rows(Running.list(orders)) == 2);

        // The review button on the first row, order 1, starts CommenOrder with orderId 1.
        row(Running.list(orders), 0).findViewById(R.id.coment).performClick();
        // peek leaves the started intent in place; getNextStartedActivity below takes it.
        Running.until(() -> shadowOf(center).peekNextStartedActivity() != null);
        Intent review = shadowOf(center).getNextStartedActivity();
        assertEquals(CommenOrder.class.getName(), review.getComponent().getClassName());
        assertEquals(1, review.getIntExtra("orderId", 0));

        ((RadioButton) orders.findViewById(R.id.r0)).setChecked(true);
        // With r0 checked, kinds b3 and b2 split the four rows into 1 and 3.
        kind(center, R.id.b3);
        Running.until(() -> Running.rows(Running.list(orders)) == 1);
        kind(center, R.id.b2);
        Running.until(() -> Running.rows(Running.list(orders)) == 3);

        // the last row is asked about while the first one goes: the last one goes next
        AlertDialog last = asked(row(Running.list(orders), 2), R.id.delete);
        confirm(asked(row(Running.list(orders), 0), R.id.delete));
        Running.until(() -> Running.rows(Running.list(orders)) == 2);
        confirm(last);
        Running.until(() -> Running.rows(Running.list(orders)) == 1);
        // Three orders went in and two were deleted. The one left is order 2, so each delete
        // removed the row that was asked about, even though the list shrank between the two
        // answers.
        assertEquals(1, server.data.getJSONArray("orders").size());
        assertEquals(2, server.data.getJSONArray("orders").getJSONObject(0).getIntValue("id"));

        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", 2)), true);
    }

    /** Picks a kind of order from the title's popup. */
    private static void kind(UserCenter center, int choice) {
        // Clicking the title opens the popup, which is then read from the shown fragment's
        // popupWindow field.
        center.findViewById(R.id.title).performClick();
        android.widget.PopupWindow popup = Running.field(shown(center), "popupWindow");
        ((RadioButton) popup.getContentView().findViewById(choice)).setChecked(true);
    }

    @Test
    public void orderDetailPaysAgainUnpaid() {
        // Id "2" with type "2" opens order 2; its trade number and agency come from order().
        DetailMyOrder detail = Running.start(Robolectric.buildActivity(DetailMyOrder.class,
                new Intent().putExtra("id", "2").putExtra("type", "2")));
        Running.until(() -> "T10002".equals(((TextView) detail.findViewById(R.id.trade_no)).getText().toString()));
        assertEquals("美丽医院2", ((TextView) detail.findViewById(R.id.agency)).getText().toString());
        // tosetle starts AlipayPage for this unpaid order.
        detail.findViewById(R.id.tosetle).performClick();
        Running.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(AlipayPage.class.getName(), pay.getComponent().getClassName());
        // The payment page is built from the same intent. It finishes with the 支付未完成 toast, and
        // order 2, at index 1 in orders, keeps status 0.
        AlipayPage alipay = Robolectric.buildActivity(AlipayPage.class, pay).setup().get();
        Running.until(alipay::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.data.getJSONArray("orders").getJSONObject(1).getIntValue("status"));

        // Id "1" with type "1" opens the booking: its reserId fills the same trade_no view, and
        // its designer name fills title.
        DetailMyOrder booking = Running.start(Robolectric.buildActivity(DetailMyOrder.class,
                new Intent().putExtra("id", "1").putExtra("type", "1")));
        Running.until(() -> "R1000".equals(((TextView) booking.findViewById(R.id.trade_no)).getText().toString()));
        assertEquals("设计师3号", ((TextView) booking.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void myCommentsWithRepliesOpenTheDiaryAndDelete() {
        // Comment 13 by user "1" on diary "24", with one reply whose text is 推荐.
        JSONObject mine = new JSONObject(true);
        mine.put("id", 13);
        mine.put("diaryId", "24");
        mine.put("userId", "1");
        mine.put("content", "我也想做");
        mine.put("createTime", "2016-12-01 10:00");
        mine.put("praises", new JSONArray());
        JSONArray replies = new JSONArray();
        JSONObject reply = new JSONObject();
        reply.put("userName", "阿丽");
        reply.put("content", "推荐");
        replies.add(reply);
        mine.put("replies", replies);
        server.data.getJSONArray("diaryComments").add(mine);
        // Comment 14 on the same diary, one day older, with no replies.
        JSONObject older = (JSONObject) mine.clone();
        older.put("id", 14);
        older.put("content", "请问多少钱");
        older.put("createTime", "2016-11-30 10:00");
        older.put("replies", new JSONArray());
        // written before it: the list shows it second
        server.data.getJSONArray("diaryComments").add(server.data.getJSONArray("diaryComments").size() - 1, older);

        // Page 4 shows MyReport, which holds the comment list.
        UserCenter center = page(4);
        Running.until(() -> shown(center).getView() != null);
        Fragment report = shown(center);
        // MyReport shows MyComentReport inside its own view
        Running.until(() -> report.getView().findViewById(R.id.listview) != null && Running.rows(Running.list(report.getView())) == 2);
        // Row 0 is comment 13, which shows both its own text and its reply's text.
        View row = row(Running.list(report.getView()), 0);
        assertEquals("我也想做", ((TextView) row.findViewById(R.id.mycoment)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.soursetxt)).getText().toString().contains("推荐"));

        ListView rows = Running.list(report.getView());
        // Clicking the first comment starts DetailZone with its diaryId, "24".
        rows.performItemClick(null, rows.getHeaderViewsCount(), rows.getAdapter().getItemId(rows.getHeaderViewsCount()));
        Intent diary = shadowOf(center).getNextStartedActivity();
        assertEquals(DetailZone.class.getName(), diary.getComponent().getClassName());
        assertEquals("24", diary.getStringExtra("id"));

        // the older comment is asked about while the newer one goes: the older one goes next
        AlertDialog second = asked(row(Running.list(report.getView()), 1), R.id.delete);
        // row is the view built for comment 13 before anything was deleted.
        confirm(asked(row, R.id.delete));
        // server.data holds 14 comments here, so 13 and then 12 remain, one fewer for each
        // confirmed delete.
        Running.until(() -> server.data.getJSONArray("diaryComments").size() == 13);
        confirm(second);
        Running.until(() -> server.data.getJSONArray("diaryComments").size() == 12);
        Running.until(() -> Running.rows(Running.list(report.getView())) == 0);

        // the page's view made again still holds the list
        center.getFragmentManager().beginTransaction().detach(report).commitNow();
        // Detaching destroys the fragment's view and attaching builds it again, so the listview
        // has to be found in the new view.
        center.getFragmentManager().beginTransaction().attach(report).commitNow();
        Running.until(() -> report.getView().findViewById(R.id.listview) != null);

        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", 4)), true);
    }

    @Test
    public void myDiariesCachedThenRefreshed() {
        // Page 3 shows MyDiary, whose child MyPostDiary lists four posted diaries.
        UserCenter center = page(3);
        Running.until(() -> findPosted(center) != null && findPosted(center).getView() != null
                && Running.rows(Running.list(findPosted(center).getView())) == 4);
        // left before the server fails, then opened with no server: the cached diaries show
        Running.leaveBeforeTheAnswers(Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", 3)), true);
        // The second UserCenter is checked for four rows as soon as its view exists, with no wait
        // on the row count.
        UserCenter offline = page(3);
        Running.until(() -> findPosted(offline) != null && findPosted(offline).getView() != null);
        assertEquals(4, Running.rows(Running.list(findPosted(offline).getView())));
    }

    /** MyDiary's list of posted diaries, which lives in MyDiary's own view. */
    private static Fragment findPosted(UserCenter center) {
        Fragment diary = shown(center);
        // Returns null until MyDiary is shown and its child manager holds a MyPostDiary, so the
        // until conditions can poll before the fragments exist.
        Fragment posted = diary == null ? null : diary.getChildFragmentManager().findFragmentById(R.id.container1);
        return posted instanceof MyPostDiary ? posted : null;
    }

    @Test
    public void myFollowsOpenAndCancel() {
        // Three follows by user "1": type "2" for entries 3 and 4, and type "0" for entry 25, in
        // that order.
        JSONArray follows = server.data.getJSONArray("follows");
        // Gives the doctor at index 3 a single-word reputation, for the recycling check below.
        server.data.getJSONArray("doctors").getJSONObject(3).put("reputation", "耐心");
        for (String[] follow : new String[][]{{"2", "3"}, {"0", "25"}, {"2", "4"}}) {
            JSONObject row = new JSONObject(true);
            row.put("userId", "1");
            row.put("type", follow[0]);
            row.put("attentionId", follow[1]);
            follows.add(row);
        }
        UserCenter center = page(6);
        View screen = shown(center).getView();
        Running.until(() -> Running.rows(Running.list(screen)) == 3);
        ListView rows = Running.list(screen);
        // Data row 1, the type "0" follow of 25, starts DetailZone.
        rows.performItemClick(null, rows.getHeaderViewsCount() + 1, rows.getAdapter().getItemId(rows.getHeaderViewsCount() + 1));
        assertEquals(DetailZone.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        // a doctor's row shown again for a doctor of one impression shows no second one
        View doctor = row(rows, 0);
        // Row 0 shows 态度好 in impression1. The same view rebound to row 2 must come back with
        // impression1 empty.
        assertEquals("态度好", ((TextView) doctor.findViewById(R.id.impression1)).getText().toString());
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 2, doctor, rows);
        assertEquals("", ((TextView) doctor.findViewById(R.id.impression1)).getText().toString());
        // a followed entry of another kind shows as an empty row
        java.util.List<com.lannoren.www.bean.MyfocusEntity> entries = Running.field(shown(center), "list");
        com.lannoren.www.bean.MyfocusEntity other = new com.lannoren.www.bean.MyfocusEntity();
        other.setCLASSIFICATION(2);
        entries.add(other);
        assertTrue(rows.getAdapter().getView(rows.getHeaderViewsCount() + 3, null, rows) != null);
        entries.remove(other);

        // the last row is asked about while the first one goes: the last one goes next
        AlertDialog last = asked(row(rows, 2), R.id.cancle);
        confirm(asked(row(rows, 0), R.id.cancle));
        Running.until(() -> follows.size() == 2);
        confirm(last);
        Running.until(() -> follows.size() == 1);
        // Only attentionId 25 is left, so the two cancels removed 3 and 4, the rows that were
        // asked about.
        assertEquals("25", follows.getJSONObject(0).getString("attentionId"));
    }
}
