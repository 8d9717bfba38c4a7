package app.calculator;

public class Logarithm {
    public static double logBase(double value, double base) {
        // Change of base: the log of value to the given base, e.g. logBase(8, 2) = 3.
        return Math.log(value) / Math.log(base);
    }
}
