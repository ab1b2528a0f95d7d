/*
 * Offers a prompt for initializing an environment whenever the session is connected, with no
 * selected item needed.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.env.EnvironmentInitialPrompt;

import java.util.EventObject;

/**
 * <p>Title: Initialize Environment Command.</p>
 * <p>Description: Allows an intial prompt to be generated to allow the user to
 * initialize an environment.</p>
 */
public class EnvironmentInitialCommand extends RiskItemCommand {
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    boolean status = false;
    Session session = MainView.getView().getSession();
    // Only a connected session is required; the inherited check is not consulted.
    status = (session != null && session.isConnected());
    return status;
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    EnvironmentInitialPrompt prompt = null;
    // If building the prompt throws, the stack trace is printed and null is returned instead of
    // the exception propagating.
    try {
      prompt = new EnvironmentInitialPrompt(MainView.getView(), 1);
    }catch(Exception e){
    	e.printStackTrace();
    }
    return prompt;
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
  }


  @Override
  protected void processPostCreatePrompt(RiskItemPrompt prompt) {
    // Only delegates, so post-create handling is the superclass's.
    super.processPostCreatePrompt(prompt);
  }
}
