package com.ralnoro.bicommon.admin.services.server.dao;

import com.ralnoro.bicommon.admin.services.client.DADataServerJob;
import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.DALoadJob;
import com.ralnoro.bicommon.admin.services.client.DAPrepJob;
import com.ralnoro.bicommon.admin.services.client.DAQuery;
import com.ralnoro.bicommon.admin.services.client.LoadOptions;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import com.ralnoro.bicommon.admin.services.client.TableColumn;
import com.ralnoro.bicommon.admin.services.client.TargetTable;
import com.ralnoro.bicommon.admin.services.server.codegen.BaseCode;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.ClassifierMap;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.DataTable;
import com.ralnoro.metadata.remote.Job;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.PhysicalTable;
import com.ralnoro.metadata.remote.RelationalSchema;
import com.ralnoro.metadata.remote.Root;
import com.ralnoro.metadata.remote.SASLibrary;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.metadata.remote.Transformation;
import com.ralnoro.metadata.remote.TransformationActivity;
import com.ralnoro.metadata.remote.TransformationStep;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.svcs.common.client.dao.omr.AbstractOmrDAO;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import org.xml.sax.InputSource;

public class VAAdministratorDAO extends AbstractOmrDAO {

	/**
	 * Rebuilds a job from the XML stored on its transformation sources. Roles map to types as
	 * follows: prep 0, load 1, start 2, stop 3, unload 4, add to partition 5, remove from
	 * partition 6. Role names are matched without regard to case.
	 */
	private DAJob getXmlFromJob(Job mdoJob)
			throws RemoteException, MdException, JAXBException, ServiceException {
		DAJob job = null;
		int type = -1;
		String sXML = "";
		Transformation mdoTran;
		AssociationList lTranSources = mdoJob.getTransformationSources();
		for (int i=0; i < lTranSources.size(); i++) {
			mdoTran = (Transformation) lTranSources.get(i);
			String sRole = mdoTran.getTransformRole();
			if (sRole.equalsIgnoreCase("DAAddToPartitionJobXML")) {
				type = 5;
			} else if (sRole.equalsIgnoreCase("DALoadJobXML")) {
				type = 1;
			} else if (sRole.equalsIgnoreCase("DAPrepJobXML")) {
				type = 0;
			} else if (sRole.equalsIgnoreCase("DARemoveFromPartitionJobXML")) {
				type = 6;
			} else if (sRole.equalsIgnoreCase("DAStartJobXML")) {
				type = 2;
			} else if (sRole.equalsIgnoreCase("DAStopJobXML")) {
				type = 3;
			} else if (sRole.equalsIgnoreCase("DAUnloadJobXML")) {
				type = 4;
			}
			if (type > -1) {
				TextStore code = (TextStore) mdoTran.getSourceCode();
				sXML = code.getStoredText();
			}
		}
		// When no known role or no XML is found, an empty DAJob with type -1 is returned instead.
		if (sXML.length() > 0 && type > -1) {
			job = generateJobFromXML(sXML, type);
			if (job != null && job != null) {
				// A job whose data server type differs from getIntegerApplianceType is marked with
				// type -2.
				int appType = getIntegerApplianceType();
				if (job instanceof DADataServerJob) {
					DADataServerJob dsJob = (DADataServerJob) job;
					if (appType != dsJob.getHpaOptions().getDataServerType()) {
						job.setJobType(-2);
					}
				} else if (job.getJobType() == 0) {
					DAPrepJob prepJob = (DAPrepJob) job;
					if (prepJob.getHpaOptions().getDataServerType() != appType) {
						prepJob.setJobType(-2);
					}
				}
			}
		} else {
			job = new DAJob();
			job.setJobType(-1);
		}		
		return job;	
	}
	
    /**
     * A new JAXBContext is built on every call for the class chosen by type. The unmarshalled root
     * must be a DAJob or the cast fails.
     */
    private DAJob generateJobFromXML(String sXML, int type) throws JAXBException {
    	DAJob job;
		
    	Class clsName = getClassUsingType(type);
    	JAXBContext context = JAXBContext.newInstance(clsName);
    	Unmarshaller unm = context.createUnmarshaller();  
    	InputSource iSrc = new InputSource(new StringReader(sXML));
    			
    	job = (DAJob) unm.unmarshal(iSrc);
    		    	
        return job;
    }
    
