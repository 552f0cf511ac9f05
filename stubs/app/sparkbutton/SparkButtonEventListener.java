/*
 * Stands in for the SparkButton library's event listener (not served by any reachable registry):
 * told of each toggle and of the start and end of the animation a check plays.
 */
package sparkbutton;

import android.widget.ImageView;

public interface SparkButtonEventListener {

    void onEvent(ImageView button, boolean buttonState);

    void onAnimationStart(ImageView button, boolean buttonState);

    void onAnimationEnd(ImageView button, boolean buttonState);
}
