package com.lannoren.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lannoren.www.bean.MoYanApp;
import com.lannoren.www.bean.UserEntity;

import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** Test support: the backend on the port that the app's host string names, and waiting for it. */
public final class Running {

    private static StubServer server;

    private Running() {
    }

    /** A freshly seeded server, and the app's shared state as at a cold start. */
    public static StubServer freshStart() throws IOException {
        // each test has its own server on the same port: no connection outlives one
        System.setProperty("http.keepAlive", "false");
        stopServer();
        server = StubServer.start(8081);
        MoYanApp.isLogin = false;
        MoYanApp.userEntity = null;
        MoYanApp.service = "";
        MoYanApp.province = null;
        MoYanApp.designerState = 0;
        MoYanApp.designerURL = null;
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            // answers still on their way land in this test, not in the next one
            landFor(300);
            server.stop();
            server = null;
        }
    }

    /**
     * Sets the activity up and lays its window out at once, as a device does before any answer
     * of the network can arrive (the tabs' fragments attach in that first layout).
     */
    public static <T extends Activity> T start(ActivityController<T> controller) {
        // The server answers under its data's lock: holding it keeps the answers back meanwhile.
        Object answers = server != null ? server.data : new Object();
        synchronized (answers) {
            return layOut(controller.setup().get());
        }
    }

    /**
     * Sets the screen up and closes it before the server answers, as a user who leaves at once:
     * then the answers land, or, where failing, every request fails (the server stops).
     */
    public static void leaveBeforeTheAnswers(ActivityController<? extends Activity> controller, boolean failing) {
        synchronized (server.data) {
            layOut(controller.setup().get());
            controller.pause().stop().destroy();
            if (failing) {
                server.stop();
                server = null;
            }
        }
        landFor(1000);
    }

    /** Lays the window out at its size, as a device does before it draws it. */
    public static <T extends Activity> T layOut(T activity) {
        View root = activity.getWindow().getDecorView();
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return activity;
    }

    /** A private field of a screen, such as a list header that the code keeps. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list of a screen's pull-to-refresh list view (R.id.listview). */
    public static ListView list(View screen) {
        return ((PullToRefreshListView) screen.findViewById(com.lannoren.www.R.id.listview)).getRefreshableView();
    }

    /** A signed-in user with id 1, as sign-in leaves the app. */
    public static void signIn() {
        MoYanApp.userEntity = new UserEntity();
        MoYanApp.userEntity.setId("1");
        MoYanApp.isLogin = true;
    }

    /** Pulls a list as a finger would: up for the next page, down to reload. */
    @SuppressWarnings("unchecked")
    public static void pull(PullToRefreshListView list, boolean up) {
        try {
            java.lang.reflect.Field both = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            both.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) both.get(list);
            if (listener == null) {
                java.lang.reflect.Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
                one.setAccessible(true);
                ((PullToRefreshBase.OnRefreshListener<ListView>) one.get(list)).onRefresh(list);
            } else if (up) {
                listener.onPullUpToRefresh(list);
            } else {
                listener.onPullDownToRefresh(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rows of a list, less its headers and footers. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The window shown last, such as a popup. */
    public static View topWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.util.List<View> views = field(global, "mViews");
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for that long, so that the answers on their way land meanwhile. */
    public static void landFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
