package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * Class to check for duplicate surrogate keys for objects in the same application.
 */
public class FindDuplicateSKs extends Utilities
{
	//args for checking one or a subset
	private static final String ARG_BCNAME = "-bcname";
	private static final String ARG_CAMPID = "-campid";
	private static final String ARG_SAMPLESIZE = "-samplesize";
	
	//log level options
	private static final String LOGLEVEL_DEBUG = "-logdebug"; // log everything (DEBUG), including all SKs
	/**
	 * The levels are ordered DEBUG 100 > FULL 10 > SUMMARY 0. They are checked with >=, so each
	 * level includes everything logged by the levels below it.
	 */
	private static final int LOG_DEBUG = 100;
	
	private static final String LOGLEVEL_FULL = "-logfull"; // log all collisions in real time
	private static final int LOG_FULL = 10;
	
	private static final String LOGLEVEL_SUMMARY = "-logsummary"; // just log errors and % complete info (DEFAULT)
	private static final int LOG_SUMMARY = 0;
	
	// SK types, used to build the names of the collision map fields
	private static final String PACKAGE_SKTYPE = "package";
	private static final String MKTCELL_SKTYPE = "marketingCell";
	private static final String CAMPAIGN_SKTYPE = "campaign";
	private static final String COMMUNICATION_SKTYPE = "communication";
	private static final String TREATMENT_SKTYPE = "treatment";
	
	/**
	 * Identifies where an SK was seen. Which fields are null tells the level. Campaigns carry only
	 * BC, folder and campaign. Cells and communications add node name and node type. Packages add
	 * a package name, and treatments add a treatment name. reportCollisionClass relies on this
	 * pattern to choose the detail message.
	 */
	private class  ItemIdentifier
	{
		//combinations of nulls for campaigns, cells, communications and treatments
		// are used to indicate cell-type/level contexts and must match
		// the constants in the class
		protected static final String COMMNODE = "communication"; // audience and treatment level objects
		protected static final String CELLNODE = "cellnode"; // marketing cell level objects
		
		private String bcName = null;
		private String folder = null;
		private String campName = null;
		private String nodeName = null;
		private String nodeType = null; // "communication" or "cellnode"
		private String packageName = null;
		private String treatmentName = null;
		
		public ItemIdentifier(String bcName, String folder, String campName, 
				String nodeName, String nodeType, String packageName, 
				String treatmentCode)
		{
			this.bcName = bcName;
			this.folder = folder;
			this.campName = campName;
			this.nodeName = nodeName;
			this.nodeType = nodeType;
			this.packageName = packageName;
			// The treatment code is stored as the treatment name, and updateTreatmentCollisionMaps
			// compares it as the code.
			this.treatmentName = treatmentCode;
		}
		
		/**
		 * This constructor always stores COMMNODE; its nodeType argument is not used.
		 */
		public ItemIdentifier(String bcName, String folder, String campName, 
							String nodeName, String nodeType, String packageName)
		{
			this.bcName = bcName;
			this.folder = folder;
			this.campName = campName;
			this.nodeName = nodeName;
			this.nodeType = ItemIdentifier.COMMNODE;
			this.packageName = packageName;
			this.treatmentName = null;
		}
		
		public ItemIdentifier(String bcName, String folder, String campName, 
								String nodeName, String nodeType)
		{
			this.bcName = bcName;
			this.folder = folder;
			this.campName = campName;
			this.nodeName = nodeName;
			this.nodeType = nodeType;
			this.packageName = null;
			this.treatmentName = null;
		}
		
		public ItemIdentifier(String bcName, String folder, String campName)
		{
			this.bcName = bcName;
			this.folder = folder;
			this.campName = campName;
			this.nodeName = null;
			this.nodeType = null;
			this.packageName = null;
			this.treatmentName = null;
		}
		
		public String toString()
		{
			StringBuffer stb = new StringBuffer();
			stb.append("Business Context: ");
			stb.append(this.bcName);
			stb.append(", folder: ");
			stb.append(this.folder);
			stb.append(", campaign: ");
			stb.append(this.campName);
			stb.append(", node : ");
			stb.append(this.nodeName);
			stb.append(", node type: ");
			stb.append(this.nodeType);
			stb.append(", package: ");
			stb.append(this.packageName);
			stb.append(", treatment: ");
			stb.append(this.treatmentName);
			return stb.toString();
		}
		
		protected String getBcName() {
			return bcName;
		}

		protected void setBcName(String bcName) {
			this.bcName = bcName;
		}

		protected String getFolder() {
			return folder;
		}

		protected void setFolder(String folder) {
			this.folder = folder;
		}

		protected String getCampName() {
			return campName;
		}

		protected void setCampName(String campName) {
			this.campName = campName;
		}

		protected String getNodeName() {
			return nodeName;
		}

		protected void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		protected String getNodeType() {
			return nodeType;
		}

		protected void setNodeType(String nodeType) {
			this.nodeType = nodeType;
		}

		protected String getPackageName() {
			return packageName;
		}

		protected void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		protected String getTreatmentName() {
			return treatmentName;
		}

		protected void setTreatmentName(String treatmentName) {
			this.treatmentName = treatmentName;
		}

		/**
		 * Nulls match nulls, need to survive lots of nulls so allow for them to match.
		 * @param foo
		 * @return
		 */
		public boolean equals(Object foo)
		{
			// only ever call with ItemIdentifier objects
			if(foo == null || !(foo instanceof ItemIdentifier))
				return false;
			return((stringCompare(this.getBcName(), ((ItemIdentifier)foo).getBcName())) &&
					(stringCompare(this.getCampName(), ((ItemIdentifier)foo).getCampName())) &&
					(stringCompare(this.getFolder(), ((ItemIdentifier)foo).getFolder())) &&
					(stringCompare(this.getNodeName(), ((ItemIdentifier)foo).getNodeName())) &&
					(stringCompare(this.getNodeType(), ((ItemIdentifier)foo).getNodeType())) &&
					(stringCompare(this.getPackageName(), ((ItemIdentifier)foo).getPackageName())) &&
					(stringCompare(this.getTreatmentName(), ((ItemIdentifier)foo).getTreatmentName())));
		}
		
