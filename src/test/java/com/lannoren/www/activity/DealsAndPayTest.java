package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.alipay.AlipayPage;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.SpecialShopEntity;
import com.lannoren.www.bean.UserEntity;
import com.lannoren.www.net.sourceforge.simcpux.AppRegister;
import com.lannoren.www.weixinpay.WXPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class DealsAndPayTest extends OnServer {

    /**
     * Base of the stub server's pages; follow appends each page path to it.
     */
    private static final String HOST = "http://localhost:8081/shaping";

    @Before
    public void signIn() {
        // A new UserEntity for each test keeps fields set by one flow from carrying into the next.
        MoYanApp.userEntity = new UserEntity();
        MoYanApp.userEntity.setId("1");
        MoYanApp.userEntity.setPhone("13800000001");
        MoYanApp.userEntity.setCode("13800000001");
        MoYanApp.isLogin = true;
    }

    @After
    public void answerUnpaidAgain() {
        // A test that sets "9000" would otherwise leave every later pay screen answering paid.
        PayTask.resultStatus = "6001";
    }

    private static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** The pay screen that the form opened, run to its end. */
    private static Activity pay(Activity form, Class<? extends Activity> screen) {
        // The pay screen is matched by class, because a form may start other screens for a result
        // before it.
        Intent intent = payScreen(form, screen);
        // the order's signing key stays on the server
        assertFalse(intent.hasExtra("RSA_PRIVATE"));
        // The pay screen is built by hand from the captured intent, since Robolectric does not
        // start it, and it must finish by itself with the unpaid toast.
        Activity page = Robolectric.buildActivity(screen, intent).setup().get();
        Running.until(page::isFinishing);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        return page;
    }

    /** The next screen that the form started for a result and is of that kind. */
    private static Intent payScreen(Activity form, Class<? extends Activity> screen) {
        // Each poll drops a queued start of another class and fails, and it succeeds once the head
        // of the queue is the wanted screen. For example, a queue of X then AlipayPage loses X on
        // one poll and matches on the next.
        Running.until(() -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(form).peekNextStartedActivityForResult();
            if (next != null && !next.intent.getComponent().getClassName().equals(screen.getName())) {
                shadowOf(form).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        });
        // Only now is the matching entry taken off the queue.
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    /**
     * Web on a served page, following the page's link with that word as the WebView hands it on;
     * the screen that it opened, checked to carry each of the row's fields under its extra's name.
     */
    private Intent follow(String path, String word, JSONObject row, String... extrasAndFields) throws Exception {
        Web web = Running.start(Robolectric.buildActivity(Web.class, new Intent().putExtra("url", HOST + path)));
        // The WebView is taken as the first child of the content frame.
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        String html;
        // Robolectric's WebView renders nothing, so the HTML is fetched directly from the URL the
        // WebView last loaded.
        try (java.io.InputStream in = new java.net.URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        Matcher link = Pattern.compile("href=\"(m://[^\"]*)\">" + word + "<").matcher(html);
        // The page HTML is the failure message, so a missing link shows what the server sent.
        assertTrue(html, link.find());
        // Calling the client's shouldOverrideUrlLoading with the link stands for a tap and must
        // start a native screen.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
        Intent opened = shadowOf(web).getNextStartedActivity();
        // The arguments alternate between an extra's name and a row field, and both sides are
        // compared as strings. For example, "hos1" and "hospitalName" compare the hos1 extra with
        // the row's hospitalName. With no pairs the row is never read, so null is allowed.
        for (int i = 0; i < extrasAndFields.length; i += 2) {
            Object extra = opened.getExtras().get(extrasAndFields[i]);
            assertEquals(extrasAndFields[i], row.get(extrasAndFields[i + 1]).toString(), String.valueOf(extra));
        }
        return opened;
    }

    private JSONObject row(String table, int id) {
        // Rows are found by id minus one, so the stub tables must list their ids as 1, 2, 3 in
        // order.
        return server.data.getJSONArray(table).getJSONObject(id - 1);
    }

    private JSONObject lastOrder() {
        JSONArray orders = server.data.getJSONArray("orders");
        // The newest order is last, and an empty orders array makes this throw.
        return orders.getJSONObject(orders.size() - 1);
    }

    @Test
    public void dealsOfACategorySortedAndPaged() {
        // Signed out, so the message button must lead to Login at the end.
        MoYanApp.isLogin = false;
        SpecialDetailList deals = Running.start(Robolectric.buildActivity(SpecialDetailList.class,
                new Intent().putExtra("type", "1").putExtra("name", "眼部整形")));
        ListView rows = ((PullToRefreshListView) deals.findViewById(R.id.listview)).getRefreshableView();
        // The list must reach three rows of type 1 before the sort is tried.
        Running.until(() -> Running.rows(rows) == 3);
        deals.findViewById(R.id.price).performClick();
        // The sort choices live in the activity's popupWindow field. Picking the second choice
        // must put deal 3 first.
        ListView choices = (ListView) ((PopupWindow) Running.field(deals, "popupWindow")).getContentView().findViewById(R.id.listview);
        choices.performItemClick(null, 1, 1);
        // getHeaderViewsCount skips the list's header views, so this position is the first real
        // row.
        Running.until(() -> ((SpecialShopEntity) rows.getItemAtPosition(rows.getHeaderViewsCount())).getId() == 3);

        // With all three rows loaded, pulling for more brings the toast checked next instead of
        // new rows.
        Running.pull((PullToRefreshListView) deals.findViewById(R.id.listview), true);
        Running.until(() -> "已经是最后一条".equals(ShadowToast.getTextOfLatestToast()));
        // After the sort the first real row is deal 3, so its page URL must end with id=3.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 3);
        Intent page = shadowOf(deals).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/specialdeals/querySpecialdealsIndex?id=3"));
        deals.findViewById(R.id.message).performClick();
        assertEquals(Login.class.getName(), shadowOf(deals).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dealToOrderFormToPaymentThatEndsUnpaid() throws Exception {
        Intent booking = follow("/specialdeals/querySpecialdealsIndex?id=5", "立即预约", row("deals", 5), "id", "id");
        assertEquals(DetailSpecialShop.class.getName(), booking.getComponent().getClassName());
        DetailSpecialShop deal = Running.start(Robolectric.buildActivity(DetailSpecialShop.class, booking));
        Running.until(() -> ((TextView) deal.findViewById(R.id.orderprice)).getText().length() > 0);
        deal.findViewById(R.id.intohos).performClick();
        // intohos must pass the deal's hospital id "3" as a string extra.
        assertEquals("3", shadowOf(deal).getNextStartedActivity().getStringExtra("id"));
        deal.findViewById(R.id.tosettle).performClick();
        Intent order = shadowOf(deal).getNextStartedActivity();
        assertEquals(Settlement.class.getName(), order.getComponent().getClassName());

        Settlement form = Running.start(Robolectric.buildActivity(Settlement.class, order));
        form.findViewById(R.id.plus).performClick();
        // One click on plus must take count to 2.
        assertEquals("2", ((EditText) form.findViewById(R.id.count)).getText().toString());
        type(form, R.id.name, "小美");
        type(form, R.id.phone, "13800000001");
        type(form, R.id.approver, "广州");
        form.findViewById(R.id.tosetle).performClick();
        assertEquals("还没选择支付方式呢 *_*!!", ShadowToast.getTextOfLatestToast());
        ((RadioButton) form.findViewById(R.id.alipay)).setChecked(true);
        // Without a payment method the form only shows a toast, so this second click is the one
        // that starts payment.
        form.findViewById(R.id.tosetle).performClick();
        Activity alipay = pay(form, AlipayPage.class);
        // The order is created with status 0 even though the pay screen ends unpaid.
        assertEquals(0, lastOrder().getIntValue("status"));
        assertEquals("2", lastOrder().getString("number"));
        // booked in full: the deal's price for each of the two
        assertEquals("4400", lastOrder().getString("actualPayment"));
        // Robolectric does not return the result by itself, so it is handed back here. An unpaid
        // result must leave the form open.
        shadowOf(form).receiveResult(alipay.getIntent(), shadowOf(alipay).getResultCode(), null);
        assertTrue(!form.isFinishing());

        // a paid answer, which only a test can give, closes the form
        PayTask.resultStatus = "9000";
        form.findViewById(R.id.tosetle).performClick();
        // payScreen is used directly because pay expects the unpaid toast, which this run does not
        // give.
        Intent again = payScreen(form, AlipayPage.class);
        AlipayPage paid = Robolectric.buildActivity(AlipayPage.class, again).setup().get();
        Running.until(paid::isFinishing);
        shadowOf(form).receiveResult(again, shadowOf(paid).getResultCode(), null);
        assertTrue(form.isFinishing());

        // a deal with no deposit is booked at its price
        Settlement whole = Running.start(Robolectric.buildActivity(Settlement.class, new Intent(order).putExtra("ding", "0")));
        // With ding "0" the dingjin1 row is hidden, and sum shows the discountPrice extra after ￥.
        assertEquals(View.GONE, whole.findViewById(R.id.dingjin1).getVisibility());
        assertEquals("￥" + order.getStringExtra("discountPrice"), ((TextView) whole.findViewById(R.id.sum)).getText().toString());
    }

    @Test
    public void theOtherOrderFormsEachCreateTheirOrder() throws Exception {
        // signed out, the member price asks for sign-in first
        MoYanApp.isLogin = false;
        assertEquals(Login.class.getName(), follow("/specialdeals/querySpecialdealsIndex?id=2", "会员价购买", null).getComponent().getClassName());
        MoYanApp.isLogin = true;
        // The member link must carry seven fields. The extras orderprice and hos1 come from the
        // row's price and hospitalName.
        Intent member = follow("/specialdeals/querySpecialdealsIndex?id=2", "会员价购买", row("deals", 2), "id", "id", "title", "title",
                "discountPrice", "discountPrice", "orderprice", "price", "hos1", "hospitalName", "bindDiscount", "bindDiscount", "depict", "depict");
        assertEquals(DiscountPay.class.getName(), member.getComponent().getClassName());
        DiscountPay discount = Running.start(Robolectric.buildActivity(DiscountPay.class, member));
        type(discount, R.id.name, "小美");
        type(discount, R.id.phone, "13800000001");
        type(discount, R.id.approver, "广州");
        ((RadioButton) discount.findViewById(R.id.weixinpay)).setChecked(true);
        discount.findViewById(R.id.tosetle).performClick();
        pay(discount, WXPayActivity.class);
        assertEquals("2", lastOrder().getString("specialdealsId"));
        assertEquals("1764", lastOrder().getString("actualPayment"));

        Intent buy = follow("/newSalonSpe/querySalonNewSpeIndex?id=1", "购买", row("lifeDeals", 1), "id", "id", "title", "title",
                "discountPrice", "discountPrice", "orderprice", "price", "hos1", "salonName", "bindDiscount", "bindDiscount", "depict", "depict");
        assertEquals(MrDiscountPay.class.getName(), buy.getComponent().getClassName());
        MrDiscountPay salon = Running.start(Robolectric.buildActivity(MrDiscountPay.class, buy));
        // The expected sum uses String.valueOf(double), so a bindDiscount of 99 would read ￥99.0.
        // The order's actualPayment must match that same text.
        String memberPrice = String.valueOf(row("lifeDeals", 1).getDoubleValue("bindDiscount"));
        assertEquals("￥" + memberPrice, ((TextView) salon.findViewById(R.id.sum)).getText().toString());
        type(salon, R.id.name, "小美");
        type(salon, R.id.phone, "13800000001");
        type(salon, R.id.approver, "广州");
        ((RadioButton) salon.findViewById(R.id.alipay)).setChecked(true);
        salon.findViewById(R.id.tosetle).performClick();
        pay(salon, AlipayPage.class);
        assertEquals("1", lastOrder().getString("lable"));
        assertEquals(memberPrice, lastOrder().getString("actualPayment"));
        assertEquals(row("lifeDeals", 1).getString("title"), lastOrder().getString("title"));

        Intent bill = follow("/salon/querySalonInfoIndex?id=1", "优惠买单", row("salons", 1),
                "id", "id", "salonName", "name", "FULL", "FULL", "REDUCE", "REDUCE");
        // FULL must arrive as an int extra of 100, since the default of 0 would show it missing.
        assertEquals(100, bill.getIntExtra("FULL", 0));
        MryPay amount = Running.start(Robolectric.buildActivity(MryPay.class, bill));
        // a decimal point alone is no amount yet
        type(amount, R.id.full_price, ".");
        // "." must give a sum of 0.0 instead of failing, and a zero sum blocks the order with a
        // toast.
        assertEquals("0.0", ((TextView) amount.findViewById(R.id.sum)).getText().toString());
        amount.findViewById(R.id.tosetle).performClick();
        assertEquals("支付金额不能为0 *_*!!", ShadowToast.getTextOfLatestToast());
        type(amount, R.id.full_price, "250");
        // A typed 250 must show 230.0, and that same text is what the order records as
        // actualPayment.
        assertEquals("230.0", ((TextView) amount.findViewById(R.id.sum)).getText().toString());
        // Only name is filled on this form, with no phone or approver.
        type(amount, R.id.name, "小美");
        ((RadioButton) amount.findViewById(R.id.alipay)).setChecked(true);
        amount.findViewById(R.id.tosetle).performClick();
        pay(amount, AlipayPage.class);
        assertEquals("230.0", lastOrder().getString("actualPayment"));

        Intent open = follow("/newSalon/queryNewSalonInfoIndex?id=2", "店铺开通", row("salons", 2),
                "hospitalid", "id", "price", "openPrice", "title", "name");
        assertEquals(General.class.getName(), open.getComponent().getClassName());
        General general = Running.start(Robolectric.buildActivity(General.class, open));
        type(general, R.id.name, "小美");
        type(general, R.id.phone, "13800000001");
        type(general, R.id.shop_name, "小美美容院");
        type(general, R.id.adress, "广州");
        ((RadioButton) general.findViewById(R.id.alipay)).setChecked(true);
        // This form submits with confirm, not tosetle.
        general.findViewById(R.id.confirm).performClick();
        pay(general, AlipayPage.class);
        assertEquals("小美美容院", lastOrder().getString("serviceAgency"));
        assertEquals("800", lastOrder().getString("actualPayment"));
    }

    @Test
    public void reviewAFinishedOrder() {
        // A finished order for user 1 is put straight into server.data, since no flow in this test
        // creates one.
        JSONObject order = new JSONObject();
        order.put("id", 1);
        order.put("userId", "1");
        order.put("status", 1);
        server.data.getJSONArray("orders").add(order);
        CommenOrder review = Running.start(Robolectric.buildActivity(CommenOrder.class, new Intent()
                .putExtra("orderId", 1).putExtra("title", "眼部整形 特惠1 限时").putExtra("img", "/upload/deal/1.png").putExtra("mry", "美丽医院2")));
        ((RatingBar) review.findViewById(R.id.serv)).setRating(5);
        ((RatingBar) review.findViewById(R.id.envir)).setRating(4);
        ((RatingBar) review.findViewById(R.id.effect)).setRating(3);
        type(review, R.id.saying, "很满意");
        // a comment that the server does not save keeps the form open
        order.put("userId", "2");
        // showedToast is used below because other toasts may follow, and the form must stay open
        // after the failed save.
        review.findViewById(R.id.topinglun).performClick();
        Running.until(() -> ShadowToast.showedToast("评论失败 请重试"));
        assertFalse(review.isFinishing());
        // order was added to server.data itself, so with userId back at "1" the next click
        // succeeds, and the server's isEvaluat and review are read from this same object.
        order.put("userId", "1");
        review.findViewById(R.id.topinglun).performClick();
        Running.until(review::isFinishing);
        assertEquals("评论成功！！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, order.getIntValue("isEvaluat"));
        assertEquals("很满意", order.getJSONObject("review").getString("comment"));
    }

    @Test
    public void appRegisterAnswersTheWeChatBroadcast() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // The broadcast is addressed to the app's own package, so the manifest lookup must list
        // AppRegister as its first receiver.
        refresh.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(AppRegister.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(refresh, 0).get(0).activityInfo.name);
        // onReceive is called directly with the refresh intent, and the test passes as long as it
        // returns without throwing.
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }
}
