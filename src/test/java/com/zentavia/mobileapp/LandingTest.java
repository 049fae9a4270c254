/*
 * Checks the start screen. Its slider has 7 real pages. Each of six tiles starts its screen with
 * the expected enter animation, and the last screen's address shows as a link. Choosing Arabic in
 * settings flips Shared.IsEnLanguage and the text of lists built afterwards.
 */
package com.zentavia.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.widget.TextView;

import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LandingTest extends AppTestBase {

    @Test
    public void startShowsSliderAndTilesThatOpenTheirScreens() {
        MainExternalActivity main = Robolectric.buildActivity(MainExternalActivity.class).setup().get();
        ViewPagerEx pager = main.findViewById(R.id.slider).findViewById(R.id.daimajia_slider_viewpager);
        // getRealCount counts pages without the infinite adapter's repeats.
        assertEquals(7, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());
        // Tiles and screens are paired by index; call_us must stay last because its screen is
        // checked after the loop.
        int[] tiles = { R.id.my_button2, R.id.my_button, R.id.my_button3, R.id.my_button6, R.id.btn_news, R.id.my_button4 };
        Class<?>[] screens = { LoginActivity.class, atmLocation.class, BranchLocation.class, CurrencyRate.class, rss_activity.class, call_us.class };
        android.app.Activity screen = null;
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            screen = next(main, screens[i].asSubclass(android.app.Activity.class));
            // Index 0, the login tile, expects slide_in_left; every other tile expects
            // slide_in_right.
            assertEquals(i == 0 ? R.anim.slide_in_left : R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        }
        // The last tile is call us: its addresses are links.
        assertEquals(1, ((TextView) screen.findViewById(R.id.linkedin)).getUrls().length);
    }

    @Test
    public void settingsChoosesTheLanguage() throws Exception {
        MainExternalActivity main = start(MainExternalActivity.class);
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = next(main, SettingsActivity.class);
        assertTrue(Shared.IsEnLanguage(settings));
        ((ListPreference) settings.findPreference("Language_list")).setValue("ar");
        // ListPreference.setValue persists the value, so the main screen, a different activity,
        // reads Arabic at once.
        assertFalse(Shared.IsEnLanguage(main));
        // A list built after the change gives Arabic descriptions, here the first branch row.
        assertTrue(PublicScreensTest.rows(start(BranchLocation.class))[0].startsWith("الفرع الرئيسي\n"));
    }
}
