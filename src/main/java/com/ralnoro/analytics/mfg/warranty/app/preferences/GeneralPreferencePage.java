/*
 * Offers one general preference: a button whose handler calls
 * UserUtil.resetShowHideDialogCheckboxes. The page adds a two-column group, holding the button and
 * a descriptive label, to the container built by the base class. Both performApply and a
 * successful performOk save the plugin's dialog settings through saveSettings.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.SWAPlugin;
import com.ralnoro.analytics.mfg.warranty.app.util.UserUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Preference page for general preferences.
 */
public class GeneralPreferencePage extends BasePreferencePage
{
   /**
    * Constructor
    */
   public GeneralPreferencePage()
   {
      super();
      setDescription(RB.getStringResource("General.title.txt"));
      noDefaultAndApplyButton();
   }

   @Override
   protected Control createContents(Composite parent)
   {
      // The returned control is not kept because the base class also stores it in the inherited
      // container field, which is used below and returned.
      super.createContents(parent);
      SWAPlugin.getDefault().getDialogSettings();

      // Group holding the show-hidden-dialogs button
      Group group = new Group(container, SWT.NONE);
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      group.setLayout(layout);
      // FILL with horizontal grab makes the group span the page width while keeping its natural
      // height.
      group.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));

      // Add a button that shows the hidden dialogs again
      Button showButton = new Button(group, SWT.NONE);
      showButton.setText(RB.getStringResource("General.showHiddenDialogs.txt"));
      showButton.addSelectionListener(new SelectionAdapter()
      {
         public void widgetSelected(SelectionEvent e)
         {
            // The reset happens as soon as the button is clicked, whether or not the page is later
            // confirmed or cancelled.
            showHiddenDialogs();
         }
      });
      Label showLabel = new Label(group, SWT.NONE);
      showLabel.setText(RB.getStringResource("General.showHiddenDialogsLabel.txt"));

      return container;
   }

   /**
    * Shows the hidden dialogs again by reseting the dialog "checkboxes"
    *
    */
   private void showHiddenDialogs()
   {
      UserUtil.resetShowHideDialogCheckboxes();
   }

   /**
    * Saves the changes from this <code>PreferencePage</code> to the <code>DialogSettings</code>.
    */
   private void saveSettings()
   {
      SWAPlugin.getDefault().getDialogSettings();

      SWAPlugin.getDefault().saveDialogSettings();
   }

   /**
    * @see PreferencePage#performApply()
    */
   @Override
   protected void performApply()
   {
      super.performApply();

      saveSettings();
   }

   /**
    * @see org.eclipse.jface.preference.IPreferencePage#performOk()
    */
   @Override
   public boolean performOk()
   {
      boolean ok = super.performOk();
      // Settings are saved only if the base class accepted the OK, and that same result is
      // returned.
      if (ok)
      {
         saveSettings();
      }
      return ok;
   }

}
