/*
 * Returns a fresh EMVariableSelector for either the wizard or the rules-builder id, and null for
 * any other id.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder;

import com.ralnoro.analytics.eminer.session.WorkspaceSession;
import com.ralnoro.analytics.eminer.visuals.common.ComponentProvider;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RulesBuilderException;

import java.awt.Component;
import java.sql.Connection;

public class EMRulesBuilderComponentProvider implements ComponentProvider
{

  private WorkspaceSession session;
  private Connection _con;
  private String m_nodeid;

  /**
   * id must not be null, since equals is called on it; a RulesBuilderException from the selector's
   * constructor passes through.
   */
  public Component getComponent(String id) throws RulesBuilderException
  {
    if (id.equals("VARIABLES_FOR_WIZARD"))
    {
        return new EMVariableSelector();
	}
    if (id.equals("VARIABLES_FOR_RULESBUILDER"))
    {
		return new EMVariableSelector();
	}
        return null;
  }
}
