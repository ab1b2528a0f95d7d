/*
 * Builds wizard pages from actions defined in a resource bundle. The constructors load the bundle
 * for the given locale, or else the LocaleHolder locale, or else the JVM default. setup then reads
 * the action list named "Wizard." plus the key and turns each action into a WizardPage, appended
 * in list order. setup needs a bundle and key, which the no-argument constructor does not set.
 */
package com.ralnoro.framework.webapp.forms;

import com.ralnoro.framework.commons.actions.ActionMap;
import com.ralnoro.framework.commons.actions.ActionResourceLoader;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.swing.util.Action;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

public class ActionWizard extends BasicWizard
{
  /**
   * Same prefix that setup puts before the key when it looks up the action list.
   */
  public static final String KEY = "Wizard.";

  private Locale locale;
  private ResourceBundle bundle;
  private String key;

  public ActionWizard()
  {
  }

  public ActionWizard(String bundleName, String key)
  {
    this(bundleName, key, ((null == LocaleHolder.get()) ? Locale.getDefault() : LocaleHolder.get()));
  }

  public ActionWizard(String bundleName, String key, Locale l)
  {
    this.locale = l;
    this.bundle = ResourceBundle.getBundle(bundleName, this.locale);
    this.key = key;
  }

  public void setup()
  {
    ActionMap map = new ActionResourceLoader(this.bundle, this);
    List actionList = map.getActionList("Wizard." + this.key).getActions();
    Iterator it = actionList.iterator();
    while (it.hasNext())
    {
      Action action = (Action)it.next();
      // Each page takes its label from Name, its URL from command.notrans and its name from
      // ActionCommandKey; a value that is not a String throws ClassCastException.
      String label = (String)action.getValue("Name");
      String url = (String)action.getValue("command.notrans");
      String name = (String)action.getValue("ActionCommandKey");
      WizardPage page = new WizardPage(name, label, url);
      addPage(page);
    }
  }
}
