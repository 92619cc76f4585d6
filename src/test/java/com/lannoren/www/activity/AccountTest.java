/*
 * Drives the account screens against the stub server that OnServer holds: registration through
 * Login's register fragment, sign-in and its result back to MainActivity, and automatic sign-in
 * from the "login" preferences. It also covers the Mine tab's items and log-out, profile editing
 * in UserCenter's UserInfo page, and the AboutUs page. Outcomes are read from toasts through
 * ShadowToast, from the server's JSON data and from the static MoYanApp fields. signedInMineTab
 * seeds code and paw before MainActivity starts, so automatic sign-in fills MoYanApp.userEntity
 * before the profile tests begin.
 */
package com.lannoren.www.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lannoren.www.OnServer;
import com.lannoren.www.R;
import com.lannoren.www.Running;
import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.fragment.AboutUs;
import com.lannoren.www.fragment.UserInfo;
import com.sea_monster.common.Md5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends OnServer {

    /**
     * The cast makes a wrong id fail at once with ClassCastException, and an id absent from the
     * view fails with NullPointerException.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static void toast(String text) {
        // showedToast checks every toast shown so far, not only the latest, so a toast that is
        // quickly followed by another still counts.
        Running.until(() -> ShadowToast.showedToast(text));
    }

    private Login signIn(String code, String password) {
        // Each attempt builds a new Login, so a refused attempt keeps its own activity and the
        // next attempt starts from empty fields.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.login_code, code);
        type(login.getWindow().getDecorView(), R.id.login_password, password);
        // The click only sends the request, so callers wait for a toast or for isFinishing.
        login.findViewById(R.id.login_submit).performClick();
        return login;
    }

    /** Registers with the code that the server sent to the phone, or with code where one is given. */
    private View register(String phone, String code, String password, String again, String invite) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.login_register).performClick();
        // Idling the main looper lets the fragment transaction started by the click commit, so
        // get(0) finds the register fragment and its view.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = login.getSupportFragmentManager().getFragments().get(0).getView();
        type(page, R.id.phone, phone);
        page.findViewById(R.id.getcode).performClick();
        // The app never holds the code, so the test waits until the server has stored one for this
        // phone under smsCodes and reads it from server.data.
        Running.until(() -> server.data.getJSONObject("smsCodes").getString(phone) != null);
        type(page, R.id.code, code != null ? code : server.data.getJSONObject("smsCodes").getString(phone));
        type(page, R.id.password, password);
        type(page, R.id.configpassword, again);
        type(page, R.id.invite, invite);
        page.findViewById(R.id.reg).performClick();
        // Returning the fragment's view lets a caller reach the Login through its context and
        // leave the form mid-request.
        return page;
    }

    @Test
    public void registerByPhoneCreatesTheAccount() {
        register("13900000009", null, "secret9", "secret9", "16011");
        toast("注册成功 请登录");
        // Index 2 is the third user because the stub data starts with two, as the size check in
        // registrationRefusals confirms.
        JSONObject user = server.data.getJSONArray("users").getJSONObject(2);
        assertEquals("13900000009", user.getString("code"));
        assertEquals(Md5.encode("secret9"), user.getString("password"));
        assertEquals(1, user.getIntValue("inviteNum"));
    }

    @Test
    public void registrationRefusals() throws Exception {
        // 13800000001 is the seeded account that the sign-in tests use, so this attempt is refused
        // as a duplicate whatever code is typed.
        register("13800000001", null, "secret9", "secret9", "");
        toast("用户名已存在");
        // the code goes to the phone alone, and only the server checks what the user types
        register("13900000006", "x", "secret9", "secret9", "");
        toast("验证码错误 请重试");
        // The request goes straight to getCode over HTTP, and the test checks that the body of the
        // answer has no "code" text.
        try (java.io.InputStream in = new java.net.URL("http://localhost:8081/shaping/user/getCode?phone=13900000006").openStream()) {
            assertFalse(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("code"));
        }
        // 16019 is refused as an invite code here, and editTheProfileAndReloadIt expects the same
        // code to be refused on the profile page.
        register("13900000008", null, "secret9", "secret9", "16019");
        toast("邀请码错误 请重试");
        register("13900000007", null, "secret9", "secret8", "");
        toast("两次输入密码不一致 请重试");
        // After the four refusals only the two seeded users remain, so none of them wrote a user.
        assertEquals(2, server.data.getJSONArray("users").size());

        // the user goes back before the server answers: the form is gone, and nothing is told
        View left = register("13900000005", null, "secret9", "secret9", "");
        ((Login) left.getContext()).getSupportFragmentManager().popBackStackImmediate();
        // Even with the form popped, the registration still completes on the server, which raises
        // the count to three.
        Running.until(() -> server.data.getJSONArray("users").size() == 3);
        // The wait of 300 ms lets the late answer arrive while the form is gone, and the test
        // expects no failure from it.
        Running.landFor(300);
    }

    @Test
    public void signInThenTheMineTabShowsTheUser() {
        // Index 3 of the pager adapter is used as the Mine tab. The test reads that fragment's
        // view, so it relies on getItem returning the instance on screen.
        MainActivity main = Running.start(Robolectric.buildActivity(MainActivity.class));
        Fragment mine = ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) main.findViewById(R.id.container)).getAdapter()).getItem(3);
        mine.getView().findViewById(R.id.login).performClick();
        // getNextStartedActivityForResult takes the request off the queue. Its intent is kept so
        // the result can be handed back later with receiveResult.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Login.class.getName(), started.getComponent().getClassName());

        Login refused = signIn("13800000001", "wrong1");
        toast("用户名或密码错误");
        assertFalse(refused.isFinishing());

        Login login = signIn("13800000001", "abc123");
        // Success finishes Login with LOGIN_RESULT and stores the MD5 of the password under "paw",
        // not the plain text.
        Running.until(login::isFinishing);
        assertEquals(Login.LOGIN_RESULT, shadowOf(login).getResultCode());
        SharedPreferences prefs = login.getSharedPreferences("login", 0);
        assertEquals(Md5.encode("abc123"), prefs.getString("paw", null));
        // Robolectric does not route the result by itself, so receiveResult hands it to
        // MainActivity, which must then fill the tab's name and show logout.
        shadowOf(main).receiveResult(started, Login.LOGIN_RESULT, new Intent());
        assertEquals("小美", ((TextView) mine.getView().findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.logout).getVisibility());
    }

    @Test
    public void autoSignInFromSavedPrefsOnly() {
        // With no saved code or paw, the auto-sign-in toast still appears, but the app stays
        // signed out.
        Running.start(Robolectric.buildActivity(MainActivity.class));
        Running.until(() -> "正在自动登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(MoYanApp.isLogin);

        // commit writes synchronously, so the MainActivity started next already sees the saved
        // code and the MD5 of the password.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("code", "13800000001").putString("paw", Md5.encode("abc123")).commit();
        MainActivity main = Running.start(Robolectric.buildActivity(MainActivity.class));
        toast("登陆成功");
        // the Mine tab's header shows the profile with no pause and resume
        Fragment mine = ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) main.findViewById(R.id.container)).getAdapter()).getItem(3);
        assertEquals("小美", ((TextView) mine.getView().findViewById(R.id.name)).getText().toString());
        assertTrue(MoYanApp.isLogin);
        assertEquals("KEFU_MOYAN", MoYanApp.service);
    }

    /**
     * The one-element array works as an out-parameter, handing back the MainActivity alongside the
     * returned tab fragment.
     */
    private Fragment signedInMineTab(MainActivity[] holder) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("code", "13800000001").putString("paw", Md5.encode("abc123")).commit();
        MainActivity main = Running.start(Robolectric.buildActivity(MainActivity.class));
        holder[0] = main;
        // Waiting for a named userEntity makes sure automatic sign-in has filled the tab before
        // any click.
        Running.until(() -> MoYanApp.userEntity != null && MoYanApp.userEntity.getName() != null);
        return ((android.support.v4.app.FragmentPagerAdapter)
                ((ViewPager) main.findViewById(R.id.container)).getAdapter()).getItem(3);
    }

    @Test
    public void mineItemsOpenTheirPagesAndLogOutClearsTheUser() {
        MainActivity[] main = new MainActivity[1];
        Fragment mine = signedInMineTab(main);
        // Each pair holds an item id and the "id" extra expected on UserCenter. For example,
        // clicking m5 must start UserCenter with id 4.
        int[][] items = {{R.id.m1, 0}, {R.id.m3, 2}, {R.id.m5, 4}, {R.id.m7, 6}, {R.id.m9, 7}};
        for (int[] item : items) {
            mine.getView().findViewById(item[0]).performClick();
            // getNextStartedActivity pops the queue, so each pass of the loop sees the intent from
            // its own click.
            Intent next = shadowOf(main[0]).getNextStartedActivity();
            assertEquals(UserCenter.class.getName(), next.getComponent().getClassName());
            assertEquals(item[1], next.getIntExtra("id", -1));
        }
        // m8 starts no page and only shows a toast.
        mine.getView().findViewById(R.id.m8).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        mine.getView().findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Idling after the positive button lets any work the dialog posted run before the
        // signed-out state is checked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(MoYanApp.isLogin);
        // Log-out removes the saved code as well, so a later start has nothing for automatic
        // sign-in.
        assertNull(main[0].getSharedPreferences("login", 0).getString("code", null));
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.login_comp).getVisibility());

        // Once signed out, the same m1 item leads to Login with a toast instead of opening
        // UserCenter.
        mine.getView().findViewById(R.id.m1).performClick();
        assertEquals(Login.class.getName(), shadowOf(main[0]).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您还未登录，请您先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editTheProfileAndReloadIt() {
        signedInMineTab(new MainActivity[1]);
        UserCenter center = Robolectric.buildActivity(UserCenter.class,
                new Intent().putExtra("id", 0).putExtra("title", "我的资料")).setup().get();
        // UserCenter holds its page in the platform FragmentManager, not the support one.
        UserInfo info = (UserInfo) center.getFragmentManager().findFragmentById(R.id.container);
        View page = info.getView();
        // The birthday is set in its display form and must reach the server as 1992-05-01. The
        // second hopes box must come out as a comma-terminated string.
        type(page, R.id.name2, "小美美");
        ((TextView) page.findViewById(R.id.birthday2)).setText("1992年05月01日");
        ((CheckBox) ((android.view.ViewGroup) page.findViewById(R.id.hopes)).getChildAt(1)).setChecked(true);
        // The test later expects sex 1 on the server after s1 is clicked.
        page.findViewById(R.id.s1).performClick();
        // a picture whose provider gives no file path is taken as it is
        info.onActivityResult(11, -1, new Intent().setData(android.net.Uri.parse("content://com.example.nothing/images/1")));
        // the second photo taken is the one shown
        info.onActivityResult(22, -1, new Intent().putExtra("data", Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        // Width 20 rather than 10 is how the icon check tells the second bitmap from the first.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        info.onActivityResult(22, -1, photo);
        assertEquals(20, ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) page.findViewById(R.id.icon)).getDrawable()).getBitmap().getWidth());
        // An unknown invite code only brings a toast, and the other profile fields are still
        // saved, as the waits below show.
        type(page, R.id.inviteedit, "16019");
        center.findViewById(R.id.save).performClick();

        toast("此邀请码不存在，请重新核对");
        JSONObject user = server.data.getJSONArray("users").getJSONObject(0);
        // user is the live object in server.data, so polling its name sees the server's update.
        Running.until(() -> "小美美".equals(user.getString("name")));
        assertEquals("抗衰老,", user.getString("hopes"));
        assertEquals("1992-05-01", user.getString("birthday"));
        assertEquals(1, user.getIntValue("sex"));
        assertTrue(user.getString("pic").startsWith("/upload/user/1-"));
        // Waiting for the local userEntity as well makes sure the reloaded page below sees the new
        // name.
        Running.until(() -> "小美美".equals(MoYanApp.userEntity.getName()));

        // A second UserCenter, started without a title, must show the saved name and hopes again.
        UserCenter again = Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", 0)).setup().get();
        View reloaded = again.getFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals("小美美", ((EditText) reloaded.findViewById(R.id.name2)).getText().toString());
        assertTrue(((CheckBox) ((android.view.ViewGroup) reloaded.findViewById(R.id.hopes)).getChildAt(1)).isChecked());
    }

    @Test
    public void theDetailsPopupSavesInterestsCarsAndFamily() {
        signedInMineTab(new MainActivity[1]);
        UserCenter center = Robolectric.buildActivity(UserCenter.class, new Intent().putExtra("id", 0)).setup().get();
        UserInfo info = (UserInfo) center.getFragmentManager().findFragmentById(R.id.container);
        info.getView().findViewById(R.id.detail).performClick();
        // Running.field reads the fragment's popupWindow field, which is how the test reaches the
        // popup's views.
        android.widget.PopupWindow popup = Running.field(info, "popupWindow");
        View details = popup.getContentView();
        ((CheckBox) ((android.view.ViewGroup) ((android.view.ViewGroup) details.findViewById(R.id.interest)).getChildAt(0)).getChildAt(1)).setChecked(true);
        ((CheckBox) ((android.view.ViewGroup) ((android.view.ViewGroup) details.findViewById(R.id.cars)).getChildAt(0)).getChildAt(1)).setChecked(true);
        ((android.widget.RadioButton) ((android.view.ViewGroup) details.findViewById(R.id.family)).getChildAt(1)).setChecked(true);
        // The income value is compared by the button's own text, so the check does not depend on
        // that label.
        android.widget.RadioButton income = (android.widget.RadioButton) ((android.view.ViewGroup) details.findViewById(R.id.incomes)).getChildAt(1);
        income.setChecked(true);
        // Dismissing the popup is what sends the details, since no save button is clicked.
        popup.dismiss();
        JSONObject user = server.data.getJSONArray("users").getJSONObject(0);
        Running.until(() -> "美食,".equals(user.getString("interests")));
        assertEquals("有车,", user.getString("cars"));
        assertEquals("已婚", user.getString("family"));
        assertEquals(income.getText().toString(), user.getString("income"));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        org.robolectric.android.controller.ActivityController<UserCenter> controller = Robolectric.buildActivity(UserCenter.class,
                new Intent().putExtra("id", 7).putExtra("title", "关于我们")).setup();
        UserCenter center = controller.get();
        AboutUs about = (AboutUs) center.getFragmentManager().findFragmentById(R.id.container);
        assertNotNull(about);
        // The AboutUs view is itself a TextView, and its text must carry the version 1.0.7.
        assertTrue(((TextView) about.getView()).getText().toString().contains("1.0.7"));

        // recreated, as on a turn of the screen, the page is there once
        UserCenter turned = controller.recreate().get();
        // A single fragment after recreate shows that the page was not added again on top of the
        // restored one.
        assertEquals(1, turned.getFragmentManager().getFragments().size());
    }
}
