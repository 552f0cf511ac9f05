package app.navigation;

import com.dravono.apps.android.mining.R;

/** Styleable attribute sets copied from R.styleable, as ViewIds copies R.id. */
public final class StyleableAttrs {
  /** JoinEventCardView: 0 = android:inputType, 1 = subtitle (and hint), 2 = title. */
  public static final int[] joinEventCard = R.styleable.JoinEventCardView;

  private StyleableAttrs() {
  }
}
