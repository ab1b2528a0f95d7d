package com.ralnoro.apps.session.util;

/**
   <p>The Constants class enables the reuse of commonly used Java types.</p>

**/
public class Constants {
   /**
    * Shared boxed values, so callers need not allocate new wrappers; compare them with equals.
    */
   public static final Integer MINUS_ONE = new Integer(-1);
   public static final Integer ZERO = new Integer(0);
   public static final Integer ONE = new Integer(1);
   public static final Double NAN = new Double(Double.NaN);
}
