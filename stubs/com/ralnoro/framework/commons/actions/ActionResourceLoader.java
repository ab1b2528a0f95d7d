// Stand-in for the platform's action map loader (com.ralnoro.framework.commons.actions.ActionResourceLoader): the
// actions of an action resource bundle (see ActionMap) for the component that shows them.
package com.ralnoro.framework.commons.actions;

import java.util.ResourceBundle;

public class ActionResourceLoader extends ActionMap
{
  public ActionResourceLoader(ResourceBundle bundle, Object owner)
  {
    super(bundle);
  }
}
