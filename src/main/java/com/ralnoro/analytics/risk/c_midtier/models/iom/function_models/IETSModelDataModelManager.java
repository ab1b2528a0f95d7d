package com.ralnoro.analytics.risk.c_midtier.models.iom.function_models;

import com.ralnoro.analytics.cmp.sasio.IFilerefFile;
import com.ralnoro.analytics.cmp.sasio.IFilerefFileSystem;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DefaultSubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.datamodel.impl.ETSEntitySummaryFactory;
import com.ralnoro.analytics.cmpfuncetsmdl.data.IETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.impl.ETSModelDataModelManagerImpl;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.impl.ETSModelEntitySummaryFactory;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.SASCodeUtil;
import com.ralnoro.analytics.fcmp.c_shared.SASCodeSubmitter;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.iom.SAS.IWorkspace;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Data model manager whose SAS submissions go through the FEME repository's session. It also
 * reports to the risk session which catalogs a piece of submitted code writes to, relative to the
 * current environment's inheritance.
 */
public class IETSModelDataModelManager extends ETSModelDataModelManagerImpl 
{
	IFemeRepository _feme = null;
	ISession _riskSession = null;

	public IETSModelDataModelManager(IFemeRepository feme, ISession session) 
	{
		_feme = feme;
		_riskSession = session;
		// The helper reads _feme when it submits code, so both fields are assigned before anything
		// here can submit.
		CMPSubmitSasCodeHelper dsc = new CMPSubmitSasCodeHelper();
		setSasSubmitHelper(dsc);
		prime(feme.getSession());
		
		loadMacros();
		getNavigationModel().primeCache();
	}

	/**
	 * 
	 * @param tableName
	 *            - the name of the index table
	 * @return The SAS code required to write the CMP index
	 */
	public String getWriteIndexSasCode(String tableName) 
	{
		Environment env = this._riskSession.getCurrentEnvironment();
		
		if (env != null && !StringUtility.isNullOrEmpty(env.getNameWithLibRef())) {
			String x = "compile environment="+env.getNameWithLibRef()+" ";
		}
		// For tableName "WORK.IDX" this returns "%rdui_cmpindex(WORK.IDX,compile);\n".
		String code = "%rdui_cmpindex(" + tableName + "," + "compile" + ");\n";
		return code;
	}

	/**
	 * Submits code through a submit helper created by the repository's session. The workspace is
	 * always taken from the current session, so setIWorkspace has no effect.
	 */
	public class CMPSubmitSasCodeHelper implements SubmitSasCodeHelper 
	{

		@Override
		public IWorkspace getIWorkspace() 
		{
			return getSession().getWorkspace();
		}

		@Override
		public void setIWorkspace(IWorkspace iw) 
		{
			// not used
		}

		@Override
		public SubmitSasResults submitSasCode(String sasCode) {
			boolean success = true;
			Exception e1 = null;
			SASCodeSubmitter sh = _feme.getSession().createSubmitHelper(sasCode, null, false, false, false);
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
	
			// Non-empty error text marks the run as failed even when submitCode returned normally.
			// The log and errors are read even after an exception.
			String errors = sh.getErrors();
			if (errors != null && errors.length() > 0)
				success = false;
	
			FemeSubmitResults results = new FemeSubmitResults(getIWorkspace(), sasCode, sh.getLog(), errors, success, e1);
			return results;
		}

	}

