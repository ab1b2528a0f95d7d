/*
 * Keeps a covariance data set selector and the by, by-direction, weight and pairwise combo boxes
 * in step with an ETSFittedModelSummary, in both directions. Panels are built lazily by the first
 * panel getter, and they have to exist before setSasCodeSummary, which reads the combo panel
 * directly. Attaching a model fills the UI from it and registers one shared property listener on
 * the model's symbols, the selector and the current ByData, an observer on the model and a list
 * listener on its By list. These routes end in handlePropertyChange or pullByDataFromEntity, while
 * combo actions write back through the group-by, direction, weight and pairwise handlers.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.util.CaseInsensitiveList;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * This class contains the data set selection and sort/weight variable selectin panels.  Its purpose is to give tabs
 * a common listener/propertyChange code source for data set selection of sort/weight variables.
 */
public class SDataSortWeightComponents implements ETSModelAware
{

    /**
     * Each removal is null-guarded and the ones that query the model swallow any exception, so
     * cleanup works on a partly attached instance. Listener fields are nulled so a later attach
     * creates fresh ones.
     */
    @Override
    public void cleanup()
    {
           if (_sdata != null)
             _sdata.cleanup();
           
           
           try
           {
	           if (_entity != null && _myListener != null)
	             _entity.getSymbols().removePropertyChangeListener(_myListener);
           }
           catch (Exception f) {}

           if (_currentByData != null && _myListener != null)
             _currentByData.removePropertyChangeListener(_myListener);
           _myListener = null;
           
           if (_myObserver != null && _entity != null)
             _entity.deleteObserver(_myObserver);
           _myObserver = null;

           try
           {    
             if (_byListListener != null && _entity.getByData() != null)
             _entity.getByData().removeListDataListener(_byListListener);
           }   
           catch (Exception f) {}
           _byListListener = null;
           
           _currentByData=null;
           
           _entity = null;
           			
    }
    
    
    @Override
    public ETSModelSummary getSasCodeSummary() {
       return _entity;
    }

    
   
    
   /**
    *  Returns the panel for the sdata 	
    */
    public JPanel getSDataPanel()
    {
        // Both panel getters share one build: whichever runs first creates both panels, and the
        // other then returns the panel already built.
        if (_sdataPanel == null)
        {
          createComponents();
          layoutComponents();
        }   
        return _sdataPanel;
    }
    
    /**
    *  Returns the panel for the sort/weight data	
    */
    public JPanel getSortWeightPanel()
    {
        if (_weightSortPanel == null)
        {
        	createComponents();
        	layoutComponents();
        }
        return _weightSortPanel;
    }

    /**
     * Returns null until a panel getter has built the components.
     */
    public com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ZByWeightPwPanel getZByWeightPwPanel()
    {
        return _byWeightPw;
    }

    
   
    //////////////////////  private methods
	

      
	protected class ByListDataListener implements ListDataListener
	{
	   public void contentsChanged(ListDataEvent e)
	   {   		 
	   
	   }
	   
	   /**
	    * Adding or removing an entry in the model's By list re-reads its first entry into the
	    * combo; contents changes are ignored.
	    */
	   public void intervalAdded(ListDataEvent e)
	   {   		 
		  pullByDataFromEntity();   		 
	   }	   
	   public void intervalRemoved(ListDataEvent e) 
	   {   		 
	     pullByDataFromEntity();   		 
	   }	   
	}
 
	
	
	
	     
