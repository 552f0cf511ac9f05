package com.dravono.apps.core.ui.base.list;

import com.dravono.apps.core.ui.base.ViewState;

import java.util.List;

public interface ListContent<T> extends ViewState {

  /**
   * Because this is declared separately from getItems, each implementation decides what counts as
   * empty.
   */
  boolean isEmpty();

  List<T> getItems();
}
