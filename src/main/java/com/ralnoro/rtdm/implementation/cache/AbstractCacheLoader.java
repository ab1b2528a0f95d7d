package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.analytics.ph.common.validation.PHValidator;
import com.ralnoro.analytics.ph.common.validation.ValidationResult;
import com.ralnoro.analytics.ph.common.validation.ValidationResultsHolder;
import com.ralnoro.rtdm.implementation.CacheLoader;

import org.apache.log4j.Logger;

public abstract class AbstractCacheLoader implements CacheLoader {
	private static final Logger _logger = Logger.getLogger(AbstractCacheLoader.class);

	/**
	 * The loop ends only when validation returns no errors, or when a handler throws. The default
	 * handler throws on the first pass that has errors.
	 */
	private void checkWorkingSet(WorkingSet ws) throws RTDMException {
		// validate the working set until no errors remain
		ValidationResultsHolder rh = PHValidator.validate(ws);
		while (!rh.getErrors().isEmpty()) {
			handleValidationResults(ws, rh);
	        rh=PHValidator.validate(ws);
		}
	
	}
	/**
	 * Provides the validation errors from the WorkingSet. The default implementation delegates to
	 * {@link #handleValidationResults(ValidationResultsHolder)} and can be overwritten when needed.
	 * Make sure to throw an exception here or the loop could be endless on existing errors.
	 * The method will be called until the WorkingSet had no error.
	 * @param ws WorkingSet Validation problem
	 * @param rh ValidationResultsHolder which contains the problem with ws WorkingSet
	 * @throws RTDMException if there is a severe error in the Workingset
	 */
	protected void handleValidationResults(WorkingSet ws, ValidationResultsHolder rh) throws RTDMException {
		handleValidationResults(rh);
	}
	/**
	 * Check for validation errors. Throw an exception when an error occurs.
	 * @param rh ValidationResultsHolder
	 * @throws RTDMException if there is a severe error in the Workingset
	 */	
	protected void handleValidationResults(ValidationResultsHolder rh) throws RTDMException {
		// The message starts with a fixed header, followed by one line per error. Each error is
		// also logged at warn level.
		StringBuffer sb = new StringBuffer();
	    
		sb.append("Validation errors detected. Command cannot be processed.");
	    // With no errors this method returns without throwing, which lets a caller continue.
	    if (rh.getErrors().size()>0) {
	      for (ValidationResult result: rh.getErrors()) {
	    	  _logger.warn(result.getMessage());
	    	  sb.append("\n");
	    	  sb.append(result.getMessage());
	      }
	      throw new RTDMException(sb.toString());
	    } 
	
	}
	@Override
	public final boolean load(Cache cache, WorkingSet ws) throws RTDMException {

		checkWorkingSet(ws);
		FunctionTable newFnTable = new FunctionTable(cache.getFunctionTable());
		boolean retVal = _load(cache, ws, newFnTable);
		return retVal;
	}
	
	/** Subclasses override this method to load different objects.
	 * @param cache implementation can pull additional resources
	 * @param ws to be loaded into the cache
	 * @param updatedFnTable a copy of the cache's current function table
	 * @return the result of the load
	 * @throws RTDMException
	 */
	protected abstract boolean _load(Cache cache, WorkingSet ws, FunctionTable updatedFnTable) throws RTDMException;
}
