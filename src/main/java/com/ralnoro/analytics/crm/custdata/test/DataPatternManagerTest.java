/*
 * Implements DataPatternManagerInterface with fixed in-memory test data: three subjects and a
 * small tree of data patterns and variables, kept in static lists that every instance shares. The
 * constructor fills the subjects first and the patterns second, since building the patterns reads
 * subjects by index. Both loaders return early once their list has entries, so later instances
 * reuse the first data set. The lookup methods scan those lists. Most other interface methods do
 * nothing or return null, false, an empty value or a fixed value.
 */
package com.ralnoro.analytics.crm.custdata.test;

import com.ralnoro.analytics.crm.cm.client.ReportExportDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDeduplicatorInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerDebug;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.MAInformationMapUrlDO;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.client.TableDataDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * DataPatternManagerTest provides static test data for the DataPatternManager interface.
 */
public class DataPatternManagerTest implements DataPatternManagerInterface
{
	/**
	 * Holds only the top-level patterns ("Data Pattern 1" and "Data Pattern 2"). Child patterns
	 * are reachable only through their parent's children list.
	 */
	private static List _dataPatternList = new ArrayList();
	/**
	 * Order matters: index 0 is Customer, 1 is Household and 2 is Account, and loadData reads
	 * these three indexes.
	 */
	private static List _subjectList = new ArrayList();

	/**
	 * One counter serves subjects, patterns and variables, so every id is unique across all of
	 * them. On the first load the subjects take "1" to "3" and the patterns and variables take "4"
	 * to "17". Later instances skip both loaders and draw no ids.
	 */
	private static int nextId = 1;
	private static SubjectDO _defaultSubject = null;

	/**
	 * Used as the rules key in every setRules call in loadData. It is not one of the numeric
	 * subject ids the subjects receive.
	 */
	private static String subjectId = "Subject_ID_Party";

	public DataPatternManagerTest()
	{
		super();
		// Must run after loadSubjects. With an empty subject list, the get(0) to get(2) calls in
		// loadData would throw IndexOutOfBoundsException.
		loadSubjects();
		loadData();
	}

	/**
	 * Gets data patterns.
	 * @return list of test data patterns
	 */
	public List getDataPatterns(SID sid)
	{
		// Returns the shared static list itself, so any change a caller makes is seen by every
		// instance.
		return _dataPatternList;
	}


	/**
	 * Gets data patterns; the flow ID is ignored.
	 * @return list of test data patterns
	 */
	public List getDataPatterns(SID sid, String flowID)
	{
		return _dataPatternList;
	}


	/**
	 * Scans only the top-level list, so a child pattern such as "Child Pattern" (id "13") is not
	 * found and null is returned. A null dataPatternId throws NullPointerException, because equals
	 * is called on it.
	 */
	public DataPatternDO getDataPattern(SID sid, String dataPatternId)
	{
		DataPatternDO rval = null;
		
		Iterator iter = _dataPatternList.iterator();
		while (iter.hasNext())
		{
			DataPatternDO dp = (DataPatternDO) iter.next();
			if (dataPatternId.equals(dp.getId()))
			{
				rval = dp;
				break;
			}
		}

		return rval;
	}

	public boolean isTableExist(SID sid,String libname, String tableName) throws ApplicationException
	{
		return false;
	}

	public List getSubjects(SID sid)
	{
		return _subjectList;
	}

	/**
	 * Gets the test subjects; the map URL is ignored.
	 * @return list of SubjectDO
	 */
	public List getSubjects(SID sid, String mapURL)
	{
		return _subjectList;
	}

	/**
	 * The parameter hides the static field of the same name, so the loop compares against the
	 * caller's id and not "Subject_ID_Party".
	 */
	public SubjectDO getSubject(SID sid, String subjectId)
	{
		SubjectDO rval = null;
		
		Iterator iter = _subjectList.iterator();
		while (iter.hasNext())
		{
			SubjectDO subject = (SubjectDO) iter.next();
			if (subject.getId().equals(subjectId))
			{
				rval = subject;
				break;
			}
		}

		return rval;
	}

