package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

/**
 * <p>Title: Risk Item Command for Edit operations.</p>
 * <p>Description: Provides base functionality for Edit commands.</p>
 */
public abstract class EditCommand extends RiskItemCommand {
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    // Inherited items can't be edited, so every subclass that keeps this check is disabled on
    // them.
    if (!super.canDoCommand(event, context)) return false;
    RiskItem item = getRiskItem();
    return !item.isInherited();
  }
}
