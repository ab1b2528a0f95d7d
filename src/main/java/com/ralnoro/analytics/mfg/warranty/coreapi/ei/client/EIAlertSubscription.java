/*
 * Holds one row of a subscription table: a subscription id plus its active flag, modification
 * date, email notification flag and the run group it refers to (id, name, description, alert
 * category, data selection id), all set through setters after construction. equals, hashCode and
 * compareTo look only at the subscription id, so instances are matched and sorted by id. The
 * static equal also compares most of the settings, so it can tell apart two copies that share an
 * id but differ in those fields.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.queueapi.client.MiscUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

import java.util.Date;

/**
 * An Alert Subscription. This object contains basic information about all the subscriptions shown in a subscription
 * table.
 */
public class EIAlertSubscription extends BaseDTO implements Comparable {

  private static final long serialVersionUID = 0x4080L;

  private ID _subscriptionId;
  private boolean _subscriptionActive;
  private Date _subscriptionModDate;
  private boolean _subscriptionEmailNotification;
  private ID _runGroupId;
  private String _runGroupName;
  private String _runGroupDescription;
  private EIType _runGroupAlertCategory;
  private ID _runGroupDataSelectionId;
  /**
   * Starts true and changes only through setAccessible.
   */
  private boolean _isAccessible = true;

  /**
   * Wraps the checked CloneNotSupportedException in an Error so callers of clone need not handle
   * it.
   */
  public Object clone() {
    try {
      EIAlertSubscription clone = (EIAlertSubscription) super.clone();
      return clone;
    } catch (CloneNotSupportedException e) {
      // assertion failure. this type is Cloneable.
      throw new Error("Assertion failure");
    }
  }

  public ID getSubscriptionId() {
    return _subscriptionId;
  }

  public void setSubscriptionId(final ID subscriptionId) {
    _subscriptionId = subscriptionId;
  }

  public boolean isSubscriptionActive() {
    return _subscriptionActive;
  }

  public void setSubscriptionActive(final boolean subscriptionActive) {
    _subscriptionActive = subscriptionActive;
  }

  public Date getSubscriptionModDate() {
    return _subscriptionModDate;
  }

  public void setSubscriptionModDate(final Date subscriptionModDate) {
    _subscriptionModDate = subscriptionModDate;
  }

  public boolean isSubscriptionEmailNotification() {
    return _subscriptionEmailNotification;
  }

  public void setSubscriptionEmailNotification(final boolean subscriptionEmailNotification) {
    _subscriptionEmailNotification = subscriptionEmailNotification;
  }

  public ID getRunGroupId() {
    return _runGroupId;
  }

  public void setRunGroupId(final ID runGroupId) {
    _runGroupId = runGroupId;
  }

  public String getRunGroupName() {
    return _runGroupName;
  }

  public void setRunGroupName(final String runGroupName) {
    _runGroupName = runGroupName;
  }

  public String getRunGroupDescription() {
    return _runGroupDescription;
  }

  public void setRunGroupDescription(final String runGroupDescription) {
    _runGroupDescription = runGroupDescription;
  }

  public EIType getRunGroupAlertCategory() {
    return _runGroupAlertCategory;
  }

  public void setRunGroupAlertCategory(final EIType runGroupAlertCategory) {
    _runGroupAlertCategory = runGroupAlertCategory;
  }

  public ID getRunGroupDataSelectionId() {
    return _runGroupDataSelectionId;
  }

  public void setRunGroupDataSelectionId(final ID runGroupDataSelectionId) {
    _runGroupDataSelectionId = runGroupDataSelectionId;
  }

  public boolean isAccessible() {
    return _isAccessible;
  }

  public void setAccessible(final boolean isAccessible) {
    this._isAccessible = isAccessible;
  }

  /**
   * An instance whose id is null is never equal to anything, while two instances with the same
   * non-null id are equal whatever their other fields hold.
   */
  public boolean equals(final Object obj) {
    if (obj instanceof EIAlertSubscription) {
      return _subscriptionId != null && _subscriptionId.equals(((EIAlertSubscription) obj)._subscriptionId);
    }
    return false;
  }

  /**
   * Returns 0 for a null id, and otherwise hashes only the id, in step with equals.
   */
  public int hashCode() {
    return _subscriptionId != null ? _subscriptionId.hashCode() : 0;
  }

  /**
   * Requires a non-null id on this instance; the cast throws ClassCastException for any other
   * type.
   */
  public int compareTo(final Object obj) {
    return _subscriptionId.compareTo(((EIAlertSubscription) obj)._subscriptionId);
  }

  /**
   * True only when s1 and s2 pass MiscUtil.nonNullAndEqual and also agree on the active and email
   * flags, the modification date (checked with bothNullOrEqual) and the run group id, name and
   * alert category (checked with nonNullAndEqual); the description, data selection id and
   * accessibility are not compared.
   */
  public static boolean equal(final EIAlertSubscription s1, final EIAlertSubscription s2) {
    return (MiscUtil.nonNullAndEqual(s1, s2) && s1._subscriptionActive == s2._subscriptionActive
        && MiscUtil.bothNullOrEqual(s1._subscriptionModDate, s2._subscriptionModDate)
        && s1._subscriptionEmailNotification == s2._subscriptionEmailNotification
        && MiscUtil.nonNullAndEqual(s1._runGroupId, s2._runGroupId)
        && MiscUtil.nonNullAndEqual(s1._runGroupName, s2._runGroupName) && MiscUtil.nonNullAndEqual(
        s1._runGroupAlertCategory, s2._runGroupAlertCategory));
  }
}
