package com.ralnoro.analytics.crm.persistence.metadata;

/**
 * The smart-object contract of a stored report.
 */
public interface MAReportIOInterface extends MASmartObjectIOInterface {
}
