/*
 * Holds an ordered list of steps for a data item and guards every change to it. A step is checked
 * against the action types the item reports as supported before addStep or setSteps store it, and
 * a compound step is checked down through its children. Through these methods the item becomes a
 * listener on each stored step. A change event fires after every add, replace or remove.
 * Subclasses own the actual list through getStepsTrusted and setStepsTrusted. StepManager does the
 * insertion, lookup and removal on that list.
 */
package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.DataItem;
import com.ralnoro.iquery.metadata.business.DataItemActionType;
import com.ralnoro.iquery.metadata.business.step.CompoundStep;
import com.ralnoro.iquery.metadata.business.step.StepInterface;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemDataBasedFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemMemberPropertiesFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemNavigationFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemRankFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeFilter;
import com.ralnoro.iquery.metadata.business.step.olap.DataItemTimeRangeFilter;
import com.ralnoro.iquery.metadata.business.step.olap.PromptedTimeRangeFilter;
import com.ralnoro.iquery.metadata.business.step.olap.StepManager;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.metadata.impl.Utils;
import com.ralnoro.iquery.util.impl.ListUtils;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Abstract implementation of DataItem.
 */
@SuppressWarnings("deprecation")
public abstract class AbstractDataItem  extends  AbstractLocalizableBusinessModelObject implements DataItem {
  /**
   * Used only to log at error level just before a MetadataException is thrown for a rejected step.
   */
  private static final Logger _logger = Logger.getLogger(AbstractDataItem.class);

  public AbstractDataItem(){
  	super();
  }

  public AbstractDataItem(AbstractBusinessModel model) {
  	super(model);
  }

  /**
   * Sets the steps trusted.
   * 
   * @param steps the new steps trusted
   */
  protected abstract void setStepsTrusted(List<? extends StepInterface> steps);
  
  /**
   * Gets the steps trusted.
   * 
   * @return the steps trusted
   */
  protected abstract List<StepInterface> getStepsTrusted();
  
