/*
 * Types on the scientific calculator page and checks results, enabled keys and the look of the
 * bracket toggle key. The field initialiser presses advanced_button to reach that page. The result
 * helper clears, types the keys and presses equals, so each result starts from an empty formula. A
 * function opens a group that the paren toggle key closes. The log, root and fraction keys take
 * one argument before the toggle and another after it.
 */
package app.calculator;

import static app.calculator.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScientificPageTest {
    /**
     * The pager moves to the scientific page before any test body runs.
     */
    private final Keys keys = new Keys().press(R.id.advanced_button);

    private String result(int... ids) {
        keys.press(buttonClear);
        keys.press(ids);
        keys.press(buttonEquals);
        return keys.text(displayView);
    }

    @Test
    public void functionsWithTheBracketToggle() {
        // Angles are in degrees: sin 90 = 1, cos 60 = 0.5, and tan 45 = cot 45 = 1.
        assertEquals("1", result(buttonSin, buttonNine, buttonZero, buttonParenToggle));
        assertEquals("0.5", result(buttonCos, buttonSix, buttonZero, buttonParenToggle));
        assertEquals("1", result(buttonTan, buttonFour, buttonFive, buttonParenToggle));
        assertEquals("1", result(buttonCot, buttonFour, buttonFive, buttonParenToggle));
        // log with 2 before the toggle and 8 after it gives 3, so the first argument is the base.
        assertEquals("3", result(buttonLog, buttonTwo, buttonParenToggle, buttonEight, buttonParenToggle));
        // Fraction takes the numerator before the toggle, so 1 over 4 is 0.25. The result 1.5 = 6
        // / 4 means plus followed by multiply ends as 3 × 2.
        assertEquals("0.25", result(buttonFraction, buttonOne, buttonParenToggle, buttonFour));
        assertEquals("1.5", result(buttonFraction, buttonThree, buttonPlus, buttonMultiply, buttonTwo,
                buttonParenToggle, buttonFour));
        // Root with 3 before the toggle is a cube root, so 8 gives 2.
        assertEquals("2", result(buttonSqrt, buttonThree, buttonParenToggle, buttonEight, buttonParenToggle));
    }

    @Test
    public void powerConstantsFactorialAndPercent() {
        // 2^10 = 1024, and 2π and e show nine decimals. 5! = 120, and 5% × 500 = 0.05 × 500 = 25.
        assertEquals("1024", result(buttonTwo, buttonPower, buttonOne, buttonZero));
        assertEquals("6.283185307", result(buttonTwo, buttonPi));
        assertEquals("2.718281828", result(buttonEuler));
        assertEquals("120", result(buttonFive, buttonFactorial));
        assertEquals("25", result(buttonFive, buttonPercent, buttonMultiply, buttonFive, buttonZero, buttonZero));
    }

    private int toggleBackground() {
        // Identifies the toggle key's current background by the drawable resource it was created
        // from.
        return shadowOf(keys.key(buttonParenToggle).getBackground()).getCreatedFromResId();
    }

    @Test
    public void toggleKeyPulsesWhileAGroupIsOpen() {
        // The key is disabled while no group is open. It is enabled with the function background
        // once sin has opened a group, and disabled with the bracket background once the group is
        // closed.
        assertFalse(keys.key(buttonParenToggle).isEnabled());
        keys.press(buttonSin, buttonNine);
        assertTrue(keys.key(buttonParenToggle).isEnabled());
        assertEquals(R.drawable.button_function_background, toggleBackground());
        keys.press(buttonParenToggle);
        assertFalse(keys.key(buttonParenToggle).isEnabled());
        assertEquals(R.drawable.button_brackets_background, toggleBackground());
    }

    @Test
    public void decimalPointOnlyAfterADigitAndOncePerNumber() {
        keys.press(buttonClear);
        // After 1.5 the point stays off. After + 2 the new number may take one point.
        assertFalse(keys.key(buttonDecimal).isEnabled());
        keys.press(buttonOne, buttonDecimal, buttonFive);
        assertFalse(keys.key(buttonDecimal).isEnabled());
        keys.press(buttonPlus, buttonTwo);
        assertTrue(keys.key(buttonDecimal).isEnabled());
    }

    @Test
    public void copyPutsTheResultOnTheClipboard() {
        // 7 × 6 = 42, and copy places that result on the clipboard with a confirmation toast.
        result(buttonSeven, buttonMultiply, buttonSix);
        keys.press(buttonCopy);
        ClipboardManager clipboard = (ClipboardManager) keys.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Result has been copied to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backspaceNegateAndClear() {
        keys.press(buttonFour, buttonTwo, buttonMemory, buttonBackspace);
        // Before equals the typed formula lives in the WebView page, not the display text, so it
        // is read through page.
        assertTrue(keys.page(displayView).contains("'$$-4$$'"));
        keys.press(buttonClear);
        assertTrue(keys.page(displayView).contains("var s =   '';"));
    }
}