    /**
     * Counts one model for the job plus one for each extra output counted below. Library ids are
     * compared to "work" ignoring case and must not be null. Example: a prep job with a query
     * whose target is in a non-work library, added to HDFS with a nonzero data server type and a
     * non-work target, gives 1 + 1 + 1 + 1 = 4. A load job into WORK gives 1.
     */
    private int getDataModelCount(DAJob job) {
    	int type = job.getJobType();
    	int dsType, modelCount = 1;
    	if (type == 0) {
    		DAPrepJob pJob = (DAPrepJob) job;
    		DAQuery query = pJob.getQuery();
    		if (query != null) {
				if (!query.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
					modelCount++;
				}
				if (pJob.getAddToHDFS()) {
					dsType = pJob.getHpaOptions().getDataServerType();
					// Adding to HDFS always counts one more model, even when the data server type
					// is 0.
					modelCount++;
					
					if (dsType != 0) {
						if (!pJob.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
							modelCount++;
						}
					}
				}
    		}
    	} else if (type == 1) {
    		DALoadJob dJob = (DALoadJob) job;    		
			if (!dJob.getOptions().getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
				modelCount++;
			} 
    	} else if (job.getJobType() == 5) {
			DADataServerJob dsJob = (DADataServerJob) job;
			dsType = dsJob.getHpaOptions().getDataServerType();
			if (dsType != 0) {
				if (!dsJob.getTargetTable().getLibraryID().equalsIgnoreCase("work")) {
					modelCount++;
				}
			}    		
    	}
    	return modelCount;
    }
    
