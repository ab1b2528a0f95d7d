/*
 * Appends one line per entry to a caller-owned StringBuilder. The campaign's reference data comes
 * first, if the bundle has any, then each cell node among the bundle's nodes in list order. Nodes
 * of any other class are skipped.
 */
package com.ralnoro.analytics.crm.persistence.logicalobject.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.persistence.objects.CampaignBundle;

/**
 * Writes the codes and surrogate keys of a campaign and of its cells, one line each, to a log
 * message.
 */
class SurrograteKeyCodeLogger {
    private final CampaignBundle _bundle;
    private final StringBuilder _log;

    SurrograteKeyCodeLogger(CampaignBundle bundle, StringBuilder log) {
        _bundle = bundle;
        _log = log;
    }

    void appendLog() {
        CampaignDO campaign = _bundle.getCampRefDataDO();
        if (null != campaign) {
            appendLine(campaign.getName(), campaign.getCode(), campaign.getSurrogateKeyNbr());
        }
        // A bundle with no node list still gets its campaign line.
        if (null == _bundle.getNodes()) return;
        for (Object node : _bundle.getNodes()) {
            if (node instanceof CellNodeDataDO) {
                CellNodeDataDO cell = (CellNodeDataDO) node;
                appendLine(cell.getNodeName(), cell.getCode(), cell.getSurrogateKeyNbr());
            }
        }
    }

    private void appendLine(String name, String code, Long surrogateKey) {
        // A newline goes before a line only when the builder already holds text. An empty log
        // therefore starts without a blank line, and earlier text stays apart. Null values are
        // written as "null".
        if (_log.length() > 0) _log.append('\n');
        _log.append(name).append(": code ").append(code).append(", surrogate key ").append(surrogateKey);
    }
}
