/*
 * Lets the user choose how many days an inactive filter subset is kept before deletion, from
 * values supplied by the configuration proxy, with 0 meaning never. createContents keeps only
 * digit-only values and treats the first one left as the system default. It loads the user's saved
 * preference with a fetch command and resets that preference when it is not among the offered
 * values. With one value the page just shows it as text; with more it shows a numerically sorted
 * combo and a button that jumps back to the default. performOk saves changes with a save command,
 * storing null when the default is chosen, and performCancel restores the initial selection.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.command.UserPreferenceFetchCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.UserPreferenceSaveCommand;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ConfigurationsCachingProxy;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Preference page for configuring the period before an inactive
 * filter subset is deleted.
 */
public class DiskUsagePreferencePage extends BasePreferencePage
{
   /*--------------------------*
   |   Static Constants        |
   *---------------------------*/
   private static final String      ZERO = "0";
   /**
    * These two values get their labels from dedicated resource strings; every other day count uses
    * a format string.
    */
   private static final String      ONE = "1";

   /*--------------------------*
   |   Members                 |
   *---------------------------*/
   private ComboViewerItem    _systemDefault;
   /**
    * The item selected when the page opened: either the saved preference or the system default.
    * performOk compares against it to skip saving when nothing changed, and performCancel restores
    * it.
    */
   private ComboViewerItem    _initialFieldValue;
   private ComboViewer        _comboViewer;
   private Button             _systemDefaultButton;
   /**
    * Non-null only in single-value mode, where no combo or button is created; performOk and
    * performCancel test it before touching _comboViewer.
    */
   private ComboViewerItem    _singleConfigItem;

   /*--------------------------*
   |   Methods                 |
   *---------------------------*/

   /**
    * Constructor
    */
   public DiskUsagePreferencePage()
   {
      super();
      setDescription(RB.getStringResource("DiskUsagePreferencePage.title.txt"));
      noDefaultAndApplyButton();
   }

