/*
 * Keeps a UniqueJavaClientID per thread in a static ThreadLocal; each thread reads only its own
 * value, null until set.
 */
package com.ralnoro.ci.services.common.session;

/**
 * The kind of Java client that the current thread works for.
 */
public class UniqueClientTypeHolder {
  private static final ThreadLocal<UniqueJavaClientID> clientTypeThreadLocal = new ThreadLocal<UniqueJavaClientID>();

  public static UniqueJavaClientID get() {
    return clientTypeThreadLocal.get();
  }

  public static void set(UniqueJavaClientID clientType) {
    // Null removes the thread's entry rather than storing null, as clear does.
    if (null == clientType) {
      clientTypeThreadLocal.remove();
    } else {
      clientTypeThreadLocal.set(clientType);
    }
  }

  public static void clear() {
    clientTypeThreadLocal.remove();
  }
}
