package com.ralnoro.analytics.mfg.warranty.app.templates;

import com.ralnoro.analytics.mfg.warranty.app.command.TemplatesCommand;
import com.ralnoro.analytics.mfg.warranty.app.commons.LinkLabel;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/*
 * Contains links for creating and managing templates.
 */
public abstract class TemplatesLinkPanel extends Composite
{
  /**
   * Constructor.
   */
  public TemplatesLinkPanel(Composite parent, int style)
  {
    super(parent, style);
    // Both links exist once init returns, so the enablement setters work right after construction.
    // This runs before any subclass constructor body.
    init();
  }

  /**
   * Sets the enablement of the "Save As Template" link.
   */
  public void setSaveAsEnabled(boolean enabled)
  {
    _saveAsTemplateLink.setEnabled(enabled);
  }

  /**
   * Sets the enablement of the "Manage Templates" link.
   */
  public void setManageEnabled(boolean enabled)
  {
    _manageTemplatesLink.setEnabled(enabled);
  }

  /**
   * Returns the available template options.
   */
  public abstract List getAvailableTemplateValues();

  /**
   * Returns the selected template options.
   */
  public abstract List getSelectedTemplateValues();

  /**
   * Sets the list of values for this template.
   */
  public abstract void setTemplateValues(List templateValues);

  /**
   * Runs the "Save as Template" command for this panel.
   */
  private void saveAsTemplate()
  {
    // A new command is built on every click and nothing is kept between runs.
    TemplatesCommand cmd = new TemplatesCommand(TemplatesCommand.TemplateActionEnum.SAVE_AS, this);
    cmd.run();
  }

  /**
   * Runs the "Manage templates" command for this panel.
   */
  public void manageTemplates()
  {
    TemplatesCommand cmd = new TemplatesCommand(TemplatesCommand.TemplateActionEnum.MANAGE, this);
    cmd.run();
  }

  /*
   * Determine if the value is in the supplied collection.
   *
   * @param templateValue
   *          used to find a match.
   * @param templateValues
   *          template values.
   * @return boolean true if a matching value can be found.
   */
  public static boolean contains(InputFieldValue templateValue, Collection templateValues)
  {
    // The collection must not be null and must hold only InputFieldValue elements, or the cast
    // throws. An empty collection gives false. Matching uses isEqual, not equals.
    Iterator itr = templateValues.iterator();
    while (itr.hasNext())
    {
      InputFieldValue other = (InputFieldValue) itr.next();
      if (templateValue.isEqual(other))
        return true;
    }

    return false;
  }

  /*
   * Initialize this panel.
   */
  private void init()
  {
    _saveAsTemplateLink = new LinkLabel(this, SWT.NONE);
    _saveAsTemplateLink.setText(RB.getStringResource("TemplatesLinkPanel.saveAsTemplateLink.control.label"));//$NON-NLS-1$
    // Each link gets its own GridData, because SWT layout data must not be shared between
    // controls; hence the new instance for the second link.
    GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    _saveAsTemplateLink.setLayoutData(gd);
    _saveAsTemplateLink.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        saveAsTemplate();
      }
    });

    _manageTemplatesLink = new LinkLabel(this, SWT.NONE);
    _manageTemplatesLink.setText(RB.getStringResource("TemplatesLinkPanel.manageTemplatesLink.control.label"));//$NON-NLS-1$
    gd = new GridData(SWT.FILL, SWT.TOP, true, false);
    _manageTemplatesLink.setLayoutData(gd);
    _manageTemplatesLink.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent e)
      {
        manageTemplates();
      }
    });
  }

  private LinkLabel _saveAsTemplateLink;
  private LinkLabel _manageTemplatesLink;
}
