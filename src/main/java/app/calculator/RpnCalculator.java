package app.calculator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * All members are static. The OPERATORS table is shared by the infix-to-postfix conversion and the
 * precedence and associativity checks.
 */
public class RpnCalculator {

    //Contains the operators handled by the calculator, along with their precedence and associativity.
    //Left-associative operators are 0. Right-associative operators are 1.
    private static final Map<String, int[]> OPERATORS = new HashMap<String, int[]>();
    static {
        // Each entry is {precedence, associativity}. Only the differences between precedences
        // matter: + and - share the lowest tier, * / % the middle one, and everything from ^ down
        // the top one.
        OPERATORS.put("+", new int[]{0, 0});
        OPERATORS.put("-", new int[]{0, 0});
        OPERATORS.put("*", new int[]{5, 0});
        OPERATORS.put("/", new int[]{5, 0});
        OPERATORS.put("%", new int[]{5, 0});
        // Top-tier operators are right-associative, so the infix "2 ^ 3 ^ 2" becomes "2 3 2 ^ ^"
        // and is evaluated as 2 ^ 9.
        OPERATORS.put("^", new int[]{10, 1});
        OPERATORS.put("√", new int[]{10, 1});
        OPERATORS.put("$", new int[]{10, 1});
        OPERATORS.put("#", new int[]{10, 1});
        OPERATORS.put("@", new int[]{10, 1});
        OPERATORS.put("~", new int[]{10, 1});
        OPERATORS.put("!", new int[]{10, 1});
        OPERATORS.put("?", new int[]{10, 1});
    }

    /** Strips an input string of any unsupported characters. Digits, decimal points, whitespace
     *  and the supported operator symbols are kept.
     * @param input A mathematical string.
     * @return A string stripped of any unsupported characters.
     */
    private static String stripUnsupported(String input) {
        // Parentheses, letters and commas are not in this set, so evaluate never sees "(" or ")".
        // The √ symbol is listed so that it survives stripping.
        String accepted = "\\%\\.\\^\\*\\√\\?\\$\\@\\#\\~\\!\\+\\-\\d/\\s";
        return input.replaceAll("[^" + accepted + "]", "");
    }

    /** Compares the precedence of two strings representing operators.
     *
     * @param token1 One string representing an operator.
     * @param token2 Another string representing an operator.
     * @return A negative value if token1 is of lower precedence than token2, 0 if the precedences are the same,
     *          or a positive value if token1 is of higher precedence than token2.
     * @throws IllegalArgumentException If either string is not a supported operator.
     */
    private static final int comparePrecedence(String token1, String token2) {
        if(!isOperator(token2) || !isOperator(token1)) {
            throw new IllegalArgumentException("Invalied tokens: " + token1 + " " + token2);
        }
        // For example, "+" against "*" gives 0 - 5 = -5, and "*" against "%" gives 0.
        return OPERATORS.get(token1)[0] - OPERATORS.get(token2)[0];
    }

    //Returns the double value represented by the given postfix expression.
    /** Evaluates a postfix expression whose tokens are separated by whitespace.
     *  Prints out the progress as it is being done to the console.
     *
     * @param inputIn A mathematical string in postfix format.
     * @return The final answer represented by the input string, or 0.0 if a token is not supported.
     */
    public static double evaluate(String inputIn) {
        // Unsupported characters vanish silently, so "3a 4 +" is evaluated as "3 4 +" and gives 7.
        String input = stripUnsupported(inputIn);
        LinkedList<Double> stack = new LinkedList<>();
        // Tokens must be separated by single whitespace characters. Two in a row yield an empty
        // token, which is neither a number nor an operator and ends evaluation with 0.0. Empty
        // input ends the same way.
        String[] tokens = input.split("\\s");
        System.out.println("Input\tOperation\tStack after");
        for (String t: tokens) {
            //Prints the input to the console
            System.out.print(t + "\t");

            Double val = null;
            try {
                // Anything Double.parseDouble accepts is pushed as a number. A failed parse leaves
                // val null, and the token is then matched against the operators.
                val = Double.parseDouble(t);
            } catch(NumberFormatException e) {
            }
            if (val != null) {
                System.out.print("Push\t\t");
                stack.push(val);
            } else if (t.equals("*")) {
                System.out.print("Operate\t\t");
                // The first pop is the right operand, so "6 3 /" gives 2 and "5 3 -" gives 2. A
                // binary operator with fewer than two values on the stack throws
                // NoSuchElementException.
                Double v1 = stack.pop();
                stack.push(stack.pop() * v1);
            } else if (t.equals("/")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                stack.push(stack.pop() / v1);
            } else if (t.equals("-")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                stack.push(stack.pop() - v1);
            } else if (t.equals("+")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                stack.push(stack.pop() + v1);
            } else if (t.equals("^")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                // "2 3 ^" gives Math.pow(2, 3) = 8.
                stack.push(Math.pow(stack.pop(), v1));
            } else if (t.equals("√")) {
                System.out.print("Operate\t\t");
                //The top of the stack is the radicand, the value below it is the degree.
                stack.push(Math.pow(stack.pop(), 1 / stack.pop()));
            } else if (t.equals("$")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                // The trigonometric operators are unary and take degrees: 90 becomes π/2, so "$"
                // pushes 1.0.
                double angle = (v1*(Math.PI/180));
                stack.push(Math.sin(angle));
            } else if (t.equals("!")) {
                System.out.print("Operate\t\t");
                double v = 0;
                Double v1 = stack.pop();
                // Only whole values are multiplied down to 1, so 4 gives 4*3*2*1 = 24 and 0 gives 1.
                // A fractional value pushes 0.
                if (v1 % 1 == 0) {
                    v = 1;
                    for (int i = v1.intValue(); i > 0; i--) {
                        v *= i;
                    }
                }
                stack.push(v);
            } else if (t.equals("#")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                double angle = (v1*(Math.PI/180));
                stack.push(Math.cos(angle));
            } else if (t.equals("?")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                // The top value is the first argument to logBase, and the value beneath it is the
                // second.
                stack.push(Logarithm.logBase(v1, stack.pop()));
            } else if (t.equals("~")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                double angle = (v1*(Math.PI/180));
                double tangent = (Math.tan(angle));
                // This pushes the reciprocal of the tangent, so 45 degrees gives about 1.
                stack.push(1 / tangent);
            } else if (t.equals("@")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                double angle = (v1*(Math.PI/180));
                stack.push(Math.tan(angle));
            } else if (t.equals("%")) {
                System.out.print("Operate\t\t");
                Double v1 = stack.pop();
                // "%" is unary and divides by 100, so 50 becomes 0.5.
                stack.push(v1/100);
            } else {
                System.out.println("Error");
                // Any unrecognised token stops evaluation at once and discards the stack. A
                // genuine result of 0.0 cannot be told apart from this.
                return 0.0;
            }
            System.out.println(stack);
        }
        // Only the top value is returned, and anything left beneath it is ignored. An empty stack
        // throws here.
        return stack.pop();
    }

