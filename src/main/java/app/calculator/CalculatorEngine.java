/*
 * Keeps a calculator expression as a marked-up string, edits it one key at a time and evaluates
 * it. appendChar and backspace first strip the editing markers (the '[]' placeholders of a
 * fraction template and trailing '}' closers), apply the edit, then put the markers back and
 * report each new string through the EquationListener. The state in mode, parenDepth,
 * inFunctionGroup and the closer flags carries from call to call, so edits have to go through
 * these methods in order, and clear resets it. evaluate rewrites the string as plain infix with
 * explicit '*', parentheses and one-character function symbols, tokenizes it and hands it to
 * RpnCalculator.
 */
package app.calculator;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mode 0 adds no template. Mode 1 keeps input in a fraction numerator by re-adding "}/{[]}" after
 * each edit. Mode 2 re-adds a single '}' after each edit.
 */
public class CalculatorEngine {

    /* ------- App Context ------- */
    private Activity activity;

    /* ------- Communication ------- */
    private EquationListener listener;

    /* ------- Characters and Strings ------- */
    private String expression = "";
    /**
     * Key being applied by appendChar; updateParenDepth reads it to count '(' and ')' inside a
     * function group.
     */
    public char currentChar;
    /**
     * Set by backspace to the bracket it removes; removing any other character leaves it
     * unchanged.
     */
    public char lastRemovedChar;

    /* ------- Flags and Counters ------- */
    public boolean inFunctionGroup;
    /**
     * Set in updateParenDepth when the ')' that closes a function group is typed; the same
     * appendChar call still lifts off the group's trailing '}' for that key and then clears the
     * flag.
     */
    private boolean closeGroupJustEnded = false;
    /**
     * True while appendChar has removed a trailing '}' that it must append again after the new
     * character.
     */
    private boolean hasTrailingClose;
    /**
     * Set by backspace in mode 2; the next applyFractionTemplate then closes with '}' and switches
     * to mode 1.
     */
    private boolean deferredMode = false;
    /**
     * Bracket depth inside the current function group. It starts at 1 when the group opens as
     * "(}", and the group ends when it returns to 0.
     */
    private int parenDepth;

    /* ------- Modes ------- */
    private int mode = 0;

    /* ------- Constructor ------- */
    public CalculatorEngine(EquationListener listener, Activity activity){
        // The listener receives every changed expression; the activity is used only for the error
        // toast.
        this.listener = listener;
        this.activity = activity;
    }

    /* ------- Implicit Multiplication ------- */
    private String insertImplicitMultiplication() {
        // Works on a copy, so expression itself never keeps the '*' added here; e.g. "2(3)π" is
        // evaluated as "2*(3)*π".
        String str = expression;
        String[] operands = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "π", "e"};
        // Things a number can be multiplied by: a bracket, a '{' group starting with l, s, c or t,
        // a root, or a constant.
        String[] followers = {"(", "{l", "{s", "{c", "{t", "√", "π", "e"};

