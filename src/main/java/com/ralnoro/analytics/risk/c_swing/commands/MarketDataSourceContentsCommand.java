/*
 * Opens a table-contents prompt for the dataset behind a market data source, but only after
 * confirming that the dataset exists in the item's environment. If the dataset is missing, an
 * error dialog is shown on the main view's component and no prompt is built. When the dataset name
 * has a library part that the session does not know, the dialog names that library. Otherwise it
 * gives a general missing-dataset message.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.TableContentsPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.text.MessageFormat;
import java.util.EventObject;

public class MarketDataSourceContentsCommand extends OpenCommand {

    /**
     * Does nothing, because this command's whole effect comes from the prompt that
     * createRiskItemPrompt builds.
     */
    protected void doCommand(EventObject event, Object context) throws Exception {
    }
    /**
     * Returns null whenever an error message has already been shown, so at most one dialog appears
     * and no prompt follows it.
     */
    protected RiskItemPrompt createRiskItemPrompt() {
        TableContentsPrompt tableContentsPrompt = null;

        RiskItem riskItem = getRiskItem();
        MarketDataSource mds = (MarketDataSource)riskItem.getObject();
        Environment env = riskItem.getEnvironment();
        boolean displayTable = true;
        try {
            String datasetName = mds.getDataSetName();
            if (!env.resultSetExists(datasetName)) {
                // The table presumably does not exist
                // Determine if the inability to open the table is due to an inaccessible
                // libref, in which case we want to report it.

                int idx = datasetName.indexOf(".");

                // Only a qualified name carries a library part; for example, "LIB.PRICES" gives
                // idx 3 and dslib "LIB", while "PRICES" skips this check.
                if (idx != -1) {

                    // full-qualified table name includes the libref component.
                    // determine if it is accessible.
                    String dslib = datasetName.substring(0, idx);
                    if (!getSession().libraryNameExists(dslib,true)) {
                        String msg = MessageFormat.format(ResourceManager.getResource(MarketDataSourceContentsCommand.class, "nolibForDataset.err.fmt.txt"), datasetName, dslib);
                        UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
                        // Clearing the flag here makes the generic check below skip, so the user
                        // sees the library error instead of two messages.
                        displayTable = false;
                    }
                }

                if (displayTable) {
                    String msg = MessageFormat.format(ResourceManager.getResource(MarketDataSourceContentsCommand.class, "RiskItemCommand.nodataset.err.fmt.txt"), datasetName);
                    UserMessage.showErrorMessage(MainView.getView().getComponent(), msg);
                    displayTable = false;
                }
            }
        } catch (RiskException ex) {
            // ignored; the prompt is still created
        }

        // A RiskException raised during the lookup leaves the flag true, so the prompt is still
        // built for the stored dataset name.
        if (displayTable) {
            tableContentsPrompt = new TableContentsPrompt(MainView.getView(), riskItem, mds.getDataSetName());
        }
        return tableContentsPrompt;
    }
}