    private void createComponents()
    {
        // Creates the single property listener that this instance registers with each source.
        _myListener =  new HPropertyChangeListener();
        
		/////////////////// covariance panel
		_sdataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
        _sdata = new DatasetSelectionPanel(true);
		_sdataPanel.setBorder(new TitledBorder(ResourceManager.getString("FitDatasetSelectionPanel.Covariance.title"))); //$NON-NLS-1$
		 //////////////////
		
		
		  ///////////////// weightsort 
       
		_byWeightPw= new ZByWeightPwPanel()
		{
													
					// Each combo callback of the anonymous subclass goes to a handler of this
					// class, so combo edits reach the model.
					protected void groupByComboBoxActionPerformed(java.awt.event.ActionEvent evt)
				  	{
	   				 groupByComboBoxAction(evt);
				    }
				    
				    protected void groupByDirComboBoxActionPerformed(java.awt.event.ActionEvent evt)
				    {
				    	groupByDirComboBoxAction(evt);
				    } 
				  	
				  	protected void pwComboBoxActionPerformed(java.awt.event.ActionEvent evt)
				  	{
				  		pwComboBoxAction(evt);
				  	}
				  	
				  	 protected void weightComboBoxActionPerformed(java.awt.event.ActionEvent evt)
					 {
						weightComboBoxAction(evt);
                     }
		}; // ZBYWeightPwPanel
		
		this._weightSortPanel = _byWeightPw.getPanel();
		
		//////////////////
		
							
	}
    
    
    
	/**
	 * Edits the model's By list to match the selected name, trimmed and compared
	 * case-insensitively. With current entry DATE and selection REGION, DATE is removed and a new
	 * REGION entry is added and made current. Reselecting date keeps the entry untouched, and a
	 * blank or null selection removes the current entry. Nothing happens without a model or a
	 * readable By list.
	 */
	private void groupByComboBoxAction(ActionEvent evt)
	{
		if (_byWeightPw == null || _byWeightPw._byComboBox == null)
			return;
		   
		   if (_entity == null)
			 return;
		   
		   
		   Object o = _byWeightPw._byComboBox.getSelectedItem();
		
			com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByDataStmts byList=null;
			try
			{
			   byList=_entity.getByData();
			}
			catch (FeEntityDetailsNotFoundException f)
			{
			   byList=null;
			}

			if (byList == null)
			 return;

		    if (o == null && _currentByData == null)
			 return;
		   
			else if (o == null && _currentByData != null)
			{
			  byList.remove(_currentByData);
			  return;
			}
		   
			else if (o != null)
			{
			  String n = o.toString().trim();
			  if (n.length() == 0)
			  {
			  	if (_currentByData != null)
                  byList.remove(_currentByData);  
			  }
			  else
			  {
			  	if (_currentByData != null)
			  	{

					// the same variable is already the current By entry, so keep it
					if (n.equalsIgnoreCase(_currentByData.getName()))
						return;
					// a different variable was selected, so drop the previous By entry
					if (_currentByData.getName() != null && !n.equalsIgnoreCase(_currentByData.getName()))
					{
						byList.remove(_currentByData);
					}	  				  			  	
			  	}
			  	
			  	// The new entry takes its direction from the direction combo as it stands now.
			  	_currentByData = new ByData(n, _byWeightPw.getByDirectionComboWDBValue());
			  	byList.add(_currentByData);
			  		
			  } 
			  
			}
	}

	
	/**
	 * Copies the direction combo into the current By entry; without one there is nothing to
	 * update.
	 */
	private void groupByDirComboBoxAction(ActionEvent evt)
	{	
		if (_currentByData != null)
		 pushByDirectionToData(_currentByData);
	}
	
	
    /** Handles property changes from the entity, its By data and the data set selection */
    private void handlePropertyChange(java.beans.PropertyChangeEvent evt)
    {      
        // SData refreshes the selector, Data re-reads the input variables, BYDATA_DIRECTION from a
        // ByData updates the direction combo, and DatasetFullName from the selector is written to
        // the model.
        if(evt.getPropertyName().equals("SData"))
        {
	      populateSDataFromEntity();
        }
        else if (evt.getPropertyName().equals("Data"))
        {
	      populateFromInputData();
        }
	    else if (evt.getPropertyName().equals("BYDATA_DIRECTION")
	    		 && (evt.getSource() instanceof ByData))
        {
         	   ByData byData = (ByData) evt.getSource();
         	   
               if (_byWeightPw == null || _byWeightPw._byComboBox == null)
       		      return;
         	   
         	   // handle change in ByData Direction
         	   Object o = _byWeightPw._byComboBox.getSelectedItem();
         	   // The combo follows a direction change only when the entry's trimmed name matches
         	   // the selected by variable, ignoring case.
         	   if (o != null && byData != null && byData.getName() != null)
         	   {
               	   String symName = o.toString().trim();
         	   	   if (symName.equalsIgnoreCase(byData.getName().trim()))
         	   	   {          	   
                     pullByDirectionFromData(byData);
         	   	   }
         	   }
        }
	    else if (evt.getPropertyName().equals("DatasetFullName"))
	    {
		   // Transfer the changes into the Entity
	    	    try
	    	    {
				   if (_sdata != null && evt.getSource().equals(_sdata))   // covar
				   {
					   if ( _entity != null)
					   {
						 // A write happens only when exactly one name is null or the names differ
						 // ignoring case, so work.a against WORK.A writes nothing.
						 String uiName = _sdata.getLibAndDatasetName();
						 String mdName = _entity.getInSData();
						 
						 // Test if anything has changed from the model
						 if (mdName != null && uiName == null ||
							 mdName == null && uiName != null ||
							 mdName != null && uiName != null &&	
							 !mdName.equalsIgnoreCase(uiName))
						 {
							 _entity.setInSData(_sdata.getLibAndDatasetName());
						 }
							   
					  }
				   }
	    	      }
	    	    catch (FeEntityDetailsNotFoundException f) {}
	    }
     
    }
   
