/*
 * Base for a view-model fragment shown as a page inside a CarouselFragment2 parent. Subclasses
 * supply the page title, position, enabled flag and data refresh. The helpers here look up the
 * parent fragment on each call and forward to it only when it is a CarouselFragment2. Otherwise
 * they do nothing or return false. An optional page-selected callback is kept and read back
 * through its setter and getter.
 */
package com.dravono.apps.core.ui.base.carousel;

import androidx.fragment.app.Fragment;

import com.dravono.apps.core.ui.base.BaseEventViewModel;
import com.dravono.apps.core.ui.base.ViewModelFragment;
import com.dravono.apps.core.ui.base.ViewState;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public abstract class CarouselFragment<S extends ViewState, VM extends BaseEventViewModel<S>> extends ViewModelFragment<S, VM> {

  /**
   * Null until setOnPageSelected is called, and the getter returns null in that case.
   */
  private Function1<? super Integer, Unit> onPageSelected;

  public abstract String getCarouselTitle();

  public abstract int getCarouselPosition();

  public abstract boolean isCarouselEnabled();

  public void onUserVisibilityChanged(boolean visible) {
  }

  /**
   * Asks the parent carousel to animate a page switch. This does nothing when there is no parent
   * or the parent is not a CarouselFragment2.
   */
  public final void notifyParentReady() {
    Fragment parent = getParentFragment();
    CarouselFragment2 carousel = parent instanceof CarouselFragment2 ? (CarouselFragment2) parent : null;
    if (carousel != null) {
      carousel.animatePageSwitch();
    }
  }

  /**
   * The stored function accepts Integer or a supertype of it, so narrowing it to
   * Function1<Integer, Unit> is sound for callers that pass Integer values.
   */
  @SuppressWarnings("unchecked")
  public final Function1<Integer, Unit> getOnPageSelected() {
    return (Function1<Integer, Unit>) onPageSelected;
  }

  /**
   * Passes the flag to the parent's setToolbarHidden and then refreshes this page's data. The
   * refresh runs even when no carousel parent exists.
   */
  public final void setParentSelected(boolean selected) {
    Fragment parent = getParentFragment();
    CarouselFragment2 carousel = parent instanceof CarouselFragment2 ? (CarouselFragment2) parent : null;
    if (carousel != null) {
      carousel.setToolbarHidden(selected);
    }
    refreshCarouselData();
  }

  public abstract void refreshCarouselData();

  /**
   * True while the carousel this page sits in is being swiped.
   */
  public final boolean isPageScrolling() {
    Fragment parent = getParentFragment();
    return parent instanceof CarouselFragment2 && ((CarouselFragment2) parent).isPageScrolling();
  }

  /**
   * True when this page sits in a carousel that shows another page.
   */
  public final boolean isPageHidden() {
    Fragment parent = getParentFragment();
    return parent instanceof CarouselFragment2 && !((CarouselFragment2) parent).isPageShown(this);
  }

  public final void setOnPageSelected(Function1<? super Integer, Unit> onPageSelected) {
    this.onPageSelected = onPageSelected;
  }
}