		/**
		 * Null-safe equality: two nulls are equal, while a null and a non-null are not.
		 */
		private boolean stringCompare(String foo1, String foo2)
		{
			if(foo1 == null)
				return (foo2 == null);
			else if (foo2 == null)
				return false;
			return foo1.equals(foo2);
		}
	}
	
	/**Name of output file for log statements*/
	private String _logFileName = "C://tmp//SKCollision.log";
	
	/**Name of the output file for collision report*/
	private String _reportFileName = "C://tmp//SKCollision.txt";
	
	private PrintWriter _reportWriter = null;
	
	private UtilityLog  _logger = null;
	
	private static final String BUNDLE_NAME = "com.ralnoro.analytics.crm.util.client.UtilResources";
	
	private ResourceHelper resHelper = new ResourceHelper(BUNDLE_NAME);

	private SID _sid = null;
	
	private CampaignManagerInterface _campMgr = null;
	
	private BusinessContextInterface _bcMgr = null;
	
	private int _success = 0;
	
	private int _failure = 0;
	
	private long _maxCampSK = 0;
	private long _maxCommSK = 0;
	private long _maxPackageSK = 0;
	private long _maxTreatmentSK = 0;
	private long _maxRevisedPackageSK = 0;

	private SecurityManagerInterface _secMgr = null;
	
	/**
	 * Limit of the number of campaigns to process in each business context. 
	 * Defaults to 0 meaning no limit.
	 */
	private int  _sampleSize = 0;
	
	/**
	 * Level of logging available
	 * LOGLEVEL_SUMMARY --  error messages, BC and campaign level info
	 * LOGLEVEL_FULL -- node/layer level info plus when there is a collision 
	 * 					in real time.
	 * LOGLEVEL_DEBUG -- everything including the SKs of every object checked
	 */
	private int _logLevel = LOG_SUMMARY;
	
	StopWatch watch = new StopWatch();
	StopWatch runtimeWatch = new StopWatch();
	
	//populated in real time as we go through campaign have
	// structure:
	// (unique collision SK, list of collided Item Identifiers)
	// these fields are looked up by name when updating and reporting
	private Map<Long, List<ItemIdentifier>> _campaignSKCollisionMap = new HashMap<Long, List<ItemIdentifier>>();
	private Map<Long, List<ItemIdentifier>> _communicationSKCollisionMap = new HashMap<Long, List<ItemIdentifier>>();
	private Map<Long, List<ItemIdentifier>> _marketingCellSKCollisionMap = new HashMap<Long, List<ItemIdentifier>>();
	private Map<Long, List<ItemIdentifier>> _packageSKCollisionMap = new HashMap<Long, List<ItemIdentifier>>();
	
	// map from treatment SK and its first code to the treatments that share that SK
	private Map<String, List<ItemIdentifier>> _treatmentCodeToTreatmentsMap = new HashMap<String, List<ItemIdentifier>>();
	// first treatment code seen for each treatment SK
	private Map<Long, String> _treatmentSKPotentialCollisionMap = new HashMap<Long, String>();
	// built from the two maps above to only contain actual collisions, looked up by name when reporting
	private Map<Long, List<ItemIdentifier>> _treatmentSKCollisionMap = null;
	
	// Buffers used during processing to avoid re-creating on each call
	private StringBuilder _audienceStb = new StringBuilder(80);
	private int _audienceStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	//
	private StringBuilder _campStb = new StringBuilder(80);
	private int _campStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	//
	private StringBuilder _commStb = new StringBuilder(80);
	private int _commStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	//
	private StringBuilder _cellPackageStb = new StringBuilder(200);
	private int _cellPackageStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	//
	private StringBuilder _treatmentStb = new StringBuilder(200);
	private int _treatmentStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	//
	private StringBuilder _cellStb = new StringBuilder(200);
	private int _cellStbHeaderLth;  // lenghth of the buffer before we start out adding processing items to it
	
	/**
	 * Algorithm value, 1 to 4; anything else is reset to 1.
	 */
	private int _algorithm = 0;
	
	private static final String CELL_PKG_SK = "cellPackageSK";
	private static final String TREATMENT_SK = "treatementSK";
	private static final String NO_REPEATING_SK = "neither";
	
	/**
	 * Indicates which if any SKs were of variable length in the SK computation algorithm.
	 * Set to one of the string constants or to "neither".
	 */
	private String _varLthType = NO_REPEATING_SK;
	
	/**If set, restrict the run to just this BC and campaign ID*/
	private String _debugBCName = null;
	private String _debugCampID = null;
	
	// progress counters
	private int _bcTotal = 0;
	private int _bcCount = 0;
	private int _campaignTotal = 0;
	private int _campaignCount = 0;

	
	/**
	 * The whole run happens in this constructor. It parses arguments, opens files, logs in, checks
	 * every BC, then reports and closes the files.
	 */
	public FindDuplicateSKs(String[] args)
		throws ApplicationException
	{
		this.runtimeWatch.start();
		parseArgs(args);
		
		// Any value outside 1 to 4, including the default 0, becomes 1.
		if(_algorithm < 1  ||  _algorithm > 4)
			_algorithm = 1;
		
		try
		{
			openOutputFiles();
			loginUser();
			getCampaignManager();
			getBCManager();
			
			List<BusinessContextConciseInfoDO> bcList = getBusinessContextList();
			if(bcList == null)
				_logger.logError("No BCs to check");
			else
			{
				//added to help process to show processing
				this._bcTotal = bcList.size();
				this._bcCount = 0;
				this._logger.logMessage("Starting to check " + _bcTotal + " Business Contexts");
				for(BusinessContextConciseInfoDO bcDO : bcList)
				{
					reportOneBusinessContext(bcDO);
				}
			}
		}
		catch (Exception e)
		{
			_logger.logException(e);
		}
		finally
		{
			try
			{
				// This runs even when setup or processing failed, so whatever was gathered before the
				// failure still reaches the report.
				reportSummaryStats();
				reportCollisions();
				logoutUser();
				_logger.logMessage("Finished");
				if(_reportWriter != null)
					_reportWriter.println();
				runtimeWatch.stop();
				Object[] args2 = {runtimeWatch.toString()};
				reportMessage("completedReporting",args2);
			}
			finally
			{
				// Files are closed last, so every earlier reportMessage and println reaches the file.
				flushAndCloseOutputFiles();
			}
		}
	}

