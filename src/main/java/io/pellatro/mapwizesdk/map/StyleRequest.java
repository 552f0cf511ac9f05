/*
 * Bundles a config and marker options under a request id. Both factories generate a random UUID id
 * and replace null marker options with builder defaults, and the constructor also generates an id
 * when given null.
 */
package io.pellatro.mapwizesdk.map;

import io.pellatro.mapwizesdk.api.PellatroConfig;
import io.pellatro.mapwizesdk.api.PellatroObject;

import java.util.UUID;

public class StyleRequest {
  private final PellatroConfig config;
  private final MarkerOptions styleOptions;
  private final String requestId;

  StyleRequest(String requestId, PellatroConfig config, MarkerOptions styleOptions) {
    // Guarantees getRequestId never returns null.
    this.requestId = requestId != null ? requestId : randomId();
    this.config  = config;
    this.styleOptions = styleOptions;
  }

  public static StyleRequest create(PellatroConfig config, MarkerOptions styleOptions) {
    String requestId = randomId();
    if (styleOptions == null) {
      // Default options carry the builder's default icon name and null for every other field.
      styleOptions = new MarkerOptions.MarkerOptionsBuilder().build();
    }
    return new StyleRequest(requestId, config, styleOptions);
  }

  /**
   * pellatroObject must be non-null, because the config is read from it.
   */
  public static StyleRequest createFromSession(PellatroObject pellatroObject, MarkerOptions styleOptions) {
    String requestId = randomId();
    if (styleOptions == null) {
      styleOptions = new MarkerOptions.MarkerOptionsBuilder().build();
    }
    return new StyleRequest(requestId, pellatroObject.getConfig(), styleOptions);
  }

  protected static String randomId() {
    // A random UUID string in the standard 36-character hyphenated form, so ids are distinct per
    // request without any shared counter.
    return UUID.randomUUID().toString();
  }

  public PellatroConfig getConfig() {
    return config;
  }

  public MarkerOptions getStyleOptions() {
    return styleOptions;
  }

  public String getRequestId() {
    return requestId;
  }
}
