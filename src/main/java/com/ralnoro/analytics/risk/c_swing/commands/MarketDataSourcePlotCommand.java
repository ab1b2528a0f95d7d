/*
 * Plots a time-series market data source in a modal prompt. It is enabled only when the source's
 * dataset exists and can be read. The command builds no risk-item prompt; doCommand creates and
 * shows the plot prompt directly.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.TimeSeriesDataSource;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.MarketDataSourcePlotPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.sql.ResultSetMetaData;
import java.util.EventObject;

public class MarketDataSourcePlotCommand extends RiskItemCommand {
    /**
     * Beyond the base check, this requires a TimeSeriesDataSource item, a non-null environment,
     * and an existing dataset whose metadata can be read.
     */
    protected boolean canDoCommand(EventObject evt, Object context) throws Exception {
        if (!super.canDoCommand(evt, context)) {
            return false;
        }
        RiskItem item = getRiskItem();
        MarketDataSource mds =
            ClassOp.isA(item.getObjectClass(), MarketDataSource.class) ? (MarketDataSource)item.getObject() : null;
        if (mds == null) {
            return false;
        }

        // We only want to enable this item if this MDS is a TimeSeriesDataSource
        if (!ClassOp.isA(mds, TimeSeriesDataSource.class)) {
            return false;
        }
        Environment env = item.getEnvironment();
        if (env == null) {
            return false;
        }
        if (!env.resultSetExists(mds.getDataSetName())) {
            return false;
        }
        try {
            ResultSetMetaData metadata = env.getResultSetMetaData(mds.getDataSetName());
            int count = metadata.getColumnCount();

            boolean dateVariableFound = false;

            for (int i=0; i<count; i++) {
                // JDBC column indexes start at 1, hence i+1; the match on the class name ignores
                // case.
                if (metadata.getColumnClassName(i+1).equalsIgnoreCase("java.sql.Date")) {
                    dateVariableFound = true;
                    break;
                }
            }

            // A dataset with a date column needs at least two rows; for example, a date column
            // with 1 row disables the command, while 1 row without a date column keeps it enabled.
            if ((env.getResultSetRowCount(mds.getDataSetName()) < 2) && dateVariableFound) {
                return false;
            }
        }
        catch (Exception e) {
            // Any failure while reading the metadata or the row count disables the command rather
            // than raising an error.
            return false;
        }

        return true;
    }
    
    /**
     * The plot prompt is made modal before it is shown.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
        MarketDataSourcePlotPrompt prompt = new MarketDataSourcePlotPrompt(MainView.getView(), getRiskItem());
        prompt.setModal(true);
        prompt.setVisible(true);
    }
    
    /**
     * No prompt is created here, because doCommand builds its own.
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        return null;
    }
}
