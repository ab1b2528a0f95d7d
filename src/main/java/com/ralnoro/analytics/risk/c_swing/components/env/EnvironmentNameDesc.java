/*
 * Builds the shared name and description panel for the environment copy and edit prompts. When the
 * name is editable, the row holds a library combo, a "." label and a text field that uses a
 * SasNameDocument. Otherwise the row holds a read-only label with the environment's full name.
 * Components are created lazily and cached. The description field exists only after getPanel has
 * run, so getDescription and setDescription need that call first. Full names are joined and split
 * at the first dot, and the library defaults to WORK when there is no dot.
 */
package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.visuals.SasNameDocument;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Common stuff between environment copy and edit prompts
 */
public class EnvironmentNameDesc
{
  /**
   * Created on first use by getLibnameSelector, which also loads its data once.
   */
  protected EnvLibNameSelector _libnameSelector;
  /**
   * A JTextField when the name is editable, otherwise a JLabel. It is built once by
   * getNameComponent.
   */
  protected JComponent _name;
  /**
   * Stays null until getPanel builds it.
   */
  protected JTextField _description;
  protected Session _session;
  protected boolean _nameEditable;
  protected Environment _env;
  
  /**
   * Cached, so every later getPanel call returns the same panel.
   */
  protected JPanel _panel;
  
  /**
   * Constructor.
   */
  public EnvironmentNameDesc(Session session, Environment env, boolean nameIsEditable)
  {
    _nameEditable = nameIsEditable;
    _env = env;
    _session = session;
  }
  
  /**
   * Returns the description.
   */
  public String getDescription()
  {
    return _description.getText();
  }
  
  /**
   * Sets the description.
   */
  public void setDescription(String s)
  {
    _description.setText(s);
  }
  
  /**
   * Returns the fully qualified name.
   */
  public String getNameWithLibref()
  {
    // An empty name gives "" whatever library is selected.
    String shortname = getName();
    if ( StringUtility.isNullOrEmpty(shortname) )
       return "";
    // A read-only label already holds the full name.
    if ( getNameComponent() instanceof JLabel )
      return shortname;
    // Example: library "MYLIB" and name "ENV1" give "MYLIB.ENV1". With no library selected the
    // result is just "ENV1".
    String fullName = "";
    String libname = getLibnameSelector().getSelectedLibname();
    if (!StringUtility.isNullOrEmpty(libname))
      fullName = libname + ".";
    fullName = fullName + shortname;
    return fullName;
  }
  
  /**
   * Returns the short name.
   */
  public String getName()
  {
    JComponent nameComponent = getNameComponent();
    
    // The read-only label already holds the name with its libref, because getNameComponent fills
    // it from getNameWithLibRef.
    if ( nameComponent instanceof JLabel )
    {
     return ((JLabel) nameComponent).getText();
    }
    if ( nameComponent instanceof JTextComponent )
    {
      return ((JTextComponent) nameComponent).getText();
    }
    // Any other component type yields an empty string.
    return "";
  }
  
  /**
   * Sets the short name.
   */
  public void setName(String name)
  {
    JComponent nameComponent = getNameComponent();
    
    if ( nameComponent instanceof JLabel )
    {
      ((JLabel)nameComponent).setText(name);
    }
    if ( nameComponent instanceof JTextComponent )
    {
      ((JTextComponent)nameComponent).setText(name);
    }
  }
  
  /**
   * Sets the fully qualified name.
   */
  public void setNameWithLibref(String fullName)
  {
    // A read-only label shows the full name as is, so no split is done.
    if ( getNameComponent() instanceof JLabel )
    {
      setName(fullName);
      return;
    }
  
    String shortName = "";
    String libName = "WORK";
    // A null name is treated as empty, which gives the short name "" and the library WORK.
    if ( fullName == null ) fullName = "";
    // Splits at the first dot only. "LIB.A.B" gives library "LIB" and short name "A.B", while
    // "ENV1" gives WORK and "ENV1".
    int dot = fullName.indexOf(".");
    if ( dot == -1 )
    {
      libName = "WORK";
      shortName = fullName;
    }
    else
    {
      libName = fullName.substring(0, dot);
      shortName = fullName.substring(dot+1);
    }
    
    setName(shortName);
    getLibnameSelector().setSelectedLibname(libName);
  }
  
