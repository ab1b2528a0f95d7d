/*
 * Checked exception for model ordering failures, built from either a user-facing message or a
 * cause.
 */
package com.ralnoro.analytics.eminer.visuals.scorecard;

class ModelOrderingEditorException extends Exception {

  public ModelOrderingEditorException(String msg) {
    super(msg);
  }

  public ModelOrderingEditorException(Throwable t) {
    super(t);
  }
}
