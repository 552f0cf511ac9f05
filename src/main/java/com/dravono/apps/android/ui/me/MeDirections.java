/*
 * Builds the navigation actions out of the user's own screen: three with no arguments, among them
 * settings and contacts, and externalUrl, which carries a required URL and an optional title.
 */
package com.dravono.apps.android.ui.me;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;
import com.dravono.apps.android.mining.R;
import java.util.HashMap;

public class MeDirections {
  private MeDirections() {
  }

  @NonNull
  public static ExternalUrl externalUrl(@NonNull String url, @Nullable String title) {
    return new ExternalUrl(url, title);
  }

  @NonNull
  public static NavDirections actionBrisania() {
    return new ActionOnlyNavDirections(R.id.actionBrisania);
  }

  @NonNull
  public static NavDirections actionSettings() {
    return new ActionOnlyNavDirections(R.id.actionSettings);
  }

  @NonNull
  public static NavDirections actionContacts() {
    return new ActionOnlyNavDirections(R.id.actionContacts);
  }

  public static class ExternalUrl implements NavDirections {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ExternalUrl(@NonNull String url, @Nullable String title) {
      // A null url is refused here, at the call to externalUrl, rather than when the destination
      // opens.
      if (url == null) {
        throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("url", url);
      // title may be null and is stored as given.
      this.arguments.put("title", title);
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // Both keys are always written; a null title still appears in the Bundle as a present key
      // holding a null value.
      Bundle __result = new Bundle();
      __result.putString("url", (String) arguments.get("url"));
      __result.putString("title", (String) arguments.get("title"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.externalUrl;
    }
  }
}
