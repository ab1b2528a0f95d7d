/*
 * Loads the currency choices for the currency preference page and pushes them to it. execute asks
 * the security manager for the available currencies, the multiple-currency flag and the base
 * currency code, and takes the second currency code from the session info. Both codes are resolved
 * against the list with findCurrencyByCode, then the list, both currencies and the flag go to the
 * page inside AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.preferences.CurrencyPreferencePage;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.CurrencyItem;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;

import java.util.Iterator;
import java.util.List;

public class RefreshPreferencesCurrencyCommand extends ThreadedCommand {

  private CurrencyPreferencePage _page;
  private boolean _multipleSupported = false;
  private CurrencyItem _baseCurrency = null;
  private CurrencyItem _secondCurrency = null;


  public RefreshPreferencesCurrencyCommand(CurrencyPreferencePage page) {
    _page = page;
  }

  protected void execute() throws Exception {
    //
    // Obtain results
    //
    WarrantyAnalysisApplication app = WarrantyAnalysisApplication.getInstance();
    SecurityManagerProxy securityManager = app.getSecurityManager();

    final List currencyList = securityManager.getAvailableCurrencies();
    // Reset on every run so a true left by an earlier execute does not carry over; only the exact
    // string "Y" turns it on, so "y" or "N" leave it false.
    _multipleSupported = false;
    String multipleFlag = securityManager.getMultipleCurrencySupportFlag();
    if (multipleFlag.equals("Y"))
      _multipleSupported = true;

    String baseCode = securityManager.getMultipleReferenceBaseCurrencyCode();
    _baseCurrency = findCurrencyByCode(currencyList,baseCode);

    String secondCode = app.getSessionInfo().getUserCurrencyCode();
    _secondCurrency = findCurrencyByCode(currencyList,secondCode);

    //
    // Populate the view
    //
    AppUtil.runSyncSWT(new Runnable() {
      public void run() {
        _page.setCurrencyInformation(currencyList,_baseCurrency,_secondCurrency,_multipleSupported);
      }
    });
  }


  /**
   * Linear scan that returns the first item whose code equals the given one, or null when none
   * matches, so the page can receive null for either currency.
   */
  private CurrencyItem findCurrencyByCode(List currencyList, String code) {
    CurrencyItem currency = null;
    Iterator iterator = currencyList.iterator();
    while (iterator.hasNext()) {
      CurrencyItem item = (CurrencyItem)iterator.next();
      if (item.getCode().equals(code)) {
        currency = item;
        break;
      }
    }
    return currency;
  }


}