	/**
	 * check all campaigns in a BC to see if there are collisions in the following fields/relationships that
	 * are keyed by the associated SK.
	 * 
	 * campaign.surrogateKeyNbr (1 per campaign) == campaign.folderSurrogateKeyId && campaign.id;
	 * node.surrogateKeyNbr (1 per node type per campaign) == campaign.surrogateKeyNbr && node.id;
	 * node.packagesSurrogateKeyNbrs[] (# = nodeOccurrence.countPackages * countMarketingCells) 
	 * 		== node.segments.packageId && node.segments.cellId
	 * treatment.surrogateKeyNbr (1 per treatment allocation in every cell in every occurrence) ==
	 * 		package.prefix && package.id && package.descr && treatment.cellId && treatment.occurrenceSeqNbr &&
	 * 		treatment.name && treatment.treatmentTypeId && treatment.sendDtStamp && treatment.segmentationPackageId &&
	 * 		treatment.position
	 *
	 * @param bcName name of the overall business context that we are currently processing
	 * @throws ApplicationException
	 */
	private void checkAllCampaignsInBC( String bcName )
		throws ApplicationException
	{
		this._logger.logMessage("Starting to process campaigns in business context " + bcName);
		List<CampaignConciseInfoDO> camps = null;
		try
		{
			// Campaigns are listed after the BC switch, so this returns the campaigns of whatever
			// BC the session is currently in.
			camps = _campMgr.getCampaignsConciseInfo(_sid, new FolderDO(""), "");
			// With -campid set, only the first campaign with that ID is kept, and this happens in
			// every BC. A BC without that ID processes nothing.
			if(null != camps && null != this._debugCampID)
				camps = filterCampaignList(camps);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception attempting to get list of campaigns: ");
			_logger.logException( e );
			throw new ApplicationException("Exception attempting to get list of campaigns: ", e);
		}
		StringBuilder stb = new StringBuilder(80);
		stb.append("Checking ");
		stb.append(camps == null ? 0 : camps.size());
		stb.append(" campaigns in BC ");
		stb.append(bcName);
		this._logger.logMessage(stb);
		setupBufferHeaders();
		if(camps != null && camps.size() > 0)
		{
			//added to help process to show processing
			this._campaignTotal = camps.size();
			this._campaignCount = 0;
			int campProcessedCount = 0;
			for( Iterator campIterator = camps.iterator(); campIterator.hasNext();)
			{
				CampaignConciseInfoDO campcido =  (CampaignConciseInfoDO) campIterator.next();
				reportOneCampaign(campcido,bcName);
				campProcessedCount++;
				// The count includes campaigns that failed to open, so "-samplesize 5" stops after
				// five attempts per BC.
				if(this._sampleSize > 0  &&  campProcessedCount >= this._sampleSize)
					break;
			}
		}
	}
	
	/**
	 * Parses command line arguments.
	 * @param args
	 */
	protected void parseArgs(String[] args)
	{
		super.parseArgs(args);
		// Options that take a value advance i to consume the next argument. Such an option given
		// as the last argument throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i++)
		{
			String arg = args[i];
			if(arg.toLowerCase().equals("-filepath"))
			{
				i++;
				String filePath = args[i];
				// -filepath gives a base name. For example, "-filepath run1" writes run1.log and
				// run1.txt in place of the default paths.
				_logFileName = filePath + ".log";
				_reportFileName = filePath + ".txt";
			}
			else if (ARG_BCNAME.equalsIgnoreCase(arg))
			{
				i++;
				this._debugBCName = args[i];
 			}
			else if (ARG_CAMPID.equalsIgnoreCase(arg))
			{
				i++;
				this._debugCampID = args[i];
 			}
			else if (ARG_SAMPLESIZE.equalsIgnoreCase(arg))
			{
				//get the limiting sample size
				i++;
				String ss = args[i];
				try
				{
					// Zero or a negative value means no limit, as checked in
					// checkAllCampaignsInBC. A value that is not a number also falls back to 0.
					this._sampleSize = Integer.parseInt(ss);
				}
				catch (NumberFormatException e)
				{
					// the log file is not open yet while parsing arguments
					System.out.println(ss + " is not a valid number, currently only 1, 2, 3 and 4 identify valid algorithms");
					this._sampleSize = 0;
				}
			}
			else if (LOGLEVEL_DEBUG.equals(arg))
				this._logLevel = LOG_DEBUG;
			else if (LOGLEVEL_FULL.equals(arg))
				this._logLevel = LOG_FULL;
			else if (LOGLEVEL_SUMMARY.equals(arg))
				this._logLevel = LOG_SUMMARY;
		}
	}
	
	public PrintWriter getPrintWriter(String filePathAndName)
	{
		if(filePathAndName == null  ||  filePathAndName.length() == 0)
		{
			throw new IllegalStateException("Null or empty filename provided for report file");
		}
		FileOutputStream outp = null;
		File outFile = new File(filePathAndName);
		// An existing file is deleted first, so each run replaces the previous report.
		if(outFile.exists())
			outFile.delete();
		try
		{
			outp = new FileOutputStream(outFile);
		}
		catch (FileNotFoundException e)
		{
			System.out.println("Unable to create file " + _reportFileName);
			throw new IllegalStateException("Unable to create file " + _reportFileName);
		}
		PrintWriter prtWriter = new PrintWriter(outp);
		return prtWriter;
	}
	
	/**
	 * Report the "summary info" about what the run processed (or did not).
	 *
	 */
	private void reportSummaryStats()
	{
		StringBuilder stb = new StringBuilder(90);
		stb.append("Processed ");
		stb.append(this._success);
		stb.append(" Campaigns successfully, ");
		stb.append(this._failure);
		stb.append(" FAILED to open");
		this._logger.logMessage(stb);
		Object[] args = {new Integer(this._success), new Integer(this._failure)};
		reportMessage("summaryStats1", args);
		Object[] args2 = {new Long(this._maxCampSK), new Long(this._maxCommSK), 
							new Long(this._maxPackageSK), new Long(this._maxTreatmentSK)};
		reportMessage("summaryStats2", args2);
	}
	
