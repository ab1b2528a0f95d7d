/*
 * Reads one XML entry from the work catalog and returns it as this task's result, under the name
 * that getResultName reports. The XML is also written to the job log when the XML logging setting
 * is on.
 */
package com.ralnoro.analytics.mfg.warranty.core.dview;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSASCatalogTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Read the output catalog entry for an Analysis Options invocation from the work library
 */
public class ReadAnalysisOptionsFromSASCatalogTask extends BaseSASCatalogTask
{
	ReadAnalysisOptionsFromSASCatalogTask(SessionInfo si)
	{
		super(si);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getResultName()
	{
		// Name reported for this task's result; any code that looks up the returned XML by name
		// must use this same string.
		return "itcInputFieldViewXml";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object doExecute() throws WarrantyException, QueuingException
	{
		String inputFieldViewXML = null;
		
		try
		{
			// Library "work", catalog "aoxml", entry "aoxml.xml". A failure here or in the logging
			// below is rethrown as a WarrantyException.
			inputFieldViewXML = readCatalogEntry("work", "aoxml", "aoxml.xml");
			
			// Log the returned XML
			if (Configuration.LOG_XML.getBooleanValue())
			{
				// Logged only when Configuration.LOG_XML is true, so the job log stays free of XML
				// by default.
				getOwningJob().logJobComment("XML from CREATEAOXML: " + inputFieldViewXML);
			}
			
		}
		catch (Exception e)
		{
			throw new WarrantyException("Failed to read analysis options XML from work catalog", e);
		}
		
		return inputFieldViewXML;
	}
}