  /* (non-Javadoc)
   * @see com.ralnoro.iquery.metadata.business.DataItem#addStep(com.ralnoro.iquery.metadata.business.step.StepInterface)
   */
  public void addStep(StepInterface step) throws MetadataException {
    changeableCheck();
    // The check runs before StepManager touches the list, so a rejected step leaves the stored
    // steps and listeners as they were.
    checkStep(step);
    StepManager.addStep(step, getStepsTrusted());
    // The listener is attached only once the step has been added; removeStep and setSteps detach
    // it again when the step leaves the list.
    step.addListener(this);
    fireChangeEvent("The data item's steps changed.");
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.iquery.metadata.business.DataItem#getStep(int)
   */
  public StepInterface getStep(int stepNumber) {
    unresolvedCheck();
    return StepManager.getStep(stepNumber, getStepsTrusted());
  }
  
  /**
   * Retrieves all of the steps used by this DataItem.
   * @return a copy of the List of DataItemSteps
   */
  public List<StepInterface> getSteps(){
  	unresolvedCheck();
  	// The boolean is not read by the other overload, so both calls return whatever
  	// ListUtils.newList builds from the stored list.
  	return getSteps(false);
  }
  
  /**
   * Retrieves all of the steps used by this DataItem.
   * @param includeBaseDataItems currently not used.
   * @return a copy of the List of DataItemSteps
   */
  public List<StepInterface> getSteps(boolean includeBaseDataItems){
  	unresolvedCheck();
    return ListUtils.newList(getStepsTrusted());
  }
  
  /**
   * Sets the whole list of steps that will be used by this DataItem.
   * @param inputSteps the new steps for this object.
   */
  public void setSteps(List<? extends StepInterface> inputSteps) throws MetadataException{
    changeableCheck();
    inputSteps = ListUtils.newList(inputSteps);
    Utils.ensureProperArgumentTypes(inputSteps, new Class[] {StepInterface.class});    
    //  make sure that whatever is throwing MetadataException throws it before the steps
    //  get installed
    for(int i = 0; i < inputSteps.size(); i++){
      StepInterface stp = (StepInterface)inputSteps.get(i);
      checkStep(stp);
    }
    // Listeners come off the current steps while they are still reachable through getStepsTrusted,
    // and go onto the new steps only after StepManager.setSteps has installed them.
    Utils.removeListenerOnTheseObjects(this, getStepsTrusted());
    StepManager.setSteps(inputSteps, getStepsTrusted());
    Utils.addListenerOnTheseObjects(this, inputSteps);
    fireChangeEvent("The data item's steps changed.");
  }
  
  /* (non-Javadoc)
   * @see com.ralnoro.iquery.metadata.business.DataItem#removeStep(int)
   */
  public void removeStep(int stepNumber){
    changeableCheck();
    // The step is looked up before removal so its listener can be detached afterwards; if the
    // lookup gives null, the detach is skipped but the change event still fires.
    StepInterface stepToRemove = StepManager.getStep(stepNumber, getStepsTrusted());
    StepManager.removeStep(stepNumber, getStepsTrusted());
    if(stepToRemove != null)
      stepToRemove.removeListener(this);
    fireChangeEvent("The data item's steps changed.");
  }
  
  /**
   * A null root marks a top-level step, which selects the non-child message keys if the check
   * fails.
   */
  protected void checkStep(StepInterface step) throws MetadataException{
    checkStep(null, step);
  }
  
  /**
   * Dispatches on the step's runtime class to the action type it needs. Example: a CompoundStep C
   * holds a rank filter and a null entry. The rank filter is checked against STEP_RANK with root
   * C; if that passes, the null entry then fails with DataItem.BadChildStepNull naming C.
   */
  private void checkStep(StepInterface rootStep, StepInterface step) throws MetadataException{
    // make sure that all of the steps are in fact supported by me.
    if(step instanceof DataItemRankFilter || step instanceof com.ralnoro.iquery.metadata.business.step.relational.DataItemRankFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_RANK); 
    }else if(step instanceof DataItemMemberFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_MEMBER_FILTER);
    }else if(step instanceof DataItemTimeFilter || step instanceof DataItemTimeRangeFilter || step instanceof PromptedTimeRangeFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_DATE_FILTER);
    }else if(step instanceof DataItemMemberPropertiesFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_MEMBER_PROPERTY_FILTER);
    }else if(step instanceof DataItemDataBasedFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_DATABASED_FILTER);
    }else if(step instanceof DataItemNavigationFilter){
      checkStepType(rootStep, step, DataItemActionType.STEP_NAVIGATE);
    }else if(step instanceof CompoundStep){
      CompoundStep cs = (CompoundStep)step;
      List<StepInterface> compoundSteps = cs.getSteps();
      int endOfSteps = compoundSteps.size();
      for(int stepNumber=0; stepNumber < endOfSteps; stepNumber++){
        StepInterface childStep = compoundSteps.get(stepNumber); 
        // Only the outermost compound becomes root; a nested compound passes the root it received,
        // so child messages always name the top-level step.
        if(rootStep == null)
          rootStep = step;
        checkStep(rootStep, childStep);
      }
    }else{
      MessageFormatter invalidStepMsg;
      // null fails every instanceof test above, so a null step always lands in this branch rather
      // than being skipped.
      if(step == null){
        if(rootStep == null)
          invalidStepMsg = IQModelImplUtilities.getMessageFormatter("DataItem.BadStepNull.fmt.txt", this);
        else
          invalidStepMsg = IQModelImplUtilities.getMessageFormatter("DataItem.BadChildStepNull.fmt.txt", this, rootStep);
      }else{
      	if(rootStep == null)
                invalidStepMsg = IQModelImplUtilities.getMessageFormatter("DataItem.BadStepUnknownType.fmt.txt", this, step, step.getClass().getName());
        else
          invalidStepMsg = IQModelImplUtilities.getMessageFormatter("DataItem.BadChildStepUnknownType.fmt.txt", this, rootStep, step, step.getClass().getName());
      }
      // Throwing here stops the whole check at the first bad step, so later siblings are never
      // examined.
      if(_logger.isEnabledFor(Level.ERROR)) _logger.error(invalidStepMsg.toString());
      throw new MetadataException(invalidStepMsg);
    }
  }
  
  private void checkStepType(StepInterface rootStep, StepInterface step, DataItemActionType type) throws MetadataException{
    // Support is decided per data item by isActionSupported; the message key depends on whether
    // the step is nested under a root.
    if(!isActionSupported(type)){
      MessageFormatter msg;
      if(rootStep == null)
        msg = IQModelImplUtilities.getMessageFormatter("DataItem.BadStepActionType.fmt.txt", this, step, type);
      else
        msg = IQModelImplUtilities.getMessageFormatter("DataItem.BadChildStepActionType.fmt.txt", this, rootStep, step, type);
      if(_logger.isEnabledFor(Level.ERROR)) _logger.error(msg.toString());
      throw new MetadataException(msg);
    }
  }
  
  public String getLocalizationPrependKey() {
    return "DataItems";
  }
}
