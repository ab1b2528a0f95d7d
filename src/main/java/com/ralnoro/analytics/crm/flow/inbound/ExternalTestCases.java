/*
 * Imports inbound-flow test cases from a SAS library table, and loads test cases already saved on
 * a campaign or flow. Column metadata comes from the config bean and row data from the data
 * pattern manager. Each column is mapped to a request or reply variable; reply columns carry the
 * "__" prefix on the name or the label. setValueFromDataset converts each cell and gathers errors
 * into a ProblemReport. The wrapped IBFlow supplies the event, the test-case templates, the
 * campaign type and the data patterns. getNumberOfRows reports only what the last
 * readRequestVariablesFromTableIntoTestCases call stored.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.rdm.RDMTestHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.text.SASCharacterFormat;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;
import com.ralnoro.text.SASNumericFormat;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Works for one session and one flow; every flow-dependent lookup goes through the _flow passed to
 * the constructor.
 */
public class ExternalTestCases {
    private IBFlow _flow;
    private SID _sid;
    private Log _log;
    /**
     * Row count of the last batch input table read; it is zero until
     * readRequestVariablesFromTableIntoTestCases has run.
     */
    private int _numberOfRows;

    /**
     * Two characters long, which is why matching code strips reply names with substring(2).
     */
    private static String REPLY_PREFIX = "__";

    public ExternalTestCases(SID sid, IBFlow flow, Log log) {
        _sid = sid;
        _flow = flow;
        _log = log;
    }

