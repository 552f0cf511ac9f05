/*
 * Contract for checking a single string value.
 */
package com.dravono.apps.core.ui.base;

public interface InputValidator {
  boolean isValid(String value);
}
