package com.ralnoro.analytics.risk.c_midtier.models.iom.feme;

import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DefaultSubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.impl.ETSModelDataModelManagerImpl;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.iom.SAS.IWorkspace;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Data model manager whose SAS submissions go through the feme repository's session, and which
 * tells the risk session when submitted code writes functions or models into libraries inside or
 * outside the current environment's inheritance.
 */
public class IETSModelDataModelManager extends ETSModelDataModelManagerImpl
{
	IFemeRepository _feme = null;
	ISession _riskSession = null;

	public IETSModelDataModelManager(IFemeRepository feme, ISession session)
	{
		_feme = feme;
		_riskSession = session;
		// The submit helper is installed before prime and primeCache run, so it is already in
		// place for anything they submit; _feme must be non-null here because prime reads its
		// session.
		CMPSubmitSasCodeHelper dsc = new CMPSubmitSasCodeHelper();
		setSasSubmitHelper(dsc);
		prime(_feme.getSession());
		getNavigationModel().primeCache();
	}

	
	/**
	 * Returns the code that is necessary to write the index metadata associated with this dataset.
	 * 
	 * @param tableName the dataset to index
	 * @return the SAS code to submit
	 */
	public String getWriteIndexSasCode(String tableName)
	{
		// For tableName "WORK.IDX" this yields "%rdui_cmpindex(WORK.IDX,<cmd>);", where <cmd> is
		// whatever the session returns as the write command.
		String code = "%rdui_cmpindex("+ tableName +"," + _feme.getSession().getIndexProcCmdForWrite() + ");";
		return code;
	}
	

	
	/**
	 * A command object that represents a command to be submitted to the data server.
	 * <p>
	 *  This object is used by the data model manager to
	 *  submit commands to the data server (ie. to load or write datasets).
	 * </p>
	 */
	public class CMPSubmitSasCodeHelper implements SubmitSasCodeHelper
	{
		/**
		 * Returns the workspace of the current session.
		 * @return the session workspace
		 */
		public IWorkspace getIWorkspace()
		{
			// getSession() resolves to the enclosing data model manager, so the workspace follows
			// the session that manager holds.
			return getSession().getWorkspace();
		}

		/**
		 * Not supported; the workspace always comes from the session.
		 * @param iw
		 */
		public void setIWorkspace(IWorkspace iw)
		{
		}

		/**
		 * The sas code is submitted to SAS.
		 * @param sasCode the SAS code to be submitted
		 * @return the result <code>boolean</code> of the data server and error strings wrapped in a
         *         {@link com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DefaultSubmitSasCodeHelper.DefaultSubmitSasResults DefaultSubmitSasResults}
         *         object.
		 */
		public SubmitSasResults submitSasCode(String sasCode)
		{
			// The result is a failure if submitCode throws, or if the server reports any non-empty
			// error text even though submitCode returned normally.
			boolean success = true;
			Exception e1 = null;
            SASCodeSubmitter sh = _feme.getSession().getSASCodeWriter();		
			try
			{
	            sh.setCodeToSubmit(sasCode);
				sh.submitCode();
				success = true;
			}
			catch (Exception e)
			{
                success = false;
                e1 = e;                
			}
			// Errors and log are read even after an exception, so the result carries whatever the
			// submitter collected before failing.
			String errors = sh.getErrors();  // get the error messages from the sas server
           if (errors != null && errors.length() > 0)
             {         	   
            	   success = false;
             }
         FemeSubmitResults results = new FemeSubmitResults(getIWorkspace(), sasCode,sh.getLog(),errors,success, e1);
         return results;
		}
	}
	
