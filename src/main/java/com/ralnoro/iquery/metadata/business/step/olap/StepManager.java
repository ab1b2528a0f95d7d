package com.ralnoro.iquery.metadata.business.step.olap;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The StepManager is responsible for maintaining an ordered list of <code>StepInterface</code>s
 * that can be used to visit the steps.
 */
@SASScope
public class StepManager {
	
	
    /**
     * Adds a new <code>StepInterface</code> to the specified list of steps.
     * 
     * @param step <code>StepInterface</code> to add to the list 
     * @param steps the list of steps to add to
     */
    public static void addStep(@Nonnull StepInterface step, @Nonnull List<? super StepInterface> steps) {
        // A null step or list fails here, before anything is added.
        Preconditions.ensureNonNull(step, _logger);
        Preconditions.ensureNonNull(steps, _logger);
        
        steps.add (step);
    }

    /**
     * Get a particular step in our <i>steps</i> list.
     * @param stepNumber 0-based index of a step in the list. -1 means get the first; -999 means get the last step.
     * @return the requested step, or null if the requested step did not exist.
     */
    public static StepInterface getStep(int stepNumber, List<? extends StepInterface> steps) {
		//guard against invalid request
		int stepNum = steps.size();
		// Turns the size into the last valid index. For an empty list it stays 0 instead of
		// becoming -1.
		if (stepNum > 0) {
			--stepNum; //user-specified step is 0-based
		}

		// Only the upper bound is checked. With 3 steps stepNum is 2, so 3 or more logs an error
		// and returns null. The negative special values pass this check unless the list is empty.
		if (stepNumber > stepNum || steps.isEmpty()) {
			if (_logger.isEnabledFor(Level.ERROR)) {
				_logger.error(IQMetadataResourceBundle.getStringResource("StepsInvalidStep.txt"));
			}
			return null;
		}		
		
		StepInterface step = null;
		
		// -1 and -999 are special requests for the first and the last step, as the method doc
		// describes.
		if (stepNumber == -1) { 
			//ugly special case: get first
			step = steps.get(0);
		}
		else if (stepNumber == -999) { 
			//uglier special case: get last
			step = steps.get(stepNum);
		}
		else { 
			//normal case: return the requested step.
			step = steps.get(stepNumber);
		}
		
		return step;
    }    
    
    /**
     * Gets all the steps in a list of steps. 
     * @param actualSteps the list of steps to copy
     * @return a copy of the list of steps
     */
    public static List<StepInterface> getSteps(List<StepInterface> actualSteps) {
    	// Returns a new list, so adding or removing in the result leaves actualSteps as it was.
    	// The step objects themselves are shared.
    	return new ArrayList<StepInterface>(actualSteps);    
    }

    /**
     * Replace the contents of <i>steps</i> with the specified set. (Copies <i>setOfSteps</i> into the <i>steps</i> list.) 
     * @param setOfSteps <code>List</code> containing the <code>StepInterface</code>s to use
     */
    public static void setSteps (@Nullable List<? extends StepInterface> setOfSteps, @Nonnull List<? super StepInterface> steps) {
        Preconditions.ensureNonNull(steps, _logger);
    		
        // Clearing first leaves steps holding exactly setOfSteps, in its order. A null setOfSteps
        // leaves steps empty.
        steps.clear();
    	if (setOfSteps != null) {
    		steps.addAll(setOfSteps);
    	}
    }    

    /*
    * Removes the referenced step from the list.
    */
    public static void removeStep(int stepNumber, List steps) {
		//guard against invalid request
		int stepNum = steps.size();
		if (stepNum > 0) {
			--stepNum; //user-specified step is 0-based
		}

		// Same bound as getStep. With 3 steps, 3 or more logs an error and nothing is removed.
		if (stepNumber > stepNum || steps.isEmpty()) {
			if (_logger.isEnabledFor(Level.ERROR)) {
				_logger.error(IQMetadataResourceBundle.getStringResource("StepsInvalidStep.txt"));
			}
			return;
		}
	    
		// Removing via -1 is refused with an error, and the list is left unchanged.
		if (stepNumber == -1) { 
			//ugly special case: we explicitly do not support "remove the first step" here. 
	    	if (_logger.isEnabledFor(Level.ERROR)) {
	    		_logger.error(IQMetadataResourceBundle.getStringResource("StepsInvalidStep.txt"));
	    	}
	    	return;
		}

		if (stepNumber == -1) {
			steps.remove(0);
		}
		else if (stepNumber == -999) { 
			//uglier special case: remove last
			steps.remove(stepNum);
		}
		else { 
			//normal case: remove the requested step.
			steps.remove(stepNumber);
		}
    }
    
	private static final Logger _logger = Logger.getLogger("com.ralnoro.iquery.metadata.business.step");
	
}
