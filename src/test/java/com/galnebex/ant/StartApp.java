package com.galnebex.ant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.galnebex.ant.ui.activity.welcome.SplashActivity;
import com.yancy.imageselector.ImageSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in backend, runs the app from its launcher in
 * Robolectric, does the steps given in -Dsteps (separated by ';'), and after each prints the screen
 * shown with its texts; the last screen is saved as target/start.png. Steps:
 * click:ID, tap:ID (a finger put down and lifted, for views that read touches), text:TEXT (click the view showing it), pick:TEXT (tap the list row showing it),
 * type:ID=TEXT, page:ID=N (turn a pager to page N),
 * answer:FILE[,FILE] (the picker, gallery or crop that the screen opened returns these files),
 * allow (allow what the screen asked for in the permission dialog),
 * back, wait:MS, shot:NAME,
 * launch (start the app again from its launcher, as a second start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver d = new AppDriver().startServer();
        try {
            show(d, "start", d.launch(SplashActivity.class));
            for (String step : System.getProperty("steps", "").split(";")) {
                step = step.trim();
                if (step.isEmpty()) continue;
                String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
                if (step.startsWith("click:")) d.click(arg);
                else if (step.startsWith("tap:")) d.tap(d.view(arg));
                else if (step.startsWith("text:")) d.clickText(arg);
                else if (step.startsWith("pick:")) d.pick(arg);
                else if (step.startsWith("type:")) d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                else if (step.startsWith("page:")) d.page(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                else if (step.startsWith("answer:")) answer(d, arg.split(","));
                else if (step.equals("allow")) allow(d);
                else if (step.equals("back")) d.back();
                else if (step.startsWith("wait:")) d.idle(Long.parseLong(arg));
                else if (step.startsWith("shot:")) shot(d, arg);
                else if (step.equals("launch")) d.launch(SplashActivity.class);
                else throw new IllegalArgumentException("unknown step " + step);
                d.idle(500);
                show(d, step, d.follow());
            }
            shot(d, "start");
        } finally {
            d.stop();
        }
    }

    private static void shot(AppDriver d, String name) throws Exception {
        System.out.println(d.follow() == null ? "no screen is left" : "saved " + d.screenshot(name));
    }

    /** As a person who chooses those files: in the app's picker, else in the app the screen asked. */
    private static void answer(AppDriver d, String... files) {
        ArrayList<String> paths = new ArrayList<String>();
        for (String file : files) paths.add(new File(file).getAbsolutePath());
        Intent chosen = new Intent().setData(Uri.fromFile(new File(paths.get(0)))).putStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT, paths);
        if (d.current() instanceof ImageSelectorActivity) {
            d.current().setResult(Activity.RESULT_OK, chosen);
            d.current().finish();
        } else {
            d.answer(chosen);
        }
    }

    /** As a person who allows, in the system's dialog, the permissions that the screen asked for last. */
    private static void allow(AppDriver d) {
        Intent asked = shadowOf(d.current()).getNextStartedActivityForResult().intent;
        String[] names = asked.getStringArrayExtra(PERMISSION_NAMES);
        shadowOf(AppDriver.app()).grantPermissions(names);
        shadowOf(d.current()).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, new int[names.length]));
    }

    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    private static void show(AppDriver d, String step, Activity shown) {
        System.out.println("== " + step + " -> " + (shown == null ? "(no screen)" : shown.getClass().getSimpleName()));
        if (shown != null) System.out.println("   texts: " + d.texts());
        if (AppDriver.latestToast() != null) System.out.println("   toast: " + AppDriver.latestToast());
    }
}
