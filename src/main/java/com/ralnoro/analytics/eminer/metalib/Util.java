package com.ralnoro.analytics.eminer.metalib;

import java.text.DecimalFormat;

/**
 * Texts for the properties of library members.
 */
public final class Util {

  private static final String[] UNITS = { "bytes", "KB", "MB", "GB", "TB" };

  private Util() {
  }

  /**
   * A file size in bytes as text in the largest unit that leaves at least 1 (1024 a step), e.g.
   * 1536 gives "1.5 KB".
   */
  public static String fileSizeToString(long size) {
    double s = size;
    int unit = 0;
    while (s >= 1024 && unit < UNITS.length - 1) {
      s /= 1024;
      unit++;
    }
    return (unit == 0 ? String.valueOf(size) : new DecimalFormat("0.#").format(s)) + " " + UNITS[unit];
  }
}
