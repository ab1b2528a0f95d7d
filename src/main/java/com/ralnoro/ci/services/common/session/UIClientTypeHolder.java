/*
 * Keeps a UIClientTypes per thread in a static ThreadLocal; each thread sees only its own value,
 * null until set.
 */
package com.ralnoro.ci.services.common.session;

/**
 * The kind of user interface that the current thread works for.
 */
public class UIClientTypeHolder {
  private static final ThreadLocal<UIClientTypes> uiClientTypeThreadLocal = new ThreadLocal<UIClientTypes>();

  public static UIClientTypes get() {
    return uiClientTypeThreadLocal.get();
  }

  public static void set(UIClientTypes uiClientType) {
    // A null value removes the entry, the same as clear.
    if (null == uiClientType) {
      uiClientTypeThreadLocal.remove();
    } else {
      uiClientTypeThreadLocal.set(uiClientType);
    }
  }

  public static void clear() {
    uiClientTypeThreadLocal.remove();
  }
}
