package com.ralnoro.analytics.crm.custdata.datapattern.metadata;

import com.ralnoro.analytics.crm.custdata.client.VarConst;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.locks.MetadataLockManager;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.SecurityRunnable;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.communication.AsyncKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MetadataGenerationFactory {

    /**
     * These generators, in this order, will be executed during metadata generation
     */
    static List<MetadataBaseGenerator> createGenerators(GenerationContext context){
        // The list order is the execution order.
        List<MetadataBaseGenerator> rv = new ArrayList<>();
        
        // Fast CHARACTER and NOMINAL SQL
        rv.add(new MetadataSQLValuesGenerator(context));
        rv.add(new MetadataSQLCountsGenerator(context));
        
        // Slow CHARACTER and NOMINAL Summary
        rv.add(new MetadataSummaryCountsGenerator(context));
        
        // Fast NUMBER SQL
        // WARNING: It is important for univariate stats to generate first
        MetadataUnivariateGenerator univariate = new MetadataUnivariateGenerator(context);
        // The histogram and summary generators are handed this same instance, so it must be
        // created once and added ahead of them.
        rv.add(univariate);
        rv.add(new MetadataSQLHistogramGenerator(univariate, context, "Numeric"));
        rv.add(new MetadataSQLHistogramGenerator(univariate, context, "Date"));
        
        // Fast and Slow SUMMARY, run in same generator
        MetadataSummaryHistogramGenerator summary = new MetadataSummaryHistogramGenerator(univariate, context);
        rv.add(summary);
        
        return rv;
    }

    /**
     * Convenience method for creating the Runnable. This overload doesn't require the caller to know about
     * GenerationConfiguration or acquiring the lock on the Information Map.
     */
    public static SecurityRunnable createMetadataGenerationRunnable(
        String                      informationMapURL, 
        String                      mametaLibrary, 
        VarConst.Method             charStatus, 
        VarConst.Method             numericStatus, 
        VarConst.Method             intervalStatus, 
        VarConst.Method             dateStatus, 
        GenerationConfiguration.Mode mode, 
        GenerationFilter            filter, 
        boolean                     clearCache
    ) throws ApplicationException{
        
        // Same as the full overload, with no post-processor.
        return createMetadataGenerationRunnable(informationMapURL, mametaLibrary, charStatus, numericStatus, intervalStatus, dateStatus, mode, null, filter, clearCache);
    }

    /**
     * Some use cases need to generate a single item only. Use this method to create a Runnable whose filter
     * accepts only the given variable for the given subject.
     */
    public static SecurityRunnable createSingleItemRunnable(String informationMapURL, String mametaLibrary, VarConst.Method method, String varID, String subjectID, String overrideOutputTable) throws ApplicationException {
        
        // This is a special-purpose configuration for the single UUI generation we'll
        // be performing in our Runnable
        GenerationConfiguration config = new GenerationConfiguration(
            method, 
            method,
            method,
            method,
            GenerationConfiguration.Mode.Replace,
            null,
            overrideOutputTable,
            false,
            1,
            
            VarConst.UnivariateMethod.NotSet
        );

        // This filter will just filter out everything except a given UUI
        final String filterID = varID;
        // The config above passes the same method for all four types, with Replace mode and no
        // cache clearing.
        final String filterSubjectID = subjectID;
        // Accepts only the item with the given id, and only when the given subject is among its
        // valid subjects; a null varID accepts nothing. As a side effect, the accepted item's
        // VarInfoDO is replaced by a light copy whose valid subjects hold just that subject.
        GenerationFilter singleItemFilter = new GenerationFilter(){
            
            @Override
            public boolean acceptDataItem(DataPatternVar ref) {
                if(null != ref && null != filterID && filterID.equals(ref.getId())){
                    
                    if(MAUtil.nonNullList(ref.getVarInfoDO().getValidSubjects()).contains(filterSubjectID)){
                        
                        try {
                            VarInfoDO varCopy = ref.getVarInfoDO().lightCopy(); // Replace VarInfoDO with a copy, one where the valid subjects is properly set for the subject we are processing this time around
                            varCopy.setValidSubjects(Collections.singletonList(filterSubjectID));
                            ref.setVarInfoDO(varCopy);
                        } catch (CloneNotSupportedException e) {
                            // acceptDataItem cannot throw checked exceptions, so a failed copy
                            // surfaces as a RuntimeException.
                            throw new RuntimeException(e);
                        }
                        
                        return true;
                    }
                }
                
                return false;
            }
        };

        // The lock is taken before the Runnable exists, so if acquisition throws, nothing is
        // created. It is requested with the enabled flags from config, which here all follow the
        // one method.
        Object lock = MetadataLockManager.acquireMetadataLockException(
            informationMapURL, 
            mametaLibrary, 
            config.isCharEnabled(), 
            config.isNumericEnabled(), 
            config.isIntervalEnabled(), 
            config.isDateEnabled()
        );
        
        AsyncKey commKey = MetadataContext.getCommunicationKey();
        
        return new GenerationRunnableImpl(
           config,
           informationMapURL,
           mametaLibrary,
           singleItemFilter,
           false,
           lock,
           commKey
        );
    }
    
    /**
     * This creates a metadata generation Runnable based on the table layout associated with metaLibrary.
     * Since the locking is done here, if you are going to put the Runnable through the SecurityHandler,
     * you should compensate for any locking you may have performed
     */
    public static SecurityRunnable createMetadataGenerationRunnable(
        String                      informationMapURL, 
        String                      mametaLibrary, 
        VarConst.Method             charStatus, 
        VarConst.Method             numericStatus, 
        VarConst.Method             intervalStatus, 
        VarConst.Method             dateStatus, 
        GenerationConfiguration.Mode mode, 
        GenerationPostProcessor     postProcessor, 
        GenerationFilter            filter, 
        boolean                     clearCache
    ) throws ApplicationException {
        
        // The univariate method comes from MetadataContext, and no override destination table is
        // set.
        GenerationConfiguration config = new GenerationConfiguration(
            charStatus, 
            numericStatus, 
            intervalStatus, 
            dateStatus, 
            mode, 
            postProcessor,                     
            null, 
            clearCache,
            0,
            MetadataContext.getUnivariateMethod()
        );
        
        // A type counts as enabled unless its method is Disabled, and the lock request is made
        // with these flags.
        boolean hasChar     = (VarConst.Method.Disabled != charStatus);
        boolean hasNumeric  = (VarConst.Method.Disabled != numericStatus);
        boolean hasInterval = (VarConst.Method.Disabled != intervalStatus);
        boolean hasDateInterval = (VarConst.Method.Disabled != dateStatus);
        
        Object lock = MetadataLockManager.acquireMetadataLockException(
            informationMapURL, 
            mametaLibrary, 
            hasChar, 
            hasNumeric, 
            hasInterval,
            hasDateInterval
        );
        
        AsyncKey commKey = MetadataContext.getCommunicationKey();
        
        return new GenerationRunnableImpl(
            config, 
            informationMapURL, 
            mametaLibrary, 
            filter, 
            false, 
            lock,
            commKey
        );
    }
    
    /**
     * This automatically assumes that the information map's metadata generation has been initialized into the 
     * MetadataContext. Don't call this method unless those conditions are true. Ever.
     */
    public static SecurityRunnable createMetadataGenerationRunnable(String informationMapURL) throws ApplicationException {
        
        // Configuration, library and filter all come from MetadataContext, which must already be
        // initialized for this map.
        GenerationConfiguration config = MetadataContext.createGenerationConfiguration();
        
        String mametaLibrary = MetadataContext.getMAMeta();

        Object lock = MetadataLockManager.acquireMetadataLockException(
            informationMapURL, 
            mametaLibrary, 
            config.isCharEnabled(), 
            config.isNumericEnabled(), 
            config.isIntervalEnabled(), 
            config.isDateEnabled()
        );
        
        AsyncKey commKey = MetadataContext.getCommunicationKey();

        return new GenerationRunnableImpl(
           config,
           informationMapURL,
           mametaLibrary,
           MetadataContext.getCustomFilter(),
           false,
           lock,
           commKey
        );
    }

}
