package app.calculator;

public class Logarithm {
    public static double logBase(double d, double d2) {
        // Change of base: log of d in base d2, e.g. logBase(8, 2) = 3.
        return Math.log(d) / Math.log(d2);
    }
}