	public SubjectDO getDefaultSubject(SID sid)
	{
		return _defaultSubject;
	}

	/**
	 * Asks each top-level pattern in list order for the variable and returns the first non-null
	 * answer. A variable in "Data Pattern 1" therefore wins over one with the same id in "Data
	 * Pattern 2". The result is null if no pattern has it.
	 */
	public VarInfoDO getVarInfo(SID sid, String varInfoId)
	{
		VarInfoDO rval = null;
		
		Iterator iter = _dataPatternList.iterator();
		while (iter.hasNext())
		{
			DataPatternDO dp = (DataPatternDO) iter.next();
			VarInfoDO var = dp.getVarInfo(varInfoId);
			if (null != var)
			{
				rval = var;
				break;
			}
		}

		return rval;
	}

	public VarDataDO getVarData(SID sid, String varInfoId, String subjectId) {
		return null;
	}

	public List getVariableList(SID sid,String type) {
		return new ArrayList();
	}

	public List getVariableList(SID sid,String type, String subjectID) throws ApplicationException {
		return new ArrayList();
	}	
	
	private void loadData()
	{
		// Guard that keeps the static tree from being built twice when more instances are created.
		if (!_dataPatternList.isEmpty())
		{
			return;
		}
		// The rule lists are shared: the same list instance is handed to several variables, so a
		// change to one variable's rules through the list affects all of them.
		List ruleList1 = new ArrayList();
		ruleList1.add("All");
		ruleList1.add("Any");
		ruleList1.add("First");
		ruleList1.add("Last");
		ruleList1.add("MoreThanOne");
		ruleList1.add("None");
		ruleList1.add("One");

		List ruleList2 = new ArrayList();
		ruleList2.add("All");
		ruleList2.add("Any");
		ruleList2.add("First");
		ruleList2.add("None");

		// With the subjects loaded first, these lists hold the ids "1", "2", "2" and "3", and "3"
		// respectively.
		List subList1 = new ArrayList();
		subList1.add( ((SubjectDO) _subjectList.get(0)).getId() );
		
		List subList2 = new ArrayList();
		subList2.add( ((SubjectDO) _subjectList.get(1)).getId() );

		List subList3 = new ArrayList();
		subList3.add( ((SubjectDO) _subjectList.get(1)).getId() );
		subList3.add( ((SubjectDO) _subjectList.get(2)).getId() );

		List subList4 = new ArrayList();
		subList4.add( ((SubjectDO) _subjectList.get(2)).getId() );
		
		// Takes id "4" on the first load. Its variables take "5" to "9", the second pattern "10",
		// and its variables "11" and "12".
		DataPatternDO dp1 = new DataPatternDO(Integer.toString(nextId++));
		dp1.setName("Data Pattern 1");
		dp1.setDescription("Description of data pattern 1");
		// Added to the top-level list, so getDataPattern and getVarInfo can reach it directly.
		_dataPatternList.add(dp1);		
		List dp1VarList = new ArrayList();
		dp1.setChildren(dp1VarList);
		
		VarInfoDO dp1v1 = new VarInfoDO(Integer.toString(nextId++));
		dp1v1.setName("variable 1");
		dp1v1.setDescription("customer variable");
		dp1v1.setDataPattern(dp1);
		dp1v1.setLevel("Interval");
		dp1v1.setType("Numeric");
		dp1v1.setRules(subjectId, ruleList1);
		dp1v1.setSasFormat("10.0");
		dp1v1.setPrecision(new Double(0.1));
		dp1v1.setValidSubjects(subList1);
		dp1VarList.add(dp1v1);
		
		VarInfoDO dp1v2 = new VarInfoDO(Integer.toString(nextId++));
		dp1v2.setName("variable 2");
		dp1v2.setDescription("customer variable");
		dp1v2.setDataPattern(dp1);
		dp1v2.setLevel("Nominal");
		dp1v2.setType("Char");
		dp1v2.setRules(subjectId, ruleList1);
		dp1v2.setValidSubjects(subList1);
		dp1VarList.add(dp1v2);

		VarInfoDO dp1v3 = new VarInfoDO(Integer.toString(nextId++));
		dp1v3.setName("variable 3");
		dp1v3.setDescription("household variable");
		dp1v3.setDataPattern(dp1);
		dp1v3.setLevel("Ordinal");
		dp1v3.setType("Numeric");
		dp1v3.setRules(subjectId, ruleList1);
		dp1v3.setValidSubjects(subList2);
		dp1VarList.add(dp1v3);

		VarInfoDO dp1v4 = new VarInfoDO(Integer.toString(nextId++));
		dp1v4.setName("variable 4");
		dp1v4.setDescription("no metadata variable");
		dp1v4.setDataPattern(dp1);
		dp1v4.setLevel("Nominal");
		dp1v4.setType("Char");
		dp1v4.setRules(subjectId, ruleList1);
		dp1v4.setValidSubjects(subList1);
		dp1v4.setNoMetadata(true);
		dp1VarList.add(dp1v4);

		VarInfoDO dp1v5 = new VarInfoDO(Integer.toString(nextId++));
		dp1v5.setName("variable 5");
		dp1v5.setDescription("no metadata variable");
		dp1v5.setDataPattern(dp1);
		dp1v5.setLevel("Nominal");
		dp1v5.setType("Numeric");
		dp1v5.setRules(subjectId, ruleList1);
		dp1v5.setValidSubjects(subList1);
		dp1v5.setNoMetadata(true);
		dp1VarList.add(dp1v5);

		DataPatternDO dp2 = new DataPatternDO(Integer.toString(nextId++));
		dp2.setName("Data Pattern 2");
		dp2.setDescription("Description of data pattern 2");
		_dataPatternList.add(dp2);		
		List dp2VarList = new ArrayList();
		dp2.setChildren(dp2VarList);
		
		VarInfoDO dp2v1 = new VarInfoDO(Integer.toString(nextId++));
		dp2v1.setName("variable 4");
		dp2v1.setDescription("customer variable");
		dp2v1.setDataPattern(dp2);
		dp2v1.setLevel("Interval");
		dp2v1.setType("Date");
		dp2v1.setRules(subjectId, ruleList2);
		dp2v1.setSasFormat("MMDDYY8.");
		dp2v1.setPrecision(new Double(1.0));
		dp2v1.setValidSubjects(subList1);
		dp2VarList.add(dp2v1);

		VarInfoDO dp2v2 = new VarInfoDO(Integer.toString(nextId++));
		dp2v2.setName("variable 5");
		dp2v2.setDescription("household/account variable");
		dp2v2.setDataPattern(dp2);
		dp2v2.setLevel("Binary");
		dp2v2.setType("Char");
		dp2v2.setRules(subjectId, ruleList2);
		dp2v2.setValidSubjects(subList3);
		dp2VarList.add(dp2v2);

		// child pattern
		
		DataPatternDO dp3 = new DataPatternDO(Integer.toString(nextId++));
		dp3.setName("Child Pattern");
		dp3.setDescription("Description of child pattern");
		// Links the child to "Data Pattern 1" and inserts it at index 0, so it comes before that
		// pattern's variables in the children list. It is not added to _dataPatternList.
		dp3.setParent(dp1);
		dp1VarList.add(0,dp3);		
		List dp3VarList = new ArrayList();
		dp3.setChildren(dp3VarList);
	
		// The child pattern takes id "13", and its two variables take "14" and "15".
		VarInfoDO dp3v1 = new VarInfoDO(Integer.toString(nextId++));
		dp3v1.setName("variable 6");
		dp3v1.setDescription("household variable");
		dp3v1.setDataPattern(dp3);
		dp3v1.setLevel("Interval");
		dp3v1.setType("Numeric");
		dp3v1.setRules(subjectId, ruleList1);
		dp3v1.setSasFormat("10.0");
		dp3v1.setPrecision(new Double(0.1));
		dp3v1.setValidSubjects(subList2);
		dp3VarList.add(dp3v1);
		
		VarInfoDO dp3v2 = new VarInfoDO(Integer.toString(nextId++));
		dp3v2.setName("variable 7");
		dp3v2.setDescription("account variable");
		dp3v2.setDataPattern(dp3);
		dp3v2.setLevel("Nominal");
		dp3v2.setType("Char");
		dp3v2.setRules(subjectId, ruleList1);
		dp3v2.setValidSubjects(subList4);
		dp3VarList.add(dp3v2);

		// grandchild pattern
		
		DataPatternDO dp4 = new DataPatternDO(Integer.toString(nextId++));
		dp4.setName("Grandchild Pattern");
		dp4.setDescription("Description of grandchild pattern");
		// The grandchild takes id "16". It goes first in the child pattern's list and gets no
		// children list of its own.
		dp4.setParent(dp3);
		dp3VarList.add(0,dp4);		

		// second child pattern
		
		DataPatternDO dp5 = new DataPatternDO(Integer.toString(nextId++));
		dp5.setName("Another Child Pattern");
		dp5.setDescription("Description of another child pattern");
		// Takes id "17" and is placed at index 0 of the second pattern's children.
		dp5.setParent(dp2);
		dp2VarList.add(0,dp5);		
		
		// set cumulative subjects for the top-level patterns
		
		setPatternSubjects(dp1);
		// The first pattern gets subjects {"1", "2"} from its own variables. The second gets {"1",
		// "2", "3"}, from "variable 4" ({"1"}) and "variable 5" ({"2", "3"}).
		setPatternSubjects(dp2);

	}
	
