package com.ralnoro.analytics.crm.flow.client;

import java.util.List;

/**
 * Node data whose line items become the node's output cells.
 */
public interface CellLineItemProvider {

    List<? extends CellLineItem> getCellLineItems();

    boolean isOutputCellsAvailableForLinking();
}
