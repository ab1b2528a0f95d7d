package com.ralnoro.risk.dimensions.objs;

import com.ralnoro.analytics.cmp.sasio.FileSystem;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_midtier.models.iom.ISession;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.Names;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.risk.common.RiskException;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassification;
import com.ralnoro.risk.common.dimensions.objs.RiskDimEnvironmentSummary;
import com.ralnoro.risk.common.dimensions.objs.RiskDimObject;
import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioFilter;
import com.ralnoro.risk.common.dimensions.objs.RiskDimPortfolioInputList;
import com.ralnoro.risk.common.dimensions.objs.RiskDimTimeGrid;
import com.ralnoro.risk.common.dimensions.types.RiskDimInheritanceType;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;
import com.ralnoro.risk.dimensions.db.ISimpleDBLoads;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Summary of one deployed environment. populate() copies its details into SAS libraries through
 * the session, and lookups are then answered from _dbloads. Filter, time grid and cross
 * classification lookups call populate() first when no detail library is set.
 */
public class IEnvironmentSummary extends IRiskDimObject implements	RiskDimEnvironmentSummary
{
	
	/**
	 * The hold for the connection to the remote server.
	 */
	protected ISession _session;
	
	
	/**
	 *  _detailPath - The Path where the environment details are to be placed for local sessions.
	 */
	protected String _detailPath;
	
	/**
	 *  _detailsIsTmp - Whether the environment details are copied locally or  not 
	 */
	protected boolean _detailsIsTmp;


	/**
	 *  _detailLib - The libname of the environment details if being copied.
	 */
	protected String _detailLib;
	
	/**
	 * holder for the path of the actual deployed environment.
	 */
	protected String _envDetailsPath = "";
	
	/**
	 * Holder for the loaded environment details
	 */
	protected ISimpleDBLoads _dbloads;
	
	/**
	 * Whether the writelists extraction is needed
	 */
	protected boolean _writelistsNeeded = false;
	
	/**
	 * Contains the index libref, if one was provided
	 */
	protected String _indexLib = null;
	
	/**
	 * contains whether or not the macros have been loaded
	 */
	protected boolean _macrosLoaded = false;
	
	/**
	 * Contains whether or not the xref has been built or not
	 */
	protected boolean _xrefBuilt = false;
	
	
	/**
	 * Constructor for the environment 
	 * @param session
	 */
	public IEnvironmentSummary(ISession session, String environmentLibrary, String environmentName, String environmentPath)
	{
		//Configure the internal risk object since this is the summary. 
		super(environmentName,environmentName, "", new Date(),  RiskDimInheritanceType.NEW,RiskDimObjectType.RISKD_ENVIRONMENT, environmentLibrary, environmentName, environmentPath);
		
		// Name, library and path are wrapped in > < marks so that leading or trailing blanks show
		// up in the log.
		Logger.getLogger(getClass()).debug("Creating and loading the environment summary information for environment "+
				" lib=>"+environmentLibrary+"< name=>"+environmentName+"< path->"+environmentPath+"<");
		// Every SAS submission, file lookup and JDBC load in this class goes through this session.
		this._session=session;
	}
	
