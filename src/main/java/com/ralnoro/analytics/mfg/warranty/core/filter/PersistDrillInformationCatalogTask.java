/*
 * Writes the drill information of a subsetting data filter into a per-filter catalog in the user
 * schema. The filter comes from an earlier task under itcPersistDrillInfoCatalogTask. Each drill
 * level becomes its own XML entry. A manifest entry listing every level, drill index and file name
 * is written last. When no filter was passed on, nothing is written and the task returns null.
 */
package com.ralnoro.analytics.mfg.warranty.core.filter;

import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.Schema;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillInformationDocumentUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.SubsettingDataFilter;
import com.ralnoro.analytics.mfg.queueapi.client.XMLUtil;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;

public class PersistDrillInformationCatalogTask
	extends BaseSASCatalogTask
{
	/**
	 * With a filter ID whose internal form is 42 this yields the catalog name 42_drillinfo.
	 */
	public static final String CATALOG_NAME_FORMAT = "{0}_drillinfo";
	public static final String MANIFEST_FILE_NAME = "manifest.xml";
	/**
	 * Drill level 3 gives the entry name level_3.xml, which is also what the manifest records for
	 * that level.
	 */
	public static final String LEVEL_FILE_NAME_FORMAT = "level_{0}.xml";
	
	public PersistDrillInformationCatalogTask(SessionInfo si)
	{
		super(si);
	}

	@Override
	protected Object doExecute() throws WarrantyException, QueuingException
	{
		SubsettingDataFilter suf = (SubsettingDataFilter)getInterTaskResult("itcPersistDrillInfoCatalogTask");
		if(suf != null)
		{
			String schema = Schema.USERDL.getName(getSessionInfo());
			String catalog = MessageFormat.format(CATALOG_NAME_FORMAT, suf.getId().getInternalRep());
			
			ArrayList manifestEntries = new ArrayList();
			for(Iterator drillInfoItr = suf.getDrillInformation().iterator(); drillInfoItr.hasNext(); )
			{
				DrillInformation drillInfo = (DrillInformation)drillInfoItr.next();
				// Boxed once so the same level object feeds the document, the file name and the
				// manifest entry.
				Integer diLevel = new Integer(drillInfo.getDrillLevel());
				Document diDoc = DrillInformationDocumentUtil.buildDocument(suf.getId(), diLevel, drillInfo.getDrillIndex(), drillInfo.getAttributes());
				
				String levelFile = MessageFormat.format(LEVEL_FILE_NAME_FORMAT, diLevel);
				// Each entry is written as a single line holding the whole serialized document.
				String[] lines = new String[] {
						XMLUtil.nodeToString(diDoc)	
				};
				
				writeCatalogEntry(schema, catalog, levelFile, lines);
				
				DrillInformationDocumentUtil.DrillInfoManifestEntry manifestEntry = new DrillInformationDocumentUtil.DrillInfoManifestEntry(diLevel, 
						drillInfo.getDrillIndex(), 
						levelFile);
				manifestEntries.add(manifestEntry);
			}
			
			String[] manifestLines = new String[] {
					DrillInformationDocumentUtil.buildManifestXMLString(suf.getId(), manifestEntries)
			};
			
			// Written after the loop, so a failure while writing a level entry stops before the
			// manifest is written. An empty drill list still writes a manifest, built from an
			// empty entry list.
			writeCatalogEntry(schema, catalog, MANIFEST_FILE_NAME, manifestLines);
		}
		
		// We have nothing to return
		return null;
	}
}
