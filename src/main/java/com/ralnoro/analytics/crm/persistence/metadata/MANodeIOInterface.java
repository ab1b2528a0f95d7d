package com.ralnoro.analytics.crm.persistence.metadata;

/**
 * The smart object of a node of a marketing flow. Nodes are read, renamed and deleted through the
 * smart-object contract alone.
 */
public interface MANodeIOInterface extends MASmartObjectIOInterface {
}