	/**
	 * return true if the summary detail library has been set
	 * @return boolean
	 */
	public boolean isPopulated()
	{
		// True once a detail libref exists. getDetailLib sets it during populate, and
		// clearDetailSettings resets it to null.
		if (!StringUtility.isNullOrEmpty(this._detailLib))
		{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Populate the environment summary data.
	 */
	public void populate() throws RiskException {
		// The default run also extracts the writelists index and the methods.
		this.populate(true);
	}
 
	
		@Override
		/**
		 * Populate the environment summary data.
		 */
		public void populate(boolean writelistsNeeded) throws RiskException {
		
			//Clear and reset the summary details
			try
			{
				// Drops the loads, the created detail library and the cached details path from any
				// earlier run, so this run starts from scratch. A failed reset is ignored so that
				// it never blocks a reload.
				this.clear();
			}catch (Exception e)
			{}
			
			try
			{
			com.ralnoro.analytics.risk.c_midtier.models.iom.ISession session=this.getISession();
			//Identify the detail path to load and index the environment
			String envDetailPath=this.getEnvironmentDetailsPath(); 	
			Logger.getLogger(getClass()).debug("Populating the environments summary information using the detail path =>"+envDetailPath+"<");
		
			//Load the environments details into a temporary library	
			String envDetailTmpLib="";
			// Builds a libref from the last six digits of the current millis. A time ending in
			// ...0123456 gives "_r123456", which is eight characters and so fits the SAS libref
			// length limit.
			envDetailTmpLib=System.currentTimeMillis()+"";
			envDetailTmpLib="_r"+envDetailTmpLib.substring(envDetailTmpLib.length()-6);
			
			// Creates the work directory and its libref on first use.
			String consolidatedDetailsLib=this.getDetailLib();
			String indexLib=this.getIndexLib();
			// With no index library set, the index is written into the detail library, and that
			// choice is kept for later runs.
			if (StringUtility.isNullOrEmpty(indexLib))
			{
				this.setIndexLib(consolidatedDetailsLib);
				indexLib=consolidatedDetailsLib;
			}
			String fullEnvName=this.getEnvironmentFullName();
			// This check runs once per instance, because _macrosLoaded ends up true whether or not
			// the file exists.
			if (this._macrosLoaded==false)
			{	
				//Identify out how to load the macros
				String macropath=session.getMacroPath();
				String file=macropath+session.getServerFileSeperator()+"rdui_idx_xref.sas";
				boolean macrosExist=false;
				
				try
				{
					if(session.getFile(file).exists()) 
					{
						macrosExist=true;
						this._macrosLoaded=true;
					}
				}catch (Exception e)
				{}
				
				if (!macrosExist)
				{
					this._macrosLoaded=true;
				}
			}
				
						
			//Load the environment details into a temporary library form the actual environment
			session.submitSASCodeForSession("libname "+envDetailTmpLib+" \""+envDetailPath+"\";");
						
			//Load the configured dbloads
			this._dbloads=this.createDBLoads(session, consolidatedDetailsLib, indexLib);
			
			// proc risk writes the object index to <indexLib>.idx. Methods are extracted only on
			// this branch.
			if (writelistsNeeded)
			{
				long startMillis=System.currentTimeMillis();
				//Extract the objects using proc risk
				  session.submitSASCodeForSession("proc risk;"+
						  "env open="+fullEnvName+"  FOR_UI ;"+
						  "setoptions keeplib;"+
						  "writelists out="+indexLib+".idx;run;\n");
					long endMillis=System.currentTimeMillis();
					Logger.getLogger(this.getClass()).trace("                proc risk writelists took: "+(endMillis-startMillis));					
			
					//Extract the methods and layer information using proc risk
					this.rungetbulkmethods(session, indexLib, envDetailTmpLib, consolidatedDetailsLib, fullEnvName);
			}
			
			// Runs on every populate, even when writelists is skipped.
			this.rungetbulk(session, indexLib, envDetailTmpLib, consolidatedDetailsLib); 
				
			//Clear and remove the data from the temporary deployement repository
			session.removeLibraryName(envDetailTmpLib, true);
			
			}catch (Exception re)
			{
				Logger.getLogger(IEnvironmentSummary.class).error(re.getMessage(), re);
				throw new RiskException("Failed while loading the environment summary ", re);
			}

		}
		
	   /**
	    * Copies the environment details into the consolidated library, using sashelp.rdtxf as the
	    * control table.
	    */
	   protected void rungetbulk(ISession session, String indexLib, String envDetailsLib, String consolidatedDetailsLib) throws com.ralnoro.analytics.risk.c_shared.util.RiskException
	   { 
		    long startMillis=System.currentTimeMillis();
		    session.rungetbulk("sashelp.rdtxf", consolidatedDetailsLib, envDetailsLib);
			long endMillis=System.currentTimeMillis();
			Logger.getLogger(getClass()).trace("                load summary get bulk took: "+(endMillis-startMillis));					

	   }

	   /**
	    * Load the methods of the environment into the index library.
	    * @param session
	    * @param indexLib
	    * @param envDetailsLib
	    * @param consolidatedDetailsLib
	    * @param fullEnvName
	    * @throws com.ralnoro.analytics.risk.c_shared.util.RiskException
	    */
	   protected void rungetbulkmethods(ISession session, String indexLib, String envDetailsLib, String consolidatedDetailsLib, String fullEnvName) 
	   throws com.ralnoro.analytics.risk.c_shared.util.RiskException
	   {
		    long startMillis=System.currentTimeMillis();
		   
		   //Check if the layer columns have been written to the index library; if not then the
		   //risk binaries are out of date
		   int isuptodate=0;
		   try
		   {
			   // Counts rows in the column dictionary, where SAS keeps librefs in upper case,
			   // hence toUpperCase. If the query fails, the count stays 0 and the fallback path
			   // below is taken.
			   isuptodate=session.getResultSetRowCount("sashelp.vcolumn", "where libname="
			   +"\""+indexLib.toUpperCase()+"\" and memname="+"\"_RISKJ_ENV_INH\" and name="
			   +"\"CHILD_INH_SEQ\"");
			}catch (Exception ex)
			{}
			
			if (isuptodate>0)	
			{		
				try
				{
					// If the bulk call fails, the count is reset so that the writelists fallback
					// below runs instead.
					session.rungetbulkmethods(indexLib);
				}catch (Exception e)
				{
					isuptodate=0;
				}
			}
			
			if (isuptodate<=0)	
			{	
			// Fallback: writes the objtype=24 list into <indexLib>._RISKJ_GTRANSF. It also logs an
			// error about out-of-date binaries.
			session.submitSASCodeForSession(
					  "proc risk;"+
					  "env open="+fullEnvName+"  ;"+
					  "writelists out="+indexLib+"._RISKJ_GTRANSF objtype=24;run;\n");
				Logger.getLogger(getClass()).error(
                 "THE RISK BINARIES ARE OUT OF DATE ON YOUR SYSTEM. PLEASE UPDATE THEM. ");
				}

		   long endMillis=System.currentTimeMillis();
		   Logger.getLogger(getClass()).trace("                load methods get bulk took: "+(endMillis-startMillis));
		}

		protected ISimpleDBLoads createDBLoads(ISession session, String consolidatedDetailsLib,
		 String indexLib) 
		{
			// Loads read the consolidated detail library over the session's JDBC connection, using
			// the same sashelp.rdtxf table as rungetbulk.
			return new ISimpleDBLoads(session.getJDBCConnection(), consolidatedDetailsLib, "sashelp.rdtxf");
		}

		@Override
		/**
		 * 
		 * Clear the environment summary values
		 */
		public void clear()
		{
			//Unload the library for the current summary.	
			try
			{
				// The server-side library is dropped before the loads are cleared. Failures are
				// logged rather than thrown, so the fields below are reset in every case.
				this.clearDetailSettings();
				if (this._dbloads!=null)
				{
					this._dbloads.clear();
				}
			}catch (Exception e)
			{
				Logger.getLogger(getClass()).error("EnvClearFailured: A failure occured during the temporary library and "+
				" directory cleanup that occurs on an environment reset.\nEnvClearFailured: These areas are contained in the work library"+ 
				" and will be removed upon the end of the session.\nEnvClearFailured:"+e.getMessage(), e);
			}
			
			this._dbloads=null;
			// Null makes getEnvironmentDetailsPath look the location up again on the next
			// populate.
			this._envDetailsPath=null;
		}
		 
		 /**
		  * Destory the details of this environment summary
		  */
		 public void destroy()
		 {
			 // Each cleanup step has its own try, so a failure in one still lets the other run.
			 // The session reference is dropped last.
			 try
				{
					this.clearDetailSettings();
				}catch (Exception e)
				{
					Logger.getLogger(getClass()).error("EnvClearFailured: A failure occured during the temporary library and "+
					" directory cleanup that occurs on an environment reset.\nEnvClearFailured: These areas are contained in the work library"+ 
					" and will be removed upon the end of the session.\nEnvClearFailured:"+e.getMessage(), e);
				}
			 if (this._dbloads!=null)
			 {
				 try
					{
						this._dbloads.destroy();
					}catch (Exception e)
					{
						Logger.getLogger(getClass()).error("EnvClearFailured: A failure occured during the temporary library and "+
						" directory cleanup that occurs on an environment reset.\nEnvClearFailured: These areas are contained in the work library"+ 
						" and will be removed upon the end of the session.\nEnvClearFailured:"+e.getMessage(), e);
					}
			 }
			 this._dbloads=null;
			_riskSession=null;
		 }
		 
		 
		 
		
		 /**
		  * Clear and/or remove the environment summary details library as necessary.
		  */
		 protected void clearDetailSettings()
		 {
			//Clear any open libraries
			if (!StringUtility.isNullOrEmpty(this._detailPath) && !StringUtility.isNullOrEmpty(this._detailLib))
			{
				// Acts only when both path and libref are set, which is the state
				// createDetailsLocation leaves. A libref set through setDetailLib alone, with no
				// path, is left untouched.
				try
				{
					//Clear any tables that remain after the table unloads.
					try
					{	
						// A failed kill is ignored so that the libname clear is still attempted.
						this.getISession().submitSASCodeForSession("proc datasets lib="+this._detailLib+" kill nowarn nolist;run;\n");
					}catch (Exception e1)
					{}
					
					//Clear the libref in any of the cases
					this.getISession().submitSASCodeForSession("libname "+this._detailLib+";");
					
					//Reset the detail settings
					this._detailLib=null;
					// Fields are reset only after the libname statement succeeds; on failure they
					// keep their values.
					this._detailPath=null;
				
				}catch (Exception e)
				{}
			}
			
		} 
		
		 /**
		  * Retrieve the portfolio filters determines using index or the Environment data.
		  * @return List of RiskDimPortfolioFilter objects.
		  * @throws RiskException if there is a problem loading the details not caused by the SAS session.
		  */
		 public List<RiskDimPortfolioFilter> getPortfolioFilters() throws RiskException
		 {
			 return getPortfolioFilters(null);
		 }
		 
		
		 /**
		  * Get the associated portfolio input list objects for the given dimension objects.
		  */
		 public List<RiskDimPortfolioInputList> getPortfolioInputList(String... names) throws RiskException
		 
		 {
			 // Unlike the filter lookup, this does not populate first, so _dbloads must already be
			 // loaded.
			 List<Map<String, Object>> maps=this._dbloads.getPortfolioInputList(names);
			 List<RiskDimPortfolioInputList> inputLists = new ArrayList<RiskDimPortfolioInputList>();
			 
			 if (maps!=null)
			 {
				 for (int i=0;i<maps.size();i++)
				 {
					 
					 IRiskDimPortfolioInputList inputList=new IRiskDimPortfolioInputList();
					 inputList.fromMap(maps.get(i));
					 inputLists.add(inputList);
					 
				 }
			 }
						 
			 return inputLists;
			 
		 }
		
		
		/**
		  * Retrieve the names of the objects of the given type in this environment.
		  */
		 public List<String[]> getNames(RiskDimObjectType objecttype) throws RiskException
		 {
			 return _dbloads.getNames(objecttype);
		 }
		 
		 @Override
		 public List<String> getNameIDs(RiskDimObjectType objecttype) throws RiskException
		 {
			 
			   List<String[]> names=_dbloads.getNames(objecttype);
			   
				List<String> ids=new ArrayList<String>();
				//Populate the return array
				for (int i=0;i<names.size();i++)
				{
					ids.add(names.get(i)[0]);
				}
				// The first element of each name row is its id. Ids are returned in
				// case-insensitive SAS collation order.
				Collections.sort(ids,SASCollatorFactory.createComparatorIgnoreCase());
			 return ids;
		 }
		
		 
		 
		 /**
		  * Get the session hold by this environment.
		  */
		public Session getSession() 
		{
				return this.getISession();
		}

		
		@Override
		/**
		 * Get the environment detail library name, creating the detail location if needed
		 */
		public String getDetailLib() 
		{
			// Lazy: the first call creates a directory and libref on the server. If creation
			// fails, the field stays null and the next call retries.
			if (this._detailLib==null)
			{
				this.createDetailsLocation();	
			}
			return this._detailLib;
		}
		
		@Override
		/**
		 * 	Set the detail library name.
		 */
		public void setDetailLib(String lib)
		{
			// Passed on to any existing loads so that both read the same library.
			this._detailLib=lib;
			
			if (this._dbloads!=null) 
			{
				this._dbloads.setDetailLib(lib);
			}
			
			
			if (!StringUtility.isNullOrEmpty(lib))
			{
				this.clearDetailSettings();
			}
		}


		@Override
		/**
		 * 	Set the index library name.
		 */
		public void setIndexLib(String indexLib)
		{
			this._indexLib=indexLib;
		}

		@Override
		/**
		 * Return the index library name for data loads and usage.
		 */
		public String getIndexLib() 
		{
			return this._indexLib;
		}
		
		
		/**
		 * Get the iom level session connector.
		 * @return ISession serevr tier
		 */
		protected com.ralnoro.analytics.risk.c_midtier.models.iom.ISession getISession()
		{
			return this._session;
		}


		/**
		 * Identify and create a SAS Server location for the environment indices.
		 * The indicies will be contained with the server tmp directory as specified
		 * by the work library. 
		 */
		protected String createDetailsLocation()
		{
			
			//use the work dir path to create the indexing objects in 
			//on the remote server
			
			String workpath=this._session.getWorkLibPath();
			
			// The directory is "rdui_" plus the last six millis digits. The libref below takes a
			// separate time reading, so its digits can differ.
			String tmpdir = System.currentTimeMillis()+"";
			tmpdir = "rdui_"+tmpdir.substring(tmpdir.length()-6);
		 	
			try 
			{
				//Make the temporary directory in the work path
				this.getSession().submitSASCodeForSession("data _null_; x=dcreate(" + "\""+tmpdir+"\"" + "," + "\"" + workpath + "\");run;");
				//Assign a libref to the new directory
				this._detailPath= workpath + this.getISession().getServerFileSeperator() +  tmpdir;
				this._detailLib = System.currentTimeMillis()+"";
				this._detailLib = "_r"+_detailLib.substring(_detailLib.length()-6);
				this.getISession().submitSASCodeForSession("libname "+this._detailLib+" \""+this._detailPath+"\";");

			} catch (Exception e) 
			{
				// Reset so that getDetailLib retries next time. The failure is rethrown unchecked.
				this._detailLib=null;		  
				throw new RuntimeException("Could not create directory for environment indicies.",e);
			}
			
			return this._detailPath;
			
		}
		
		
		/**
		 * Identify and generate the location of the environment details for the given environment.
		 * @return String containing the path where the details are located
		 * @throws RiskException 
		 */
		protected String getEnvironmentDetailsPath() throws RiskException
		{
			
			// A non-empty value already in this field skips the lookup.
			if (!StringUtility.isNullOrEmpty(this._envDetailsPath)) {return this._envDetailsPath;}
			
			try
			{
				//Get the configured environment path
				String path=getEnvironmentPath();
				String serverSeperator=this.getISession().getServerFileSeperator();
				String pathenvname=(this.getEnvironmentShortName()).toLowerCase().trim();
				
				// No configured path yields "", while a quoted list with no match yields null.
				if (StringUtility.isNullOrEmpty(path)) {return "";}
				
				//only deal with spaces if needed.
				path=path.replace('(', ' ');
				path=path.replace(')', ' ');
				path=path.trim();
				
				//if there are no quotes and thus no spaces then dont work harder.
				if (path.contains("'")==false)
				{
					// A single unquoted directory is returned with the lower-cased short name
					// appended, without checking that it exists. For example "/envs" plus "/" plus
					// "myenv".
					return path+serverSeperator+pathenvname; 
				}
								
				//identify the different paths
				String[] paths=path.split("' '");
				
				//clear the supposed quotation marks out
				for (int i=0;i<paths.length;i++)
				{
					paths[i]=paths[i].replace("'", "");	
				}
				
				com.ralnoro.analytics.risk.c_midtier.models.iom.ISession session=this.getISession();
				FileSystem fs=session.getFileSystem();
				
				String envdetpath=null;
				//use the various paths to identify out the location of the server
				for (int i=0;i<paths.length;i++)
				{
					try
					{
						// The first listed directory holding <name>/rd_environment.sas7bdat wins.
						// Paths that throw are skipped.
						File f=fs.createFile(paths[i], pathenvname);
					
						//Check if the file exists
						if (f.exists())
						{
					
							//Check if the rd_environment file exists in the path.
							File envthere=fs.createFile(f, "rd_environment.sas7bdat");
							if (envthere.exists())
							{
								envdetpath=f.getAbsolutePath();
								break;
							}
						}
					}catch (Exception e)
					{}//an invalid path is skipped
				}
				return envdetpath;
			}catch (Exception e) 
			{
				throw new RiskException("Failure on environment details location.", e);
			}
		}
		
		
		/**
		 * Copy a SAS macro from the class path into the work library and include it in the session.
		 * @param macroname - String containing the name of the sas macro to load
		 * @return always an empty string
		 */
		public static String getSASCode(ISession session, String macroname)
		{
			try
			{
			// Reads the named .sas resource from the class path and copies it into the work
			// library path under the same name. It is then %included into the session.
			InputStream is=IEnvironmentSummary.class.getClassLoader().getResourceAsStream("com/ralnoro/analytics/risk/c_shared/sascode/"+macroname+".sas");
		    Reader reader = new InputStreamReader(is);
		     
		    int len = 512;
		    char[] chars = new char[len];
		    StringBuffer buffer = new StringBuffer(len);
		    int length;
		    while((length=reader.read(chars))!=-1)
		    {
		    	buffer.append(chars, 0, length);
		    }
		    
			File newcode=session.getFileSystem().createFile(session.getWorkLibPath(), macroname+".sas");
		    Writer fsw=session.getFileSystem().getFileWriter(newcode, false);
		    fsw.write(buffer.toString());
		    fsw.flush();
		    fsw.close();
		    session.submitSASCodeForSession("%include \""+newcode.getAbsolutePath()+"\";");		    
			}catch (IOException e)
			{
				// I/O and session errors are only logged; callers get "" either way.
				Logger.getLogger(IEnvironmentSummary.class).error(e);
			}catch (com.ralnoro.analytics.risk.c_shared.util.RiskException e)
			{
				Logger.getLogger(IEnvironmentSummary.class).error(e);
			}
			return "";
		}
		
		
		
		
		public List<String[]> getPortfolioFilterNames() throws RiskException {
			return _dbloads.getNames(RiskDimObjectType.RISKD_PORTFOLIO_FILTER);
		}


		@Override
		public List<RiskDimPortfolioFilter> getPortfolioFilters(String[] names) throws RiskException 
		{
			// Populates lazily. A null names array is passed on as an empty array.
			if (!this.isPopulated())
			{
				this.populate();
			}
			if (names == null)
			{
				names=new String[0];
			}
			List<Map<String, Object>> filters = _dbloads.getFilters(names);
			
			
			if (filters == null || filters.size() == 0)
			{
				return new ArrayList<RiskDimPortfolioFilter>();
			}
			
			//Construct a hashmap of filter, filter names for quicker searching
			Map<String, RiskDimPortfolioFilter> filterMap = new HashMap<String, RiskDimPortfolioFilter>();
			List<String> filterNames = new ArrayList<String>();
			for (int i = 0; i < filters.size(); i++)
			{
				Map<String, Object> map = filters.get(i);
				IRiskDimPortfolioFilter filter = new IRiskDimPortfolioFilter();
				filter.fromMap(map);
				// Keyed by "nameupcase". Two rows with the same value leave the later object in
				// the map while the name is listed twice, so that object is returned twice.
				String name = (String) map.get("nameupcase");
				filterMap.put(name, filter);
				filterNames.add(name);
			}
			
			//Sort the filter names
			java.util.Collections.sort(filterNames, SASCollatorFactory.createComparatorIgnoreCase());
			
			List<RiskDimPortfolioFilter> filtersList = new ArrayList<RiskDimPortfolioFilter>();
			for (int i = 0; i < filterNames.size(); i++)
			{
				filtersList.add(filterMap.get(filterNames.get(i)));
			}
			
			return filtersList;
		}
		
		

		public List<String[]> getTimeGridNames() throws RiskException {
			return _dbloads.getNames(RiskDimObjectType.RISKD_TIME_GRID);
		}
		
		

		public List<RiskDimTimeGrid> getTimeGrids() throws RiskException {
			return getTimeGrids(null);
		}
		
		

		public List<RiskDimTimeGrid> getTimeGrids(String[] names) throws RiskException {
			if (!this.isPopulated())
			{
				this.populate();
			}
			if (names == null)
			{
				names=new String[0];
			}
			List<Map<String, Object>> tgs = _dbloads.getTimeGrids(names);
			
			if (tgs == null || tgs.size() == 0)
			{
				return new ArrayList<RiskDimTimeGrid>();
			}
			
			//Construct a hashmap of time grid names to time grids for quicker searching
			Map<String, RiskDimTimeGrid> tgMap = new HashMap<String, RiskDimTimeGrid>();
			List<String> timegridNames = new ArrayList<String>();
			for (int i = 0; i < tgs.size(); i++)
			{
				Map<String, Object> map = tgs.get(i);
				IRiskDimTimeGrid tg = new IRiskDimTimeGrid();
				tg.fromMap(map);
				// Same keying and sorting as for portfolio filters.
				String name = (String) map.get("nameupcase");
				tgMap.put(name, tg);
				timegridNames.add(name);
			}
			
			//Sort the time grid names
			java.util.Collections.sort(timegridNames, SASCollatorFactory.createComparatorIgnoreCase());
			
			List<RiskDimTimeGrid> tgList = new ArrayList<RiskDimTimeGrid>();
			for (int i = 0; i < timegridNames.size(); i++)
			{
				tgList.add(tgMap.get(timegridNames.get(i)));
			}
			
			return tgList;
		}
	
		public List<RiskDimCrossClassification> getCrossClassifications(String[] names) throws RiskException {
			if (!this.isPopulated())
			{
				this.populate();
			}
			if (names == null)
			{
				names=new String[0];
			}
			List<Map<String, Object>> objmaps = _dbloads.getCrossClassifications(names);
			
			if (objmaps == null || objmaps.size() == 0)
			{
				return new ArrayList<RiskDimCrossClassification>();
			}
			
			//Construct a hashmap of cross classification names to objects for quicker searching
			Map<String, RiskDimCrossClassification> tgMap = new HashMap<String, RiskDimCrossClassification>();
			List<String> objnames = new ArrayList<String>();
			for (int i = 0; i < objmaps.size(); i++)
			{
				Map<String, Object> map = objmaps.get(i);
				IRiskDimCrossClassification riskobj = new IRiskDimCrossClassification();
				riskobj.fromMap(map);
				// Same keying and sorting as for portfolio filters.
				String name = (String) map.get("nameupcase");
				tgMap.put(name, riskobj);
				objnames.add(name);
			}
			
			//Sort the cross classification names
			java.util.Collections.sort(objnames, SASCollatorFactory.createComparatorIgnoreCase());
			
			List<RiskDimCrossClassification> tgList = new ArrayList<RiskDimCrossClassification>();
			for (int i = 0; i < objnames.size(); i++)
			{
				tgList.add(tgMap.get(objnames.get(i)));
			}
			
			return tgList;
		}
	
	/**
	 * Lazy fetch the contained risk objects for the given object type
	 * @param type - objecttype to load for the summary environment
	 * @param names - names of the objects to load
	 * @return List of RiskDimObjects that have been instantiated for the given object type.
	 */
	@Override
	public List<RiskDimObject> getRiskDimObjs(RiskDimObjectType type, String[] names) throws RiskException
	{	
		List<RiskDimObject> objects = new ArrayList<RiskDimObject>();
		
		// Unsupported types only log a warning and yield an empty list, never null.
		switch (type)
		{
		case RISKD_PORTFOLIO_FILTER:
			List<RiskDimPortfolioFilter> filters = this.getPortfolioFilters(names);
			if (filters != null)
			{
				objects.addAll(filters);
			}
			break;
		case RISKD_PORTFOLIO_INPUT_LIST:
			List<RiskDimPortfolioInputList> inputLists = this.getPortfolioInputList(names);
			if (inputLists != null)
			{
				objects.addAll(inputLists);
			}
			break;
		case RISKD_TIME_GRID:
			List<RiskDimTimeGrid> timeGrids = this.getTimeGrids(names);
			if (timeGrids != null)
			{
				objects.addAll(timeGrids);
			}
			break;
		case RISKD_CROSS_CLASS:
			List<RiskDimCrossClassification> crossClasses = this.getCrossClassifications(names);
			if (crossClasses != null)
			{
				objects.addAll(crossClasses);
			}
			break;
		default:
			Logger.getLogger(getClass()).warn("GET RISK OBJECTS NOT YET SUPPORTED FOR "+type);
		}
		return objects;
	}


	/**
	 * Get the project names associated with the given object names of the given object type.
	 * @return Map of object name to the names of the projects associated.
	 * @throws RiskException 
	 */
	@Override
	public Map<String, List<String>> getProjectNamesAssociated(RiskDimObjectType ot, String... objnames)
			throws RiskException {
		
		return this._dbloads.getProjectNamesAssociated(ot, objnames);
	}

	@Override
	public String getDuplicateName(RiskDimObjectType ot, String name)
			throws RiskException {
		List<String> ids = this.getNameIDs(ot);
		
		//If the method program then use the internal duplicate naming method.
		if (RiskDimObjectType.RISKD_METHOD_PROGRAM.equals(ot))
		{
			// Method programs use the "Dup{0}_of_{1}" pattern; other types use the default
			// duplicate naming in Names.
			MessageFormat format = new MessageFormat("Dup{0}_of_{1}");
			return Names.getDuplicateName(name, ids, format, true, true);
		}
		
		return Names.getDuplicateName(name, ids, true);
	}

	
	public String getDefaultName(RiskDimObjectType ot, Locale locale) throws Exception {
		if (ot == null)
		{
			return "";
		}
		
		//Default to the object type description; the resource bundle may override the format.
		String format = ot.getDescription(locale)+"{0}";
		
		try
		{
			//Get the summary for the template definitions
			ResourceBundle bundle = ResourceBundle.getBundle(
					getClass().getPackage().getName().replace(".", "/")+"/resources", locale);
			
			String lookup = "DefaultName." + ot.name() + ".fmt.txt";
			
			format = bundle.getString(lookup);
			
		}catch (MissingResourceException e){}
		
		//Get the current names encountered
		List<String> ids = this.getNameIDs(ot);
		
		// The pattern is filled so that the result does not clash with the existing ids of this
		// type.
		String name = Names.getUniqueNameUseFormat(format, ids);
		
		return name;
	}

	public String getUniqueName(RiskDimObjectType ot, String desiredName, Locale locale)
			throws Exception {
		return "";
	}

	public int validateName(RiskDimObjectType ot, String desiredName) throws Exception 
	{
		return 0;
	}
}
