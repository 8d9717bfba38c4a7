/*
 * Callback through which CalculatorEngine pushes each new expression string to the display.
 */
package app.calculator;

public interface EquationListener {
    void onExpressionChanged(String newExpression);
}