  /**
   * Returns a JPanel displaying the view.
   */
  public JPanel getPanel()
  {
    if(_panel != null)
      return _panel;
    
    JPanel panel = new JPanel(new GridBagLayout());
    
    ResourceBundle rb = ResourceManager.getResourceBundle(EnvironmentPanelEdit.class);
    
    // Name
    Insets insets = null;
    int row = 0;
    JLabel label;
    // Editable layout: label in column 0, combo in column 1, "." in column 2, and the name in
    // column 3. The name has weightx 1.0, so it takes the extra width.
    if (isNameEditable())
    {
      JLabel label1 = new JLabel(rb.getString("EnvironmentPanelEdit.label.newName"));
      insets = new Insets(9, 9, 0, 0);
      GridBag.addTo(panel, label1, 0, row, 1, 1, 0.0, 0.0, insets);
      
      JComponent name = getNameComponent();
      insets = new Insets(9, 3, 0, 0);
      GridBag.addTo(panel, getLibnameSelector().getComboBox(), 1, row, 1, 1, 0.0, 0.0, insets);
      label1 = new JLabel(".");
      insets = new Insets(9, 3, 0, 0);
      GridBag.addTo(panel, label1, 2, row, 1, 1, 0.0, 0.0, insets);
      insets = new Insets(9, 3, 0, 9);
      GridBag.addTo(panel, name, 3, row++, 1, 1, 1.0, 0.0, insets);
    }
    else
    {
      // Read-only layout: the full-name label sits in column 1 and stretches.
      label = new JLabel(rb.getString("EnvironmentPanelEdit.label.editName"));
      insets = new Insets(9, 9, 0, 0);
      GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
  
      JComponent name = getNameComponent();
      insets = new Insets(9, 3, 0, 9);
      GridBag.addTo(panel, name, 1, row++, 1, 1, 1.0, 0.0, insets);
    }

    // Description
    label = new JLabel(rb.getString("EnvironmentPanelEdit.label.description"));
    _description = new JTextField();
    
    Environment env = getEnvironment();
    if ( env != null )
    {
      try
      {
        String desc = env.getDescription();
        // A null description is shown as empty text.
        desc = desc != null ? desc : "";
        _description.setText(desc);
      }
      catch (RiskException e)
      {
        // getPanel declares no checked exceptions, so a RiskException is rethrown unchecked.
        throw new RuntimeException(e);
      }
    }
    
    // Attaches a DocumentSizeFilter sized 40 to the description field's document.
    UIUtilities.addDocumentFilter(_description, new DocumentSizeFilter(40));
    insets = new Insets(6, 9, 0, 0);
    GridBag.addTo(panel, label, 0, row, 1, 1, 0.0, 0.0, insets);
    insets = new Insets(6, 3, 0, 9);
    // A gridwidth of 4 spans columns 1 to 4, so the field lines up under the combo, the dot and
    // the name in the editable layout.
    GridBag.addTo(panel, _description, 1, row++, 4, 1, 1.0, 0.0, insets);
    
    _panel = panel;
    
    return _panel;
  }
  
  /**
   * Returns the environment.
   * @return the environment.
   */
  public Environment getEnvironment()
  {
    return _env;
  }
  
  /**
   * Returns the session.
   */
  public Session getSession()
  {
    return _session;
  }

  protected EnvLibNameSelector getLibnameSelector()
  {
    if(_libnameSelector == null)
    {
      _libnameSelector = new EnvLibNameSelector(getSession());
      // Loads the selector's data once, right after it is created.
      _libnameSelector.refreshData(null);
    }
      
    return _libnameSelector;
  }
  
  /**
   * Tell whether the name should be editable. A name is editable for a copy
   * and not editable for an edit.
   */
  protected boolean isNameEditable()
  {
    return _nameEditable;
  }
  
  protected JComponent getNameComponent()
  {
    if(_name != null)
      return _name;
    
    if(isNameEditable())
    {
      JTextField field = new JTextField();
      field.setDocument(new SasNameDocument());
      _name = field;
    }
    else
    {
      try
      {
        Environment env = getEnvironment();
        // A null environment gives an empty label.
        _name = new JLabel(env != null ? env.getNameWithLibRef() : "");
      }
      catch(Exception e)
      {
        throw new RuntimeException(e);
      }
    }
    
    return _name;
  }

  protected void refresh()
  {
    // Passes null to the selector's refreshData, as the first load does.
    getLibnameSelector().refreshData(null);
  }

  protected void refresh(String libname)
  {
    getLibnameSelector().refreshData(libname);
  }
}
