package com.galnebex.ant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnebex.ant.common.help.Ip;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs the app in Robolectric as a person uses it: starts the stand-in backend, launches screens,
 * follows the screens they start, clicks, types, and waits for replies. Used by the tests and by
 * the start command (StartApp).
 */
public class AppDriver {

    public static final int HTTP_PORT = 1010;
    public static final int CHAT_PORT = Ip.ANT_IPORT;

    public StubServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
    /** Started services by class name: Robolectric records startService, the driver runs it. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<String, ServiceController<? extends Service>>();

    /**
     * Readies the host's native graphics on the main thread. Their first use sets up shared state
     * without a lock, and the JVM aborts (JniConstants: Class not found: java/nio/...) when two of the
     * app's worker threads decode pictures first at the same time.
     */
    public AppDriver() {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
    }

    public AppDriver startServer() throws java.io.IOException {
        server = StubServer.start(HTTP_PORT, CHAT_PORT);
        return this;
    }

    public void stop() {
        try {
            for (ServiceController<? extends Service> service : services.values()) service.destroy();
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isDestroyed()) stack.get(i).pause().stop().destroy();
            }
        } finally {
            org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
            // Each test's backend numbers its uploads afresh: a picture kept under an address belongs to the last one.
            org.xutils.x.image().clearMemCache();
            org.xutils.x.image().clearCacheFiles();
            services.clear();
            stack.clear();
            if (server != null) server.stop();
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity launch(Class<? extends Activity> cls) {
        return launch(new Intent(app(), cls));
    }

    public Activity launch(Intent intent) {
        start(intent);
        return follow();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && !current().isFinishing()) top().pause().stop();
            stack.add(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    /** Starts the screens that were started and drops the finished ones; returns the top one. */
    public Activity follow() {
        for (int round = 0; round < 20; round++) {
            idle(50);
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) continue;
                start(next);
                changed = true;
            }
            changed |= runServices();
            while (!stack.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = top();
                stack.remove(stack.size() - 1);
                if (!done.get().isDestroyed()) done.pause().stop().destroy();
                if (!stack.isEmpty()) deliverResult(done.get(), top().get());
                if (!stack.isEmpty() && !top().get().isFinishing()) top().restart().resume();
                changed = true;
            }
            if (!changed) break;
        }
        return stack.isEmpty() ? null : current();
    }

    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean ran = false;
        Intent next;
        while ((next = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(next.getComponent().getClassName());
            if (service != null) service.destroy();
        }
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), next).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.withIntent(next).startCommand(0, 1);
            ran = true;
        }
        return ran;
    }

    public Activity current() {
        return top().get();
    }

    /** Lets the main looper and the clock run for about ms, so replies from the backend arrive. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds, for at most 10 s; returns whether it held. */
    public boolean waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            try {
                if (condition.call()) return true;
            } catch (Exception ignored) {
            }
            idle(50);
        }
        return false;
    }

    // ----------------------------------------------------------------------------- finding views

    /** The view tree a person sees on top: a showing dialog, else a showing popup, else the screen. */
    public View window() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) return popup.getContentView().getRootView();
        return current().getWindow().getDecorView();
    }

    public View view(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        View v = id == 0 ? null : window().findViewById(id);
        if (v == null && id != 0) v = current().findViewById(id);
        if (v == null) throw new AssertionError("no view " + idName + " on " + current().getClass().getSimpleName());
        return v;
    }

    /** The shown view whose text is exactly the given one. */
    public View viewWithText(String text) {
        View v = find(window(), text);
        if (v == null) v = find(current().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no text " + text + " on " + current().getClass().getSimpleName() + ": " + texts());
        return v;
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // ----------------------------------------------------------------------------- acting

    public Activity click(String idName) {
        return click(view(idName));
    }

    public Activity clickText(String text) {
        return click(viewWithText(text));
    }

    private static long lastClick;

    /** xUtils drops a click (or row tap) within 300 ms of the one before, in any test: this waits. */
    private void pace() {
        long wait = lastClick + 320 - System.currentTimeMillis();
        if (wait > 0) idle(wait);
        lastClick = System.currentTimeMillis();
    }

    public Activity click(View v) {
        pace();
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (!target.performClick() && target != v) v.performClick();
        return follow();
    }

    public void type(String idName, String text) {
        ((EditText) view(idName)).setText(text);
    }

    public Activity page(String idName, int page) {
        ((android.support.v4.view.ViewPager) view(idName)).setCurrentItem(page);
        return follow();
    }

    public Activity back() {
        current().onBackPressed();
        return follow();
    }

    /** Turns the screen: the screen on top is destroyed and made again from its saved state. */
    public Activity rotate() {
        top().recreate();
        return follow();
    }

    // ----------------------------------------------------------------------------- what shows

    public List<String> texts() {
        List<String> out = new ArrayList<String>();
        collect(window(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the screen on top into a PNG (needs GraphicsMode NATIVE on the running class). */
    public File screenshot(String name) throws Exception {
        View root = window().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /**
     * Whether the image view comes to show the picture that the backend serves at that path, decoded:
     * its middle pixel is the served picture's, which no placeholder has. Needs GraphicsMode NATIVE.
     */
    public boolean showsPicture(ImageView view, String path) throws Exception {
        Bitmap served;
        try (java.io.InputStream in = new java.net.URL(Ip.ANT2_IP + path).openStream()) {
            byte[] bytes = in.readAllBytes();
            served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        int expected = served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
        return waitFor(() -> {
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            return Math.abs(Color.red(pixel) - Color.red(expected)) < 9 && Math.abs(Color.green(pixel) - Color.green(expected)) < 9
                    && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 9;
        });
    }

    /** Hands a finished screen's result to the screen below when that one started it for a result. */
    private static void deliverResult(Activity done, Activity below) {
        try {
            shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result to hand on
        }
    }

    /** A finger put down on the view and lifted again (views that read touches, e.g. pagers). */
    public Activity tap(View v) {
        pace();
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        return follow();
    }

    /** Taps the row of a list or grid that shows the text. */
    public Activity pick(String text) {
        pace();
        View v = viewWithText(text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
        return follow();
    }

    /**
     * Answers the request for a result that the screen on top made last (a picker, the camera, a
     * crop), as the app that serves it does when a person chooses: RESULT_OK with the data. The
     * view that asks is tapped with performClick() first, so that the driver starts nothing.
     */
    public Activity answer(Intent data) {
        Activity screen = current();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent started = shadowOf(app()).peekNextStartedActivity();
        if (started != null && started.filterEquals(asked)) shadowOf(app()).getNextStartedActivity();
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, data);
        return follow();
    }

    /** Drags a finger over the view from (x, y), in its own coordinates, by (dx, dy): a swipe or a pull. */
    public Activity drag(View v, float x, float y, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        return follow();
    }
}
