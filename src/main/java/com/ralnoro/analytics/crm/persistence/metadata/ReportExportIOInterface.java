package com.ralnoro.analytics.crm.persistence.metadata;

/**
 * The smart object of a report export. Report exports are read through the smart-object contract
 * alone.
 */
public interface ReportExportIOInterface extends MASmartObjectIOInterface {
}
