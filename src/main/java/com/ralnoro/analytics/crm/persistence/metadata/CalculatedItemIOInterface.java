package com.ralnoro.analytics.crm.persistence.metadata;

/**
 * The smart object of a calculated item. Calculated items are read and saved through the
 * smart-object contract alone.
 */
public interface CalculatedItemIOInterface extends MASmartObjectIOInterface {
}