    /**
     * Checks only the first transformation of the first step, which must be a ClassifierMap.
     * Returns true when there is nothing to compare, that is, no steps, no transformations, or a
     * job type other than 0, 1 and 5. Model tables are updated while checking, so a false result
     * may leave some of them already rewritten.
     */
    private boolean verifyTablesAndUpdate(DAJob job, TransformationActivity mdoActivity)
    		throws RemoteException, MdException, IllegalStateException, ServiceException {
    	DataTable mdoTable;
    	
    	AssociationList alSteps = mdoActivity.getSteps();
    	
    	if (alSteps.size() > 0) {
        	TransformationStep step = (TransformationStep) alSteps.get(0);
        	if (step.getTransformations().size() > 0) {
        		ClassifierMap mdoCM = (ClassifierMap) step.getTransformations().get(0);
        		AssociationList alSources = mdoCM.getClassifierSources();
        		AssociationList alTargets = mdoCM.getClassifierTargets();
        		if (job.getJobType() == 0) {
        			DAPrepJob pJob = (DAPrepJob) job;
        	   		DAQuery query = pJob.getQuery();   	
        	   		if (query != null) {
                		boolean found;
                		List<SourceTable> lSources =  query.getSourceTables();
                		SourceTable source, table;
                		List<SourceTable> tbls, lSameTables;
                		int i, j, k;
                		/** map id to source table(s) in model **/
                		Map<String, List<SourceTable>> tblIdMap = new HashMap<String, List<SourceTable>>();
                		for (i = 0; i < lSources.size(); i++) {
                			source = (SourceTable) lSources.get(i);
                			tbls = tblIdMap.get(source.getId());
                			if (tbls == null) {                	   
                				ArrayList<SourceTable> lSrcs = new ArrayList<SourceTable>();
                				lSrcs.add(source);
                				tblIdMap.put(source.getId(), lSrcs);
                			} else {
                				tbls.add(source);
                			}
                		}
                		// Model tables that share an id count once, so the number of distinct ids
                		// must equal the number of metadata sources. For example, model ids a, a,
                		// b match two metadata sources.
                		if (tblIdMap.size() != alSources.size()) {
                			return false; /** models does not match job not valid **/
                		} 
                		/** copy list of model source table **/
                		List<SourceTable> lOldSources = new ArrayList<SourceTable>();
                		// Matched tables are struck from this copy, so anything left was never
                		// matched by a metadata source.
                		lOldSources.addAll(lSources);
                		/** loop metadata source table(s) verify with model tables **/
                		for (i = 0; i < alSources.size(); i++) {
                    		mdoTable = (DataTable) alSources.get(i);
                    		// Metadata sources that are not a PhysicalTable are not checked
                    		// against the model.
                    		if (mdoTable instanceof PhysicalTable) {
                    			found = false;
                    			/** get model source tables based on id **/
                    			for (j = 0; j < lSources.size(); j++) {
                    				source = (SourceTable) lSources.get(j);
                    				if (BaseCode.getFQID(source.getId()).equalsIgnoreCase(((PhysicalTable) mdoTable).getFQID())) {
                    					found = true;
                    					lSameTables = tblIdMap.get(source.getId());
                    					if (lSameTables != null) {
                    						for (k = 0; k < lSameTables.size(); k++) {
                    							table = (SourceTable) lSameTables.get(k);
                    		            		if (compareModelTableToMetadataTable(table, mdoTable, false)) {
                    		            			lOldSources.remove(table);
                    		            		} else {
                    		            			return false;
                    		            		}                    					
                    						}
                    					}
                    				} else if (source.getSasTableName().equalsIgnoreCase(((PhysicalTable) mdoTable).getSASTableName())) {
                    					found = true;
                    					lSameTables = tblIdMap.get(source.getId());
                    					if (lSameTables != null) {
                    						for (k = 0; k < lSameTables.size(); k++) {
                    							table = (SourceTable) lSameTables.get(k);
                    		            		if (compareModelTableToMetadataTable(table, mdoTable, false)) {
                    		            			lOldSources.remove(table);
                    		            		} else {
                    		            			return false;
                    		            		}                    					
                    						}
                    					}
                    				}
                    			}
                    			if (!found) {
                    				return false; /** model has a different source table **/
                    			}
                    		}
                		}
                		if (lOldSources.size() > 0) {
                			return false; /** metadata has a different source table **/
                		}
                   		if (alTargets.size() != 1) {
                			return false;  /** does not have one target **/
                		}
                		TargetTable targetTable = query.getTargetTable();
                   		mdoTable = (DataTable) alTargets.get(0);
                		if (!compareModelTableToMetadataTable(targetTable, mdoTable, true)) {
                			return false;
                		} 
               		}
        			int dsType = pJob.getHpaOptions().getDataServerType(); 
        			if (dsType != 0) {
        	    		// The steps run in this order: the SQL step, then an update-metadata step
        	    		// only when the SQL target is not a work table, then the data server step.
        	    		// So the data server step is at index 1 after a work table and at index 2
        	    		// otherwise. When there are too few steps the check is skipped.
        	    		if (pJob.getAddToHDFS() && alSteps.size() > 1) {
        	    			if (isTargetAWorkTable(step)) {
        	    				step = (TransformationStep) alSteps.get(1);
        	    			} else {
        	                	if (alSteps.size() > 2) {
        	            			step = (TransformationStep) alSteps.get(2);
        	                	} else {
        	                		step = null;
        	                	}
        	    			}
    	    				if (step != null && step.getTransformations().size() > 0) {
    		        			mdoCM = (ClassifierMap) step.getTransformations().get(0);
    		        			alTargets = mdoCM.getClassifierTargets();
    		            		if (alTargets.size() > 0) {
    		                		mdoTable = (DataTable) alTargets.get(0);
    		                		TargetTable table = pJob.getTargetTable();
    		                		if (!compareModelTableToMetadataTable(table, mdoTable, true)) {
    		                			return false;
    		                		} 		                			
    		            		}      	    					
    	    				}
        	    		}
        			}
        		} else if (job.getJobType() == 5) {
        			DADataServerJob dsJob = (DADataServerJob) job;
        			if (alSources.size() > 0) {
                		mdoTable = (DataTable) alSources.get(0);
                		SourceTable source = dsJob.getSourceTable();
                		if (!compareModelTableToMetadataTable(source, mdoTable, false)) {
                			return false;
                		}        				
        			}
        			int dsType = dsJob.getHpaOptions().getDataServerType();
        			if (dsType != 0) {
        				if (alTargets.size() > 0) {
                    		mdoTable = (DataTable) alTargets.get(0);
                    		TargetTable table = dsJob.getTargetTable();
                    		if (!compareModelTableToMetadataTable(table, mdoTable, true)) {
                    			return false;
                    		}	        					
        				}
        			}	        				
        		} else if (job.getJobType() == 1) {
        			// For a data source type of 1 the load options are repointed at the first
        			// metadata source. If no SASLibrary is found, the library id and location keep
        			// their old values.
        			if (((DALoadJob) job).getOptions().getDataSourceType() == 1) {
                		LoadOptions options = ((DALoadJob) job).getOptions();
            			if (alSources.size() > 0) {
                    		mdoTable = (DataTable) alSources.get(0);
                    		options.setDataSourceID(mdoTable.getFQID() + "/" + "PhysicalTable");
                    		RelationalSchema mdoRS = (RelationalSchema) mdoTable.getTablePackage();
                    		Root lib;
                    		AssociationList alPackages;
                    		SASLibrary mdoLibrary = null;
                    		if (mdoRS.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
                    			mdoLibrary = (SASLibrary) mdoRS;
                    		} else if (mdoRS.getCMetadataType().equalsIgnoreCase("DatabaseSchema")) {
                    			// A DatabaseSchema is not a library itself, so the first
                    			// SASLibrary among the packages that use it is taken.
                    			alPackages = mdoRS.getUsedByPackages(true);
                        		for (int i = 0; i < alPackages.size(); i++) {
                        			lib = (Root) alPackages.get(i);
                        			if (lib.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
                        				mdoLibrary = (SASLibrary) lib;
                        				break;
                        			}
                        		}
                    		}
                    		if (mdoLibrary != null) {
                        		options.setDataSourceLibraryID(mdoLibrary.getFQID() + "/" + "SASLibrary");
                        		options.setDataSourceLocation(((PhysicalTable)mdoTable).getSASTableName());                    			
                    		}
            			}        					        				
        			}        				
        		}        		
        	}
    	}
		return true;
    }
    
