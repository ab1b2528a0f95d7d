/*
 * Walks the business contexts visible to a logged-in user, loads each campaign in them, and
 * records the surrogate keys (SKs) of campaigns, communications, audience packages and treatments.
 * Business contexts can be narrowed to one by name, campaigns to one by ID, and each business
 * context can be capped to a sample count. Every SK goes through updateCollisionMaps, which finds
 * per-type structures by reflection from the type name and keeps, for each type, the first use of
 * each key, a list of repeats and a repeat count. Package SKs are also rewritten by one of four
 * numeric revision algorithms and tracked as a separate type. Results go to a readable report, a
 * CSV row per audience and a log. The constructor runs the whole job: parse arguments, open files,
 * log in, get managers, walk contexts, then in finally blocks write the summaries, log out and
 * close the files.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextFactory;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextInterface;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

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
import java.util.Set;

/**
 * Extends Utilities, from which it inherits the user ID, password, logged-in user object, resource
 * helper and the logError and logException methods used below.
 */
public class ExamineSKs extends Utilities
{
    /**
     * These flags are matched without regard to case, and each takes the next argument as its
     * value.
     */
    private static final String     ARG_BCNAME                   = "-bcname";
    private static final String		ARG_CAMPID			         = "-campid";
	private static final String		ARG_SAMPLESIZE		         = "-samplesize";

    
    /**
     * Each SK type name is also the middle part of three field names, so "revisedPackage" selects
     * _revisedPackageSKCollisionMap, _revisedPackageSKCollisions and
     * _revisedPackageCollisionCounts by reflection. Renaming one of those fields without its
     * constant breaks the lookup at run time.
     */
    private static final String     PACKAGE_SKTYPE               = "package";
    private static final String     REVISEDPACKAGE_SKTYPE        = "revisedPackage";
    private static final String     CAMPAIGN_SKTYPE              = "campaign";
    private static final String     COMMUNICATION_SKTYPE         = "communication";
    private static final String     TREATMENT_SKTYPE             = "treatment";

    /**
     * These are the slots of the five-element collision record: the SK, the first campaign's name
     * and path, then the second campaign's name and path. A first-use entry holds only a name and
     * a path, stored at these indices minus one (0 and 1).
     */
    private static final int        SK_INDEX                     = 0;
    private static final int        CAMP1_PATH_INDEX             = 2;
    private static final int        CAMP1_NAME_INDEX             = 1;
    private static final int        CAMP2_PATH_INDEX             = 4;
    private static final int        CAMP2_NAME_INDEX             = 3;

    /**
     * These are the default output names; -filepath replaces all three with one stem plus .log,
     * .txt and .csv.
     */
    private String                  _logFileName                 = "C://tmp//SKAnalysis.log";
    private String                  _reportFileName              = "C://tmp//SKAnalysis.txt";
    private String                  _csvFileName                 = "C://tmp//SKAnalysis.csv";
    /**
     * The writers are created without auto-flush, so their text is only guaranteed on disk after
     * flushAndCloseOutputFiles.
     */
    private PrintWriter             _reportWriter;
    private PrintWriter             _csvWriter;
    private UtilityLog              _logger                      = null;
    private SID                     _sid;
    private CampaignManagerInterface _campMgr                     = null;
    private BusinessContextInterface _bcMgr 

                                                                 = null;
    /**
     * _success counts campaigns fully processed; _failure counts campaigns whose loading or
     * processing threw.
     */
    private int                     _success                     = 0;

    private int                     _failure                     = 0;
    /**
     * These hold the largest SK seen for each type, printed by reportSummaryStats. Because they
     * start at 0, only positive keys are ever recorded.
     */
    private long                    _maxCampSK                   = 0;
    private long                    _maxCommSK                   = 0;
    private long                    _maxPackageSK                = 0;
    private long                    _maxTreatmentSK              = 0;

    private long                    _maxRevisedPackageSK         = 0;

    private SecurityManagerInterface _secMgr;
	
	/**
	 * _sampleSize caps how many campaigns are tried in each business context; 0 means no cap.
	 */
	private int                 _sampleSize          = 0;
    
    /**
     * For package SKs: a map from the SK string to the first user's [name, path], a list of
     * five-element collision records, and a map from the SK string to its total number of uses.
     * The other SK types below follow the same three-part pattern.
     */
    private Map<String, String[]>   _packageSKCollisionMap       = new HashMap<String, String[]>(1000);
    private List<String[]>          _packageSKCollisions         = new ArrayList<String[]>();
    private Map<String, Integer>    _packageCollisionCounts      = new HashMap<String, Integer>(100);

    private List<String[]>          _revisedPackageSKCollisions  = new ArrayList<String[]>();
    private Map<String, Integer>    _revisedPackageCollisionCounts 

                                                                 = new HashMap<String, Integer>(100);
    private Map<String, String[]>   _revisedPackageSKCollisionMap 

                                                                 = new HashMap<String, String[]>(1000);
    private List<String[]>          _campaignSKCollisions        = new ArrayList<String[]>();
    private Map<String, Integer>    _campaignCollisionCounts     = new HashMap<String, Integer>(100);
    private Map<String, String[]>   _campaignSKCollisionMap      = new HashMap<String, String[]>(1000);
    private List<String[]>          _communicationSKCollisions   = new ArrayList<String[]>();
    private Map<String, Integer>    _communicationCollisionCounts 

                                                                 = new HashMap<String, Integer>(100);
    private Map<String, String[]>   _communicationSKCollisionMap = new HashMap<String, String[]>(1000);
    private List<String[]>          _treatmentSKCollisions       = new ArrayList<String[]>();
    private Map<String, Integer>    _treatmentCollisionCounts    = new HashMap<String, Integer>(100);
    private Map<String, String[]>   _treatmentSKCollisionMap     = new HashMap<String, String[]>(1000);

