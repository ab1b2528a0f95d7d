/*
 * Creates and removes dashboard definitions for portal pages by pairing metadata File objects with
 * XML configuration files written under one root configuration directory. Creation starts from the
 * dashboard names a page references and looks each up among the user-supplied definitions. It
 * reuses any metadata object already found under that name; otherwise it makes up an ID, adds a
 * metadata object to the matching folder and fills text templates into dashboard, indicator, data
 * model and range files. Each metadata object and file it creates is registered with the context
 * so it can be removed if a later step fails. Deletion reads the written XML back to find the
 * indicators, data models, ranges and linked dashboards a dashboard uses, and removes each only
 * when no other configuration file mentions its ID. Instances must be built through create, so the
 * metadata folder IDs are resolved before any other call.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * This class supports the creation and deletion of BI Dashboards. It requires user-supplied
 * definitions as defined via the Context object.
 */
class BIDashboardCreatorDeletor
{
    /**
     * Gateway for metadata lookups, metadata adds and deletes, and the shared lib path; every
     * metadata call in this class goes through it.
     */
    private UpdatePortal _driver;
    /**
     * Supplies settings, user-supplied definitions, the current entity and portlet IDs, and holds
     * the registry of objects to remove when errors occur.
     */
    private Context _context;
    private String _rootFolderOMRID; // metadata root folder Tree OMRID
    private String _dashboardFolderOMRID; // metadata Dashboard definitions Tree OMRID
    private String _indicatorFolderOMRID; // metadata Indicator definitions Tree OMRID
    private String _indicatorDataFolderOMRID; // metadata Data Point Models definitions Tree OMRID
    private String _rangeFolderOMRID; // metadata Range definitions Tree OMRID
    /**
     * Root of all configuration directories; every directory field below is a fixed subdirectory
     * of its canonical path.
     */
    private File _biDashboardRootConfigDir;
    private File _dashboardDir;
    private File _indicatorConfigGlobalDir;
    private File _indicatorDefDir;
    private File _indicatorDataDir;
    private File _rangeDir;
    private File _dataSourceDefsDir;
    private File _ddxDir; // directory containing definitions of portal-page-specific display configurations
    /**
     * Text templates holding {TOKEN} placeholders, filled in by the create methods and checked for
     * leftovers by writeToFile.
     */
    private Templates _templates;
    private InputSettings _settings;

    /**
     * Resolves each config subdirectory and fails with an IOException as soon as one is missing,
     * so a broken layout stops construction before any metadata is touched. The folder OMRID
     * fields stay null until init runs.
     */
    private BIDashboardCreatorDeletor(UpdatePortal driver, Context context) throws Exception
    {
        _driver = driver;
        _context = context;
        _settings = _context.getSettings();
        _templates = _settings.getTemplates();

        _rootFolderOMRID = context.getSettings().getBIDashboardRootMetadataFolder();

        _biDashboardRootConfigDir = context.getSettings().getBIDashboardRootConfigDirectory();
        // The canonical path resolves relative parts, so each subdirectory is built on an absolute
        // path.
        String rootPath = _biDashboardRootConfigDir.getCanonicalPath();
        _dashboardDir = getRequiredDir(rootPath + "/" + "dashboardConfigs");
        _indicatorConfigGlobalDir = getRequiredDir(rootPath + "/" + "indicatorConfigs/global");
        _indicatorDefDir = getRequiredDir(rootPath + "/" + "indicatorDefs");
        _indicatorDataDir = getRequiredDir(rootPath + "/" + "modelConfigs");
        _rangeDir = getRequiredDir(rootPath + "/" + "rangeDefs");
        _dataSourceDefsDir = getRequiredDir(rootPath + "/" + "dataSourceDefs");
        _ddxDir = getRequiredDir(rootPath + "/" + "dashboardDisplayConfigs");
    }

    /**
     * Only way to construct an instance: init needs the driver and root folder ID set by the
     * constructor, and every create path needs the folder IDs that init sets.
     */
    static BIDashboardCreatorDeletor create(UpdatePortal driver, Context context) throws Exception
    {
        BIDashboardCreatorDeletor out = new BIDashboardCreatorDeletor(driver, context);
        out.init();
        return out;
    }

    /**
     * Each lookup follows the root Tree's SubTrees association to a child Tree with the given
     * name; new metadata objects of each public type are later attached to the matching folder as
     * their parent tree.
     */
    private void init() throws Exception
    {
        // set up "Dashboard" folder ID
        _dashboardFolderOMRID = _driver.getRequiredAssociatedObjectID("Tree", _rootFolderOMRID, "SubTrees", "Tree",
                "Dashboards");

        // set up "Indicator Definition" folder ID
        _indicatorFolderOMRID = _driver.getRequiredAssociatedObjectID("Tree", _rootFolderOMRID, "SubTrees", "Tree",
                "Indicator Definitions");

        // set up "Data Point Models" folder ID
        _indicatorDataFolderOMRID = _driver.getRequiredAssociatedObjectID("Tree", _rootFolderOMRID, "SubTrees", "Tree",
                "Data Point Models");

        // set up "Range Definition" folder ID
        _rangeFolderOMRID = _driver.getRequiredAssociatedObjectID("Tree", _rootFolderOMRID, "SubTrees", "Tree",
                "Ranges");
    }

    /**
     * Dashboards are handled in the order the page lists them; an exception from any one stops the
     * loop, leaving the earlier dashboards created.
     */
    void createDashboardsUsedInPage(PortalPage page) throws Exception
    {
        List<String> dashboardNames = page.getReferencedDashboardNames();
        for (String dashboardName : dashboardNames)
        {
            createDashboard(dashboardName);
        }
    }

    /**
     * The user-supplied definition is resolved first, so an unknown name throws before metadata is
     * read or written. When metadata already holds dashboards under this name, the first one is
     * reused and no dashboard files are rewritten; otherwise a complete new dashboard with its
     * indicators is created. In both cases the portlet display config is written last, pointing at
     * the chosen ID.
     */
    void createDashboard(String dashboardName) throws Exception
    {
        BIDashboard dashboard = getDashboardNamed(dashboardName);
        String portletOMRID = _context.getDashboardPortlet(dashboard);

        // if we haven't already created it, make up a name and a location in the
        // metadata and create a dashboard
        String dashboardID = null;
        // The size of this list decides between creating (zero) and reusing (one or more).
        List<BIDObjectRef> existingDashboardsWithName = getExistingObjectRefsByName(dashboard.getName(), PUBLIC_TYPE_DASHBOARD);
        if (existingDashboardsWithName.size() == 0)
        {
            dashboardID = createDashboard(dashboard);
        } 
        else
        // use an existing dashboard that matches the name
        {
            // Duplicates only produce a warning; the first element of the lookup result is used,
            // so which object wins follows the lookup's order.
            if (existingDashboardsWithName.size() > 1)
            {
                Utils.warning("More than one BI dashboard named " + dashboard.getName()
                        + " exists.  Correct your portal's BI Dashboard configuration.");
            }
            BIDObjectRef info = existingDashboardsWithName.get(0);
            dashboardID = info.getID();
            Utils.verbose("Referencing dashboard \"" + dashboardName + "\" by ID " + dashboardID);
        }

        // create dashboard display config for this portal page dashboard
        createDashboardDisplayConfig(portletOMRID, dashboardID, dashboard);
    }

    /**
     * Linear, case-insensitive scan of the user definitions: the first match wins, so separately
     * defined "Risk" and "RISK" both resolve to whichever is listed first. Throws instead of
     * returning null, so callers never receive a missing definition.
     */
    BIDashboard getDashboardNamed(String dashboardName) throws Exception
    {
        List<BIDashboard> availableDashboards = _context.getUserSuppliedDefinitions().getDashboards();
        BIDashboard found = null;
        for (BIDashboard dashboard : availableDashboards)
        {
            if (dashboardName.equalsIgnoreCase(dashboard.getName()))
            {
                found = dashboard;
                break;
            }
        }
        if (found == null)
        {
            throw new Exception(
                    "A portal page definition references a dashboard that does not exist in the dashboard definitions: "
                            + dashboardName);
        }
        return found;
    }

