/*
 * Finds which information-map data items and calculated items each MA diagram and campaign uses,
 * and writes the result as an XML report plus HTML pages generated from it by XSL stylesheets. It
 * overrides the ConcurrentExecutionBase hooks: parseArgs reads the options and
 * createInitialContext connects. getBusinessContexts picks the business contexts and loads their
 * InfoMap data items and calculated items, getCampsAndFlows keeps the MA flows to scan,
 * executeOnFlow walks one flow's nodes, and processingComplete builds and writes the report. The
 * hooks share synchronized maps keyed by InfoMap name, BC name and flow id, and the DataItemInfo
 * objects in them carry the used flags that flows set. executeOnFlow and the report builders read
 * what the first two hooks stored, and the counts the builders raise decide which pages outputXml
 * generates.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.util.ConcurrentExecutionBase;
import com.ralnoro.analytics.crm.util.ExecutionContext;
import com.ralnoro.analytics.crm.util.GetOpt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class DataItemFinder extends ConcurrentExecutionBase {
  /**
   * Option ids handed to GetOpt.addOption and matched again in the parseArgs switch; the negative
   * ids -1 to -3 are left to the default options added by buildDefaultOptions.
   */
  private static final int		OPT_TRIGGER=1;
  private static final int		OPT_BCNAME=2;
  private static final int		OPT_FOLDER=3;
  private static final int      OPT_BCBYINFOMAP=4;
  private static final int 		OPT_STATS=5;
  private static final int		OPT_CONCURRENT=6;
  private static final int		OPT_XML=7;
  private static final int		OPT_OUTPUT_PATH=8;
  
  /**
   * ROOT_TAG names both the element parsed into the skeleton by createXMLDoc and the tag used
   * there to find that element again, so both uses must stay the same string; the other constants
   * are the element and attribute names written by the buildXml methods.
   */
  private static final String	ROOT_TAG="DataItemsReport";
  private static final String   ERROR_TABLE_TAG = "ErrorTable";
  private static final String   ERROR_ENTRY_TAG = "ErrorEntry";
  private static final String   ERROR_OBJECT_TYPE = "ErrorObjecType";
  private static final String   ERROR_OBJECT_ID = "ErrorObjectID";
  private static final String   ERROR_OBJECT_NAME = "ErrorObjectName";
  private static final String   ERROR_ID = "ErrorID";
  private static final String   ERROR_MESSAGE = "ErrorMessage";
  private static final String   UNUSED_DATA_ITEMS_TABLE = "InformationMapTable";
  private static final String   UNDI_INFO_MAP_TAG = "UNDI_InformationMap";
  private static final String   UNUSED_DATA_TAG = "UnusedDataItem";
  private static final String   UNDI_INFO_MAP_NAME = "InformationMapName";
  private static final String   UNDI_NAME_TAG = "UNDI_Name";
  private static final String   UNDI_ID_TAG = "UNDI_ID";
  private static final String   CALCULATED_ITEMS_TABLE = "CalculatedItemsTable";
  private static final String   CI_BUSINESS_CONTEXT = "CI_BusinessContext";
  private static final String   CALC_ITEM_ENTRY = "CalculatedItem";
  private static final String   CI_BC_NAME="BC_Name";
  private static final String   CI_NAME="CI_Name";
  private static final String   CI_ID="CI_ID";
  private static final String   CI_REFERENCES_CALC="CI_ReferencesCalc";
  private static final String   CI_IS_USED="CI_isUsed";
  private static final String   CI_REFERENCE = "CI_Reference";
  private static final String   CIR_NAME="CIR_Name";
  private static final String   CIR_ID="CIR_ID";
  private static final String   CIR_IS_CALCULATED="CIR_isCalculatedItem";
  private static final String   USED_DATA_TABLE_TAG = "UsedDataItemsTable";
  private static final String   USED_DATA_ENTRY_TAG = "UsedDataItemEntry";
  private static final String   UDI_INFO_MAP_TAG = "UDI_InformationMap";
  private static final String   UDI_BC_TAG = "UDI_BusinessContext";
  private static final String   UDI_FLOW_TYPE_TAG = "UDI_DiagramType";
  private static final String   UDI_FOLDER_TAG = "UDI_DiagramFolder";
  private static final String   UDI_FLOW_NAME_TAG = "UDI_DiagramName";
  private static final String   USED_DATA_ITEM_TAG = "UsedDataItem";
  
  
  /**
   * Same text as the option name registered for OPT_TRIGGER in parseArgs.
   */
  public static final String TRIGGER_ARG="finddataitems";
  /**
   * Subdirectory of the output directory that outputXml empties of plain files and fills with the
   * generated pages; processingComplete also writes it as the root's subdirname attribute.
   */
  public static final String	SUBDIR_NAME="dataItemsReportFiles";
 
	private String						_userid;
	private String						_password;
	/**
	 * One entry per -bcname option. When -bcbyinfomap is also set, getBusinessContexts removes
	 * each name once it matches a BC, so after that call the list holds only names never found.
	 */
	private List<String>				_bcNames=new ArrayList<String>();
	/**
	 * Set when parseArgs fails; processingComplete then returns before building or writing any
	 * output.
	 */
	private boolean 					_argumentErrors=false;
	/**
	 * parseArgs flips this on every -bcbyinfomap, so giving the option twice turns it off again;
	 * -stats works the same way on _dumpExtraStats.
	 */
	private boolean						_allBCsRelatedByInfoMap;
	private boolean						_dumpExtraStats;
	// -finddataitems Option Resources
	private UtilResources 				_helper;
	
	/*
	 * -folder Option: when set, only diagrams and campaigns whose folder
	 * full path name equals this value are processed.
	*/
	private String						_matchFolder;
	
    /*
     * List of command line arguments as passed in on command line.
     */
    private List<String>    			_args;
    
	// InformationMap name -> names of the BCs using that InformationMap
	private Map<String, List<String>>	_InfoMapToBCMap = Collections
				.synchronizedMap(new HashMap<String, List<String>>());
	
	// InformationMap name -> all data items of that InfoMap, keyed by data item id.
	// Each variable in an InfoMap is represented by a VarInfoDO.
	private Map<String, Map<String, DataItemInfo>> _InfoMapToDataItemsMap = Collections
				.synchronizedMap(new HashMap<String, Map<String, DataItemInfo>>());

	/**
	 * BC name to the ids of the flows getCampsAndFlows kept for it; executeOnFlow finds a flow's
	 * BC by scanning these lists, and processingComplete reports flows in this grouping.
	 */
	private Map<String, List<String>>  	_BCToFlowMap = Collections
			   .synchronizedMap(new HashMap<String, List<String>>());

	/**
	 * Flow id to the data items executeOnFlow found in it; only non-empty sets are stored, so a
	 * missing entry means either no references or a failed scan.
	 */
	private Map<String, Set<DataItemInfo>> 	_FlowToDataItemMap = Collections
			   .synchronizedMap(new HashMap<String, Set<DataItemInfo>>());
	
	/**
	 * Flow id to the FlowInfo built in getCampsAndFlows; supplies type, folder and name for the
	 * report and the key for sorting flows.
	 */
	private Map<String, FlowInfo>		_FlowIdMap = Collections
	   			.synchronizedMap(new HashMap<String, FlowInfo>());
	
	// BC name -> calculated items of that BC, keyed by the
	// calculated item's QualifiedId
	private Map<String, Map<String, DataItemInfo>> _BCToCalcItemMap = 
	           Collections.synchronizedMap(new HashMap<String, Map<String, DataItemInfo>>());
	
	// list of errors encountered
	private List<Error>			_errors=Collections.synchronizedList(new ArrayList<Error>());
	
	// Used for reporting
	
	private int		  _flowCount=0;
	/**
	 * _processedCount is raised under _countLock to number progress messages; _flowCount sums the
	 * kept flows of every BC and is the total shown in those messages.
	 */
	private int		  _processedCount=0;
	private Object	  _countLock=new Object();
	
	// The XML output is based on a DOM Document: _xmlDoc; the XML Document is
	// created by createXMLDoc() and a reference to it is returned 
	// by getXmlDoc().
	private Document	_xmlDoc=null;
	
	// command line argument specifying name of XML output file.
	private String		_outputFileName=null;
	
	// directory for the XML output and the converted html files (from XSLT)
	private File		_outputDir=new File(System.getProperty("user.dir")); 
	
	// counts used to decide which html pages are generated
	private int 	_usedDataItemCount=0;
	private int		_unusedDataItemCount=0;
	private int		_calcultatedItemCount=0;
	
	