    /** Transforms the tokens of an infix mathematical expression into postfix order, using a stack
     *  to hold operators and parentheses.
     *
     * @param inputTokens The tokens of an infix expression.
     * @return An array of strings representing each token of the input transformed into postfix
     *          notation.
     */
    public static String[] toPostfix(String[] inputTokens) {
        //Output list - eventually gets converted to String[] to return
        List<String> out = new ArrayList<>();
        //Stack holding operators and left parentheses that are not yet written to the output.
        Stack<String> stack = new Stack<String>();
        //Run for each token in the input string
        for(String token: inputTokens) {
            // Tokens must arrive already split. Every "-" listed in OPERATORS is treated as a
            // binary operator.
            if(isOperator(token)) {
                //Handles all operators encountered in the string.
                while(!stack.empty() && isOperator(stack.peek())) {
                    //Expandable to handle both left and right-associative operators
                    if( (hasAssociativity(token, 0) && comparePrecedence(token, stack.peek()) <= 0) ||
                            (hasAssociativity(token, 1) && comparePrecedence(token, stack.peek()) < 0) ) {
                        out.add(stack.pop());
                        // This re-tests the new top of the stack, so a run of qualifying operators
                        // is all popped before the token is pushed.
                        continue;
                    }
                    break;
                }
                stack.push(token);
            } else if(token.equals("(")) {
                //Handles any left parentheses encountered.
                stack.push(token);
            } else if(token.equals(")")) {
                //Handles any right parentheses encountered.
                while(!stack.empty() && !stack.peek().equals("(")) {
                    // A ")" with no matching "(" drains the whole stack into the output.
                    out.add(stack.pop());
                }
                if(!stack.empty()) { // should always be equal to "("
                    // The "(" is dropped and never written to the output.
                    stack.pop();
                }
            } else {
                //All other tokens, such as numbers, go straight to the output.
                out.add(token);
            }
        }
        //Pushes all remaining operators in the stack to the output list.
        while(!stack.empty()) {
            out.add(stack.pop());
        }
        //Returns the output list converted into a String[] with converted tokens.
        return out.toArray(new String[out.size()]);
    }

    /** Returns whether or not the given operator (String) has the given associativity.
     *
     * @param token The operator to be checked.
     * @param associativity The associativity to be checked.
     * @return True if the given operator has the given associativity, false otherwise.
     */
    private static boolean hasAssociativity(String token, int associativity) {
        // Callers test isOperator first, so this throw is reached only for tokens outside
        // OPERATORS.
        if(!isOperator(token)) {
            throw new IllegalArgumentException("Invalid token: " + token);
        }
        return OPERATORS.get(token)[1] == associativity;
    }

    /** Returns whether or not a given string is one of the operators supported by RpnCalculator.
     *
     * @param token The string to be checked as being an operator.
     * @return True if token is a supported operator, false otherwise.
     */
    private static boolean isOperator(String token) {
        return OPERATORS.containsKey(token);
    }

}