	/**
	 * Report any collisions that were found.
	 *
	 */
	private void reportCollisions()
		throws ApplicationException
	{
		//use introspection to make code neater.
		reportCollisionClass(CAMPAIGN_SKTYPE);
		reportCollisionClass(MKTCELL_SKTYPE);
		reportCollisionClass(COMMUNICATION_SKTYPE);
		reportCollisionClass(PACKAGE_SKTYPE);
		// need to filter map to get only actual treatment collisions.
		this._treatmentSKCollisionMap = 
				buildTreatmentSKMap(this._treatmentSKPotentialCollisionMap, this._treatmentCodeToTreatmentsMap);
		reportCollisionClass(TREATMENT_SKTYPE);
	}
	
	/**
	 * Does the actual work of checking for collisions
	 * 
	 * @param campcido
	 * @param bcName
	 * @throws ApplicationException
	 */
	private void reportOneCampaign(CampaignConciseInfoDO campcido, String bcName)
		throws ApplicationException
	{
		String campID = campcido.getId();
		CampaignInterface camp = null;
		CampaignDO campaignDO = null;
		// Truncating to the header length keeps the "Campaign " prefix and drops the previous
		// campaign's text.
		this._campStb.setLength(this._campStbHeaderLth);  //limit length of strignbilder to avoid creating a new one each time
		// This is counted before loading, so failed campaigns still advance the "n of total"
		// progress.
		this._campaignCount++; // for user to see progress
		try
		{
			camp = _campMgr.loadCampaign(_sid, campID, campcido.getFolderDO(),true);
			List<CommunicationDO> commIDList = camp.getAllCommunications();
			campaignDO = camp.getCampRefData();
			if(campaignDO == null)
				throw new ApplicationException("Null CampaignDO after loading a campaign");
			
			Long campaignSK = campaignDO.getSurrogateKeyNbr();
			if(this._logLevel >= LOG_FULL)
			{
				if(campaignDO != null  &&  campaignDO.getFolder() != null  &&  campaignDO.getFolder().getFullPathName() != null)
				{
					this._campStb.append(campaignDO.getFolder().getFullPathName());
					this._campStb.append("/");
				}
				this._campStb.append(campaignDO.getName());
				this._campStb.append(", ");
				this._campStb.append(this._campaignCount);
				this._campStb.append(" of ");
				this._campStb.append(this._campaignTotal);
				this._campStb.append(", has campaign surrogate key of ");
				this._campStb.append(campaignSK);
				// The maximum campaign SK is tracked only at full log level or above, so at
				// summary level it stays 0.
				if(campaignDO.getSurrogateKeyNbr() > _maxCampSK)
					this._maxCampSK = campaignDO.getSurrogateKeyNbr();
				this._logger.logMessage("\n" + this._campStb);
			}
			ItemIdentifier itemIdentifier = new ItemIdentifier(bcName, 
												campaignDO.getFolder().getFullPathName(), 
												campcido.getName());
			// Campaign SKs are recorded at every log level, unlike marketing cell SKs.
			updateCollisionMaps(campaignSK, "campaign", itemIdentifier);
			
			FlowInterface flowInterface = camp.getFlow();
			
			//check all marketing cells (nodes of type 99, marketing cell)
			List<MarketingCellNodeDataDO> mktCellDOList = flowInterface.getNodeList(99);
			if(mktCellDOList != null)
			{
				for(MarketingCellNodeDataDO marketingCellNodeDataDO : mktCellDOList)
				{
					reportOneMarketingCell( marketingCellNodeDataDO, campaignDO, bcName);
				}
			}
			
			//check all communications
			if(commIDList != null  &&  commIDList.size() > 0)
			{
				for(CommunicationDO  commDO : commIDList)
				{
					reportOneCommunication( commDO, campaignDO, bcName);
				}
			}
			// A campaign counts as a success only when it and all its cells and communications
			// were processed without an exception.
			this._success++;
		}
		catch (Exception e)
		{
			Object[] args = {this._logFileName};
			reportMessage("exceptionOccurred", args);
			StringBuilder errMess = new StringBuilder(120);
			errMess.append("Exception opening, processing or closing campaign: ");
			errMess.append(campcido.getName());
			errMess.append(" with ID ");
			errMess.append(campID);
			errMess.append(", folder ");
			errMess.append(campcido.getFolderFullPathName());
			errMess.append(" in BC ");
			errMess.append(bcName);
			errMess.append(", skipping it");
			this._logger.logError(errMess);
			_logger.logException( e);
			this._failure++;
		}
		finally
		{
			// Close errors are logged and swallowed, so one bad campaign does not stop the rest of
			// the BC.
			if(camp != null)
			{
				try
				{
					camp.closeCampaign();
					camp = null;
				}
				catch (Exception e)
				{
					this._logger.logError("Exception trying to close campaign, ignore and skip to next campaign");
					_logger.logException( e);
				}
			}
		}
		if(this._logLevel >= LOG_SUMMARY)
		{
			StringBuilder stb = new StringBuilder();
			stb.append("Completed Campaign ");
			stb.append(campcido.getName());
			stb.append(" with campaign ID ");
			stb.append(campID);
			stb.append(", ");
			stb.append(this._campaignCount);
			stb.append(" of ");
			stb.append(this._campaignTotal);
			this._logger.logMessage(stb);
		}
	}
	
	/**
	 * Logs a marketing cell and records its SK for collision checking; only done at full log level.
	 * @param cellNodeDataDO
	 * @param campaignDO
	 * @param bcName
	 */
	private void reportOneMarketingCell(MarketingCellNodeDataDO cellNodeDataDO, CampaignDO campaignDO, String bcName)
		throws ApplicationException
	{
		// Marketing cell SKs are recorded only at full log level or above, so no cell collisions
		// are found at summary level.
		if(this._logLevel >= LOG_FULL)
		{
			this._cellStb.setLength(this._cellStbHeaderLth);
			this._cellStb.append(cellNodeDataDO.getNodeName());
			this._cellStb.append(" has cellunication surrogate key of ");
			this._cellStb.append(cellNodeDataDO.getSurrogateKeyNbr());
			this._logger.logMessage(this._cellStb);
			
			Long cellSK = cellNodeDataDO.getSurrogateKeyNbr();
			if(cellSK != null)
			{
				ItemIdentifier itemIdentifier = new ItemIdentifier(bcName, 
										campaignDO.getFolder().getFullPathName(), 
										campaignDO.getName(), cellNodeDataDO.getNodeName(), 
											ItemIdentifier.CELLNODE);
				updateCollisionMaps( cellSK, "marketingCell", itemIdentifier);
			}
		}
	}
	
