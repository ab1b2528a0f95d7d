/*
 * Supplies the variables one flow node references. NodeVariables treats a null result as meaning
 * the node references nothing.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.List;

public interface NodeVariablesInterface {
    public List getReferencedVariablesInNode() throws ApplicationException;
}
