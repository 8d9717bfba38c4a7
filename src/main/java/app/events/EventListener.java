/*
 * Single-method callback that receives an event name with its Bundle of parameters.
 */
package app.events;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String eventName, Bundle bundle);
}