    /**
     * These are reusable line builders. setupBufferHeaders writes a fixed header into each one and
     * stores the header length in the paired int. setLength with that length then cuts the builder
     * back to the header before each new line's details are appended.
     */
    private StringBuilder           _audienceStb                 = new StringBuilder(80);
    private int                     _audienceStbHeaderLth;

    private StringBuilder           _campStb                     = new StringBuilder(80);
    private int                     _campStbHeaderLth;

    private StringBuilder           _commStb                     = new StringBuilder(80);
    private int                     _commStbHeaderLth;

    private StringBuilder           _cellPackageStb              = new StringBuilder(200);
    private int                     _cellPackageStbHeaderLth;
    
    private StringBuilder           _treatmentStb                = new StringBuilder(200);
    private int                     _treatmentStbHeaderLth;

	/**
	 * _algorithm picks the variant used in revisePackageSK. The constructor forces any value
	 * outside 1..4 to 1.
	 */
	private int						_algorithm					 = 0;

	/**
	 * These values choose what each CSV row gets as a variable-length tail: pairs of cell package
	 * SK and communication SK, treatment SKs, or nothing. parseArgs keeps the two options mutually
	 * exclusive.
	 */
	private static final String     CELL_PKG_SK                  = "cellPackageSK";

    private static final String     TREATMENT_SK                 = "treatementSK";

    private static final String     NO_REPEATING_SK              = "neither";

    private String                  _varLthType                  = NO_REPEATING_SK;
	
    /**
     * When set, only the business context whose name matches exactly, or the campaign whose ID
     * matches exactly, is processed.
     */
    private String					_debugBCName				 = null;
    private String					_debugCampID				 = null;
    
    
    /**
     * These are progress counters for the "n of total" messages. Business context counters are set
     * once for the whole list; campaign counters are reset in each business context.
     */
    private int						_bcTotal					 = 0;
    private int						_bcCount					 = 0;
    
    
    private int						_campaignTotal				 = 0;

    private int                     _campaignCount               = 0;

	
	/**
	 * The constructor does all the work. Output files must be open before login, because each
	 * later step logs its errors through _logger.
	 */
	public ExamineSKs(String[] args) throws ApplicationException
    {

        // parse arguments passed from cmd line
        parseArgs(args);
		// Unset values (0), unparseable values (also set to 0) and out-of-range values such as 7
		// all fall back to algorithm 1.
		if (_algorithm < 1 ||  _algorithm > 4)
			_algorithm = 1;
        // The outer try/finally writes the summaries, logs out and closes the files even when
        // login, manager lookup or the business context listing throws. The exception still
        // propagates out of the constructor.
        try
        {
            // open utility files
            openOutputFiles();

            // log in to userID
            loginUser();

            // get Campaign Manager
            getCampaignManager();

            // get Business Context Manager
            getBCManager();
            // get a list of the available Business Contexts
            List<BusinessContextConciseInfoDO> bcList = getBusinessContextList();
            // A null list is logged as an error; an empty list simply skips the loop and goes on
            // to the final reports.
            if (bcList == null)
                _logger.logError("No BCs to check");
            else
            {
            	_bcTotal = bcList.size();
            	_bcCount = 0;
            	_logger.logMessage("Starting to check " + _bcTotal + " Business Contexts");
                // loop thru the list of BCs and report on each
                for (BusinessContextConciseInfoDO bcDO : bcList)
                    reportOneBusinessContext(bcDO);
            }
        }
        finally
        {
        	
        	// The inner try/finally still flushes and closes the files if collision reporting or
        	// logout throws.
        	try
        	{
        	reportSummaryStats();
        	reportCollisions();
            // log out
            logoutUser();
        	}
        	finally
        	{
            // close output files
            _logger.logMessage("Finished");
            // Written just before the flush, so it is the last line of the report.
            _reportWriter.println("Completed reporting on surrogate keys");
            flushAndCloseOutputFiles();
        	}
        }
    }

    /**
     * Lists the campaigns of the current business context, applies the debug ID filter, resets the
     * line headers and reports each campaign, stopping early when the sample size is reached.
     */
    private void checkAllCampaignsInBC(String bcName) throws ApplicationException
    {
        _logger.logMessage("Starting to process campaigns in business context "
                + bcName);

        // Get the list of the campaigns to process in this Business Context
        List<CampaignConciseInfoDO> camps = null;
        try
        {
            // Uses the same session ID that reportOneBusinessContext has just switched to this
            // business context.
            camps = _campMgr.getCampaignsConciseInfo(_sid,
                    new FolderDO(""), "");
			// The filter runs only when a debug campaign ID was given. Its result holds at most
			// the first match and may be empty, which is then reported as 0 campaigns.
			if (null != camps && null != _debugCampID)
				camps = filterCampaignList(camps);
        }
        catch (Exception e)
        {
            _logger
                    .logError("Exception attempting to get list of campaigns: ");
            _logger.logException(e);
            // The listing failure is wrapped and rethrown; reportOneBusinessContext catches it and
            // moves on to the next business context.
            throw new ApplicationException(
                    "Exception attempting to get list of campaigns: ", e);
        }
        // This is the bcName not the BC ID
        StringBuilder stb = new StringBuilder(80);
        stb.append("Checking ");
        stb.append(camps == null ? 0 : camps.size());
        stb.append(" campaigns in BC ");
        stb.append(bcName);
        _logger.logMessage(stb);
        _reportWriter.println(stb);
        // Headers are rewritten for each business context before any campaign line is cut back to
        // them.
        setupBufferHeaders();

        if (camps != null && camps.size() > 0)
        {
        	// The total is the full list size even when the sample cap ends the loop early. For
        	// example, 40 campaigns with -samplesize 5 end at "5 of 40".
        	_campaignTotal = camps.size();
        	_campaignCount = 0;
			int campProcessedCount = 0;
            Iterator<CampaignConciseInfoDO> campIterator = camps.iterator();
            while (campIterator.hasNext())
            {
                CampaignConciseInfoDO campcido = campIterator.next();
                reportOneCampaign(campcido, bcName);
				campProcessedCount++;
				// The count includes failed campaigns, because reportOneCampaign catches its own
				// exceptions. A sample size of 5 therefore means exactly five attempts per
				// business context.
				if (_sampleSize > 0 && campProcessedCount >= _sampleSize)
					break;
            }
        }
    }

