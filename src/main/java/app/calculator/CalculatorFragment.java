/*
 * Runs a calculator screen: each key press is passed to CalculatorEngine as characters or
 * commands, and the engine is given this fragment as its EquationListener, whose
 * onExpressionChanged receives the expression string. That string is rewritten into jqMath markup
 * and rendered in a WebView page built from bundled assets. The same string drives
 * updateButtonStates, which enables or disables keys so that only plausible next tokens can be
 * entered. The parenthesis toggle key depends on shared state: parenOpen, the pulse animation and
 * the engine mode decide whether it appends ")", appends "(" or cycles the mode. Equals shows
 * engine.evaluate() in a TextView, and the copy key puts that text on the clipboard.
 */
package app.calculator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CalculatorFragment extends Fragment implements EquationListener {
    /**
     * Scale constant shared by the initial font size in onCreateView and by updateFontSize.
     */
    private int fontScaleBase = 49;
    private int fontSizePx;
    private int screenWidthPx;
    private int screenDensityDpi;
    private CalculatorEngine engine;

    private ImageView buttonEquals;

    private ImageView buttonClear;

    private ImageView buttonMinus;

    private ImageView buttonPlus;

    private ImageView buttonDivide;

    private ImageView buttonPower;

    private ImageView buttonEight;

    private ImageView buttonOne;

    private ImageView buttonFour;

    private ImageView buttonSeven;

    private ImageView buttonZero;

    private ImageView buttonNine;

    private ImageView buttonSix;

    private ImageView buttonThree;

    private ImageView buttonTwo;

    private ImageView buttonFive;

    private ImageView buttonMultiply;

    private ImageView buttonCloseParen;

    private ImageView buttonLog;

    private ImageView buttonOpenParen;

    private ImageView buttonDecimal;

    private ImageView buttonPercent;

    private ImageView buttonFactorial;

    private ImageView buttonEuler;

    private ImageView buttonNegate;

    private ImageView buttonCos;

    private ImageView buttonFraction;

    private ImageView buttonSqrt;

    private ImageView buttonCot;

    private ImageView buttonBackspace;

    private ImageView buttonSin;

    private ImageView buttonTan;

    private ImageView buttonPi;

    /**
     * Holds the evaluated result text; the copy key reads from it.
     */
    private TextView displayView;

    private ImageView buttonParenToggle;

    /**
     * Scales the toggle key while startPulse has it active; it is null until bindClickListeners
     * has run setupPulseAnimation.
     */
    private ObjectAnimator pulseAnimator;
    private boolean paused = false;

    private ImageView buttonCopy;

    private WebView webView;

    private View rootView;
    /**
     * Last page built by renderExpression.
     */
    private String htmlContent = "";
    private String baseUrl;
    /**
     * jqMath source for the current expression, with delimiters and symbol replacements applied;
     * an empty value renders a blank page.
     */
    private String expressionText = "";
    /**
     * In engine mode 0, decides whether the toggle key appends ")" (true) or "(" (false); the
     * function keys and updateButtonStates set it.
     */
    private boolean parenOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a non-null root and no attach flag, inflate attaches the layout to the new
        // FrameLayout and returns that FrameLayout, so rootView is the wrapper and container is
        // not used.
        rootView = inflater.inflate(R.layout.fragment_calculator, new FrameLayout(getActivity()));
        screenWidthPx = getActivity().getResources().getDisplayMetrics().widthPixels;
        screenDensityDpi = getActivity().getResources().getDisplayMetrics().densityDpi;
        // Integer division runs first: 1080 px at 420 dpi gives 2, then 2 × 49 × (1 − e⁻¹) ≈ 61.9,
        // stored as 61. This is the updateFontSize formula with n = 1, but without its clamp.
        fontSizePx = (int) (screenWidthPx / screenDensityDpi * fontScaleBase * (1.0 - Math.exp(-1.0)));
        // The WebView is set up and loaded with an empty expression before the keys are bound.
        setupWebView();
        bindViews();
        bindClickListeners();
        // The toggle key starts disabled; only startPulse enables it.
        buttonParenToggle.setEnabled(false);
        // The engine receives this fragment as its listener, and updateButtonStates reads engine
        // fields, so engine must be set before any expression change is handled.
        engine = new CalculatorEngine(this, getActivity());
        return rootView;
    }

    /**
     * Looks up every key and the result view in rootView; bindClickListeners and the enable
     * helpers dereference these fields, so this must run before them.
     */
    private void bindViews() {
        this.displayView = this.rootView.findViewById(R.id.displayView);
        this.buttonParenToggle = this.rootView.findViewById(R.id.buttonParenToggle);
        this.buttonCopy = this.rootView.findViewById(R.id.buttonCopy);
        this.buttonOpenParen = this.rootView.findViewById(R.id.buttonOpenParen);
        this.buttonCloseParen = this.rootView.findViewById(R.id.buttonCloseParen);
        this.buttonBackspace = this.rootView.findViewById(R.id.buttonMemory);
        this.buttonFactorial = this.rootView.findViewById(R.id.buttonFactorial);
        this.buttonSqrt = this.rootView.findViewById(R.id.buttonSqrt);
        this.buttonPi = this.rootView.findViewById(R.id.buttonPi);
        this.buttonEuler = this.rootView.findViewById(R.id.buttonEuler);
        this.buttonFraction = this.rootView.findViewById(R.id.buttonFraction);
        this.buttonSin = this.rootView.findViewById(R.id.buttonSin);
        this.buttonPower = this.rootView.findViewById(R.id.buttonPower);
        this.buttonNegate = this.rootView.findViewById(R.id.buttonBackspace);
        this.buttonPercent = this.rootView.findViewById(R.id.buttonPercent);
        this.buttonLog = this.rootView.findViewById(R.id.buttonLog);
        this.buttonCos = this.rootView.findViewById(R.id.buttonCos);
        this.buttonDivide = this.rootView.findViewById(R.id.buttonDivide);
        this.buttonSeven = this.rootView.findViewById(R.id.buttonSeven);
        this.buttonEight = this.rootView.findViewById(R.id.buttonEight);
        this.buttonNine = this.rootView.findViewById(R.id.buttonNine);
        this.buttonTan = this.rootView.findViewById(R.id.buttonTan);
        this.buttonMultiply = this.rootView.findViewById(R.id.buttonMultiply);
        this.buttonFour = this.rootView.findViewById(R.id.buttonFour);
        this.buttonFive = this.rootView.findViewById(R.id.buttonFive);
        this.buttonSix = this.rootView.findViewById(R.id.buttonSix);
        this.buttonCot = this.rootView.findViewById(R.id.buttonCot);
        this.buttonMinus = this.rootView.findViewById(R.id.buttonMinus);
        this.buttonOne = this.rootView.findViewById(R.id.buttonOne);
        this.buttonTwo = this.rootView.findViewById(R.id.buttonTwo);
        this.buttonThree = this.rootView.findViewById(R.id.buttonThree);
        this.buttonClear = this.rootView.findViewById(R.id.buttonClear);
        this.buttonPlus = this.rootView.findViewById(R.id.buttonPlus);
        this.buttonZero = this.rootView.findViewById(R.id.buttonZero);
        this.buttonDecimal = this.rootView.findViewById(R.id.buttonDecimal);
        this.buttonEquals = this.rootView.findViewById(R.id.buttonEquals);
    }

    /**
     * Wires each key to its handler, then builds the pulse animator, which needs buttonParenToggle
     * to be bound already.
     */
    private void bindClickListeners() {
        this.buttonZero.setOnClickListener(this::onZeroClick);
        this.buttonOne.setOnClickListener(this::onOneClick);
        this.buttonTwo.setOnClickListener(this::onTwoClick);
        this.buttonThree.setOnClickListener(this::onThreeClick);
        this.buttonFour.setOnClickListener(this::onFourClick);
        this.buttonFive.setOnClickListener(this::onFiveClick);
        this.buttonSix.setOnClickListener(this::onSixClick);
        this.buttonSeven.setOnClickListener(this::onSevenClick);
        this.buttonEight.setOnClickListener(this::onEightClick);
        this.buttonNine.setOnClickListener(this::onNineClick);
        this.buttonPlus.setOnClickListener(this::onPlusClick);
        this.buttonMinus.setOnClickListener(this::onMinusClick);
        this.buttonMultiply.setOnClickListener(this::onMultiplyClick);
        this.buttonDivide.setOnClickListener(this::onDivideClick);
        this.buttonOpenParen.setOnClickListener(this::onOpenParenClick);
        this.buttonCloseParen.setOnClickListener(this::onCloseParenClick);
        this.buttonPercent.setOnClickListener(this::onPercentClick);
        this.buttonClear.setOnClickListener(this::onClearClick);
        this.buttonEquals.setOnClickListener(this::onEqualsClick);
        this.buttonDecimal.setOnClickListener(this::onDecimalClick);
        this.buttonBackspace.setOnClickListener(this::onBackspaceClick);
        this.buttonNegate.setOnClickListener(this::onNegateClick);
        this.buttonPower.setOnClickListener(this::onPowerClick);
        this.buttonSqrt.setOnClickListener(this::onSqrtClick);
        this.buttonParenToggle.setOnClickListener(this::onParenToggleClick);
        this.buttonPi.setOnClickListener(this::onPiClick);
        this.buttonEuler.setOnClickListener(this::onEulerClick);
        this.buttonSin.setOnClickListener(this::onSinClick);
        this.buttonCos.setOnClickListener(this::onCosClick);
        this.buttonTan.setOnClickListener(this::onTanClick);
        this.buttonCot.setOnClickListener(this::onCotClick);
        this.buttonFactorial.setOnClickListener(this::onFactorialClick);
        this.buttonLog.setOnClickListener(this::onLogClick);
        this.buttonFraction.setOnClickListener(this::onFractionClick);
        this.buttonCopy.setOnClickListener(this::onCopyClick);
        setupPulseAnimation();
    }

    private void setupWebView() {
        this.webView = this.rootView.findViewById(R.id.webview);
        // JavaScript is required because the page runs jqMath's M.parseMath and document.write to
        // draw the expression.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
        // A transparent background lets the layout behind the WebView show through under the white
        // text.
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        applyFontSize();
        // Must be set before renderExpression, which builds the stylesheet and script URLs from
        // it.
        this.baseUrl = "file:///android_asset/mathscribe/";
        renderExpression();
    }

    // Shrinks the font as the expression grows, clamped to 1..70.
    private void updateFontSize(String s) {
        // n ends as 1 plus the number of indexes divisible by 8, which is 1 + ceil(length / 8): an
        // empty string gives 1, lengths 1–8 give 2, and lengths 9–16 give 3.
        int n = 1;
        int size = s.length();
        for(int i = 0; i < size; ++i) {
            if(i % 8 == 0) {
                ++n;
            }
        }
        // The int division happens before widening to double: 1080 / 420 = 2, so the base is 98.
        double baseFontSize = this.screenWidthPx / this.screenDensityDpi * this.fontScaleBase;
        // The factor falls as n grows: n = 2 gives about 0.393 (98 → 38), and n = 3 gives about
        // 0.283 (98 → 27).
        double factor = 1 - Math.exp(-1.0 / n);

        double fontSize = baseFontSize * factor;

        if(fontSize > 70.0) {
            fontSize = 70.0;
        }
        if(fontSize < 1.0) {
            fontSize = 1.0;
        }
        // Truncated to whole pixels before being pushed to the WebView.
        this.fontSizePx = (int)fontSize;
        applyFontSize();
    }

    private void applyFontSize() {
        // Sets the WebView's default font size; onExpressionChanged reloads the page after
        // updateFontSize calls this.
        this.webView.getSettings().setDefaultFontSize(this.fontSizePx);
    }

    /**
     * Called only by the equals handler; the result comes straight from the engine.
     */
    private String getResultText() {
        return engine.evaluate();
    }

    // Enables only the buttons that may follow the current end of the expression.
    private void updateButtonStates(String s) {
        // Tails that end in an unfinished function argument, such as "log_2", "log_e(7", "√^3" or
        // "√^3(5", start the pulse, which enables the toggle and close-bracket keys. Any other
        // tail disables the toggle key.
        if(s.matches(".*[sin\\cos\\tg\\ctg]\\(\\d+$") || s.matches(".*log\\_\\d+$") || s.matches(".*log\\_\\d+\\(\\d+$") || s.matches(".*\u221a\\^\\d+$") || s.matches(".*\u221a\\^\\d+\\(\\d+$") || s.matches(".*/\\(\\d+$") || s.matches(".*log\\_e$") || s.matches(".*log\\_e\\(\\d+$")) {
            startPulse();
        } else {
            stopPulse();
        }

        // Multiply, divide, plus, percent and factorial need a number to their left.
        if(s.matches(".*\\d+$")) {
            setOperatorButtonsEnabled(true);
        } else {
            setOperatorButtonsEnabled(false);
        }

        // A closing bracket first disables digits, decimal, π, e, √ and log; the ")" check further
        // down re-enables some of them.
        if(s.endsWith(")")) {
            setAdvancedButtonsEnabled(false);
        }
        else {
            setAdvancedButtonsEnabled(true);
        }

        // After setAdvancedButtonsEnabled, which enables the decimal key with the digits.
        if(!s.matches("(.*\\d$)") || (s.matches("(.*\\d+\\.\\d+$)"))) {
            buttonDecimal.setEnabled(false);
        } else {
            buttonDecimal.setEnabled(true);
        }

        // Functions, log, constants and √ may start after an operator, an open bracket, an empty
        // expression or a number: "2+" enables them, "2!" does not.
        if(s.matches(".*[+\\-\\*\\/\\(]$") || s.equals("") || s.matches(".*\\d+$")) {
            setTrigButtonsEnabled(true);
            setLogButtonEnabled(true);
            setConstantButtonsEnabled(true);
            setSqrtEnabled(true);
        } else {
            setTrigButtonsEnabled(false);
            setLogButtonEnabled(false);
            setConstantButtonsEnabled(false);
            setSqrtEnabled(false);
        }

        // A power needs a base: a number, π, e or a closing bracket.
        if(s.matches(".*\\d+$") || s.matches(".*[\u03c0e)]$")) {
            setPowerEnabled(true);
        } else {
            setPowerEnabled(false);
        }

        // From here on the checks run in order and override the general rules above for specific
        // tails. After π, e or ")", digits are blocked and operators are allowed.
        if(s.matches(".*[\u03c0e)]$")) {
            setOperatorButtonsEnabled(true);
            setInputButtonsEnabled(false);
        }
        // After "!", a second factorial is blocked but the other operators are allowed.
        if(s.matches(".*\\!$")) {
            setOperatorButtonsEnabled(true);
            buttonFactorial.setEnabled(false);
            setInputButtonsEnabled(false);
        }
        // After "%", digits and constants are blocked; the open-bracket key is set again further
        // down.
        if(s.matches(".*\\%$")) {
            setOperatorButtonsEnabled(true);
            buttonOpenParen.setEnabled(false);
            setInputButtonsEnabled(false);
            setConstantButtonsEnabled(false);
        }
        // A tail "}" that is not preceded by "(", ")" or "log_" starts the pulse and sets
        // parenOpen, so the next toggle press in mode 0 appends ")".
        if(s.matches(".*\\}$") && !s.matches(".*\\(\\}$") && !s.matches(".*\\)\\}$") && !s.matches(".*log\\_\\}$")) {
            setOperatorButtonsEnabled(true);
            startPulse();
            parenOpen = true;
        }
        // A ")}" tail keeps the operators available.
        if(s.matches(".*\\)\\}$")) {
            setOperatorButtonsEnabled(true);
        }
        // The engine's inFunctionGroup flag forces the same pulse and parenOpen state, whatever
        // the tail is.
        if(engine.inFunctionGroup) {
            startPulse();
            parenOpen = true;
        }
        // A root index with no radicand yet, such as "√^3", keeps parenOpen false, so the toggle
        // opens a bracket; "√^3(5" sets it true, so the toggle closes it.
        if(s.matches(".*\u221a\\^\\d+$")) {
            startPulse();
            parenOpen = false;
        } else if(s.matches(".*\u221a\\^\\d+\\(\\d+$")) {
            startPulse();
            parenOpen = true;
        }
        // This runs after the "%" check, so the open-bracket key ends enabled for every tail
        // except a trailing ".".
        if(s.matches(".*\\.$")) {
            buttonOpenParen.setEnabled(false);
        }
        else {
            buttonOpenParen.setEnabled(true);
        }
        // A fresh "log_}" lets π or e be chosen as the base.
        if(s.matches(".*log\\_\\}$")) {
            setConstantButtonsEnabled(true);
        }
        // For a closing bracket this runs after the earlier ")" and π/e/) blocks, so operators,
        // digits, decimal, π and e all end enabled.
        if(s.matches(".*\\)$")) {
            setOperatorButtonsEnabled(true);
            setInputButtonsEnabled(true);
            setConstantButtonsEnabled(true);
        }
        // A closed log base such as "_2}", "_e}" or "_π}" resets parenOpen to false, overriding
        // the "}" rule above.
        if(s.matches(".*\\_\\d+\\}$") || s.matches(".*\\_e\\}$") || s.matches(".*\\_\u03c0\\}$")) {
            parenOpen = false;
        }
        // The fraction template is offered only in engine mode 0 and only where an operand may
        // start.
        if(engine.getMode() == 0 && (s.matches(".*[+\\-\\*\\/\\(]$") || s.equals("")))
            buttonFraction.setEnabled(true);
        else
            buttonFraction.setEnabled(false);
    }


    private void setConstantButtonsEnabled(boolean enabled) {
        buttonEuler.setEnabled(enabled);
        buttonPi.setEnabled(enabled);
    }

    private void setPowerEnabled(boolean enabled) {
        buttonPower.setEnabled(enabled);
    }

    private void setSqrtEnabled(boolean enabled) {
        buttonSqrt.setEnabled(enabled);
    }

    /**
     * Includes the decimal key, so any caller that enables the digits also enables the decimal
     * point.
     */
    private void setInputButtonsEnabled(boolean enabled) {
        buttonZero.setEnabled(enabled);
        buttonOne.setEnabled(enabled);
        buttonTwo.setEnabled(enabled);
        buttonThree.setEnabled(enabled);
        buttonFour.setEnabled(enabled);
        buttonFive.setEnabled(enabled);
        buttonSix.setEnabled(enabled);
        buttonSeven.setEnabled(enabled);
        buttonEight.setEnabled(enabled);
        buttonNine.setEnabled(enabled);
        buttonDecimal.setEnabled(enabled);
    }

    /**
     * Minus is not in this group, and nothing in this class disables it, so it stays enabled in
     * every state.
     */
    private void setOperatorButtonsEnabled(boolean enabled) {
        buttonMultiply.setEnabled(enabled);
        buttonDivide.setEnabled(enabled);
        buttonPlus.setEnabled(enabled);
        buttonPercent.setEnabled(enabled);
        buttonFactorial.setEnabled(enabled);
    }

    private void setTrigButtonsEnabled(boolean enabled) {
        buttonTan.setEnabled(enabled);
        buttonCos.setEnabled(enabled);
        buttonSin.setEnabled(enabled);
        buttonCot.setEnabled(enabled);
    }

    /**
     * An empty state set clears the pressed state, ending the ripple that flashRipple started.
     */
    private static void resetRipple(RippleDrawable rippleDrawable) {
        rippleDrawable.setState(new int[0]);
    }

    /**
     * Simulates a press on views with a ripple background: it sets pressed and enabled, then
     * resets them after 200 ms through a Handler on the calling thread's looper. Views with other
     * backgrounds are ignored.
     */
    private void flashRipple(View view) {
        Drawable background = view.getBackground();
        if(background instanceof RippleDrawable) {
            RippleDrawable rippleDrawable = (RippleDrawable)background;
            rippleDrawable.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
            new Handler().postDelayed(() -> resetRipple(rippleDrawable), 200L);
        }
    }

    /**
     * Digits, decimal, π, e, √ and log together; used by the rule for a trailing ")".
     */
    private void setAdvancedButtonsEnabled(boolean enabled) {
        setInputButtonsEnabled(enabled);
        buttonPi.setEnabled(enabled);
        buttonEuler.setEnabled(enabled);
        buttonSqrt.setEnabled(enabled);
        buttonLog.setEnabled(enabled);
    }

    private void setLogButtonEnabled(boolean enabled) {
        buttonLog.setEnabled(enabled);
    }

    @Override
    public void onExpressionChanged(String s) {
        // For an empty expression the page is cleared and the keys are reset, but the font size is
        // left as it was.
        if(s.equals("")) {
            this.expressionText = "";
            escapeOperators(s);
            updateButtonStates(s);
            renderExpression();
        } else {
            // A trailing "^" gets "[]" appended inside the $$ delimiters, so "2^" becomes
            // "$$2^[]$$".
            if(s.matches(".*\\^$")) {
                this.expressionText = "$$" + s + "[]$$";
            } else {
                this.expressionText = "$$" + s + "$$";
            }
            // Symbols are replaced in expressionText, then the keys and font are updated, so the
            // page reloads at the new size.
            escapeOperators(s);
            updateButtonStates(s);
            updateFontSize(s);
            renderExpression();
        }
    }

    private void escapeOperators(String s) {
        // Division becomes ÷ only while the raw expression ends in "/", and only for slashes not
        // followed by "{", so a fraction template's "}/{" keeps its slash. For example, "6/"
        // renders as "6÷", but "6/3" keeps "/".
        if(s.matches(".*/$")) {
            this.expressionText = this.expressionText.replaceAll("/(?!\\{)", "\u00f7");
        }
        // Every "*" renders as ×, so "2*3" becomes "$$2×3$$".
        this.expressionText = this.expressionText.replace("*", "\u00d7");
    }

    private void setupPulseAnimation() {
        // Pulses the toggle key to 112% of its size on both axes.
        this.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(buttonParenToggle,
                PropertyValuesHolder.ofFloat("scaleX", 1.12f),
                PropertyValuesHolder.ofFloat("scaleY", 1.12f));
        this.pulseAnimator.setDuration(500L);
        // The pulse repeats forever and reverses each cycle, so the key grows and shrinks every
        // 500 ms until cancel.
        this.pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    /**
     * Enables both the toggle and the close-bracket keys, and gives the toggle the function
     * background while it animates.
     */
    private void startPulse() {
        this.pulseAnimator.start();
        this.buttonParenToggle.setEnabled(true);
        this.buttonCloseParen.setEnabled(true);
        this.buttonParenToggle.setBackgroundResource(R.drawable.button_function_background);
    }

    /**
     * Restores the bracket background, disables the toggle and stops the animation.
     */
    private void stopPulse() {
        this.buttonParenToggle.setEnabled(false);
        this.buttonParenToggle.setBackgroundResource(R.drawable.button_brackets_background);
        this.pulseAnimator.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The animator repeats forever, so it is cancelled when the view is destroyed.
        this.pulseAnimator.cancel();
        super.onDestroyView();
    }

    private void onZeroClick(View view) {
        engine.appendChar('0');
    }

    private void onOneClick(View view) {
        engine.appendChar('1');
    }

    private void onPlusClick(View view) {
        engine.appendChar('+');
    }

    private void onMinusClick(View view) {
        engine.appendChar('-');
    }

    private void onMultiplyClick(View view) {
        engine.appendChar('*');
    }

    private void onDivideClick(View view) {
        engine.appendChar('/');
    }

    private void onOpenParenClick(View view) {
        engine.appendChar('(');
    }

    private void onCloseParenClick(View view) {
        engine.appendChar(')');
    }

    private void onPercentClick(View view) {
        engine.appendChar('%');
    }

    private void onClearClick(View view) {
        // Clears the engine first, then stops the pulse and blanks the result text.
        engine.clear();
        stopPulse();
        displayView.setText("");
    }

    private void onEqualsClick(View view) {
        FragmentActivity activity = getActivity();
        // A host activity that implements ResultCallback is notified before the result is
        // evaluated and shown.
        if(activity instanceof ResultCallback) {
            ((ResultCallback)activity).onEqualsPressed();
        }
        displayView.setText(getResultText());
    }

    private void onDecimalClick(View view) {
        engine.appendChar('.');
    }

    private void onTwoClick(View view) {
        engine.appendChar('2');
    }

    private void onBackspaceClick(View view) {
        engine.backspace();
    }

    private void onNegateClick(View view) {
        engine.negate();
    }

    private void onPowerClick(View view) {
        engine.appendChar('^');
    }

    private void onSqrtClick(View view) {
        // "√" followed by "^" forms the root-index tail that updateButtonStates matches as
        // "√^digits".
        engine.appendChar('√');
        engine.appendChar('^');
    }

    private void onParenToggleClick(View view) {
        // In a mode above 0, the toggle cycles the engine mode and stops the pulse once the mode
        // wraps back to 0. In mode 0 it alternates between ")" and "(" according to parenOpen.
        int mode = engine.getMode();
        if(mode > 0) {
            engine.cycleMode(true);
            if(engine.getMode() == 0) {
                stopPulse();
            }
        } else if(parenOpen) {
            parenOpen = false;
            engine.appendChar(')');
        } else {
            parenOpen = true;
            engine.appendChar('(');
        }
    }

    private void onPiClick(View view) {
        engine.appendChar('π');
    }

    private void onEulerClick(View view) {
        engine.appendChar('e');
    }

    private void onSinClick(View view) {
        // parenOpen is set before the group "{sin(}" is appended, so the next toggle press in mode
        // 0 closes the function's bracket.
        parenOpen = true;
        engine.appendChar('{');
        engine.appendChar('s');
        engine.appendChar('i');
        engine.appendChar('n');
        engine.appendChar('(');
        engine.appendChar('}');
    }

    private void onCosClick(View view) {
        // Typed as "{cos(}", with the same parenOpen rule as sin.
        parenOpen = true;
        engine.appendChar('{');
        engine.appendChar('c');
        engine.appendChar('o');
        engine.appendChar('s');
        engine.appendChar('(');
        engine.appendChar('}');
    }

    private void onTanClick(View view) {
        // Typed as "{tg(}", with the same parenOpen rule as sin.
        parenOpen = true;
        engine.appendChar('{');
        engine.appendChar('t');
        engine.appendChar('g');
        engine.appendChar('(');
        engine.appendChar('}');
    }

    private void onThreeClick(View view) {
        engine.appendChar('3');
    }

    private void onCotClick(View view) {
        // Typed as "{ctg(}", with the same parenOpen rule as sin.
        parenOpen = true;
        engine.appendChar('{');
        engine.appendChar('c');
        engine.appendChar('t');
        engine.appendChar('g');
        engine.appendChar('(');
        engine.appendChar('}');
    }

    private void onFactorialClick(View view) {
        engine.appendChar('!');
    }

    private void onLogClick(View view) {
        // Appends "{log_}" without changing parenOpen; the "log_}" tail then enables π and e as
        // the base.
        engine.appendChar('{');
        engine.appendChar('l');
        engine.appendChar('o');
        engine.appendChar('g');
        engine.appendChar('_');
        engine.appendChar('}');
    }

    private void onFractionClick(View view) {
        // Two empty "{[]}" slots joined by "/"; escapeOperators leaves this slash unchanged
        // because a "{" follows it.
        engine.appendChar('{');
        engine.appendChar('[');
        engine.appendChar(']');
        engine.appendChar('}');
        engine.appendChar('/');
        engine.appendChar('{');
        engine.appendChar('[');
        engine.appendChar(']');
        engine.appendChar('}');
    }

    private void onCopyClick(View view) {
        // Gives the result view a ripple background, so flashRipple has a RippleDrawable to
        // animate.
        RippleDrawable drawable = (RippleDrawable)getResources().getDrawable(R.drawable.button_extra_background);
        displayView.setBackground(drawable);
        flashRipple(displayView);
        ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies whatever the result view shows, as plain text under the label "copied_result".
        ClipData clip = ClipData.newPlainText("copied_result", displayView.getText());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Result has been copied to clipboard", Toast.LENGTH_LONG).show();
    }

    private void onFourClick(View view) {
        engine.appendChar('4');
    }

    private void onFiveClick(View view) {
        engine.appendChar('5');
    }

    private void onSixClick(View view) {
        engine.appendChar('6');
    }

    private void onSevenClick(View view) {
        engine.appendChar('7');
    }

    private void onEightClick(View view) {
        engine.appendChar('8');
    }

    private void onNineClick(View view) {
        engine.appendChar('9');
    }

    private void renderExpression() {
        // Builds a full page on every call: jqMath CSS and scripts from the asset folder, white
        // centred text, and a script that puts expressionText in a single-quoted JavaScript
        // string, parses it with M.parseMath and writes it into the page.
        this.htmlContent = "<html><head>" + "<link rel='stylesheet' href='" + this.baseUrl
                + "jqmath-0.4.3.css'>" + "<script src='" + this.baseUrl
                + "jquery-1.4.3.min.js'></script>" + "<script src='" + this.baseUrl
                + "jqmath-etc-0.4.4.min.js'></script>"
                + "</head><body  "
                +
                " style='color:white; display:flex; justify-content:center; align-items:center'"
                + "><center>"
                + "  <table style='border:none'><tr><td style='height:0px; border:none'>"
                + "<div><script>" + "var s =   '" + this.expressionText + "';"
                + "M.parseMath(s);" + "document.write(s);"
                + "</script></div></td></tr></table> </center> </body>";
        webView.loadDataWithBaseURL("file:///android_asset/mathscribe/", this.htmlContent,
                "text/html", "utf-8", null);
    }
}
