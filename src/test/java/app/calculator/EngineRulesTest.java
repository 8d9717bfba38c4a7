/*
 * Checks rules shared by both calculator pages by typing on their keys. These rules are implicit
 * multiplication between adjacent groups, a lone minus that cannot be evaluated, and factorials of
 * zero, of a large number and of a non-integer. Basic-page ids apply until advanced_button is
 * pressed, and the scientific page's ids apply after that.
 */
package app.calculator;

import static app.calculator.R.id.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules of the engine, typed on the pages' keys. */
@RunWith(RobolectricTestRunner.class)
public class EngineRulesTest {
    private final Keys keys = new Keys();

    /**
     * Clears first, so each call starts from an empty formula. The display, clear and equals ids
     * are passed in because the two pages use different ids for them.
     */
    private String result(int display, int clear, int equals, int... ids) {
        keys.press(clear);
        keys.press(ids);
        keys.press(equals);
        return keys.text(display);
    }

    @Test
    public void implicitMultiplicationAtEveryPair() {
        // 2(3) + 2(5) = 6 + 10 = 16, so a number directly before a bracket multiplies it.
        assertEquals("16", result(calculatorDisplay, ClearButton, equalsButton, button2, openBracketsButton, button3,
                closeBracetsButton, plusButton, button2, openBracketsButton, button5, closeBracetsButton));
        keys.press(advanced_button);
        // 2π + 2π = 4π, shown to nine decimals as 12.566370614.
        assertEquals("12.566370614", result(displayView, buttonClear, buttonEquals, buttonTwo, buttonPi, buttonPlus,
                buttonTwo, buttonPi));
        // (2)(3)(4) = 24, so adjacent groups multiply.
        assertEquals("24", result(displayView, buttonClear, buttonEquals, buttonOpenParen, buttonTwo, buttonCloseParen,
                buttonOpenParen, buttonThree, buttonCloseParen, buttonOpenParen, buttonFour, buttonCloseParen));
        // The root takes 2 before the toggle and 9 after it, and the square root of 9 is 3. Then
        // 2(3) adds 6, giving 9.
        assertEquals("9", result(displayView, buttonClear, buttonEquals, buttonSqrt, buttonTwo, buttonParenToggle,
                buttonNine, buttonParenToggle, buttonPlus, buttonTwo, buttonOpenParen, buttonThree, buttonCloseParen));
    }

    @Test
    public void loneMinusEndsInTheToastAndAnEmptyResult() {
        // Pressing negate after a lone minus already brings up the error toast, without equals.
        keys.press(minusButton, negateButton);
        assertEquals("There seems to be problem with your equation", ShadowToast.getTextOfLatestToast());
        keys.press(advanced_button);
        ShadowToast.reset();
        assertEquals("", result(displayView, buttonClear, buttonEquals, buttonMinus));
        assertEquals("There seems to be problem with your equation", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void factorialOfZeroAndOfLargeNumbers() {
        keys.press(advanced_button);
        // 0! is 1. 13! = 6227020800 is beyond int range, and the non-integer 2.5 gives 0.
        assertEquals("1", result(displayView, buttonClear, buttonEquals, buttonZero, buttonFactorial));
        assertEquals("6227020800", result(displayView, buttonClear, buttonEquals, buttonOne, buttonThree,
                buttonFactorial));
        assertEquals("0", result(displayView, buttonClear, buttonEquals, buttonTwo, buttonDecimal, buttonFive,
                buttonFactorial));
    }
}
