package com.ralnoro.analytics.crm.app.commands;

/**
 * Command for creating a Decision diagram
 */
public class NewDecisionDiagramCommand extends NewDiagramCommand {
  public NewDecisionDiagramCommand() {
    // Creates flows of type ibFlow.
    super("ibFlow");
  }
}
