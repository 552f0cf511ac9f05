/*
 * Exposes the connection request menu id taken from R, along with three fixed integer constants.
 */
package com.dravono.apps.feature.people;

public final class PeopleExtraIds {
  public static final int connection_request_menu = R.menu.connection_request_menu;
  public static final int extraIdA = 2131623939;
  public static final int extraIdB = 2131623942;
  public static final int extraIdC = 2131623945;
}