/**
 * Default Constructor required for Command Line Usage
 */
	public DataItemFinder() {
		super();
	}

	/**
	 * Chooses the BCs to scan, then for each one records it under its InfoMap, loads that
	 * InfoMap's data items once, and loads and cross-references the BC's calculated items. Without
	 * -bcname every BC from the base class is used. With -bcname alone each named BC is looked up
	 * by switching to it. With -bcname and -bcbyinfomap the named BCs plus every BC sharing one of
	 * their InfoMaps are used.
	 */
	@Override
	protected List<BusinessContextDO> getBusinessContexts(ExecutionContext ctxt) throws Exception {
		List<BusinessContextDO> bcList=null;
		List<String> targetInfoMaps = new ArrayList<String>();
		// specific BC names given without -bcbyinfomap
		if (_bcNames.isEmpty()==false && _allBCsRelatedByInfoMap==false) {
			// Order follows the command line; each name is resolved by making it the current BC
			// and reading it back from the user.
			bcList=new ArrayList<BusinessContextDO>(_bcNames.size());
			for (String bcName : _bcNames)  {
				ctxt.switchBusinessContextByName(bcName);
				bcList.add(ctxt.getUser().getBusinessContext());
			}
		}
		else {		
			// full BC list is obtained by invoking ConcurrentExecutionBase.getBusinessContexts(ctxt)
			bcList=super.getBusinessContexts(ctxt);
			// now see if specific BC_Names were specfied on command given...  
			if (null != bcList && !_bcNames.isEmpty()) {
				// if BC names were specified, first find the BCs listed. If
				// -bcbyinfomap was also specifed, gather and save the BC's
				// which share the InfoMaps of the targeted BCs.
				Map<String, List<BusinessContextDO>> _bcsByInfoMap = new HashMap<String, List<BusinessContextDO>>();
				BusinessContextDO target=null;
				// One pass over all BCs both finds the targets and groups BCs by InfoMap. Example:
				// BCs A (map m1), B (m2), C (m1) with -bcname C: A and B are grouped while C is
				// still unfound, C then adds m1 to targetInfoMaps and joins A, and the result
				// built below is A and C.
				for (Iterator<BusinessContextDO>it=bcList.iterator(); it.hasNext(); ) {
					BusinessContextDO bcdo = it.next();
					// Names that match no BC are ignored as long as at least one name matches; if
					// none matches, the result is an empty list and nothing is scanned.
					if(_bcNames.contains(bcdo.getName())) {
						_bcNames.remove(bcdo.getName());
						target=bcdo;
						if (!targetInfoMaps.contains(getInfoMap(target)))
							targetInfoMaps.add(getInfoMap(target));
						if (_allBCsRelatedByInfoMap==false && _bcNames.isEmpty())
							break;
					}
					if (_allBCsRelatedByInfoMap) {
						String currentInfoMap=getInfoMap(bcdo);
						// Until every target is found, every BC is grouped by its InfoMap.
						// After that, only BCs sharing a target's InfoMap are added.
						if (null!=target && _bcNames.isEmpty() && targetInfoMaps.contains(currentInfoMap)==false)
							continue;
						List<BusinessContextDO> list=_bcsByInfoMap.get(currentInfoMap);
						if (null==list) {
							list=new ArrayList<BusinessContextDO>();
							_bcsByInfoMap.put(currentInfoMap, list);
						}
						if (false==list.contains(bcdo))
							list.add(bcdo);
					}	
				}
				// now output the targeted BC if -bcbyinfomap  wasn't specifed 
				// or the list of Targeted BC Information Maps if -bcbyinfomap
				// was specified
				if (null != target) {
					if (_allBCsRelatedByInfoMap) {
						// bcList is the list returned by the base class and is reused in place for
						// the result.
						bcList.clear();
						for (String infoMap : targetInfoMaps) {
							// Never null: the iteration that finds a target adds its InfoMap to
							// targetInfoMaps before the skip test, so that BC itself is always
							// grouped under it.
							bcList.addAll(_bcsByInfoMap.get(infoMap));
						}
					}
					else {
						bcList=new ArrayList<BusinessContextDO>(1);
						bcList.add(target);
					}
				}
				else {
					// if eneter this block, specified BC is missing 
					bcList=new ArrayList<BusinessContextDO>(0);
				}
			}
		}
		
		// Switching to each BC first matters: the data pattern and calculated item calls below use
		// the current session id and user, so they read that BC's data.
		for (BusinessContextDO bcdo: bcList) {
			String infoMap=getInfoMap(bcdo);
			String bcName = bcdo.getName();
			ctxt.switchBusinessContextByName(bcName);
			// cross reference the map so be can find all BC's that share a common InfoMap
			List<String> bcs=_InfoMapToBCMap.get(infoMap);
			if (bcs==null) {
				bcs=new ArrayList<String>();
				_InfoMapToBCMap.put(infoMap, bcs);
			}
			bcs.add(bcName);
			// now associate infoMap with it's set of dataItems
			System.out.printf("\nPROCESS InformationMap: %s\n ",infoMap);
			// Data items are loaded only for the first BC seen with a given InfoMap; later BCs
			// with the same map share the same DataItemInfo objects, so a used flag set through
			// any of them counts for all.
			if (_InfoMapToDataItemsMap.get(infoMap)==null) {
				DataPatternManagerFactory dpmf = DataPatternManagerFactory
							.getInstance();
				DataPatternManagerInterface dpmi = dpmf.getDataPatternManager();
				List<BaseDO> dataPatterns = dpmi.getDataPatterns(ctxt.getSID());
				_InfoMapToDataItemsMap.put(infoMap, getInfoMapDataItems(dataPatterns, null));
			}
			// Process all Calculated Items for the given BC
			CalculatedItemManagerFactory factory = CalculatedItemManagerFactory.getInstance();
			CalculatedItemManagerInterface cimi = factory.getBusinessInterfaceImpl(ctxt.getUser());
			List<CalculatedItemConciseInfoDO> calcItems = cimi.getCalculatedItemsConciseDO(ctxt.getSID());
	        List<CalculatedItemDO> calculatedDOs=new ArrayList<CalculatedItemDO>();
	        Map<String, DataItemInfo> calcItemsMap= new HashMap<String, DataItemInfo>();
			for (CalculatedItemConciseInfoDO calcCIDO : calcItems) {
				// Each concise entry costs one more server call to fetch the full calculated item,
				// whose direct references are read below.
				CalculatedItemDO calcItemDO =  cimi.getCalculatedItem(ctxt.getSID(), calcCIDO.getId(), true);
				DataItemInfo calcItem = new DataItemInfo(calcItemDO);
				calculatedDOs.add(calcItemDO);
				// Keyed by the qualified id, which DataItemInfo(CalculatedItemDO) stores as id;
				// getDataItemsUsedByCalculatedItems and executeOnFlow look items up by
				// getQualifiedId, so the keys must stay that value.
				calcItemsMap.put(calcItem.id, calcItem);
			}
			_BCToCalcItemMap.put(bcName, calcItemsMap);
			// now determine which data Items are used by calculated Items
			Map<String, DataItemInfo> dataItemsMap = _InfoMapToDataItemsMap.get(infoMap);
			// Only records which items each calculated item references; nothing is marked used
			// until flows are scanned.
			getDataItemsUsedByCalculatedItems(calculatedDOs, calcItemsMap, dataItemsMap);
		}
		return bcList;
	}

	/**
	 * Classifies each calculated item's direct references: an id naming another calculated item of
	 * the same BC sets referencesCalculated and is kept, an InfoMap data item id is kept, and any
	 * other id is logged as an error and dropped. Example: references Y (calculated), d1 (data
	 * item) and z (neither) give referencesCalculated true, referencedDataItems {Y, d1} and one
	 * error for z. The new set replaces any earlier one.
	 */
	private void getDataItemsUsedByCalculatedItems(List<CalculatedItemDO> calcDOs, 
			Map<String, DataItemInfo> calcItems, Map<String, DataItemInfo> dataItems)
	   	{
		for (CalculatedItemDO calcItemDO : calcDOs) {
			String calcId=calcItemDO.getQualifiedId();
			
			DataItemInfo calcItemInfo=calcItems.get(calcId);
			if (calcItemInfo == null) {
				String msg = "CalulatedItem " + calcItemDO.getName() + "(" + calcId +
						") not found in BC Calculated Items";
				_errors.add( new Error("Calculated Item", calcId, calcItemDO.getName(), new Exception(msg)) );
				continue;
			}
			Set<String> referencedIds = new HashSet<String>();
			List<String> idList=calcItemDO.getDirectlyReferencedIDs();
			for (String id : idList) {
				// is it calculated?
				DataItemInfo dataItemInfo = calcItems.get(id);
				if (dataItemInfo != null) {
					calcItemInfo.referencesCalculated = true;
					referencedIds.add(id);
				}
				else {
					dataItemInfo = dataItems.get(id);
					if (dataItemInfo == null) {
						String msg = "Calculated Item referenceId " + id + " is not in InforMap dataItems";
						_errors.add( new Error("CalculatedItem", id, calcItemDO.getName(), new Exception(msg)) );						
						System.err.println("Error: " + msg);
						// A "dangling" data item id occurs if the CalcItem was not completetly
						// defined when last saved.
						continue;
					}
					referencedIds.add(id);
				}
			}
			calcItemInfo.referencedDataItems=referencedIds;
		}
	}
	
	/**
	 * Walks the data pattern tree depth-first: a DataPatternDO only contributes its children, each
	 * VarInfoDO becomes a DataItemInfo keyed by its id, and other types are ignored. The same map
	 * is filled through the recursion and returned; a repeated id keeps the last item seen.
	 */
	private Map<String, DataItemInfo> getInfoMapDataItems(List<BaseDO> list, Map<String, DataItemInfo> resultMap) {
		if (resultMap==null)
			resultMap = new HashMap<String, DataItemInfo>();
		
		if (list==null || list.isEmpty()) {
			// nothing to add
			return resultMap;
		}
		
		for(BaseDO bdo : list) {
			if (bdo instanceof DataPatternDO) {
				// check the DataPatternDO's children:
				List<BaseDO> children=((DataPatternDO) bdo).getChildren();
				getInfoMapDataItems(children, resultMap);
			}
			else if (bdo instanceof VarInfoDO) {
				VarInfoDO vido = (VarInfoDO)bdo;
				// save the data item for later reporting:
				resultMap.put(vido.getId(), new DataItemInfo(vido));
			}
		}
		return resultMap;
	}

