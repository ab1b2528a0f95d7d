/*
 * Runs a batch import of metadata objects against an API session: a constructor opens an
 * APISession for either a user id and password or a supplied MAUser and checks that it holds a
 * license, then doImport walks each logical unit of an ImportContainer. Each unit is given the
 * shared session, instantiated if needed, updated, persisted and closed, and the saved, deleted
 * and error counters are updated. Recovery and import-mode overrides set through the setters
 * replace the values read from the import document. A failure in one unit is either logged and
 * skipped or rethrown, depending on the effective recovery level; a rethrow ends the whole import.
 */
package com.ralnoro.analytics.crm.auxdataio.importing;

import com.ralnoro.analytics.crm.auxdataio.importing.error.AlreadyExistsException;
import com.ralnoro.analytics.crm.auxdataio.importing.error.ObjLinkNotFoundException;
import com.ralnoro.analytics.crm.auxdataio.importing.error.UnexpectedValueException;
import com.ralnoro.analytics.crm.auxdataio.importing.error.UserConnectionException;
import com.ralnoro.analytics.crm.auxdataio.util.ErrorUtil;
import com.ralnoro.analytics.crm.auxdataio.util.Log;
import com.ralnoro.analytics.crm.auxdataio.util.Loggable;
import com.ralnoro.analytics.crm.auxdataio.util.MAMetaGatewayConnection;
import com.ralnoro.analytics.crm.auxdataio.util.XMLHandler;
import com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.CustomNodeDefinitionDO;
import com.ralnoro.analytics.crm.ma.api.APISession;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.Hashtable;
import java.util.List;

import javax.naming.InitialContext;

import org.w3c.dom.Document;

public class MAImporter extends Loggable
{
		               // GENERAL METHODS
		                    // Constructors
	              public MAImporter(String userID, String pwd, String ourDomain, String businessContextName, 
		               String namingProvider, Log log) throws ApplicationException
		               {//constructor
		                              // The log is stored first because initializeImporter passes
		                              // getLog() to both the XMLHandler and the APISession.
		                              setLog(log);
		                              // This flag must be set before initializeImporter, which
		                              // uses it to pick the APISession constructor.
		                              _isExternalUser = false;
		                              initializeImporter(userID, pwd, ourDomain, businessContextName, namingProvider);
		               } //constructor
	      
	              public MAImporter(MAUser ourUser, String namingProvider, Log log)
		               throws ApplicationException
		               {//constructor
		                              setLog(log);
		                              // The null check comes before any call on ourUser, so a
		                              // missing user fails with a UserConnectionException rather
		                              // than a NullPointerException.
		                              if (ourUser == null)
		                              {
		                                         throw new UserConnectionException("Must specify a valid user.");
		                              }// no valid user 
		                              _userName = ourUser.getUserId();
		                              _password = ourUser.getPassword();
		                              _domain = ourUser.getAuthDomain();
		                              // The business context comes from the user object, not from
		                              // a caller argument as in the other constructor.
		                              _businessContextName = MAMetaGatewayConnection.getContextName(ourUser);
		                              _isExternalUser = true;
		                              // _user must be set before initializeImporter, because the
		                              // external branch there builds the session from _user.
		                              _user = ourUser;
		                              // initializeImporter assigns these same values back into the
		                              // fields, so the copies made above stay unchanged.
		                              initializeImporter(_userName, _password, _domain, _businessContextName, namingProvider);   
		
		               } //constructor
		
		            private void initializeImporter(String userID, String pwd, String ourDomain, String contextName,
			                   String provider) throws ApplicationException
			                   {//initializeImporter
	                              // assign our attributes 
			                              _userName = userID;
			                              _password = pwd;
			                              _domain = ourDomain;
			                              _businessContextName = contextName;
			                              _namingProvider = provider;
			                              // The handler is built after the log has been stored, so
			                              // it receives the log set by the constructor.
			                              _xmlHandler = new XMLHandler(getLog());
	                              // start an APISession, based on whether our user is EXTERNAL
			                              if (_isExternalUser)
			                              {
			                                         // An external user is passed to the session as an
			                                         // MAUser object, while an internal user is passed as
			                                         // separate credentials plus the context name.
			                                         _apiSession = new APISession(_user, _namingProvider, getLog());
			                              } //external user
			                              else
			                              {
			                                         _apiSession = new APISession(_userName, _password, _domain, 
			                                                      _businessContextName, _namingProvider, getLog());
			                              } //not external user
			
			                              // If the license check throws, the exception leaves the
			                              // constructor, so no usable importer is returned.
			                              _apiSession.validateHasAtLeastOneLicense();
		
			                   } //initializeImporter
		
