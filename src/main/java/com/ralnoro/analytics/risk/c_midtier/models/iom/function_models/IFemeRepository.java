package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.fcmp.c_midtier.impl.ets.IETSModelRepository;
import com.ralnoro.analytics.fcmp.c_midtier.impl.func.IFCMPRepository;
import com.ralnoro.analytics.fcmp.c_shared.ets.ETSModelRepository;
import com.ralnoro.analytics.fcmp.c_shared.func.FCMPRepository;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;

import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;

/**
 * Provides an interface between the FEME and the CMP infrastructure
 *
 *         Holds the function and model repositories and provides a bridge
 *         to the DataModelManager used by the FEME.
 */
public class IFemeRepository
{
	protected RiskFCMPRepository _functionRepository;
	protected ETSModelRepository _modelRepository;
	protected IETSModelDataModelManager _tmpDMM;
	protected boolean _resetDMM;
	protected ISession _session;
	
	/**
	 * _session must be set before setup. The data model manager built there reads this
	 * repository's session in its constructor.
	 */
	public IFemeRepository(ISession session)
	{
		_session = session;
		setup();
	}
	
	/**
	 * Gets the session of this repository
	 * 
	 * @return The session of this repository
	 */
	public Session getSession()
	{
		return _session;
	}
	 
	/**
	 * Sets up the FCMPRepository and the ETSModelRepository
	 */
	public void setup()
	{
		// Both repositories share the same data model manager instance.
		DataModelManager dmm = getDMM();
		_functionRepository = new RiskFCMPRepository(_session, dmm);
		_modelRepository = new RiskETSModelRepository(_session, dmm);
		
	}
 
	/**
	 * Null lists are skipped. Names are appended to the lists, not replacing their contents.
	 */
	public void getDatasetsFullNamesForAllLibs(List functions, List models) throws RiskException
	{
		if(functions!=null)
		{
			String ds[] = getFCMPRepository().getDatasetsFullNames();
			if(ds!=null)
			{
				functions.addAll(Arrays.asList(ds));
			}
		}
		if(models!=null)
		{
			String ds[] = getModelRepository().getDatasetsFullNames();
			if(ds!=null)
			{
				models.addAll(Arrays.asList(ds));
			}
		}
	}
	 
	/**
	 * Destroys the current model and function dataset objects, and creates new
	 * ones
	 */
	public void reset()
	{
		destroy();
		setup();
	}
	
	/**
	 * Removes any listeners and cleans up any loose ends
	 */
	public void destroy()
	{
		// A null function repository means nothing has been set up, so there is nothing to tear
		// down.
		if(_functionRepository==null)
		{
			return;
		}
		// A failure removing listeners is ignored so that teardown continues.
		try{
			PropertyChangeListener[] pcl = _functionRepository.getPCS().getPropertyChangeListeners();
			for (int i = 0; i < pcl.length; i++) 
			{
				_functionRepository.getPCS().removePropertyChangeListener(pcl[i]);
			}
		}catch (Exception e)
		{
			// ignore
		}
		_functionRepository = null;

		try{
			PropertyChangeListener[] pcl = _modelRepository.getPCS().getPropertyChangeListeners();
			for (int i = 0; i < pcl.length; i++) 
			{
				_modelRepository.getPCS().removePropertyChangeListener(pcl[i]);
			}
		}catch (Exception e)
		{
			// ignore
		}
		_modelRepository = null;
		
		if (_tmpDMM != null)
		{
			// destroyCache on the anonymous subclass also sets _resetDMM and clears _tmpDMM.
			_tmpDMM.destroyCache();
		}
		_tmpDMM = null;
	}

	public DataModelManager getDMM()
	{
		// A new manager is built on first use or after its cache was destroyed. The session is
		// notified of every new one.
		if ( (_tmpDMM == null) || (_resetDMM == true))
		{
			_tmpDMM = new IETSModelDataModelManager(this, _session)
			{
				@Override
				public void destroyCache()
				{
					// Forces the next getDMM to build a fresh manager, even for callers still
					// holding the old one.
					_resetDMM = true;
					super.destroyCache();
					_tmpDMM = null;
				}
			};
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
	 * An index write from either repository ends here. The function repository's base write runs
	 * first, then the model repository records the same name.
	 */
	protected void realWriteIndexDataset(String thisName)
	{
		_functionRepository.internalWrite(thisName);
		this.getModelRepository().setIndexDatasetName(thisName);
	}

	protected class RiskFCMPRepository extends IFCMPRepository
	{
		/**
		 * C'tor
		 * @param session The session of this repository
		 * @param dmm The datamodelmanager needed by this repository
		 */
		public RiskFCMPRepository(Session session, DataModelManager dmm)
		{
			super(session, dmm);
		}

		@Override
		public void writeIndexDataset(String thisName)
		{
			realWriteIndexDataset(thisName);
		}

		/**
		 * Calls the base write directly. Calling writeIndexDataset here would loop back into
		 * realWriteIndexDataset.
		 */
		public void internalWrite(String thisName)
		{
			super.writeIndexDataset(thisName);
		}
	}
	
	 /**
	  * Provides the model repository
	  */
	protected class RiskETSModelRepository extends IETSModelRepository

	{
		/**
		 * C'tor
		 * 
		 * @param session
		 * @param dmm
		 */
		public RiskETSModelRepository(Session session, DataModelManager dmm)
		{
			super(session, dmm);
		}
		
		@Override
		public void writeIndexDataset(String thisName)
		{
			realWriteIndexDataset(thisName);
		}

	}
	
}
