/*
 * Imports inbound-flow test cases from a SAS table, and rebuilds or fetches stored test cases. The
 * table import reads column metadata and checks the column names. It then splits the columns into
 * request and reply columns by a "__" prefix and loads every row. Each row gets a template test
 * case from the flow, whose variables are found by name or label and filled through
 * setValueFromDataset. Problems found while importing are gathered into a ProblemReport and
 * returned with the test cases rather than thrown. The flow held by this object supplies test case
 * templates, the event, the campaign type and data patterns through small private delegates.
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
 * Holds the session, flow and log passed to the constructor; the private helpers near the end of
 * the class delegate to the flow, so templates and reply variables follow the flow's current
 * definition.
 */
public class ExternalTestCases {

	private IBFlow _flow;

	private SID _sid;

	private Log _log;

	private int _numberOfRows;

	/**
	 * Marks a column as a reply (expected-output) column when its name or label starts with it;
	 * the two characters are stripped before matching the column to a variable.
	 */
	private static String REPLY_PREFIX = "__";

	public ExternalTestCases(SID sid, IBFlow flow, Log log) {
		_sid = sid;
		_flow = flow;
		_log = log;
	}

	/**
	 * Builds one test case per table row and returns them with a confirmation message. A
	 * ProblemReport is attached only when something went wrong. User-level problems such as
	 * missing columns, bad values or an empty table are reported, not thrown; exceptions are
	 * raised only for remote, service or application failures.
	 */
	public ExternalTestCasesDO getExternalTestCasesFromTable(String flowId, String libName, String tableName) throws ApplicationException {

		// Return object
		ExternalTestCasesDO rv = new ExternalTestCasesDO();

		// Imported test cases
		List<TestCaseDO> testCases = new ArrayList<TestCaseDO>();

		// Get things in the correct context we need
		DataPatternManagerBean dpml = null;

		TableDataDO tableData = null;

		// Test Report
		ProblemReport problemReport = null;

		// Set to false only when the flow's event has a required reply variable that no column
		// matches; this selects the "missing variables" confirmation text.
		boolean requiredVariablesPresent = true;
		// Counted on the first row only, so they give the number of columns matched to a variable,
		// not a count across all rows.
		int requestVarsFound = 0, replyVarsFound = 0;
		// -1 means "not yet computed"; the first row sets it once from the template's variable
		// counts.
		int totalVars = -1;

		// Decision-treatment flows take reply variables from package data patterns instead of from
		// the event's reply variables.
		boolean isDecisionTreatment = getDecisionCampaignType().equals("decisionTreatmentCampaign");

		try {

			MAConfigBean config = WebAppContext.getMAConfigBean();

			// Get the Data Pattern Manager local bean
			dpml = WebAppContext.getDataPatternManagerBean();

			// Extract data from data set
			String librefStatement = "";

			List<ColumnAttributes> columnList = config.getLibnameTableColumns(getSID(), libName, tableName);

			// At least two columns are needed, for example the test name plus one variable. A null
			// list is swapped for an empty one so the later loops still run and only report
			// problems.
			if (columnList == null || columnList.size() < 2) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATASET_TESTCASE_NOT_ENOUGH_COLUMNS, null, null),
						problemReport);
				if (columnList == null) {
					columnList = new ArrayList<ColumnAttributes>();
				}
			}

			// Test that each column name is a valid request or reply
			// Test Name, etc
			for (ColumnAttributes column : columnList) {
				// Blank names are rejected, and so is a name that is exactly "__", because
				// removing the reply prefix would leave nothing to match.
				if (column.getColumnName() == null || 0 == BaseDO.compareStrings("", column.getColumnName().trim())
						|| 0 == BaseDO.compareStrings(column.getColumnName(), REPLY_PREFIX)) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATASET_TESTCASE_INVALID_COLUMN_NAME, null,
							null), problemReport);
				}
			}

			int testNameColumnIndex = -1;
			int testIdentityColumnIndex = -1;
			int testTimeZoneColumnIndex = -1;

			// Finds the special columns by exact name. The test identity and time zone columns are
			// optional; the test name column is required.
			for (ColumnAttributes column : columnList) {
				if (0 == BaseDO.compareStrings(column.getColumnName(), "_Test_Name"))
					testNameColumnIndex = columnList.indexOf(column);
				if (0 == BaseDO.compareStrings(column.getColumnName(), "_Test_Identity"))
					testIdentityColumnIndex = columnList.indexOf(column);
				if (0 == BaseDO.compareStrings(column.getColumnName(), "_Test_Time_Zone"))
					testTimeZoneColumnIndex = columnList.indexOf(column);
			}

			// Without a name column no rows are read. Both found-counters then stay 0, so a
			// NO_TESTCASES problem is also added further down.
			if (testNameColumnIndex == -1) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATASET_TESTCASE_MISSING_NAME_COLUMN, null, null),
						problemReport);
			}

			// Any problem found so far skips reading the table entirely; the result still holds an
			// empty test case list and the report.
			if (!ProblemReport.hasProblems(problemReport)) {

				// Get the list of input and output var names and labels
				Map<String, Integer> requestIndexes = new HashMap<String, Integer>();
				Map<String, Integer> replyIndexes = new HashMap<String, Integer>();
				// Keys are upper-cased column names, and values are positions in columnList. The
				// three special columns are left out of both maps.
				for (ColumnAttributes column : columnList) {
					String name = column.getColumnName().toUpperCase();
					String label = column.getDescription();
					int index = columnList.indexOf(column);

					if (index != testNameColumnIndex && index != testIdentityColumnIndex && index != testTimeZoneColumnIndex) {
						// A column counts as a reply when either its name or its label starts with
						// "__". Its key drops the first two characters of the name, so "__SCORE"
						// becomes key "SCORE" with that column's index.
						if (startsWithReplyPrefix(name) || startsWithReplyPrefix(label)) {
							replyIndexes.put(name.substring(2), new Integer(index));
						} else {
							requestIndexes.put(name, new Integer(index));
						}
					}
				}

				EventDataDO event = getEvent();
				if (event != null && !isDecisionTreatment) {
					// Only checked for non-decision-treatment flows that have an event. A missing
					// required reply column adds a problem, but rows are still imported.
					requiredVariablesPresent = checkRequiredVariablesPresent(columnList, event.getReplyVars());
					if (!requiredVariablesPresent)
						problemReport = ProblemReport.addProblem(new MAProblem("userException",
								ErrorCode.DATASET_TESTCASE_MISSING_REPLY_VAR, null, null), problemReport);
				}

				// If no configured library matches libName ignoring case, the name itself is used
				// as the libref and no libref statement is sent. If several match, the last one
				// wins.
				String libref = libName;
				SASLibraryInterface[] libRefs = config.getLibrefs(getSID());
				for (int i = 0; i < libRefs.length; i++) {
					if (libRefs[i].getName().equalsIgnoreCase(libName)) {
						librefStatement = libRefs[i].generateLibref();
						libref = libRefs[i].getLibref();
					}
				}

				// Built in columnList order, so the indexes recorded above are used directly as
				// tableData column indexes.
				String[] dbColumnNames = getColumnNames(columnList);
				String fullTableName = libref + "." + tableName;

				// Load columns from SAS table
				tableData = dpml.getTableColumnsData(getSID(), fullTableName, dbColumnNames, librefStatement);

				// An empty table is reported, and the row loop below simply does not run.
				int nr = tableData.getNumRows();
				if (nr == 0) {
					problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATASET_TESTCASE_EMPTY, null, null),
							problemReport);
				}
				for (int row = 0; row < nr; row++) {

					List<IBVariableDO> packageVars = null;

					// Get a new test case
					TestCaseDO testCase = createTestCase();

					// This is a template -- will set by reply and package vars
					if (event != null && !isDecisionTreatment) {
						// For event flows the reply variables start as the event's reply variables
						// passed through BaseDO.deepCopy; columns fill their expected values
						// below.
						testCase.setReplyVars(BaseDO.deepCopy(event.getReplyVars()));
					}

					// packageVars is declared inside the row loop, so decision-treatment flows
					// fetch package variables again for every row.
					if (packageVars == null && isDecisionTreatment) {
						packageVars = getPackageVariables(testCase);
					}

					// Computed once: -1 + 1 = 0, then the variable counts are added. For example,
					// a decision-treatment template with 3 package variables and 2 request
					// variables gives 5, which is shown against the matched-column count in the
					// confirmation.
					if (totalVars == -1) {
						totalVars += 1;
						if (isDecisionTreatment) {
							totalVars += packageVars.size();
							if (testCase.getRequestVars() != null) {
								totalVars += testCase.getRequestVars().size();
							}
						} else {
							if (testCase.getRequestVars() != null) {
								totalVars += testCase.getRequestVars().size();
							}
							if (testCase.getReplyVars() != null) {
								totalVars += testCase.getReplyVars().size();
							}
						}
					}

					// Each test case needs a non-empty name. A blank cell gets a default name
					// formatted with the 1-based row number, so the third row is formatted with 3.
					String testCaseName = tableData.getValue(row, testNameColumnIndex).toString().trim();
					if (testCaseName.equals("")) {
						testCaseName = FlowResources.getResource("TestCaseImport.defaultName.fmt", new Object[] { new Integer(row + 1) });
					}
					testCase.setName(testCaseName);

					// Without an identity column the test name doubles as the identity.
					if (testIdentityColumnIndex != -1) {
						String testCaseIdentity = tableData.getValue(row, testIdentityColumnIndex).toString().trim();
						testCase.setIdentity(testCaseIdentity);
					} else {
						testCase.setIdentity(testCaseName);
					}

					if (testTimeZoneColumnIndex != -1) {
						String testCaseTimeZone = tableData.getValue(row, testTimeZoneColumnIndex).toString().trim();
						testCase.setTimeZoneId(testCaseTimeZone);
					}

					// Populate input variables with values
					Iterator<String> inItr = requestIndexes.keySet().iterator();
					while (inItr.hasNext()) {
						String name = inItr.next();
						int colIndex = requestIndexes.get(name.toUpperCase()).intValue();
						ColumnAttributes column = columnList.get(colIndex);
						String labelName = column.getDescription();
						IBVariableDO var = findVariable(testCase.getRequestVars(), name, labelName);
						if (var != null) {

							Object value = tableData.getValue(row, colIndex);

							problemReport = setValueFromDataset(libName, var, value, column, problemReport, false, false);

							// Counted only on row 0, because every row's template has the same
							// variables, so one row gives the column match count.
							if (row == 0) {
								requestVarsFound++;
							}
						}
					}

					// Remove all request vars that do not have corresponding value in the
					// dataset
					List<IBVariableDO> requestVarsInTestCaseAlsoInTable = new ArrayList<IBVariableDO>();
					// Keeps only request variables whose upper-cased physical name is a request
					// column key, so template variables with no column are not sent with the test
					// case.
					for (IBVariableDO v : testCase.getRequestVars()) {
						String key = "" + v.getPhysicalName();
						Integer colIndex = requestIndexes.get(key.toUpperCase());
						if (colIndex != null && colIndex.intValue() >= 0) {
							requestVarsInTestCaseAlsoInTable.add(v);
						}
					}
					testCase.setRequestVars(requestVarsInTestCaseAlsoInTable);

					// Populate output variables with values
					// Remove all reply vars from test case that do not appear in dataset
					List<IBVariableDO> keepVars = new ArrayList<IBVariableDO>();
					// Reply cells go into expected values. Only variables that matched a column
					// are kept, so the test case's reply list ends up in column-map order, not
					// template order.
					Iterator<String> outItr = replyIndexes.keySet().iterator();
					while (outItr.hasNext()) {
						String name = outItr.next();
						int colIndex = replyIndexes.get(name.toUpperCase()).intValue();
						ColumnAttributes column = columnList.get(colIndex);
						String labelName = column.getDescription();
						IBVariableDO var = findVariable(testCase.getReplyVars(), name, labelName);
						if (var != null) {
							keepVars.add(var);

							Object value = tableData.getValue(row, colIndex);

							problemReport = setValueFromDataset(libName, var, value, column, problemReport, true, true);

							if (row == 0) {
								replyVarsFound++;
							}
						} else {
							// Look in the package variables uncovered from pattern manager
							if (packageVars != null) {
								IBVariableDO packageVar = findPackageVariable(packageVars, name, labelName);
								if (packageVar != null) {
									keepVars.add(packageVar);

									Object value = tableData.getValue(row, colIndex);

									problemReport = setValueFromDataset(libName, packageVar, value, columnList.get(colIndex), problemReport, true,
											true);

									if (row == 0) {
										replyVarsFound++;
									}
								}
							}
						}
					}
					// The template's reply list is replaced by only the matched variables.
					testCase.setReplyVars(keepVars);
					testCases.add(testCase);
				}
			}

			// Zero matched columns means nothing usable was imported, even if rows were read; this
			// also covers the case where rows were skipped because of earlier problems.
			if ((requestVarsFound + replyVarsFound) == 0) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.DATASET_TESTCASE_NO_TESTCASES, null, null,
						new String[] { tableName }), problemReport);
			} else {
				// Picks one of three confirmation texts. All of them receive the table name, the
				// matched-column count and totalVars.
				if (isDecisionTreatment) {
					rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.decisionTreatment.confirmation.fmt", new Object[] { tableName,
							new Integer(requestVarsFound + replyVarsFound), new Integer(totalVars) }));
				} else if (requiredVariablesPresent) {
					rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.confirmation.fmt", new Object[] { tableName,
							new Integer(requestVarsFound + replyVarsFound), new Integer(totalVars) }));
				} else {
					rv.setConfirmationMessage(FlowResources.getResource("TestCaseImport.missingVariables.confirmation.fmt", new Object[] { tableName,
							new Integer(requestVarsFound + replyVarsFound), new Integer(totalVars) }));
				}
			}
			rv.setTestCases(testCases);
			if (ProblemReport.hasProblems(problemReport))
				rv.setProblemReport(problemReport);
			return rv;
		} catch (UserException ux) {
			// UserException is rethrown as is, without the error log entry that other
			// ApplicationExceptions get.
			throw ux;
		} catch (ApplicationException e) {
			getLog().error("Failed to get testcases from dataset ", e);
			throw e;
		} catch (RemoteException rx) {
			// Remote and service failures are wrapped so callers only handle ApplicationException.
			throw new ApplicationException("Remote exception getting testcases from dataset ", rx);
		} catch (ServiceException sx) {
			throw new ApplicationException(sx);
		}
	}

	public int getNumberOfRows() {
		return _numberOfRows;
	}

	/**
	 * Rebuilds the selected test cases against the current flow. Values of
	 * request variables that still exist in the flow are copied over; test
	 * cases in which no request variable matches are dropped.
	 * 
	 * @param selectedCases
	 * @param ibFlow
	 * @return the rebuilt test cases
	 * @throws ApplicationException
	 */
	public List fixupSelectedTestCases(List selectedCases, IBFlow ibFlow) throws ApplicationException {

		// Each selected case is rebuilt on a fresh template from this object's flow. Identity
		// fields, global variables and matching request values are copied from the old case.
		List returnTestCases = new ArrayList();

		// Loop over the selected calls
		Iterator sitr = selectedCases.iterator();
		while (sitr.hasNext()) {
			TestCaseDO sourceTestCase = (TestCaseDO) sitr.next();
			TestCaseDO newTestCase = createTestCase();
			newTestCase.setName(sourceTestCase.getName());
			newTestCase.setIdentity(sourceTestCase.getIdentity());
			newTestCase.setDescription(sourceTestCase.getDescription());
			newTestCase.setType(sourceTestCase.getType());
			newTestCase.setReturnedType(sourceTestCase.getReturnedType());
			newTestCase.setTimeZoneId(sourceTestCase.getTimeZoneId());

			// Copy the values of source request variables that match a
			// request variable of the new test case by name and type
			List<IBVariableDO> mustHaveVars = newTestCase.getRequestVars();

			// Global variables are passed across as the same list object from the source case.
			newTestCase.setGlobalVars(sourceTestCase.getGlobalVars());

			boolean atLeastOneVariableFound = false;
			List<IBVariableDO> vars = sourceTestCase.getRequestVars();
			if (vars != null) {
				for (IBVariableDO variable : vars) {
					String name = variable.getName();
					int type = variable.getType();
					for (IBVariableDO v : mustHaveVars) {
						// A match needs both the same name and the same type code; only the first
						// matching template variable is filled.
						if (0 == BaseDO.compareStrings(v.getName(), name) && v.getType() == type) {
							atLeastOneVariableFound = true;

							// If a value cannot be cloned the exception is swallowed, and the
							// template variable keeps its own value.
							try {
								if (variable.getValue() != null) {
									v.setValue((Object) variable.getValue().clone());
								}
							} catch (CloneNotSupportedException e) {
							}

							try {
								if (variable.getErrorValue() != null) {
									v.setErrorValue((Object) variable.getErrorValue().clone());
								}
							} catch (CloneNotSupportedException e) {
							}

							try {
								if (variable.getDefaultValue() != null) {
									v.setDefaultValue((Object) variable.getDefaultValue().clone());
								}
							} catch (CloneNotSupportedException e) {
							}
							break;
						}

					}
				}
			}

			// A case in which no request variable matches is not returned at all.
			if (atLeastOneVariableFound) {

				List<IBVariableDO> sourceReplyVars = BaseDO.deepCopy(sourceTestCase.getReplyVars());
				List<IBVariableDO> newVarList = new ArrayList<IBVariableDO>();

				// get reply variables from event defn instead of sourceTestCases,
				// or from the package variables when there is no event
				for (IBVariableDO var : sourceReplyVars) {
					// Reply variables are kept only if they still exist in the flow. With an
					// event, a variable must match an event reply variable by name and type, and
					// its value is cleared. It is added once for each matching event variable.
					EventDataDO event = getEvent();
					if (event != null) {
						List<IBVariableDO> eventReplyVars = event.getReplyVars();
						if (eventReplyVars != null) {

							for (IBVariableDO eventVar : eventReplyVars) {
								if (0 == BaseDO.compareStrings(var.getName(), eventVar.getName()) && var.getType() == eventVar.getType()) {
									var.setValue((IBVariableValueDO) null);
									newVarList.add(var);
								}
							}
						}
					} else {
						// Without an event, decision-treatment cases keep the source reply
						// variables that equal some package variable. The list is rebuilt from all
						// source reply variables on each pass, so every pass gives the same
						// result.
						if (sourceTestCase.getFlowType().equals("decisionTreatmentCampaign")) {
							List<IBVariableDO> packageVars = getPackageVariables(newTestCase);
							List<IBVariableDO> foundVariables = new ArrayList<IBVariableDO>();

							for (IBVariableDO sv : sourceReplyVars) {
								for (IBVariableDO pv : packageVars) {
									if (pv.equals(sv)) {
										foundVariables.add(sv);
										break;
									}
								}
							}
							// For flows that have neither an event nor decision-treatment type,
							// newVarList stays empty, so the rebuilt case has no reply variables.
							newVarList = foundVariables;
						}
					}
				}

				newTestCase.setReplyVars(newVarList);
				returnTestCases.add(newTestCase);
			}
		}
		return returnTestCases;
	}

	/**
	 * Returns the stored test cases of a campaign's flows or of a single flow. When campaignId is
	 * given it wins over flowId; with neither, the list is empty.
	 */
	public List getExternalTestCases(String flowId, String campaignId, FolderDO folder) throws ApplicationException {

		List testCases = new ArrayList();

		try {

			// Get campaign business interface
			CampaignManagerFactory factory = CampaignManagerFactory.getInstance();
			CampaignManagerInterface cmi = factory.getBusinessInterfaceImpl(MASessionHelper.getMAUser(getSID()));

			List campaignData = null;

			if (campaignId != null) {
				try {
					// Collects test cases from every FlowDO in the loaded campaign data and skips
					// other objects.
					campaignData = cmi.fastLoadCampaignData(getSID(), campaignId, folder);

					Iterator it = campaignData.iterator();
					while (it.hasNext()) {
						Object obj = it.next();
						if (obj instanceof FlowDO) {
							FlowDO flowDO = (FlowDO) obj;
							if (flowDO.getTestCases() != null)
								testCases.addAll(flowDO.getTestCases());
						}
					}
				} catch (UserException e) {
					// A "does not exist" error leaves the list as collected so far and is not
					// raised. Any other user error, or one without an error code, is rethrown.
					ErrorCode errorCode = e.getErrorCode();
					if (null == errorCode) {
						throw e;
					}

					String key = errorCode.getKey();
					if (key == null || !key.equals(ErrorCode.OBJECT_DOES_NOT_EXIST.getKey()))
						throw e;

				}
			} else if (flowId != null) {

				// Loads the flow by id in the given folder and returns its test cases.
				IBFlow flow = new IBFlow(getSID(), flowId, folder, Boolean.valueOf(true));

				if (flow.getTestCases() != null)
					testCases.addAll(flow.getTestCases());
			}

			return testCases;
		} catch (RemoteException rex) {
			throw new ApplicationException(rex);
		}
	}

	/**
	 * Walks a data pattern tree. Every VarInfoDO leaf becomes an IBVariableDO that records the
	 * VarInfo id; pattern nodes return null and instead append their children's variables to vars,
	 * depth first.
	 */
	private IBVariableDO createVariable(Object userObj, List<IBVariableDO> vars) {
		IBVariableDO rv = null;
		if (userObj instanceof DataPatternDO) {
			DataPatternDO dp = (DataPatternDO) userObj;

			if (dp.getChildren() != null) {

				// Iterates a copy of the children rather than the pattern's own collection.
				List children = new ArrayList(dp.getChildren());
				for (Iterator iter = children.iterator(); iter.hasNext();) {
					Object child = (Object) iter.next();
					IBVariableDO childVar = createVariable(child, vars);
					if (childVar != null)
						vars.add(childVar);
				}
			}
		} else if (userObj instanceof VarInfoDO) {
			VarInfoDO var = (VarInfoDO) userObj;
			rv = new IBVariableDO(var);
			rv.setTestVarInfoId(var.getId());
		}

		return rv;
	}

	/**
	 * Returns an empty list unless the flow is a decision-treatment campaign. Otherwise it asks
	 * the flow for package, custom detail and detail tag patterns across the campaign's treatment
	 * universe and flattens them into variables.
	 */
	private List<IBVariableDO> getPackageVariables(TestCaseDO testCase) throws ApplicationException {
		List<IBVariableDO> rv = new ArrayList<IBVariableDO>();
		if (getDecisionCampaignType().equals("decisionTreatmentCampaign")) {
			DataPatternContextDO dataPatternContext = new DataPatternContextDO(testCase);
			DataPatternFilterDO dataPatternFilter = new DataPatternFilterDO();
			dataPatternFilter.setFilter(EnumSet.of(DataPatternFilterDO.Filter.PACKAGE, DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS,
					DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS));
			dataPatternContext.setSelectedTreatments(getCampaignDO().getTreatmentUniverse());
			dataPatternContext.setDataPatternFilter(dataPatternFilter);

			List<DataPatternDO> dataPatterns = getDataPatterns(dataPatternContext);
			// The return value is not needed because top-level patterns only add their leaves to
			// rv.
			for (Iterator<DataPatternDO> iterInput = dataPatterns.iterator(); iterInput.hasNext();) {
				DataPatternDO dp = iterInput.next();
				createVariable(dp, rv);
			}
		}
		return rv;
	}

	/**
	 * Loads a whole table into a grid: row 0 holds the column names and each later row holds one
	 * table row's values in column order.
	 */
	private DataGridDO readInDataGrid(String libName, String tableName) throws ApplicationException {
		MAConfigBean config = WebAppContext.getMAConfigBean();

		// Get the Data Pattern Manager local bean
		DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

		String librefStatement = "";
		try {

			// Get libref from SASLibraryFactory
			String libref = "";
			SASLibraryInterface[] libRefs = config.getLibrefs(getSID());
			for (int i = 0; i < libRefs.length; i++) {
				if (libRefs[i].getName().equalsIgnoreCase(libName)) {
					librefStatement = libRefs[i].generateLibref();
					libref = libRefs[i].getLibref();
				}
			}

			List<ColumnAttributes> columnList = config.getLibnameTableColumns(getSID(), libName, tableName);
			String[] dbColumnNames = getColumnNames(columnList);
			String fullTableName = libref + "." + tableName;

			// Load columns from SAS table
			TableDataDO tableData = dpml.getTableColumnsData(getSID(), fullTableName, dbColumnNames, librefStatement);

			DataGridRowDO dgrdo = new DataGridRowDO();

			DataGridColumnDO header = new DataGridColumnDO();
			for (int i = 0; i < dbColumnNames.length; i++) {
				header.addColumn(dbColumnNames[i]);
			}
			dgrdo.addRow(header);
			tableData.getNumRows();
			for (int row = 0; row < tableData.getNumRows(); row++) {
				DataGridColumnDO aRow = new DataGridColumnDO();
				int nc = tableData.getNumColumns();
				for (int col = 0; col < nc; col++) {
					aRow.addColumn(tableData.getValue(row, col));
				}
				dgrdo.addRow(aRow);

			}
			DataGridDO dg = new DataGridDO(dgrdo);
			dg.setLibrary(libName);
			dg.setName(tableName);
			return dg;
		}

		catch (RemoteException re) {
			throw new ApplicationException(re);
		} catch (ServiceException sx) {
			throw new ApplicationException(sx);
		}
	}

	/**
	 * Column names in columnList order; the same order is used to request table data so indexes
	 * line up.
	 */
	private String[] getColumnNames(List<ColumnAttributes> columnList) {
		String[] dbColumnNames = new String[columnList.size()];
		int c = 0;
		for (ColumnAttributes column : columnList) {
			dbColumnNames[c++] = column.getColumnName();
		}
		return dbColumnNames;
	}

	/**
	 * Same as getColumnNames but uses each column's SAS column name.
	 */
	private String[] getSASColumnNames(List<ColumnAttributes> columnList) {
		String[] dbColumnNames = new String[columnList.size()];
		int c = 0;
		for (ColumnAttributes column : columnList) {
			dbColumnNames[c++] = column.getSasColumnName();
		}
		return dbColumnNames;
	}

	/**
	 * Returns false only if some required variable matches no column. A column matches when its
	 * unprefixed name equals the physical name or its unprefixed label equals the variable name. A
	 * null variable list counts as all present.
	 */
	private boolean checkRequiredVariablesPresent(List<ColumnAttributes> columnList, List<IBVariableDO> variables) {
		boolean present = true;

		if (variables != null) {
			List<IBVariableDO> variablesMatched = new ArrayList<IBVariableDO>();

			for (ColumnAttributes column : columnList) {
				String columnName = column.getColumnName();
				String columnLabel = column.getDescription();
				// If there is a reply prefix in a column name, remove it
				// before comparing with variable
				if (startsWithReplyPrefix(columnName))
					columnName = columnName.substring(2);
				if (startsWithReplyPrefix(columnLabel))
					columnLabel = columnLabel.substring(2);
				for (IBVariableDO iv : variables) {
					if (0 == BaseDO.compareStrings(columnName, iv.getPhysicalName()) || 0 == BaseDO.compareStrings(columnLabel, iv.getName()))
						variablesMatched.add(iv);
				}
			}

			for (IBVariableDO iv : variables) {
				if (iv.isRequired() && !variablesMatched.contains(iv)) {
					present = false;
					break;
				}
			}
		}

		return present;
	}

	/**
	 * Converts one table cell to the variable's type and stores it as the expected value when
	 * expectedValue is true, otherwise as the input value. Conversion and missing-value problems
	 * are added to the report, which is returned so the caller can keep chaining it.
	 */
	private ProblemReport setValueFromDataset(String libName, IBVariableDO var, Object value, ColumnAttributes colAttr,
			ProblemReport problemReport, boolean expectedValue, boolean isReply) throws UserException, ApplicationException {

		int colType = getColumnType(colAttr);

		// Set the proper type. Dates come in as doubles and need to be converted
		Object valueToUse = null;

		// A NaN numeric cell becomes null, and only a required variable then reports a missing
		// value.
		if (value.equals(new Double(Double.NaN))) {
			valueToUse = null;
		} else if (colType == 4 && var.isCompatibleType(colType) && value instanceof Double) {
			// Convert to Date
			SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
			// Date and datetime columns come in as SAS numbers and are turned into Dates by the
			// column format. A format that is neither date nor datetime leaves the value null.
			double sasDate = ((Double) value).doubleValue();
			if (sasFormat.isDateTimeFormat()) {
				long javaMilliseconds = MAUtil.SASDateTimeToTimeInMillis(sasDate);
				Date dateValue = new Date(javaMilliseconds);
				valueToUse = dateValue;
			} else if (sasFormat.isDateFormat()) {
				long javaMilliseconds = MAUtil.SASDateToTimeInMillis(sasDate);
				Date dateValue = new Date(javaMilliseconds);
				valueToUse = dateValue;
			}

		} else if (colType == 3 && var.isCompatibleType(colType)) {
			// Numeric cells are passed through unchanged when the variable accepts a numeric
			// column.
			valueToUse = value;

		} else if (colType == 1) {
			// Check for list - check NUMERIC, DATETIME, BOOL lists separately
			String str = ((String) value).trim();

			// List values are ';'-separated. String.split drops trailing empty pieces, so "1;;3"
			// gives three elements with an empty middle one, while "1;2;" gives two.
			String[] elements = str.split(";");
			List<Object> valueList = new ArrayList<Object>();

			switch (var.getType()) {
				case 1: // character
					if (str.equals(""))
						valueToUse = null;
					else
						valueToUse = str;
					break;
				case 2: // boolean
					if (value != null && value instanceof String) {
						// new Boolean(String) is true only for "true" ignoring case; any other
						// text becomes false, not an error.
						valueToUse = new Boolean(((String) value).trim());
					} else {
						valueToUse = null;
					}
					break;
				case 9: // boolean list
					// An empty element is kept as a null entry, so positions in the list stay in
					// line with the text.
					for (int i = 0; i < elements.length; i++) {
						if (elements[i] != null && !elements[i].trim().equals(""))
							valueList.add(new Boolean(elements[i]));
						else
							valueList.add(null);
					}
					valueToUse = valueList;
					break;
				case 6: // character list
					for (int i = 0; i < elements.length; i++) {
						valueList.add(elements[i]);
					}
					valueToUse = valueList;
					break;
				case 8: // date list
					for (int i = 0; i < elements.length; i++) {
						try {
							if (elements[i] != null && !elements[i].trim().equals(""))
								valueList.add(TextFormatter.parseDate(elements[i]));
							else
								valueList.add(null);
						} catch (ParseException e) {
							// A piece that does not parse is left out of the list; a problem is
							// recorded and parsing goes on with the next piece.
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.DATASET_TESTCASE_INVALID_LIST_DATE, null, null), problemReport);
						}
					}
					valueToUse = valueList;
					break;
				case 7: // numeric list
					for (int i = 0; i < elements.length; i++) {
						try {
							if (elements[i] != null && !elements[i].trim().equals(""))
								valueList.add(TextFormatter.parseDouble(elements[i]));
							else
								valueList.add(null);
						} catch (ParseException e) {
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.DATASET_TESTCASE_INVALID_LIST_NUMERIC, null, null), problemReport);
						}
					}
					valueToUse = valueList;
					break;
				case 5: // integer list
					for (int i = 0; i < elements.length; i++) {
						try {
							if (elements[i] != null && !elements[i].trim().equals(""))
								valueList.add(TextFormatter.parseInteger(elements[i]));
							else
								valueList.add(null);
						} catch (ParseException e) {
							problemReport = ProblemReport.addProblem(new MAProblem("userException",
									ErrorCode.DATASET_TESTCASE_INVALID_LIST_NUMERIC, null, null), problemReport);
						}
					}
					valueToUse = valueList;
					break;
				case 10: // external table reference, given as [library.]table
					// Table references are only taken as input values; for reply variables the
					// value is left null.
					if (isReply) {
						valueToUse = null;
						break;
					}
					// "LIB.TAB" sets both library and table; a single "TAB" uses the library of
					// the imported dataset. An empty table part leaves the value null.
					String[] dgSplit = str.split("\\."); //$NON-NLS-1$
					if (dgSplit.length > 0) {
						String dgLibName = libName;
						String dgTableName = ""; //$NON-NLS-1$
						if (dgSplit.length == 2) {
							dgLibName = dgSplit[0];
							dgTableName = dgSplit[1];
						} else {
							dgTableName = dgSplit[0];
						}
						if (dgTableName != null && !dgTableName.equals("")) { //$NON-NLS-1$
							ExternalTableRefDO externalRef = new ExternalTableRefDO(dgLibName, dgTableName);
							valueToUse = externalRef;
						}
					}
					break;

				default:
					break;
			}
		} else {
			// Reached when a numeric or date column feeds a variable that cannot take it, or a
			// date column's value is not a Double.
			problemReport = ProblemReport.addProblem(new MAProblem("userException",
					ErrorCode.DATASET_TESTCASE_INCOMPATIBLE_VALUETYPE, null, null), problemReport);
		}

		// Empty lists are converted to nulls
		if (valueToUse instanceof ArrayList && ((ArrayList) valueToUse).size() == 0) {
			// A list that ends up with no elements, for example from ";;", is treated as no value.
			valueToUse = null;
		}

		// The error code depends on the slot: expected reply values and request input values
		// report different codes.
		if (valueToUse == null && var.isRequired()) {
			if (expectedValue) {
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.DATASET_TESTCASE_MISSING_EXPECTEDVALUE, null, null), problemReport);
			} else {
				problemReport = ProblemReport.addProblem(new MAProblem("userException",
						ErrorCode.DATASET_TESTCASE_MISSING_VALUE, null, null), problemReport);
			}
		}

		if (expectedValue) {
			var.setExpectedValue(valueToUse);
		} else {
			var.setValue(valueToUse);
		}

		return problemReport;
	}

	// Maps the column to 1 (character), 3 (numeric) or 4 (date/time)
	private int getColumnType(ColumnAttributes colAttr) {
		// Starts from the SAS storage type, "C" giving character and anything else numeric. A
		// non-empty format then overrides it, so a numeric column with a datetime format becomes
		// 4.
		int colType = colAttr.getSasColumnType().equals("C") ? 1 : 3;

		if (colAttr.getSasFormat() != null && colAttr.getSasFormat().length() > 0) {
			SASFormat sasFormat = SASFormat.getInstance(colAttr.getSasFormat());
			if (sasFormat instanceof SASCharacterFormat) {
				colType = 1;
			} else if (sasFormat instanceof SASDateTimeFormat) {
				colType = 4;
			} else if (sasFormat instanceof SASNumericFormat) {
				colType = 3;
			}
		}
		return colType;
	}

	/**
	 * Strips the reply prefix from both strings. It then returns the first variable whose physical
	 * name or name equals the column name or label, which is the list's own object. Filling it
	 * therefore changes the test case directly.
	 */
	private IBVariableDO findVariable(List<IBVariableDO> varList, String varName, String labelName) {
		IBVariableDO retVal = null;

		if (startsWithReplyPrefix(labelName))
			labelName = labelName.substring(2);
		if (startsWithReplyPrefix(varName))
			varName = varName.substring(2);

		for (IBVariableDO v : varList) {
			if (0 == BaseDO.compareStrings(varName.trim(), v.getPhysicalName()) || 0 == BaseDO.compareStrings(labelName.trim(), v.getPhysicalName())
					|| 0 == BaseDO.compareStrings(varName.trim(), v.getName()) || 0 == BaseDO.compareStrings(labelName.trim(), v.getName())) {
				retVal = v;

				break;
			}
		}
		return retVal;
	}

	/**
	 * Same matching as findVariable, but returns a clone. When cloning fails it moves on and tries
	 * later variables in the list.
	 */
	private IBVariableDO findPackageVariable(List<IBVariableDO> varList, String varName, String labelName) {
		IBVariableDO retVal = null;

		if (startsWithReplyPrefix(labelName))
			labelName = labelName.substring(2);
		if (startsWithReplyPrefix(varName))
			varName = varName.substring(2);

		for (IBVariableDO v : varList) {
			if (0 == BaseDO.compareStrings(varName.trim(), v.getPhysicalName()) || 0 == BaseDO.compareStrings(labelName.trim(), v.getPhysicalName())
					|| 0 == BaseDO.compareStrings(varName.trim(), v.getName()) || 0 == BaseDO.compareStrings(labelName.trim(), v.getName())) {
				try {
					retVal = (IBVariableDO) v.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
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

	private EventDataDO getEvent() throws ApplicationException {
		return _flow.getEvent();
	}

	private String getDecisionCampaignType() {
		return _flow.getDecisionCampaignType();
	}

	private TestCaseDO createTestCase() throws ApplicationException {
		return _flow.createTestCase();
	}

	private Log getLog() {
		return _log;
	}

	/**
	 * @return the campaign of the flow
	 */
	private CampaignDO getCampaignDO() {
		return _flow.getCampaignDO();
	}

	private List<DataPatternDO> getDataPatterns(DataPatternContextDO context) throws ApplicationException {
		return _flow.getDataPatterns(getSID(), context);
	}

	/**
	 * Compares only the first two characters with "__"; strings shorter than two characters never
	 * count as prefixed.
	 */
	private boolean startsWithReplyPrefix(String s) {
		boolean retVal = false;
		if (s.length() >= 2) {
			StringBuffer sb = new StringBuffer(s);
			sb.setLength(2);

			retVal = 0 == BaseDO.compareStrings(REPLY_PREFIX, sb.toString());
		}
		return retVal;
	}
}