		     // methods to handle various user access modes
			              public void close()
			              {//close
			                              // The guard makes close a no-op when no session was ever
			                              // assigned.
			                              if (_apiSession != null)
			                              {
			                                         _apiSession.close();
			                              } // close the APISession
			              } // close
		
   	         
	                    /** log off the user */
						protected void logOff()
                        {//logOff
		                          getLog().println("Logging out: " + _user.getUserId());
	                          close();
        		} //logOff
		
		               //  Declare class or instance level variables
		               public static final int DIRECTIVE_OPTION         = 100; // directive option decimal code
		               public static final int UID_OPTION                 = 117; // char 'u'
		               public static final int PASSWORD_OPTION         = 112; // char 'p'
		               public static final int PASSWORD_ENCRYPTED_OPTION = 101; // char 'e'
		               public static final int VERBOSE_OPTION         = 118; // char 'v'
		              public static final String RUN_CAMPAIGN_DIRECTIVE      = "camp"; 
		              public static final String RUN_COMMUNICATION_DIRECTIVE = "comm"; 
		               private static int[] noArgOptions        = { PASSWORD_ENCRYPTED_OPTION, VERBOSE_OPTION };
		               private static int[] argOptions         = { DIRECTIVE_OPTION, UID_OPTION, PASSWORD_OPTION };
		               private static int[] optionsToHide        = { PASSWORD_OPTION };
		               // no options to hide
		               private static int[] nonOptionsToHide        = {};
		
		               private String _userName;
		               private String _password;
		               private String _domain;
		               private String _businessContextName;
		               private String _namingProvider;
		           	   /**
		           	    * A null override means the recovery level from the import document is
		           	    * used. The same rule applies to the import-mode override below.
		           	    */
		           	   private String _overrideRecoveryLevel = null;
		           	   private String _overrideImportMode = null;
		               
		               private com.ralnoro.analytics.crm.security.client.MAUser _user;         	   
		               private com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface _cm;
		               private XMLHandler _xmlHandler;
		               
		               private APISession _apiSession = null;
		               private DataPatternManagerInterface _dp;
		               private MAConfigInterface _config;
		               private List dataPatterns;
		               InitialContext _jndiContext;
		               
		               private String[] _args;
		           	   private SID sid;
		           	   
		               private boolean _isExternalUser = false;
		               
		               /**
		                * These three counters are never reset, so they accumulate across repeated
		                * doImport calls on one instance.
		                */
		               private int _numberSaved = 0;
		               /**
		                * This counts deleted objects as reported by each unit, not deleted units.
		                */
		               private int _numberDeleted = 0;
		               private int _numberErrors = 0;
		               
		               /**
		                * The promotion flag is copied into every container by the private
		                * doImport.
		                */
		               private boolean _promotion = false;
		               

			                              
                public String doImport(String source) throws ApplicationException
                {//doImport
                                
                		ImportContainer importDoc = new ImportContainer(source, getLog());
                		// Unlike the Document overload, no override import mode is passed to the
                		// container here. The override is still applied later by the private
                		// doImport.
                		importDoc.setPromote(isPromotion());
                		String remqueryNodeXML = doImport(importDoc);
                		
                		return remqueryNodeXML;
                } //doImport
                
                public String doImport(Document doc) throws ApplicationException
                {//doImport
                                
                		ImportContainer importDoc = new ImportContainer(doc, _overrideImportMode, getLog());
                		// The private doImport resets the promote flag from isPromotion(), so this
                		// false holds only until then.
                		importDoc.setPromote(false); // default is not a promotion
                		String remqueryNodeXML = doImport(importDoc);

                		return remqueryNodeXML;
                } //doImport
                
