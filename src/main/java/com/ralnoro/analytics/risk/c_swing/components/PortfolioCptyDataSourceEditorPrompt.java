/*
 * Specializes the portfolio data source editor prompt for counterparty sources by overriding the
 * base editor's protected methods. It adopts the item's existing object as the data source,
 * supplies a fixed source-type key, lists the environment's counterparty type names and creates
 * new counterparty sources through that environment.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Counterparty version of the portfolio data source editor.
 */
public class PortfolioCptyDataSourceEditorPrompt extends PortfolioDataSourceEditorPrompt {

    public PortfolioCptyDataSourceEditorPrompt(View view, RiskItem item) {
        super(view,item);
    }

    @Override
    protected PortfolioDataSource initializePDS() {
        RiskItem item = getRiskItem();
        // The item's object is used only when its class passes the isA check against
        // PortfolioCptyDataSource; otherwise _pds is null.
        _pds = ClassOp.isA(item.getObjectClass(),PortfolioCptyDataSource.class) ?
               (PortfolioDataSource)item.getObject():
               null;
        // The same value is stored in _pds and returned, so a null return means the item holds no
        // counterparty source.
        return _pds;
    }

    @Override
    protected String getSourceTypeKey() {
        return "COUNTERPARTY";
    }

    @Override
    protected String[] getAvailableSourceTypeNames() throws RiskException {
        RiskItem item = getRiskItem();
        Environment env = item.getEnvironment();
        // Type names come from the item's own environment, so the list changes with the
        // environment the item belongs to.
        return env.getCounterpartyTypeNames();
    }

    @Override
    protected PortfolioDataSource createPortfolioDataSource() throws RiskException {
        RiskItem item = getRiskItem();
        Environment env = item.getEnvironment();
        // The new source is built by the item's environment rather than constructed here.
        return env.createPortfolioCptyDataSource();
    }
}
