/*
 * Launches the app through Keys and prints the current pager page. It then prints the view tree
 * under the content view, showing each view's class, id name, text, and disabled or selected
 * state. Last, it types 2 + 3 × 4 = on the basic page and prints the result. It asserts nothing
 * and only shows the start screen as text.
 */
package pl.weldevo.calculator;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calculator.Keys;
import pl.weldevo.calculator.unicorn.R;

/**
 * Starts the app as the launcher does and prints what the main screen shows (see README).
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Keys keys = new Keys();
        ViewPager pager = keys.activity.findViewById(R.id.pager);
        System.out.println("MainActivity started, calculator page " + pager.getCurrentItem());
        print(keys.activity.findViewById(android.R.id.content), "");
        System.out.println("typed 2 + 3 × 4 = on the basic page: "
                + keys.press(R.id.button2, R.id.plusButton, R.id.button3, R.id.multiplyButton, R.id.button4, R.id.equalsButton)
                .text(R.id.calculatorDisplay));
    }

    private static void print(View view, String indent) {
        // A view without an id prints an empty name. The others print their resource entry name.
        String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + " " + name
                + (view instanceof TextView ? " '" + ((TextView) view).getText() + "'" : "")
                + (view.isEnabled() ? "" : " disabled") + (view.isSelected() ? " selected" : ""));
        // Recurses depth first and adds two spaces of indent per level, so the printout mirrors
        // the layout's nesting.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
