/*
 * Builds the argument-free navigation action R.id.actionLanguage for the settings screen; the
 * private constructor allows only static use.
 */
package com.dravono.apps.android.ui.me.settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionLanguage() {
    return new ActionOnlyNavDirections(R.id.actionLanguage);
  }
}
