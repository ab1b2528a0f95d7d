package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewLibraryButton;

import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An prompt base class for prompts dealing with environment prompts. This includes a
 * facility for reloading the environment lib combo box.
 */
public abstract class EnvironmentLibName extends EnvPrompt
{
  protected EnvLibNameSelector _libnameSelector;

  /**
   * Constructor.
   * 
   * @param view the prompt's view.
   */
  public EnvironmentLibName(View view)
  {
    super(view);
  }

  protected EnvLibNameSelector getLibnameSelector()
  {
    // The selector is created on first use from this prompt's session.
    if(_libnameSelector == null)
      _libnameSelector = new EnvLibNameSelector(getSession());
    return _libnameSelector;
  }

  protected void refreshData(String libname)
  {
    getLibnameSelector().refreshData(libname);
  }

  /* (non-Javadoc)
   * @see com.ralnoro.analytics.risk.c_swing.toolkit.prompt.ContentsPrompt#destroy()
   */
  public void destroy()
  {
    if (_libnameSelector != null)
    {
      // The selector is released before the parent is destroyed, and the field is nulled so it is
      // not reused.
      _libnameSelector.destroy();
      _libnameSelector = null;
    }
    super.destroy();
  }
  
  /**
   * Creates the button panel with an additional new library button.
   */
  protected JPanel createPromptButtonPanel(int anchor)
  {
    JPanel buttonPanel = super.createPromptButtonPanel(3);
    
    NewLibraryButton _newLibButton = new NewLibraryButton(getSession().getWorkspace(), true, true)
    {
      public void refresh(String lib)
      {
        try
        {
          getLibnameSelector().refreshData(lib);
          
          //we are forcing the window to be focused
          Window owner = SwingUtilities.getWindowAncestor(getLibnameSelector().getComboBox());
          // This brings the prompt's window back in front after a library is created. Any failure,
          // including a combo box with no window ancestor, is only printed.
          owner.toFront();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    };
    
    buttonPanel.add(_newLibButton, "West");
    return buttonPanel;
  }
  
  /**
   * This is an empty override, so property change events have no effect here.
   */
  public void propertyChange(PropertyChangeEvent evt)
  {
  }
}