                private String doImport(ImportContainer importDoc) throws ApplicationException
                {//doImport
                	String reportXML = null;
                	
		            try
		            {//main try block
        
			            	// The document's values are read first and then replaced by any
			            	// non-null override. For example, if the document says "LogicalUnit"
			            	// and the override is "LogicalUnitFatal", the latter is used.
			            	String recoveryLevel = importDoc.getImportProperties().getRecoveryLevel();
			            	String importMode = importDoc.getImportProperties().getImportMode();
		
			              	getLog().println("Start import request processing");
			              	
		            		// If the command line recovery level is specified it will override anything specified in
		            		// the import document
		            		if (getOverrideRecoveryLevel() != null)
		            		{
		            			recoveryLevel = getOverrideRecoveryLevel();
		            		}
		            		
		            		// If the command line import mode is specified it will override anything specified in
		            		// the import document
		            		if (getOverrideImportMode() != null)
		            		{
		            			importMode = getOverrideImportMode();
		            		}
		            		
    	            		// Writing the effective values back means the container's properties
    	            		// now hold the overridden values rather than the document's.
    	            		importDoc.getImportProperties().setRecoveryLevel(recoveryLevel);
	            			importDoc.getImportProperties().setImportMode(importMode);
            				importDoc.setPromote(isPromotion());
		
	            		// Units are processed in container order, and each one has its own try
	            		// block, so a recovered failure does not stop the units after it.
	            		for(int logicalUnitIndex = 0; logicalUnitIndex < importDoc .size();logicalUnitIndex++)
        				{
	            			// The name is reset per unit and stays empty if fetching the unit
	            			// throws, so the log lines for that unit show "<>".
	            			String logicalUnitName = "";
	            			try
	            			{
	            				LogicalUnit thisLogicalUnit = importDoc.get(logicalUnitIndex);
	            				logicalUnitName = thisLogicalUnit.getLogicalUnitName();
	            				
	            				String thisImportMode = thisLogicalUnit.getImportMode();
	        					// The import mode only chooses the log wording here; the unit
	        					// itself carries out a delete or an import.
	        					if (thisImportMode.equalsIgnoreCase("Delete"))
	            				{
	            					getLog().println("Deleting <" + logicalUnitName + ">");
	            				}
	                			else
	                			{
		            				getLog().println("Importing <" + logicalUnitName + ">");
	                			}
	            				
	                			// Share the APISession with the logical unit
	            				thisLogicalUnit.setAPISession(_apiSession); 
	            				
	            				// Instantiate the top level logical unit if it doesn't already exist. A non-null errMsg
	            				// means there is no work to do for this logical unit
	            				String errMsg = thisLogicalUnit.instantiateAsNecessary();
	            				
	            				// A non-null message means the unit has nothing to do, so it is
	            				// skipped without touching any counter, though "Finished" is still
	            				// logged.
	            				if (errMsg == null)
	            				{
			            			// Update the logical unit
				            		thisLogicalUnit.actionUpdates();
			            			
				            		// For a renamed custom node definition, delete the DO under its old name; the
				            		// renamed version is saved at the persist stage.
				            		if (thisLogicalUnit.isRename())
				            		{
				            			// Only a renamed CustomNodeDefinitionDO gets this old-name
				            			// delete; renamed objects of other types go straight to
				            			// persistence.
				            			BaseDO thisDO = thisLogicalUnit.getTopLevelDO();
				            			if (thisDO instanceof CustomNodeDefinitionDO)
				            			{
				            				CustomNodeDefinitionDO nodeDef = (CustomNodeDefinitionDO)thisDO;
				            				String newName = nodeDef.getLabel();
				            				// The label is swapped to the old name so that
				            				// deleteDO targets the object stored under that name.
				            				// It is then restored so persistence saves the object
				            				// under the new name.
				            				nodeDef.setLabel(thisLogicalUnit.getOldName());
				            				_apiSession.deleteDO(nodeDef, null);
				            				nodeDef.setLabel(newName);
				            			}
				            		}
				            		
		                        	// The persist message is taken before the unit is closed, and
		                        	// the persist state is read after the close.
		                        	String persistMsg = thisLogicalUnit.persistChanges();
		                        	thisLogicalUnit.close();
		                        	String persistState = thisLogicalUnit.getPersistState();
		            				
		            				getLog().println(persistMsg);
		            				// Only the states "saved" and "deleted" are counted: "saved"
		            				// adds one per unit and "deleted" adds the unit's own deletion
		            				// count. Any other state changes no counter.
		            				if (persistState.equals("saved"))
		            				{
		            					_numberSaved++;
		            				}
		            				else if (persistState.equals("deleted"))
		            				{
		            					// For example, a delete unit that removed three objects
		            					// adds 3 here.
		            					_numberDeleted += thisLogicalUnit.getNumberDeleted();
		            				}
	            				}
	            			}
		
	            			catch (Exception thisException)
	            			{
	            				// A license failure is logged at level 6 and the loop moves on. It
	            				// is not counted in _numberErrors and is never rethrown, whatever
	            				// the recovery level.
	            				if (thisException instanceof com.ralnoro.analytics.crm.auxdataio.util.error.LicenseException)
	            				{
	            					// No license: log the message
	            					getLog().log(6, (LicenseException)thisException);
	            				}
	            				else
	            				{
	            					// Every other failure is counted, even when it is recovered
	            					// below.
	            					_numberErrors++;
	            					// Some other error. If this is at a "LogicalUnit" or "LogicalUnitFatal" recovery level then
	            					// try to recover, otherwise raise the error to the top level.
	            					boolean recoverable = false;
	            					// At "LogicalUnit" only the three named exception types are
	            					// recovered. At any level other than these two, recoverable
	            					// stays false and the error is rethrown.
	            					if (recoveryLevel.equalsIgnoreCase("LogicalUnit"))
	            					{
	            						if (thisException instanceof AlreadyExistsException || thisException instanceof ObjLinkNotFoundException
	            								|| thisException instanceof UnexpectedValueException)
	            						{
	            							recoverable = true;
	            						}
	            					}
	            					else if (recoveryLevel.equalsIgnoreCase("LogicalUnitFatal"))
	            					{
	            						// Recover from any type of error which isn't an indication that the MA session
	            						// has some problem (hence the check for CORBA and Marshalling problems)
		        						Class exceptionCls = thisException.getClass();
		        						// The upper-cased class name is searched for "CORBA" or
		        						// "MARSHAL". For example, "org.omg.CORBA.COMM_FAILURE"
		        						// becomes "ORG.OMG.CORBA.COMM_FAILURE", which contains
		        						// "CORBA" at index 8, so that error is treated as fatal.
		        						String className = exceptionCls.getName().toUpperCase(); 
		        						// The test is "> 0", so a match at index 0 would not
		        						// count. Any class name with a package prefix puts the
		        						// match after index 0.
		        						if (!(className.indexOf("CORBA") > 0 ) && !(className.indexOf("MARSHAL") > 0 ))
		        						{
			            					recoverable = true;
		        						}
	            					}
	            					
	            					getLog().log(6, ErrorUtil.getErrorMessage(thisException));
	            					
	            					if (!recoverable)
	            					{
	            						// The rethrow leaves the loop and lands in the outer
	            						// catch, so the remaining units are not processed.
	            						throw thisException;
	            					}
	            					else
	            					{
	            						getLog().println("abandon logical unit <" + logicalUnitName + ">");
	            					}
	
	            				}
	            			}
	            		
	                    // This runs after a successful unit, a skipped unit or a recovered
	                    // failure, but not after a rethrow.
	                    getLog().println("Finished <" + logicalUnitName + ">");
        			}
        
		            }//main try block
		            
		            catch (Exception exception)
		            {
		            	Log.printStackTrace(this, exception);
		            	// The original exception is reduced to its class name and message joined
		            	// by ":", for example "...AlreadyExistsException:name in use". Its stack
		            	// trace is printed just before.
		            	throw new ApplicationException(exception.getClass().getName() + ":" + exception.getMessage());
		            }
		            
		            return reportXML;
                }//doImport
		
