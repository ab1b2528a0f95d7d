/*
 * Builds metadata-generation runnables and the set of generators that do the work. Each runnable
 * factory builds a GenerationConfiguration, takes a metadata lock for the information map, library
 * and enabled variable types, and reads the communication key from MetadataContext. It then hands
 * all of these to a GenerationRunnableImpl. The single-item factory also supplies a filter that
 * narrows the accepted variable to one subject.
 */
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
	 * The one univariate generator is added to the list and also handed to the two SQL histogram
	 * generators (Numeric and Date) and the summary histogram generator, so all three share that
	 * instance.
	 */
	static List<MetadataBaseGenerator> createGenerators(GenerationContext context) {
		List<MetadataBaseGenerator> rv = new ArrayList<MetadataBaseGenerator>();
		rv.add(new MetadataSQLValuesGenerator(context));
		rv.add(new MetadataSQLCountsGenerator(context));
		rv.add(new MetadataSummaryCountsGenerator(context));
		MetadataUnivariateGenerator univariate = new  MetadataUnivariateGenerator(context);

		rv.add(univariate);
		rv.add(new MetadataSQLHistogramGenerator(univariate, context, "Numeric"));
		rv.add(new MetadataSQLHistogramGenerator(univariate, context, "Date"));
		rv.add(new MetadataSummaryHistogramGenerator(univariate, context));
		
		return rv;
	}
	
	public static SecurityRunnable createMetadataGenerationRunnable(
			String informationMapURL, String mametaLibrary,
			VarConst.Method charStatus, VarConst.Method numericStatus, 
			VarConst.Method intervalStatus, VarConst.Method dateStatus, 
			GenerationConfiguration.Mode mode, GenerationFilter filter,
			boolean clearCache)
					throws ApplicationException {
		// Delegates with a null post processor.
		return createMetadataGenerationRunnable(
				informationMapURL, mametaLibrary,
				charStatus, numericStatus, 
				intervalStatus, dateStatus, 
				mode, null, filter, clearCache);
	}
	
	/**
	 * Generates metadata for a single DataPatternVar and Subject, optionally into a specific table
	 * @param overrideOutputTable sets the output table instead of the standard metameta table. Optional.
	 */
		public static SecurityRunnable createSingleItemRunnable(
			String informationMapURL, String mametaLibrary,
			VarConst.Method method, 
			final String varID, final String subjectID,
			String overrideOutputTable)
					throws ApplicationException {
		// Uses the same method for char, numeric, interval and date. The mode is Replace, the
		// cache is not cleared, the variable count is 1 and the univariate method is NotSet.
		GenerationConfiguration config = new GenerationConfiguration(
				method, method, 
				method, method, 
				GenerationConfiguration.Mode.Replace , null /* post processor */, 
				overrideOutputTable,
				false /* clearCache */,
				1 /* number of variables */,
				VarConst.UnivariateMethod.NotSet);
		GenerationFilter singleItemFilter = new GenerationFilter() {
			
			@Override
			public boolean acceptDataItem(DataPatternVar ref) {
				// Accepts only when the id equals varID and subjectID is one of the variable's
				// valid subjects; a null ref or null varID rejects. Example: a variable with
				// subjects [A, B] requested for B is accepted and then carries only [B].
				boolean rv = null != ref && null != varID && varID.equals(ref.getId())  &&  MAUtil.nonNullList(ref.getVarInfoDO().getValidSubjects()).contains(subjectID);
				if (rv) {
					try {
						// restrict the accepted variable to the requested subject only
						VarInfoDO varCopy = ref.getVarInfoDO().lightCopy();
						varCopy.setValidSubjects(Collections.singletonList(subjectID));
						ref.setVarInfoDO(varCopy );
					} catch (CloneNotSupportedException e) {
						// acceptDataItem declares no checked exceptions, so a failed copy is
						// rethrown unchecked.
						throw new RuntimeException(e);
					}
				}
				
				return rv;
			}
		};
		
		
		
		// The lock is taken when the runnable is created, before it runs, and is passed into it;
		// the enabled flags come from the configuration.
		Object lock = MetadataLockManager.acquireMetadataLockException(informationMapURL, mametaLibrary, 
				config.isCharEnabled(),
				config.isNumericEnabled(),
				config.isIntervalEnabled(),
				config.isDateEnabled());	
		
		AsyncKey commKey = MetadataContext.getCommunicationKey();
		// Marked as a single-item run, with the one-subject filter above.
		return new GenerationRunnableImpl(
				config, informationMapURL, mametaLibrary, singleItemFilter,
				true /* singleItem */, lock, commKey);
	}

	
	public static SecurityRunnable createMetadataGenerationRunnable(
			String informationMapURL, 
			String mametaLibrary, 
			VarConst.Method charMethod,
			VarConst.Method numericMethod,
			VarConst.Method intervalMethod,
			VarConst.Method dateMethod,
			GenerationConfiguration.Mode mode, 
			GenerationPostProcessor postProcessor,
			GenerationFilter filter,
			boolean clearCache
			)
		throws ApplicationException {
		// The univariate method comes from MetadataContext, no output table is given and the
		// variable count is 0.
		GenerationConfiguration config 
			= new GenerationConfiguration(
					charMethod, numericMethod, 
					intervalMethod, dateMethod, mode, 
					postProcessor, null /* outputTable */,
					clearCache,
					0 /* numberOfVariables */ ,
					MetadataContext.getUnivariateMethod());

		// A type counts as enabled for locking whenever its method is anything other than
		// Disabled.
		boolean hasChar = VarConst.Method.Disabled != charMethod;
		boolean hasNumeric = VarConst.Method.Disabled != numericMethod;
		boolean hasInterval = VarConst.Method.Disabled != intervalMethod;
		boolean hasDateInterval = VarConst.Method.Disabled != dateMethod;

		Object lock = MetadataLockManager.acquireMetadataLockException(informationMapURL, mametaLibrary, hasChar, hasNumeric, hasInterval, hasDateInterval);	
		
		AsyncKey commKey = MetadataContext.getCommunicationKey();
		
		return new GenerationRunnableImpl(
				config, informationMapURL, mametaLibrary, filter,
				false /* not singleItem */, lock, commKey);
	}
	
	public static SecurityRunnable createMetadataGenerationRunnable(String informationMapURL)
		throws ApplicationException {
		
		// The configuration, library and filter all come from MetadataContext, so this overload
		// relies on that context being set up first.
		GenerationConfiguration config = MetadataContext.createGenerationConfiguration();

		String mametaLibrary = MetadataContext.getMAMeta();

		Object lock = MetadataLockManager.acquireMetadataLockException(informationMapURL, mametaLibrary, 
				config.isCharEnabled(),
				config.isNumericEnabled(),
				config.isIntervalEnabled(),
				config.isDateEnabled());	
		AsyncKey commKey =  MetadataContext.getCommunicationKey();
		
		return new GenerationRunnableImpl(
				config, 
				informationMapURL, 
				mametaLibrary, 
				MetadataContext.getCustomFilter(),
				false /* not singleItem */, lock, commKey);
	}
}
