/*
 * Drives MenuActivity under Robolectric and checks four things. Panels show and hide on repeated
 * presses. Each link entry starts a view intent with its address. The no-ads entry toasts done or
 * failed according to Billing. Destroy clears the bound fields.
 */
package pl.weldevo.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import billing.Billing;
import pl.weldevo.calculator.unicorn.R;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
    private final MenuActivity menu = controller.get();

    /**
     * Clicks, then drains the main looper, so the toast or started intent is recorded before it is
     * read.
     */
    private void press(int id) {
        menu.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started intent, checks that it is ACTION_VIEW and returns its address. Each
     * call uses up one intent, so the entries are asserted in press order.
     */
    private String opened(int id) {
        press(id);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void panelsShowAndHide() {
        // The first press shows the panel, so it starts out not VISIBLE. The second press hides it
        // with GONE.
        press(R.id.aboutUs);
        assertEquals(View.VISIBLE, menu.aboutUsLayout.getVisibility());
        press(R.id.aboutUs);
        assertEquals(View.GONE, menu.aboutUsLayout.getVisibility());
        press(R.id.moreApps);
        assertEquals(View.VISIBLE, menu.moreAppsLayouts.getVisibility());
    }

    @Test
    public void entriesOpenTheirPages() {
        // The rate address ends in the package name because MenuActivity builds it from
        // getPackageName.
        assertEquals("market://details?id=pl.weldevo.calculator.unicorn", opened(R.id.rateUs));
        assertEquals(menu.getString(R.string.weldevo_url), opened(R.id.weldevo));
        assertEquals(menu.getString(R.string.facebook_url), opened(R.id.facebook));
        assertEquals(menu.getString(R.string.twitter_url), opened(R.id.twitter));
        assertEquals(menu.getString(R.string.youtube_url), opened(R.id.youtube));
    }

    @Test
    public void noAdsPurchaseSaysWhetherItWentThrough() {
        // Billing answers unpaid until setPaid(true) is called, so the first press toasts failure.
        press(R.id.noAds);
        assertEquals(menu.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        // paid is static in Billing, so finally resets it. Later tests then start unpaid even when
        // an assertion here fails.
        Billing.setPaid(true);
        try {
            press(R.id.noAds);
            assertEquals(menu.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        } finally {
            Billing.setPaid(false);
        }
    }

    @Test
    public void leavingUnbindsTheViews() {
        // destroy triggers onDestroy's unbind, which sets the bound views to null.
        controller.destroy();
        assertNull(menu.aboutUsLayout);
        assertNull(menu.ads1);
    }
}
