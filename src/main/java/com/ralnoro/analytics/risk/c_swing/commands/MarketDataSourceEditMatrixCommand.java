/*
 * Offers matrix editing only for covariance, correlation or Cholesky-root market data sources
 * whose dataset is named and can be found. Enablement is decided in canDoCommand, and the prompt
 * is built afterwards only when the dataset check in the base class does not report a problem.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.CholeskyRoot;
import com.ralnoro.analytics.risk.c_shared.models.CorrelationDataSource;
import com.ralnoro.analytics.risk.c_shared.models.CovarianceMatrix;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourceEditMatrixPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

public class MarketDataSourceEditMatrixCommand extends RiskItemCommand {
    /**
     * Each test below must pass in order: the base check, the item holding a MarketDataSource, a
     * non-null dataset name, the dataset existing, and finally one of the three matrix types.
     */
    protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        if (!super.canDoCommand(event, context)) {
            return false;
        }
        RiskItem riskItem = getRiskItem();
        MarketDataSource mds = 
            ClassOp.isA(riskItem.getObjectClass(), MarketDataSource.class) ? (MarketDataSource)riskItem.getObject() : null;

        if (mds == null) {
            return false;
        }
        Environment env = riskItem.getEnvironment();

        try {
            String name = mds.getDataSetName();
            if (name == null) {
                return false;
            } else if (env != null && !env.resultSetExists(name)) {
                return false;
            }
        }
        catch (RiskException ex) {
            // Wrapped unchecked so a lookup failure propagates out of the enablement check instead
            // of quietly returning false.
            throw new RuntimeException(ex);
        }

        return (ClassOp.isA(mds, CovarianceMatrix.class) || ClassOp.isA(mds, CorrelationDataSource.class) || ClassOp.isA(mds, CholeskyRoot.class));
    }
    
    protected void doCommand(EventObject event, Object context) throws Exception {}
    
    protected RiskItemPrompt createRiskItemPrompt() {
        // When the inherited userWarnedOfNonExistantDataset returns true for this dataset name, no
        // prompt is built and null is returned.
        if (userWarnedOfNonExistantDataset(((MarketDataSource)getRiskItem().getObject()).getDataSetName())) {
            return null;
        }
        return new MarketDataSourceEditMatrixPrompt(MainView.getView(), getRiskItem());
    }
}
