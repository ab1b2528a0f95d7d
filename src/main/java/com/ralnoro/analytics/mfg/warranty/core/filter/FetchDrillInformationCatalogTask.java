/*
 * Reads the drill information stored in a per-selection catalog and returns it as a list of
 * DrillInformation objects. doExecute takes the selection ID from the constructor or, failing
 * that, from the inter-task result itcFetchDrillInfoCatalogTaskInput. It then reads manifest.xml
 * from the catalog and parses each listed file whose drill level passes okToFetchThisDrillLevel.
 * Both methods share the drill-level filter given at construction, and an empty filter fetches
 * every level.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.CatalogReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationDocumentUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class FetchDrillInformationCatalogTask extends BaseSASCatalogTask {
    private ID _sufId;
    
    /**
     * Requested drill levels as Integer values, compared with equals, so elements of other types
     * never match; empty means no filtering.
     */
    private ArrayList _drillLevels = new ArrayList();

    public FetchDrillInformationCatalogTask(SessionInfo si) {
        super(si);
    }

    public FetchDrillInformationCatalogTask(SessionInfo si, ID sufId, Collection drillLevels) {
        super(si);
        _sufId = sufId;
        if (drillLevels != null && !drillLevels.isEmpty()) _drillLevels.addAll(drillLevels);
    }

    public String getResultName() {
        return "itcFetchDrillInfoCatalogTaskOutput";
    }

    protected Object doExecute() throws WarrantyException, QueuingException {
        ArrayList drillInfoList = new ArrayList();
        // An ID given to the constructor takes precedence; the inter-task lookup runs only when
        // none was given, and its result is kept in the field.
        if (_sufId == null) _sufId = (ID) getInterTaskResult("itcFetchDrillInfoCatalogTaskInput");
        if (_sufId == null) throw new IllegalArgumentException("No subset data selection identifier specified in constructor or inter-task result");

        String schema = Schema.USERDL.getName(getSessionInfo());
        // The catalog name is the ID's internal representation followed by _drillinfo, so X
        // becomes X_drillinfo, looked up in this session's user schema.
        String catalog = MessageFormat.format("{0}_drillinfo", new Object[] { _sufId.getInternalRep() });

        CatalogReader catalogReader = new CatalogReader(schema, catalog, this, _logger);
        String manifestXML = (String) catalogReader.read("manifest.xml");
        // Without a manifest nothing else is read and an empty list is returned.
        if (manifestXML != null) {
            try {
                Collection manifestEntries = DrillInformationDocumentUtil.parseManifestXMLString(manifestXML);
                manifestXML = null;

                Iterator entries = manifestEntries.iterator();
                while (entries.hasNext()) {
                    DrillInformationDocumentUtil.DrillInfoManifestEntry manEntry = (DrillInformationDocumentUtil.DrillInfoManifestEntry) entries.next();
                    // Entries are read in manifest order, so the returned list keeps that order.
                    if (okToFetchThisDrillLevel(manEntry.getDrillLevel())) {
                        String diXML = (String) catalogReader.read(manEntry.getFileName());
                        DrillInformation drillInfo = DrillInformationDocumentUtil.parseXMLString(diXML);
                        drillInfoList.add(drillInfo);
                    }
                }

            } catch (IOException e) {
                // Parse failures are logged rather than thrown, and the returned list still holds
                // the entries parsed before the failure.
                _logger.error("Problem parsing drillinfo manifest for " + _sufId, e);
            } catch (SAXException e) {
                _logger.error("Problem parsing drillinfo manifest for " + _sufId, e);
            }
        }

        return drillInfoList;
    }

    private boolean okToFetchThisDrillLevel(Integer drillLevel) {
        // A null level passes only when no filter was given; with filter {1, 3}, level 3 passes
        // while level 2 and null do not.
        if (_drillLevels.isEmpty()) return true;
        if (drillLevel != null) {
            for (int len = _drillLevels.size(), i = 0; i < len; i++) {
                Integer di = (Integer) _drillLevels.get(i);
                if (drillLevel.equals(di)) return true;
            }
        }
        return false;
    }

}
