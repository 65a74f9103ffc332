/*
 * Drives the splash and home screens once under Robolectric and prints what they show instead of
 * asserting anything. It uses Backend.await only to poll: no Backend is started here, so requests
 * go to whatever address AppConstants already holds.
 */
package com.CydaVex.Disney;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.NavigationDrawerActivity;
import com.CydaVex.Disney.Activities.SplashActivity;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, against the back end at AppConstants.baseUrl (the
 * stand-in by default): the splash screen, then the screen it opens, then prints the home screen's
 * header and album rows. Not part of the test run: README names its command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits only for the database flag, since registration can fail against an unreachable
        // back end.
        Backend.await(() -> PreferenceHelper.isCheckDb(splash));
        // Advances the main looper 1.5 s so the splash screen gets to start the home screen.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();

        NavigationDrawerActivity home = Robolectric.buildActivity(NavigationDrawerActivity.class, next).setup().get();
        ListView list = home.findViewById(R.id.lv_movie_list);
        // A timeout is caught, so the header and whatever rows exist are still printed.
        try {
            Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        } catch (AssertionError e) {
            System.out.println("(no albums came back)");
        }
        System.out.println(((TextView) home.findViewById(R.id.tv_header_name)).getText());
        ListAdapter adapter = list.getAdapter();
        // The loop runs over every adapter item, footer views included; items with no visible text
        // print nothing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            List<String> row = texts(adapter.getView(i, null, list), new ArrayList<>());
            if (!row.isEmpty()) System.out.println("  " + String.join(" | ", row));
        }
    }

    /**
     * Walks the view tree depth first and collects the text of every visible, non-empty TextView
     * in layout order. Hidden TextViews are skipped, but children of hidden groups are still
     * visited. Each row prints as its collected texts joined by " | ".
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
