/*
 * Builds the children of the model-specification tree node. It appends one ModelSpecificationItem
 * to the base item list for each full-name-and-description string from the environment. Each child
 * uses the environment as its source and this group as its parent. Any failure is printed and
 * rethrown unchecked, so the list is never returned half-filled.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.util.List;

public class ModelSpecificationGroupItem extends ModelGroupItem {
  public ModelSpecificationGroupItem(Object source) {
    super(source, null, null);
  }

  public List createItems()
  {
    List list = super.createItems();
    Environment env = getEnvironment();
    try {
      // The true argument is passed through to the environment unchanged.
      String[] namesDesc = env.getModelSpecificationsFullNamesAndDesc(true);
      for (int i = 0; i < namesDesc.length; i++) {
        ModelSpecificationItem item = new ModelSpecificationItem(env);
        item.setNameLabel(namesDesc[i]);
        item.setParent(this);
        list.add(item);
      }
    } catch (RiskException e) {
      e.printStackTrace();
      throw new RuntimeException(e);
    } catch (Exception w) {
      w.printStackTrace();
      throw new RuntimeException(w);
    }
    return list;
  }
}
