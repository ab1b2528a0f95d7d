package com.ralnoro.analytics.mfg.warranty.core.queue;

import com.ralnoro.analytics.mfg.warranty.core.dview.FetchDataSourceCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchDataSourceGroupCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchDataTypeCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchMetaAnalysisOptionsCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchProjectAnalysisIdsCommand;
import com.ralnoro.analytics.mfg.warranty.core.dview.FetchUnitTestAnalysisCommand;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.CacheTestResultsToCompare;
import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSelectionType;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSourceGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that fetch the same metadata twice, once with the cached flag set and once
 * without, and wrap both results in a CacheTestResultsToCompare so the two sides can be checked
 * against each other.
 */
public class CacheUnitTestDataRetriever {
    /**
     * Fetch the analysis options twice - once to retrieve from cache, one from the database.
     * 
     * @param si Session information.
     * @param analTypes Map of types of analyses that are available.
     * @param group Data source group.
     * @return CacheTestResultsToCompare object containing both the cached and non-cached results.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveAnalysisOptions(SessionInfo si, Map analTypes, DataSourceGroup group) throws WarrantyException {
        CacheTestResultsToCompare compareResults = null;

        // Both maps are keyed by the same AnalysisType, so cached and non-cached options can be
        // paired per type. An empty analTypes map yields two empty maps.
        Map cachedTypes = new HashMap();
        Map nonCachedTypes = new HashMap();
        compareResults = new CacheTestResultsToCompare(cachedTypes, nonCachedTypes);

        for (Iterator analTypesIter = analTypes.values().iterator(); analTypesIter.hasNext();) {
            // This is false for every type, so only the non-admin workspace options are compared.
            boolean forAdminWorkspace = false;
            AnalysisType analType = (AnalysisType) analTypesIter.next();

            FetchMetaAnalysisOptionsCommand cmdCached = new FetchMetaAnalysisOptionsCommand(si, analType, group.getWarrantyType(), forAdminWorkspace, true); // cached
                                                                                                                                                               // test
            Object cachedResults = cmdCached.execute();
            cachedTypes.put(analType, cachedResults);

            FetchMetaAnalysisOptionsCommand cmdNonCached = new FetchMetaAnalysisOptionsCommand(si, analType, group.getWarrantyType(), forAdminWorkspace, false); // not
                                                                                                                                                                  // cached
                                                                                                                                                                  // test
            Object nonCachedResults = cmdNonCached.execute();
            nonCachedTypes.put(analType, nonCachedResults);
        }

        return compareResults;
    }

    /**
     * Fetch the metadata classes twice - once to retrieve from cache, once to retrieve from the database.
     * 
     * @param si Session information.
     * @param analTypes Map of types of analyses that are available.
     * @param group Data source group.
     * @return CacheTestResultsToCompare object that contains both the cached and non-cached results.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveDataSourceGroups(SessionInfo si, Map analTypes, DataSourceGroup group) throws WarrantyException {
        FetchDataSourceGroupCommand cmdCached = new FetchDataSourceGroupCommand(si, true);
        List cachedDataSourceGroups = (List) cmdCached.execute();

        FetchDataSourceGroupCommand cmdNonCached = new FetchDataSourceGroupCommand(si, false);
        List nonCachedDataSourceGroups = (List) cmdNonCached.execute();

        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(cachedDataSourceGroups, nonCachedDataSourceGroups);

        return compareResults;
    }

    /**
     * Fetch the metadata classes twice - once to retrieve from cache, once to retrieve from the database.
     * 
     * @param si Session information.
     * @param analTypes Map of types of analyses that are available.
     * @param group Data source group.
     * @return CacheTestResultsToCompare object that contains both the cached and non-cached results.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveDataSourcesForGroups(SessionInfo si, Map analTypes, DataSourceGroup group) throws WarrantyException {
        FetchDataSourceCommand cmdCached = new FetchDataSourceCommand(si, group, true);
        List cachedDataSources = (List) cmdCached.execute();

        FetchDataSourceCommand cmdNonCached = new FetchDataSourceCommand(si, group, false);
        List nonCachedDataSources = (List) cmdNonCached.execute();

        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(cachedDataSources, nonCachedDataSources);

        return compareResults;
    }

    /**
     * Fetch the metadata classes twice - once to retrieve from cache, once to retrieve from the database.
     * 
     * @param si Session information.
     * @param dataSource Data source for the DSType.
     * @param dsType DSType for the dataSource.
     * @return CacheTestResultsToCompare object that contains both the cached and non-cached results.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveDataTypes(SessionInfo si, DataSource dataSource, DataSelectionType dsType) throws WarrantyException {
        FetchDataTypeCommand cmdCached = new FetchDataTypeCommand(si, dataSource, dsType, true);
        List cachedDataTypes = (List) cmdCached.execute();

        FetchDataTypeCommand cmdNonCached = new FetchDataTypeCommand(si, dataSource, dsType, false);
        List nonCachedDataTypes = (List) cmdNonCached.execute();

        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(cachedDataTypes, nonCachedDataTypes);

        return compareResults;
    }

    /**
     * Fetch analysis ids in the project. Only need one list.
     * 
     * @param si Session information.
     * @return CacheTestResultsToCompare object.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveProjectAnalysisIds(SessionInfo si) throws WarrantyException {
        FetchProjectAnalysisIdsCommand cmd = new FetchProjectAnalysisIdsCommand(si);
        List analIds = (List) cmd.execute();

        // The one list is passed as both sides, so any comparison of the two sides sees identical
        // contents.
        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(analIds, analIds);

        return compareResults;
    }

    /**
     * Fetch the analysis.
     * 
     * @param si Session information.
     * @param analId ID of the analysis.
     * @return CacheTestResultsToCompare object.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveProjectAnalysisObject(SessionInfo si, ID analId) throws WarrantyException {
        FetchUnitTestAnalysisCommand cmd = new FetchUnitTestAnalysisCommand(si, analId);
        // The command itself builds the comparison object. If it returns any other type, the cast
        // throws ClassCastException.
        CacheTestResultsToCompare compareResults = (CacheTestResultsToCompare) cmd.execute();

        return compareResults;
    }

    /**
     * Determine which is faster to retrieve the JDBC timings from: SHARE db (the cached call) or the WSPS db (the non-cached call).
     * 
     * @param si Session information.
     * @return CacheTestResultsToCompare object with the cumulative SHARE and WSPS times.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveSHAREVersusWSPSJdbcTimingsSeparately(SessionInfo si) throws WarrantyException {
        // Runners created with serverType 3 are summed as WSPS time and those with 5 as SHARE
        // time. All WSPS runners finish before any SHARE runner starts, so the two groups never
        // overlap.
        List runnersWSPS = createAndStartRunners(si, 3);
        Long cumTimeWSPS = new Long(waitForRunnersToStop(runnersWSPS));
        List runnersSHARE = createAndStartRunners(si, 5);
        Long cumTimeSHARE = new Long(waitForRunnersToStop(runnersSHARE));

        // SHARE (the cached side) goes first and WSPS second, matching the order in the method
        // comment.
        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(cumTimeSHARE, cumTimeWSPS);
        return compareResults;
    }

    /**
     * Determine which is faster to retrieve the JDBC timings from: SHARE db (the cached call) or the WSPS db (the non-cached call). The threads are created in
     * the same time range.
     * 
     * @param si Session information.
     * @return CacheTestResultsToCompare object with the cumulative SHARE and WSPS times.
     * @throws WarrantyException
     */
    public static CacheTestResultsToCompare retrieveSHAREVersusWSPSJdbcTimingsTogether(SessionInfo si) throws WarrantyException {
        // Both groups start before either is awaited, so all ten runners run at once and compete
        // for the databases.
        List runnersWSPS = createAndStartRunners(si, 3);
        List runnersSHARE = createAndStartRunners(si, 5);

        // Waiting order does not change the totals, since every runner is already running.
        Long cumTimeWSPS = new Long(waitForRunnersToStop(runnersWSPS));
        Long cumTimeSHARE = new Long(waitForRunnersToStop(runnersSHARE));

        CacheTestResultsToCompare compareResults = new CacheTestResultsToCompare(cumTimeSHARE, cumTimeWSPS);
        return compareResults;
    }

