/*
 * A migration step for stored flow objects that converts entries of the "_testBatchJobs" property
 * from batch-job form into TestBatchJobDO objects by copying fields one by one. Only convertWhole
 * does work, operating on the persisted object's property map. hasConvertWhole returns true and
 * the other two methods return null.
 */
package com.ralnoro.analytics.crm.persistence.objects;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MAMigrateFlowDO implements MAMigration
{
		
	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#getMigrationFieldList()
	 */
	public List getMigrationFieldList() {
		return null;
	}

	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#hasConvertWhole()
	 */
	public boolean hasConvertWhole() {
		return true;
	}
		
	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertWhole(com.ralnoro.analytics.crm.persistence.objects.MAPO)
	 */
	public MAPO convertWhole(MAPO mapo) 
	{
		// If testBatchJobs entries were stored as BatchJobDO, convert them to TestBatchJobDO.
		Map mapoProperties = mapo.getProperties();
		List testBatchJobs = (List)mapoProperties.get("_testBatchJobs");
		// A missing or empty list is left as is.
		if ( testBatchJobs != null && testBatchJobs.size() > 0 )
		{
			try
			{
				ArrayList<TestBatchJobDO> newTestBatchJobs = new ArrayList<TestBatchJobDO>(testBatchJobs.size());
				HashMap migrationMap=new HashMap(0);
				Iterator iter = testBatchJobs.iterator();
				while ( iter.hasNext() ) 
				{
					// Entries are expected to be stored MAPO records, not live objects.
					MAPO itemMapo = (MAPO)iter.next();
					// The loop stops at the first entry already of class TestBatchJobDO. When that
					// is the first entry, nothing is collected and the property keeps its stored
					// value.
					if ( itemMapo.getClassName().equals(TestBatchJobDO.class.getName())) 
					{
						// Already converted.  Nothing left to do.
						break;
					}
					BatchJobDO batchJob = (BatchJobDO)itemMapo.toDO(migrationMap);
					TestBatchJobDO testBatchJob = new TestBatchJobDO();
					testBatchJob.setId(batchJob.getId());
					testBatchJob.setName(batchJob.getName());
					testBatchJob.setDescription(batchJob.getDescription());
					testBatchJob.setInputLibName(batchJob.getInputLibName());
					testBatchJob.setInputTableName(batchJob.getInputTableName());
					testBatchJob.setOutputLibName(batchJob.getOutputLibName());
					testBatchJob.setOutputTableName(batchJob.getOutputTableName());
					testBatchJob.setOverwriteFlag(batchJob.getOverwriteFlag());
					testBatchJob.setLastRunDate(batchJob.getLastRunDate());
					testBatchJob.setLastRunBy(batchJob.getLastRunBy());
					testBatchJob.setLastRunTotalRecordsIn(batchJob.getLastRunTotalRecordsIn());
					testBatchJob.setLastRunTotalRecordsOut(batchJob.getLastRunTotalRecordsOut());
					testBatchJob.setTimeZoneId(batchJob.getTimeZoneId());
					testBatchJob.setGlobalVars(batchJob.getGlobalVars());
					newTestBatchJobs.add(testBatchJob);
				}
				// The property is replaced only when at least one entry was converted.
				if ( newTestBatchJobs.size() > 0 ) 
				{
					mapoProperties.put("_testBatchJobs",newTestBatchJobs);
				}
			}
			catch (ApplicationException e) 
			{
				// Can't do much other than to leave the data as is.
			}
		}

		// The map is written back whether or not it changed.
		mapo.setProperties(mapoProperties);

		return mapo;
	}

	/**
	 * @see com.ralnoro.analytics.crm.persistence.objects.MAMigration#convertField(java.lang.String, java.lang.Object)
	 */
	public Object convertField(String propertyName, Object propertyValue) 
	{
		return null;
	}
}
