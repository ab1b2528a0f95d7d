package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EIAccess;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserPrivs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Specifies which alerts should be retrieved from the database for an Alert Browser table
 */
public class EIAlertFilter extends EnumeratedType {

  private static final long serialVersionUID = 0x4080L;

  public static final EIAlertFilter ALL_ALERTS = new EIAlertFilter(0, "EIAlertFilter.AllAlerts.txt");
  public static final EIAlertFilter MY_SUBSCRIBED_ALERTS = new EIAlertFilter(1, "EIAlertFilter.MySubscribedAlerts.txt");

  private static final List ALL_EI_ALERT_FILTERS;
  static {
    ArrayList tmp = new ArrayList(2);
    tmp.add(ALL_ALERTS);
    tmp.add(MY_SUBSCRIBED_ALERTS);
    // Holds ALL_ALERTS then MY_SUBSCRIBED_ALERTS. This block must stay below those constants; run
    // earlier, it would add nulls.
    ALL_EI_ALERT_FILTERS = Collections.unmodifiableList(tmp);
  }

  public static final List getAllEIAlertFilters() {
    return ALL_EI_ALERT_FILTERS;
  }

  /**
   * privs must be non-null. FULL gives both filters, RESTRICTED gives only MY_SUBSCRIBED_ALERTS,
   * and any other access, including null, gives an empty list. Every result is unmodifiable.
   */
  public static final List getEIAlertFiltersBasedOnPrivilege(final UserPrivs privs) {
    if (EIAccess.FULL.equals(privs.getEIAccess())) {
      return getAllEIAlertFilters();
    } else if (EIAccess.RESTRICTED.equals(privs.getEIAccess())) {
      ArrayList tmp = new ArrayList(1);
      tmp.add(MY_SUBSCRIBED_ALERTS);
      return Collections.unmodifiableList(tmp);
    } else {
      return Collections.unmodifiableList(Collections.EMPTY_LIST);
    }
  }

  /**
   * Construct an EIAlertFilter with the given attributes
   * 
   * @param ord Enumerants have an ordinal
   * @param strRep String representation (or resource key, if localized)
   */
  public EIAlertFilter(final int ord, final String strRep) {
    super(ord, strRep);
  }

  /**
   * Return the localized value for the input key from the resource bundle.
   * 
   * @param rbKey the key to localize.
   * @param locale current locale to use in localizing the key value.
   * @return the localized value for rbKey
   */
  @Override
  protected String getStringResource(final String rbKey, final Locale locale) {
    // strRep values are resource keys resolved through RB for the given locale.
    return RB.getStringResource(rbKey, locale);
  }
}