	/**
	 * Scans the code for PROC FCMP and PROC MODEL outputs and fires property change events naming
	 * the catalogs written. It returns quietly when the code, session or environment is null or
	 * the code is blank. Failures are printed to stderr and never thrown.
	 */
	protected void notifyUIifImpactsInheritance(String code)
	{
		try{
			if (code == null)
				return;
			if (_riskSession == null)
				return;
			if (_riskSession.getCurrentEnvironment() == null)
				return;

			Environment currentEnv = _riskSession.getCurrentEnvironment();
			// The patterns below are upper case, so upper-casing the code lets them match however
			// the code was typed.
			code = code.toUpperCase().trim();
			if (code.length()==0)
				return;
			
			List functions_not_in = new CaseInsensitiveList2();
			List functions_in = new CaseInsensitiveList2();
			List inheritance = new CaseInsensitiveList2();
			// If the inheritance names can't be read, the list stays empty and every output name
			// counts as not inherited.
			try{
				List l = currentEnv.getInheritAllNames();
				inheritance.addAll(l);
			}catch(Exception e)
			{
			}

			splitter(code, "PROC[\\s]+FCMP",
				new String[]{"OUTLIB[\\s]+=", "OUTLIB=", "PACKAGE[\\s]+="},
				 functions_not_in, functions_in,  inheritance );

			// When any function output falls outside inheritance, only FUNCTION_NOT_INH is fired
			// and model outputs are not examined.
			if (functions_not_in.size()>0){
				_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession, "FUNCTION_NOT_INH",functions_not_in, null));
				return;
			} else {
				if (functions_in.size()>0){
					currentEnv.refresh();
					_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession, "FUNCTION_IN_INH",functions_in, null));
				}
			}
			
			CaseInsensitiveList2 models_not_in = new CaseInsensitiveList2();
			CaseInsensitiveList2 models_in = new CaseInsensitiveList2();

			splitter(code, "PROC[\\s]+MODEL",
				new String[]{"OUTSPEC[\\s]+=", "OUTCAT[\\s]+=", "OUTMODEL[\\s]+=","OUTSPEC=", "OUTCAT=", "OUTMODEL="},
				models_not_in, models_in, inheritance);
				

			if (models_not_in.size()>0){
				_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession, "MODEL_NOT_INH",models_not_in, null));
			} else {
				if (models_in.size()>0){
					// The environment is refreshed at most once per call; it was already refreshed
					// if functions_in was non-empty.
					if (functions_in.size() == 0 )
						currentEnv.refresh();
					_riskSession.firePropertyChange(new PropertyChangeEvent(_riskSession, "MODEL_IN_INH",models_in, null));
				}
			}
		}catch(Exception e){
			System.err.println("Action failed notifying client that a new function dataset has been added.  "+e.getMessage());
		}
	}

	/**
	 * Given the inheritance names and the code, determine if functions or fitted models in the code were written to other catalogs, providing names
	 * that are not in the inheritance.  Parameters datasets_not_in and datasets_in are modified by this method.
	 * @param code
	 * @param proc_type
	 * @param modifiers
	 * @param datasets_not_in The names of the catalogs written to, providing names that are not in the current inheritance.
	 * @param datasets_in The names of the catalogs written to, providing names that are in the current inheritance.
	 * @param inheritance The names of the environment catalogs that are inherited by the session.
	 */
	protected static void splitter(String code, String proc_type, String[] modifiers, List datasets_not_in, List datasets_in, List inheritance)
	{
		// Nothing is collected unless proc_type matches somewhere in the code. Each modifier
		// contributes at most one name, taken from its first occurrence.
		String[] def = code.split(proc_type);
		if (def.length>1)
		{
			for (int j=0; j<modifiers.length; j++) 
			{
				String splitOn = modifiers[j];
				String[] exists = code.split(splitOn);
				if (exists.length > 1){
					//from the new splitted code, get pieces ending in after '[spaces]modifier[spaces]]'
					String[] pieces = exists[1].split("[\\s]+"+modifiers[j]+"[\\s]+]");
					// Example: text after "OUTLIB=" of " SASUSER.FUNCS.PKG; RUN;" becomes
					// "SASUSER.FUNCS.PKG RUN", then "SASUSER.FUNCS.PKG" at the space, then
					// "SASUSER.FUNCS" at the second dot.
					String name = pieces[0];
					name = name.replace(';', ' ');
					name = name.replaceAll("[\\s]+", " ");
					name = name.replace("(", "");
					name = name.trim();
					int idx = name.indexOf(')');
					if (idx > -1)
						name = name.substring(0,idx);
					idx = name.indexOf(' ');
					if (idx > -1)
						name = name.substring(0,idx);
					idx = name.indexOf(".");
					if (idx != -1)
					{
						idx = name.indexOf(".", idx+1);
						if (idx != -1)
							name= name.substring(0,idx);
					}
					
					if (name.length() > 0)
					{
						boolean in_inheritance = inheritance.contains(name);
						// A name goes into at most one of the two lists, and it is never added
						// twice.
						if (! datasets_not_in.contains(name) && ! in_inheritance)
							datasets_not_in.add(name);
						else if (! datasets_in.contains(name) && in_inheritance)
							datasets_in.add(name);
					}
				}
			}
		}
	}
	
	/*
	 * 
	 * 
	 * This helper class is meant to simply be a wrapper around the set of
	 * information that the FEME needs from whatever process submitted the SAS
	 * code.
	 *
	 */
	public static class FemeSubmitResults extends DefaultSubmitSasCodeHelper.DefaultSubmitSasResults {

		/**
		 * @param sasCode
		 * @param logText
		 * @param errorText
		 * @param passed
		 * @param exception
		 */
		public FemeSubmitResults(IWorkspace workspace, String sasCode, String logText, String errorText, boolean passed, Exception exception) {
			new DefaultSubmitSasCodeHelper(workspace).super(sasCode, logText, errorText, passed, exception);
		}
	}
	
	@Override
	public String getIgnoreLibs()
	{
		// The client temporary libraries are appended to the base's list of comma-separated quoted
		// names, as the data model manager puts it into its queries.
		StringBuffer libs = new StringBuffer(super.getIgnoreLibs());
		List<String> l = _riskSession.getClientTemporaryLibNames();
		for (int i = 0; i < l.size(); i++)
		{
			libs.append(",\"").append(l.get(i)).append("\"");
		}
		return libs.toString();
	}
	
	private boolean _macrosHaveBeenLoaded = false;
	 
	/**
	 * Loads all the macros required for interacting with this datamodel
	 */
	protected void loadMacros() 
	{
		// The flag is set even when loading fails, so a failed load is not retried on this
		// instance.
		if (!_macrosHaveBeenLoaded)
		{
			try 
			{
				String macroText = SASCodeUtil.getSASCodeFromFile("rdui_me_all.sas");
				String[] m = macroText.split("\n");
				
				// Keeps the last 8 digits of the clock. For example, 1234567890123 gives
				// "_rdme67890123.sas".
				String filename = System.currentTimeMillis()+"";
				filename = "_rdme" +filename.substring(filename.length()-8)+".sas";
				// The file is written into the server's work library path so that the %include
				// below can read it on the server.
				String path = _riskSession.getWorkLibPath() + _riskSession.getServerFileSeperator()+filename;
				
				IFilerefFileSystem fs = IFilerefFileSystem.getInstance(getSession().getWorkspace());				
				File server = new IFilerefFile(fs, path);
				Writer fw =  fs.getFileWriter(server);
				for (int i=0; i<m.length; i++)
				{
					fw.write(m[i]+"\n");
					fw.flush();
				}
				fw.write("\n");
				fw.flush();
				fw.close();
				
				_riskSession.submitSASCodeForSession("%include \""+server.getAbsolutePath()+"\";");
			} 
			catch (Exception e)
			{
				e.printStackTrace();
			}
			_macrosHaveBeenLoaded = true;
		}
	}
	

	@Override
	protected ETSEntitySummaryFactory newETSEntitySummaryFactory()
	{
		// Fitted model summaries built by this factory are IETSFittedModelSummary instances tied
		// to this manager.
		return new ETSModelEntitySummaryFactory(this)
			{
				public IETSFittedModelSummary createETSFittedModelSummary(String libraryName, String datasetName, String name)
				{
					IETSFittedModelSummary newItem =  new IETSFittedModelSummary(_manager, libraryName, datasetName, null, name);
					return newItem;
				}
			};
	}

}
