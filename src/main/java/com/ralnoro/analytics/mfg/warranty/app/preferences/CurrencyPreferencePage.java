/*
 * Shows the configured base currency and lets the user choose a second currency when multiple
 * currencies are supported. createContents lays out a two-column grid with a wrapping tip, the
 * base currency label and a read-only combo, then runs a refresh command that is handed this page.
 * setCurrencyInformation is the public method that stores the currency list, both currencies and
 * the multiple-currency flag in fields and writes them into the widgets. performOk reads those
 * fields back and stores a second currency only when it differs from the one loaded.
 */
package com.ralnoro.analytics.mfg.warranty.app.preferences;

import com.ralnoro.analytics.mfg.warranty.app.command.RefreshPreferencesCurrencyCommand;
import com.ralnoro.analytics.mfg.warranty.app.command.SetApplicationCurrencyCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;

import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CurrencyPreferencePage extends BasePreferencePage
{
   private ComboViewer   _secondCombo;
   private Label         _secondLabel;
   private Label         _baseField;

   private List          _currencyList;
   private CurrencyItem  _baseCurrencyCode;

   /**
    * Controls both whether the combo is enabled and whether performOk stores anything; it stays
    * false until setCurrencyInformation sets it.
    */
   private boolean       _multipleSupported;
   private CurrencyItem  _selectedCurrencyCode;
   private CurrencyItem  _secondCurrencyCode;

   /**
    * Constructor
    */
   public CurrencyPreferencePage()
   {
      super();
      setDescription(RB.getStringResource("Currency.title.txt"));
      noDefaultAndApplyButton();
   }

   
   @Override
   protected Control createContents(Composite parent)
   {
      Composite container = (Composite)super.createContents(parent);

      // Reuses the base container's GridLayout and widens it to two columns, so each label sits on
      // the same row as its value widget.
      GridLayout layout = (GridLayout)container.getLayout();
      layout.numColumns = 2;

      // Display tip
      //
      Label tip = new Label(container, SWT.LEFT | SWT.WRAP);
      tip.setText(RB.getStringResource("Currency.tip.txt"));
      GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
      // The span of 2 gives the tip the whole row, and the 200-pixel width hint makes long text
      // wrap instead of widening the page.
      gd.widthHint = 200;
      gd.horizontalSpan = 2;
      tip.setLayoutData(gd);

      // Filler line between the tip and the items below
      Label filler = new Label(container, SWT.NONE);
      gd = new GridData(GridData.FILL, SWT.TOP, true, false);
      gd.horizontalSpan = 2;
      filler.setLayoutData(gd);

      // Display base currency
      //
      Label baseLabel = new Label(container, SWT.NONE);
      baseLabel.setText(RB.getStringResource("Currency.baseCurrency.txt"));
      gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
      baseLabel.setLayoutData(gd);

      _baseField = new Label(container, SWT.NONE);
      gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
      _baseField.setLayoutData(gd);

      // Display second currency
      //
      _secondLabel = new Label(container, SWT.NONE);
      _secondLabel.setText(RB.getStringResource("Currency.secondCurrency.txt"));

      gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
      _secondLabel.setLayoutData(gd);

      _secondCombo = new ComboViewer(container, SWT.READ_ONLY);
      _secondCombo.setContentProvider(new ArrayContentProvider());
      // Shows each CurrencyItem by its label, which selectCurrency later uses to find an item by
      // its text.
      _secondCombo.setLabelProvider(new CurrencyLabelProvider());

      gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
      _secondCombo.getCombo().setLayoutData(gd);

      // Load the currency information.
      //
      initializeData();

      return container;
   }

   /**
    * Loads the currency information.
    */
   private void initializeData()
   {
      // Runs last in createContents, after _baseField and _secondCombo exist, because
      // setCurrencyInformation writes straight into them.
      RefreshPreferencesCurrencyCommand command = new RefreshPreferencesCurrencyCommand(this);
      command.run();
   }


   public void setCurrencyInformation(List currencyList, CurrencyItem baseCurrencyCode, CurrencyItem secondCurrencyCode,
         boolean multipleSupported)
   {
      _currencyList = currencyList;
      _baseCurrencyCode = baseCurrencyCode;
      _secondCurrencyCode = secondCurrencyCode;
      _multipleSupported = multipleSupported;

      if (_baseCurrencyCode != null)
         _baseField.setText(_baseCurrencyCode.getLabel());
      else
         _baseField.setText(RB.getStringResource("Currency.noBaseCurrencyConfigured.txt"));

      if (_currencyList != null)
         _secondCombo.setInput(_currencyList);

      _secondCombo.refresh();

      if (_multipleSupported)
      {
         _secondCombo.getCombo().setEnabled(true);
         // The stored second currency is preselected only when multiple currencies are allowed;
         // otherwise the combo is disabled.
         if (_secondCurrencyCode != null)
            selectCurrency(_secondCurrencyCode);

      }
      else
         _secondCombo.getCombo().setEnabled(false);

   }

   @Override
   public boolean performOk()
   {
      // super.performOk runs first, and its result is returned unchanged whether or not a currency
      // command runs.
      boolean rc = super.performOk();

      if (_multipleSupported)
      {
         StructuredSelection selection = (StructuredSelection)_secondCombo.getSelection();
         _selectedCurrencyCode = (CurrencyItem)selection.getFirstElement();
         // equals decides whether the choice changed; when no second currency was loaded (null),
         // any selected item counts as a change and is stored.
         if (_selectedCurrencyCode != null && !_selectedCurrencyCode.equals(_secondCurrencyCode))
         {
            // Store the selected currency
            SetApplicationCurrencyCommand command = new SetApplicationCurrencyCommand(_selectedCurrencyCode);
            command.run();
         }
      }

      return rc;
   }

   /**
    * Select needed currency item from the list currency
    * @param currencyCode
    */
   private void selectCurrency(CurrencyItem currencyCode)
   {
      // Matching is by displayed text. With items A and B and a label equal to B, index 1 is
      // selected and the loop stops; if no item matches, the selection is left as it was.
      String[] items = _secondCombo.getCombo().getItems();
            for (int index = 0; index < items.length; index++)
            {
               if (items[index] != null && items[index].equals(currencyCode.getLabel()))
               {
                  _secondCombo.getCombo().select(index);
                  break;
               }
            }

   }


   // List Label provider
   private class CurrencyLabelProvider extends LabelProvider
   {
      @Override
      public String getText(Object element)
      {
         return ((CurrencyItem)element).getLabel();
      }
   }
}