	/**
	 * Adds this tool's options on top of the base class parsing. Flags not recognised here are
	 * passed over by this loop.
	 */
	@Override
	protected void parseArgs(String[] args)
    {
        // The base class parses first; this loop then rescans the whole array.
        super.parseArgs(args);

        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg.toLowerCase().equals("-filepath"))
				{
				    // Value-taking flags consume the next argument through ++i, so a flag given as
				    // the last argument makes the array access throw
				    // ArrayIndexOutOfBoundsException.
				    String filePath = args[++i];
				    _logFileName = filePath + ".log";
				    _reportFileName = filePath + ".txt";
				    _csvFileName = filePath + ".csv";				
				}
            else if (arg.toLowerCase().equals("-cellpkgsk"))
            {
                // This check also rejects the same flag given twice, because the first one already
                // moved _varLthType away from NO_REPEATING_SK.
                if (!_varLthType.equals(NO_REPEATING_SK))
                    throw new IllegalArgumentException(
                            "Cannot specify both -cellpkgsk and -trtmtsk");
                _varLthType = CELL_PKG_SK;
            }
            else if (arg.toLowerCase().equals("-trtmtsk"))
            {
                if (!_varLthType.equals(NO_REPEATING_SK))
                    throw new IllegalArgumentException(
                            "Cannot specify both -cellpkgsk and -trtmtsk");
                _varLthType = TREATMENT_SK;
            }
			else if (ARG_BCNAME.equalsIgnoreCase(arg))
			{
				i++;
				_debugBCName = args[i];
			}
			else if (ARG_CAMPID.equalsIgnoreCase(arg))
			{
				i++;
				_debugCampID = args[i];
			}
			else if (arg.equals("-algorithm")) // which revised packageSKalgorithm to test
			{
				// Unlike the other flags, -algorithm is matched with case.
				String algorithm = args[++i];
				try
				{
					_algorithm = Integer.parseInt(algorithm);
				}
				catch(NumberFormatException e)
				{
					// the log file is not open yet while parsing arguments
					System.out.println(algorithm +
						" is not a valid number, currently only 1, 2, 3 and 4 identify valid algorithms");
					// A 0 here is turned into algorithm 1 by the constructor.
					_algorithm = 0;
				}
			}
			else if(ARG_SAMPLESIZE.equalsIgnoreCase(arg))
			{
			    i++;
	            String ss = args[i];
	            try
	            {
	                _sampleSize = Integer.parseInt(ss);
	            }
	            catch (NumberFormatException e)
	            {
	                System.out.println(ss
	                        + " is not a valid number, currently only 1, 2, 3 and 4 identify valid algorithms");
	                // An invalid sample size becomes 0, so every campaign is processed.
	                _sampleSize = 0;
	            }
			    
			}
        }
    }

    /**
     * Opens a fresh writer on the given path. Any existing file is deleted first. A creation
     * failure is printed to the console and thrown as IllegalStateException, with no logger
     * involved.
     */
    public PrintWriter getPrintWriter(String filePathAndName)
    {
        if (filePathAndName == null || filePathAndName.length() == 0)
            throw new IllegalStateException(
                    "Null or empty filename provided for report file");
        FileOutputStream outp = null;
        File outFile = new File(filePathAndName);
        // Deleting the old file makes each run start from an empty file.
        if (outFile.exists())
            outFile.delete();
        try
        {
            outp = new FileOutputStream(outFile);
        }
        catch (FileNotFoundException e)
        {
            System.out.println("Unable to create file " + filePathAndName);
            throw new IllegalStateException("Unable to create file "
                    + filePathAndName);
        }

        return new PrintWriter(outp);
    }

    
    
    /**
     * Returns a shortened package SK, or the original one when the chosen rule does not apply.
     * Algorithm 1 applies only when the last four digits are 0001: 1230001 becomes 123. Algorithm
     * 2 divides anything above 10000: 25000 becomes 2. Algorithm 3 divides only above 100000:
     * 250000 becomes 25, while 25000 stays. Algorithm 4 works like 3, but also divides values from
     * 10001 to 100000 when the campaign SK is below 100: 25000 with campaign SK 50 becomes 2, but
     * stays 25000 with campaign SK 150.
     */
    private long revisePackageSK(long originalSK, long campaignSK)
    {
		long newSK = originalSK;
		
		// Any other value would return the SK unchanged, but the constructor limits _algorithm to
		// 1..4.
		if (_algorithm == 1)
		{
			if (originalSK > 10000 &&
					(originalSK % 10000) == 1)		// 1 in place of the last 4 zeros
					newSK = (originalSK - 1) / 10000;	// indicates 5 digits left over
		}
		else if (_algorithm == 2) // any time the number of digits > 4
		{
			if (originalSK > 10000)
					newSK = originalSK / 10000;	// divide and if over 5 digits it shouldn't be tthere
		}
		else if (_algorithm == 3) // any time the number of digits > 5
		{
			if (originalSK > 100000)
				newSK = originalSK / 10000;	// divide and if over 5 digits it shouldn't be tthere
		}
		else if (_algorithm == 4) // any time the number of digits > 5
		{
			if (originalSK > 100000)
				newSK = originalSK / 10000;	// divide and if over 5 digits it shouldn't be tthere
			else if (originalSK > 10000 && campaignSK < 100)
				newSK = originalSK / 10000;			
		}

		return newSK; 
	}

	// This logic presumess that the package is 8 or more digits
	private long fixupCellPackageSK(long originalSK)
	{
		// first get the occur ID. That's the last 4 digits
		long occur = originalSK % 10000;
		// remove the last 8 digits
		long newSK = originalSK / 100000000;
		// shift the remainder by 4 digits, add the occur ID & return result
		newSK = newSK * 10000 + occur; 
		// For example, 1234567890001 keeps occurrence 0001, drops its last eight digits to leave
		// 12345, and returns 12345*10000+1 = 123450001.
		return newSK;
	}
	/**
	 * Campaign counts go to both the log and the report; the maximum SK line goes only to the
	 * report.
	 */
	private void reportSummaryStats()
    {
        StringBuilder stb = new StringBuilder(90);
        stb.append("Processed ");
        stb.append(_success);
        stb.append(" Campaigns successfully, ");
        stb.append(_failure);
        stb.append(" FAILED to open");
        _logger.logMessage(stb);
        _reportWriter.println(stb);
        // The builder is cleared so it can be reused for the second line.
        stb.setLength(0);
        stb.append("Maximum SKs encounterd - Campaign: ");
        stb.append(_maxCampSK);
        stb.append(", Communication: ");
        stb.append(_maxCommSK);
        stb.append(", Package: ");
        stb.append(_maxPackageSK);
        stb.append(", Revised Package SK: ");
        stb.append(_maxRevisedPackageSK);
        stb.append(", treatment: ");
        stb.append(_maxTreatmentSK);
        _reportWriter.println(stb);
    }

    /**
     * The report sections appear in this fixed order.
     */
    private void reportCollisions() throws ApplicationException
    {
    	reportCollisionClass(CAMPAIGN_SKTYPE);
    	reportCollisionClass(COMMUNICATION_SKTYPE);
    	reportCollisionClass(PACKAGE_SKTYPE);
    	reportCollisionClass(REVISEDPACKAGE_SKTYPE);
    	reportCollisionClass(TREATMENT_SKTYPE);
    }

    /**
     * Updates the package and revised package maxima and records both keys for collisions, then
     * returns the revised key. That return value lets the caller decide whether cell package SKs
     * need fixing up.
     */
    private long checkPackageSKForDuplicates(long packageSK,
            CampaignDO campaignDO) throws ApplicationException
    {
        if (packageSK > _maxPackageSK)
            _maxPackageSK = packageSK;
        // Now account for the SK revision
        long revisedPackageSK = revisePackageSK(packageSK, campaignDO.getSurrogateKeyNbr());
        if (revisedPackageSK > _maxRevisedPackageSK)
            _maxRevisedPackageSK = revisedPackageSK;
        // Original and revised keys are tracked as separate types, so the report shows whether the
        // revision adds or removes collisions.
        updateCollisionMaps(packageSK, campaignDO.getName(), campaignDO
                .getFolder().getFullPathName(), PACKAGE_SKTYPE);
        updateCollisionMaps(revisedPackageSK, campaignDO.getName(), campaignDO
                .getFolder().getFullPathName(), REVISEDPACKAGE_SKTYPE);
        return revisedPackageSK;
    }

    /**
     * Loads one campaign, prints its line, records its SK and reports each communication, then
     * always closes it. All exceptions are caught here, so one failing campaign never stops the
     * loop over campaigns.
     */
    private void reportOneCampaign(CampaignConciseInfoDO campcido, String bcName)
        
    {
        String campID = campcido.getId();
        CampaignInterface camp = null;
        CampaignDO campaignDO = null;
        // Cuts the line back to its "Campaign " header.
        _campStb.setLength(_campStbHeaderLth);
        
        // The counter is advanced before loading, so failed campaigns still take a position in "n
        // of total".
        _campaignCount++;

        try
        {
            camp = _campMgr.loadCampaign(_sid, campID, campcido
                    .getFolderDO(), true);
            List<CommunicationDO> commIDList = camp.getAllCommunications();
            campaignDO = camp.getCampRefData();
            if (campaignDO == null)
            {
                // This exception is caught by the catch below and counted as a failure.
                throw new ApplicationException("Null CampaignDO after loading a campaign");
            }
            long campaignSK = campaignDO.getSurrogateKeyNbr();
            if (campaignDO != null && campaignDO.getFolder() != null
                    && campaignDO.getFolder().getFullPathName() != null)
            {
                _campStb.append(campaignDO.getFolder().getFullPathName());
                _campStb.append("/");
            }
            _campStb.append(campaignDO.getName());
            _campStb.append(", ");
            _campStb.append(_campaignCount);
            _campStb.append(" of ");
            _campStb.append(_campaignTotal);
            _campStb.append(", has campaign surrogate key of ");
            _campStb.append(campaignSK);
            if (campaignDO.getSurrogateKeyNbr() > _maxCampSK)
                _maxCampSK = campaignDO.getSurrogateKeyNbr();

            _reportWriter.println();
            _reportWriter.println(_campStb);
            // The campaign SK is recorded for collisions after its line is printed.
            updateCollisionMaps(campaignSK, campaignDO.getName(), campaignDO
                    .getFolder().getFullPathName(), CAMPAIGN_SKTYPE);
            // report info on the components of this campaign
            if (commIDList != null && commIDList.size() > 0)
            {
                for (CommunicationDO commDO : commIDList)
                {
                    reportOneCommunication(commDO, campaignDO);
                }
            }
            // Success is counted only after every communication and audience has been processed.
            // If one of them throws, the campaign counts as a failure, and the lines already
            // written for it stay in the report.
            _success++;
        }
        catch (Exception e)
        {
            // The report only points to the log; the details of the failure are logged.
            _reportWriter.println("Exception occurred, check log " + _logFileName);

            StringBuilder errMess = new StringBuilder(120);
            errMess
                    .append("Exception opening, processing or closing campaign: ");
            errMess.append(campcido.getName());
            errMess.append(" with ID ");
            errMess.append(campID);
            errMess.append(", folder ");
            errMess.append(campcido.getFolderFullPathName());
            errMess.append(" in BC ");
            errMess.append(bcName);
            errMess.append(", skipping it");
            _logger.logError(errMess);
            _logger.logException(e);
            _failure++;
        }
        finally
        {
            // Closing happens on both paths. Close errors are logged and swallowed, so the next
            // campaign still runs.
            if (camp != null)
            {
                try
                {
                    camp.closeCampaign();
                    camp = null;
                }
                catch (Exception e)
                {
                    _logger
                            .logError("Exception trying to close campaign, ignore and skip to next campaign");
                    _logger.logException(e);
                    camp = null;
                }
            }
        }
        // This completion message is logged for every campaign, including failed ones.
        StringBuilder stb = new StringBuilder();
        stb.append("Completed Campaign ");
        stb.append(campcido.getName());
        stb.append(" with campaign ID ");
        stb.append(campID);
        stb.append(", ");
        stb.append(_campaignCount);
        stb.append(" of ");
        stb.append(_campaignTotal);
        _logger.logMessage(stb);
    }

    /**
     * Prints one communication line, records its SK base for the maximum and for collisions, then
     * reports each audience of the communication.
     */
    private void reportOneCommunication(CommunicationDO commDO,
            CampaignDO campaignDO) throws ApplicationException
    {
        _commStb.setLength(_commStbHeaderLth);
        _commStb.append(commDO.getName());
        _commStb.append(" has communication surrogate key of ");
        // The printed value is getSurrogateKeyNbr, while the maximum and collision tracking use
        // getSurrogateKeyBase; the CSV carries both.
        _commStb.append(commDO.getSurrogateKeyNbr());
        _reportWriter.println(_commStb);
        if (commDO.getSurrogateKeyBase() > _maxCommSK)
            _maxCommSK = commDO.getSurrogateKeyBase();
        updateCollisionMaps(commDO.getSurrogateKeyBase(), campaignDO.getName(),
                campaignDO.getFolder().getFullPathName(),
                COMMUNICATION_SKTYPE);
        List<AudienceDO> audienceDOList = commDO.getAudienceList();
        if (audienceDOList != null && audienceDOList.size() > 0)
        {
            for (AudienceDO audienceDO : audienceDOList)
            {
                reportOneAudienceDO(audienceDO, campaignDO, commDO);
            }
        }

    }

    /**
     * Writes the report lines for one audience within one communication and appends one CSV row.
     * The communication's occurrences give the per-occurrence cell package and communication SKs;
     * the audience's treatments give the treatment SKs.
     */
    private void reportOneAudienceDO(AudienceDO audienceDO,
            CampaignDO campaignDO, CommunicationDO commDO)
            throws ApplicationException
    {
        List<OccurenceDO> occurrenceDOList = commDO.getOccurences();
        // Both arrays have one slot per occurrence, and zero length when there are no occurrences.
        long[] pkgSK = new long[occurrenceDOList == null ? 0 : occurrenceDOList.size()];
        long[] cellPkgSK = new long[occurrenceDOList == null ? 0 : occurrenceDOList.size()];
        // treatmentSK stays null when the audience has no treatments; the CSV branch checks for
        // that.
        long[] treatmentSK = null;
        if (audienceDO.getTreatmentList() != null
                && audienceDO.getTreatmentList().size() > 0)
            treatmentSK = new long[audienceDO.getTreatmentList().size()];

        long packageSK = audienceDO.getPackageSurrogateKeyNbr();
        // Besides revising the key, this call updates the package maxima and the collision maps.
        long revisedPackageSK = checkPackageSKForDuplicates(packageSK,
                campaignDO);
        _audienceStb.setLength(_audienceStbHeaderLth);
        _audienceStb.append(audienceDO.getNodeName());
        _audienceStb.append(" with cell code ");
        _audienceStb.append(audienceDO.getCellCode());
        _audienceStb.append(" has package code ");
        _audienceStb.append(audienceDO.getPackageCode());
        _audienceStb.append(", package SK ");
        _audienceStb.append(packageSK);
        _audienceStb.append(", revised package SK ");
        _audienceStb.append(revisedPackageSK);
        _reportWriter.println(_audienceStb);
        // report a list of the communications to be delivered to this specific
        // audience as well as the package SK and cell and treatment SKs 
        if (occurrenceDOList != null && occurrenceDOList.size() > 0)
        {
            int j = 0;
            int odoSeqNbr;
            for (OccurenceDO odo : occurrenceDOList)
            {
                // The occurrence's sequence number selects both the communication SK and the cell
                // package SK; j is the array position.
                odoSeqNbr = odo.getSequenceNumber();
                pkgSK[j] = commDO.getSurrogateKeyNbr(odoSeqNbr);
				// Cell SKs are fixed up only when the revision changed the package SK. For
				// example, under algorithm 1, package SK 1230001 becomes 123, so every cell SK of
				// this audience goes through fixupCellPackageSK.
				if (revisedPackageSK == packageSK)
	                cellPkgSK[j++]= audienceDO.getPackageSurrogateKeyNbr(odoSeqNbr);
				else
	                cellPkgSK[j++]= fixupCellPackageSK(audienceDO.getPackageSurrogateKeyNbr(odoSeqNbr));
            }
            _cellPackageStb.setLength(_cellPackageStbHeaderLth);
            boolean first = true;
            for (long cpsk : cellPkgSK)
            {
                // This writes a comma-separated list after the header, with no leading comma.
                if (!first)
                    _cellPackageStb.append(", ");
                first = false;
                _cellPackageStb.append(cpsk);
            }
            _reportWriter.println(_cellPackageStb);
        }
        List<TreatmentDO> treatmentDOList = audienceDO.getTreatmentList();
        if (treatmentDOList != null && treatmentDOList.size() > 0)
        {
            _treatmentStb.setLength(_treatmentStbHeaderLth);
            boolean first = true;
            int j = 0;
            for (TreatmentDO treatmentDO : treatmentDOList)
            {
                if (!first)
                    _treatmentStb.append(", ");
                first = false;
                _treatmentStb.append(treatmentDO.getSurrogateKeyNbr());
                // The array is the same length as the list and is filled in list order for the CSV
                // tail.
                treatmentSK[j++] = treatmentDO.getSurrogateKeyNbr();
                if (_maxTreatmentSK < treatmentDO.getSurrogateKeyNbr())
                    _maxTreatmentSK = treatmentDO.getSurrogateKeyNbr();
                updateCollisionMaps(treatmentDO.getSurrogateKeyNbr(),
                        campaignDO.getName(),
                        campaignDO.getFolder().getFullPathName(),
                        TREATMENT_SKTYPE);
            }
            _reportWriter.println(_treatmentStb);
        }
        // Each row matches the CSV header written in openOutputFiles: five fixed columns and then
        // the optional tail.
        StringBuilder csvStb = new StringBuilder(120);
        csvStb.append(campaignDO.getSurrogateKeyNbr());
        csvStb.append(",");
        csvStb.append(commDO.getSurrogateKeyBase());
        csvStb.append(",");
        csvStb.append(commDO.getSurrogateKeyNbr());
        csvStb.append(",");
        csvStb.append(audienceDO.getPackageSurrogateKeyNbr());
        csvStb.append(",");
        // This recomputes the revised key. revisePackageSK changes nothing, so it equals
        // revisedPackageSK above and does not touch the maxima or collision maps again.
        csvStb.append(revisePackageSK(audienceDO.getPackageSurrogateKeyNbr(), 
        		campaignDO.getSurrogateKeyNbr()));
        // The tail alternates cell package SK and communication SK for each occurrence. Two
        // occurrences give ",c0,p0,c1,p1".
        if (_varLthType.equals(CELL_PKG_SK) 
        		&& occurrenceDOList != null 
        		&& occurrenceDOList.size() > 0)
        {
            for (int k = 0; k < cellPkgSK.length; k++)
            {
                csvStb.append(",");
                csvStb.append(cellPkgSK[k]);
                csvStb.append(",");
                csvStb.append(pkgSK[k]);
            }
        }
        else if (_varLthType.equals(TREATMENT_SK) && treatmentSK != null)
        { 
            // Treatment SKs are appended in list order, one column each.
            for (long tmtSK: treatmentSK)
            {
                csvStb.append(",");
                csvStb.append(tmtSK);
            }
        }
        _csvWriter.println(csvStb);
    }

    /**
     * Writes the fixed header of each line builder and stores its length for later cut-backs with
     * setLength.
     */
    private void setupBufferHeaders()
    {
        // ***** HEADER LINES IN STRING BUFFERS ****
        _audienceStb.setLength(0);
        _audienceStb.append("          Package for node ");
        _audienceStbHeaderLth = _audienceStb.length();

        _campStb.setLength(0);
        _campStb.append("Campaign ");
        _campStbHeaderLth = _campStb.length();

        _commStb.setLength(0);
        _commStb.append("     Communication ");
        _commStbHeaderLth = _commStb.length();

        _cellPackageStb.setLength(0);
        _cellPackageStb.append("           CellPackageSKs are ");
        _cellPackageStbHeaderLth = _cellPackageStb.length();

        // A new builder is made instead of truncating; the header length is still taken right
        // after the header is appended.
        _treatmentStb = new StringBuilder(200);
        _treatmentStb.append("              TreatmentSKs are ");
        _treatmentStbHeaderLth = _treatmentStb.length();
    }

    /**
     * Creates the logger first, then the two writers, then writes the CSV header row.
     */
    private void openOutputFiles()
    {
        _logger = new UtilityLog(_logFileName);
        _logger.logMessage(_helper
                .getResource("Utilities.Connection.ok.txt"));
        _reportWriter = getPrintWriter(_reportFileName);
        _csvWriter = getPrintWriter(_csvFileName);
        // The header line is left open so the optional tail can be added before println ends it.
        _csvWriter
                .print("CampSK,CommSKBase,CommSK,PackageSK,RevisedPackageSK");
        if (_varLthType != null)
        {
            if (_varLthType.equals(CELL_PKG_SK))
            { 
                _csvWriter.print(",CellPackageSK[i],CommSK[i],CellPackageSK[i+1],CommSK[i+1],...");
            }
            else if (_varLthType.equals(TREATMENT_SK))
            { 
                _csvWriter.print(",TreatmentSK,TreatmentSK,...");
            }
        }
        _csvWriter.println();
    }

    // login
    private void loginUser() throws ApplicationException
    {
        // Gets the security manager and logs in with the inherited credentials. A failure is
        // logged and wrapped in ApplicationException, which ends the run through the constructor's
        // finally blocks.
        try
        {
            _secMgr = SecurityManagerFactory.getInstance()
                    .getSecurityManager();
            _user = _secMgr.login(_userid, _password, null, 5);
        }
        catch (Exception e)
        {
            _logger.logMessage("Unable to connect to appserver and log in");
            _logger.logException(e);
            throw new ApplicationException("Exception trying to log in ", e);
        }
        // The session ID set here is passed to every later manager call.
        _sid = _user.getSessionId();
    }

    private void logoutUser() throws ApplicationException
    {
        // Logout is skipped when the security manager was never obtained. A logout failure is
        // logged and rethrown.
        if (_secMgr != null)
        {
            try
            {
                _secMgr.logout(_sid);
            }
            catch (Exception e)
            {
                _logger.logMessage("Exception trying to log out user");
                _logger.logException(e);
                throw new ApplicationException("Unable to log out user", e);
            }
        }
    }

    private void getCampaignManager() throws ApplicationException
    {
        try
        {
            // The manager is bound to _user, so loginUser must run first.
            _campMgr = CampaignManagerFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
        }
        catch (Exception e)
        {
            _logger
                    .logError("Exception attempting to get CampaignManager: ");
            _logger.logException(e);
            throw new ApplicationException(
                    "Exception attempting to get CampaignManager: ", e);
        }
    }

    private void getBCManager() throws ApplicationException
    {
        try
        {
            // As with the campaign manager, this needs the _user set by loginUser.
            _bcMgr = BusinessContextFactory.getInstance()
                    .getBusinessInterfaceImpl(_user);
        }
        catch (Exception e)
        {
            _logger
                    .logError("Exception attempting to get CampaignManager: ");
            _logger.logException(e);
            throw new ApplicationException(
                    "Exception attempting to get CampaignManager: ", e);
        }
    }


    private List<BusinessContextConciseInfoDO> getBusinessContextList() throws ApplicationException
    {
        List<BusinessContextConciseInfoDO> bcList = null;
        try
        {
            // Lists every business context for the session, then narrows the list to the debug
            // name when one was given.
            bcList = _bcMgr.getAllConcise(_sid);
			if (null != bcList && null != _debugBCName)
				bcList = filterBusinessContextList(bcList);
        }
        catch (Exception e)
        {
            _logger.logError("Exception getting list of Business Contexts: ");
            _logger.logException(e);
            throw new ApplicationException(
                    "Exception getting list of BCs: ", e);
        }
        return bcList;
    }

    /**
     * Each writer is flushed before it is closed; the logger is disposed last, so messages logged
     * just before this call still reach it.
     */
    private void flushAndCloseOutputFiles()
    {
        _reportWriter.flush();
        _reportWriter.close();
        _csvWriter.flush();
        _csvWriter.close();
        _logger.dispose();
    }

    /**
     * Prints the business context line, switches the session to that business context by name, and
     * checks its campaigns. A failed switch or a failed campaign listing is logged and the
     * business context is skipped, so the remaining ones still run.
     */
    private void reportOneBusinessContext(BusinessContextConciseInfoDO bcDO)
            throws ApplicationException
    {
        String bcName = bcDO.getName();
        StringBuilder stb = new StringBuilder();
        stb.append("Processing business context ");
        stb.append(bcName);
        stb.append(", ");
        // Pre-incrementing numbers business contexts from 1, and skipped ones still advance the
        // count.
        stb.append(++_bcCount);
        stb.append(" of ");
        stb.append(_bcTotal);
        _reportWriter.println(stb);
        try
        {
            // A failed switch is logged, and this business context is then skipped.
            _secMgr.switchBusinessContextByName(_sid, bcName);
        }
        catch (Exception e)
        {
            _logger.logError("Exception switching to BC ");
            _logger.logException(e);
            // Returning here skips this business context's campaigns; its "Processing" line is
            // already in the report.
            return;
        }
        // get a list of all the current campaigns in this context, get each
        // campaign, load the information we need and close the campaign
        try
        {
            checkAllCampaignsInBC(bcName);
        }
        catch (Exception e)
        {
            _logger.logError("Exception checking the campaigns in BC " + bcName
                    + ", skipping to next BC");
            _logger.logException(e);
        }
    }

	/**
	 * Keeps only the first campaign whose ID equals the debug ID exactly. The result is a new
	 * list, empty when nothing matches.
	 */
	private List<CampaignConciseInfoDO> filterCampaignList(List<CampaignConciseInfoDO> camps)
	{
		List<CampaignConciseInfoDO> newList = new ArrayList<CampaignConciseInfoDO>(1);
        for (CampaignConciseInfoDO ccido : camps)
		{
			if (_debugCampID.equals(ccido.getId()))
			{
				newList.add(ccido);
				break;
			}				
		}
		return newList;
	}

	/**
	 * Keeps only the first business context whose name equals the debug name exactly, including
	 * case. The result is a new list, empty when nothing matches.
	 */
	private List<BusinessContextConciseInfoDO> filterBusinessContextList(
		List<BusinessContextConciseInfoDO> bcList)
	{
		List<BusinessContextConciseInfoDO> newList = new ArrayList<BusinessContextConciseInfoDO>(1);
        for (BusinessContextConciseInfoDO bcdo : bcList)
		{
			if (_debugBCName.equals(bcdo.getName()))
			{
				newList.add(bcdo);
				break;
			}				
		}
		return newList;
	}

	/**
	 * Records one use of an SK of the given type. A first use stores [campaign name, path] under
	 * the SK's decimal string. A later use adds a five-element record naming the first user and
	 * the current one, raises the count and logs the collision. The same SK seen twice in one
	 * campaign also counts as a collision.
	 */
	private void updateCollisionMaps(long sk, String campaignName, String path,
            String skType) throws ApplicationException
    {
        // look up the three structures for this type of SK by field name:
        // prefix _, collision map suffix SKCollisionMap, List suffix
        // SKCollisions and counter suffix CollisionCounts
        Map<String, String[]> collisionIDMap = null;
        List<String[]> skCollisionList = null;
        // This initial map is replaced by the field read through reflection.
        Map<String, Integer> collisionCountMap = new HashMap<String, Integer>(
                100);
        try
        {
            // getDeclaredField searches only the runtime class, so these lookups find the private
            // fields only while the object is exactly an ExamineSKs. The casts are unchecked.
            Field collisionMap = this.getClass().getDeclaredField(
                    "_" + skType + "SKCollisionMap");
            collisionIDMap = (Map<String, String[]>) collisionMap.get(this);
            Field collisionListField = this.getClass().getDeclaredField(
                    "_" + skType + "SKCollisions");
            skCollisionList = (List<String[]>) collisionListField.get(this);
            Field collisionCountMapField = this.getClass().getDeclaredField(
                    "_" + skType + "CollisionCounts");
            collisionCountMap = (Map<String, Integer>) collisionCountMapField
                    .get(this);
        }
        catch (Exception e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess
                    .append("Exception trying to access SK collision fields of type ");
            errMess.append(skType);
            logError(errMess.toString());
            logException(e);
            throw new ApplicationException(errMess.toString(), e);
        }
        if (collisionIDMap.get(Long.toString(sk)) != null)
        {
            String[] collision = new String[5];
            collision[SK_INDEX] = Long.toString(sk);
            String[] firstOccurID = collisionIDMap.get(Long.toString(sk));
            // The first-use entry is never replaced, so every later collision names the first
            // campaign. For example, SK 42 used in A, B and C gives the records A/B and A/C.
            collision[CAMP1_NAME_INDEX] = firstOccurID[CAMP1_NAME_INDEX - 1];
            collision[CAMP1_PATH_INDEX] = firstOccurID[CAMP1_PATH_INDEX - 1];
            collision[CAMP2_NAME_INDEX] = campaignName;
            collision[CAMP2_PATH_INDEX] = path;
            skCollisionList.add(collision);
            Integer collisionCount = collisionCountMap.get(Long.toString(sk));
            // A first collision sets the count to 2 (the first use plus this one), and each
            // further use adds 1. In the example above, SK 42 ends at 3.
            if (collisionCount != null)
            {
                int intval = collisionCount.intValue();
                intval++;
                collisionCount = new Integer(intval);
                collisionCountMap.remove(Long.toString(sk));
            }
            else
                collisionCount = new Integer(2);
            collisionCountMap.put(Long.toString(sk), collisionCount);
            StringBuilder errMess = new StringBuilder(120);
            errMess.append("Collision in " + skType + " SKs for SK ");
            errMess.append(sk);
            errMess.append(", campaigns were  '");
            errMess.append(collision[CAMP1_PATH_INDEX]);
            errMess.append("/");
            errMess.append(collision[CAMP1_NAME_INDEX]);
            errMess.append("' and '");
            errMess.append(collision[4]);
            errMess.append("/");
            errMess.append(collision[3]);
            errMess.append("'");
            // Each collision is logged at once; the report section for it is written at the end of
            // the run.
            _logger.logError(errMess);
        }
        else
        {
            // On first sighting, only the name and path are kept, at indices 0 and 1.
            String[] skIDEntry = new String[2];
            skIDEntry[CAMP1_NAME_INDEX - 1] = campaignName;
            skIDEntry[CAMP1_PATH_INDEX - 1] = path;
            collisionIDMap.put(Long.toString(sk), skIDEntry);
        }
    }

    /**
     * Writes one type's section: a use count per colliding SK, then every collision pair. The
     * fields are located by reflection exactly as in updateCollisionMaps.
     */
    private void reportCollisionClass(String skType)
            throws ApplicationException
    {
        Map<String, String> collisionIDMap = null;
        List<String[]> skCollisionList = null;
        Map<String, Integer> collisionCountMap = new HashMap<String, Integer>(
                100);
        try
        {
            Field collisionMap = this.getClass().getDeclaredField(
                    "_" + skType + "SKCollisionMap");
            // Only the size of this map is read.
            collisionIDMap = (Map<String, String>) collisionMap
                    .get(this);
            Field collisionListField = this.getClass().getDeclaredField(
                    "_" + skType + "SKCollisions");
            skCollisionList = (List<String[]>) collisionListField.get(this);
            Field collisionCountMapField = this.getClass().getDeclaredField(
                    "_" + skType + "CollisionCounts");
            collisionCountMap = (Map<String, Integer>) collisionCountMapField
                    .get(this);
        }
        catch (Exception e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess
                    .append("Exception trying to access SK collision fields of type ");
            errMess.append(skType);
            logError(errMess.toString());
            logException(e);
            throw new ApplicationException(errMess.toString(), e);
        }
        StringBuilder stb = new StringBuilder();
        // The section is written whenever any SK of this type was recorded; its count and pair
        // lists are empty if nothing repeated. The "No SK collisions" line appears only when the
        // type recorded no SKs at all.
        if (collisionIDMap != null && collisionIDMap.size() > 0)
        {
            _reportWriter.println("Summary of " + skType + " SK collisions:");
            // HashMap iteration order is unspecified, so the count lines are not sorted.
            Set<String> collisionSKset = collisionCountMap.keySet();
            if (collisionSKset != null)
            {
                for (String collisionSK : collisionSKset)
                {
                    Integer collisionCount = collisionCountMap.get(collisionSK);
                    StringBuilder countStb = new StringBuilder(80);
                    countStb.append("     ");
                    countStb.append(collisionSK);
                    countStb.append(" was used as a " + skType + " SK ");
                    countStb.append(collisionCount);
                    countStb.append(" times");
                    _reportWriter.println(countStb);
                }
            }
            _reportWriter.println(skType + " SK collisions");
            // Pairs are printed in the order they were found during the traversal.
            for (String[] collision : skCollisionList)
            {
                stb.setLength(0);
                stb.append(skType);
                stb.append(" SK ");
                stb.append(collision[0]);
                stb.append(" collided in campaigns '");
                stb.append(collision[CAMP1_PATH_INDEX]);
                stb.append("/");
                stb.append(collision[CAMP1_NAME_INDEX]);
                stb.append("' and '");
                stb.append(collision[4]);
                stb.append("/");
                stb.append(collision[3]);
                stb.append("'");
                _reportWriter.println(stb);
            }
        }
        else
            _reportWriter
                    .println("No SK collisions for " + skType + " SKs");
    }
}
