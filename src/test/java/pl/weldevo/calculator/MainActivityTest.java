/*
 * Checks MainActivity's header. At start, page 0 is on show and the basic button is selected. The
 * header buttons and direct pager moves switch the page and the selection together. The settings
 * button starts MenuActivity, and destroy clears the bound views.
 */
package pl.weldevo.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calculator.Keys;
import pl.weldevo.calculator.unicorn.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Keys keys = new Keys();
    /**
     * Field initialisers run in order, so the pager is looked up after Keys has launched the
     * activity.
     */
    private final ViewPager pager = keys.activity.findViewById(R.id.pager);

    @Test
    public void startShowsTheBasicPage() {
        assertEquals(0, pager.getCurrentItem());
        assertTrue(keys.activity.basicButton.isSelected());
        assertFalse(keys.activity.advancedButton.isSelected());
    }

    @Test
    public void pageButtonsAndSwipeSwitchPages() {
        keys.press(R.id.advanced_button);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(keys.activity.advancedButton.isSelected());
        assertFalse(keys.activity.basicButton.isSelected());

        keys.press(R.id.basic_button);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(keys.activity.basicButton.isSelected());

        // A swipe moves the pager itself; the buttons follow through the page listener.
        pager.setCurrentItem(1);
        assertTrue(keys.activity.advancedButton.isSelected());
    }

    @Test
    public void settingsButtonOpensTheMenu() {
        keys.press(R.id.setting_button);
        // Robolectric records started intents instead of launching them. The next one is read back
        // and its component class is checked.
        Intent started = shadowOf(keys.activity).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void leavingUnbindsTheViews() {
        // destroy() runs onDestroy, whose unbind sets the bound fields to null.
        keys.controller.destroy();
        assertNull(keys.activity.basicButton);
        assertNull(keys.activity.advancedButton);
    }
}