	/**
	 * Records the communication SK for collision checking and processes its audiences.
	 * @param commDO
	 * @param campaignDO
	 * @throws ApplicationException 
	 */
	private void reportOneCommunication(CommunicationDO commDO, CampaignDO campaignDO, String bcName)
		throws ApplicationException
	{
		if(this._logLevel >= LOG_FULL)
		{
			this._commStb.setLength(this._commStbHeaderLth);
			this._commStb.append(commDO.getName());
			this._commStb.append(" has communication surrogate key of ");
			this._commStb.append(commDO.getSurrogateKeyNbr());
			this._logger.logMessage(this._commStb);
		}
		// Collision checking uses getSurrogateKeyBase, while the log line above shows
		// getSurrogateKeyNbr.
		if(commDO.getSurrogateKeyBase() > _maxCommSK)
			_maxCommSK = commDO.getSurrogateKeyBase();
		ItemIdentifier itemIdentifier = new ItemIdentifier(bcName, 
								campaignDO.getFolder().getFullPathName(), 
								campaignDO.getName(), commDO.getNodeName(), 
									ItemIdentifier.COMMNODE);
		updateCollisionMaps( commDO.getSurrogateKeyBase(), "communication", itemIdentifier);
		
		List<AudienceDO> audienceDOList = commDO.getAudienceList();
		if(audienceDOList != null  &&  audienceDOList.size() > 0)
		{
			for(AudienceDO audienceDO : audienceDOList)
			{
				reportOneAudienceDO( audienceDO, campaignDO,commDO, bcName);
			}
		}
	}

	/**
	 * @param audienceDO
	 * @param campaignDO
	 * @param commDO
	 */
	private void reportOneAudienceDO( AudienceDO audienceDO, 
									  CampaignDO campaignDO, 
									  CommunicationDO commDO,
									  String bcName)
		throws ApplicationException
	{
		List<OccurenceDO> occurrenceDOList = commDO.getOccurences();
		long[] pkgSK = new long[occurrenceDOList == null ? 0 : occurrenceDOList.size()];// used only if debugging output
		long[] cellPkgSK = new long[occurrenceDOList == null ? 0 : occurrenceDOList.size()];
		
		long[] treatmentSK = null; //only initilized if there are treatments in audience
		if(audienceDO.getTreatmentList() != null  &&  audienceDO.getTreatmentList().size() > 0)
			treatmentSK = new long[audienceDO.getTreatmentList().size()];
		Long packageSK = audienceDO.getPackageSurrogateKeyNbr();
		if(packageSK != null  &&  packageSK > _maxPackageSK)
			_maxPackageSK = packageSK;
		
		if(this._logLevel >= LOG_FULL)
		{
			this._audienceStb.setLength(this._audienceStbHeaderLth);
			this._audienceStb.append(audienceDO.getNodeName());
			this._audienceStb.append(" with cell code ");
			this._audienceStb.append(audienceDO.getCellCode());
			this._audienceStb.append(" has package code ");
			this._audienceStb.append(audienceDO.getPackageCode());
			this._audienceStb.append(", package SK ");
			this._audienceStb.append(packageSK);
			this._logger.logMessage(this._audienceStb);
		}
		
		// The per-occurrence package SKs are gathered only for the log at full level and are not
		// checked for collisions.
		if(this._logLevel >= LOG_FULL  &&  occurrenceDOList != null  &&  occurrenceDOList.size() > 0)
		{
			//find the cell package SKs
			int j = 0;
			for(OccurenceDO  odo : occurrenceDOList)
			{
				int  odoSeqNbr = odo.getSequenceNumber();
				if(this._logLevel >= LOG_FULL)  // not use by algorihhms 
					pkgSK[j] = commDO.getSurrogateKeyNbr(odoSeqNbr);
				cellPkgSK[j++] = audienceDO.getPackageSurrogateKeyNbr(odoSeqNbr);
			}
			
			if(this._logLevel >= LOG_FULL)
			{
				//organize the SKs for the logger
				this._cellPackageStb.setLength(this._cellPackageStbHeaderLth);
				boolean first = true;
				for(long cpsk : cellPkgSK)
				{
					if(!first)
						this._cellPackageStb.append(", ");
					first = false;
					this._cellPackageStb.append(cpsk);
				}
				this._logger.logMessage(this._cellPackageStb);
			}
		}
	
		//Check the audience package SK
		ItemIdentifier itemIdentifier = new ItemIdentifier(bcName, 
						campaignDO.getFolder().getFullPathName(), 
						campaignDO.getName(), commDO.getNodeName(), 
							ItemIdentifier.COMMNODE, audienceDO.getPackageCode());
		// This is recorded at every log level. The identifier carries the package code, so the
		// report shows package level detail.
		updateCollisionMaps( packageSK, "package", itemIdentifier);
		
		//Check the treatment package SKs
		List<TreatmentDO> treatmentDOList = audienceDO.getTreatmentList();
		if(treatmentDOList != null  &&  treatmentDOList.size() > 0)
		{
			this._treatmentStb.setLength(this._treatmentStbHeaderLth);
			boolean first = true;
			int j=0;
			for(TreatmentDO  treatmentDO : treatmentDOList)
			{
				if(!first)
					this._treatmentStb.append(", ");
				first = false;
				this._treatmentStb.append(treatmentDO.getSurrogateKeyNbr());
				treatmentSK[j] = treatmentDO.getSurrogateKeyNbr();
				if(_maxTreatmentSK < treatmentDO.getSurrogateKeyNbr())
					_maxTreatmentSK = treatmentDO.getSurrogateKeyNbr();
				
				ItemIdentifier tmtItemIdentifier = new ItemIdentifier(bcName, 
						campaignDO.getFolder().getFullPathName(), 
						campaignDO.getName(), commDO.getNodeName(), 
							ItemIdentifier.COMMNODE, audienceDO.getPackageCode(),
								treatmentDO.getName());
				// every treatment is checked against every other; a shared SK only counts
				// as a collision when the treatment codes differ
				updateTreatmentCollisionMaps(treatmentDO.getSurrogateKeyNbr(), tmtItemIdentifier); 
			}
			if(this._logLevel >= LOG_FULL)
				this._logger.logMessage(this._treatmentStb);
		}
	}
	
