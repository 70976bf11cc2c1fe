package com.privanor.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privanor.base.BaseApplication;
import com.privanor.server.StandInServer;
import com.privanor.util.CommonPreferenceUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps a user takes in the screen tests: signing in as the seeded member, waiting, reading and dragging lists. */
public final class UserSteps {

    private UserSteps() {
    }

    /** Stores a sign-in of the seeded member 1001 the way SigninPresenter stores the server's accepting reply. */
    public static void signInSeededMember() {
        signInSeededMember(StandInServer.shared().seed().getAsJsonObject("mine").getAsJsonArray("members")
                .get(0).getAsJsonObject().get("token").getAsString());
    }

    /** The same sign-in with the session the given token (an expired one, say). */
    public static void signInSeededMember(String token) {
        JsonObject member = StandInServer.shared().seed().getAsJsonObject("mine").getAsJsonArray("members")
                .get(0).getAsJsonObject();
        JsonObject object = new JsonObject();
        object.add("id", member.get("id"));
        object.addProperty("token", token);
        object.add("nickname", member.get("nickname"));
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        reply.add("object", object);
        BaseApplication app = BaseApplication.getInstances();
        CommonPreferenceUtil.getInstance().setValue("session", reply.toString());
        app.setKeyValue("nickname", member.get("nickname").getAsString());
        app.setSessionID(token);
        app.setUsername(member.get("mobile").getAsString());
        app.setUserId(member.get("id").getAsString());
        app.setPwSignature("123456");
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the condition while the main looper's clock moves on, so that delayed work runs too. */
    public static void waitMovingClock(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The number of requests the server has had to a path (and query part). */
    public static long requests(String part) {
        return StandInServer.shared().log().stream().filter(line -> line.contains(part)).count();
    }

    /** Scrolls a list to its end and drags it up further, as a finger does to load more. */
    public static void pullUp(RecyclerView list, View refreshLayout) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        float x = refreshLayout.getWidth() / 2f;
        float y = refreshLayout.getHeight() / 2f;
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** Lets a started pull-down refresh run past its one-second delay. */
    public static void passRefreshDelay() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The texts of the rows' views with the given id, in order. */
    public static List<String> column(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static View rowWith(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null && t.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + column(list, id));
    }
}