   @Override
   protected Control createContents(Composite parent)
   {
      // Get number of days from CoreAPI
      String[]  configItems = ConfigurationsCachingProxy.getPeriodBeforeInactiveFilterSubsetIsDeleted();

      ArrayList  comboViewerInput = new ArrayList(configItems.length);

      for (int i = 0; i < configItems.length; i++)
      {
         String item = configItems[i];
         // Values that are not non-empty digit strings are dropped; for example, ["30", "x", "7"]
         // yields items 30 and 7.
         if (isValidComboViewerItemValue(item))
            comboViewerInput.add(new ComboViewerItem(item));
      }

      // Makes sure there is at least one item so that get(0) below cannot fail; a lone 0 then
      // shows in single-value mode.
      if (comboViewerInput.isEmpty())
         comboViewerInput.add(new ComboViewerItem(ZERO)); //First input element should be '0' meaning never delete...

      // The default is the first valid value in the proxy's order, taken before sorting, so in the
      // example above it is 30 even though 7 comes first after the sort.
      _systemDefault = (ComboViewerItem)comboViewerInput.get(0);

      // Get field value
      this._initialFieldValue = this._systemDefault; //Set default in case user preference is not defined...
      UserPreferenceFetchCommand  cmd = new UserPreferenceFetchCommand("periodBeforeInactiveFilterSubsetIsDeleted", null, null);
      cmd.run();
      String prefStr = cmd.getPreferenceValue();
      if (prefStr != null)
      {
         this._initialFieldValue = new ComboViewerItem(prefStr);

         // contains relies on ComboViewerItem.equals, which compares raw value strings, so a saved
         // "07" does not match an offered "7". A preference with no match is replaced by the
         // default and cleared by saving null.
         if(!comboViewerInput.contains(this._initialFieldValue))
         {
            this._initialFieldValue = this._systemDefault;
            saveUserPreference(null); //Reset the field to system default value
         }
      }

      // The base container is created only after the data is loaded, then set to two columns:
      // label and combo share a row, and the button wraps to the next row.
      Composite container = (Composite) super.createContents(parent);
      GridLayout layout = (GridLayout)container.getLayout();
      layout.numColumns = 2;

      // Filler line above the items below
      Label filler = new Label(container, SWT.NONE);
      GridData gd = new GridData(GridData.FILL, SWT.CENTER, true, false);
      gd.horizontalSpan = 2;
      filler.setLayoutData(gd);

      // Label for the combo...
      Label fieldLabel = new Label(container, SWT.NONE);
      fieldLabel.setText(RB.getStringResource("DiskUsagePreferencePage.label.txt"));
      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      fieldLabel.setLayoutData(gd);

      // With one value there is nothing to choose, so a plain label replaces the combo and no
      // default button is created.
      if (comboViewerInput.size() == 1)
      {//Print label instead of Combo...

         this._singleConfigItem = (ComboViewerItem)comboViewerInput.get(0);

         Label singleConfigItemLabel = new Label(container, SWT.NONE);
         singleConfigItemLabel.setText(_singleConfigItem.toString());
         gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
         singleConfigItemLabel.setLayoutData(gd);
      }
      else
      {
         // Sorts with compareTo, that is numerically: 7 comes before 30, where string order would
         // put 30 first.
         Collections.sort(comboViewerInput);

         this._comboViewer = new ComboViewer(container, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
         this._comboViewer.setContentProvider(new ArrayContentProvider());
         this._comboViewer.setLabelProvider(new org.eclipse.jface.viewers.LabelProvider());

         this._comboViewer.getControl().setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));

         // Populate input elements
         this._comboViewer.setInput(comboViewerInput);

         // Fire events to update view
         this._comboViewer.refresh();

         // The listener is registered before _systemDefaultButton exists and dereferences it, so
         // no selection may be set until the button below is created. That is why the initial
         // selection is set last, which also gives the button its first enabled state.
         this._comboViewer.addSelectionChangedListener(new ISelectionChangedListener()
         {
            @Override
            public void selectionChanged(SelectionChangedEvent event)
            {
               StructuredSelection  selection = (StructuredSelection)_comboViewer.getSelection();
               ComboViewerItem  selectedItem = (ComboViewerItem)selection.getFirstElement();
               //Enable System default button if a non system-default item is selected. Disable system default button otherwise:
               if(selectedItem.equals(_systemDefault))
               {
                  _systemDefaultButton.setEnabled(false);
               }
               else
               {
                  _systemDefaultButton.setEnabled(true);
               }
            }
         });

         // Create System Default button...
         this._systemDefaultButton = new Button(container, SWT.PUSH);
         gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
         gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
         gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
         this._systemDefaultButton.setLayoutData(gd);
         this._systemDefaultButton.setText(RB.getStringResource("DiskUsagePreferencePage.resetButton.label"));
         this._systemDefaultButton.setToolTipText(RB.getStringResource("DiskUsagePreferencePage.resetButton.tip"));
         this._systemDefaultButton.addSelectionListener(new SelectionAdapter()
         {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
               // Setting the selection through the viewer fires the change listener, which then
               // disables this button because the default is now selected.
               _comboViewer.setSelection(new StructuredSelection(_systemDefault), true);
            }
         });