	@Override
	public String getIgnoreLibs()
	{
		// add any temporary libs to this list so that we don't check on inherit; the list is
		// comma-separated quoted names, as the data model manager puts it into its queries.
		StringBuffer libs = new StringBuffer(super.getIgnoreLibs());
		List<String> l = _riskSession.getClientTemporaryLibNames();
		for (int i = 0; i < l.size(); i++)
		{
			libs.append(",\"").append(l.get(i)).append("\"");
		}
		return libs.toString(); 
	}		
	
	
	/**
	 * Update the UI if an FCMP definition or ETSMODEL definition has been added to 
	 * the outlib.  The dmm does not know about the current inheritance so it will not
	 * pick up the change.
	 * @param code
	 */
	protected void notifyUIifImpactsInheritance(String code)
	{
		// Every failure below is printed to stderr and swallowed, so a problem while notifying
		// never reaches the code that submitted the SAS program.
		try
		{
			if (code == null)
			{
				return;
			}
			if (_riskSession == null)
			{
				return;
			}
			if (_riskSession.getCurrentEnvironment() == null)
			{
				return;				
			}
			Environment currentEnv = _riskSession.getCurrentEnvironment();
			// Upper-casing lets the upper-case patterns below match however the user typed the
			// code; whitespace-only code leaves at the length check.
			code = code.toUpperCase().trim();
			if (code.length() == 0)
			{
				return;
			}
			
			List functions_not_in = new CaseInsensitiveList2();
			List functions_in = new CaseInsensitiveList2();
			List inheritance = new CaseInsensitiveList2();
			
			// these really should be sets.
			
			try
			{
				// If the inheritance names cannot be read the list stays empty, so every dataset
				// found is reported as not inherited.
				List l = currentEnv.getInheritAllNames();
				inheritance.addAll(l);
			}
			catch (Exception e1){}			
			splitter(code,"PROC[\\s]+FCMP",new String[]{"OUTLIB[\\s]+=","OUTLIB=","PACKAGE[\\s]+="},functions_not_in,functions_in,inheritance);

			// A function dataset outside the inheritance fires FUNCTION_NOT_INH and returns at
			// once, so the PROC MODEL check is skipped entirely in that case.
			if (functions_not_in.size() > 0)
			{
				_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession,"FUNCTION_NOT_INH",functions_not_in,null));
				return;
			}
			else
			{
				if (functions_in.size() > 0)
				{
					// The environment is refreshed before the event fires, so listeners reading it
					// see the refreshed state.
					currentEnv.refresh();
					_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession,"FUNCTION_IN_INH",functions_in,null));
				}
			}
				
			CaseInsensitiveList2 models_not_in = new CaseInsensitiveList2();
			CaseInsensitiveList2 models_in = new CaseInsensitiveList2();
			
			splitter(code,"PROC[\\s]+MODEL",new String[]{
					"OUTSPEC[\\s]+=","OUTCAT[\\s]+=","OUTMODEL[\\s]+=",
					"OUTSPEC=","OUTCAT=","OUTMODEL="},models_not_in,models_in,inheritance);

			// NOT_INH wins over IN_INH: if any model library is outside the inheritance, models
			// that are inside it are not reported.
			if (models_not_in.size() > 0)
			{
				_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession,"MODEL_NOT_INH",models_not_in,null));
			}
			else if ( models_in.size() > 0)
			{
				// refresh only if the function check above has not already refreshed the environment
				if (functions_in.size() == 0)
				{
					currentEnv.refresh();
				}
			   _riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession,"MODEL_IN_INH",models_in,null));				
			}
		}
		catch (Exception e)
		{
			System.err.println("Action failed notifying client that a new function dataset has been added.  " +  e.getMessage());
		}
	}
	/**
	 * code = the code to inspect for data sets to potentially add to the inheritance
	 * proc = the proc to look for: PROC FCMP or PROC MODEL
	 * potentialCandidates = the potential outlib, outspec etc, that may have data
	 * datasets_not_in collects the datasets not in inheritance, datasets_in those already in it.
	 */
	protected static void splitter(String code, String proc, String[] potentialCandidates,List datasets_not_in,List datasets_in,List inheritance)
	{
		// The PROC pattern only gates the search; the candidate options are then looked for
		// anywhere in the code, and only the text after the first match of each candidate is used.
		String[] def = code.split(proc);
		if (def.length > 1)
		{
		   for (int j = 0; j < potentialCandidates.length; j++)
		   {
			   String splitOn = potentialCandidates[j];
			   String[] exists = code.split(splitOn);
			   if (exists.length > 1)
			   {
			      String[] pieces = exists[1].split("[\\s]+"+ potentialCandidates[j] +"[\\s]+]");
			      // Example: "OUTLIB=SASUSER.FUNCS.PKG; RUN;" leaves "SASUSER.FUNCS.PKG RUN", the
			      // space cut gives "SASUSER.FUNCS.PKG", and the second-dot cut gives
			      // "SASUSER.FUNCS". "(" is dropped and ")" ends the name, so "OUTMODEL=(WORK.M)"
			      // gives "WORK.M".
			      String name = pieces[0].replace(';', ' ').replaceAll("[\\s]+"," ").replace("(", "").trim();
			      
			      int idx = name.indexOf(')');
			      if (idx > -1)
			      {
			    	  name = name.substring(0,idx);
			      }
			      idx = name.indexOf(' ');
			      if (idx > -1)
			      {
			    	  name = name.substring(0,idx);
			      }
				  // keep at most a two-level libref.member name
			      idx = name.indexOf(".");
			      if (idx != -1)
			      {
			    	  idx = name.indexOf(".",idx+1);
				      if (idx != -1)
				      {
				    	  name = name.substring(0,idx);
				      }			    	  
			      }
			      
			      if (name.length() > 0)
		          {
			    	  // The inheritance list is case-insensitive, so "sasuser.funcs" matches
			    	  // "SASUSER.FUNCS".
			    	  boolean in_inheritance = inheritance.contains(name);
			         // Each name lands in at most one list, and a name found by several candidates
			         // (such as "OUTLIB=" and "OUTLIB[\s]+=") is added only once.
			         if (! datasets_not_in.contains(name) && ! in_inheritance)
			         {
			           datasets_not_in.add(name);
			         }
			         else if (! datasets_in.contains(name) && in_inheritance)
			         {
			        	 datasets_in.add(name);
			         }
			      }
			   }
		   }
		}
	}
	
	/**
	 * Handle the results from a <code>IWorkspace</code> class.
	 */
	public static class FemeSubmitResults extends DefaultSubmitSasCodeHelper.DefaultSubmitSasResults
	{
		public FemeSubmitResults(IWorkspace workspace, String sasCode,String logText, String errorText, boolean passed, Exception exception)
		{
			new DefaultSubmitSasCodeHelper(workspace).super(sasCode,logText,errorText,passed,exception);
		}
	}
}
