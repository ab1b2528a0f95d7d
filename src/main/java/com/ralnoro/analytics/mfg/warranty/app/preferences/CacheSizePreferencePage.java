/*
 * Lets the user pick the cache size type of the application cache and empty that cache.
 * createContents stacks three rows under the base container: a label with a read-only combo of the
 * defined size types, preselected from the factory's current type; a separator; and the current
 * entry count beside a clear button. Both handlers work on the shared instance from
 * ApplicationCacheFactory. The combo choice takes effect only when OK is pressed, while clearing
 * happens at once.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.commons.CacheSizeType;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Provides a control to select the desired cache size, and
 * clears all entries in the cache.
 */
public class CacheSizePreferencePage extends BasePreferencePage
{
   private ComboViewer         _comboViewer;
   private Label               _numEntriesCachedField;
   private Button              _clearCacheButton;

   /**
    * Constructor
    *
    */
   public CacheSizePreferencePage()
   {
      super();
      setDescription(RB.getStringResource("CacheSizePreferencePage.title.txt"));
      noDefaultAndApplyButton();
   }

   @Override
   protected Control createContents(Composite parent)
   {
      // The base returns its single-column container, so the top panel, separator and bottom panel
      // created below are laid out one under another.
      Composite contentPanel = (Composite)super.createContents(parent);

      GridLayout layout = new GridLayout(2, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.horizontalSpacing = 3;
      Composite topPanel = new Composite(contentPanel, SWT.NONE);
      topPanel.setLayout(layout);

      GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);

      Label cacheSizeLabel = new Label(topPanel, SWT.WRAP);
      cacheSizeLabel.setText(RB.getStringResource("CacheSizePreferencePage.cacheSize.control.label"));
      cacheSizeLabel.setLayoutData(gd);

      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);

      // READ_ONLY stops the user from typing a value, so the selection is either one of the
      // defined types or empty.
      _comboViewer = new ComboViewer(topPanel, SWT.READ_ONLY);
      _comboViewer.setContentProvider(new ArrayContentProvider());
      _comboViewer.setLabelProvider(new LabelProvider());
      Combo combo = _comboViewer.getCombo();
      combo.setLayoutData(gd);

      // Populate input elements
      _comboViewer.setInput(CacheSizeType.getDefinedCacheSizeTypes());

      // Fire events to update view
      _comboViewer.refresh();

      // Set the selected cache size type
      //
      CacheSizeType type = ApplicationCacheFactory.getInstance().getCacheSizeType();
      // The match is made by equality against the input list, and reveal=true scrolls the chosen
      // type into view; if the current type equals none of the defined types, the combo starts
      // with no selection.
      _comboViewer.setSelection(new StructuredSelection(type), true);


      // FILL with horizontal grab makes the separator stretch across the full width of the
      // container.
      gd = new GridData(GridData.FILL, SWT.CENTER, true, false);
      Label separator = new Label(contentPanel, SWT.HORIZONTAL | SWT.SEPARATOR);
      separator.setLayoutData(gd);

      layout = new GridLayout(2, false);
      layout.marginWidth = 0;
      layout.marginHeight = 0;
      layout.horizontalSpacing = 3;
      Composite bottomPanel = new Composite(contentPanel, SWT.NONE);
      bottomPanel.setLayout(layout);

      Label numEntriesCachedLabel = new Label(bottomPanel, SWT.NONE);
      numEntriesCachedLabel.setText(RB.getStringResource("CacheSizePreferencePage.numEntriesCached.control.label"));

      this._numEntriesCachedField = new Label(bottomPanel, SWT.NONE) ;

      //Set the num entries cached field text
      //
      int nEntriesCached = ApplicationCacheFactory.getInstance().getCache().values().size();
      _numEntriesCachedField.setText(Integer.toString(nEntriesCached));

      gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
      // The width and height hints come from a shared constant, so this button has the same size
      // as the System Default button on the disk usage page.
      gd.widthHint = Const.DEFAULT_BUTTON_SIZE.x;
      gd.heightHint = Const.DEFAULT_BUTTON_SIZE.y;
      _clearCacheButton = new Button(bottomPanel, SWT.PUSH);
      _clearCacheButton.setLayoutData(gd);
      _clearCacheButton.setText(RB.getStringResource("CacheSizePreferencePage.clearCache.control.label"));
      _clearCacheButton.setToolTipText(RB.getStringResource("CacheSizePreferencePage.clearCache.control.tip"));
      _clearCacheButton.addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            clearCache();
         }});

      // If cache is empty (no items in cache), disable the
      //  button,...
      _clearCacheButton.setEnabled(nEntriesCached > 0);

      return contentPanel;
   }

   @Override
   public boolean performOk()
   {
      // The shell is hidden before the new cache size type is applied, so the dialog is already
      // gone while setCacheSizeType runs.
      getShell().setVisible(false);

      // Set the desired cache size type
      //
      IStructuredSelection selection = (IStructuredSelection)_comboViewer.getSelection();
      // If nothing is selected, getFirstElement returns null, and that null is what gets passed to
      // setCacheSizeType.
      CacheSizeType type = (CacheSizeType)selection.getFirstElement();
      ApplicationCacheFactory.getInstance().setCacheSizeType(type);
      return super.performOk();
   }

   /**
    * Clears the cache and updates the entry count and the button state.
    */
   private void clearCache()
   {
      // Works on the same cache instance that createContents counted. After clear it counts again
      // rather than assuming zero, so the label and button match whatever values() reports.
      ICache cache = ApplicationCacheFactory.getInstance().getCache();

      // Clear the cache
      //
      cache.clear();

      // Set the num entries cached field text
      int nEntriesCached = cache.values().size();
      _numEntriesCachedField.setText(Integer.toString(nEntriesCached));

      //If cache is empty (no items in cache), disable the
      //  button,...
      _clearCacheButton.setEnabled(nEntriesCached > 0);
   }
}