	/**
	 * set up the headers that are used to show the level of the StringBuilders
	 * used in building  headers and errors.
	 */
	private void setupBufferHeaders()
	{
		this._audienceStb.setLength(0);
		this._audienceStb.append("          Package for node ");
		this._audienceStbHeaderLth = this._audienceStb.length();
		
		this._campStb.setLength(0);
		this._campStb.append("Campaign ");
		this._campStbHeaderLth = this._campStb.length();

		this._commStb.setLength(0);
		this._commStb.append("     Communication ");
		this._commStbHeaderLth = this._commStb.length();
		
		this._cellPackageStb.setLength(0);
		this._cellPackageStb.append("           CellPackageSKs are ");
		this._cellPackageStbHeaderLth = this._cellPackageStb.length();
		
		this._treatmentStb = new StringBuilder(200);
		this._treatmentStb.append("              TreatmentSKs are ");
		this._treatmentStbHeaderLth = this._treatmentStb.length();
	}
	
	/**
	 * Opens the log and report files.
	 * 
	 */
	private void openOutputFiles()
	{
		_logger = new UtilityLog( _logFileName );
		_logger.logMessage(_helper.getResource("Utilities.Connection.ok.txt") );
		_reportWriter = getPrintWriter(_reportFileName);
	}
	
	/**
	 * Login to the appserver.
	 */
	private void loginUser() throws ApplicationException
	{
		try
		{
			this._secMgr = SecurityManagerFactory.getInstance().getSecurityManager();
			this._user = this._secMgr.login( this._userid, this._password, null,
					5);
		}
		catch (Exception e)
		{
			this._logger.logMessage("Unable to connect to appserver and log in");
			this._logger.logException( e );
			throw new ApplicationException("Exception trying to log in ",e);
		}
		
		// Get the session id
		_sid = _user.getSessionId();
	}
	
	/**
	 * Logout 
	 */
	private void logoutUser() throws ApplicationException
	{
		if(this._secMgr != null)
		{
			try
			{
				this._secMgr.logout(this._sid);
			}
			catch (Exception e)
			{
				this._logger.logMessage("Exception trying to log out user");
				this._logger.logException(e);
				throw new ApplicationException("Unable to log out user", e); 
			}
		}
	}
	
	/**
	 * Get the campaign manager interface and store it for later use.
	 * 
	 */
	private void getCampaignManager()
		throws ApplicationException
	{
		//get campaign manager object
		try
		{
			this._campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(_user);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception attempting to get CampaignManager: ");
			_logger.logException( e );
			throw new ApplicationException("Exception attempting to get CampaignManager: ", e);
		}
	}
	/**
	 * Get the business context manager interface and store it for later use.
	 * 
	 */
	private void getBCManager()
		throws ApplicationException
	{
		//get business context manager object
		try
		{
			this._bcMgr = BusinessContextFactory.getInstance().getBusinessInterfaceImpl(_user);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception attempting to get CampaignManager: ");
			_logger.logException( e );
			throw new ApplicationException("Exception attempting to get CampaignManager: ", e);
		}
	}
	
	/**
	 * Returns a list of all BCs, or only the specified BC if a name was provided.
	 * @return List of business context concise info objects
	 */
	private List<BusinessContextConciseInfoDO> getBusinessContextList()
		throws ApplicationException
	{
		List<BusinessContextConciseInfoDO> bcList = null;
		try
		{
			this.watch.start();
			this._logger.logMessage("start get BC concises");
			bcList = this._bcMgr.getAllConcise(this._sid);
			this.watch.stop();
			this._logger.logMessage(getResource("Utilities.elapsedTime.fmt.txt", this.watch.toString()));
            if(null != bcList && null != this._debugBCName)
            	bcList = filterBusinessContextList(bcList);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception getting list of Business Contexts: ");
			_logger.logException( e );
			throw new ApplicationException("Exception getting list of BCs: ", e);
		}
		return(bcList);
	}
	
	/**
	 * Flush and close all output Print Writers and the logger.
	 */
	private void flushAndCloseOutputFiles()
	{
		if(_reportWriter != null)
		{
			_reportWriter.flush();
			_reportWriter.close();
		}
		_logger.dispose();
	}
	
	/**
	 * Moves to the BC and then processes all the campaigns in the BC.
	 * 
	 * @param bcDO
	 * @throws ApplicationException
	 */
	private void reportOneBusinessContext(BusinessContextConciseInfoDO bcDO)
		throws ApplicationException
	{
		String bcName = bcDO.getName();
		if(this._logLevel >= LOG_FULL)
		{
			// _bcCount advances only at full log level or above.
			Object[] args = {bcDO.getName(),
							new Long(++this._bcCount),
							new Long(this._bcTotal)};
			reportMessage("processingBC",args);
		}
		try
		{
			// A failed switch is logged, and this BC is then skipped.
			this._secMgr.switchBusinessContextByName(this._sid, bcName);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception switching to BC ");
			_logger.logException( e );
			return;
		}
	
		try
		{
			// Exceptions are caught here, so one failing BC does not stop the remaining ones.
			checkAllCampaignsInBC(bcName);
		}
		catch (Exception e)
		{
			this._logger.logError("Exception checking the campaigns in BC " + bcName + ", skipping to next BC");
			_logger.logException( e );
		}
	}
	
	/**
	 * Filter the list of campaigns in the BC to only inlude the one with the
	 * matching ID.
	 * 
	 * @param camps
	 * @return List filterd to length 0 or one
	 */
	private List<CampaignConciseInfoDO> filterCampaignList(List<CampaignConciseInfoDO> camps)
	{
		List<CampaignConciseInfoDO> newList = new ArrayList<CampaignConciseInfoDO>(1);
		for(CampaignConciseInfoDO ccido : camps)
		{
			// Only the first match is kept, so the result has zero or one entry.
			if(this._debugCampID .equals(ccido.getId()))
			{
				newList.add(ccido);
				break;
			}
		}
		return newList;
	}
	
