/*
 * Declares the calls clients make to browse data patterns and subjects, look up one subject or
 * data item, read Information Map and metadata library details, and run, schedule or clear
 * metadata generation for a map. Every call can throw CIException, so callers must handle it even
 * around simple lookups.
 */
package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.ci.services.common.bctx.MetadataGenerationVO;
import com.ralnoro.ci.services.common.error.CIException;
import java.util.List;

/**
 * The service the clients call for data patterns, subjects, data items and Information Map details
 * (implemented on the server by DataPatternManagerProxyImpl).
 */
public interface DataPatternManagerProxy
{

    public List<DataPatternVO> getDataPatterns() throws CIException;

    public List<DataPatternVO> getDataPatternsForSeedLists() throws CIException;

    /**
     * Only this listing takes an argument, the subject id whose patterns are wanted.
     */
    public List<DataPatternVO> getDataPatternsWithOneEntryPerSubject(String subjectId) throws CIException;

    public List<DataPatternVO> getDataPatternsForCalculatedItems() throws CIException;

    public List<SubjectVO> getSubjects() throws CIException;

    public SubjectVO getSubject(String subjectId) throws CIException;

    public VarInfoBriefVO getDataItem(String dataItemId) throws CIException;

    public String getInformationMapDetails(String infoMapUrl) throws CIException;

    public void runMetadataGeneration(String bcId, String mapURL, MetadataGenerationVO settings, boolean clearCache) throws CIException;

    public void clearCache(String mapURL) throws CIException;

    /**
     * Unlike runMetadataGeneration, this takes a root folder and returns a String rather than
     * nothing.
     */
    public String scheduleMetadataGeneration(String bcId, String bcRootFolder, String infoMapPath) throws CIException;

    public String getMetadataLibraryDetails(String infoMapUrl, String libname) throws CIException;

}
