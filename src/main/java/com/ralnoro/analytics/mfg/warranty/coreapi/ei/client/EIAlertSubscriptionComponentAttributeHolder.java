/*
 * Adapts the input-field holder for alert subscription components so that it keeps only a plain
 * member list. Every build-option operation and XML initialization throws
 * UnsupportedOperationException, while areProductBuildOptionsSupported and isInitialized return
 * false so callers can test first and skip the methods that throw.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.ei.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.ProductBuildOptionVariableTableMetadata;

import java.util.List;

/**
 * Component input field holder.
 */
public class EIAlertSubscriptionComponentAttributeHolder extends InputFieldHolder {

    private static final long serialVersionUID = 16512L;

    /**
     * {@inheritDoc}.  Here we are setting the members.
     */
    public void setMembers(List members) {
        // The holder keeps its own list object and refills it in place; a null argument leaves the
        // list empty rather than storing null.
        getMembers().clear();
        if (null != members) {
            // Only the elements are added, so later changes to the caller's list do not reach this
            // holder.
            getMembers().addAll(members);
        }
    }

    /**
     * Build Options not supported for Ei Alert Subscriptions
     */
    public ID addProductBuildOptions(List pboVarTableRows) throws WarrantyException {
        throw new UnsupportedOperationException("Build options not supported");
    }

    /**
     * Returns false so callers can avoid the build-option methods, each of which throws.
     */
    public boolean areProductBuildOptionsSupported() {
        return false;
    }

    public List getProductBuildOptionMembers() {
        throw new UnsupportedOperationException("Build options not supported");
    }

    public ProductBuildOptionVariableTableMetadata getProductBuildOptionVariableTableMetadata() {
        throw new UnsupportedOperationException("Build options not supported");
    }

    public void initialize(String inputFieldViewXml) throws WarrantyException {
        throw new UnsupportedOperationException("XML initialization not supported");
    }

    /**
     * Always false, because initialize always throws; members arrive only through setMembers.
     */
    public boolean isInitialized() {
        return false;
    }

    public void removeProductBuildOptionMembers() {
        throw new UnsupportedOperationException("Build options not supported");
    }

    public void removeProductBuildOptions(List pboList) throws WarrantyException {
        throw new UnsupportedOperationException("Build options not supported");
    }

    public void setProductBuildOptionVariableTableMetadata(ProductBuildOptionVariableTableMetadata tableMeta) {
        throw new UnsupportedOperationException("Build options not supported");
    }
}
