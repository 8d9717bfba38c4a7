package app.calculator;

/**
 * Implemented by a host activity that wants to know when a calculator page's equals key is pressed.
 */
public interface ResultCallback {
    /**
     * No arguments, so the host learns only that equals was pressed, not the result.
     */
    void onEqualsPressed();
}
