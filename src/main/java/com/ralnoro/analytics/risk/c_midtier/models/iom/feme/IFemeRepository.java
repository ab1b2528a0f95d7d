/*
 * Builds, for one session, a cached data model manager and the function and model repositories
 * that share it. The manager is created on first use in getDMM and rebuilt after its cache is
 * destroyed, since the overridden destroyCache raises _resetDMM and clears _tmpDMM. Index writes
 * from either repository go through realWriteIndexDataset, which writes once through the function
 * repository and only records the name on the model repository. reset runs destroy, then setup.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom.feme;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpEnvironment;
import com.ralnoro.analytics.fcmp.c_midtier.impl.ets.IETSModelRepository;
import com.ralnoro.analytics.fcmp.c_midtier.impl.func.IFCMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.CMPSession;
import com.ralnoro.analytics.fcmp.c_shared.ets.ETSModelRepository;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

public class IFemeRepository
{
	protected RiskFCMPRepository _functionRepository;
	protected ETSModelRepository _modelRepository;
	protected IETSModelDataModelManager _tmpDMM;
	/**
	 * Set by the overridden destroyCache so that the next getDMM call builds a new manager.
	 */
	protected boolean _resetDMM;
	protected ISession _session;
	
	public IFemeRepository(ISession session)
	{
		_session = session;

		// _session must be assigned before setup, because the manager built in getDMM reads it
		// back through getSession.
		FCmpEnvironment.setSession(_session);
		
		setup();
	}
	
	public ISession getSession()
	{
		return _session;
	}
	
	/**
	 * Update the function and model repositories.
	 */
	public void setup()
	{
		DataModelManager dmm = getDMM();
		// Both repositories get the same manager instance.
		_functionRepository = new RiskFCMPRepository(_session,dmm);
		_modelRepository = new RiskETSModelRepository(_session,dmm);
	}
	
	public void getDatasetsFullNamesForAllLibs(List functions,List models) throws RiskException
	{
		// A null list is skipped, so callers can ask for only functions or only models.
		if (functions != null)
		{
		  String[] ds = getFCMPRepository().getDatasetsFullNames();
		  if (ds != null)
		  {
			functions.addAll(Arrays.asList(ds)); 
		  }
		}
		if ( models != null)
		{
		  String[] ds = getModelRepository().getDatasetsFullNames();
		  if (ds != null)
		  {
			  models.addAll(Arrays.asList(ds)); 
		  }
		}
	}
	
	
	/**
	 * Update this class' references to the function and model repositories.
	 */
	public void reset()
	{
		// destroy nulls the repositories and the manager, so setup gets a freshly built manager
		// from getDMM.
		destroy();
		setup();
	}
	
	/**
	 * Remove PropertyChangeListeners from the repositories and null 
	 * the repositories
	 */
	public void destroy()
	{
		// A null function repository returns at once, so a second destroy does nothing.
		if (_functionRepository == null)
		{
			return;
		}
		try
		{
			// Listener removal failures are swallowed so the field is still nulled below.
			PropertyChangeListener[] pcl = _functionRepository.getPCS().getPropertyChangeListeners();
			for (int i =0 ; i < pcl.length;i++)
			{
				_functionRepository.getPCS().removePropertyChangeListener(pcl[i]);
			}
		}
		catch (Exception e){}
		_functionRepository = null;
		try
		{
			PropertyChangeListener[] pcl = _modelRepository.getPCS().getPropertyChangeListeners();
			for (int i =0 ; i < pcl.length;i++)
			{
				_modelRepository.getPCS().removePropertyChangeListener(pcl[i]);
			}
		}
		catch (Exception e){}	
		_modelRepository = null;   
	    if (_tmpDMM != null)
	    {
         // The override in getDMM also sets _resetDMM and nulls _tmpDMM.
         _tmpDMM.destroyCache();
		}
	    _tmpDMM = null;
	}
	

	/**
	 * Returns the data model manager, creating a new one if none exists or a reset was requested.
	 */
	public DataModelManager getDMM()
	{
		if (_tmpDMM == null || _resetDMM)
		{
			_tmpDMM = new IETSModelDataModelManager(this,_session)
			{
				@Override
				public void destroyCache()
				{
					_resetDMM = true;
					// do dmm specific destruction.
					super.destroyCache();					
					_tmpDMM = null;
				}		
			};
			// Cleared after construction, so the new manager is cached until its cache is
			// destroyed again.
			_resetDMM = false;
			_session.notifyOfFCmpDMMCreate(_tmpDMM);				
		}
		return _tmpDMM;
	}
	
	public FCMPRepository getFCMPRepository()
	{
		return _functionRepository;
	}
	
	public ETSModelRepository getModelRepository()
	{
		return _modelRepository;
	}
	
	
	/**
	 * Called by the repository classes to write the index dataset.
	 */
	protected void realWriteIndexDataset(String thisName)
	{
		// internalWrite calls the inherited write directly; calling writeIndexDataset here would
		// loop back into this method.
		_functionRepository.internalWrite(thisName);
		this.getModelRepository().setIndexDatasetName(thisName); // just sets the name
	}

	protected class RiskFCMPRepository extends IFCMPRepository
	{

		public RiskFCMPRepository(ISession session, DataModelManager dmm)
		{
			super(session, dmm);
		}
		
		/**
		 * Routes the write through the enclosing repository.
		 */
		@Override
		public void writeIndexDataset(String thisName)
		{
			 realWriteIndexDataset(thisName);
		}
		
		public void internalWrite(String thisName)
		{
			super.writeIndexDataset(thisName);
		}		
	}
	
	protected class RiskETSModelRepository extends IETSModelRepository
	{

		public RiskETSModelRepository(ISession session, DataModelManager dmm)
		{
			super(session, dmm);
		}
		
		/**
		 * Routes the write through the enclosing repository.
		 */
		@Override
		public void writeIndexDataset(String thisName)
		{
			 realWriteIndexDataset(thisName);
		}
	}	
}
