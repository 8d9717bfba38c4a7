/*
 * Shows the calculator keypad and draws the current expression as math in a WebView. Each button
 * sends its key to CalculatorEngine. The engine reports every new expression through
 * onExpressionChanged, which converts operator symbols, enables or disables buttons to match the
 * text, resizes the font and reloads a page that jqMath draws. The equals key first notifies the
 * host activity if it implements ResultCallback, then shows the evaluated result in a TextView.
 * onCreateView sets things up in order: the font size, then the WebView, the engine, the views and
 * their listeners.
 */
package app.calculator;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class CalculatorFragment2 extends Fragment implements EquationListener {
    private WebView webView;
    private ImageView btnZero;
    private ImageView btnOne;
    private ImageView btnTwo;
    private ImageView btnThree;
    private ImageView btnFour;
    private ImageView btnFive;
    private ImageView btnSix;
    private ImageView btnSeven;
    private ImageView btnEight;
    private ImageView btnNine;
    private ImageView btnClear;
    private ImageView btnBackspace;
    private ImageView btnSqrt;
    private ImageView btnPercent;
    private ImageView btnOpenBracket;
    private ImageView btnCloseBracket;
    private ImageView btnNegate;
    private ImageView btnDot;
    private ImageView btnEquals;
    private ImageView btnPlus;
    private ImageView btnMinus;
    private ImageView btnMultiply;
    private ImageView btnDivide;

    private String htmlContent = "";
    /**
     * Expression in jqMath form, wrapped in "$$" when not empty; loadHtml embeds it in the page.
     */
    private String mathExpression = "";

    /**
     * Asset folder holding the jqMath style sheet and scripts.
     */
    private String baseUrl;
    private TextView display;
    private CalculatorEngine engine;

    private boolean resultShown = false;
    private int inputCount = 0;


    /*------------   HTML   ------------------*/
    private int screenWidth;
    private int densityDpi;
    private int fontSize;
    /**
     * Multiplier used in both font-size formulas.
     */
    private int fontScale = 49;

    private View rootView;

    //---------- LifeCycle   ---------------
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        // Inflated into a fresh FrameLayout instead of the container, so the view gets that
        // FrameLayout's layout params while being returned unattached.
        rootView = layoutInflater.inflate(R.layout.fragment_calculator2, new FrameLayout(requireActivity()));

        /*getting the screen resolution*/
        screenWidth = requireActivity().getResources().getDisplayMetrics().widthPixels;
        densityDpi = requireActivity().getResources().getDisplayMetrics().densityDpi;
        // screenWidth / densityDpi is integer division and gives whole inches. For example, 1080
        // px at 420 dpi gives 2, and 2 * 49 * (1 - e^-1) ≈ 61.9 is stored as 61.
        fontSize = (int) ((screenWidth / densityDpi * fontScale) * (1.0 - Math.exp(-1.0)));

        display = rootView.findViewById(R.id.calculatorDisplay);

        // Has to follow the font-size step, because setupWebView applies fontSize and loads the
        // first, empty page.
        setupWebView();

        // The fragment is the engine's listener, so every edit comes back through
        // onExpressionChanged.
        engine = new CalculatorEngine(this, requireActivity());

        // Views are bound before listeners are attached to them.
        bindViews();
        setClickListeners();
        // Starting state for an empty expression, where neither ')' nor '.' can come first.
        disableInitialButtons();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }



    //---------- Callbacks from Engine -------
    @Override
    public void onExpressionChanged(String newExpression) {
        // Empty text skips the font update, so the size from the last non-empty expression stays.
        if (newExpression.equals("")) {
            mathExpression = "";
            replaceOperatorSymbols(newExpression);
            updateButtonStates(newExpression);
            loadHtml();

        } else {
            // Wrapped in "$$" so jqMath parses it as a formula. Symbol replacement has to run
            // after this assignment because it edits mathExpression, not its argument.
            mathExpression = "$$" + newExpression + "$$";
            replaceOperatorSymbols(newExpression);
            updateButtonStates(newExpression);
            updateFontSize(newExpression);
            loadHtml();
        }
    }



    //---------- Setup  --------------------

    private void setupWebView() {
        webView = rootView.findViewById(R.id.webview);
        // JavaScript is needed for the jqMath scripts that the page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The fragment's background shows behind the formula.
        webView.setBackgroundColor(Color.TRANSPARENT);
        applyFontSize();

        // Set before loadHtml, which builds the asset paths from it.
        baseUrl = "file:///android_asset/mathscribe/";
        loadHtml();
    }

    private void bindViews() {
        btnZero = rootView.findViewById(R.id.button0);
        btnOne = rootView.findViewById(R.id.button1);
        btnTwo = rootView.findViewById(R.id.button2);
        btnThree = rootView.findViewById(R.id.button3);
        btnFour = rootView.findViewById(R.id.button4);
        btnFive = rootView.findViewById(R.id.button5);
        btnSix = rootView.findViewById(R.id.button6);
        btnSeven = rootView.findViewById(R.id.button7);
        btnEight = rootView.findViewById(R.id.button8);
        btnNine = rootView.findViewById(R.id.button9);
        btnEquals = rootView.findViewById(R.id.equalsButton);
        btnMinus = rootView.findViewById(R.id.minusButton);
        btnPlus = rootView.findViewById(R.id.plusButton);
        btnMultiply = rootView.findViewById(R.id.multiplyButton);
        btnDivide = rootView.findViewById(R.id.divideButton);
        btnClear = rootView.findViewById(R.id.ClearButton);
        btnBackspace = rootView.findViewById(R.id.backspace);
        btnDot = rootView.findViewById(R.id.dotButton);
        btnSqrt = rootView.findViewById(R.id.sqrtButton);
        btnPercent = rootView.findViewById(R.id.permileButton);
        btnOpenBracket = rootView.findViewById(R.id.openBracketsButton);
        btnCloseBracket = rootView.findViewById(R.id.closeBracetsButton);
        btnNegate = rootView.findViewById(R.id.negateButton);
    }

    private void setClickListeners() {
        btnZero.setOnClickListener(this::onZeroClick);
        btnOne.setOnClickListener(this::onOneClick);
        btnTwo.setOnClickListener(this::onTwoClick);
        btnThree.setOnClickListener(this::onThreeClick);
        btnFour.setOnClickListener(this::onFourClick);
        btnFive.setOnClickListener(this::onFiveClick);
        btnSix.setOnClickListener(this::onSixClick);
        btnSeven.setOnClickListener(this::onSevenClick);
        btnEight.setOnClickListener(this::onEightClick);
        btnNine.setOnClickListener(this::onNineClick);

        btnPlus.setOnClickListener(this::onPlusClick);
        btnMinus.setOnClickListener(this::onMinusClick);
        btnMultiply.setOnClickListener(this::onMultiplyClick);
        btnDivide.setOnClickListener(this::onDivideClick);

        btnOpenBracket.setOnClickListener(this::onOpenParenClick);
        btnCloseBracket.setOnClickListener(this::onCloseParenClick);
        btnPercent.setOnClickListener(this::onPercentClick);
        btnSqrt.setOnClickListener(this::onSqrtClick);
        btnDot.setOnClickListener(this::onDotClick);
        btnBackspace.setOnClickListener(this::onBackspaceClick);
        btnClear.setOnClickListener(this::onClearClick);
        btnEquals.setOnClickListener(this::onEqualsClick);
        btnNegate.setOnClickListener(this::onNegateClick);
    }

    /**
     * Each digit and operator button appends exactly its own character.
     */
    private void onZeroClick(View view) {
        engine.appendChar('0');
    }

    private void onOneClick(View view) {
        engine.appendChar('1');
    }

    private void onTwoClick(View view) {
        engine.appendChar('2');
    }

    private void onThreeClick(View view) {
        engine.appendChar('3');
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

    /**
     * Square root is typed as four keys, giving "√^2(". translateSymbols later reduces "√^" to
     * "√", and insertImplicitMultiplication adds no '*' after "^2", while a number before the root
     * gets one, as in "3*√^2(".
     */
    private void onSqrtClick(View view) {
        engine.appendChar('√');
        engine.appendChar('^');
        engine.appendChar('2');
        engine.appendChar('(');
    }

    private void onDotClick(View view) {
        engine.appendChar('.');
    }

    private void onBackspaceClick(View view) {
        engine.backspace();
    }

    private void onClearClick(View view) {
        // engine.clear reports "" back, which blanks the WebView; the result TextView is cleared
        // here.
        engine.clear();
        display.setText("");
        inputCount = 0;
        resultShown = false;
    }

    /**
     * The host activity hears of the key first, then the result of evaluate is shown. An invalid
     * expression shows an empty string.
     */
    private void onEqualsClick(View view) {

        FragmentActivity activity = requireActivity();
        if (activity instanceof ResultCallback) {
            ((ResultCallback) activity).onEqualsPressed();
        }

        display.setText(getResultText());
    }

    private void onNegateClick(View view) {
        // The negated result replaces the expression and comes back through onExpressionChanged.
        engine.negate();
    }

    //---------- HTML Write and Load ----------------

    private void loadHtml() {

        // The page loads the jqMath CSS and scripts from the asset folder, then draws
        // mathExpression with M.parseMath in white text inside a centred table.
        htmlContent = "<html><head><link rel='stylesheet' href='" + baseUrl + "jqmath-0.4.3.css'><script src='" + baseUrl + "jquery-1.4.3.min.js'></script><script src='" + baseUrl + "jqmath-etc-0.4.4.min.js'></script></head>" +
                "<body style='color:white; display:flex; justify-content:center; align-items:center'><center>  <table style='border:none'><tr><td style='height:0px !important; border:none'><div><script>var s =   '" + mathExpression + "';M.parseMath(s);document.write(s);</script></div>" +
                "</td></tr></table> </center> </body>";

        webView.loadDataWithBaseURL("file:///android_asset/mathscribe/", htmlContent, "text/html", "utf-8", null);

    }

    /**
     * Calls evaluate, which also reports the unchanged expression to onExpressionChanged again.
     */
    private String getResultText() {
        return engine.evaluate();
    }

    private void setNumberButtonsEnabled(boolean enabled) {
        btnZero.setEnabled(enabled);
        btnOne.setEnabled(enabled);
        btnTwo.setEnabled(enabled);
        btnThree.setEnabled(enabled);
        btnFour.setEnabled(enabled);
        btnFive.setEnabled(enabled);
        btnSix.setEnabled(enabled);
        btnSeven.setEnabled(enabled);
        btnEight.setEnabled(enabled);
        btnNine.setEnabled(enabled);
    }

    private void applyFontSize() {
        webView.getSettings().setDefaultFontSize(this.fontSize);
    }

    private void disableInitialButtons() {
        btnCloseBracket.setEnabled(false);
        btnDot.setEnabled(false);
    }

    private void updateFontSize(String str) {
        // n is 1 plus one for each started block of 8 characters: 1 to 8 characters give 2, and 9
        // to 16 give 3.
        int n = 1;
        for (int i = 0; i < str.length(); i++) {
            if (i % 8 == 0) {
                n++;
            }
        }

        // Longer expressions shrink the font: with 2 inches and n = 2, 2 * 49 * (1 - e^-0.5) ≈
        // 38; with n = 3 it is about 28.
        double size = (screenWidth / densityDpi * fontScale * (1.0 - Math.exp(-1.0 / n)));
        // Capped at 70 and floored at 1 before being truncated to int.
        if (size > 70.0d) {
            size = 70.0d;
        }

        this.fontSize = (int) (size < 1.0d ? 1.0d : size);
        applyFontSize();
    }

    /**
     * Reads str only to check its last character; the edits go to mathExpression. Every '/'
     * becomes '÷' only while the expression ends with '/', and every '*' always becomes '×'.
     */
    private void replaceOperatorSymbols(String str) {
        if (str.matches(".*/$")) {
            mathExpression = mathExpression.replace("/", "÷");
        }

        mathExpression = mathExpression.replace("*", "×");
    }

    public void updateButtonStates(String str) {
        // A trailing ')' disables the root view; any other ending enables it.
        if (str.endsWith(")")) {
            rootView.setEnabled(false);
            btnDot.setEnabled(false);
        } else {
            btnDot.setEnabled(true);
            rootView.setEnabled(true);
        }

        // Only round brackets are counted; the braces of function groups are not.
        int closeCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == ')') {
                closeCount++;
            }
        }

        int openCount = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == '(') {
                openCount++;
            }
        }
        // ')' is offered only while some '(' is still unclosed and the last key was not '('; the
        // background drawable changes with that state.
        if (openCount <= closeCount || str.matches(".*\\($")) {
            btnCloseBracket.setEnabled(false);
            btnCloseBracket.setBackgroundResource(R.drawable.btnshape);
        } else {
            btnCloseBracket.setEnabled(true);
            btnCloseBracket.setBackgroundResource(R.drawable.btn2shape);
        }

        // '=' needs balanced brackets and an expression ending in a digit, ')' or '%'; "(2+3" and
        // "2+" both leave it off.
        if (openCount != closeCount || !(str.matches(".*\\d$") || str.matches(".*\\)$") || str.matches(".*\\%$"))) {
            btnEquals.setEnabled(false);
        } else {
            btnEquals.setEnabled(true);
        }

        // This only ever enables '('; nothing in this method turns it off.
        if (str.matches(".*\\d$")) {
            btnOpenBracket.setEnabled(true);
        }

        // '.' is allowed only right after a digit and not when the trailing number already has
        // one: "31" allows it, "3.1" does not.
        if (!str.matches("(.*\\d$)") || str.matches("(.*\\d+\\.\\d+$)")) {
            btnDot.setEnabled(false);
        } else {
            btnDot.setEnabled(true);
        }

        // After '(' or '.' these operators are off. Minus is not among them, so it stays usable,
        // and after '(' tokenize joins it to the number as a sign.
        if (str.matches(".*\\($") || str.matches(".*\\.$")) {
            setOperatorsEnabled(false);
        } else {
            setOperatorsEnabled(true);
        }

        // No digit may follow '%'.
        if (str.matches(".*\\%$")) {
            setNumberButtonsEnabled(false);
        } else {
            setNumberButtonsEnabled(true);
        }
    }

    /**
     * Covers percent, multiply, divide and plus, but not minus.
     */
    public void setOperatorsEnabled(boolean enabled) {
        btnPercent.setEnabled(enabled);
        btnMultiply.setEnabled(enabled);
        btnDivide.setEnabled(enabled);
        btnPlus.setEnabled(enabled);
    }
}
