/*
 * Tree item for one model specification. It keeps a full name and uses it to fetch the
 * specification from the environment. The fetched object is cached until refresh clears it.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ModelSpecification;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class ModelSpecificationItem extends RiskItem implements ModelItem {
  private String _fullName;
  private Object _object;

  public ModelSpecificationItem(Object source) {
    super(source, null, null);
    setObjectClass(ModelSpecification.class);
  }

  /**
   * Unlike setName, this always records the full name and also uses it as the display name.
   */
  public void setFullName(String fullName) {
    this._fullName = fullName;
    super.setName(fullName);
  }

  public String getFullName() {
    return this._fullName;
  }

  /**
   * Only dotted names count as full names: "a.b" updates _fullName, while "b" changes only the
   * display name.
   */
  public void setName(String fullName)
  {
    if ((fullName != null) && (fullName.indexOf('.') != -1)) {
      this._fullName = fullName;
    }
    super.setName(fullName);
  }

  /**
   * When the lookup throws, _object stays null and null is returned, so the next call tries the
   * lookup again.
   */
  public Object getObject() {
    if (this._object != null) {
      return this._object;
    }
    Environment env = getEnvironment();
    try {
      this._object = env.getModelSpecification(this._fullName);
    }
    catch (RiskException e)
    {
    }  
    return this._object;
  }

  public String getObjectType()
  {
    return "ModelSpecification";
  }

  public void refresh() {
    // Clearing the cache makes the next getObject fetch the specification again by _fullName.
    this._object = null;
    super.refresh();
  }
}