	/**
	 * Recurses into each child pattern so that pattern gets its own subject list. Only the
	 * VarInfoDO children directly under dp are gathered into dp's set, so a child's subjects are
	 * not merged upward. Example: the child pattern gets {"2", "3"}, and "Data Pattern 1" keeps
	 * {"1", "2"}.
	 */
	private void setPatternSubjects(DataPatternDO dp)
	{
		Set subjectList = new HashSet();
		
		Iterator iter = dp.getChildren().iterator();
		while (iter.hasNext())
		{
			Object child = iter.next();
			if (child instanceof DataPatternDO)
			{
				setPatternSubjects((DataPatternDO) child);
			}
			else
			{
				// Any child that is not a DataPatternDO is cast to VarInfoDO, so a child of
				// another type throws ClassCastException.
				VarInfoDO varInfo = (VarInfoDO) child;
				subjectList.addAll(varInfo.getValidSubjects());
			}
		}

		// The HashSet drops duplicate ids, such as "1" shared by several variables. The order of
		// the resulting list is not fixed.
		dp.setValidSubjects(new ArrayList(subjectList));
	}
	
	private void loadSubjects()
	{
		// Same run-once guard as loadData. It also keeps _defaultSubject pointing at the first
		// Customer instance.
		if (!_subjectList.isEmpty())
		{
			return;
		}
		
		// Takes id "1" because loadSubjects runs before any other use of nextId. Household and
		// Account get "2" and "3".
		SubjectDO s1 = new SubjectDO(Integer.toString(nextId++));
		_defaultSubject = s1;
		s1.setName("Customer");
		_subjectList.add(s1);

		SubjectDO s2 = new SubjectDO(Integer.toString(nextId++));
		s2.setName("Household");
		_subjectList.add(s2);

		SubjectDO s3 = new SubjectDO(Integer.toString(nextId++));
		s3.setName("Account");
		_subjectList.add(s3);
		
		// Each relationship is stored in both directions with the inverse cardinality: Customer to
		// Household is ManyToOne, and Household to Customer is OneToMany.
		s1.addSubjectRelationship(s2, "ManyToOne");
		s1.addSubjectRelationship(s3, "OneToMany");
		
		s2.addSubjectRelationship(s1, "OneToMany");
		s2.addSubjectRelationship(s3, "OneToMany");
		
		s3.addSubjectRelationship(s1, "ManyToOne");
		s3.addSubjectRelationship(s2, "ManyToOne");
	}
	/**
	 * This and the metadata creation and deployment overloads that follow have empty bodies and
	 * change no state.
	 */
	public void createMetadataTables(SID sid,String infomapUrl, int flag)
	{
	}
	public void createMetadataTables(SID sid,String infomapUrl, List typeList, int flag)
	{
	}
	public void createVarMetadata(SID sid,String infomapUrl, String subjectId, String tableName, String varInfoId, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String infomapUrl, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String infomapUrl, List typeList, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String jobName, String infomapUrl, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String jobName, String infomapUrl, List typeList, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String jobName, String infomapUrl, List typeList, boolean clearCache, int flag)
	{
	}
	public void deployMetadataTables(SID sid,String jobName, String infomapUrl, List typeList, boolean clearCache, int flag, FolderDO folder)
	{
	}
	/**
	 * Returns null instead of a validation result.
	 */
	public String validateInformationMap(SID sid,String folder, String infomapName)
	{
		return null;
	}
	public List getMetadataTableTypes(SID sid)
	{
		return null;
	}