		private boolean isConnected()
		{
			boolean connected = false;
			if (_apiSession != null )
				connected = _apiSession.getConnected();
			return connected;
		 }
		
		/** if MAImporter was constructed with externally provided MAUser it has no 
		 * access to login credentials.
		 * @return true, if caller provided MAUser is used instead of internal one 
		 */
		public boolean getIsExternalUser()
		{
			return _isExternalUser;
		}		
						
		private Hashtable getNamingProviderHashtable()
		{
			Hashtable ht = new Hashtable();
			if(_namingProvider != null)
			{
				ht.put("java.naming.provider.url", _namingProvider);
			}
			return ht;
		}
		
		public void setOverrideRecoveryLevel(String recoveryLevel)
		{
			_overrideRecoveryLevel = recoveryLevel;
		}
		
		public String getOverrideRecoveryLevel()
		{
			return _overrideRecoveryLevel;
		}
		
		public void setOverrideImportMode(String importMode)
		{
			_overrideImportMode = importMode;
		}
		
		public String getOverrideImportMode()
		{
			return _overrideImportMode;
		}

		public int getNumberSaved()
		{
			return _numberSaved;
		}
		
		public int getNumberDeleted()
		{
			return _numberDeleted;
		}
		
		public int getNumberErrors()
		{
			return _numberErrors;
		}
		
		public void setPromotion(boolean promotion)
		{
			_promotion = promotion;
		}
		
		public boolean isPromotion()
		{
			return _promotion;
		}
	}
