/*
 * Shows the messages returned from copying a scenario in a table, under a label, with a separator
 * above an OK button and a Help button. createDialogArea builds a composite with a height hint,
 * fills it with a CopyScenarioMessagesTableViewer over the caller's list and then adds the
 * separator. The dialog itself only stores the list and hands it to the viewer. After the table is
 * built, every column except the dummy one is packed.
 */
package com.ralnoro.analytics.mo.scenario.runnables;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.help.HelpProperties;
import com.ralnoro.analytics.mo.help.HelpSelectionAdapter;
import com.ralnoro.analytics.mo.util.ProductUtil;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;

public class CopyScenarioMessagesDialog extends Dialog
{
	  public static final String MESSAGES     = Messages.CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_LABEL_txt;

	  public static final String COPY_SCENARIO_MESSAGES   = Messages.CopyScenarioMessagesDialog_COPY_SCENARIO_MESSAGES_DIALOG_TITLE_txt;

	  /**
	   * The table viewer's label provider shows each element as a ScenarioRefreshMessage row.
	   */
	  private List messages;

	  public CopyScenarioMessagesDialog(Shell parentShell, List messages)
	  {
	     super(parentShell);
	     this.messages = messages;
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	   */
	  @Override
	  protected void configureShell(Shell newShell)
	  {
	     super.configureShell(newShell);
	     newShell.setText(COPY_SCENARIO_MESSAGES);
	     newShell.setImages(ProductUtil.getProductImages());
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	   */
	  @Override
	  protected Control createDialogArea(Composite parent)
	  {
	     GridLayout gridLayout = new GridLayout(1, false);
	     gridLayout.marginHeight = 0;
	     gridLayout.marginTop = 5;
	     gridLayout.marginWidth = 0;
	     gridLayout.verticalSpacing = 5;

	     GridData gridData = new GridData();
	     // Only the height is hinted: the dialog area asks to be 400 pixels tall. The table
	     // section inside grows to fill it, and that section's own width hint of 750 sets the
	     // width.
	     gridData.heightHint = 400;

	     Composite composite = new Composite(parent, SWT.NONE);
	     composite.setLayout(gridLayout);
	     composite.setLayoutData(gridData);

	     // The table is added before the separator so the line sits between the table and the
	     // button bar.
	     createTableViewer(composite);
	     createSeparator(composite);
	     return composite;
	  }

	  /**
	   * @param parent the parent widget
	   */
	  private void createTableViewer(Composite parent)
	  {
	     Composite composite = new Composite(parent, SWT.NONE);
	     GridLayout layout = new GridLayout(1, false);
	     layout.marginTop = 5;
	     layout.marginBottom = 10;
	     layout.marginWidth = 15;
	     layout.verticalSpacing = 0;
	     layout.horizontalSpacing = 5;
	     composite.setLayout(layout);
	     composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

	     Label label = new Label(composite, SWT.NONE);
	     label.setText(MESSAGES);
	     GridData gridData = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
	     label.setLayoutData(gridData);

	     // The viewer creates its table and columns inside this composite and loads the messages
	     // list straight away.
	     CopyScenarioMessagesTableViewer tableViewer = new CopyScenarioMessagesTableViewer(composite, messages);
	     gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
	     gridData.widthHint = 750;
	     tableViewer.getTable().setLayoutData(gridData);

	     /* Pack all the columns except the dummy column. */
	     TableColumn[] columns = tableViewer.getTable().getColumns();
	     for(int i = 0; i < columns.length; i++)
	     {
	        // Skipping the dummy column keeps the zero width and non-resizable setting it got when
	        // the table was created. The message and reason columns are resized to fit their
	        // header and cell text.
	        if(i != CopyScenarioMessagesTableViewerConstants.DUMMY_INDEX)
	        {
	           columns[i].pack();
	        }
	     }
	  }

	  /**
	   * Places a separation line between the table and the buttons.
	   * 
	   * @param parent the parent widget
	   */
	  private void createSeparator(Composite parent)
	  {
	     GridLayout layout = new GridLayout(1, true);
	     layout.marginTop = 0;
	     layout.marginBottom = 0;
	     layout.marginWidth = 0;
	     Composite composite = new Composite(parent, SWT.NONE);
	     composite.setLayout(layout);
	     composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

	     Label separator = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
	     separator.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.window.Window#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	   */
	  @Override
	  protected void createButtonsForButtonBar(Composite parent)
	  {
	     // OK is created as the default button, so pressing Enter in the dialog selects it.
	     createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	     createButton(parent, IDialogConstants.HELP_ID, IDialogConstants.HELP_LABEL, false);
	     // The Help button's selection is handled by a HelpSelectionAdapter built from the help
	     // property under the key SCENARIOCOPYMSG. The button must already exist, which the
	     // createButton call above ensures.
	     getButton(IDialogConstants.HELP_ID).addSelectionListener(
	           new HelpSelectionAdapter(HelpProperties.get("SCENARIOCOPYMSG")));
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	   */
	  @Override
	  protected void okPressed()
	  {
	     // Behaves exactly as the inherited okPressed; the same holds for buttonPressed and close
	     // below.
	     super.okPressed();
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
	   */
	  @Override
	  protected void buttonPressed(int buttonId)
	  {
	     super.buttonPressed(buttonId);
	  }

	  /* (non-Javadoc)
	   * @see org.eclipse.jface.window.Window#close()
	   */
	  @Override
	  public boolean close()
	  {
	     return super.close();
	  }
}
