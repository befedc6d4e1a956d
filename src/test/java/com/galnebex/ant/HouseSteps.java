package com.galnebex.ant;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galnebex.ant.ui.activity.welcome.SplashActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the housing tests do on the screens as a person does: open the half, pick, tap, read lists and pages. */
public abstract class HouseSteps extends AppTest {

    /** Opens the housing half from the launcher, located in the given city. */
    protected MainActivity home(String city) {
        chooseHalf(true);
        AMapLocation fix = new AMapLocation("");
        fix.setCity(city);
        fix.setLatitude(23.668);
        fix.setLongitude(116.642);
        TAApplication.getApplication().onLocationChanged(fix);
        MainActivity main = (MainActivity) d.launch(SplashActivity.class);
        assertTrue("no house tab", d.waitFor(() -> main.findViewById(R.id.house_sale) != null));
        return main;
    }

    protected String text(String id) {
        return ((TextView) d.view(id)).getText().toString();
    }

    protected int icon(String id) {
        return shadowOf(((ImageView) d.view(id)).getDrawable()).getCreatedFromResId();
    }

    protected static int count(ViewPager pager) {
        return pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
    }

    /** Turns a wheel a row at a time, as a finger drags it, until the item shows in its middle. */
    protected void spin(com.jp.wheelview.WheelView wheel, String item) {
        float row = 40 * wheel.getResources().getDisplayMetrics().density, y = 200;
        for (int i = 0; i < 100 && !item.equals(wheel.getSelectedText()); i++) {
            long t = SystemClock.uptimeMillis();
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y - row, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y - row, 0));
        }
        assertTrue("no " + item + " on the wheel", item.equals(wheel.getSelectedText()));
    }

    /** Picks the entry with that label in the filter pop-up shown. */
    protected void choose(String label) {
        for (View v : all(shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView())) {
            if (!(v instanceof ListView) || !v.isShown()) continue;
            ListView list = (ListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                if (label.equals(list.getAdapter().getItem(i))) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    d.follow();
                    return;
                }
            }
        }
        throw new AssertionError("no choice " + label);
    }

    protected static List<View> all(View v) {
        List<View> out = new ArrayList<>(Collections.singletonList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(all(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The texts of one view of every row of a list, as its adapter binds them (headers left out). */
    protected static List<String> texts(AdapterView<?> list, int id) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View t = a.getView(i, null, list).findViewById(id);
            if (t != null) out.add(((TextView) t).getText().toString());
        }
        return out;
    }

    /** The listing titles of a list. */
    protected static List<String> rows(AdapterView<?> list) {
        return texts(list, R.id.my_release_item_title);
    }

    /** The listing titles of the list with that id that is shown (of the tab shown). */
    protected List<String> shown(int listId, int titleId) {
        for (View v : all(d.current().getWindow().getDecorView())) {
            if (v.getId() == listId && v.isShown()) return texts((AdapterView<?>) v, titleId);
        }
        return Collections.emptyList();
    }

    /** A row of a list that, tapped, tells the list as a tap on it does. */
    protected View clicked(final AdapterView<?> list, final int position) {
        View row = list.getAdapter().getView(position, null, list);
        row.setOnClickListener(v -> list.performItemClick(v, position, list.getAdapter().getItemId(position)));
        return row;
    }

    /** Taps the row with that title where it is when the tap lands: a header added meanwhile (a list's banners) moves the rows. */
    protected Activity clickRow(AdapterView<?> list, String title) {
        View tap = new View(list.getContext());
        tap.setOnClickListener(v -> {
            Adapter a = list.getAdapter();
            for (int i = 0; i < a.getCount(); i++) {
                View t = a.getView(i, null, list).findViewById(R.id.my_release_item_title);
                if (t != null && title.equals(((TextView) t).getText().toString())) {
                    clicked(list, i).performClick();
                    return;
                }
            }
            throw new AssertionError("no row " + title);
        });
        return d.click(tap);
    }

    /** The page of the listing screen on top: the system web view inside its X5 frame. */
    protected WebView page() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) d.current().findViewById(R.id.house_info_layout)).getChildAt(0);
        return (WebView) frame.getChildAt(0);
    }

    /** Hands the page's link starting with prefix to the screen's WebViewClient, as a tap on it does. */
    protected Activity follow(WebView web, List<String> links, String prefix) {
        String link = links.stream().filter(l -> l.startsWith(prefix)).findFirst().orElseThrow(() -> new AssertionError("no link " + prefix + " in " + links));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        return d.follow();
    }

    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** The links a page holds. */
    protected static List<String> links(String url) throws Exception {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("href=\"([^\"]*)\"").matcher(fetch(url));
        while (m.find()) out.add(m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&"));
        return out;
    }
}