        // Implicit multiplication is inserted at every match of each digit/token pair.
        for (int i = 0; i < operands.length; i++) {
            for (int j = 0; j < followers.length; j++) {
                int index = str.indexOf(operands[i] + followers[j]);
                while (index != -1) {
                    // Moves index past the operand, so head ends with it and any '*' goes between
                    // operand and follower.
                    index++;
                    String head = str.substring(0, index);
                    String tail = str.substring(index);
                    // No '*' when the operand ends a log base after '_' or an exponent after '^':
                    // "log_2(" and "√^2(" stay as they are, while "3(" becomes "3*(".
                    if (head.matches(".*_\\d+$") || head.matches(".*_\\d+\\.\\d+$") || head.matches(".*_e$") || head.matches(".*_π$") || head.matches(".*\\^\\d+$")) {
                        str = head + tail;
                    } else {
                        str = head + "*" + tail;
                    }
                    // Searching again from index skips the match just handled, whether or not a
                    // '*' was inserted, so the loop always moves forward.
                    index = str.indexOf(operands[i] + followers[j], index);
                }
            }

            // A closing bracket followed by a digit or constant also gets a '*', e.g. ")5" becomes
            // ")*5".
            str = str.replace(")" + operands[i], ")*" + operands[i]);
        }
        // Every ")(" gets a '*'.
        return str.replace(")(", ")*(");
    }

    /* ------- Helpers ------- */

    private boolean endsWithLogBase() {
        // True when the expression ends in a closed log base such as "log_10}", "log_e}" or
        // "log_π}"; appendChar then types before that '}' as it does inside a group.
        return expression.matches(".*log_\\d*\\}$") || expression.matches(".*log_e\\}$") || expression.matches(".*log_π\\}$");
    }

    /**
     * True only when the expression ends in + - * or / and c is an operator or '='; appendChar
     * then drops that operator, so "5+" followed by '*' gives "5*". On an empty expression every
     * lastIndexOf gives -1, which equals length - 1, so only c decides.
     */
    private boolean isReplacingOperator(char c) {
        int lastMinus = expression.lastIndexOf("-");
        int lastPlus = expression.lastIndexOf("+");
        int lastMultiply = expression.lastIndexOf("*");
        int lastDivide = expression.lastIndexOf("/");
        if (Math.max(Math.max(lastMinus, lastPlus), Math.max(lastMultiply, lastDivide)) != expression.length() - 1) {
            return false;
        }

        if (c != '-' && c != '+' && c != '*' && c != '/' && c != '=') {
            return false;
        }

        return true;
    }

    /* ------- Fraction Mode Logic ------- */

    private void detectFractionTemplate() {
        // An untouched "{[]}/{[]}" at the end switches to mode 1 even if that mode was not set.
        if (expression.matches(".*\\{\\[\\]\\}\\/\\{\\[\\]\\}$")) {
            mode = 1;
        }
    }

    /**
     * Puts back the markers that stripPlaceholders removed. In mode 1, "{" plus a typed "5"
     * becomes "{5}/{[]}", so the next key lands in the numerator again.
     */
    private void applyFractionTemplate() {
        if (mode == 1) {
            expression = expression + "}/{[]}";
        } else if (mode == 2) {
            expression = expression + "}";

            if (deferredMode) {
                mode = 1;
                deferredMode = false;
            }
        }
    }

    /* ------- Paren Depth ------- */

    private void updateParenDepth() {
        // A group opened as "(}" starts at depth 1 and sets inFunctionGroup, so the following keys
        // are typed before its '}'.
        if (!inFunctionGroup && expression.matches(".*\\(\\}$")) {
            parenDepth++;
            inFunctionGroup = true;
        }

        if (inFunctionGroup) {
            // Counted only inside a group. Nested '(' and ')' move the depth, and the ')' that
            // brings it to 0 ends the group.
            if (currentChar == '(') {
                parenDepth++;
            }

            if (currentChar == ')') {
                if (--parenDepth == 0) {
                    inFunctionGroup = false;
                    closeGroupJustEnded = true;
                }
            }
        }
    }

    /* ------- String Modification ------- */

    private void stripPlaceholders() {
        // First every '[' and ']' is removed. Then mode 1 cuts the four characters "}/{}" and mode
        // 2 cuts the final '}'. For example, "{[]}/{[]}" becomes "{}/{}" and then "{". The lengths
        // require the string to end in what applyFractionTemplate wrote.
        String str = expression.replace("[", "").replace("]", "");
        if (mode == 1) {
            expression = str.substring(0, str.length() - 4);
        } else if (mode == 2) {
            expression = str.substring(0, str.length() - 1);
        }
    }

    /* ------- Public API ------- */

    public void appendChar(char c) {
        // Stored first because updateParenDepth reads it.
        currentChar = c;

        // Order matters: the template is detected and stripped before updateParenDepth looks for a
        // trailing "(}", and before a trailing '}' is lifted off below.
        detectFractionTemplate();

        if (mode != 0) {
            stripPlaceholders();
        }

        updateParenDepth();

        // Reset on each call; only the block below sets it.
        hasTrailingClose = false;

        if (expression.length() > 0) {
            // Inside a function group, right after one closes, or after a closed log base, the
            // last character (the '}') is removed so c goes inside, and it is appended again after
            // c.
            if (endsWithLogBase() || inFunctionGroup || closeGroupJustEnded) {
                expression = expression.substring(0, expression.length() - 1);
                hasTrailingClose = true;

                if (closeGroupJustEnded) {
                    closeGroupJustEnded = false;
                }
            }
        }

        // An empty expression takes no leading '+', '*', '/' or '%', but it does take '-' and
        // every other key; for a skipped key the template step below still runs.
        if (!expression.equals("") || !(c == '+' || c == '*' || c == '/' || c == '%')) {
            if (isReplacingOperator(c)) {
                // The placeholders are already stripped, so the old operator, if any, is cut here and
                // not through backspace, which would strip them again.
                expression = expression.replaceFirst(".$", "");
            }

            // The listener hears of the change at once and again after each marker is restored, so
            // it can get up to three strings for one key.
            expression = expression + c;
            listener.onExpressionChanged(expression);
        }

        if (hasTrailingClose) {
            expression = expression + "}";
            listener.onExpressionChanged(expression);
        }

        if (mode != 0) {
            applyFractionTemplate();
            listener.onExpressionChanged(expression);
        }
    }

    /* ------- Tokenizer: splits numbers from operators, joins unary minus ------- */
    public static String[] tokenize(String str) {
        // Splits before and after every character that is neither a digit nor '.', so "12.5*(3)"
        // gives "12.5", "*", "(", "3", ")"; the empty strings the split can leave are removed
        // next.
        String[] split = str.split("((?<=[[^0-9]&&[^.]])|(?=[[^0-9]&&[^.]]))");
        List<String> tokens = new ArrayList<>(Arrays.asList(split));
        tokens.removeAll(Arrays.asList("", null));
        int size = tokens.size();
        // Marks tokens that were merged into a neighbour; they are removed after the loop so
        // indices stay stable while it runs.
        boolean[] joined = new boolean[size];
        int i = 0;

        while (i < tokens.size()) {
            // A leading '-' is merged into the next token, giving e.g. "-3".
            if (tokens.get(i).equals("-") && i == 0) {
                tokens.set(i + 1, tokens.get(i) + tokens.get(i + 1));
                joined[i] = true;
            }

            // A '-' right after '(', '*' or '/' is a sign and joins the token after it: "-3*-2"
            // becomes "-3", "*", "-2". After '+' or '-' it stays an operator.
            if (i > 1) {
                if (tokens.get(i - 2).equals("(") || tokens.get(i - 2).equals("*") || tokens.get(i - 2).equals("/")) {
                    if (tokens.get(i - 1).equals("-")) {
                        tokens.set(i, tokens.get(i - 1) + tokens.get(i));
                        joined[i - 1] = true;
                    }
                }
            }
            i++;
        }

        // Removing from the end keeps the lower marked indices valid.
        for (int j = size - 1; j > -1; j--) {
            if (joined[j]) {
                tokens.remove(j);
            }
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    public String evaluate() {
        // Postfix tokens are joined with single spaces, and the trailing space is cut before
        // evaluation.
        String postfix = "";
        String result;

        try {
            // A bad expression, such as a lone '-' that tokenize cannot join, ends in the toast below.
            String[] tokens = RpnCalculator.toPostfix(tokenize(translateSymbols(insertImplicitMultiplication())));

            for (int i = 0; i < tokens.length; i++) {
                postfix = postfix + tokens[i] + " ";
            }

            // Rounded to 9 decimal places, half up.
            BigDecimal value = new BigDecimal(RpnCalculator.evaluate(postfix.substring(0, postfix.length() - 1))).setScale(9, RoundingMode.HALF_UP);
            // A whole value is printed without decimals, e.g. 4.000000000 becomes "4".
            if (value.doubleValue() % 1.0d == 0.0d) {
                result = value.toBigInteger().toString();
            } else {
                result = value.toString();
            }

        } catch (Exception e) {
            // An empty token list fails here too, because postfix.substring(0, -1) throws; the
            // result is then "".
            Log.e("Calculation:", "Error");
            Toast.makeText(activity, "There seems to be problem with your equation", Toast.LENGTH_LONG).show();
            result = "";
        }

        // Evaluation leaves the expression unchanged; the listener simply gets it again.
        listener.onExpressionChanged(expression);

        // Only decimal results lose trailing zeros, so "2.500000000" becomes "2.5", while a whole
        // result such as "100" keeps its zeros.
        if (result.contains(".")) {
            result = result.replaceAll("0*$", "").replaceAll("\\.$", "");
        }

        Log.d("calculator", "calculateEquation: " + expression + "  " + result);

        return result;

    }

    /**
     * Forward steps cycle 0, 1, 2, 0; backward steps only decrement.
     */
    public void cycleMode(boolean forward) {
        if (forward) {
            mode++;
            if (mode == 3) {
                mode = 0;
            }
        } else {
            mode--;
        }
    }

    /**
     * Replaces the expression with its negated result: "2+3" evaluates to "5", then "5*(-1)"
     * evaluates to "-5".
     */
    public void negate() {
        if (!expression.equals("")) {
            expression = evaluate();
            expression = expression + "*(-1)";
            expression = evaluate();
            listener.onExpressionChanged(expression);
        }
    }

    /**
     * Resets the shared flags so the next appendChar starts outside any group or template.
     */
    public void clear() {
        expression = "";
        hasTrailingClose = false;
        closeGroupJustEnded = false;
        parenDepth = 0;
        inFunctionGroup = false;
        mode = 0;
        listener.onExpressionChanged("");
    }

    /**
     * Turns display markup into what the tokenizer and RpnCalculator take. Braces become
     * parentheses, "√^" becomes "√", π and e become their numeric values, and each function name
     * becomes one symbol. "ctg" is replaced before "tg", so it is not read as "c" followed by tg.
     */
    public String translateSymbols(String str) {
        return str.replace('{', '(').replace('}', ')').replace("√^", "√").replace("π", String.valueOf(Math.PI)).replace("e", String.valueOf(Math.E)).replace("sin", "$").replace("cos", "#").replace("ctg", "~").replace("tg", "@").replace("log_", "?");
    }

    public int getMode() {
        return mode;
    }

    //Interaction with Expression
    public void backspace() {
        // Placeholders are removed first so the checks below see the bare text, and they are put
        // back at the end.
        if (mode != 0) {
            stripPlaceholders();
        }

        int length = expression.length();

        if (length > 0) {

            // Removing a bracket moves parenDepth the opposite way from typing it.
            if (expression.charAt(length - 1) == ')') {
                lastRemovedChar = ')';
                parenDepth++;
            } else if (expression.charAt(length - 1) == '(') {
                parenDepth--;
                lastRemovedChar = '(';
            }


            // For a function or log group whose argument or base ends just before its '}', the
            // character before '}' is dropped and the '}' kept, e.g. "log_23}" becomes "log_2}".
            if (expression.matches(".*[sin\\cos\\tg\\ctg]\\(\\d+\\}$") || expression.matches(".*[sin\\cos\\tg\\ctg]\\(\\d+\\)\\}$") || expression.matches(".*log\\_\\d+\\}$") || expression.matches(".*log\\_\\d+\\(\\}$") || expression.matches(".*log\\_\\d+\\(\\d+\\}$") || expression.matches(".*log\\_\\d+\\(\\d+\\)\\}$")) {
                expression = expression.substring(0, length - 2) + "}";

            } else if (expression.matches(".*[sin\\cos\\tg\\ctg]\\(\\}$") || expression.matches(".*log\\_\\}$")) {
                // An empty group is removed whole, back to its '{', e.g. "1+{log_}" becomes "1+".
                expression = expression.substring(0, expression.lastIndexOf("{"));

            } else if (mode == 2 && expression.matches(".*\\{$")) {
                deferredMode = true;
            } else if (mode == 1 && expression.matches(".*\\{$")) {
                // Empty numerator: stripping "{[]}/{[]}" left only "{", which is removed too, and
                // mode returns to 0.
                expression = expression.substring(0, length - 1);
                mode = 0;
            } else if (expression.matches(".*\\{\\[\\]\\}\\/\\{\\[\\]\\}$")) {
                // Nine characters is the length of the whole template "{[]}/{[]}", which is
                // removed in one step.
                expression = expression.substring(0, length - 9);
                mode = 0;
            } else {
                // In every other case one character is removed.
                expression = expression.substring(0, length - 1);
            }
        }

        if (mode != 0) {
            applyFractionTemplate();
        }
        listener.onExpressionChanged(expression);
    }


}
