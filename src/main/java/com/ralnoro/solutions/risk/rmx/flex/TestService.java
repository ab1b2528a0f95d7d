/*
 * Runs a caller-supplied code string in the current risk session by setting it as the run code of
 * a default code bundle.
 */
package com.ralnoro.solutions.risk.rmx.flex;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.flex.BlazeProxy;
import com.ralnoro.solutions.risk.rmx.DefaultSasCodeBundle;

public class TestService extends BlazeProxy<Void> {

  public void submit(String code) throws Exception {
    RiskSession session = getSession();
    DefaultSasCodeBundle bundle = new DefaultSasCodeBundle();
    bundle.setRunCode(code);
    execute(session, bundle, null);
  }
}
