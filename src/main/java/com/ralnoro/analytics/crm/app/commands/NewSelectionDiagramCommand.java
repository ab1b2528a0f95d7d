package com.ralnoro.analytics.crm.app.commands;

/**
 * Command for creating a Selection diagram
 */
public class NewSelectionDiagramCommand extends NewDiagramCommand {
  public NewSelectionDiagramCommand() {
    // Same flow type as the no-argument NewDiagramCommand.
    super("maFlow");
  }
}