    /**
     * Two tables match when their FQIDs agree or, failing that, their SAS table names agree, both
     * ignoring case. After a match the model table is rewritten from metadata even if a later
     * check returns false.
     */
    private boolean compareModelTableToMetadataTable(SourceTable source, DataTable mdoTable, boolean isTarget)
    		throws RemoteException, MdException, IllegalStateException, ServiceException {
    	boolean matches = false;
    	if (BaseCode.getFQID(source.getId()).equalsIgnoreCase(mdoTable.getFQID())) {
    		matches = true;
    	} else {
    		matches = false;
    	}
    	if (!matches) {
    		if (!source.getSasTableName().equalsIgnoreCase(((PhysicalTable) mdoTable).getSASTableName())) {
    			return false;
    		}
    	}
    	String sType = "PhysicalTable";
    	if (mdoTable.getCMetadataType().equalsIgnoreCase("WorkTable")) {
    		sType = "WorkTable";
    	}
		// Ids are stored as the metadata FQID plus "/" and the type, for example
		// "<FQID>/WorkTable", which is why model ids go through BaseCode.getFQID before they are
		// compared.
		source.setId(mdoTable.getFQID() + "/" + sType);
		source.setName(mdoTable.getName());
		source.setSasTableName(((PhysicalTable)mdoTable).getSASTableName());
		if (sType.equalsIgnoreCase("PhysicalTable")) {
    		RelationalSchema mdoRS = (RelationalSchema) mdoTable.getTablePackage();
    		Root lib;
    		AssociationList alPackages;
            SASLibrary mdoLibrary = null;
    		if (mdoRS.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
    			mdoLibrary = (SASLibrary) mdoRS;
    		} else if (mdoRS.getCMetadataType().equalsIgnoreCase("DatabaseSchema")) {
    			alPackages = mdoRS.getUsedByPackages();
        		for (int i = 0; i < alPackages.size(); i++) {
        			lib = (Root) alPackages.get(i);
        			if (lib.getCMetadataType().equalsIgnoreCase("SASLibrary")) {
        				mdoLibrary = (SASLibrary) lib;
        				break;
        			}
        		}  
    		}
    		// Returning here leaves the id, name and SAS table name already overwritten.
    		if (mdoLibrary == null) {
    			return false;
    		}
    		// The library id and path are only refreshed when the model already names a library. A
    		// null or empty library id stays as it is.
    		if (source.getLibraryID() != null && source.getLibraryID().length() > 0) {
    			source.setLibraryID(mdoLibrary.getFQID() + "/" + "SASLibrary");
    			AssociationList trees = mdoLibrary.getTrees();
    		    if (!trees.isEmpty())
    		    {
    		      Tree owningTree = (Tree)trees.get(0);
    		      String objid = owningTree.getFQID() + "/" + "Tree";
    	          String path = getFolder(objid) + "/" + mdoLibrary.getName();
    	    	  source.setLibraryPath(path);
    		    }	
    	  }
    	}
    	if (isTarget) {
    		// isTarget may only be true for a TargetTable, or this cast fails.
    		TargetTable target = (TargetTable) source;
        	String sFolderId = BaseCode.getFQID(target.getFolderId());
        	AssociationList lTrees = mdoTable.getTrees();
        	Tree mdoTree;
        	if (lTrees.size() > 0) {
        		mdoTree = (Tree) lTrees.get(0);
        		// The folder id and path change only when the table's first tree differs from the
        		// stored folder.
        		if (!mdoTree.getFQID().equalsIgnoreCase(sFolderId)) {
        			target.setFolderId(mdoTree.getFQID() + "/" + "Tree");
        			target.setFolderPath(getFolder(target.getFolderId()));
        		}
        	}
    	}
    	// Column sync runs last, so a table whose columns differ still has its id, name, library
    	// and folder refreshed.
    	return syncAliasTableColumns(source, source.getAllColumns(), mdoTable.getColumns());    	
    }
    	
