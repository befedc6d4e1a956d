package com.galnebex.ant;

import android.app.Activity;

import com.galnebex.ant.ui.activity.welcome.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in backend, runs the app from its launcher in
 * Robolectric, does the steps given in -Dsteps (separated by ';'), and after each prints the screen
 * shown with its texts; the last screen is saved as target/start.png. Steps:
 * click:ID, text:TEXT (click the view showing it), pick:TEXT (tap the list row showing it),
 * type:ID=TEXT, page:ID=N (turn a pager to page N),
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
                else if (step.startsWith("text:")) d.clickText(arg);
                else if (step.startsWith("pick:")) d.pick(arg);
                else if (step.startsWith("type:")) d.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                else if (step.startsWith("page:")) d.page(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                else if (step.equals("back")) d.back();
                else if (step.startsWith("wait:")) d.idle(Long.parseLong(arg));
                else if (step.startsWith("shot:")) System.out.println("saved " + d.screenshot(arg));
                else if (step.equals("launch")) d.launch(SplashActivity.class);
                else throw new IllegalArgumentException("unknown step " + step);
                d.idle(500);
                show(d, step, d.follow());
            }
            System.out.println("saved " + d.screenshot("start"));
        } finally {
            d.stop();
        }
    }

    private static void show(AppDriver d, String step, Activity shown) {
        System.out.println("== " + step + " -> " + (shown == null ? "(no screen)" : shown.getClass().getSimpleName()));
        if (shown != null) System.out.println("   texts: " + d.texts());
        if (AppDriver.latestToast() != null) System.out.println("   toast: " + AppDriver.latestToast());
    }
}