    /**
     * The dashboard's metadata object is added first, then the indicator objects, and only then
     * are files written, because each file embeds a shadow key built from its metadata object's
     * OMRID. A file for an indicator, data model or range is written only when that object
     * received a new OMRID in this run; reused objects keep their existing files.
     */
    private String createDashboard(BIDashboard dashboard) throws Exception
    {
        String dashboardName = dashboard.getName();

        Utils.println("");
        Utils.println("Creating BI Dashboard: \"" + dashboardName + "\" ...");

        // ID becomes both the metadata Name and the base name of the .idx file, while
        // dashboardName goes into the metadata Desc.
        String dashboardID = makeUpId(dashboardName);

        // metadata dashboard object
        String dashboardOMRID = addMetadataFileObject(dashboardID, dashboardName, PUBLIC_TYPE_DASHBOARD, "1000000",
                _dashboardFolderOMRID);

        // create objects for each indicator
        List<BIDIndicator_Abstract> indicators = dashboard.getIndicators();
        // All indicator metadata is resolved before any file is written, so the dashboard file can
        // list every indicator ID, new or reused.
        List<IndicatorCreation> indicatorCreations = createIndicatorCreations(indicators);

        // get entity name
        EntityData entity = _context.getCurrentEntity();
        // The same entity display name is substituted into every file written for this dashboard.
        String entityName = entity.getDisplayName();

        // dashboard definition file
        createDashboardFile(dashboardID, dashboardOMRID, indicatorCreations, dashboard, entityName);

        // other files referenced by the dashboard
        for (IndicatorCreation iCreate : indicatorCreations)
        {
            // A non-null OMRID means the indicator was created in this run, so both its config
            // (.icx) and definition (.idx) files are needed.
            if (iCreate._indicatorOMRID != null)
            {
                createIndicatorConfigFile(iCreate, dashboard, entityName);
                createIndicatorDefFile(iCreate, dashboard, entityName);
            }
            // Set only when the indicator and its data model were both new; a reused data model
            // keeps its existing .imx file.
            if (iCreate._indicatorDataOMRID != null)
            {
                createIndicatorDataFile(iCreate, dashboard, entityName);
            }
            // Same rule for ranges: only a range created in this run gets an .rdx file.
            if (iCreate._rangeOMRID != null)
            {
                createRangeFile(iCreate, dashboard, entityName);
            }
        }

        Utils.println("Done creating BI Dashboard: \"" + dashboardName + "\".  ID=" + dashboardID);
        return dashboardID;
    }

    /**
     * Builds one IndicatorCreation per indicator in input order, which is also the order the
     * dashboard file lists their IDs. A new indicator also resolves its data model and range by
     * name, reusing each if found and creating it otherwise. An existing indicator is reused
     * alone: its data model and range are not looked up and their fields stay null.
     */
    private List<IndicatorCreation> createIndicatorCreations(List<BIDIndicator_Abstract> indicators) throws Exception
    {
        List<IndicatorCreation> indicatorCreations = new ArrayList<IndicatorCreation>();
        for (BIDIndicator_Abstract indicator : indicators)
        {
            IndicatorCreation iCreate = new IndicatorCreation();
            indicatorCreations.add(iCreate);
            iCreate._indicator = indicator;

            // if we haven't already created it, make up a name and a location in
            // the metadata and create an indicator
            String indicatorName = indicator.getName();
            // Raw List whose elements are BIDObjectRef, hence the casts when an element is taken
            // out below.
            List existingIndicatorsWithName = getExistingObjectRefsByName(indicatorName, PUBLIC_TYPE_INDICATOR);
            if (existingIndicatorsWithName.size() == 0)
            {
                // The made-up ID is the metadata Name and file base name; indicatorName is kept as
                // the metadata Desc.
                iCreate._indicatorID = makeUpId(indicatorName);
                iCreate._indicatorOMRID = addMetadataFileObject(iCreate._indicatorID, indicatorName,
                        PUBLIC_TYPE_INDICATOR, "1000000", _indicatorFolderOMRID);

                // if we haven't already created it, make up a name and a location in the
                // metadata and create an indicator data file
                String indicatorDataName = indicator.getIndicatorData().getName();
                // Data models are matched by the data definition's own name, so several indicators
                // can share one model.
                List existingDataModelsWithName = getExistingObjectRefsByName(indicatorDataName, PUBLIC_TYPE_INDICATOR_DATA);
                if (existingDataModelsWithName.size() == 0)
                {
                    iCreate._indicatorDataID = makeUpId(indicatorDataName);
                    iCreate._indicatorDataOMRID = addMetadataFileObject(iCreate._indicatorDataID, indicatorDataName,
                            PUBLIC_TYPE_INDICATOR_DATA, "1000000", _indicatorDataFolderOMRID);
                } 
                else
                // use an existing data model that matches the name
                {
                    if (existingDataModelsWithName.size() > 1)
                    {
                        Utils.warning("More than one data model named " + indicatorDataName
                                + " exists.  Correct your portal's BI Dashboard configuration.");
                    }
                    // A reused data model contributes only its ID, which fills {BID_MODEL_ID} in
                    // the indicator def file; its OMRID field stays null, so no .imx is written.
                    BIDObjectRef info = (BIDObjectRef) existingDataModelsWithName.get(0);
                    iCreate._indicatorDataID = info.getID();
                }

                // if we haven't already created it, make up a name and a location in the
                // metadata and create a range file
                String rangeName = indicator.getRange().getName();
                // Ranges are matched by name in the same way, so indicators can share one range.
                List existingRangesWithName = getExistingObjectRefsByName(rangeName, PUBLIC_TYPE_RANGE);
                if (existingRangesWithName.size() == 0)
                {
                    iCreate._rangeID = makeUpId(rangeName);
                    iCreate._rangeOMRID = addMetadataFileObject(iCreate._rangeID, rangeName, PUBLIC_TYPE_RANGE,
                            "1000000", _rangeFolderOMRID);
                } 
                else
                // use an existing range that matches the name
                {
                    if (existingRangesWithName.size() > 1)
                    {
                        Utils.warning("More than one range named " + rangeName
                                + " exists.  Correct your portal's BI Dashboard configuration.");
                    }
                    // A reused range contributes only its ID, which fills {BID_RANGE_DEF_ID} in
                    // the indicator config file; no .rdx is written for it.
                    BIDObjectRef info = (BIDObjectRef) existingRangesWithName.get(0);
                    iCreate._rangeID = info.getID();
                }
            } 
            else
            // use an existing indicator that matches the name
            {
                if (existingIndicatorsWithName.size() > 1)
                {
                    Utils.warning("More than one indicator named " + indicatorName
                            + " exists.  Correct your portal's BI Dashboard configuration.");
                }
                // Only the ID is needed here: it is listed in the dashboard file, and none of this
                // indicator's files are rewritten.
                BIDObjectRef info = (BIDObjectRef) existingIndicatorsWithName.get(0);
                iCreate._indicatorID = info.getID();
            }
        }

        return indicatorCreations;
    }