/*
 * Keeps only the MA diagrams and campaigns of the given BC (restricted to
 * the -folder value, if given) and records them for the report.
 */    
  @Override
  	protected List<CIConciseInfoDO> getCampsAndFlows(ExecutionContext ctxt, BusinessContextDO bcdo) throws Exception {
        // create the XML document used to output report.
        _xmlDoc=createXMLDoc();
		// The line above replaces _xmlDoc on every call; report elements are only added later in
		// processingComplete, so the new document loses nothing and gets fresh run-time and args
		// attributes. Campaigns and diagrams whose flow type is not maFlow, and items of any other
		// type, are removed from the list that is returned.
		List<CIConciseInfoDO> rv=super.getCampsAndFlows(ctxt, bcdo);
		List<String>flowList = new ArrayList<String>();
		if (null != rv) {
			for (Iterator<CIConciseInfoDO>iter=rv.iterator(); iter.hasNext(); ){
				CIConciseInfoDO ldo = iter.next();
				FlowInfo flowInfo=null;
				if (ldo instanceof CampaignConciseInfoDO) {
					CampaignConciseInfoDO cdo=(CampaignConciseInfoDO)ldo;
					if (false=="maFlow".equals(cdo.getFlowType()))
						iter.remove();
					else { 
						if (_matchFolder!=null) {
							// only keep campaigns in the folder given by -folder
							FolderDO folderDO=cdo.getFolderDO();
							// Folder matching is exact string equality of the full path, so
							// -folder with a parent path does not keep items in its subfolders.
							if (folderMatch(folderDO, _matchFolder)) {
								flowInfo = new FlowInfo(bcdo, cdo);
							}
							else
								iter.remove();
						} else {
							flowInfo = new FlowInfo(bcdo, cdo);
						}
					}
				}
				else if (ldo instanceof FlowConciseInfoDO) {
					FlowConciseInfoDO fdo = (FlowConciseInfoDO)ldo;
					if (false=="maFlow".equals(fdo.getFlowType()))
						iter.remove();
					else {
						if (_matchFolder!=null) {
							// only keep diagrams in the folder given by -folder
							FolderDO folderDO=fdo.getFolderDO();
							if (folderMatch(folderDO, _matchFolder)) {
								flowInfo = new FlowInfo(bcdo, fdo);
							}
							else
								iter.remove();
						}
						else {
							flowInfo = new FlowInfo(bcdo, fdo);
						}
					}
				}
				else
					iter.remove();
				// flowInfo stays null exactly when the item was removed, so only kept items are
				// registered.
				if (null != flowInfo) {
					_FlowIdMap.put(flowInfo.flowId, flowInfo);
					flowList.add(flowInfo.flowId);
				}
			}
			// findBCFromFlowId later takes the first BC whose list holds a given flow id.
			_BCToFlowMap.put(bcdo.getName(), flowList);
		}
		// Counts only the items left after filtering, summed over all BCs.
		_flowCount+=rv.size();
        Utilities.logMessage("Found " + rv.size() + 
        		" Diagrams and Campaigns for BC \"" + bcdo.getName() + "\"");
		return rv;
	}
	
  private boolean folderMatch( FolderDO folderDO, String folder) {
	String folderPath=folderDO.getFullPathName();
	if (folderPath.equals(folder))
		return true;
	return false;
  }
  
  /**
   * Registers the -finddataitems options on top of the default ones, then walks the parsed options
   * in order. Any exception from that loop, such as a non-numeric -clevel value or a bad
   * -outputdir, sets _argumentErrors, prints help with the cause and is rethrown.
   */
  @Override
  protected void parseArgs(String args[])
     throws Exception
  {
	  // Kept so createXMLDoc can write the command line, with the password masked, into the
	  // report.
	  _args = Arrays.asList(args);
	  
	  // add the default -help functionality
	 GetOpt opts = buildDefaultOptions( getHelper(), 
			 getHelper().getResource("Utilities.help.finddataitems.txt"),
			 false);
	 
	 // add specific options for -finddataitems
	 opts.addOption(OPT_TRIGGER,"finddataitems",false,false,
			  		getHelper().getResource("Utilities.help.triggerarg.txt"));
	 opts.addOption(OPT_BCNAME, "-bcname",true,true,
			 		getHelper().getResource("Utilities.help.bcname.txt"));
	 opts.addOption(OPT_FOLDER,"folder",true,true,
	  				getHelper().getResource("Utilities.help.folder.txt"));
	 opts.addOption(OPT_BCBYINFOMAP,"bcbyinfomap",false,false,
			 		getHelper().getResource("Utilities.help.bc_by_infomap.txt"));
	 opts.addOption(OPT_STATS,"stats", false, false,
			 		getHelper().getResource("Utilities.help.stats.txt"));
	 opts.addOption(OPT_CONCURRENT,"clevel", true, true, 
			 		getHelper().getResource("Utilities.help.concurrent.bycampaign.txt") ); 
	 opts.addOption(OPT_XML,"xml",true,false,
			 		getHelper().getResource("Utilities.help.xml.txt") );
		opts.addOption(OPT_OUTPUT_PATH,"outputdir",true,false,getHelper().getResource("Utilities.help.output.txt"));
	 
	opts.parseArgsExitOnFail(args);

    try {
    	for (GetOpt.Argument a = opts.getNextOption(); null!=a; a=opts.getNextOption()) {
    		switch (a.getOptionNum()) {
    		
    		// -finddataitems Specific options:
    		case OPT_BCNAME:
    			_bcNames.add(a.getParameter());
    			break;
    		case OPT_XML:
    			String fileName = a.getParameter();
    			if (null != fileName) {
    				_outputFileName = fileName;
    			}
    			break;
    		case OPT_BCBYINFOMAP:
    			_allBCsRelatedByInfoMap=!_allBCsRelatedByInfoMap;
    			break;
    		case OPT_FOLDER:
    			_matchFolder = a.getParameter();
    			break;
    		case OPT_STATS:
    			_dumpExtraStats=!_dumpExtraStats;
    			break;
    		case OPT_CONCURRENT:
    			setConcurrencyLevel(Integer.parseInt(a.getParameter()));
    			break;
    		case OPT_OUTPUT_PATH:
    			// The directory must already exist and be a writable directory; it is not created,
    			// and a message from the resources becomes the exception text.
    			String outdirPath=a.getParameter();
    			if (outdirPath!=null) {
    				String msg=null;
    				File outdir=new File(outdirPath);
    				if (! outdir.exists())
    					msg=getHelper().getResource("Utilities.missingpath.fmt.txt",outdir.getAbsolutePath());
    				else if (! (outdir.isDirectory() && outdir.canWrite()) )
    					msg=getHelper().getResource("Utilitites.cannotwrite.fmt.txt", outdir.getAbsolutePath());
    				if (msg != null)
    					throw(new Exception("-outputdir Option error: " + msg));
    				// Replaces the default, the JVM's working directory.
    				_outputDir=outdir;
    			}
    			break;
    			// Required Utility Options
    		case -1: // user id
    			_userid=a.getParameter();
    			break;
    		case -2: // password
    			_password=a.getParameter();
    			break;
    		case -3: // debug verbosity
    			setDebugVerbosity(a.getParameter());
    		}
    	}
    }  catch (Exception e) {
    	_argumentErrors=true;
    	opts.printHelp(e);
    	throw(e);
    }
  }
  
  private UtilResources getHelper() {
	if ( null==_helper) {
		_helper = new UtilResources();
	}
	return _helper;
  }

	/**
	 * Scans one flow in two passes. First come the BC calculated items the flow references: each
	 * is marked used and the InfoMap data items it references join this flow's set. Then every
	 * node reachable from the root is read, and its referenced ids are marked used and added. Any
	 * exception ends the scan, is recorded as a Flow error and makes buildXmlFlowDataItems leave
	 * the flow out, though used flags already set stay set.
	 */
	@Override
	protected void executeOnFlow(ExecutionContext ctxt, FlowInterface fi, CIConciseInfoDO ldo) throws Exception {
		int count=0;
        // The lock gives each call its own sequence number even when calls overlap.
        synchronized( _countLock ) {
        	count=++_processedCount;
        }
        Utilities.logMessage("   Find Data Items for Flow " + fi.getFlowName() + " (" + fi.getId() + ") " +
        		" " + count + " of " + this._flowCount);
		try {
			String flowId=ldo.getId();
			// Both lookups scan the shared maps linearly and give null when nothing matches.
			String bcName=findBCFromFlowId(flowId);
			String infoMap = findInfoMapFromBC(bcName);
            Set<DataItemInfo> dataItems=new HashSet<DataItemInfo>();
			
            // first, get the list of calculated Items and mark them as used:
            Map<String, DataItemInfo> bcCalcultedItems=_BCToCalcItemMap.get(bcName);
            List<CalculatedItemDO> flowCalculatedItems = fi.getAllReferencedBCCalculatedItems();
            for (CalculatedItemDO calcItem : flowCalculatedItems) {
            	String id = calcItem.getQualifiedId();
       			DataItemInfo dataInfo = bcCalcultedItems.get(id);
       			if (dataInfo == null) {
            		String msg = "Error calculated item " + id + " not in BC calculated items";
            		System.out.println(msg);
            		_errors.add( new Error("DataItem", id, calcItem.getName(), new Exception(msg)) );
            		continue;
            	}
           		dataInfo.setUsed(true);
       			// getReferencedDataItems creates an empty set on demand instead of returning null.
       			Set<String> referencedDIs = dataInfo.getReferencedDataItems();
       			if (referencedDIs == null) {
       				continue;
       			}
    			Map<String, DataItemInfo> infoDataMap=_InfoMapToDataItemsMap.get(infoMap);
				for (String did : referencedDIs) {
					DataItemInfo dataItem = infoDataMap.get(did);
					// referenced calculated items are not InfoMap data items
					if (dataItem != null)
						dataItems.add(dataItem);
				}
            }
            
            // now process all share dataItems that flow is dependent on:
            LinkedNodeDO rootNode=fi.getRootNode();
            // The root node carries no node data of its own; getDataItems starts below it and
            // shares one visited set for the whole flow.
            if (null != rootNode) {
    			Map<String, DataItemInfo> infoDataMap=_InfoMapToDataItemsMap.get(infoMap);
	            Map<String, DataItemInfo> bcCalcMap = _BCToCalcItemMap.get(bcName);
            	Set<String> visited=new HashSet<String>();
            	getDataItems(infoDataMap, bcCalcMap, fi, rootNode, true, dataItems, visited);
            }
            if (!dataItems.isEmpty())
            	// cross reference data items to flow key used to find BC and flow
            	_FlowToDataItemMap.put(flowId, dataItems);
		}
        catch (Exception e) {
        	_errors.add( new Error("Flow", ldo.getId(), ldo.getName(), e) );
        	Utilities.logException(e);
        }
	}

	/**
	 * Returns the first BC whose flow list holds the id, or null; the cost grows with the total
	 * number of kept flows, and it runs once per flow.
	 */
	private String findBCFromFlowId(String flowId) {
		for (String bc : _BCToFlowMap.keySet()) {
			if (_BCToFlowMap.get(bc).contains(flowId))
				return bc;
		}
		return null;
	}

	/**
	 * Same linear search over InfoMap groups; a BC without an InfoMap is found under the key
	 * getInfoMap gives it.
	 */
	private String findInfoMapFromBC(String bc) {
		for (String infoMap :  _InfoMapToBCMap.keySet()) {
			if (_InfoMapToBCMap.get(infoMap).contains(bc))
				return infoMap;
		}
		return null;
	}

	/**
	 * Depth-first walk over output nodes. The visited set stops cycles and makes a node reached by
	 * several paths count once: with root to A to C and root to B to C, C is read only once. For
	 * each non-root node the referenced ids are looked up first among InfoMap data items, then
	 * among the BC's calculated items, and every hit is marked used and added to dataItems.
	 */
	private void getDataItems(Map<String, DataItemInfo> infoDataMap, Map<String, DataItemInfo> bcCalcMap, 
			FlowInterface fi, NodeDO node, boolean isRoot, Set<DataItemInfo> dataItems, Set<String> visited) 
			throws ApplicationException
	{
		// avoid infinite recursion
		if (visited.contains(node.getId()))
			return;
		
		// Marked before the node data is fetched, so a node whose fetch fails is not retried
		// through another path.
		visited.add(node.getId());
		
		if (isRoot==false) {
			// The root node does not have node data
			try {
				// A RemoteException here is recorded as a Node error and skips only this node's
				// subtree; other exceptions leave the method and end the whole flow's scan in
				// executeOnFlow.
				NodeDataDO nodeDO = fi.getNodeData(node.getId());
				
				// The list holds _all_ Data Items referenced in the node, including
				// sources not known to BC (e.g. local tables). Ids that are neither
				// a data item nor a calculated item are ignored.
				List<String> varIds = nodeDO.getReferencedVarInfoIDs();
				
				if (varIds != null && varIds.size()>0) {
					for (String id : varIds) {
						DataItemInfo dataItem = infoDataMap.get(id);
						if (dataItem == null && bcCalcMap != null)
							dataItem = bcCalcMap.get(id);
						if (dataItem != null) {
							dataItem.setUsed(true);
							dataItems.add(dataItem);
						}
					}
				}
			} catch (RemoteException re) {
				_errors.add( new Error("Node", node.getId(), node.getNodeName(), re) );
				Utilities.logException(re);
				return;
			}
		}
		
		// Children are visited in the order getOutputNodes gives them; order does not change the
		// result because dataItems is a set.
		List<NodeDO> children=node.getOutputNodes();
		if (children==null || children.isEmpty())
			return;
		
		for (NodeDO child : children) {
			getDataItems(infoDataMap, bcCalcMap, fi, child, false, dataItems, visited);
		}
	}
	
	
	/*
	 * Logging overrides that store errors for reporting.
	 */
	@Override
	protected synchronized void logError(String message)
	{
		// Each of these overrides also records the message as a Process error with Unknown id and
		// name, so problems logged through the base class show up in the report's error table.
		_errors.add( new Error("Process", "Unknown", "Unknown", new Exception(message) ) );
		super.logError(message);
	}

	@Override
	protected synchronized void logError(String message, Exception e)
	{
		_errors.add( new Error("Process", "Unknown", "Unknown", e ) );
		super.logError(message, e);
	}
	
	@Override
	protected synchronized void logException(Exception e)
	{
		_errors.add( new Error("Process", "Unknown", "Unknown", e) );
		super.logException(e);
	}

	/**
	 * Adds the report sections under the root in a fixed order: errors, used data items, unused
	 * data items, calculated items. The three later container elements are created empty first and
	 * filled while walking InfoMaps, their BCs and their flows in sorted order, so their document
	 * order never changes. The counters outputXml checks are raised during this walk, so it must
	 * finish before outputXml runs.
	 */
	@Override
	protected void processingComplete() throws Exception {
		if (this._argumentErrors) return;
		Document doc=getXmlDoc();

		Element root = doc.getDocumentElement();
		root.setAttribute("subdirname", SUBDIR_NAME);
		// add each of the major output sections to XML document (in order of occurance)
        Utilities.logMessage(getHelper().getResource("Utilities.common.complete.txt") );


		buildXmlErrorsTable(root); 
		Element dataItemsElement=addXmlElement(root,USED_DATA_TABLE_TAG);
		Element unusedDataItemsElement=addXmlElement(root,UNUSED_DATA_ITEMS_TABLE);
		Element bcsElement=addXmlElement(root,CALCULATED_ITEMS_TABLE);
		// Sorted by name so the report order does not depend on hash map order.
		List<String>	infoMaps = new ArrayList<String>(_InfoMapToBCMap.keySet());
		Collections.sort(infoMaps);
		if (!infoMaps.isEmpty()) {
			for (String infoMap : infoMaps) {
				buildXmlInfoMapTable(unusedDataItemsElement, infoMap);
				List<String> bcs = _InfoMapToBCMap.get(infoMap);
				if (bcs == null || bcs.isEmpty()) {
					continue;
				}
				// Sorts the stored lists in place, so later readers of _InfoMapToBCMap and
				// _BCToFlowMap see the sorted order.
				Collections.sort(bcs);
				for (String bcName : bcs) {
					buildXmlBCCalcItems(bcsElement, bcName, infoMap);
					List<String>flows = _BCToFlowMap.get(bcName);
					if (flows == null) {
						continue;
					}
					// Orders flows by type only, so Campaign entries come before Diagram entries;
					// Collections.sort is stable, so within a type the order from getCampsAndFlows
					// stays. Ids without a FlowInfo sort ahead of the rest.
					Collections.sort(flows, new Comparator<String>() {
						@Override
						public int compare(String a, String b) {
							FlowInfo flowA=_FlowIdMap.get(a);
							FlowInfo flowB=_FlowIdMap.get(b);
							if (flowB==null) {
								return (flowA==null) ? 0 : 1;
							}
							else if (flowA==null)
								return -1;
							else
								return flowA.flowType.compareTo(flowB.flowType);
						}
					});
					for (String flowId : flows) {
						buildXmlFlowDataItems(dataItemsElement, infoMap, bcName, flowId);
					}
				}
			}
		}
		System.out.println("Output XML");
		outputXml();
		System.out.println();
        Utilities.logMessage(getHelper().getResource("Utilities.common.outputComplete.txt") );
	}
	
	private void buildXmlErrorsTable(Element root) {
        // The ErrorTable element is added even when there are no errors.
        Element errors=addXmlElement(root, ERROR_TABLE_TAG);
		if (_errors==null || _errors.isEmpty()) {
			return; // nothing to do.
		}
		
		// Sorts the shared list in place by type, then id, then exception hash code, so errors for
		// the same object can come out in a different order on each run.
		Collections.sort(_errors);
		
		for (Error error : _errors) {
			Element err = addXmlElement(errors, ERROR_ENTRY_TAG);
			
			addXmlText(err, ERROR_OBJECT_TYPE, error.type);
			addXmlText(err, ERROR_OBJECT_ID, error.id);
			addXmlText(err, ERROR_OBJECT_NAME, error.name);
			
			// ERROR_ID holds the exception class's simple name, not a code.
			String errType = error.e.getClass().getSimpleName();
			addXmlText(err, ERROR_ID, errType);
			
			String msg="";
			
			// ApplicationException supplies its own error text; other exceptions give the first
			// line of their localized message through Error.getMessage.
			if (error.e instanceof ApplicationException) {
				msg = ((ApplicationException) error.e).getLocalErrorString();
			} else {
				msg=error.getMessage();
			}
			// an error without text (an application error wrapping its cause has none) is written empty
			if (msg==null)
				msg="";
			addXmlText(err, ERROR_MESSAGE, msg);
		}
	}
	
	/**
	 * Lists the data items of one InfoMap that no flow marked used, sorted by id. Because BCs
	 * sharing an InfoMap share its DataItemInfo objects, an item counts as unused only if no
	 * scanned flow of any of those BCs used it. The InfoMap element is added even when it ends up
	 * with no children.
	 */
	private void buildXmlInfoMapTable(Element infoMapsTable, String infoMap) {
		
		Element infoMapElement=addXmlElement(infoMapsTable, UNDI_INFO_MAP_TAG);
		infoMapElement.setAttribute	(UNDI_INFO_MAP_NAME, infoMap);
		
		Map<String, DataItemInfo> dataInfoMap = _InfoMapToDataItemsMap.get(infoMap);
		
		if (dataInfoMap != null) {
			List<String> keys = new ArrayList<String>(dataInfoMap.keySet());
			Collections.sort(keys);
			for (String dataId: keys) {
				DataItemInfo dataInfo = dataInfoMap.get(dataId);
				if ( !dataInfo.isUsed ) {
					Element unusedElement=addXmlElement(infoMapElement, UNUSED_DATA_TAG);
					addXmlText(unusedElement, UNDI_NAME_TAG, dataInfo.name);
					addXmlText(unusedElement, UNDI_ID_TAG, dataInfo.id);
					_unusedDataItemCount++;
				}
			}
		}
	}

	/**
	 * Writes each calculated item of one BC sorted by qualified id, with flag attributes for being
	 * used and for referencing other calculated items; used items also get one CI_Reference per
	 * recorded reference. The map exists for every BC in _InfoMapToBCMap because
	 * getBusinessContexts stores both in the same loop.
	 */
	private void buildXmlBCCalcItems(Element bcsTable, String bcName, String infoMap) {
		Map<String, DataItemInfo> calcItemMap = _BCToCalcItemMap.get(bcName);
		if (calcItemMap.isEmpty()) {
			// all done, return
			return;
		}
		Map<String, DataItemInfo> infoMapDataItems = _InfoMapToDataItemsMap.get(infoMap);
		Element bcElement = addXmlElement(bcsTable, CI_BUSINESS_CONTEXT);
		bcElement.setAttribute(CI_BC_NAME, bcName);
		List<String>calcKeys=new ArrayList<String>(calcItemMap.keySet());
		Collections.sort(calcKeys);
		for (String key : calcKeys) {
			DataItemInfo dataItem = calcItemMap.get(key);
			Element calcItem = addXmlElement(bcElement, CALC_ITEM_ENTRY);
			calcItem.setAttribute(CI_NAME, dataItem.name);
			calcItem.setAttribute(CI_ID, dataItem.id);
			if (dataItem.isUsed)
				calcItem.setAttribute(CI_IS_USED,CI_IS_USED);
			if (dataItem.referencesCalculated)
				calcItem.setAttribute(CI_REFERENCES_CALC, CI_REFERENCES_CALC);
			_calcultatedItemCount++;
			if (dataItem.isUsed()) {
				// Assigned for every map entry by getDataItemsUsedByCalculatedItems, since both
				// sides key on the qualified id.
				Set<String> references = dataItem.referencedDataItems;
				for (String id : references) {
					Element ref = addXmlElement(calcItem, CI_REFERENCE);
					// A reference names either an InfoMap data item or another calculated item of
					// this BC, so both maps are tried in that order.
					DataItemInfo refInfo=infoMapDataItems.get(id);
					if (refInfo == null)
						refInfo=calcItemMap.get(id);
					if (refInfo == null) {
						System.err.println("CalcItem " + dataItem.name + 
								" reference id " + id + " not found in infomap dataItems.");
						ref.setAttribute(CIR_NAME,"UNKNOWN");
					}
					else
						ref.setAttribute(CIR_NAME, refInfo.name);
					ref.setAttribute(CIR_ID, id);
					// calcKeys holds this BC's calculated item ids, so the attribute marks
					// references to calculated items; the list search is linear per reference.
					if (calcKeys.contains(id))
						ref.setAttribute(CIR_IS_CALCULATED, CIR_IS_CALCULATED);
				}
			}
		}
	}
	
	/**
	 * Writes one flat entry per data item the flow uses, repeating InfoMap, BC, flow type, folder
	 * and flow name in each, sorted by data item name. Flows with a recorded Flow error are
	 * skipped before anything is printed.
	 */
	private void buildXmlFlowDataItems(Element dataItemsTable, String infoMap, String bc, String flowId) {
		// skip flows that failed; _FlowToDataItemMap is populated by executeOnFlow().
		if (hasError("Flow", flowId))
			return;
		
		FlowInfo flow=_FlowIdMap.get(flowId);
		if (flow == null) {
			System.out.println("      No FlowInfo for flow ID " + flowId);
			return;
		}
		System.out.printf("  output %s [%s] %s\n",flow.flowType, flow.flowId,flow.flowName);
		Set<DataItemInfo> dataItems = _FlowToDataItemMap.get(flowId);
		if (dataItems == null) {
			// there are no references to data items IN this flow.
			return;
		}
		List<DataItemInfo> dataList = new ArrayList<DataItemInfo>(dataItems);
		Collections.sort(dataList,new Comparator<DataItemInfo>() {
			@Override
			public int compare(DataItemInfo a, DataItemInfo b) {
				return a.name.compareTo(b.name);
				}	
		
		});
		// Each entry increments _usedDataItemCount, so the count is of flow and item pairs, not of
		// distinct items.
		for (DataItemInfo dataInfo : dataList) {
			Element obj = addXmlElement(dataItemsTable, USED_DATA_ENTRY_TAG);
			addXmlText(obj, UDI_INFO_MAP_TAG, infoMap);
			addXmlText(obj, UDI_BC_TAG, bc);
			addXmlText(obj, UDI_FLOW_TYPE_TAG, flow.flowType);
			addXmlText(obj, UDI_FOLDER_TAG, flow.folder);
			addXmlText(obj, UDI_FLOW_NAME_TAG, flow.flowName);
			Element dataItem = addXmlText(obj, USED_DATA_ITEM_TAG, dataInfo.name);
			if (dataInfo.isCalculated) {
				dataItem.setAttribute("isCalculated", "isCalculated");
			}
			_usedDataItemCount++;
		}
	}	
	
	private void debugXml(Document doc) {
		System.out.println("\n*********************************");
		printXmlNode(doc, "");
		System.out.println();
	}
	
	/**
	 * Recursive text dump of a DOM subtree to standard output: elements print as opening and
	 * closing pseudo-tags, text nodes print their value, and each level indents by three more
	 * spaces.
	 */
	private void printXmlNode(Node node, String indent) {
		if (node==null) {
			System.out.printf("\n%s***** null ******", indent);
			return;
		}
		String nodeName=node.getNodeName();
		String nodeValue=node.getNodeValue();
		if (nodeValue==null)
			nodeValue="";
		
		if (node instanceof Text) {
			System.out.printf("\n%s%s",indent, nodeValue);
		}
		else {
			System.out.printf("\n%s<%s>%s", indent, nodeName, nodeValue);
		}
		if (node.hasChildNodes()) {
			NodeList list=node.getChildNodes();
			for (int i=0; i<list.getLength(); i++) {
				Node child=list.item(i);
				printXmlNode(child, indent+"   ");
			}
		}
		System.out.printf("\n%s</%s>",indent, nodeName);
	}
	
	/**
	 * Linear scan of all recorded errors; type and id must both match exactly, so Flow errors are
	 * found through the flow id executeOnFlow passed to Error.
	 */
	private boolean hasError(String type, String id) {
		for (Error error: _errors) {
			if (error.type.equals(type))
				if (error.id.equals(id))
					return true;
		}
		return false;
	}

    protected String createUserReadableText(LockableDO ldo) {
        return ldo.getId() + "/" + ldo.getName();
    }

	
    /**
     * Never returns null, so every BC has a usable map key and BCs without an InfoMap are all
     * grouped under the same key.
     */
    public static String getInfoMap(BusinessContextDO bcdo) {
		String result=bcdo.getInfoMapName();
		return ((result==null) ? "" : result);
	}
	
    /**
     * Builds the report skeleton by parsing a fixed XML text holding an xml-stylesheet instruction
     * for dataItemsToHTML.xslt and an empty root, then sets the run-time and args attributes on
     * that root. It reads _args, so parseArgs must have run first; any failure is wrapped in an
     * ApplicationException.
     */
    private Document createXMLDoc()
    		throws ApplicationException
    {
    	try {
		DocumentBuilder docBuilder= DocumentBuilderFactory.newInstance().newDocumentBuilder();
		String initialContent="<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"+
				"<?xml-stylesheet type=\"text/xsl\" href=\"dataItemsToHTML.xslt\"?>\n"+
				"<"+ ROOT_TAG+"/>";
		InputStream inxml=new ByteArrayInputStream(initialContent.getBytes());
		_xmlDoc= docBuilder.parse(inxml);
		
		// Add Attribute of date/time report created
		Element root=(Element)_xmlDoc.getElementsByTagName(ROOT_TAG).item(0);
		
		// Formatted with the default locale, long date and medium time.
		root.setAttribute("run-time", DateFormat.getDateTimeInstance(
				 DateFormat.LONG, DateFormat.MEDIUM).format(new Date()));
		
		// record the command args with the password masked
		StringBuilder buf = new StringBuilder();
		boolean skipArg = false;
		// The argument after -password is replaced by asterisks. Example: -userid u -password pw
		// -finddataitems becomes "-userid u -password ******** -finddataitems " with a trailing
		// blank.
		for (String arg : _args) {
			if (skipArg) {
				skipArg = false;
				continue;
			}
			if (arg.startsWith("-password")) {
				buf.append("-password").append(" ******** ");
				skipArg = true;
			}
			else
				buf.append(arg).append(' ');
		}
		root.setAttribute("args", buf.toString());
    	}
		catch (Exception e) {
			throw new ApplicationException("Error creating XML Document", e);
		}
		return _xmlDoc;
    }
    
    /**
     * Creates the document on first use; strict error checking asks the DOM implementation to test
     * every operation and throw on invalid names or structure.
     */
    protected Document getXmlDoc()
    		throws ApplicationException {
		if (_xmlDoc==null)
			_xmlDoc=createXMLDoc();
		_xmlDoc.setStrictErrorChecking(true);
		return _xmlDoc;
    }
    
    private int countElements(String tag) {
    	NodeList nodeList = _xmlDoc.getElementsByTagName(tag);
    	return nodeList.getLength(); 
    }
    
    private int countUniqueElements(String tag) {
    	
    	NodeList nodeList = _xmlDoc.getElementsByTagName(tag);
    	Set<String> values=new HashSet<String>();
    	
    	int len=nodeList.getLength();
    	for (int i=0; i<len; i++) {
    		Node node=nodeList.item(i);
    		values.add(node.getNodeValue());
    	}
    	return values.size();
    }
    
    /*
     * Utility Method which effectively adds a Node tree in the form of
     * <tag>text</tag> to a given parent element. The created element is
     * returned which can be set further processed.
     * 
     * @param parent - parent Element under which to add this text.
     * @param tag - the tag that will wrap around text
     * @param text - the text that will be wrapped by the tag
     * @return Element created (and appended as a child to parent Element
     */
   protected Element addXmlText(Element parent, String tag, String text) {
	   // Both this helper and addXmlElement return null without adding anything when no document
	   // exists yet.
	   if (null==_xmlDoc)
		   return null;
	   Element element = _xmlDoc.createElement(tag);
	   // Text goes in as a text node, so characters such as < and & are escaped when the document
	   // is serialized.
	   element.appendChild( _xmlDoc.createTextNode(text) );
	   parent.appendChild(element);
	   return element;
    }
   
   protected Element addXmlElement(Element parent, String tag) {
	   if (null==_xmlDoc)
		   return null;
	   Element element=_xmlDoc.createElement(tag);
	   parent.appendChild(element);
	   return element;
   }
   
   /**
    * Serializes the document as it is with an identity Transformer and leaves closing the stream
    * to the caller. Without a document, an error line is written to the stream before the
    * exception is thrown.
    */
   protected void outputXmlToStream(OutputStream os) throws ApplicationException {
	   if (_xmlDoc==null) {
		   PrintWriter writer=new PrintWriter(os);
		   writer.println("Error: No XML Document exists.");
		   writer.flush();
		   throw new ApplicationException("No XML Document to output.");
	   }
	   
	   javax.xml.transform.TransformerFactory tFactory = javax.xml.transform.TransformerFactory.newInstance();
	   try {
		   javax.xml.transform.Transformer transformer = tFactory.newTransformer();
		   javax.xml.transform.dom.DOMSource source = new javax.xml.transform.dom.DOMSource(_xmlDoc);
		   System.out.println("  call transformer.transform() to output document");
		   transformer.transform(source, new javax.xml.transform.stream.StreamResult(os));
	   }
	   	   catch (javax.xml.transform.TransformerConfigurationException e) {
		   throw new ApplicationException("Error creating XML output", e);
	   }
	   catch (javax.xml.transform.TransformerException e) {
		   throw new ApplicationException("Error creating XML output", e);
	   }
   }
   
   static int outputCount=0;
   
   /**
    * Writes the XML to the -xml file name, or DataItems.xml, inside the output directory,
    * formatted by IndentXML, and falls back to standard output if the file cannot be opened. It
    * then prepares the subdirectory, writes index.html into the output directory and the other
    * pages into the subdirectory.
    */
   protected void outputXml() throws ApplicationException{
	   if (_xmlDoc==null)
		   throw(new ApplicationException("XML Document not created."));
	   OutputStream os=System.out;
	   
	   String xmlOutFileName=_outputFileName;
	   if (null==xmlOutFileName) {
		   xmlOutFileName="DataItems.xml";
	   }
	  
	   // Relative to _outputDir, which here is still the -outputdir value or the working
	   // directory.
	   File xmlOutFile=new File(_outputDir, xmlOutFileName);
	   try {
		   System.out.println("   Output to file " + xmlOutFile.getCanonicalPath());
		   os=new FileOutputStream(xmlOutFile);
		   // IndentXML drops the line breaks of the serialized XML and applies its own indentation
		   // and wrapping.
		   os=new IndentXML(os);
		   Utilities.logMessage("output XML to file " + xmlOutFile.getCanonicalPath());
	   }
	   catch (IOException e) {
		   Utilities.logException(e);
		   Utilities.logMessage("Error encountered - output XML to System.out");
		   os=System.out;
	   }
	   
	   try {
		   outputXmlToStream(os);
	   }
	   finally {
		   // Only the file stream is closed; standard output must stay open.
		   if (os != System.out) {
			   try {
				   os.close();
			   }
			   catch (IOException e) {
				   Utilities.logException(e);
			   }
		   }
	   }
	   
	   // prepare the sub-directory for the generated html pages
	   
	   File subDir; 
	   try {
		   subDir = new File(_outputDir, SUBDIR_NAME );
		   if (subDir.exists()) {
			   // Only plain files are deleted; nested directories and their content stay. If a
			   // plain file has the subdirectory's name, listFiles gives null, the loop throws,
			   // and the method returns after logging without generating pages.
			   for (File f: subDir.listFiles()) {
				   if ( !f.isDirectory())
					  f.delete();
			   }
		   }
		   else {
			   subDir.mkdir();
		   }
	   }
	   catch (Exception e) {
		Utilities.logException(e);
		Utilities.logMessage("Error cannot create sub-directory.");
		return;
	   }
	   if (!transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsMain.xslt","index.html")) {
		   System.out.println("Error processing XSL dataItemsMain.xslt");
		   return;
	   }
	   // From here on _outputDir points at the subdirectory, because transformXML and copyXML
	   // place their files relative to it.
	   _outputDir=subDir;
	   // Each page is tried only if the pages before it succeeded or were skipped for a zero
	   // count; the first failing page ends the chain, and the style sheet is copied only when
	   // every step passed. Example: with no used items the used page is skipped and the chain
	   // goes on to the errors page.
	   if (!transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsHeader.xslt", "dataItemsHeader.html"))
		   System.out.println("Error procssing XSL dataItemsHeader.xslt");
	   else if (_usedDataItemCount>0 && !transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsUsed.xslt", "dataItemsUsed.html"))
		   System.out.println("Error procssing XSL dataItemsUsed.xslt");
	   else if (!_errors.isEmpty() && !transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsErrors.xslt", "dataItemsErrors.html"))
		   System.out.println("Error processing XSL dataItemsErrors.xslt");
	   else if (_unusedDataItemCount>0 && !transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsUnused.xslt","dataItemsUnused.html"))
		   System.out.println("Error processing XSL dataItemsUnused.xslt");
	   else if (_calcultatedItemCount>0 && !transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsCalculated.xslt","dataItemsCalculated.html"))
		   System.out.println("Error processing XSL dataItemsCalculated.xslt");
	   else if (!transformXML("com/ralnoro/analytics/crm/util/client/resources/dataItemsNavigator.xslt","dataItemsNavigator.html"))
		   System.out.println("Error processing XSL dataItemsNavigator.xslt");
	   else {
		   try {
			   copyXML("com/ralnoro/analytics/crm/util/client/resources/dataItems.css", _outputDir, "dataItems.css");
		   }
		   catch (Exception e) {
			   Utilities.logError("Error: Unable to output support files for XML");
			   Utilities.logException(e);
		   }
	   }
   }
   
   /**
    * Copies a class path resource byte by byte; a missing resource copies nothing and reports
    * nothing.
    */
   private void copyXML(String from, File toDir, String toName) throws IOException{
	   String resName=from;
	   InputStream inStream=getClass().getClassLoader().getResourceAsStream(resName);
	   if (inStream != null) {
		   File outFile=new File(toDir,toName);
		   OutputStream outStream=new FileOutputStream(outFile);
		   for (int b=inStream.read(); b!=-1; b=inStream.read()) {
			   outStream.write(b);
		   }
		   outStream.close();
		   inStream.close();
	   }
   }
   
   /**
    * Applies one stylesheet loaded from the class path to _xmlDoc and writes the result, formatted
    * by IndentXML, to outputFilename in the current _outputDir. It returns false when the
    * stylesheet is missing or any step throws, after printing the stack trace; the do-while(false)
    * runs exactly once.
    */
   private boolean transformXML(String xslResource, String outputFilename)
   {
	   do {
		try {
			    String outputPath = new File(_outputDir, outputFilename).getCanonicalPath();
			    String xslName=xslResource.substring(xslResource.lastIndexOf('/')+1);
			    System.out.printf("Transform XML using %s and output to %s\n", xslName, outputPath);
				// Class loader lookups take the path without a leading slash.
				InputStream inXslt=getClass().getClassLoader().getResourceAsStream(xslResource);
				if (inXslt == null) {
					System.err.println("Cannot find resource: \"" + xslResource + "\"");
					return false;
				}
				OutputStream output = new IndentXML(new FileOutputStream( outputPath ));
					
					// the stylesheet is read through a SAXSource built on a Reader
					TransformerFactory tFactory = TransformerFactory.newInstance();
					
					// InputStreamReader decodes the stylesheet bytes with the platform default
					// charset.
					Transformer transformer = tFactory.newTransformer(new SAXSource(
							new InputSource(new InputStreamReader(inXslt))));
					DOMSource source= new DOMSource(_xmlDoc);
					transformer.transform(source, new StreamResult(output));
					output.close();
					inXslt.close();
					break;
				}
		 		catch (Exception e) {
		 			e.printStackTrace();
		 			return false;
		 		}
	   } while (false);
	   return true;
   }
   
  /**
    * Connects with the user id and password given on the command line, signing on through the
    * authentication service as the connection test does.
    */
  
  @Override
  protected ExecutionContext createInitialContext() throws Exception {
	 // The loop body either returns the connected context or rethrows, so it never repeats; a
	 // failed connection is logged before the exception leaves.
	 do{
		 try {
			 Utilities.logMessage(getHelper().getResource("Utilities.Connection.inprogress.txt") );
			 ExecutionContext ctxt = new ExecutionContext();
			 ctxt.connect((Utilities) null, _userid, _password, "DefaultAuth", 3);
			 Utilities.logMessage(getHelper().getResource("Utilities.Connection.ok.txt"));
			 return ctxt;
		}
		catch (Exception e) {
			 Utilities.logError(getHelper().getResource("Utilities.Connection.failed.txt"));
			throw e;
		}
	 } while (true);
  }
  
  /**
   * Mutable record for one data item or calculated item. The same instance sits in the shared maps
   * and in the per-flow sets, so setting isUsed anywhere is seen by every report section.
   * referencedDataItems is filled only for calculated items.
   */
  private class DataItemInfo 
    		implements Comparable<DataItemInfo>
  {
		  String name;
		  String id;
		  boolean isCalculated;
		  boolean isUsed;
		  boolean referencesCalculated;
		  Set<String>referencedDataItems=null;
		  
		  DataItemInfo(String name, String id, boolean isCalculated) {
			  this.name=name;
			  this.id=id;
			  this.isCalculated=isCalculated;
			  this.isUsed=false;
		  }
		  
		  DataItemInfo(VarInfoDO dpdo) {
			  this.name=dpdo.getName();
			  this.id = dpdo.getId();
			  this.isCalculated=dpdo.isCalculatedItem();
			  this.isUsed=false;
		  }
		  
		  DataItemInfo(CalculatedItemDO cido) {
			  this.name = cido.getName();
			  this.id = cido.getQualifiedId();
			  this.isCalculated = true;
			  this.isUsed = false;
		  }
		  
		  public boolean isUsed() {
			  return this.isUsed;
		  }
		  
		  public void setUsed(boolean used) {
			  this.isUsed=used;
		  }
		  
		  public int compareTo(DataItemInfo other) {
			  return this.id.compareTo(other.id);
		  }
		  
		  /**
		   * This overloads rather than overrides Object.equals, and hashCode is not overridden, so
		   * HashSet membership uses object identity; the per-flow sets hold no duplicates because
		   * each id maps to one shared instance.
		   */
		  public boolean equals(DataItemInfo other) {
			  return compareTo(other)==0;
		  }
		  
		  Set<String> getReferencedDataItems() {
			  if (this.referencedDataItems ==null)
				  this.referencedDataItems = new HashSet<String>();
			  return this.referencedDataItems;
		  }
		  
		  public boolean addReferencedDataItem(String ref) {
			  if (this.referencedDataItems == null) {
				  this.referencedDataItems=new HashSet<String>();
			  }
			  return this.referencedDataItems.add(ref);
		  }
		  
		  public String toString() {
			  return "DataItem: id:" + this.id + " name:" + this.name + " Calculated:" + this.isCalculated + " used:" + this.isUsed;
		  }
  }
  
  /**
   * Report data for one kept diagram or campaign; flowType is the literal Diagram or Campaign,
   * which is written to UDI_DiagramType and used to sort flows.
   */
  private class FlowInfo {
	  String flowBC;
	  String flowType;
	  String flowId;
	  String folder;
	  String flowName;
	  
	  FlowInfo(BusinessContextDO bc, FlowConciseInfoDO fcido) {
		  flowType="Diagram";
		  flowId=fcido.getId();
		  flowBC=bc.getName();
		  flowName=fcido.getName();
		  folder=fcido.getFolderDO().getFullPathName();
	  }
	  FlowInfo(BusinessContextDO bc, CampaignConciseInfoDO ccido) {
		  flowType="Campaign";
		  flowId=ccido.getId();
		  flowBC=bc.getName();
		  flowName=ccido.getName();
		  folder=ccido.getFolderFullPathName();
	  }	  
	  public String toString() {
		  StringBuilder buf = new StringBuilder("FlowInfo: ");
		  buf.append("BC:").append(flowBC);
		  buf.append(" Type:").append(flowType);
		  buf.append(" ID:").append(flowId);
		  buf.append(" Folder:").append(folder);
		  buf.append(" Name:").append(flowName);
		  return buf.toString();
	  }
  }
  /**
   * One recorded problem: type names the kind of object, id and name identify it, and e carries
   * the cause. Inside DataItemFinder this class hides java.lang.Error.
   */
  private class Error 
  	implements Comparable<Error>
  {
		  String type;
		  String name;
		  String id;
		  Exception e;
	
		  Error(String type, String id, String name, Exception e) {
			  this.type=type;
			  this.id=id;
			  this.name=name;
			  this.e=e;
		  }
		  
		  public String toString() {
			  StringBuilder buf = new StringBuilder("Error:");
			  buf.append(" Type:").append(type);
			  buf.append(" Name:").append(name);
			  buf.append(" ID:").append(id);
			  buf.append(" Msg:").append(e.getMessage());
			  buf.append("\n      at:").append(e.getStackTrace()[0]);
			  for (Throwable t=e.getCause(); t!= null; t=t.getCause()) {
				  buf.append("\n  Cause:").append(t.getMessage());
				  buf.append("\n     at:").append(t.getStackTrace()[0]);
			  }
			  return buf.toString();
		  }

		/**
		 * Orders by type, then id, then the difference of the exceptions' hash codes.
		 */
		@Override
		public int compareTo(Error o) {
			int result=this.type.compareTo(o.type);
			if (result==0) {
				result=this.id.compareTo(o.id);
				if (result==0) {
					result=this.e.hashCode()-o.e.hashCode();
				}
			}
			return result;
		}
		
		/**
		 * Returns the first line of the localized message; for example, "Timed out", a line break,
		 * then "retry later" gives "Timed out". StringBuilder appends a null message as the four
		 * letters null, so the result is never null.
		 */
		public String getMessage() {
			StringBuilder buf = new StringBuilder();
			
			if (e != null) {
				buf.append( e.getLocalizedMessage() );
				
				// truncate String at first <CR>:
				int idx = buf.indexOf("\n");
				if ( idx >-1 ) {
					buf.setLength(idx);
				}
			}
			
			return buf.toString();
		}
		  		  
	}

/**
 * IndentXML is an output stream which recognizes XML markup and applies
 * indentation of 3 spaces per level. Each tag begins on a new line, except
 * inline html tags (see inlineTags), which are kept with their content.
 * Characters are collected in a one line buffer; lines longer than about
 * 85 characters are wrapped at a break character (blank, tab, newline or '>')
 * outside quotes, and continuation lines are indented further.
 */
	class IndentXML extends FilterOutputStream {
		/**
		 * Nesting level of the current line, printed as three spaces per level; it starts at -1 so
		 * the first start tag raises it to 0.
		 */
		int indent=-1;

		/**
		 * currentTagType describes the markup being read, and previousTagType the last finished
		 * tag or text, which decides whether the next tag goes one level deeper, stays level or
		 * goes one level back.
		 */
		TagType currentTagType=TagType.UNKNOWN;
		TagType previousTagType=TagType.UNKNOWN;

		boolean firstLine=true;
		boolean inTag=false;
		boolean saveTag=false;
		boolean inQuote=false;
		boolean inContent=false;
		boolean continuation=false;  // true when a line was broken inside a quoted value
		boolean isWrap=false;   // true if the next line continues a wrapped line
		
		/**
		 * buffer holds the pending output line, idx is the index of its last character (-1 when
		 * empty), and last is the most recent non-blank character read.
		 */
		char buffer[];
		int idx=-1;
		int last=0;
		
		/**
		 * Collects '<', an optional '/', and the tag's letters so the name can be checked against
		 * inlineTags before it is copied into buffer.
		 */
		char tagBuffer[];
		int  tagIdx;
		int  tagStart;

		/**
		 * prefix and suffix only collect the call-site digits of increment and decrement for
		 * PRINT_DEBUG output.
		 */
		char prefix[] = {' ',' ', ' ', ' ',' ', ' ', ' ',' ',' '};
		char suffix[] = {' ',' ', ' ', ' ',' ', ' ', ' ',' ',' '};

		public IndentXML(OutputStream out) {
			super(out);
			buffer = new char[87];
			// Eleven slots: '<' plus up to 10 letters, or 9 after '/'. A longer name stops being
			// collected when the array is full, so only its first letters are checked, and the
			// rest pass through as ordinary characters.
			tagBuffer=new char[MAX_TAG_SIZE+1];
			indent=-1;
			firstLine=true;
		}

		/*
		 * write(int b)
		 * Feeds char b to the IndentXML state machine. Processing can either
		 * hold the current line in temporary buffer expecting more data to be added
		 * or flush the current line and begin a new one. Line feeds and carriage
		 * returns of the input are dropped.
		 */
		@Override
		public void write(int b) throws IOException {
			if (b==LF_BYTE || b==CR_BYTE)
				return; // skip
			// While a tag name is collected, letters go to tagBuffer. The first non-letter ends
			// the name: a '/' right after '<' marks an end tag and collection goes on, '?' or '!'
			// marks an instruction, and otherwise the name is checked against inlineTags.
			if (saveTag) {
				if (Character.isLetter(b) && tagIdx<tagBuffer.length)   {
					tagBuffer[tagIdx++]= (char) b;
					return;
				}
				else {
					String tag=null;
					if (tagIdx == 1) {
						if (b==SOLIDUS) {
							//  </
							currentTagType=TagType.END_TAG;
							tagBuffer[tagIdx++] = (char)b;
							tagStart=tagIdx;
							return;
						}
						if (b==QUESTION_MARK || b==EXCLAMATION_MARK) {
							currentTagType=TagType.INSTRUCTION;
						}
					}
					else {
						tag = new String(tagBuffer, tagStart, tagIdx-tagStart);
					}
					saveTag=false;
					// An inline tag is treated as part of the surrounding text so it stays on that
					// text's line; text starting right after a start tag goes one level deeper.
					if (tag!= null && inlineTags.contains(tag)) {
						// process as data
						if (currentTagType != TagType.CONTENT) {
							// wasn't previous CONTENT
							currentTagType=TagType.CONTENT;
							if (!inContent) {
								// <TAG> \n BRetc
								if (previousTagType==TagType.START_TAG)
									indent=increment(indent, 0);
							}
							inContent=true;
						}
					} 	
					else if (inContent) {
						// A block tag ends any pending text, which is written as its own line
						// before the tag is buffered.
						isWrap=outputBuffer(false,1); // flush the pending content
						previousTagType=TagType.CONTENT;
						inContent=false;
					}
				}
				// Makes room before copying the collected tag into the line buffer; the character
				// that ended the name is then handled below like any other.
				if (idx+tagIdx >= buffer.length)
					isWrap=outputBuffer(true,6);
				for (int i=0; i<tagIdx; i++)
					buffer[++idx]=tagBuffer[i];
			}
			if (inTag) {
				/* detect if in quote state. double quotes are used to escape instances
				 * of '<' or '>' symbols. Since no duplicate quotes are used, we simply
				 * toggle the inQuote state on each detection.
				 */
				if (b==QUOTE) 
					inQuote=!inQuote;
			}
			if (!inQuote) {
				/* detection of <. Cannot be detected inQuote.
				 * possible start of new tag or start of new attribute name
				 */

				if (b==LESS_THAN) {
					currentTagType=TagType.UNKNOWN;
					inTag=true;
					saveTag=true;
					tagIdx=0;
					tagBuffer[tagIdx++]='<';
					tagStart=tagIdx;
					return;
				}
			}
			// A '>' outside quotes closes the tag: a '/' just before it means self-terminated, and
			// a tag not yet identified becomes a start tag. Example for <r><a>ok</a>: <r> goes to
			// level 0, <a> to 1 because it follows a start tag, ok to 2 as text after a start tag,
			// and </a> back to 1 because it follows text.
			if (inTag && !inQuote && b==GREATER_THAN && currentTagType != TagType.CONTENT) {
				if (last ==SOLIDUS) {
					currentTagType=TagType.SELF_TERMINATED;
				} else if (currentTagType==TagType.UNKNOWN) {
					currentTagType=TagType.START_TAG;
				}
				if (currentTagType==TagType.START_TAG  || 
					currentTagType==TagType.SELF_TERMINATED ) {

					// A start or self-terminated tag after an end tag, a self-terminated tag or
					// text is a sibling and keeps the level; after a start tag it is a child one
					// level deeper.
					if (previousTagType== TagType.END_TAG || previousTagType==TagType.SELF_TERMINATED ||
						previousTagType== TagType.CONTENT) {
					}
					else {
						indent=increment(indent, 1);
					}
				}
				else if (currentTagType==TagType.END_TAG &&
						 (previousTagType==TagType.SELF_TERMINATED || previousTagType==TagType.END_TAG ||
						  previousTagType==TagType.CONTENT)) {
					indent=decrement(indent, 1);
				}
				// if 85 or more characters in line, regardless of
				// starting or ending, output line.
				if (idx>=84) {
					// A long start tag is written with two extra levels so its wrapped part lines
					// up deeper; end tags and text wrap at the current level.
					if (buffer[0]=='<' && buffer[1] != '/') {
						indent=increment(indent,2);
						isWrap=outputBuffer(true,2);
						indent=decrement(indent,2);
					}
					else
						isWrap=outputBuffer(true,3);
				}
				buffer[++idx]=(char)b;
				// Every tag ends its line, whatever its length.
				isWrap=outputBuffer(false,4); // regardless of count, output. Nothing will be added to line
				previousTagType=currentTagType;
				currentTagType=TagType.UNKNOWN;
				inTag=false;
			}
			else {
				// wrap a long line before adding the character
				if (idx>=83) {
					// A line that was already wrapped continues with one more level of
					// indentation.
					if (isWrap) {
						indent=increment(indent,5);
						isWrap=outputBuffer(true,5);
						indent=decrement(indent,5);
					}
					else
						isWrap=outputBuffer(true,6);
				}
				buffer[++idx]=(char) b;
				// first character after a tag starts content
				// (Must be registered after buffer[++idx] write.)
				if (!inTag && last== GREATER_THAN) {
					// Text right after a start tag sits one level deeper than that tag.
					if (previousTagType==TagType.START_TAG)
						indent=increment(indent,7);
					inContent=true;
					currentTagType=TagType.CONTENT;
				}
				else if (idx > 70 && !inQuote && Character.isSpaceChar(b)) {
					// Past column 70 a blank outside quotes ends the line early, so long lines are
					// usually broken at word boundaries before the hard limit.
					isWrap=outputBuffer(false,8);
				}
			}
			// Blanks do not update last, so text that begins with blanks after a '>' is still
			// recognized as starting right after that tag.
			if (!Character.isSpaceChar(b))
				last = b;
		}
		
		/**
		 * Raises the level without limit; tag only labels the call site in PRINT_DEBUG markers.
		 */
		private int increment(int value, int tag) {
			if (PRINT_DEBUG) {
				for (int idx=0; idx<prefix.length; idx++) {
					if (prefix[idx] == ' ') {
						prefix[idx]= (char)('0'+tag);
						prefix[++idx]='+';
						break;
					}
				}
			}
			return ++value;
		}

		/**
		 * Lowers the level but not below 0, so unmatched end tags cannot produce negative
		 * indentation.
		 */
		private int decrement(int value, int tag) {
			if (value>0) {
				value--;
			}
			if (PRINT_DEBUG) {
				for (int idx=0; idx<suffix.length; idx++) {
					if (suffix[idx] == ' ') {
						suffix[idx] = '-';
						suffix[++idx] = (char) ('0'+tag);
						break;
					}
				}
			}
			return value;
		}
		
		/**
		 * Writes buffer[0..idx] as one line and returns whether the next line continues a wrapped
		 * one. Ordinary lines start with a line break and three spaces per level; the first line,
		 * and a line continuing a cut inside a quoted value, get neither. A buffer of one
		 * character or less is left pending. With backoff the line is cut at an earlier break
		 * point and the rest moved to the front of buffer.
		 */
		private boolean outputBuffer(boolean backoff, int num) throws IOException {
			
			// nothing worth writing
			if (idx<1) return false;
			
			if (continuation || firstLine) {
				firstLine=false;
				if (PRINT_DEBUG) {
					super.write('0'+num);
					super.write((isWrap ? 'T' : 'F'));
				}
			}
			else {
			    super.write('\n');
				if (PRINT_DEBUG) {
					super.write('0'+num);
					super.write((isWrap ? 'T' : 'F'));
					for (int i=0; i<prefix.length; i++)
						super.write(prefix[i]);
					Arrays.fill(prefix, ' ');
					super.write('|');
				}
				// Wrapped lines are indented indent+2 levels, at least 2: at level 0 a wrapped
				// line starts with 6 spaces, at level 3 with 15.
				int cnt = (isWrap ? Math.max(2, indent+2) : indent); 
				while (cnt>0) {
					super.write(' ');
					super.write(' ');				
					super.write(' ');
					cnt--;
				}
			}
			int end=idx;
			boolean insideQuote=inQuote;
			if (backoff) {
				// back off to a break character outside quotes
				int secondChoice = 12;
				// Scans back, never below index 12, for a blank, tab, line break or '>' outside
				// quotes; quote state is tracked backwards from the current one, and the leftmost
				// other non-alphanumeric character passed becomes the second choice.
				while (idx > 12 && (insideQuote || ! isBreakChar(buffer[idx ]))) {
					if (buffer[idx]=='\"')
						insideQuote = ! insideQuote;
					else if (Character.isLetterOrDigit(buffer[idx])==false) {
						secondChoice=idx;
					}
					idx -= 1;
				}
				// if we backed off too far, go for a second choice
				if (idx < 20 && secondChoice > idx) {
					// If the scan ended before index 20, the second choice is used when it lies
					// further right; a run of letters with no break point is therefore cut after
					// 13 characters and the rest carried to the next line.
					idx=secondChoice;
				}
			}		
			for (int i=0; i<=idx; i++)
				super.write(buffer[i]);
			if (PRINT_DEBUG) {
				super.write('|'); // marker
				for (int i=0; i<suffix.length; i++)
					super.write(suffix[i]);
				Arrays.fill(suffix, ' ');
			}
			// A cut inside a quoted value makes the next line a continuation written without line
			// break or indentation, so the quoted text comes out unchanged.
			continuation = insideQuote;
			firstLine=false;
			if (idx<end) {
				int j=0;
				for (int i=idx+1; i<=end; i++)
					buffer[j++]=buffer[i];
				idx=j-1;
				return true;
			}
			else {
				int i=idx;
				idx=-1;
				// Without a cut, the next line counts as a wrap continuation only if this line was
				// not text and did not end with '>', that is, a tag broken at a blank.
				return !inContent && buffer[i]!=GREATER_THAN;
			}
		}
		
		private boolean isBreakChar(char b) {
			return (b==32 || b==9 || b==13 || b==10 || b==GREATER_THAN);
		}
	}

	private enum TagType {
		UNKNOWN,		// No tag being processed
		START_TAG,		// Detect > or <tag ... >
		END_TAG,		// Detect </tag...
		SELF_TERMINATED,// Detect <tag ... />
		INSTRUCTION,    // !-- Comment/DTD or ? -- Instruction
		CONTENT,		// char data -- nodeValue of Text node
	}
	private static final int LF_BYTE			='\n';
	private static final int CR_BYTE			='\r';
	private static final int LESS_THAN		='<';
	private static final int EXCLAMATION_MARK	='!';
	private static final int QUESTION_MARK	='?';
	private static final int SOLIDUS			='/';
	private static final int GREATER_THAN		='>';
	private static final int QUOTE			='"';
	/**
	 * HTML inline element names that stay on the line of their surrounding text; matching is
	 * exact, so upper-case names are treated as block tags.
	 */
	private static List<String> inlineTags = Arrays.asList(
		new String[] {	"abbr", "acronym", "b", "big", "br", "button", "cite",
						"code", "dfn", "em", "i", "img", "input", "kbd",
						"label", "object", "q", "samp", "select", "small", "span",
						"strong", "sub", "sup", "textarea", "tt", "var"});

	private static final int BUFSIZE = 85;
	private static final int MAX_TAG_SIZE = 10;
	/**
	 * When set, every line carries call-site digits, level markers and '|' delimiters; it is false
	 * here.
	 */
	private static boolean PRINT_DEBUG=false;
}