	/**
	 * Filter the list of BCs to only inlude the one with the
	 * matching Name.
	 * 
	 * @param bcList
	 * @return List filterd to length 0 or one
	 */
	private List<BusinessContextConciseInfoDO> filterBusinessContextList(List<BusinessContextConciseInfoDO> bcList)
	{
		List<BusinessContextConciseInfoDO> newList = new ArrayList<BusinessContextConciseInfoDO>(1);
		for(BusinessContextConciseInfoDO bcdo : bcList)
		{
			// Names are compared case-sensitively, and only the first match is kept.
			if(this._debugBCName .equals(bcdo.getName()))
			{
				newList.add(bcdo);
				break;
			}
		}
		return newList;
	}
	
	/**
	 * Does the actual work of adding and checking object for collisions.
	 * 
	 * @param sk  surrogate key to check
	 * @param skType  Type of object to check
	 */
	private void updateCollisionMaps( Long sk, 
			  String skType,
			  ItemIdentifier objectBeingChecked)
	throws ApplicationException
	{
		// A null SK is logged and not recorded, so it can never count as a collision.
		if(sk == null)
		{
			StringBuilder stb = new StringBuilder();
			stb.append("Null surrogate key for object of type ");
			stb.append(skType);
			stb.append(" in ");
			stb.append(objectBeingChecked.toString());
			this._logger.logError(stb);
			return;
		}
		
		//build dynamic strings into fieldname and Object objects
			
		Map<Long, List<ItemIdentifier>> collisionIDMap = null;
		try
		{
			// The map is found by field name, so every skType passed in must match a declared
			// field. For example, "marketingCell" becomes "_marketingCellSKCollisionMap". If a map
			// field or an SK type string is renamed, this fails only at run time, with an
			// ApplicationException. getDeclaredField searches only the runtime class, so an
			// instance of a subclass would not find these fields.
			Field collisionMap = this.getClass().getDeclaredField("_" + skType + "SKCollisionMap");
			collisionIDMap = (Map<Long, List<ItemIdentifier>>) collisionMap.get(this);
		}
		catch (Exception e)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Exception trying to access SK collision fields of type ");
			errMess.append(skType);
			this.logError(errMess.toString());
			this.logException(e);
			throw new ApplicationException(errMess.toString(), e);
		}
		