	public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, SelectNodeDataDO selectNodeDataDO)
	{
		return null;
	}
	
	public DataPatternFilterInterface createDataPatternFilter(SID sid, List dpfList, MultiSelectNodeDataDO multiSelectNodeDataDO)
	{
		return null;
	}
	
	public MAQueryInterface createMAQuery(SID sid)
	{
		return null;
	}
	
	public MAQueryInterface createMAQuery(SID sid, String subjectId)
	{
		return null;
	}
	
	public MATableSetInterface createTableSet(SID sid, String tableName, String subjectId)
	{
		return null;
	}
	
	/**
	 * Runs no query; 0 is returned whatever the query, map or sync flag.
	 */
	public long executeMAQuery(SID sid, MAQueryInterface maQuery, MAMapInterface maMap, boolean isSync)
	{
		return 0L;
	}

	public VarInfoDO createCalculatedItem(SID sid, CalculatedItemDO calculatedItemDO, String flowID)
	{
		return null;
	}

	public void deleteCalculatedItem(SID sid, VarInfoDO varInfoDO,  String flowID)
	{
	}

	public CalculatedItemDO getCalculatedItemDO(SID sid, VarInfoDO varInfoDO,  String flowID)
	{
		return null;
	}
	public long getTotalSubjectCount(SID sid,String subjectId) {
		// Fixed count, the same for every subject id.
		return 250000;
	}

	public void clearCache(SID sid) {
	}

	public void clearCache(SID sid, String infomapUrl) {
	}

	public void freeDataPatterns(SID sid, String infomapUrl) {
	}

	public void deleteHoldingTable(SID sid, List tableList, boolean async) {
	}

	public List verboseInformationMap(SID sid,String infomapUrl) {
		return null;
	}

	public String verboseInformationMapText(SID sid,String infomapUrl) {
		// Returns an empty string, unlike its neighbours, which return null.
		return "";
	}

	public UrlDataPatternsDO getDataPatternsForInformationMap(SID sid,String infomapUrl) {
		return null;
	}

	public String validateInformationMapUrl(SID sid,String infomapUrl) {
		return null;
	}

	public boolean isContactHistoryMapped(SID sid,String subjectId) {
		return false;
	}

	public boolean isInboundContactHistoryMapped(SID sid,String subjectId) {
		return false;
	}

	public MAInformationMapUrlDO getInfoForInformationMapUrl(SID sid,String infomapUrl) {
		return null;
	}

	public List diagnoseInformationMap(SID sid,String infomapUrl, boolean b, boolean b2) {
		return null;
	}

	public TableDataDO getTableColumnsData(SID sid,String table, String[] columns, String libname) {
		return null;
	}

	public boolean validateLibref(SID sid, String libname, String libref) {
		// Accepts every library name and libref.
		return true;
	}

	public List getIBDataPatterns(SID sid,String flowID, Map nodeVars, Map eventVars, Map processVars, List calcVars, Map campReplyCellVars, List globalVars, DataPatternDO identifiersDpDO, DataPatternDO dateTimeDpDO, List inputVars) {
		return null;
	}
	public SubjectMetaData getSubjectMetaData(SID sid, String subjectId) throws ApplicationException
	{
		return null;
	}

	public DataPatternManagerDebug executeDebugCommand(SID sid, DataPatternManagerDebug debugIf)
	{
		return null;
	}

	public void runAudit() throws ApplicationException, RemoteException
	{
	}

	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO) throws RemoteException, ApplicationException
	{
		return null;
	}

	public boolean isCalculatedItemReferenced(String calcItemID) throws ApplicationException, RemoteException
	{
		return false;
	}

	public void checkExistenceOfCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException
	{
	}

	public String createCompatibleVarInfoID(SID sid, String sourceID) throws ApplicationException, RemoteException
	{
		return null;
	}

	public boolean isCalculatedItemReferenced(SID sid, String calcItemID) throws ApplicationException, RemoteException
	{
		return false;
	}

	public void refreshCalculatedItems(SID sid, List<String> ids) throws ApplicationException, RemoteException
	{
	}

	public void releaseCalculatedItems(SID sid, List<String> itemIDs) throws ApplicationException, RemoteException
	{
	}

	public void releaseAllCalculatedItemsForSession(SID sid) throws ApplicationException, RemoteException
	{
	}

	public boolean isXMLCached(SID sid, String infoMapURL) throws ApplicationException, RemoteException
	{
		return false;
	}

	public CalculatedItemDeduplicatorInterface deduplicateAndCreate(SID sid, List<CalculatedItemDO> newItems, Boolean reserveItems, Boolean honorCapability) throws ApplicationException
	{
		return null;
	}

	public List<String> identifyCalculatedItems(SID sid, List<String> calculatedItemIDs, Boolean stripImapId) throws ApplicationException, RemoteException
	{
		return null;
	}

	public String formatReferencedSessions(SID sid, String calcItemID) throws ApplicationException, RemoteException
	{
		return null;
	}

	public List getSubjectVariableList(SID sid, String subjectId) throws RemoteException, ApplicationException
	{
		return null;
	}
	public Boolean logThis(Object data) 
			throws ApplicationException
	{
		// The false literal is autoboxed to a Boolean, so callers get a non-null value.
		return false;
	}

	@Override
	public String adjustSerializedOutputColumns(SID sid, Locale locale, String subjectId, String dataSelection, Map<String, String> physColumnMap)
			throws RemoteException, ApplicationException 
	{
		return null;
	}

	@Override
	public void consumePromptResponse(SID sid, Locale locale, ReportExportDO linkDO) throws RemoteException, ApplicationException 
	{
	}
	@Override
	public ProblemReport updateRegisteredTables(SID sid, Boolean async, MAConst.LibRef ref, 
			List<String> tableNames) throws ApplicationException, RemoteException
 {
		return null;
	}

	@Override
	public String getBaseSasServerFQID(SID sid) throws ApplicationException, RemoteException
	{
		return null;
	}

	@Override
	public void updateAllSessionCalcItemReferences(SID sid, String containerID, Set<String> allReferencedIDs) throws ApplicationException, RemoteException
	{
	}

	@Override
	public String getEventsAsJSON(SID sid) throws ApplicationException, RemoteException
	{
		return null;
	}

	/**
	 * Empty body; the event is not stored, so getEventsAsJSON still returns null afterwards.
	 */
	@Override
	public void pumpTaskEvent(SID sid, String jsonEvent, String magic) throws ApplicationException, RemoteException
	{
	}
}