    /**
     * Fills the dashboard template and writes <dashboardID>.idx into the dashboard directory. The
     * indicator ID list goes in through replaceAll because it is already-built XML markup; plain
     * values go through replaceAllWithinXML.
     */
    private void createDashboardFile(String dashboardID, String dashboardOMRID,
            List<IndicatorCreation> indicatorCreations, BIDashboard dashboard, String entityName) throws Exception
    {
        String template = _templates.getBIDTemplate_DashboardFile();
        // The shadow key ties the file to its metadata File object through the OMRID, not through
        // the made-up ID.
        String shadowKey = getShadowKeyForOMRFileObject(dashboardOMRID);

        // replace tokens
        template = Utils.replaceAllWithinXML(template, "{BID_DASHBOARD_ID}", dashboardID);
        template = Utils.replaceAllWithinXML(template, "{BID_DASHBOARD_NAME}", dashboard.getName());
        template = Utils.replaceAll(template, "{BID_INDICATOR_IDS}", getIndicatorIDsReplacementText(indicatorCreations));
        template = Utils.replaceAllWithinXML(template, "{BID_DASHBOARD_SHADOW_KEY}", shadowKey);
        template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
        template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());
        // Boolean.toString yields exactly "true" or "false".
        template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_FRAMES_ON}",
                Boolean.toString(dashboard.getIndicatorFramesOn()));
        template = Utils.replaceAllWithinXML(template, "{ENTITY_NAME}", entityName);

        // write file
        writeToFile(template, dashboardID + ".idx", _dashboardDir);
    }

    /**
     * Each ID is wrapped in its own element with an eight-space indent and no line break; for IDs
     * "a1" and "b2" the result is "        <IndicatorId>a1</IndicatorId>
     * <IndicatorId>b2</IndicatorId>", and an empty list gives "". Deletion later reads these
     * elements back through determineIndicatorRefs.
     */
    private String getIndicatorIDsReplacementText(List<IndicatorCreation> indicatorCreations)
    {
        StringBuffer buf = new StringBuffer();
        for (IndicatorCreation iCreate : indicatorCreations)
        {
            buf.append("        <IndicatorId>" + iCreate._indicatorID + "</IndicatorId>");
        }
        return buf.toString();
    }

    /**
     * Does nothing when the context has no portlet for the dashboard. The file is named after the
     * portlet OMRID, so each portlet has at most one .ddx file and a later call for the same
     * portlet overwrites it.
     */
    void createDashboardDisplayConfig(String portletOMRID, String dashboardID, BIDashboard dashboard) throws Exception
    {
        if (portletOMRID != null)
        {
            String template = _templates.getBIDTemplate_WhichDashboardToShowInPortlet();

            // replace tokens
            template = Utils.replaceAllWithinXML(template, "{PORTLET_OMRID}", portletOMRID);
            template = Utils.replaceAllWithinXML(template, "{DASHBOARD_ID}", dashboardID);
            // Height and width are ints written as decimal text, for example 300 becomes "300".
            template = Utils.replaceAllWithinXML(template, "{HEIGHT}", Integer.toString(dashboard.getHeight()));
            template = Utils.replaceAllWithinXML(template, "{WIDTH}", Integer.toString(dashboard.getWidth()));
            template = Utils.replaceAllWithinXML(template, "{DASHBOARD_VERTICAL_OR_HORIZONTAL}",
                    dashboard.getLayout());

            // write file
            writeToFile(template, portletOMRID + ".ddx", _ddxDir);
        }
    }

    /**
     * Serves as the final token check: any '{' left in the content, whether a missed token or
     * literal text, throws before the file is opened, so no partly filled file is written. An
     * existing file of the same name is overwritten. The file is registered for deletion on errors
     * only after the write completes.
     */
    private void writeToFile(String fileContent, String filename, File directory) throws Exception
    {
        File file = new File(directory, filename);
        Utils.verbose("  Writing: " + file + "");

        // force unreplaced replacement texts in a file to throw an exception
        if (fileContent.indexOf('{') >= 0)
        {
            throw new Exception("Failed to replace all replacement text when creating file: " + file.toString()
                    + ".  File content attempted to be written was: " + fileContent);
        }

        // write to file
        FileOutputStream fos = new FileOutputStream(file);
        try
        {
            // Content is encoded as UTF-8; closing the writer also closes fos, and the finally
            // block still closes fos when writing throws.
            OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF8");
            writer.write(fileContent);
            writer.flush();
            writer.close();
        } finally
        {
            fos.close();
        }

        _context.addToObjectsToDeleteWhenErrors(file);
    }

    /**
     * Starts from the indicator's type-specific template, which the indicator has already partly
     * filled, then adds the IDs, locale, entity name and the optional dynamic gauge block, and
     * writes <indicatorID>.icx into the global indicator config directory. Deletion later reads
     * Range rangeDefId attributes and the defaultHyperlinkTemplate element back from this file.
     */
    private void createIndicatorConfigFile(IndicatorCreation iCreate, BIDashboard dashboard, String entityName)
            throws Exception
    {
        BIDIndicator_Abstract indicator = iCreate._indicator;
        Utils.verbose("Creating indicator config file for: " + indicator.getName());
        String template = indicator.getTokenReplacedIndicatorConfigTemplate(); // use the type-specific template

        // replace tokens
        template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_ID}", iCreate._indicatorID);
        // Only logs; a null or "null" range ID is not rejected here and is passed on to the
        // replacement below.
        if (iCreate._rangeID == null || "null".equals(iCreate._rangeID))
            Utils.verbose("Range ID is null string!");
        template = Utils.replaceAllWithinXML(template, "{BID_RANGE_DEF_ID}", iCreate._rangeID);
        template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
        template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());

        // dynamic gauge
        if (indicator.isDynamicGauge())
        {
            // The preference block is inserted as markup through replaceAll; any token it contains
            // must be filled by a later replacement, otherwise writeToFile rejects the file.
            template = Utils.replaceAll(template, "{BID_DYNAMIC_GAUGE_PREFERENCES}",
                    _templates.getBIDTemplate_DynamicGaugePreferences());
        } else
        {
            // inactivate dynamic gauge preferences
            template = Utils.replaceAll(template, "{BID_DYNAMIC_GAUGE_PREFERENCES}", "");
        }

        // Runs after the gauge block is inserted, so an {ENTITY_NAME} inside that block is filled
        // too.
        template = Utils.replaceAllWithinXML(template, "{ENTITY_NAME}", entityName);

        // write file
        writeToFile(template, iCreate._indicatorID + ".icx", _indicatorConfigGlobalDir);
    }

    /**
     * Writes <indicatorID>.idx into the indicator definition directory; deletion later reads the
     * data model ID back from this file's indicatorModelId attribute, so the ID filled into
     * {BID_MODEL_ID} links the two.
     */
    private void createIndicatorDefFile(IndicatorCreation iCreate, BIDashboard dashboard, String entityName)
            throws Exception
    {
        BIDIndicator_Abstract indicator = iCreate._indicator;
        Utils.verbose("Creating indicator definition file for: " + indicator.getName());
        String template = indicator.getTokenReplacedIndicatorDefTemplate(); // use the type-specific template

        // replace tokens
        String shadowKey = getShadowKeyForOMRFileObject(iCreate._indicatorOMRID);
        // The made-up ID goes in as {BID_INDICATOR_ID}, while the shadow key above is built from
        // the OMRID.
        template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_ID}", iCreate._indicatorID);
        template = Utils.replaceAllWithinXML(template, "{BID_INDICATOR_SHADOW_KEY}", shadowKey);
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_ID}", iCreate._indicatorDataID);
        template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
        template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());
        template = Utils.replaceAllWithinXML(template, "{ENTITY_NAME}", entityName);

        // write file
        writeToFile(template, iCreate._indicatorID + ".idx", _indicatorDefDir);
    }

    /**
     * Writes <dataID>.imx into the model config directory, carrying the query, the provider and
     * one property mapping per column taken from the indicator's data definition.
     */
    private void createIndicatorDataFile(IndicatorCreation iCreate, BIDashboard dashboard, String entityName)
            throws Exception
    {
        BIDIndicator_Abstract indicator = iCreate._indicator;
        Utils.verbose("Creating indicatorData file for: " + indicator.getName());
        String template = _templates.getBIDTemplate_IndicatorDataFile();

        // replace tokens
        String shadowKey = getShadowKeyForOMRFileObject(iCreate._indicatorDataOMRID);
        BIDIndicatorData indicatorData = iCreate._indicator.getIndicatorData();
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_ID}", iCreate._indicatorDataID);
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_SHADOW_KEY}", shadowKey);
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_NAME}", indicatorData.getName());
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_QUERY}", indicatorData.getQuery());
        template = Utils.replaceAllWithinXML(template, "{BID_MODEL_PROVIDER}", indicatorData.getProvider());
        template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
        template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());

        // Column fragments are markup, so they go in through replaceAll rather than
        // replaceAllWithinXML.
        String propMappings = getPropertyMappings(indicatorData);
        template = Utils.replaceAll(template, "{BID_PROPERTY_MAPPINGS}", propMappings);

        // Only this file gets the entity name lowercased, for example "Main" becomes "main".
        template = Utils.replaceAllWithinXML(template, "{LOWER_CASE_ENTITY_NAME}", entityName.toLowerCase());

        // write file
        writeToFile(template, iCreate._indicatorDataID + ".imx", _indicatorDataDir);
    }

    /**
     * Fills one data column fragment per column and joins them, each followed by "\n"; a
     * definition with no columns yields "". A column without a category label column gets an empty
     * {NAME_MAPPING}.
     */
    private String getPropertyMappings(BIDIndicatorData indicatorData)
    {
        StringBuffer buf = new StringBuffer();
        List<BIDIndicatorDataColumn> cols = indicatorData.getColumns();
        for (BIDIndicatorDataColumn col : cols)
        {
            // The template is fetched again for each column because each column fills its own
            // copy.
            String template = _templates.getBIDTemplate_DataColumn();

            // replace tokens
            template = Utils.replaceAllWithinXML(template, "{PROPERTY_ID}", col.getColumnName());
            template = Utils.replaceAllWithinXML(template, "{LABEL_MAPPING}", col.getLabelMapping());
            template = Utils.replaceAllWithinXML(template, "{META_NAME}", col.getColumnAlias());
            // The category label column supplies only its column name, for example a column whose
            // label column is "REGION_NAME" maps to "REGION_NAME".
            String nameMapping = col.getCategoryLabelColumn() == null ? "" : col.getCategoryLabelColumn()
                    .getColumnName();
            template = Utils.replaceAllWithinXML(template, "{NAME_MAPPING}", nameMapping);

            buf.append(template + "\n");
        }
        return buf.toString();
    }

    /**
     * Writes <rangeID>.rdx into the range directory, with the interval fragments built by
     * getIntervalText inserted as markup.
     */
    private void createRangeFile(IndicatorCreation iCreate, BIDashboard dashboard, String entityName) throws Exception
    {
        BIDIndicator_Abstract indicator = iCreate._indicator;
        Utils.verbose("Creating range file for: " + indicator.getName());
        String template = _templates.getBIDTemplate_RangeFile();

        // replace tokens
        String shadowKey = getShadowKeyForOMRFileObject(iCreate._rangeOMRID);
        BIDRange range = iCreate._indicator.getRange();
        template = Utils.replaceAllWithinXML(template, "{BID_RANGE_ID}", iCreate._rangeID);
        template = Utils.replaceAllWithinXML(template, "{BID_RANGE_SHADOW_KEY}", shadowKey);
        template = Utils.replaceAllWithinXML(template, "{BID_RANGE_NAME}", range.getName());
        template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
        template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());

        String intervalReplacementText = getIntervalText(range, dashboard);
        template = Utils.replaceAll(template, "{BID_INTERVALS}", intervalReplacementText);
        template = Utils.replaceAllWithinXML(template, "{ENTITY_NAME}", entityName);

        // write file
        writeToFile(template, iCreate._rangeID + ".rdx", _rangeDir);
    }

    /**
     * Creates the data source file for the current entity unless it already exists.
     */
    void createDataSourceFile() throws Exception
    {
        // fix up the RRR Data Source ID - it needs to be derived from the entity name and be lowercase
        EntityData entity = _context.getCurrentEntity();
        String entityDisplayName = entity.getDisplayName();
        // The ID joins a fixed prefix, the configured suffix and the entity display name, then is
        // lowercased; suffix "Prod" with entity "Main" gives an ID ending "_prod_main" and a file
        // named after it with ".dsx".
        String riskProductDataSourceID = "dboard_sas_" + _settings.getBIDashboardDataSourceSuffix() + "_"
                + entityDisplayName;
        riskProductDataSourceID = riskProductDataSourceID.toLowerCase();

        // determine the lib path for the data source
        String rrrLibPath = _driver.getSharedRRRLibPath();
        // A shared lib path from the driver takes precedence; the per-entity path under the entity
        // root is used only when the driver has none.
        if (rrrLibPath == null)
        {
            rrrLibPath = getLibPath(entityDisplayName);
        }
        Utils.verbose("The BI Dashboard data source RRR lib path will be " + rrrLibPath);
        // Only warns; the data source file is still written when the directory is missing.
        verifyRRR(rrrLibPath);

        // only create the data source file if it doesn't already exist
        String dataSourceFilename = riskProductDataSourceID + ".dsx";
        File f = new File(_dataSourceDefsDir, dataSourceFilename);
        // An existing file is left untouched, even if the host, port or lib path settings have
        // changed since it was written.
        if (!f.exists())
        {
            String template = _templates.getBIDTemplate_ProductDataSourceFile();
            template = Utils.replaceAllWithinXML(template, "{DATA_SOURCE_ID}", riskProductDataSourceID);
            template = Utils.replaceAllWithinXML(template, "{LOCALIZED_NAME}",
                    getRiskProductDataSourceLocalizedName(entityDisplayName));
            template = Utils.replaceAllWithinXML(template, "{LOCALIZED_DESCRIPTION}",
                    getRiskProductDataSourceLocalizedDescription(entityDisplayName));
            // Host and port are joined with ':' after the fixed URL prefix, for example host "h1"
            // and port "8591" end the URL with "//h1:8591".
            template = Utils.replaceAllWithinXML(
                    template,
                    "{JDBC_URL}",
                    "jdbc:sasiom://" + _settings.getBIDashboardJDBCHost() + ":" + _settings.getBIDashboardJDBCPort());
            // A single libref statement that binds RRR to the quoted lib path.
            template = Utils.replaceAllWithinXML(template, "{LIBREF_STMTS}", "RRR '" + rrrLibPath + "';");

            writeToFile(template, dataSourceFilename, _dataSourceDefsDir);
        } 
        else
        {
            Utils.verbose("The BI Dashboard data source file \"" + dataSourceFilename
                    + "\" already exists, no updates being made to it.");
        }
    }

    /**
     * File names expected in the RRR directory when the product setting is "rmb" and sample data
     * warnings are enabled.
     */
    private static final String[] RMB_PORTAL_VIEWS = { "barview_creditrisk.sas7bvew", "barview_firmwiderisk.sas7bvew",
            "barview_marketrisk.sas7bvew", "flashview_alm.sas7bvew", "flashview_creditrisk.sas7bvew",
            "flashview_firmwiderisk.sas7bvew", "flashview_marketrisk.sas7bvew", "kpiview_creditriskexposure.sas7bvew",
            "kpiview_firmwiderisk.sas7bvew", "kpiview_marketrisk.sas7bvew", "kpi_exposure_analysis_result_sk.sas7bvew",
            "kpi_exposure_cvar.sas7bvew", "kpi_exposure_horizon_time_period.sas7bvew", "kpi_exposure_project.sas7bvew",
            "kpi_firmwide_analysis_result_sk.sas7bvew", "kpi_firmwide_cvar.sas7bvew",
            "kpi_firmwide_horizon_time_period.sas7bvew", "kpi_firmwide_project.sas7bvew",
            "kpi_market_analysis_result_sk.sas7bvew", "kpi_market_cvar.sas7bvew",
            "kpi_market_horizon_time_period.sas7bvew", "kpi_market_project.sas7bvew", "kpi_top_level_cvars.sas7bvew" };

    /**
     * File names expected in the RRR directory for any other product setting.
     */
    private static final String[] RMI_PORTAL_VIEWS_AND_TABLES = { "portal_top_level_cvars.sas7bvew",
            "key_risk_measures_dollars.sas7bvew", "key_risk_measures_percent.sas7bvew",
            "key_risk_measures_temp.sas7bvew", "portal_flash_view.sas7bvew", "portal_kpi_view.sas7bvew",
            "portal_life.sas7bvew", "portal_mkt.sas7bvew", "portal_prop_and_cas.sas7bvew",
            "portal_top_asset_view.sas7bvew", "portal_top_firmwide_view.sas7bvew", "portal_top_level_cvars.sas7bvew",
            "portal_top_liab_view.sas7bvew", "portal_top_view.sas7bvew", "key_risk_measures_dt.sas7bdat",
            "key_risk_measures_pt.sas7bdat", "key_risk_measures.sas7bdat", "portal_projs.sas7bdat", };

    /**
     * Values of the metadata PublicType attribute; they drive the metadata lookups and decide
     * which ref subclass createObjectRef builds.
     */
    private static final String PUBLIC_TYPE_DASHBOARD = "Dashboard";
    private static final String PUBLIC_TYPE_INDICATOR = "Indicator";
    private static final String PUBLIC_TYPE_INDICATOR_DATA = "IndicatorData";
    private static final String PUBLIC_TYPE_RANGE = "Range";

    /**
     * Verify the RRR directory and some files in it. This is not a complete check.
     * 
     * @param rrrPath path of the RRR directory
     */
    void verifyRRR(String rrrPath)
    {
        File rrrDirectory = new File(rrrPath);
        // A missing directory gives one warning; the per-file checks run only when the directory
        // exists and sample data warnings are enabled.
        if (rrrDirectory.exists() && rrrDirectory.isDirectory())
        {
            if (_settings.isEnableSampleDataWarnings())
            {
                String[] requiredFiles = null;
                boolean rmb = false;
                // Product comparison ignores case, so "RMB" also selects the first list.
                if ("rmb".equalsIgnoreCase(_settings.getProduct()))
                {
                    requiredFiles = RMB_PORTAL_VIEWS;
                    rmb = true;
                } 
                else
                {
                    requiredFiles = RMI_PORTAL_VIEWS_AND_TABLES;
                }

                for (int i = 0; i < requiredFiles.length; i++)
                {
                    checkSampleRRRDataFileExistence(rrrDirectory, requiredFiles[i], rmb);
                }
            }
        } 
        else
        {
            Utils.warning("The directory "
                    + rrrPath
                    + " which is supposed to contain RRR data does not exist!  Some BI Dashboard controls in portal pages may not show their data values.");
        }
    }

    /**
     * Prints a warning naming the script for the selected product; it never throws, so missing
     * sample files do not stop deployment.
     */
    private void checkSampleRRRDataFileExistence(File dir, String filename, boolean isRmb)
    {
        File file = new File(dir, filename);
        if (!file.exists() || !file.isFile())
        {
            Utils.println("WARNING:  Sample RRR data file " + file.getPath() + " does not exist.  Run the SAS code ("
                    + (isRmb ? "rmb_portal_views.sas" : "rmi_portal_views.sas") + ") that creates this view or table.");
        }
    }

    /**
     * Builds the per-entity path under the entity root; entity root "/data/erm" and entity "Main"
     * give "/data/erm/entities/main/master/reportmart/".
     */
    private String getLibPath(String entityName) throws Exception
    {
        String entityRoot = _settings.getEntityRoot();
        Utils.verbose("Entity root is " + entityRoot);
        String libPath = tailSlash(entityRoot) + "entities/" + entityName.toLowerCase() + "/master/reportmart/";
        Utils.verbose("The non-shared RRR LibPath (based on entity root) is " + libPath);
        return libPath;
    }

    /**
     * If path does not end with '/', adds a '/' to it and returns the result. Otherwise returns path unchanged.
     * 
     * @param path
     * @return path ending with '/'
     */
    private static String tailSlash(String path)
    {
        // Keeps the concatenation in getLibPath from joining two segments without a separator.
        if (!path.endsWith("/"))
        {
            path += "/";
        }
        return path;
    }

    private String getRiskProductDataSourceLocalizedName(String entityName)
    {
        // Display label combining the product setting and the entity name.
        return "SAS Risk RR, " + _settings.getProduct() + ", " + entityName;
    }

    private String getRiskProductDataSourceLocalizedDescription(String entityName)
    {
        // Description text combining the product setting and the entity name.
        return "Query the SAS Risk Reporting Repository for " + _settings.getProduct() + " data on " + entityName;
    }

    /**
     * Builds one interval fragment per interval in range order and concatenates them with no
     * separator; an empty range yields "". Infinite bounds become empty values, and the inclusive
     * flags become "true" or "false".
     */
    private String getIntervalText(BIDRange range, BIDashboard dashboard)
    {
        List<BIDRangeInterval> intervals = range.getIntervals();
        StringBuffer buf = new StringBuffer();
        for (BIDRangeInterval interval : intervals)
        {
            // The template is fetched again for each interval because each interval fills its own
            // copy.
            String template = _templates.getBIDTemplate_IntervalFile();

            // replace tokens
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_NAME}", interval.getDisplayText());
            template = Utils.replaceAllWithinXML(template, "{BID_LANG}", dashboard.getLanguage());
            template = Utils.replaceAllWithinXML(template, "{BID_COUNTRY}", dashboard.getCountry());
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_COLOR}", interval.getColor());
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_CLASSIFICATION_CODE}",
                    interval.getClassificationCode());

            // optional attrs

            // lower bound
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_LOWER_BOUND}",
                    interval.isLowerBoundNegativeInfinity() ? "" : interval.getLowerBound());
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_LOWER_BOUND_INCLUSIVE}",
                    interval.getLowerBoundInclusive() ? "true" : "false");

            // upper bound
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_UPPER_BOUND}",
                    interval.isUpperBoundInfinity() ? "" : interval.getUpperBound());
            template = Utils.replaceAllWithinXML(template, "{BID_INTERVAL_UPPER_BOUND_INCLUSIVE}",
                    interval.getUpperBoundInclusive() ? "true" : "false");

            // remove entire attribute and not just upperBound attribute value:
            template = Utils.replaceAllWithinXML(template, "lowerBound=\"null\"", "");
            template = Utils.replaceAllWithinXML(template, "upperBound=\"null\"", "");

            buf.append(template);
        }
        return buf.toString();
    }

    /**
     * Returns the shadow key for a metadata File object. The ID must be the OMR ID.
     * 
     * @param omrID
     * @return the shadow key
     */
    String getShadowKeyForOMRFileObject(String omrID)
    {
        String reposName = _context.getSettings().getMetadataRepository();
        return "File+omi://" + reposName + "/reposname=" + reposName + "/File;id=" + omrID;
    }

    /**
     * Checks existence only, so a regular file at the path also passes.
     */
    File getRequiredDir(String path) throws IOException
    {
        File dir = new File(path);
        if (!dir.exists())
        {
            throw new IOException("The directory does not exist:" + path);
        }
        return dir;
    }

    /**
     * Prefixes the product setting to the mangled seed and retries while any metadata object of
     * the four public types already has that name; each retry draws a new random suffix. Product
     * "rmb" and seed "Top View" give "rmbtopview" followed by one to four hex digits, for example
     * "rmbtopview3fa2".
     */
    private String makeUpId(String seed) throws Exception
    {
        String newID = null;
        do
        {
            newID = _settings.getProduct() + mangleStringToFileName(seed);
        } while (hasBidMetadataObjectNamed(newID));
        return newID;
    }

    /**
     * Takes a source string and keeps the letters and digits (lowercased) among its first 10 characters, skipping
     * spaces, dashes and underscores. If any other character is found, the hex hash code of the string is used
     * instead. A random hex suffix of up to 4 characters is then appended.
     * 
     * @param src
     * @return a string that contains only a-z and 0-9 (plus '-' when the hash code is negative)
     */
    public static String mangleStringToFileName(String src)
    {
        StringBuffer newStr = new StringBuffer();

        boolean bUseHash = false;
        // A null source yields only the random hex suffix.
        if (src != null)
        {
            int j = 0;
            // Only the first 10 characters are examined, so a disallowed character later on does
            // not trigger the hash; "Market Risk (All)" yields "marketris" because '(' lies beyond
            // index 9.
            for (int i = 0; (i < src.length()) && (i < 10) && (j < 15); i++, j++)
            {
                char ch = src.charAt(i);
                // if we have an alpha or numeric append it
                if (((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a' && ch <= 'z')) || ((ch >= '0') && (ch <= '9')))
                {
                    newStr.append(Character.toLowerCase(ch));
                }
                // if ch is space or dash or underscore, skip to next ch
                else if (ch == ' ' || ch == '-' || ch == '_')
                {
                    // Undoes the j++ of the loop header so skipped characters do not count toward
                    // j.
                    j--;
                }
                else
                {
                    // One disallowed character in the examined part discards the collected
                    // letters; "VaR 99%" has '%' at index 6, so the hash of the whole string is
                    // used.
                    bUseHash = true;
                    break;
                }
            }

            if (bUseHash)
            {
                newStr = new StringBuffer();
                newStr.append(Integer.toHexString(src.hashCode()));
            }
        }

        // add up to 4 random hex characters
        double randomNum = Math.random();
        // Rounds into the range 0 to 65535, which prints as one to four hex digits: 0 gives "0",
        // 4095 gives "fff", 65535 gives "ffff".
        randomNum = Math.round(randomNum * 65535);
        newStr.append(Integer.toHexString((int) randomNum).toLowerCase());

        return newStr.toString();
    }

    /**
     * Builds an add-metadata request from the template with MessageFormat, passing five
     * XML-encoded arguments into slots {0} to {4}: the made-up ID as name, the display name as
     * desc, the public type, the usage version and the parent tree. MessageFormat treats single
     * quotes in the template as quoting, so the template must follow its rules. The new object's
     * OMRID is then found by name among the parent tree's Members and registered for deletion on
     * errors.
     */
    private String addMetadataFileObject(String name, String desc, String publicType, String usageVersion,
            String parentTreeId) throws Exception
    {
        String template = _templates.getOMRTemplate_AddFileObject();

        String addMetadataRequest = MessageFormat.format(template, Utils.encodeXMLContent(name),// {0}
                Utils.encodeXMLContent(desc),// {1}
                Utils.encodeXMLContent(publicType),// {2}
                Utils.encodeXMLContent(usageVersion),// {3}
                Utils.encodeXMLContent(parentTreeId) );// {4}
        // The request is sent before the lookup below; the lookup depends on the object already
        // existing under its new name.
        _driver.getIOMI().addMetadata(addMetadataRequest);

        // find the ID of the metadata object that was just created
        String outOMRID = _driver.getRequiredAssociatedObjectID("Tree", parentTreeId, "Members", "File", name);
        
        // keep track of these so they can be removed when errors occur
        _context.addToObjectsToDeleteWhenErrors(new OMRObject("File", outOMRID, "", null));
        
        // Padding then cutting to 13 characters aligns the log lines: "IndicatorData" is exactly
        // 13 characters, and "Range" gets eight trailing spaces.
        String paddedPublicType = publicType + "                    ";
        Utils.verbose("Created metadata File object " + outOMRID + " for " + paddedPublicType.substring(0, 13)
                + " \"" + desc + "\"");

        return outOMRID;
    }

    /**
     * For each referenced name: none found only logs, exactly one deletes that dashboard's
     * deployment, and several are left in place with a warning because the code cannot choose
     * among them.
     */
    void deleteDashboardsUsedInPage(PortalPage page) throws Exception
    {
        List<String> dashboardNames = page.getReferencedDashboardNames();
        for (String dashboardName : dashboardNames)
        {
            List<BIDObjectRef> dashboardRefs = getExistingObjectRefsByName(dashboardName, PUBLIC_TYPE_DASHBOARD);
            if (dashboardRefs.size() == 0)
            {
                Utils.println("  BI Dashboard \"" + dashboardName + "\" does not exist.");
            } else if (dashboardRefs.size() == 1)
            {
                // The cast holds because createObjectRef builds a DashboardRef for any object
                // whose PublicType is Dashboard.
                new DashboardDeploymentDeletor((DashboardRef) dashboardRefs.get(0)).go();
            } else
            {
                Utils
                        .warning("Multiple BI Dashboards named \""
                                + dashboardName
                                + " exist and will not be deleted.  Correct your portal's BI Dashboard configuration.");
            }
        }
    }

    /**
     * Usage means a plain substring match: the ID appearing anywhere in any file not ending in
     * ".inactive" inside the referrer type's config directory. A DashboardRef is searched for in
     * indicator config files, and an IndicatorRef in dashboard files. A null ref counts as unused.
     */
    private boolean isBIDObjectUsed(BIDObjectRef ref)
    {
        // search through directory of its referers looking for ref to ID
        if (ref != null)
        {
            BIDObjectRef refOfRef = ref.getUsedByTypeSample();
            // Only getConfigDir is called on the sample, which needs no metadata object behind it.
            File dirHavingRefs = refOfRef.getConfigDir();
            if (dirHavingRefs.exists() && dirHavingRefs.isDirectory())
            {
                File[] files = dirHavingRefs.listFiles();
                for (int i = 0; i < files.length; i++)
                {
                    File file = files[i];
                    if (!file.getName().endsWith(".inactive"))
                    {
                        String text = Utils.forgivingTextFileToString(file);
                        String idToFind = ref.getID();
                        if (text != null && text.indexOf(idToFind) >= 0)
                            return true; // text has usage
                    }
                }
            }
        }
        return false; // text has no usage
    }

    /**
     * Wraps each metadata object of the public type found under the name in a ref of the matching
     * subclass, in lookup order; no matches give an empty list.
     */
    private List<BIDObjectRef> getExistingObjectRefsByName(String name, String publicType) throws Exception
    {
        List<BIDObjectRef> out = new ArrayList<BIDObjectRef>();
        List<OMRObject> omrObjs = getBidFilesInMetadata(publicType, name);
        for (OMRObject omrObj : omrObjs)
        {
            BIDObjectRef ref = createObjectRef(omrObj);
            out.add(ref);
        }
        return out;
    }

    /**
     * Like the lookup by name, but matches the object ID; used to find dashboards linked from an
     * indicator.
     */
    private List<BIDObjectRef> getExistingObjectRefsByID(String bidObjectID, String publicType) throws Exception
    {
        List<BIDObjectRef> out = new ArrayList<BIDObjectRef>();
        List<OMRObject> omrObjs = _driver.getBIDashboardPublicObjectsByID(publicType, bidObjectID);
        for (OMRObject omrObj : omrObjs)
        {
            BIDObjectRef ref = createObjectRef(omrObj);
            out.add(ref);
        }
        return out;
    }

    /**
     * Results for all names are concatenated in name order, with duplicates kept.
     */
    private List<OMRObject> getBidFilesInMetadata(String publicType, List<String> names) throws Exception
    {
        List<OMRObject> out = new ArrayList<OMRObject>();
        for (String name : names)
        {
            List<OMRObject> omrObjs = _driver.getBIDashboardPublicObjectsByName(publicType, name);
            out.addAll(omrObjs);
        }
        return out;
    }

    private List<OMRObject> getBidFilesInMetadata(String publicType, String name) throws Exception
    {
        // Single-name form of the lookup above.
        return getBidFilesInMetadata(publicType, Collections.singletonList(name));
    }

    /**
     * Used by makeUpId so a generated ID is unique across all four public types, not just the one
     * being created.
     */
    private boolean hasBidMetadataObjectNamed(String name) throws Exception
    {
        return (getBidFilesInMetadata(PUBLIC_TYPE_DASHBOARD, name).size() > 0)
                || (getBidFilesInMetadata(PUBLIC_TYPE_INDICATOR, name).size() > 0)
                || (getBidFilesInMetadata(PUBLIC_TYPE_INDICATOR_DATA, name).size() > 0)
                || (getBidFilesInMetadata(PUBLIC_TYPE_RANGE, name).size() > 0);
    }

    /**
     * Per-indicator record filled by createIndicatorCreations and read by the file writers. The ID
     * fields are set for new and reused objects alike, while an OMRID field is set only for an
     * object created in this run and serves as the signal to write its file. When the indicator is
     * reused, the data model and range fields stay null.
     */
    private static class IndicatorCreation
    {
        private BIDIndicator_Abstract _indicator;
        private String _indicatorID;
        private String _indicatorOMRID;
        private String _indicatorDataID;
        private String _indicatorDataOMRID;
        private String _rangeID;
        private String _rangeOMRID;
    }

    /**
     * Looks up the metadata File object with the given public type whose name is the given BI Dashboard object ID.
     * 
     * @param bidObjectID BI Dashboard object ID
     * @param publicType public type such as "Dashboard" or "Range"
     * @return a ref for the object, or null if none or more than one such object exists
     * @see UpdatePortal#getMetadataObjects(String,String)
     */
    BIDObjectRef createObjectRef(String bidObjectID, String publicType) throws Exception
    {
        BIDObjectRef out = null;
        // The filter matches File objects on both PublicType and Name, with bidObjectID inserted
        // verbatim between single quotes.
        List omrObjs = _driver.getMetadataObjects("File", "*[@PublicType='" + publicType + "' AND @Name='"
                + bidObjectID + "']");
        OMRObject omrObj = null;
        // Zero matches return null without a warning; more than one returns null after the warning
        // below.
        if (omrObjs.size() == 1)
        {
            omrObj = (OMRObject) omrObjs.get(0);
            out = createObjectRef(omrObj);
        } else if (omrObjs.size() > 1)
        {
            Utils.warning("More than one " + publicType + " w/ ID " + bidObjectID
                    + " exists.  The BID Dashboard's metadata configuration is abnormal.");
        }

        return out;
    }

    /**
     * Picks the subclass from the PublicType attribute; an unrecognized type logs a warning and
     * returns null, and a null input returns null without a warning.
     */
    BIDObjectRef createObjectRef(OMRObject omrObj)
    {
        BIDObjectRef out = null;
        if (omrObj != null)
        {
            String publicTypeAttr = omrObj.getAttribute("PublicType");
            if (publicTypeAttr.equals(PUBLIC_TYPE_DASHBOARD))
            {
                out = new DashboardRef(omrObj);
            } else if (publicTypeAttr.equals(PUBLIC_TYPE_INDICATOR))
            {
                out = new IndicatorRef(omrObj);
            } else if (publicTypeAttr.equals(PUBLIC_TYPE_INDICATOR_DATA))
            {
                out = new IndicatorDataRef(omrObj);
            } else if (publicTypeAttr.equals(PUBLIC_TYPE_RANGE))
            {
                out = new RangeRef(omrObj);
            }
        }
        if (omrObj != null && out == null)
        {
            Utils.warning("Could not recognize the following metadata object as a BI Dashboard object: " + omrObj);
        }
        return out;
    }

    /**
     * Marker with no methods; it types the ref lists in the deletor and the class bound in
     * idsToRefs.
     */
    interface BIDObjectRefInterface
    {
    };

    /**
     * Wraps one metadata File object; subclasses supply its config directory, file suffix, public
     * type and the referrer type used for usage checks. Being an inner class, each ref reads the
     * outer directories and driver directly.
     */
    private abstract class BIDObjectRef implements BIDObjectRefInterface
    {
        private OMRObject _omrObject;

        BIDObjectRef(OMRObject omrObj)
        {
            _omrObject = omrObj;
        }

        /**
         * The metadata Name, which addMetadataFileObject filled with the made-up ID.
         */
        String getID()
        {
            return _omrObject.getName();
        }

        String getOMRID()
        {
            return _omrObject.getID();
        }

        /**
         * The Desc attribute, which addMetadataFileObject filled with the display name.
         */
        String getName()
        {
            return _omrObject.getAttribute("Desc");
        }

        abstract File getConfigDir();

        // This method requires _omrObject to be non-null
        File getConfigFile()
        {
            // For example, a dashboard with ID "rmbtopview3fa2" maps to rmbtopview3fa2.idx in the
            // dashboard directory.
            return new File(getConfigDir(), getID() + getConfigFileSuffix());
        }

        abstract String getConfigFileSuffix();

        /**
         * Returns a ref with no metadata object behind it, used only for its getConfigDir to
         * locate the files that may reference this object.
         */
        abstract BIDObjectRef getUsedByTypeSample();

        abstract String getPublicType();

        public String toString()
        {
            return getPublicType() + " with ID " + getID();
        }

        String getOMRType()
        {
            return "File";
        }

        /**
         * Deletes the config file first and then the metadata File object; a missing file is
         * logged and skipped, but the metadata delete still runs.
         */
        void deleteOMRObjectAndConfigFiles() throws Exception
        {
            // delete the config file(s)
            Utils.verbose("");
            Utils.verbose("Deleting " + getPublicType() + ": \"" + getName() + "\" ...");
            File file = getConfigFile();
            if (file.exists() && file.isFile())
            {
                Utils.verbose("Deleting " + file);
                file.delete();
            } else
            {
                Utils.verbose("File does not exist: " + file);
            }

            // delete the OMR object
            Utils.verbose("Deleting metadata FILE object: " + getOMRID());
            // Uses the OMRID, not the made-up ID, to address the metadata object.
            _driver.getIOMI().deleteObject("File", getOMRID());
            Utils.verbose("Done deleting " + getPublicType() + ": \"" + getName() + "\"");
        }
    }

    /**
     * A dashboard's file is the .idx in the dashboard directory, and it counts as used when an
     * indicator config file mentions its ID.
     */
    private class DashboardRef extends BIDObjectRef
    {
        DashboardRef(OMRObject omrObj)
        {
            super(omrObj);
        }

        String getPublicType()
        {
            return PUBLIC_TYPE_DASHBOARD;
        }

        File getConfigDir()
        {
            return _dashboardDir;
        }

        String getConfigFileSuffix()
        {
            return ".idx";
        }

        BIDObjectRef getUsedByTypeSample()
        {
            return new IndicatorRef(null);
        }
    }

    /**
     * An indicator spans two files: the .icx config in the global indicator config directory and
     * the .idx definition in the definition directory.
     */
    private class IndicatorRef extends BIDObjectRef
    {
        IndicatorRef(OMRObject omrObj)
        {
            super(omrObj);
        }

        String getPublicType()
        {
            return PUBLIC_TYPE_INDICATOR;
        }

        File getConfigDir()
        {
            return _indicatorConfigGlobalDir;
        }

        String getConfigFileSuffix()
        {
            return ".icx";
        }

        File getDefFile()
        {
            return new File(_indicatorDefDir, getID() + ".idx");
        }

        /**
         * Removes the definition file, which the base method does not know about, before the base
         * method removes the config file and the metadata object.
         */
        void deleteOMRObjectAndConfigFiles() throws Exception
        {
            // delete def file
            File defFile = getDefFile();
            if (defFile.exists())
            {
                Utils.println("Deleting " + defFile);
                defFile.delete();
            } else
            {
                Utils.println("File does not exist: " + defFile);
            }

            super.deleteOMRObjectAndConfigFiles();
        }

        /**
         * An indicator counts as used when a dashboard file mentions its ID.
         */
        BIDObjectRef getUsedByTypeSample()
        {
            return new DashboardRef(null);
        }
    }

    /**
     * A data model's file is the .imx in the model config directory.
     */
    private class IndicatorDataRef extends BIDObjectRef
    {
        IndicatorDataRef(OMRObject omrObj)
        {
            super(omrObj);
        }

        String getPublicType()
        {
            return PUBLIC_TYPE_INDICATOR_DATA;
        }

        File getConfigDir()
        {
            return _indicatorDataDir;
        }

        String getConfigFileSuffix()
        {
            return ".imx";
        }

        /**
         * The data model ID is stored in indicator definition files, so this sample redirects the
         * search from the indicator config directory to the definition directory.
         */
        BIDObjectRef getUsedByTypeSample()
        {
            return new IndicatorRef(null)
            {
                File getConfigDir()
                {
                    return _indicatorDefDir;
                }
            };
        }
    }

    /**
     * A range's file is the .rdx in the range directory.
     */
    private class RangeRef extends BIDObjectRef
    {
        RangeRef(OMRObject omrObj)
        {
            super(omrObj);
        }

        String getPublicType()
        {
            return PUBLIC_TYPE_RANGE;
        }

        File getConfigDir()
        {
            return _rangeDir;
        }

        String getConfigFileSuffix()
        {
            return ".rdx";
        }

        /**
         * A range counts as used when an indicator config file mentions its ID.
         */
        BIDObjectRef getUsedByTypeSample()
        {
            return new IndicatorRef(null);
        }
    }

    /**
     * Deletes one dashboard and then its unused subobjects; linked dashboards are handled by
     * nested instances of this class.
     */
    private class DashboardDeploymentDeletor
    {
        DashboardRef _dashboardRef;

        DashboardDeploymentDeletor(DashboardRef dashboardRef)
        {
            _dashboardRef = dashboardRef;
        }

        /**
         * Each piece of information is read from files before the files holding it are deleted.
         */
        void go() throws Exception
        {
            // determine the object refs needed to determine if refs to be deleted have usage -- do this up front
            // because we need to search through these files while they exist
            List<BIDObjectRefInterface> indicatorRefs = determineIndicatorRefs(_dashboardRef);

            // delete dashboard
            _dashboardRef.deleteOMRObjectAndConfigFiles();

            // delete subobjects unless there are signs of them being used elsewhere
            for (BIDObjectRefInterface ref : indicatorRefs)
            {
                IndicatorRef indicatorRef = (IndicatorRef) ref;
                IndicatorDataRef dataRef = determineIndicatorDataRef(indicatorRef);
                List<BIDObjectRefInterface> rangeRefs = determineRangeRefs(indicatorRef);
                // All four lookups read the indicator's own files, so they run before
                // deleteUnusedObject can remove them.
                List<BIDObjectRef> dashboardRefs = determineLinkedDashboards(indicatorRef);
                // The dashboard file is already gone, so this dashboard's own reference no longer
                // counts as usage.
                boolean deleted = deleteUnusedObject(indicatorRef);
                // The data model, ranges and linked dashboards are considered only when the
                // indicator itself was deleted; an indicator still in use keeps all of them.
                if (deleted)
                {
                    deleteUnusedObject(dataRef);
                    for (BIDObjectRefInterface objRef : rangeRefs)
                    {
                        deleteUnusedObject((BIDObjectRef) objRef);
                    }

                    // recursively delete dashboards linked to by the deleted indicator
                    for (BIDObjectRef objRef : dashboardRefs)
                    {
                        // A linked dashboard is deleted by a nested deletor without a usage check
                        // of its own; its indicators then pass through the same checks.
                        new DashboardDeploymentDeletor((DashboardRef) objRef).go();
                    }
                }
            }
        }

        /**
         * Returns true only when the object existed, was found unused and was deleted; a null ref
         * returns false without logging.
         */
        boolean deleteUnusedObject(BIDObjectRef objRef) throws Exception
        {
            boolean deleted = false;
            if (objRef != null)
            {
                if (!isBIDObjectUsed(objRef))
                {
                    objRef.deleteOMRObjectAndConfigFiles();
                    deleted = true;
                } 
                else
                {
                    Utils.println("Not deleting " + objRef + " since it is used elsewhere.");
                }
            }
            return deleted;
        }

        /**
         * Parses the dashboard config and collects the text of every IndicatorId inside
         * IndicatorIds elements under the root, in document order. Several text nodes in one
         * element are concatenated, and elements with no text are skipped. When the file text is
         * null, no IDs are collected.
         */
        List<BIDObjectRefInterface> determineIndicatorRefs(DashboardRef dashboardRef) throws Exception
        {
            File dashboardConfigFile = dashboardRef.getConfigFile();
            List<String> indicatorIDs = new ArrayList<String>();

            String text = Utils.forgivingTextFileToString(dashboardConfigFile);
            if (text != null)
            {
                Document doc = Utils.newDocument(text);
                Element dashboardConfigElement = doc.getDocumentElement();
                List<Element> indicatorsIDsElements = Utils.getSubelementsNamed(dashboardConfigElement, "IndicatorIds");
                for (Element el : indicatorsIDsElements)
                {
                    List<Element> indicatorIDElements = Utils.getSubelementsNamed(el, "IndicatorId");
                    for (Element el2 : indicatorIDElements)
                    {
                        List<Node> nodeList = Utils.nodeListToNodeList(el2.getChildNodes());
                        StringBuffer idBuf = new StringBuffer();
                        for (Node node : nodeList)
                        {
                            if (node instanceof Text)
                            {
                                Text textNode = (Text) node;
                                String s = textNode.getTextContent();
                                if (s != null)
                                {
                                    idBuf.append(s);
                                }
                            }
                        }
                        if (idBuf.length() > 0)
                        {
                            indicatorIDs.add(idBuf.toString());
                        }
                    }
                }
            }
            // IDs with no metadata match, or with several, are dropped by idsToRefs.
            List<BIDObjectRefInterface> out = idsToRefs(indicatorIDs, PUBLIC_TYPE_INDICATOR, IndicatorRef.class);
            return out;
        }

        /**
         * Returns null when the definition file yields no text, has no indicatorModelId attribute,
         * or the ID does not match exactly one metadata object.
         */
        IndicatorDataRef determineIndicatorDataRef(IndicatorRef iRef) throws Exception
        {
            IndicatorDataRef out = null;
            File indicatorDefFile = iRef.getDefFile();
            String text = Utils.forgivingTextFileToString(indicatorDefFile);
            if (text != null)
            {
                Document doc = Utils.newDocument(text);
                Element indicatorDefElement = doc.getDocumentElement();
                String indicatorDataID = Utils.getAttr(indicatorDefElement, "indicatorModelId");
                if (indicatorDataID != null)
                {
                    out = (IndicatorDataRef) BIDashboardCreatorDeletor.this.createObjectRef(indicatorDataID,
                            PUBLIC_TYPE_INDICATOR_DATA);
                }
            }

            return out;
        }

        /**
         * Collects rangeDefId attributes of Range elements under Ranges elements; each ID is kept
         * once, in order of first appearance, and Range elements without the attribute are
         * skipped.
         */
        List<BIDObjectRefInterface> determineRangeRefs(IndicatorRef iRef) throws Exception
        {
            File indicatorConfigFile = iRef.getConfigFile();
            List<String> rangeIDs = new ArrayList<String>();

            String text = Utils.forgivingTextFileToString(indicatorConfigFile);
            if (text != null)
            {
                Document doc = Utils.newDocument(text);
                Element indicatorConfigElement = doc.getDocumentElement();
                List<Element> rangesElements = Utils.getSubelementsNamed(indicatorConfigElement, "Ranges");
                for (Element rangesElement : rangesElements)
                {
                    List<Element> rangeElements = Utils.getSubelementsNamed(rangesElement, "Range");
                    for (Element rangeElement : rangeElements)
                    {
                        String rangeID = Utils.getAttr(rangeElement, "rangeDefId");
                        if (rangeID != null && !rangeIDs.contains(rangeID))
                        {
                            rangeIDs.add(rangeID);
                        }
                    }
                }
            }
            List<BIDObjectRefInterface> out = idsToRefs(rangeIDs, PUBLIC_TYPE_RANGE, RangeRef.class);
            return out;
        }

        /**
         * Only when the config holds exactly one defaultHyperlinkTemplate element whose linkType
         * is Dashboard is its urlTemplate attribute taken as a dashboard ID; every dashboard with
         * that ID is returned. Otherwise the list is empty.
         */
        List<BIDObjectRef> determineLinkedDashboards(IndicatorRef iRef) throws Exception
        {
            List<BIDObjectRef> out = new ArrayList<BIDObjectRef>(0);

            File indicatorConfigFile = iRef.getConfigFile();
            String text = Utils.forgivingTextFileToString(indicatorConfigFile);
            if (text != null)
            {
                Document doc = Utils.newDocument(text);
                Element indicatorConfigElement = doc.getDocumentElement();
                List<Element> hyperLinkElements = Utils.getSubelementsNamed(indicatorConfigElement,
                        "defaultHyperlinkTemplate");
                if (hyperLinkElements.size() == 1)
                {
                    Element el = hyperLinkElements.get(0);
                    String linkType = Utils.getAttr(el, "linkType");
                    if (PUBLIC_TYPE_DASHBOARD.equals(linkType))
                    {
                        String dashboardID = Utils.getAttr(el, "urlTemplate");

                        // find all dashboards with the ID
                        out = getExistingObjectRefsByID(dashboardID, PUBLIC_TYPE_DASHBOARD);
                    }
                }
            }
            return out;
        }

        /**
         * Resolves each ID in order and drops those that yield null, so the output can be shorter
         * than the input.
         */
        List<BIDObjectRefInterface> idsToRefs(List<String> bidObjectIDs, String publicType,
                Class<? extends BIDObjectRefInterface> returnType) throws Exception
        {
            List<BIDObjectRefInterface> out = new ArrayList<BIDObjectRefInterface>(bidObjectIDs.size());
            for (String bidObjectID : bidObjectIDs)
            {
                BIDObjectRefInterface ref = BIDashboardCreatorDeletor.this.createObjectRef(bidObjectID, publicType);
                if (ref != null)
                {
                    out.add(ref);
                }
            }
            return out;
        }
    }
}