    /**
     * Edits the given list in place so it follows the master column order, matching on SAS column
     * name without regard to case. Once master index i is handled, positions 0..i hold master
     * columns in master order, so add(i, ...) never runs past the end. Example: model B, A, X
     * against master A, B, C gives A, B, X, then A, B, C, X; X is then dropped and detached,
     * leaving A, B, C and a false result.
     */
    private boolean syncAliasTableColumns(SourceTable table, List<TableColumn> columns, AssociationList alMasterColumns)
    		throws RemoteException {
        boolean isValid = true;
        Column mdoColumn;
        TableColumn column, col;
        int i, j;
    	List<TableColumn> lOldColumns = new ArrayList<TableColumn>();
    
    	lOldColumns.addAll(columns);
        // Passes over master columns and updates old columns based on matching names
        for (i = 0; i < alMasterColumns.size(); i++) {
        	mdoColumn = (Column) alMasterColumns.get(i);
            column = null;
            for (j = 0; j < columns.size(); j++) {
            	col = (TableColumn) columns.get(j);
            	if (mdoColumn.getSASColumnName().equalsIgnoreCase(col.getSasColumnName())) {
            		column = col;
            		break;
            	}
            }
            if (column == null) {
            	// Column did not exist, create one and add.
            	column = new TableColumn();
            	column.setId(mdoColumn.getFQID() + "/" + "Column");
            	column.setName(mdoColumn.getName());
                column.setSasColumnName(mdoColumn.getSASColumnName());
                column.setLength(mdoColumn.getSASColumnLength());
                column.setType(mdoColumn.getSASColumnType());
                column.setFormat(mdoColumn.getSASFormat());
                column.setTable(table);
            	columns.add(i, column);
            } else {
                // Column existed in old list, update the id.
                int index = columns.indexOf(column);
                // In the end lOldColumns holds only model columns with no master counterpart. A
                // second model column with the same SAS name is never matched, so it is removed
                // too.
                lOldColumns.remove(column);
            	column.setId(mdoColumn.getFQID() + "/" + "Column");
                if (index != i) {
                    // Column had old index, move to match new position from master.
                	columns.remove(column);
                    columns.add(i, column);
                }
            }           
        }
        // Anything left in old list has been removed.
        for (int index = 0; index < lOldColumns.size(); index++) {
        	column = (TableColumn) lOldColumns.get(index);
            columns.remove(column);
            column.setTable(null);
            isValid = false;
        }
        return isValid;
    }
   
