package com.ralnoro.apps.session.visuals.io;

/**
 * class is used to pass information between method calls
 */
public class IOContext {

  /**
   * Process-wide; Util.saveDialog stores the last approved file's absolute path here.
   */
  private static String _ioContext = null;

  public static String getContext() {
    return _ioContext;
  }

  public static void setContext(String anIOContext) {
    _ioContext = anIOContext;
  }

}