		// The first item seen for an SK starts a one-element list, and every later item with the
		// same SK is appended. Only lists longer than one are reported as collisions.
		List<ItemIdentifier> collisionList =  collisionIDMap.get(sk);
		if(collisionList != null)
		{
			collisionList.add(objectBeingChecked);
			if(this._logLevel >= LOG_FULL)
			{
				StringBuilder errMess = new StringBuilder(120);
				errMess.append("Collision in " + skType + " SKs for SK ");
				errMess.append(sk);
				errMess.append(objectBeingChecked.toString());
				this._logger.logError(errMess);
			}
		}
		else
		{
			List<ItemIdentifier> newItemIDList = new ArrayList<ItemIdentifier>();
			newItemIDList.add(objectBeingChecked);
			collisionIDMap.put(sk, newItemIDList);
		}
	}
	
	/**
	 * Does the actual work of adding and checking treatments for collisions.
	 * These checks are seperated out since treatment may only be a collision if 
	 * two treatments with the same SK have different codes.  These codes are
	 * used in later processing to figure out if the SK is actually a collision.
	 * 
	 * @param sk  treatment surrogate key to check
	 */
	private void updateTreatmentCollisionMaps(long sk,ItemIdentifier objectBeingChecked)
	throws ApplicationException
	{
		String newTreatmentCode = objectBeingChecked.getTreatmentName();
		// Only the first treatment code seen for an SK is kept in this map. A later treatment with
		// the same SK and the same code changes nothing. A later treatment with a different code
		// is appended to the list held for the first code, which makes that list longer than one.
		String oldTreatmentCode = this._treatmentSKPotentialCollisionMap.get(sk);
		if(oldTreatmentCode != null)
		{
			//see if the new treatment overlaps with an old treatment
			// if so, then it's a real collision
			List<ItemIdentifier> itemIdentifierList = _treatmentCodeToTreatmentsMap.get(treatmentKey(sk, oldTreatmentCode));
			// Both maps are filled in the same step, so a missing list means they are out of step.
			// Processing of this campaign then stops and it counts as a failure.
			if(itemIdentifierList == null)
				throw new ApplicationException("treatment sk to code map entry has no corresponding collision map entry, SK:" + 
						sk + ", code:"+ oldTreatmentCode);
			
			// A null treatment name here raises a NullPointerException. reportOneCampaign catches
			// it and counts the campaign as a failure.
			if(!(newTreatmentCode.equals(oldTreatmentCode)))
			{
				//add new treatmetn to list
				itemIdentifierList.add(objectBeingChecked);
				if(this._logLevel >= LOG_FULL)
				{
					StringBuilder errMess = new StringBuilder(120);
					errMess.append("Collision in treatment SKs for SK ");
					errMess.append(sk);
					errMess.append(" with treatment code ");
					errMess.append(oldTreatmentCode);
					errMess.append(", new treatment:");
					errMess.append(objectBeingChecked.toString());
					this._logger.logError(errMess);
				}
			}
			//else, no need for any changes, old tmt record is still there.
		}
		else
		{ //add new list and treatment to maps
			List<ItemIdentifier> newItemIDList = new ArrayList<ItemIdentifier>();
			newItemIDList.add(objectBeingChecked);
			// On the first sighting of an SK, its code is remembered and that code's list starts
			// with this treatment.
			this._treatmentSKPotentialCollisionMap.put(sk,newTreatmentCode);
			this._treatmentCodeToTreatmentsMap.put(treatmentKey(sk, newTreatmentCode), newItemIDList);
		}
	}
	
	/**
	 * Report collisions for the name object class using introspection to retrieve the
	 * correct information from the correct global map. no validation is done, we simply find the collisions.
	 * 
	 * @param skType  Type of object to check
	 * @throws ApplicationException
	 */
	private void reportCollisionClass(String skType)
		throws ApplicationException
	{
		Map<Long, List<ItemIdentifier>> collisionIDMap = null;
		try
		{
			// The same field-name rule as in updateCollisionMaps applies here. The treatment map
			// is non-null only after reportCollisions has built it.
			Field collisionMap = this.getClass().getDeclaredField("_" + skType + "SKCollisionMap");
			collisionIDMap = (Map<Long, List<ItemIdentifier>>) collisionMap.get(this);
		}
		catch (Exception e)
		{
			StringBuilder errMess = new StringBuilder();
			errMess.append("Exception trying to access SK collision fields of type ");
			errMess.append(skType);
			this.logError(errMess.toString());
			this.logException(e);
			throw new ApplicationException(errMess.toString(), e);
		}
		
		//report the collisions.
		StringBuilder stb = new StringBuilder();
		boolean collisionOccurred = false;
		// An empty map falls through to the "noCollisions" message.
		if(collisionIDMap != null  &&  collisionIDMap.size() > 0)
		{
			Set collisionSKset = collisionIDMap.keySet();
			if(collisionSKset != null)
			{
				for(Object collisionSK : collisionSKset)
				{
					List<ItemIdentifier> collisionList = collisionIDMap.get(collisionSK);
					// A one-element list is only the first sighting of that SK, not a collision.
					if(collisionList != null  &&  collisionList.size() > 1)
					{
						collisionOccurred = true;
						stb.append("\n     ");
						_reportWriter.println(stb);
						Object[] args = {collisionSK,
										   skType,
										   new Integer(collisionList.size())};
						reportMessage("collision",args);
						for(ItemIdentifier itemIdentifier : collisionList)
						{
							stb.setLength(0);
							stb.append("          ");
						
							_reportWriter.println(stb);
							Object[] args2 = {itemIdentifier.getFolder(),
											   itemIdentifier.getCampName(),
											   null,   // populated below
											   null,   // populated below
											   null};  // populated below
							// The null pattern set by the constructors picks the message. No node
							// name means campaign level. CELLNODE means a marketing cell. COMMNODE
							// without a package means a communication. A package without a
							// treatment means package level, and a package with a treatment means
							// treatment level.
							if(itemIdentifier.getNodeName() == null)
							{
								// campaign level collision, no futher details
								reportMessage("collisionDetail1",args2);
							}
							else
							{
								//more detail about the SK that collided
								args2[2] = itemIdentifier.getNodeName();
								if(ItemIdentifier.CELLNODE.equals(itemIdentifier.getNodeType()))
								{
									//mktcell level collision, no futher details
									reportMessage("collisionDetail2",args2);
								}
								else if(ItemIdentifier.COMMNODE.equals(itemIdentifier.getNodeType()))
								{
									//communication/audience level node
									if(itemIdentifier.getPackageName() == null)
									{
										//communication level
										reportMessage("collisionDetail3",args2);
									}
									else
									{
										// details of a package or/and treatment
										args2[3] = itemIdentifier.getPackageName();
										if(itemIdentifier.getTreatmentName() == null)
										{
											//package level details
											reportMessage("collisionDetail4",args2);
										}
										else
										{
											// tretment level detail
											args2[4] = itemIdentifier.getTreatmentName();
											reportMessage("collisionDetail5",args2);
										}
									}
								}
								else
								{
									// this is an invalid node type, throw an error
									throw new ApplicationException("invalid node type in collision record: "
																		+ itemIdentifier.getNodeType());
								}
							}
						}
					}
				}
			}
		}
		if(!collisionOccurred)
		{
			Object[] args = {skType};
			reportMessage("noCollisions",args);
		}
	}
	
	/**
	 * Writes a localized message to the report file.
	 * @param key
	 * @param args
	 */
	private void reportMessage(String key, Object[] args)
	{
		StringBuffer stb = new StringBuffer(80);
		stb.append("Utilities.FindDuplicateSKs.");
		stb.append(key);
		String res = null;
		// The key becomes "Utilities.FindDuplicateSKs.<key>.txt" without arguments and
		// "Utilities.FindDuplicateSKs.<key>.fmt.txt" with them. A missing key writes a fallback
		// text instead of failing.
		if(args == null)
		{
			stb.append(".txt");
			try
			{
				res = resHelper.getResource(stb.toString());
			}
			catch (MissingResourceException mre)
			{
				this._logger.logException(mre);
				res = "Unable to find localized string for key " + key; 
			}
		}
		else
		{
			stb.append(".fmt.txt");
			try
			{
				res = resHelper.getResource(stb.toString(),args);
			}
			catch (MissingResourceException mre)
			{
				this._logger.logException(mre);
				res = "Unable to find localized string for key " + key; 
			}
		}
		// Every message goes to the report file, not to the log.
		if(this._reportWriter != null)
			this._reportWriter.println(res);
	}
	
	/**
	 * Filter the treatment SK map to inlude only SKs whose treatment code has more than one
	 * treatment recorded, since these are the only treatment SKs that collide.
	 * @param skToCodeMap map between SKs and treatment codes
	 * @param codeToItemsMap map from treatment SK and code keys to ItemIdentifier objects
	 * @return Map of SKs to ItemIdentifier objects for all the treatments that share the colliding SK
	 */
	private Map<Long, List<ItemIdentifier>> buildTreatmentSKMap(Map<Long, String> skToCodeMap, 
			Map<String, List<ItemIdentifier>>codeToItemsMap)
	{
		// This map is built once at report time from the two maps filled during the run.
		Map<Long, List<ItemIdentifier>> skToTreatmentsMap = new HashMap<Long, List<ItemIdentifier>>();
		Set<Long> skSet = skToCodeMap.keySet();
		for(Long sk : skSet)
		{
			String code = skToCodeMap.get(sk);
			List<ItemIdentifier> tmtList = codeToItemsMap.get(treatmentKey(sk, code));
			// A list longer than one means a different code arrived under an SK whose first code
			// owns this list. Example: SK 42 seen first with code A and then with code B gives a
			// list of two, so SK 42 is reported. SK 42 seen twice with code A leaves the list at
			// one, so it is skipped. Both maps are written together at first sighting, so every
			// code here has a list.
			if(tmtList.size() > 1)
				skToTreatmentsMap.put(sk, tmtList);
		}
		return skToTreatmentsMap;
	}
	
	/**
	 * Key for the treatment list map, combining the treatment SK and its first code.
	 */
	private String treatmentKey(long sk, String code)
	{
		return sk + "|" + code;
	}
}