    /**
     * this method reads test cases from a table 
     * @param flowId
     * @param libName
     * @param tableName
     * @return the test cases found in the table 
     * @throws ApplicationException
     */
    public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws ApplicationException {
    	// Reads the column list, checks it for problems, splits columns into request and reply
    	// maps, then builds one test case per table row. Problems are returned on the result
    	// rather than thrown, and a confirmation message reports how many variables matched.
    	ExternalTestCasesDO rv = new ExternalTestCasesDO();
        List<TestCaseDO> testCases = new ArrayList<TestCaseDO>();
        DataPatternManagerBean dpml = null;
        TableDataDO tableData = null;
        ProblemReport problemReport = null;
        boolean requiredVariablesPresent = true;
        int requestVarsFound = 0;
        int replyVarsFound = 0;
        // -1 means "not counted yet". The first row raises it to 0 and then adds the template's
        // variable counts, so the total is computed once.
        int totalVars = -1;
		// Chooses between two reply sources: package variables for a decision treatment campaign,
		// or the event's reply variables otherwise.
		boolean isDecisionTreatment = getDecisionCampaignType().equals("decisionTreatmentCampaign");

        try {
            MAConfigBean config = WebAppContext.getMAConfigBean();
            dpml = WebAppContext.getDataPatternManagerBean();
            String librefStatement = "";

            List<ColumnAttributes> columnList = config.getLibnameTableColumns(getSID(),libName,tableName);
            // At least two columns are needed: the name column plus one variable. A null list is
            // replaced by an empty one so the loops below run without failing.
            if (columnList==null || columnList.size()<2) {
			problemReport = ProblemReport.addProblem(new MAProblem(
					"userException", ErrorCode.DATASET_TESTCASE_NOT_ENOUGH_COLUMNS,
					null, null), problemReport);
			if (columnList==null) {
				columnList = new ArrayList<ColumnAttributes>();
			}
            }
        	for (ColumnAttributes column : columnList) {
        		// A null or blank name, or a name equal to the bare prefix "__", is rejected,
        		// since stripping the prefix would leave no variable name.
        		if ((column.getColumnName()==null) ||
        			(BaseDO.compareStrings("", column.getColumnName().trim())==0) || 
        		    (BaseDO.compareStrings(column.getColumnName(), REPLY_PREFIX)==0)) {
						problemReport = ProblemReport.addProblem(new MAProblem(
								"userException", ErrorCode.DATASET_TESTCASE_INVALID_COLUMN_NAME,
								null, null), problemReport);
        			}
        	}
        	
        	// find the _Test_Name column if present 
        	
        	int testNameColumnIndex=-1;
        	for (ColumnAttributes column : columnList) {
        		if (BaseDO.compareStrings(column.getColumnName(), "_Test_Name")==0) {
        			// This index is used later to read each row's test name cell from tableData.
        			testNameColumnIndex = columnList.indexOf(column);
        			break;
        		}
        	}
        	
        	// Every problem found so far blocks the whole row-reading block below, so a table
        	// without _Test_Name yields no test cases.
        	if (testNameColumnIndex==-1) {
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException", ErrorCode.DATASET_TESTCASE_MISSING_NAME_COLUMN,
						null, null), problemReport);
        	}
        	// From here on the column checks have passed, so every column name is non-null.
        	if (!ProblemReport.hasProblems(problemReport)) {
		        Map<String, Integer> requestIndexes = new HashMap<String, Integer>();
		        Map<String, Integer> replyIndexes = new HashMap<String, Integer>();
		
		        for (ColumnAttributes column : columnList) {
		               // Keys are stored in upper case, and later lookups upper-case their key, so
		               // matching a column to a physical name ignores case.
		               String name = column.getColumnName().toUpperCase();
		               String label = column.getDescription();
		               int index = columnList.indexOf(column);
		
		               // skip the test name column; reply columns carry the reply prefix 
		               if (index != testNameColumnIndex) {
		            	   
			               // The key drops the first two characters of the upper-cased name;
			               // column "__SCORE" becomes reply key "SCORE", while column "AGE"
			               // becomes request key "AGE".
			               if (startsWithReplyPrefix(name) || startsWithReplyPrefix(label)) {
			            	   replyIndexes.put(name.substring(2), index);
			               } else {
			                   requestIndexes.put(name, index);
			               }
		               }
		        }
	
		        EventDataDO event = getEvent();
		        
		        // Required reply variables are checked only for a non-treatment flow that has an
		        // event; a miss is recorded as a problem but rows are still read.
		        if ((null!=event) && !isDecisionTreatment) {
		        	// only check for required variables for a batch sub-flow
		        	requiredVariablesPresent = checkRequiredVariablesPresent(columnList, event.getReplyVars());
			        if (!requiredVariablesPresent){
							problemReport = ProblemReport.addProblem(new MAProblem(
									"userException", ErrorCode.DATASET_TESTCASE_MISSING_REPLY_VAR,
									null, null), problemReport);
			        }
		        } 

		        String libref = libName;
		        String[] dbColumnNames;
		        SASLibraryInterface[] libRefs = config.getLibrefs(getSID());
		        // The library is matched by name ignoring case, and the last match wins. With no
		        // match, libName itself is used as the libref and the libref statement stays
		        // empty.
		        for (int i=0;i<libRefs.length;i++) {
		              if (libRefs[i].getName().equalsIgnoreCase(libName)) {
		            	  librefStatement = libRefs[i].generateLibref();
		                  libref = libRefs[i].getLibref();
		              }
		        }

	            dbColumnNames = getColumnNames(columnList);

	            String fullTableName = libref + "." + tableName;

				// Columns are requested in columnList order, so a column's index in columnList is
				// also its column index in tableData.
				tableData = dpml.getTableColumnsData(getSID(),
						fullTableName, dbColumnNames, librefStatement);
	
		        int nr = tableData.getNumRows();
				// An empty table is reported, and the row loop below then runs zero times.
				if (nr == 0) {
					problemReport = ProblemReport.addProblem(new MAProblem(
							"userException",
							ErrorCode.DATASET_TESTCASE_EMPTY, null, null),
							problemReport);
				}

				for (int row = 0; row < nr; row++) {
					List<IBVariableDO> packageVars = null;
					// Each row gets its own test case from the flow, whose request variables serve
					// as the targets for matching.
					TestCaseDO testCase = createTestCase();
					if (null != event && !isDecisionTreatment) {
						// A deep copy keeps the values set for this row out of the event's list
						// and out of other rows.
						testCase.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
					}

					// packageVars is reset to null on each iteration, so package variables are
					// fetched again for every row in treatment mode.
					if (packageVars == null && isDecisionTreatment) {
						packageVars = getPackageVariables(testCase);
					}

					// Runs on the first row only. For example, 3 request vars and 2 reply vars
					// give -1 + 1 + 3 + 2 = 5.
					if (totalVars == -1) {
						totalVars = totalVars + 1;

						if (isDecisionTreatment) {
							totalVars += packageVars.size();
							if (null != testCase.getRequestVars()) {
								totalVars += testCase.getRequestVars().size();
							}
						} else {
							if (null != testCase.getRequestVars()) {
								totalVars += testCase.getRequestVars().size();
							}
							if (null != testCase.getReplyVars()) {
								totalVars += testCase.getReplyVars().size();
							}
						}

					}
					// convert the testcase name to a string
					String testCaseName = tableData.getValue(row, testNameColumnIndex).toString().trim();
					
					// test case name is not set 
					if (testCaseName.equals("")) {
						
						// A blank name falls back to a resource message with the 1-based row
						// number; the third row passes 3.
						testCaseName = FlowResources.getResource("TestCaseImport.defaultName.fmt", new Object[] {new Integer(row + 1)});
					}
					
					testCase.setName(testCaseName);

					// Keys are already upper case, so name.toUpperCase() finds the same entry
					// again.
					for (String name : requestIndexes.keySet()) {
						int colIndex = (requestIndexes.get(name.toUpperCase()))
								.intValue();
						ColumnAttributes column = columnList.get(colIndex);
						String labelName = column.getDescription();
							
						// Matches the column name or label against the variable's physical name or
						// name; columns with no matching variable are ignored.
						IBVariableDO var = findVariable(
								testCase.getRequestVars(), name, labelName);
						if (var != null) {
							Object value = tableData.getValue(row, colIndex);
							problemReport = setValueFromDataset(libName, var,
									value, column, problemReport, false, false);
	
							// Counting only on row 0 makes requestVarsFound a count of matched
							// columns, not of matched cells.
							if (row == 0) {
								requestVarsFound++;
							}
						}
					}
					
					// if the the testcase has never been defined, don't import the columns 
		            // verify that each request var loaded, is in the data 
		            // we need to do this since we are starting with a default testcase in the dataset 
		            // remove the requestVar fromthe list in the testcase , if it has  not been set.
		            
					List<IBVariableDO> requestVarsInTestCaseAlsoInTable = new ArrayList<IBVariableDO>();
					
		            // Keeps a request variable only when its upper-cased physical name is a
		            // request column key. Template variables the table does not supply are dropped
		            // from the test case.
		            for (IBVariableDO v : testCase.getRequestVars() ) {
		            	
		            	// Concatenating with "" turns a null physical name into the text "null"
		            	// rather than failing on toUpperCase.
		            	String key = ""+v.getPhysicalName();
		            	Integer colIndex = requestIndexes.get(key.toUpperCase());
		            	
		            	if (colIndex!=null && colIndex.intValue() >=0) {
		            		requestVarsInTestCaseAlsoInTable.add(v);
		            	}
		            	
		            }
		            
		            // keep on the vars in the table ... 
	            	testCase.setRequestVars(requestVarsInTestCaseAlsoInTable);	            
	            
		            // keepVars replaces the reply list at the end, so reply variables with no
		            // matching column are removed.
		            List<IBVariableDO> keepVars = new ArrayList<IBVariableDO>();
		            for (String name : replyIndexes.keySet()) {
		               int colIndex = (replyIndexes.get(name.toUpperCase())).intValue();
		               ColumnAttributes column = columnList.get(colIndex);
		               String labelName = column.getDescription();
		
		               IBVariableDO var = findVariable(testCase.getReplyVars(), name, labelName);
		               if (var != null) {
		            	   keepVars.add(var);
		                   Object value = tableData.getValue(row,colIndex);
		                   // The two true flags store the cell as the expected value and mark it
		                   // as a reply, so reply-only handling such as table references applies.
		                   problemReport = setValueFromDataset(libName,var, value, column, problemReport,true, true);
	
		                   if (row==0){
		            	   		replyVarsFound++;
		                   }
		               } else if (packageVars!=null){
		               		// In treatment mode a reply column that matches no event variable can
		               		// still match a package variable. findPackageVariable returns a clone,
		               		// and the expected value is set on that clone.
		               		IBVariableDO packageVar = findPackageVariable(packageVars, name, labelName);
		               		if (packageVar!=null){
		               			keepVars.add(packageVar);
			                   Object value = tableData.getValue(row,colIndex);
			                   problemReport = setValueFromDataset(libName,packageVar, value, columnList.get(colIndex), problemReport,true, true);
	                   			if (row==0){
	                   				replyVarsFound++;
	                   			}
				               }
		               }
		            }
		            // The result holds only reply variables matched by a column in this row,
		            // whether from the event or from the packages.
		            testCase.setReplyVars(keepVars);
		            testCases.add(testCase);
				}
		        
        	}
	        
