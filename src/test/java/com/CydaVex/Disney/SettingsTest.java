/*
 * Robolectric tests of the settings screen and the small screens reached from it. SettingActivity
 * stores each control through PreferenceHelper and restores it on reopening. Clearing data deletes
 * the SERVICE_DB database after a confirmation dialog and resets preferences. Help clears the
 * tutorial flags, About Us shows its text, and RequestLyricsActivity posts requests to a local
 * Backend under a daily limit. The helpers open each activity fully set up and idle the main
 * looper after clicks, so posted work runs before assertions.
 */
package com.CydaVex.Disney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.widget.Checkable;
import android.widget.Spinner;
import android.widget.TextView;

import com.CydaVex.Disney.Activities.AboutUsActivity;
import com.CydaVex.Disney.Activities.HelpActivity;
import com.CydaVex.Disney.Activities.NavigationDrawerActivity;
import com.CydaVex.Disney.Activities.RequestLyricsActivity;
import com.CydaVex.Disney.Activities.SettingActivity;
import com.CydaVex.Disney.UtilityClass.PreferenceHelper;

import java.io.File;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private static boolean checked(Activity activity, int id) {
        // Radio buttons and switches both implement Checkable, so one cast serves every control
        // read here.
        return ((Checkable) activity.findViewById(id)).isChecked();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs anything the click posted, such as dialogs, toasts or handler callbacks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everySettingIsStoredAndShownOnReopening() {
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.radio_every_time);
        click(settings, R.id.switch_auto_play);
        click(settings, R.id.switch_notification);
        // One click flips each control from its default; the later assertions show notifications
        // start on and auto play starts off.
        click(settings, R.id.switch_release_notification);
        ((Spinner) settings.findViewById(R.id.spinner_from)).setSelection(6);
        ((Spinner) settings.findViewById(R.id.spinner_to)).setSelection(5);
        // Spinner selection callbacks are posted, so the looper must run before the chosen
        // positions are stored.
        ShadowLooper.idleMainLooper();
        click(settings, R.id.switch_change_mode);
        // Night mode is applied to the open screen at once.
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                settings.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // The every-time choice stores update key 0; clearing data later restores 7 together with
        // the every-week radio.
        assertEquals(0, PreferenceHelper.getUpdateKey(settings));

        SettingActivity again = open(SettingActivity.class);
        assertTrue(checked(again, R.id.radio_every_time));
        assertTrue(checked(again, R.id.switch_auto_play));
        assertFalse(checked(again, R.id.switch_notification));
        assertFalse(checked(again, R.id.switch_release_notification));
        assertTrue(checked(again, R.id.switch_change_mode));
        assertEquals(6, ((Spinner) again.findViewById(R.id.spinner_from)).getSelectedItemPosition());
        assertEquals(5, ((Spinner) again.findViewById(R.id.spinner_to)).getSelectedItemPosition());
    }

    @Test
    public void clearDataAsksThenDeletesDatabaseAndPreferencesAndHomeReloads() throws Exception {
        try (Backend backend = new Backend()) {
            ActivityController<NavigationDrawerActivity> home = Robolectric.buildActivity(NavigationDrawerActivity.class).setup();
            // Home fetches albums once when it starts.
            Backend.await(() -> backend.count("albums") == 1);
            // Pausing home lets the later resume show whether clearing data makes it fetch again.
            home.pause();
            // A value other than the reset value of 7 makes the reset visible.
            PreferenceHelper.setUpdateKey(home.get(), 30);
            SettingActivity settings = open(SettingActivity.class);
            File database = settings.getDatabasePath("SERVICE_DB");
            // The size label is the file length divided by 1024, with two decimals and "KB"; for
            // example, 8192 bytes reads "8.00KB".
            assertEquals(String.format("%.2fKB", database.length() / 1024.0),
                    ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());

            click(settings, R.id.rl_clear_data);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // The click only opens the dialog; nothing is deleted until the positive button is
            // pressed.
            assertTrue(database.exists());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(database.exists());
            // Once the file is gone its length is 0, so the label reads "0.00KB".
            assertEquals("0.00KB", ((TextView) settings.findViewById(R.id.tv_size)).getText().toString());
            assertEquals(7, PreferenceHelper.getUpdateKey(settings));
            assertTrue(checked(settings, R.id.radio_every_week));

            home.resume();
            // Resuming home after the clear fetches albums a second time.
            Backend.await(() -> backend.count("albums") == 2);
        }
    }

    @Test
    public void helpClearsTheTutorialFlags() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setNavigationActivity(app, true);
        PreferenceHelper.setLyricsActivity(app, true);
        HelpActivity help = open(HelpActivity.class);
        assertFalse(PreferenceHelper.isNavigationActivity(app));
        assertFalse(PreferenceHelper.isLyricsActivity(app));
        click(help, R.id.iv_back_home);
        assertTrue(help.isFinishing());
    }

    @Test
    public void aboutUsTellsWhatTheAppIsAndItsBackIconCloses() {
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
        click(about, R.id.iv_back);
        assertTrue(about.isFinishing());
    }

    private static int today() {
        // Today is built as a yyyyMMdd integer, the same form in which the request date is stored.
        return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
    }

    private static void send(RequestLyricsActivity form, String song) {
        ((TextView) form.findViewById(R.id.et_song_name)).setText(song);
        ((TextView) form.findViewById(R.id.et_album_name)).setText("Frozen");
        ((TextView) form.findViewById(R.id.et_note)).setText("Elsa");
        // The other two fields are filled the same way each time, so only the song name varies
        // between requests.
        click(form, R.id.btn_send);
    }

    @Test
    public void requestsAreSentThenRefusedPastTheDailyLimit() throws Exception {
        try (Backend backend = new Backend()) {
            Context app = RuntimeEnvironment.getApplication();
            // Five sent on an earlier day do not count today.
            PreferenceHelper.setReqSongDate(app, 20000101);
            PreferenceHelper.setReqSongCount(app, 5);
            RequestLyricsActivity form = open(RequestLyricsActivity.class);
            for (int i = 1; i <= 5; i++) {
                send(form, "Let It Go " + i);
            }
            Backend.await(() -> backend.bodies.size() == 5);
            // Each request is form-encoded, with the package name in the subject and one
            // newline-separated line per field in the body.
            assertEquals("subject=Song Request com.CydaVex.Disney&body=Song: Let It Go 1\nAlbum: Frozen\nNote: Elsa",
                    URLDecoder.decode(backend.bodies.get(0), "UTF-8"));
            // The song field is cleared after each send, which lets the next request type a fresh
            // name.
            assertEquals("", ((TextView) form.findViewById(R.id.et_song_name)).getText().toString());
            // Sending records today's date, so the limit now counts today's requests.
            assertEquals(today(), PreferenceHelper.getReqSongDate(app));

            send(form, "Let It Go 6");
            // The sixth send on the same day is refused with a toast.
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You can send 5 requests a day"));
            // The pause gives any request sent by mistake time to reach Backend before the count
            // is checked.
            Thread.sleep(300);
            assertEquals(5, backend.count("report"));
        }
    }

    @Test
    public void anEmptyNameOrNoNetworkSendsNothing() throws Exception {
        try (Backend backend = new Backend()) {
            RequestLyricsActivity form = open(RequestLyricsActivity.class);
            // A name of only spaces counts as empty.
            send(form, "  ");
            assertEquals("Please enter the song name", ShadowToast.getTextOfLatestToast());
            // With no active network the form refuses to send and shows the no-internet text
            // instead.
            shadowOf((ConnectivityManager) form.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            send(form, "Let It Go");
            assertEquals(form.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            Thread.sleep(300);
            assertEquals(0, backend.count("report"));
        }
    }
}