	/**
	 * Only the selector needs placing; the by/weight panel comes ready from getPanel.
	 */
	private void layoutComponents()
	{
		_sdataPanel.add(_sdata);
	}
    
	// Fills the by/weight combos with the variables of the entity's input data set
    private void populateFromInputData()
    {
    	 if (_entity == null)
    	  return;
    	 
    	 // Also relies on the combo panel having been built, since _byWeightPw is read without a
    	 // null check.
    	 if (_byWeightPw._byComboBox == null)
    	  return;
    	 
		  String libName = null;
		  String dsName = null;
		  
		  String inputDS = null;
		  try
    		{
    			inputDS = _entity.getInputData();
    		}
    		catch (Exception e){inputDS="";}
    		if (inputDS == null) inputDS = "";
    		  // Splits at the first dot: SASHELP.AIR gives library SASHELP and data set AIR, while
    		  // AIR alone gives WORK and AIR. A failed or null read becomes an empty name.
    		  int index = inputDS.indexOf(".");
    		  
		  if (index != -1)
		  {
			libName=inputDS.substring(0,index);
			dsName=inputDS.substring(index+1);
		  }
		  else
		  {
			libName = "WORK";
			dsName= inputDS;
		  }
    	  		  
   	      ETSModelDataModelManager dmm = _entity != null ? 
    	      _entity.getETSModelDataModelManager() : null;
   	      
   	      boolean withByWeight = true;
    	  
   	      // A missing manager or empty data set name skips the lookup, and the empty array still
   	      // runs population so the combos end up cleared.
   	      VariableMetaData[] variables = dmm != null && dsName.length() > 0 ?
    	      dmm.getVariablesMetaData(libName, dsName, withByWeight) : null;
    	     
    	  if (variables == null)
    		  variables = new VariableMetaData[0];

    	  this.populateWithByWeightVariables(variables);
    }
    
    /**
     * support sub classing so that sort & var combos can be populated uniquely for each sub class
     * @param variables
     */
    protected void populateWithByWeightVariables(VariableMetaData[] variables)
    {
    	  // Both combos are emptied and refilled with the same sorted names.
    	  DefaultComboBoxModel sortModel = _byWeightPw.clearCombo(_byWeightPw._byComboBox);
    	  DefaultComboBoxModel weightModel = _byWeightPw.clearCombo(_byWeightPw._weightComboBox);

    	  //////// This variable is used to track the variable with the highest sortedby value.
    	  String selectSort = null;
    	  // Starts at 0, so only a variable with a positive sortedby value can be chosen, and on
    	  // ties the first one wins: values 0, 2, 1 choose the second variable. The choice becomes
    	  // the default By selection when the model has no By entry.
    	  double highestSort = 0;
    	  /////////////////////////////
    	  
    	  CaseInsensitiveList c = new CaseInsensitiveList();
   	      for (int i = 0; i < variables.length; i++)
   	      {
		    	 c.add(variables[i].getName());
		    	 
		    	 // Check sortedby info
		    	 if (highestSort < variables[i].getSortedby())
		    	 {
		    		 highestSort=variables[i].getSortedby();
		    		 selectSort=variables[i].getName();
		    	 }
   	      }


          Collections.sort(c);
       	  for (int i = 0; i < c.size() ; i++)
    	  {

    			  if(sortModel != null) sortModel.addElement(c.get(i));
    			  if(weightModel != null) weightModel.addElement(c.get(i));
    	  }
    	  
    	  // select sortedby var if it has one.
    	  _inDataSortVar=selectSort;
    	      	  
    	  // reflect the entity's By data in the combos
    	  if (_entity != null)
    	     pullByDataFromEntity();
    	  
    }
    
    
    