    /**
     * Compares the stored code checksums step by step and returns false at the first mismatch.
     * Returns true when every compared step matches or when none is compared.
     */
    private boolean verifyTransformationCode(DAJob job, TransformationActivity mdoActivity)
    		throws RemoteException, MdException, NoSuchAlgorithmException, UnsupportedEncodingException {
    	TransformationStep mdoStep;
    	boolean isCodeUnchanged = true;
    	int type = job.getJobType();
    	
    	AssociationList alSteps = mdoActivity.getSteps();
    	int stepCount = alSteps.size();
    	if (type == 0) {
    		DAPrepJob pJob = (DAPrepJob) job;
    		// A prep job must have at least one step, and two when the SQL target is not a work
    		// table, or get throws.
    		TransformationStep mdoSQLStep = (TransformationStep) alSteps.get(0);
    		TransformationStep mdoUpdateSQLOutputMetadataStep = null;
    		TransformationStep mdoAddToDataServerStep = null;
    		TransformationStep mdoUpdateDSOutputMetadataStep = null;
    		boolean isWorkTable = isTargetAWorkTable(mdoSQLStep);
    		if (!isWorkTable) {
    			mdoUpdateSQLOutputMetadataStep = (TransformationStep) alSteps.get(1);
    			if (stepCount > 2) {
    				mdoAddToDataServerStep = (TransformationStep) alSteps.get(2);
    			}
    		} else {
    	    	if (stepCount > 1) {
    	    		mdoAddToDataServerStep = (TransformationStep) alSteps.get(1);
    	    	}
    		} 
    		if (mdoAddToDataServerStep != null) {
    			isWorkTable = isTargetAWorkTable(mdoAddToDataServerStep);
    			if (!isWorkTable) {
        			// The data server update-metadata step comes after all earlier steps. Example:
        			// a non-work SQL target gives SQL 0, update 1, data server 2, update 3, while
        			// a work SQL target gives SQL 0, data server 1, update 2.
        			int expectedPreviousSteps = 2;
        			if (mdoUpdateSQLOutputMetadataStep != null) {
        				expectedPreviousSteps = 3;	
        			}
        	    	if (stepCount > expectedPreviousSteps) {
        	    		mdoUpdateDSOutputMetadataStep = (TransformationStep) alSteps.get(expectedPreviousSteps);
        	    	}    				
    			}
    		}
           	DAQuery query = pJob.getQuery();
        	// Without a query no prep step is compared and the result is true.
        	if (query != null) {
        	   	if (mdoSQLStep != null) {
        	   		isCodeUnchanged = compareCodeChecksum(mdoSQLStep, query.getSQLCodeChecksum());
        	   		if (!isCodeUnchanged) {
        	   			return isCodeUnchanged;
					}
        	   	}
        	   	if (mdoUpdateSQLOutputMetadataStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoUpdateSQLOutputMetadataStep, query.getTargetTable().getUpdateTableCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        	   	}
        	   	if (mdoAddToDataServerStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoAddToDataServerStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        	   	}
        		if (mdoUpdateDSOutputMetadataStep != null) {
        			isCodeUnchanged = compareCodeChecksum(mdoUpdateDSOutputMetadataStep, pJob.getTargetTable().getUpdateTableCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
        		}
        	}
        	
    	} else if (job.getJobType() == 5) {
    		if (stepCount > 0) {
    			mdoStep = (TransformationStep) alSteps.get(0);
    			if (mdoStep != null) {
    				isCodeUnchanged = compareCodeChecksum(mdoStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
       	   				return isCodeUnchanged;
       	   			}
    			}
    			// For type 5 the second step holds the target update code, and it is only checked
    			// when the first step's target is not a work table.
    			if (!isTargetAWorkTable(mdoStep)) {
    				if (stepCount > 1) {
    	    			mdoStep = (TransformationStep) alSteps.get(1);
    	    			if (mdoStep != null) {
    	    				if (job instanceof DADataServerJob) {
    	    					DADataServerJob dsJob = (DADataServerJob) job;
    	        				isCodeUnchanged = compareCodeChecksum(mdoStep, dsJob.getTargetTable().getUpdateTableCodeChecksum());
    	            			if (!isCodeUnchanged) {
           	   						return isCodeUnchanged;
           	   					}
    	    				}
    	    			}    					
    				}
    			}
    		}
    	} else {
    		// Other job types have only their first step compared, against the job checksum.
    		if (stepCount > 0) {
    			mdoStep = (TransformationStep) alSteps.get(0);
    			if (mdoStep != null) {
    				isCodeUnchanged = compareCodeChecksum(mdoStep, job.getCodeChecksum());
        			if (!isCodeUnchanged) {
        				return isCodeUnchanged;
        			}
    			}
    		}
    	}
    	return isCodeUnchanged;
    }

}