			// Both counts come from row 0 only. They also stay zero when a column check blocked
			// reading, so that case adds this problem too.
			if ((requestVarsFound + replyVarsFound) == 0) {
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException",
						ErrorCode.DATASET_TESTCASE_NO_TESTCASES, null, null,
						new String[] { tableName }), problemReport);
			} else {
				// send back a confirmation; but which message depends on the
				// issue!
				
				if (isDecisionTreatment) {
					//this is for a treatment flow
					rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.decisionTreatment.confirmation.fmt", new Object[] { tableName, new Integer(requestVarsFound + replyVarsFound), new Integer(totalVars) }));
				} else if (requiredVariablesPresent) {
					// this is for a batch flow
					rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.confirmation.fmt", new Object[] { tableName, new Integer(requestVarsFound + replyVarsFound), new Integer(totalVars) }));
				} else {
		            // All three confirmation messages receive the same arguments: table name,
		            // matched variable count and the template total from the first row.
		            rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.missingVariables.confirmation.fmt", new Object[] {tableName, new Integer(requestVarsFound+replyVarsFound), new Integer(totalVars)}));
				}

			        
			}
        
	    	// Test cases are returned even when problems exist, so callers must inspect the
	    	// problem report on the result.
	    	rv.setTestCases(testCases);
			if (ProblemReport.hasProblems(problemReport)) {
				rv.setProblemReport(problemReport);
			}
	        
	        return rv;
        } catch(UserException ux){
        	// User errors pass through unchanged, without the error log entry written by the next
        	// clause.
        	throw ux;
  		} catch (ApplicationException e) {	
  			
        	getLog().error("Failed to get testcases from dataset ", e);  
            throw e;
            
        }  catch (RemoteException rx) {
            // Remote and service failures are wrapped, so callers see only ApplicationException.
            throw new ApplicationException("Remote exception getting testcases from dataset ", rx);
        } catch (ServiceException sx) {
            throw new ApplicationException(sx);
        }
        
 
    }

    /**
     * Reflects the last batch read; a read stopped by column problems leaves it at zero.
     */
    public int getNumberOfRows(){
    	return _numberOfRows;
    }

    /**
     * Returns a filtered version of the test cases that contains only the variables 
     * that have been selected from the list of selected cases.
     * @param selectedCases
     * @param ibFlow
     * @return
     * @throws ApplicationException
     */
    public List fixupSelectedTestCases(List selectedCases, IBFlow ibFlow) throws ApplicationException {
        // Each selected case is rebuilt on a new template from the flow. Values are copied onto
        // template request variables matched by name and type, and only cases with at least one
        // match are kept.
        List returnTestCases = new ArrayList();
                   
        for (TestCaseDO sourceTestCase : (List<TestCaseDO>) selectedCases) {
            TestCaseDO newTestCase = createTestCase();
            newTestCase.setName(sourceTestCase.getName());
            newTestCase.setDescription(sourceTestCase.getDescription());
            newTestCase.setType(sourceTestCase.getType());
            newTestCase.setReturnedType(sourceTestCase.getReturnedType());
            newTestCase.setTimeZoneId(sourceTestCase.getTimeZoneId());
            // Values are written straight into the template's own request list, so they end up in
            // newTestCase without another set call.
            List<IBVariableDO> mustHaveVars = newTestCase.getRequestVars();
            newTestCase.setGlobalVars(sourceTestCase.getGlobalVars());
            boolean atLeastOneVariableFound = false;
            List<IBVariableDO> vars = sourceTestCase.getRequestVars();
            if (vars!=null) {
                for (IBVariableDO variable : vars) {
                    String name = variable.getName();
                    int type = variable.getType();
                    for (IBVariableDO v : mustHaveVars) {
                            // A source variable fills the first template variable with the same
                            // name and type; break stops it filling others.
                            if (BaseDO.compareStrings(v.getName(), name) == 0 && v.getType() == type) {
                                atLeastOneVariableFound = true;
                                try {
                                    if (variable.getValue() != null) {
                                        // Values are cloned so the new case does not share value
                                        // objects with the source. If a clone is not supported,
                                        // that field keeps the template's value.
                                        v.setValue(variable.getValue().clone());
                                    }
                                } catch (CloneNotSupportedException e) {
                                }
                                try {
                                    if (variable.getErrorValue() != null) {
                                        v.setErrorValue(variable.getErrorValue().clone());
                                    }
                                } catch (CloneNotSupportedException e) {
                                }
                                try {
                                    if (variable.getDefaultValue() != null) {
                                        v.setDefaultValue(variable.getDefaultValue().clone());
                                    }
                                } catch (CloneNotSupportedException e) {
                                }
                                break;
                            }
                        }
                    }
                }
            if (atLeastOneVariableFound) {
                // Deep-copied so that clearing values below leaves the selected source case
                // untouched.
                List<IBVariableDO> sourceReplyVars = BaseDO.deepCopy(sourceTestCase.getReplyVars());
                List<IBVariableDO> newVarList = new ArrayList<IBVariableDO>();
                for (IBVariableDO var : sourceReplyVars) {
                	// The event is fetched again for each reply variable; a null event sends
                	// control to the treatment-campaign branch.
                	EventDataDO event = getEvent();

                	if (event!=null) {
                		
                		List<IBVariableDO> eventReplyVars = event.getReplyVars();
                		if (eventReplyVars!=null) {
                			for (IBVariableDO eventVar : eventReplyVars) {
                				// Reply variables that the event also defines, by name and type,
                				// are kept with their value cleared. A variable that matches
                				// several event variables is added once per match.
                				if ((BaseDO.compareStrings(var.getName(), eventVar.getName())==0) &&
                							(var.getType()==eventVar.getType())) {
                					var.setValue((IBVariableValueDO) null);
                					newVarList.add(var);        					
                				}
                			}
                		}
                	}
                	else if (sourceTestCase.getFlowType().equals("decisionTreatmentCampaign")){
                		List<IBVariableDO> packageVars = getPackageVariables(newTestCase);
                		List<IBVariableDO> foundVariables = new ArrayList<IBVariableDO>();
                		for (IBVariableDO sv : sourceReplyVars){
                			for (IBVariableDO pv : packageVars){
                				// Relies on IBVariableDO.equals to decide whether a source reply
                				// variable is one of the package variables.
                				if (pv.equals(sv)){
                					foundVariables.add(sv);
                					break;
                				}
                			}
                		}
                		newVarList = foundVariables;
                	}
                }
                // The reply list is set only for cases that passed the request-variable match;
                // other cases are left out of the result.
                newTestCase.setReplyVars(newVarList);
                returnTestCases.add(newTestCase);
            }
            
            
        }
        return returnTestCases;
    }

    /**
     * this method loads the test cases of a campaign, or of a flow when no campaign is given
     * @param flowId
     * @param campaignId
     * @param folder
     * @return a list of test cases 
     * @throws ApplicationException
     */
    public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException {
        // Campaign id takes precedence over flow id; when both are null the result is an empty
        // list.
        List testCases = new ArrayList();
        
        try {
            // The campaign manager is obtained for the user tied to this session.
            CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));
            List<Object> campaignData = null;
            if (campaignId!=null) {
                try {
                    campaignData = cmi.fastLoadCampaignData(getSID(), campaignId, folder);
                    Iterator it = campaignData.iterator();
                    while (it.hasNext()) {
                        Object obj = it.next();
                        // Collects the test cases of every FlowDO in the campaign data; other
                        // object types are skipped.
                        if (obj instanceof FlowDO) {
                            FlowDO flowDO = (FlowDO) obj;
                            if (flowDO.getTestCases()!=null) {
                                testCases.addAll(flowDO.getTestCases());
                            }
                        }
                    }

                } catch (UserException e) {
                    // Only OBJECT_DOES_NOT_EXIST is swallowed, so a missing campaign yields the
                    // cases gathered so far. Any other user error, or one without an error code,
                    // is rethrown.
                    ErrorCode errorCode = e.getErrorCode();
                    if (null == errorCode) {
                         throw e;
                    }

                    String key = errorCode.getKey();
                    if ((key == null) || (!key.equals(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey()))) {
                         throw e;
                    }
                }
            } else if (flowId!=null) {
                    // Loads the flow by id from the folder; its test cases are copied into the
                    // result list.
                    IBFlow flow = new IBFlow(getSID(), flowId, folder, true);
                    if (flow.getTestCases()!=null) {
                        testCases.addAll(flow.getTestCases());
                    }

            }
            
            return testCases;
            
           
        } catch (RemoteException rex) {
            // The RemoteException from the campaign manager is wrapped as an ApplicationException.
            throw new ApplicationException(rex);
        }
       
    }


    /**
     * Flattens a data-pattern tree into vars. Every VarInfoDO found under a DataPatternDO is
     * converted and appended, and the pattern itself returns null. A VarInfoDO returns a new
     * variable for the caller to add; any other type returns null.
     */
    private IBVariableDO createVariable(Object userObj, List<IBVariableDO> vars){
       IBVariableDO rv = null;
     
       if (userObj instanceof DataPatternDO) {
           DataPatternDO dp = (DataPatternDO) userObj;
           if (dp.getChildren()!=null) {
               // Iterates over a copy of the children list, so the pattern's own collection is not
               // walked directly.
               List children = new ArrayList(dp.getChildren());
               Iterator iter = children.iterator();
               while (iter.hasNext()) {
                   IBVariableDO childVar =createVariable(iter.next(), vars);
                   if (childVar!=null) {
                       vars.add(childVar);
                   }
               }
           }
       } else if (userObj instanceof VarInfoDO) {
           VarInfoDO var = (VarInfoDO) userObj;
           rv = new IBVariableDO(var);
           // The test var info id records which VarInfoDO the variable was built from.
           rv.setTestVarInfoId(var.getId());
       }
       return rv;
    }

    /**
     * Returns an empty list unless the flow is a decision treatment campaign. Otherwise it asks
     * the flow for data patterns filtered to package categories and limited to the campaign's
     * treatment universe, and flattens them into variables.
     */
    private List<IBVariableDO> getPackageVariables(TestCaseDO testCase) throws ApplicationException {
        List<IBVariableDO> rv = new ArrayList<IBVariableDO>();

        if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
            DataPatternContextDO dataPatternContext = new DataPatternContextDO(testCase);
            DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
            dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE,
                    DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS,
                    DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
            dataPatternContext.setSelectedTreatments(getCampaignDO().getTreatmentUniverse());
            dataPatternContext.setDataPatternFilter(dataPatternFilter);
            List<DataPatternDO> dataPatterns = getDataPatterns(dataPatternContext);
            for (DataPatternDO dp : dataPatterns) {
                // The return value is not needed here; the recursion appends every VarInfoDO under
                // the pattern straight into rv.
                createVariable(dp, rv);
            }
        }

        return rv;
    }

    /**
     * this read the entire grid into a DataGridDO 
     * @param libName
     * @param tableName
     * @return
     * @throws ApplicationException
     */
    private DataGridDO readInDataGrid(String libName, String tableName) throws ApplicationException {

        // Reads a whole table into a grid: a header row of column names, then one row per table
        // row with values in column order.
        MAConfigBean config = WebAppContext.getMAConfigBean();
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        String librefStatement = "";

        try {
            String libref = "";
            SASLibraryInterface[] libRefs = config.getLibrefs(getSID());
            for (int i = 0; i < libRefs.length; i++) {
                if (libRefs[i].getName().equalsIgnoreCase(libName)) {
                    librefStatement = libRefs[i].generateLibref();
                    libref = libRefs[i].getLibref();
                }
            }
            List<ColumnAttributes> columnList = config.getLibnameTableColumns(getSID(), libName, tableName);
            String[] dbColumnNames= getColumnNames(columnList);
            
            String fullTableName = libref + "." + tableName;
            TableDataDO tableData = dpml.getTableColumnsData(getSID(), fullTableName, dbColumnNames, librefStatement);
            
            DataGridRowDO dgrdo = new DataGridRowDO();
            
            DataGridColumnDO header = new DataGridColumnDO();
            for (int i=0; i<dbColumnNames.length; i++) {
                header.addColumn(dbColumnNames[i]);
            }
            // The header row is added before any data, so data row n sits at grid row n + 1.
            dgrdo.addRow(header);

            int nr = tableData.getNumRows();
            for (int row=0;row<tableData.getNumRows();row++) {
                DataGridColumnDO aRow = new DataGridColumnDO();
                int nc = tableData.getNumColumns();
                for (int col=0; col< nc; col++) {
                    aRow.addColumn(tableData.getValue(row, col));
                }
                dgrdo.addRow(aRow);
            }
            
            // The grid records its library and table name for callers.
            DataGridDO dg = new DataGridDO(dgrdo);
            dg.setLibrary(libName);
            dg.setName(tableName);
            return dg;

        } catch (RemoteException re) {
            throw new ApplicationException(re);
        } catch (ServiceException sx) {
            throw new ApplicationException(sx);
        }

    }

    /**
     * Names keep columnList order, so position i here matches column i in the table data read with
     * them.
     */
    private String[] getColumnNames(List<ColumnAttributes> columnList) {
        
        String[] dbColumnNames = new String[columnList.size()];
        int c=0;
        for (ColumnAttributes column : columnList) {
           dbColumnNames[c++] = column.getColumnName();
        }
        return dbColumnNames;

    }

    /**
     * Same as getColumnNames but with SAS column names; the batch reader uses these for both data
     * reads and key lookup.
     */
    private String[] getSASColumnNames(List<ColumnAttributes> columnList) {
        
        String[] dbColumnNames = new String[columnList.size()];
        int c=0;
        for (ColumnAttributes column : columnList) {
           dbColumnNames[c++] = column.getSasColumnName();
        }
        return dbColumnNames;

    }


    /**
     * Returns true when variables is null. Otherwise each column's name and label, with any reply
     * prefix stripped, are matched against physical names and names. The result is false if any
     * required variable has no match: required SCORE with only column "__SCORE" is found, but with
     * no such column it is not.
     */
    private boolean checkRequiredVariablesPresent(List<ColumnAttributes> columnList, List<IBVariableDO> variables){
        boolean present = true;
        if (variables!=null) {
        	List<IBVariableDO> variablesMatched = new ArrayList<IBVariableDO>();
            for (ColumnAttributes column : columnList){
            	String columnName = column.getColumnName();
            	String columnLabel = column.getDescription();
            	if (startsWithReplyPrefix(columnName)) {
            		columnName = columnName.substring(2);
            	}
            	if (startsWithReplyPrefix(columnLabel)) {
            		columnLabel = columnLabel.substring(2);
            	}
            	for (IBVariableDO iv : variables) {
            		if (BaseDO.compareStrings(columnName, iv.getPhysicalName())==0 ||
            			BaseDO.compareStrings(columnLabel, iv.getName())==0) {
            				variablesMatched.add(iv);
            		}
            	}
            }
            for (IBVariableDO iv : variables) {
            	if (iv.isRequired()) {
            		if (!variablesMatched.contains(iv)) {
	            		present = false;
	            		break;
            		}
            	}
            }
        }
        return present;
    }

    
    /**
     * Converts one raw cell to a variable value based on the column type and the variable type. It
     * stores the result as the expected value or the value, and returns the problem report with
     * any new problems added.
     */
    private ProblemReport setValueFromDataset(String libName, IBVariableDO var, Object value, ColumnAttributes colAttr, ProblemReport problemReport, boolean expectedValue, boolean isReply) throws UserException, ApplicationException {
        
        // The column type decides the branch: 1 for character, 3 for numeric and 4 for date/time
        // columns, as set by getColumnType.
        int colType = getColumnType(colAttr);
        Object valueToUse = null;
        // NaN is treated as a missing cell and becomes null.
        if (value.equals(Double.NaN)) {
            valueToUse=null;
        } else if (colType== 4 && var.isCompatibleType(colType) && value instanceof Double) {
            double sasDate = ((Double)value).doubleValue();
            long javaMilliseconds = MAUtil.SASDateToTimeInMillis(sasDate);
            Date dateValue = new Date(javaMilliseconds);
            valueToUse = dateValue;
        } else if (colType== 3 && var.isCompatibleType(colType)) {
            valueToUse = value;
        } else if (colType== 1) {
            // check for columns for lists, for special package handling and default to a string object if something else fails 
            String str = ((String) value).trim();
            // List-typed variables use semicolon-separated text, so "1;;3" splits into "1", "" and
            // "3". String.split drops trailing empty parts, so "1;2;" gives only two elements.
            String[] elements  = str.split(";"); 
            List<Object> valueList = new ArrayList<Object>();

            switch (var.getType()) {

            // string
            case 1: 
            	// An all-blank string counts as missing, so a required variable then gets a
            	// missing-value problem.
            	if (str.equals("")) {
            			valueToUse =null;
            	} else {
            		valueToUse = str;
            		
             }
                break;

            // boolean
            case 2:
                if (value != null && value instanceof String) {
                    // Boolean(String) yields true only for "true" in any case; any other text,
                    // such as "yes", gives false.
                    valueToUse = new Boolean(((String) value).trim());
                } else {
                    valueToUse = null;
                }
                break;

            // for list variables, convert each value to the appropriate data type, and then add it to a list 
            // integer list
            case 5:
                // Blank elements become null entries. An element that fails to parse adds a
                // problem and is left out, so "1;x;3" yields [1, 3].
                for (int i = 0; i < elements.length; i++) {
                    try {
                        if (elements[i] != null && !elements[i].trim().equals("")) {
                            valueList.add(TextFormatter.parseInteger(elements[i]));
                        } else {
                            valueList.add(null);
                        }
                    } catch (ParseException e) {
                        problemReport = ProblemReport.addProblem(new MAProblem(
                                        "userException", ErrorCode.DATASET_TESTCASE_INVALID_LIST_NUMERIC, null, null),
                                        problemReport);
                    }
                }
                valueToUse = valueList;
                break;

            // string list
            case 6:
                for (int i = 0; i < elements.length; i++) {
                    // String list elements are kept untrimmed, and empty ones stay as empty
                    // strings.
                    valueList.add(elements[i]);
                }
                valueToUse = valueList;
                break;

            // number list
            case 7:
                for (int i = 0; i < elements.length; i++) {
                    try {
                        if (elements[i] != null && !elements[i].trim().equals("")) {
                            valueList.add(TextFormatter.parseDouble(elements[i]));
                        } else {
                            valueList.add(null);
                        }
                    } catch (ParseException e) {
                        problemReport = ProblemReport.addProblem(new MAProblem(
                                        "userException", ErrorCode.DATASET_TESTCASE_INVALID_LIST_NUMERIC, null, null),
                                        problemReport);
                    }
                }
                valueToUse = valueList;
                break;

            // date list
            case 8:
                for (int i = 0; i < elements.length; i++) {
                    try {
                        if (elements[i] != null && !elements[i].trim().equals("")) {
                            // Date elements are parsed by TextFormatter.parseDate; a parse failure
                            // adds a list-date problem and skips the element.
                            valueList.add(TextFormatter.parseDate(elements[i]));
                        } else {
                            valueList.add(null);
                        }
                    } catch (ParseException e) {
                        problemReport = ProblemReport.addProblem(new MAProblem(
                                        "userException", ErrorCode.DATASET_TESTCASE_INVALID_LIST_DATE, null, null),
                                        problemReport);
                    }
                }
                valueToUse = valueList;
                break;

            // boolean list
            case 9:
                for (int i = 0; i < elements.length; i++) {
                    if (elements[i] != null && !elements[i].trim().equals("")) {
                        // Each non-blank element follows Boolean(String) rules, so only "true" in
                        // any case becomes true.
                        valueList.add(new Boolean(elements[i]));
                    } else {
                        valueList.add(null);
                    }
                }
                valueToUse = valueList;
                break;
                
            // external table reference, given as table or library.table
            case 10: 
            		// Reply values for table references are always null. A request value "LIB.TAB"
            		// gives library LIB and table TAB. Any other part count uses the default
            		// libName and the first part as the table, and a blank table name gives no
            		// reference.
            		if (isReply) {
            			valueToUse=null;
            		} else {
            			String dgLibName = "";
            			String dgTableName ="";
            			String[] dgSplit = str.split("\\.");
            			
            			if (dgSplit.length > 0 ) {
            				dgLibName = libName;
            				dgTableName = "";
            				if (dgSplit.length==2) {
	            				dgLibName = dgSplit[0];
	            				dgTableName = dgSplit[1];
	            			} else {
	            				dgTableName = dgSplit[0];
	            			}
            				
	            			if (dgTableName!=null && !dgTableName.equals("")) {
				                ExternalTableRefDO externalRef = new ExternalTableRefDO(dgLibName, dgTableName);

				                valueToUse = externalRef;	
	            			}
            			} 
            			}
            		
            	break;
            	
            // Unhandled variable types leave the value null.
            default:
                // TODO need to log the wrong or unhandled variable type 
                 break;
            }
        } else {
            // Every other column and variable combination, such as a numeric column for a string
            // variable, adds an incompatible-type problem and leaves the value null.
            problemReport = ProblemReport.addProblem(new MAProblem(
                            "userException", ErrorCode.DATASET_TESTCASE_INCOMPATIBLE_VALUETYPE, null, null),
                            problemReport);
            // TODO need to handle transfer from one type to another
            // Number to a String
            // Number to a List
        }
        
        
        // this happens when an empty set of list items are created 
        if (valueToUse instanceof ArrayList && ((ArrayList)valueToUse).size() == 0){
        	// An empty list, for example one whose every element failed to parse, counts as
        	// missing so the required check below applies.
        	valueToUse=null;
        }
                
        // required but blank
        if (valueToUse==null && var.isRequired()) {
	        // The expected-value and value cases get different error codes, so the message tells a
	        // reply column apart from a request column.
	        if (expectedValue) {
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException", ErrorCode.DATASET_TESTCASE_MISSING_EXPECTEDVALUE,
						null, null), problemReport);
	        } else {
				problemReport = ProblemReport.addProblem(new MAProblem(
						"userException", ErrorCode.DATASET_TESTCASE_MISSING_VALUE,
						null, null), problemReport);
	        }
        }
        // The value is written even when null, so a blank cell clears whatever the template held.
        if (expectedValue) {
            var.setExpectedValue(valueToUse);
        } else {
            var.setValue(valueToUse);
        }
        
        return problemReport;
    
    }

    private int getColumnType(ColumnAttributes colAttr) {
        // The base type comes from the SAS column type: "C" gives 1 and anything else gives 3.
        int colType = colAttr.getSasColumnType().equals("C") ? 1 : 3;
        if ((colAttr.getSasFormat()!=null) && (colAttr.getSasFormat().length()>0)){
            // A non-empty format overrides the base type: character formats give 1, date/time
            // formats give 4 and numeric formats give 3. Any other format keeps the base type.
            SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
            colType = sasFormat instanceof SASCharacterFormat ?  1 : 
                        sasFormat instanceof SASDateTimeFormat ?  4 :
                        sasFormat instanceof SASNumericFormat ?  3 :
                        colType;
        }

        return colType;
    }

    /**
     * this procedure finds a variable in the list whose physical name or name matches the
     * column name or label (without the reply prefix); returns null if there is none
     * @param varList
     * @param varName
     * @param labelName
     */
    private IBVariableDO findVariable(List<IBVariableDO> varList, String varName, String labelName) {
        // Strips the reply prefix from both the label and the column name, then returns the first
        // variable whose physical name or name equals either one after trimming. It returns null
        // when nothing matches.
        IBVariableDO retVal=null;
        
        if (startsWithReplyPrefix(labelName)) {
        	labelName = labelName.substring(2);
        }
        
        if (startsWithReplyPrefix(varName)) {
            varName = varName.substring(2);
        }

        for (IBVariableDO v : varList) {
        	
            if (BaseDO.compareStrings(varName.trim(), v.getPhysicalName())==0 ||
            	BaseDO.compareStrings(labelName.trim(), v.getPhysicalName())==0 ||
            	BaseDO.compareStrings(varName.trim(), v.getName())==0 ||
            	BaseDO.compareStrings(labelName.trim(), v.getName())==0) {
            	retVal = v;
            	break;
            }
        }
        
        return retVal;
    }

    /**
     * this procedure finds a package variable whose physical name or name matches the
     * column name or label (without the reply prefix) and returns a clone of it; returns null if there is none
     * @param varList
     * @param varName
     * @param labelName
     */
    private IBVariableDO findPackageVariable(List<IBVariableDO> varList, String varName, String labelName) {
        // Uses the same matching as findVariable but returns a clone, so setting a value does not
        // change the entry in varList.
        IBVariableDO retVal=null;
        
        if (startsWithReplyPrefix(labelName)) {
        	labelName = labelName.substring(2);
        }
        
        if (startsWithReplyPrefix(varName)) {
            varName = varName.substring(2);
        }
        
        for (IBVariableDO v : varList) {
        	
            if (BaseDO.compareStrings(varName.trim(), v.getPhysicalName())==0 ||
            	BaseDO.compareStrings(labelName.trim(), v.getPhysicalName())==0 ||
            	BaseDO.compareStrings(varName.trim(), v.getName())==0 ||
            	BaseDO.compareStrings(labelName.trim(), v.getName())==0) {
            	try {
					retVal = (IBVariableDO)v.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					// When a match cannot be cloned, the search moves on to later variables
					// instead of returning it.
					continue;
				}
            	break;
            }
        }
        
        return retVal;
    }

    private SID getSID() {
        return _sid;
    }

    /**
     * The event can be null; callers then skip all event reply handling.
     */
    private EventDataDO getEvent() throws ApplicationException {
        return _flow.getEvent();
    }

    private String getDecisionCampaignType() {
        return _flow.getDecisionCampaignType();
    }

    /**
     * Test cases are always built by the flow, so their request variables come from the flow's
     * definition.
     */
    private TestCaseDO createTestCase() throws ApplicationException {
        return _flow.createTestCase();
    }

    private Log getLog() {
        return _log;
    }

    private CampaignDO getCampaignDO() {
        return _flow.getCampaignDO();
    }

    /**
     * Data patterns are resolved by the flow for this session and the given context.
     */
    private List<DataPatternDO> getDataPatterns(DataPatternContextDO context) throws ApplicationException {
        return _flow.getDataPatterns(getSID(), context);
    }
   
    public List<TestCaseDO> readRequestVariablesFromTableIntoTestCases(
			String libName, String tableName) throws ApplicationException {
    	// Reset first, so a read that stops at the column checks reports zero rows.
    	_numberOfRows = 0;
    	List<TestCaseDO> testCases = new ArrayList<TestCaseDO>();
    	DataPatternManagerBean dpml = null;
    	TableDataDO tableData = null;
    	ProblemReport problemReport = null;

    	try {
    		MAConfigBean config = WebAppContext.getMAConfigBean();
    		dpml = WebAppContext.getDataPatternManagerBean();
    		String librefStatement = "";

    		List<ColumnAttributes> columnList = config
    				.getLibnameTableColumns(getSID(), libName, tableName);
    		// Too few columns is recorded but the column checks continue, so all column problems
    		// are reported together.
    		if (columnList == null || columnList.size() < 2) {
    			problemReport = ProblemReport
    					.addProblem(
    							new MAProblem("userException",
    									ErrorCode.BATCHJOB_TESTCASE_NOT_ENOUGH_COLUMNS,
    									null, null), problemReport);
    			getLog().debug("The batch input table does not contain enough columns");
    		}
    		// With a null column list nothing is read, and the recorded problem is thrown at the
    		// end.
    		if (columnList != null) {
				for (ColumnAttributes column : columnList) {
					if (column.getSasColumnName() == null
							|| column.getSasColumnName().trim().equals("")) {
						problemReport = ProblemReport.addProblem(new MAProblem(
								"userException",
								ErrorCode.BATCHJOB_TESTCASE_INVALID_COLUMN_NAME,
								null, null), problemReport);
						getLog().debug("The batch input table contains an invalid column name");
					}
				}

    			if (!ProblemReport.hasProblems(problemReport)) {
    				Map<String, Integer> requestIndexes = new HashMap<String, Integer>();

    				for (ColumnAttributes column : columnList) {
    					// Every column becomes a request key, including SEQ; there is no reply or
    					// name-column split in batch input.
    					String name = column.getSasColumnName().toUpperCase();
    					int index = columnList.indexOf(column);

						requestIndexes.put(name, index);
					}

    				EventDataDO event = getEvent();

    				String libref = libName;
					String[] dbColumnNames;
					SASLibraryInterface[] libRefs = config.getLibrefs(getSID());
					for (int i = 0; i < libRefs.length; i++) {
						if (libRefs[i].getName().equalsIgnoreCase(libName)) {
							librefStatement = libRefs[i].generateLibref();
							libref = libRefs[i].getLibref();
						}
					}

    				// SAS column names are used for the read, so tableData indexes line up with
    				// columnList.
    				dbColumnNames = getSASColumnNames(columnList);

    				String fullTableName = libref + "." + tableName;

    				tableData = dpml.getTableColumnsData(getSID(),
    						fullTableName, dbColumnNames, librefStatement);

    				int nr = tableData.getNumRows();
    				// The row count is recorded before any conversion, so it stays set even when
    				// the method later throws.
    				_numberOfRows = nr;
    				if (nr == 0) {
    					problemReport = ProblemReport.addProblem(new MAProblem(
    							"userException",
    							ErrorCode.BATCHJOB_TESTCASE_EMPTY, null, null),
    							problemReport);
    					getLog().debug("The batch input table is empty");
    				}

    				for (int row = 0; row < nr; row++) {
    					TestCaseDO testCase = createTestCase();
						if (event != null) {
							testCase.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
						}
						
						// A SEQ column supplies each test case's name. Without it the 0-based row
						// index is used, so the third row is named "2".
						Object seqColIndex = requestIndexes.get("SEQ");
						Object seqValue = null;
						if (null != seqColIndex) {
							seqValue = tableData.getValue(row, (Integer)seqColIndex); 
							testCase.setName(seqValue.toString());
						} else {
							seqValue = new Integer(row);
						}
						
						testCase.setName(seqValue.toString());
						
						for (String name : requestIndexes.keySet()) {
							int colIndex = (requestIndexes.get(name.toUpperCase())).intValue();
							ColumnAttributes column = columnList.get(colIndex);
							String columnName = column.getSasColumnName();

							// Variables are matched by physical name only, through the test
							// helper; the column label plays no part here.
							RDMTestHelper testHelper = new RDMTestHelper();
							IBVariableDO var = testHelper.findVariableByPhysicalName(columnName, testCase.getRequestVars());
							if (var != null) {
								Object value = tableData.getValue(row, colIndex);
								problemReport = setValueFromDataset(libName,var, value,
										column, problemReport, false, false);
							}
						}

						// verify that at least one column in this input table matches an event request variable
						boolean inputColumnMatchesEvent = false;
						// A row with no request variable backed by a column is a problem, since no
						// input would reach the event.
						for (IBVariableDO v : testCase.getRequestVars()) {
							String key = "" + v.getPhysicalName();
							Integer colIndex = requestIndexes.get(key.toUpperCase());
							if (colIndex!=null && colIndex.intValue() >=0) {
								inputColumnMatchesEvent = true;
								break;
							}
						}
						if (!inputColumnMatchesEvent) {
							problemReport = ProblemReport.addProblem(new MAProblem(
									"userException",
									ErrorCode.BATCHJOB_TESTCASE_NOT_ENOUGH_COLUMNS,
									null, null), problemReport);
							getLog().debug("None of the batch input table column names match an event request variable");
							// If no column names in input table matched any event request variables then stop
							// processing and throw exception.
							if (ProblemReport.hasProblems(problemReport)) {
								// Stops reading rows; the failing row is not added, and the
								// collected problems are thrown below.
								break;
							}
						}
						testCases.add(testCase);
					}
				}
			}
    		// Unlike the dataset import, problems are thrown rather than returned, and any test
    		// cases built so far are discarded.
    		if (ProblemReport.hasProblems(problemReport)) {
	             throw new UserException(problemReport);
	        }
		return testCases;
    	} catch (UserException ux) {
    		throw ux;
    	} catch (ApplicationException e) {
    		getLog().error("Failed to get batch job request variables from dataset ", e);
    		throw e;
    	} catch (RemoteException rx) {
    		throw new ApplicationException("Remote exception getting batch job request variables from dataset ", rx);
    	} catch (ServiceException sx) {
    		throw new ApplicationException(sx);
    	}
	}
    
    /**
     * Compares the first two characters with "__" through BaseDO.compareStrings; strings shorter
     * than two characters return false. "__AGE" matches, while "_A" and "AGE" do not.
     */
    private boolean startsWithReplyPrefix(String s) {
    	boolean retVal = false;
    	if (s.length()>=2) {
	        StringBuffer sb = new StringBuffer(s);
	        // Truncating to two characters keeps only the part compared against the prefix.
	        sb.setLength(2);
	        retVal = (BaseDO.compareStrings(REPLY_PREFIX,
	                sb.toString()) == 0);
    	}
        return retVal;
    }
}