    /**
     * Populate the data set selection from the entity
     */
	private void populateSDataFromEntity()
	{
      try
      {
      	if (_sdata == null)
      		return;
      		            		
	      	 // With no model the selector is set to an empty name.
	      	 String sdatas = _entity != null ?  _entity.getInSData() : ""; 
			 _sdata.getLibAndDatasetName();
			 
			 // Need to set this fire property event even if they appear the same
			 _sdata.setLibAndDatasetName(sdatas, true);	        
      }
      catch (FeEntityDetailsNotFoundException f)
      {
      }

	}
    
    // This helper method is called when we want to place By Data info
    // from the Entity into the panel's UI.
        /**
	* 
	*  The class can currently assume that there is only one By statement
	*/
	private void pullByDataFromEntity()
	{
		// Only the first entry of the By list is shown.
		ByData byData = null;

		
		com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByDataStmts byList=null;
		try
		{
		   byList=_entity.getByData();
		}
		catch (FeEntityDetailsNotFoundException f)
		{
		   byList=null;
		}
		if (byList == null)
		  return;
	
		if (byList.size()>0)
		  byData=byList.get(0);
				          
		  
		// The shared listener moves from the old current entry to the new one, so only the shown
		// entry reports direction changes.
		if (_currentByData != null)
		 _currentByData.removePropertyChangeListener(_myListener);

		_currentByData=byData;
		
		
		if (byData!=null)
		{
		   _currentByData.addPropertyChangeListener(_myListener);
		   
		   _byWeightPw._byComboBox.setSelectedItem(byData.getName());
		   
		   pullByDirectionFromData(byData);
		}  // have aBy Value	
		
		else 
		{
			// clear group by by forcing it blank if no symbol value	
			if (_inDataSortVar!=null)
			{
				_byWeightPw._byComboBox.setSelectedItem(_inDataSortVar);
			}
			else
			{
			  _byWeightPw._byComboBox.setSelectedItem("");
			}
		}
		   
	}
    
    
	/**
	 * Copies the entry's direction into the direction combo; the push method below does the
	 * reverse. Both ignore null.
	 */
	protected void pullByDirectionFromData(ByData d)
	{
      		if (d == null)
		 		return;	   		 

    		_byWeightPw.setByDirectionComboWDBValue(d.getDirection());
	}

    protected void pushByDirectionToData(ByData d)
	{
  		if (d == null)
	 		return;	   		 
  	  		d.setDirection(_byWeightPw.getByDirectionComboWDBValue());
  	}
    
    
    
