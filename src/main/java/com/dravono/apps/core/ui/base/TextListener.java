/*
 * Callback that receives the new text after a change.
 */
package com.dravono.apps.core.ui.base;

public interface TextListener {

  void onTextChanged(String newText);
}
