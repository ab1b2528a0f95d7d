/*
 * Records one alert's move from an old status to a new status within an alert organizer, as four
 * mutable fields filled either by the four-argument constructor or by the no-argument constructor
 * followed by the setters. hashCode and equals both combine all four fields, so an instance stored
 * as a hash key must not have its fields changed while it is stored. toString prints every field,
 * nulls included.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;

public class EIAlertStatusChange extends BaseDTO {
  private static final long serialVersionUID = 0x40C0L;

  private ID _alertOrganizerId;
  private ID _alertId;
  private EIAlertStatusType _statusTypeOld;
  private EIAlertStatusType _statusTypeNew;

  public EIAlertStatusChange() {
    // do nothing
  }

  public EIAlertStatusChange(final ID alertOrganizerId, final ID alertId, final EIAlertStatusType statusTypeOld,
      final EIAlertStatusType statusTypeNew) {
    _alertOrganizerId = alertOrganizerId;
    _alertId = alertId;
    _statusTypeOld = statusTypeOld;
    _statusTypeNew = statusTypeNew;
  }

  public ID getAlertOrganizerId() {
    return _alertOrganizerId;
  }

  public void setAlertOrganizerId(final ID alertOrganizerId) {
    _alertOrganizerId = alertOrganizerId;
  }

  public ID getAlertId() {
    return _alertId;
  }

  public void setAlertId(final ID alertId) {
    _alertId = alertId;
  }

  public EIAlertStatusType getStatusTypeOld() {
    return _statusTypeOld;
  }

  public void setStatusTypeOld(final EIAlertStatusType statusTypeOld) {
    _statusTypeOld = statusTypeOld;
  }

  public EIAlertStatusType getStatusTypeNew() {
    return _statusTypeNew;
  }

  public void setStatusTypeNew(final EIAlertStatusType statusTypeNew) {
    _statusTypeNew = statusTypeNew;
  }

  /**
   * Folds each field's hash into a running total with the 17/37 scheme, using 0 for a null field;
   * with all four fields null the result is 17*37*37*37*37 = 31860737.
   */
  public int hashCode() {
    int hc1 = (_alertOrganizerId != null ? _alertOrganizerId.hashCode() : 0);
    int hc2 = (_alertId != null ? _alertId.hashCode() : 0);
    int hc3 = (_statusTypeOld != null ? _statusTypeOld.hashCode() : 0);
    int hc4 = (_statusTypeNew != null ? _statusTypeNew.hashCode() : 0);

    int hc = 17;
    hc = (37 * hc) + hc1;
    hc = (37 * hc) + hc2;
    hc = (37 * hc) + hc3;
    hc = (37 * hc) + hc4;
    return hc;
  }

  /**
   * Returns true only when all four fields of this instance are non-null and each equals the
   * matching field of obj; if this instance has any null field the answer is false whatever obj
   * holds.
   */
  public boolean equals(final Object obj) {
    if ((obj instanceof EIAlertStatusChange) && _alertOrganizerId != null && _alertId != null && _statusTypeOld != null
        && _statusTypeNew != null) {
      EIAlertStatusChange other = (EIAlertStatusChange) obj;
      return (_alertOrganizerId.equals(other._alertOrganizerId) && _alertId.equals(other._alertId)
          && _statusTypeOld.equals(other._statusTypeOld) && _statusTypeNew.equals(other._statusTypeNew));
    }

    return false;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("EIAlertStatusChange: alertOrganizerId=");
    sb.append(_alertOrganizerId);
    sb.append(", alertId=");
    sb.append(_alertId);
    sb.append(", oldStatus=");
    sb.append(_statusTypeOld);
    sb.append(", newStatus=");
    sb.append(_statusTypeNew);
    return sb.toString();
  }
}