    /**
     * This method is called when we want to pull the properties from the UI into the Entity.
     */
	public void pushDataToEntity()
	{
	  // Writes the selector, the by selection and its direction into the model by replaying the
	  // combo handlers with a null event; needs an attached model and built components.
	  _entity.setInSData(_sdata.getLibAndDatasetName()); 
	  
	  groupByComboBoxAction(null);
   
	  groupByDirComboBoxAction(null);
	  
	}
    
    
    private void pwComboBoxAction(ActionEvent evt)
	{
      // Copies the pairwise-missing setting into the model when both the model and the combo panel
      // exist.
      if (_entity != null && _byWeightPw != null)
        _entity.setPairwiseMissing(_byWeightPw.isPairwiseMissingSet());  	
	}
    
    
    /**
     * Attaches this component to the given model and refreshes the UI from it
     */
    @Override
    public void setSasCodeSummary(ETSModelSummary dataModel)
    {
    	
		 // The previous model is detached first, so it no longer drives this UI once a new one is
		 // attached.
		 try 
		 {
	       if (_entity != null) 
	       {
	    	 if (_myListener != null)
	           _entity.getSymbols().removePropertyChangeListener(_myListener);
	           
	    	 if (_myObserver != null)
	    	   _entity.deleteObserver(_myObserver);
	           
	         if (_byListListener != null && _entity.getByData() != null)    
	           _entity.getByData().removeListDataListener(_byListListener);
	       }
			  	
		if (_myListener == null)
	       	_myListener = new HPropertyChangeListener();
		
    	
    	// Null or another summary type leaves _entity unchanged and, after the removals above,
    	// detached.
    	if (dataModel != null)
    	if (dataModel instanceof ETSFittedModelSummary)
    	{
    		_entity = (ETSFittedModelSummary)dataModel;

    	    if (_entity != null)
    	      populateSDataFromEntity(); 
    	    
    	    // Also pulls the By entry, before the By list listener is attached below.
    	    populateFromInputData();
    	    
	    if (_sdata != null){
		  _sdata.setSasCodeSummary(_entity);
		  // Removing before adding keeps repeated attachments from stacking registrations on the
		  // selector.
		  _sdata.removePropertyChangeListener(_myListener);
		  _sdata.addPropertyChangeListener(_myListener);
		  _sdata.setLibAndDatasetName(_entity.getInSData(), true);
	    }
    	    
    	if (_myObserver == null)
    	{
    	  _myObserver= new HObserver();  // for standard property changes
    	}

    	_entity.addObserver(_myObserver);
    	
			   
    	// The By list listener is attached only when the by combo exists, and a new listener is
    	// made on each attach.
    	if (_byWeightPw._byComboBox != null)
	    {
		    _byListListener = new ByListDataListener();					
			pullByDataFromEntity();
			_entity.getByData().addListDataListener(_byListListener);
	    }
    

       
      _entity.getSymbols().addPropertyChangeListener(_myListener);    	    
    	}
		 }
		 catch (FeEntityDetailsNotFoundException f) {}
		
    }
		
    /**
     * A null selection clears the weight in the model's symbols.
     */
    private void weightComboBoxAction(ActionEvent evt)
	{
		if (_byWeightPw == null || _byWeightPw._weightComboBox == null)
		return;
		   
		if (_entity == null)
		return;
		   
		try
		{
		  Object o = _byWeightPw._weightComboBox.getSelectedItem();
		  if (o != null)
		    _entity.getSymbols().setWeight(o.toString());
		  else
			_entity.getSymbols().setWeight(null);
		}
		catch (FeEntityDetailsNotFoundException f)
		{
		}
	}
	
	
	//////////////////////////////////////////////////////////////////////////// inner classes
	
	// Inner class to listen to property change events
	protected class HPropertyChangeListener implements PropertyChangeListener
    {
    	public void propertyChange(java.beans.PropertyChangeEvent evt)
    	{
    	  handlePropertyChange(evt);
    	}
    }
	
	// Inner class to listen to property change events from the entity
	protected class HObserver implements Observer
	{
      public void update(Observable entity, Object evt)
	  {
   		 
		 // Only PropertyChangeEvent arguments are forwarded; any other notify argument is ignored.
		 if (evt instanceof java.beans.PropertyChangeEvent)
	      handlePropertyChange((java.beans.PropertyChangeEvent)evt);
	 
	  }
	}
	
	
	//////////////////////////////////////////////////////////  Members
    

	private javax.swing.JPanel _sdataPanel;
	private DatasetSelectionPanel _sdata = null;
	
	private com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.ZByWeightPwPanel _byWeightPw = null; 
	private javax.swing.JPanel _weightSortPanel;	
 	/**
 	 * Input variable with the highest positive sortedby value, or null; used as the default By
 	 * selection.
 	 */
 	private String _inDataSortVar=null;
	private  PropertyChangeListener _myListener=null;
	/**
	 * The attached model; null before the first attach and after cleanup.
	 */
	protected ETSFittedModelSummary _entity;
    protected HObserver _myObserver=null; 
    private ByData _currentByData; // cache the current By statement
    private ByListDataListener _byListListener = null;

}
