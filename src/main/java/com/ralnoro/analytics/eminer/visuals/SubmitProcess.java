/*
 * Wraps a code string and a WorkspaceSession as a Process whose run submits the code, letting any
 * failure propagate.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.session.WorkspaceSession;

public class SubmitProcess
implements Process
{
 String _code;
 WorkspaceSession _sas;

 public SubmitProcess(String code,WorkspaceSession sas)
 {
  _code = code;
  _sas  = sas;
 }

 public void run()
 throws Throwable
 {
  _sas.submit(_code);
 }

}