         // Set the selected item
         this._comboViewer.setSelection(new StructuredSelection(this._initialFieldValue), true);
      }


      return container;
   }

   /** @see org.eclipse.jface.preference.IPreferencePage#performOk() */
   @Override
   public boolean performOk()
   {
      if(this._singleConfigItem == null)
      {
         StructuredSelection  selection = (StructuredSelection)this._comboViewer.getSelection();
         ComboViewerItem  selectedItem = (ComboViewerItem) selection.getFirstElement();
         // Saves only when the selection differs from what the page opened with. Choosing the
         // default stores null, which resets the preference instead of pinning it to the default's
         // value.
         if (!this._initialFieldValue.equals(selectedItem))
         {
            //OK! Store current selection in server preference
            this.saveUserPreference(this._systemDefault.equals(selectedItem)? null : selectedItem);
         }
      }
      // Always accepts, whether or not a save was needed.
      return true;
   }

   /**
    * @see PreferencePage#performCancel()
    */
   @Override
   public boolean performCancel()
   {
      // In single-value mode there is no combo to reset.
      if(this._singleConfigItem == null)
      {
         //Reset the UI...
         this._comboViewer.setSelection(new StructuredSelection(this._initialFieldValue), true);
      }
      return true;
   }

   //--------------------------------------------------------------------------

   /** Returns whether the text consists of digits only. */
   private static boolean isValidComboViewerItemValue(String text)
   {
      int  len = text.length();
      for(int i = 0; i < len; i++)
      {
         char  c = text.charAt(i);
         if(!Character.isDigit(c)) return false;
      }
      // An empty string fails here because the loop passes without checking anything but len is 0.
      return len > 0;
   }

   /** Saves the item's value as user preference; <i>null</i> resets it. */
   private void saveUserPreference(ComboViewerItem item)
   {
      UserPreferenceSaveCommand  cmd = new UserPreferenceSaveCommand("periodBeforeInactiveFilterSubsetIsDeleted", item != null? item._itemValue : null);
      cmd.run();
   }


   /**
    * Inner class for combo viewer
    */
   private static class ComboViewerItem implements Comparable
   {
      /*--------------------------*
      |   Members                 |
      *---------------------------*/
      private String _itemValue;
      private String _itemLabel;

      /*--------------------------*
      |   Methods                 |
      *---------------------------*/

      /**
       * Constructor
       * @param value
       * @throws IllegalArgumentException When <b>value</b> is <i>null</i>
       */
      ComboViewerItem(String value)
      {
         super();
         // Null is rejected up front because equals, hashCode and compareTo all dereference
         // _itemValue.
         if(value == null) throw(new IllegalArgumentException("value is null"));

         this._itemValue = value;
         // The label is fixed at construction: 0 and 1 get their own texts, and any other value is
         // inserted into a day-count format.
         if(this._itemValue.equals(ZERO))
         {
            this._itemLabel = RB.getStringResource("DiskUsagePreferencePage.comboViewerItemNeverDeleted.txt");
         }
         else if(this._itemValue.equals(ONE))
         {
            this._itemLabel = RB.getStringResource("DiskUsagePreferencePage.comboViewerItemOneDay.txt");
         }
         else
         {
            this._itemLabel = AppUtil.format(RB.getStringResource("DiskUsagePreferencePage.comboViewerItemDay.fmt"), value);
         }
      }//end of constructor

      /** @see java.lang.Object#toString() */
      public String toString()
      {
         return this._itemLabel;
      }

      /** @see java.lang.Object#equals(java.lang.Object) */
      public boolean equals(Object o)
      {
         if (o instanceof ComboViewerItem)
            return this._itemValue.equals(((ComboViewerItem) o)._itemValue);
         else
            return false;
      }

        /** @see java.lang.Object#hashCode() */
      public int hashCode()
      {
         // Hashes the same value string that equals compares, which keeps contains and hash-based
         // lookups consistent.
         return this._itemValue.hashCode();
      }


      /** @see java.lang.Comparable#compareTo(java.lang.Object) */
      public int compareTo(Object obj)
      {
         int  intValue = Integer.parseInt(this._itemValue);
         int  otherIntValue = Integer.parseInt(((ComboViewerItem)obj)._itemValue);

         // The result is the numeric difference: 7 against 30 gives 7 - 30 = -23, so smaller day
         // counts sort first.
         return intValue - otherIntValue;
      }

   } //End of inner class

}  //End of class
