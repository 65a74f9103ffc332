package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.CydaVex.Disney.Activities.NavigationDrawerActivity;
import com.CydaVex.Disney.Activities.SplashActivity;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;
import com.CydaVex.Disney.database.ServiceDbHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashCreatesTablesRegistersAndOpensHome() throws Exception {
        try (Backend backend = new Backend().reply("register", "{\"Status\":\"Success\"}")) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Backend.await(() -> PreferenceHelper.isCheckDb(splash) && PreferenceHelper.isUserDetail(splash));
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(NavigationDrawerActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
            ServiceDbHelper db = new ServiceDbHelper(RuntimeEnvironment.getApplication());
            for (String table : new String[] {"TBL_ALBUM", "TBL_SONG", "TBL_FAVOURITE", "TBL_PLAYER", "TBL_MORE_APP"}) {
                assertTrue(table, db.tableExists(table));
            }
            assertEquals(1, backend.count("register"));
        }
    }
}
