/*
 * Duplicates the selected tree item through a rename prompt and then refreshes the part of the
 * tree that shows the new object. canDoCommand adds a selected-item check to the inherited checks.
 * The prompt built in createRiskItemPrompt is read back in doCommand through getRiskItemPrompt, so
 * doCommand relies on that prompt having been created.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.Variable;
import com.ralnoro.analytics.risk.c_swing.components.RenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableDefinitionGroupItem;

import java.util.EventObject;

/**
 * <p>Title: Default duplicate command.</p>
 * <p>Description: Duplicates the selected item through a rename prompt and
 * refreshes the tree afterwards.</p>
 */
public class DuplicateDefaultCommand extends DuplicateCommand {
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws Exception {
    if (!super.canDoCommand(event, context)) return false;
    RiskItem item = getRiskItem();
    // Without a selected item the command is disabled, since both the prompt and doCommand work
    // from getRiskItem().
    if (item == null) return false;
    return true;
  }


  @Override
  protected RiskItemPrompt createRiskItemPrompt() {
    return new RenamePrompt(getView(), getRiskItem(), null, 1);
  }


  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    RenamePrompt prompt = (RenamePrompt)getRiskItemPrompt();
    RiskObject object = prompt.getResultingRiskObject();
    // A null result means the prompt produced no object, so nothing is refreshed.
    if (object != null) {
      if (object instanceof Variable) {
        Variable variable = (Variable)object;
        // Variables are refreshed through the variable root instead of the original's parent: the
        // root is rebuilt first, then the new variable is found by its object type and name.
        VariableDefinitionGroupItem.refreshVariableRoot();
        VariableDefinitionGroupItem.setVariableItem(true, false, true, variable.getVariableObjectTypeEnum(), variable.getName());
      } else {
        // Any other object is refreshed through the original item's parent; an item without a
        // parent gets no refresh.
        RiskItem parent = getRiskItem().getParent();
        if (parent != null) parent.refresh();
      }
    }
  }

}
