/*
 * RiskException subtype with empty and message-only constructors, letting callers catch session
 * errors apart.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class SessionException extends RiskException
{

   public SessionException()
   {
      super();
   }

   public SessionException(String s)
   {
      super(s);
   }
}
