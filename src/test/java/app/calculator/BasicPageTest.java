/*
 * Types formulas on the basic calculator page through Keys and checks what shows after each step:
 * the result text after equals, the formula page loaded into the display's WebView before equals,
 * which keys are enabled after a given prefix, and the toast for an expression that cannot be
 * evaluated. The field initialiser gives each test a freshly launched MainActivity.
 */
package app.calculator;

import static app.calculator.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicPageTest {
    /**
     * JUnit builds a new instance for each test, so each test launches the app afresh and none of
     * them sees another's typed formula.
     */
    private final Keys keys = new Keys();

    @Test
    public void equalsShowsTheResultOfTheTypedFormula() {
        keys.press(button2, plusButton, button3, multiplyButton, button4);
        assertTrue(keys.page(calculatorDisplay).contains("'$$2+3×4$$'"));
        // The display text changes to 14 rather than 20, so multiplication is applied before
        // addition.
        keys.press(equalsButton);
        assertEquals("14", keys.text(calculatorDisplay));
    }

    @Test
    public void rootPercentBracketsAndDot() {
        // Root, per-mille, an open bracket and a decimal point are all parsed in one expression
        // that gives 3.75.
        keys.press(sqrtButton, button9, closeBracetsButton, plusButton, button5, button0, permileButton,
                multiplyButton, openBracketsButton, button1, dotButton, button5, closeBracetsButton, equalsButton);
        assertEquals("3.75", keys.text(calculatorDisplay));
    }

    @Test
    public void backspaceNegateAndClear() {
        // Typing 12 then backspace leaves 1, and negate turns it into -1. Then -1 + 3 gives 2.
        keys.press(button1, button2, backspace, negateButton);
        assertTrue(keys.page(calculatorDisplay).contains("'$$-1$$'"));
        keys.press(plusButton, button3, equalsButton);
        assertEquals("2", keys.text(calculatorDisplay));
        // Clear empties both the display text and the formula string in the WebView page.
        keys.press(ClearButton);
        assertEquals("", keys.text(calculatorDisplay));
        assertTrue(keys.page(calculatorDisplay).contains("var s =   '';"));
    }

    @Test
    public void keysAreEnabledOnlyWhereTheyMayFollow() {
        // On an empty formula, neither a closing bracket nor a decimal point may come first.
        assertFalse(keys.key(closeBracetsButton).isEnabled());
        assertFalse(keys.key(dotButton).isEnabled());
        keys.press(openBracketsButton);
        // Right after an open bracket, a close bracket, an operator or equals is refused until a
        // digit comes. Equals stays off while the bracket is still open.
        assertFalse(keys.key(closeBracetsButton).isEnabled());
        assertFalse(keys.key(plusButton).isEnabled());
        assertFalse(keys.key(equalsButton).isEnabled());
        keys.press(button2);
        assertTrue(keys.key(closeBracetsButton).isEnabled());
        assertTrue(keys.key(dotButton).isEnabled());
        assertFalse(keys.key(equalsButton).isEnabled());
        keys.press(dotButton);
        // Operators stay disabled while the number ends in a bare decimal point.
        assertFalse(keys.key(plusButton).isEnabled());
        keys.press(button5, closeBracetsButton);
        // Once the group is closed, a point is off and equals is on. After per-mille, a digit may
        // not follow directly.
        assertFalse(keys.key(dotButton).isEnabled());
        assertTrue(keys.key(equalsButton).isEnabled());
        keys.press(permileButton);
        assertFalse(keys.key(button7).isEnabled());
    }

    @Test
    public void badExpressionEndsInTheToastAndAnEmptyResult() {
        // Equals on an empty formula and division by zero both end in the error toast and an empty
        // display.
        keys.press(equalsButton);
        assertEquals("There seems to be problem with your equation", ShadowToast.getTextOfLatestToast());
        assertEquals("", keys.text(calculatorDisplay));

        ShadowToast.reset();
        keys.press(button1, divideButton, button0, equalsButton);
        assertEquals("There seems to be problem with your equation", ShadowToast.getTextOfLatestToast());
        assertEquals("", keys.text(calculatorDisplay));
    }
}
