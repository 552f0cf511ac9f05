/*
 * Contract for returning a Toolbar to callers.
 */
package com.dravono.apps.core.ui.base;

import androidx.appcompat.widget.Toolbar;

public interface ToolbarProvider {
  Toolbar findToolbar();
}
