/*
 * Stands in for an analytic stored process during an analysis run, reading the analysis named by
 * the run context and then its data filter. The filter's subset metadata is refreshed from the
 * first data source's refresh dates, with a random subset size and the next version string. The
 * analysis is then marked READY or ERROR, depending on configuration, and written back. The size
 * generator is a static Random shared by all instances.
 */
package com.ralnoro.analytics.mfg.warranty.core.analysis;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSqlTask;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.analysis.AnalysisWriter;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.dview.MetadataReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterReader;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.filter.DataFilterWriter;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.FilterSubsetProducer;

import java.sql.Connection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class StubOutAnalyticStoredProcessTask extends BaseSqlTask {
    private AnalysisRunContextInterface _context;
    /**
     * Created on first use inside the synchronized generator, so every instance draws from one
     * sequence.
     */
    private static Random _pseudoFilterSubsetSizeGenerator;

    public StubOutAnalyticStoredProcessTask(SessionInfo si, AnalysisRunContextInterface context) {
        super(si);
        this._context = context;
    }
    
    AnalysisRunContextInterface getContext() {
        return _context;
    }

    @Override
    protected Object doExecute( Connection dbx) throws WarrantyException {
        try {
	        AnalysisReader analReader = new AnalysisReader(getSQLUtil(), dbx);
			Analysis analysis =
				analReader.readAnalysis(_context.getAnalysisId());
	    		
			// A missing analysis or filter stops the task with NO_SUCH_OBJECT_ERROR before
			// anything is written.
			if (analysis == null) {
				throw new WarrantyException(ErrorCode.NO_SUCH_OBJECT_ERROR,
						 "analysis: " + _context.getAnalysisId());
			}
	    	
			DataFilterReader filterReader =
				new DataFilterReader(getSQLUtil(), dbx);
			DataFilter f = filterReader.readDataFilter(analysis.getDataFilterId());
	    	
			if (f == null) {
				throw new WarrantyException(ErrorCode.NO_SUCH_OBJECT_ERROR,
						 "filter: " + analysis.getDataFilterId());
			}

            Set dataSources = f.getDataSources();
            // With no data sources the filter is left untouched and only the analysis status is
            // updated.
            if (!dataSources.isEmpty()) {
                Iterator itr = dataSources.iterator();
                // Only the first element the set's iterator returns supplies the refresh dates.
                DataSource dataSource = (DataSource)itr.next();
                // The filter is rewritten when its stored size is 0 or the ETL refresh date read
                // here is later than the one stored on the filter. The filter is cast to
                // FilterSubsetProducer for these reads and writes.
                MetadataReader metaReader = 
                    new MetadataReader(getSQLUtil(), dbx);
                final Date warehouseRefreshDate = 
                    metaReader.getWarehouseRefreshDate(dataSource.getId());
                final Date etlRefreshDate = 
                    metaReader.getETLRefreshDate(dataSource.getId());
                // check if update of filter record is needed
                if (((FilterSubsetProducer)f).getSize() == 0 || 
                    etlRefreshDate.compareTo(((FilterSubsetProducer)f).getETLRefreshDate()) > 0)
                {
                    ((FilterSubsetProducer)f).setWarehouseRefreshDate(warehouseRefreshDate);
                    ((FilterSubsetProducer)f).setETLRefreshDate(etlRefreshDate);
                    // apply pseudo filter subset size
                    ((FilterSubsetProducer)f).setSize(generatePseudoFilterSubsetSize());
                    ((FilterSubsetProducer)f)
                        .setFilterSubsetVersion
                            (nextVersion(((FilterSubsetProducer)f).getFilterSubsetVersion())
                        );
                    // An empty set is passed, so the save has no smart object entries to remove.
                    DataFilterWriter filterWriter =
                        new DataFilterWriter(getSQLUtil(), dbx);
                    // no smart object needed to be deleted for pseudo stored procedures
                    HashSet deletedFilterSmartObjectInfo = new HashSet();
                    filterWriter.saveDataFilterDefinitionChanges(
                            f, deletedFilterSmartObjectInfo);
                }
            }
            
            // Configuration decides per analysis whether the stub reports failure; the chosen
            // status is persisted with the whole record.
            if (Configuration.isErrorOutAnalysisType(analysis)) {
                analysis.setStatus(AnalysisStatus.ERROR);
            } else {
                analysis.setStatus(AnalysisStatus.READY);
            }
            
            AnalysisWriter analWriter =
				new AnalysisWriter(getSQLUtil(), dbx);
			analWriter.updateAnalysisRecord(analysis);
            return null;
        } 
        catch (WarrantyException e) {
            // The exception is logged and rethrown unchanged, so the caller still sees the
            // original error.
            System.err.println(" ** Problem in StubOutAnalysisRunTask.doExecute");
            e.printStackTrace();
            throw e;
        }
    }

    private String nextVersion(String version) {
        // Make up the next version string by adding 1 to the integer representation of the current
        // version string.
        // The arithmetic is done by first parsing the current version string into an integer, adding
        // 1 to it and formatting the result back into a string of at least 3 digits, 0 leading.
        if (version == null) {
            return "001";
        }
        // Worked examples: "009" becomes 10 and is padded to "010", and "099" becomes "100". "999"
        // becomes "1000", which gets no padding. A non-numeric version makes parseInt throw
        // NumberFormatException.
        final int v = Integer.parseInt(version) + 1;
        final StringBuffer sb = new StringBuffer();
        if (v < 10) {
            sb.append("00");
        } else if (v < 100) {
            sb.append("0");
        }
        sb.append(v);
        return sb.toString();
    }

    /**
     * Synchronizing on the class keeps the lazy creation and the draws from the shared Random to
     * one thread at a time.
     */
    public static synchronized int generatePseudoFilterSubsetSize() {
        // generate pseudo filter subset size
        // this is done in the following manner:
        // (a) pull a pseudo-random number between 0-100
        // (b) if a 1 comes up, then 500000 is returned; otherwise, the result from
        // (a) is multiplied by 1000000.
        if (_pseudoFilterSubsetSizeGenerator == null)
            _pseudoFilterSubsetSizeGenerator =
                new Random(System.currentTimeMillis());
        // nextInt(101) yields 0 through 100 inclusive.
        int size = _pseudoFilterSubsetSizeGenerator.nextInt(101);
        if (size == 1) {
            size = 500000;
        } else {
           // Examples: 0 stays 0, 2 gives 2000000, and 100 gives 100000000, the largest result,
           // which still fits in an int.
           size *= 1000000;
        }
        return size;
    }
}
