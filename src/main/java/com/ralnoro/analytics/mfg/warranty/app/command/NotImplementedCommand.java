/*
 * Placeholder command whose execution only shows a fixed message saying the feature is not
 * implemented yet.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;

/**
 * Not Implemented Command
 * 
 */
public class NotImplementedCommand extends BaseCommand {

  /** {@inheritDoc} */
  @Override
  protected void execute() throws Exception {
    Message.showMessage("Not Implemented Yet.");
  }
}