    /**
     * An interrupt only cuts the current sleep short. The polling loop keeps going until every
     * runner has finished.
     */
    private static void pause(long timeMilliSeconds) {
        try {
            Thread.sleep(timeMilliSeconds);
        }
        catch (InterruptedException e) {
            // Ignore
        }
    }

    /**
     * Poll until every runner has finished, then sum their cumulative run times.
     */
    private static long waitForRunnersToStop(List runners) {
        // There is no timeout: this blocks until every runner reports finished, checking once a
        // second. A pass stops at the first unfinished runner. An empty list returns 0 at once.
        boolean allDone = false;
        while (!allDone) {
            allDone = true;
            for (int i = 0; allDone && i < runners.size(); i++) {
                TimingsRunner r = (TimingsRunner) runners.get(i);
                if (!r.isFinished()) {
                    allDone = false;
                }
            }
            if (!allDone) {
                pause(1000);
            }
        }

        // allDone is always true here, so only the list size bounds the loop. Example: runners
        // reporting 2, 3, 1, 4 and 2 seconds sum to 12.
        long cumRuntimeSeconds = 0;
        for (int i = 0; allDone && i < runners.size(); i++) {
            TimingsRunner r = (TimingsRunner) runners.get(i);
            cumRuntimeSeconds += r.getCumulativeSeconds();
        }

        return cumRuntimeSeconds;
    }

    private static List createAndStartRunners(SessionInfo si, int serverType) {
        List runners = new ArrayList();
        // Always five runners, whatever the server type. Each gets its own thread, started at
        // once. Only the runners are returned, so completion is tracked through isFinished.
        for (int i = 0; i < 5; i++) {
            TimingsRunner runner = new TimingsRunner(si, serverType);
            runners.add(runner);

            Thread t = new Thread(runner);
            t.start();
        } // for
        return runners;
    }
}
