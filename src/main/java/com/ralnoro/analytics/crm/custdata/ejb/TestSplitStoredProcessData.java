package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.ChampionChallengerCellDescriptor;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Object to hold the data necessary to run the MACCNode stored process used for test splits.
 */
public class TestSplitStoredProcessData extends StoredProcessData
{

   /**
    * Constructor
    *
    * @param requesterId
    *           the requesting user or group id
    */
   public TestSplitStoredProcessData(final SID requesterId)
   {
      // The stored process name is fixed here; the stored process data for every test split runs
      // the same program.
      super(requesterId);
      setName(STOREDPROCESSNAME);
   }

   @Override
   public Map getArgsMap() throws CodingException
   {
      // Validation runs only when the base class asks for it. If it is skipped, the casts and
      // lookups below depend on the caller having set consistent values.
      if (doValidateArgsMap())
      {
         validate();
      }

      // Starts from the base class arguments and adds the test split keys to that map.
      final Map<String, String> args = super.getArgsMap();
      args.put("inTable", getInputTable());
      args.put("outTableList", getParameterString(getOutputTableList()));
      // After validation this is exactly "count" or "percent". The comparison is case-sensitive.
      args.put(CHALLENGER_TYPE, getChallengerSizeCountOrPercent());
      args.put(NODE_STYLE, _testNodeType);
      //
      // the configured action is only passed when the exports are produced; otherwise the "do not create" action is used.
      args.put(POPULATION_TOO_SMALL_ACTION, _produceExports ? Integer.toString(getPopulationTooSmallAction()) : CHAMP_TOO_SMALL_DO_NOT_CREATE_CHALLENGER_CELL);
      // The dedup flag is passed as "Y" or "N".
      args.put(DEDUP, isDedup() ? "Y" : "N");

      // Without a control group, only HoldOut="0" is passed. None of the other control group keys
      // are put in the map.
      if (_createControlGroup)
      {
         args.put(CREATE_CONTROL_GROUP, CREATE_CHAMP_CG);
         // same as above: only pass the configured action when the exports are produced.
         args.put(CONTROL_GROUP_FAIL_ACTION, _produceExports ? Integer.toString(getControlGroupFailureAction()) : CONTROL_GROUP_DO_NOT_CREATE_WHEN_TOO_SMALL);
         args.put(CONTROL_GROUP_COLUMN_NAME, getControlGroupColumnName());
         // Size type 0 maps to "PERCENT" and any other value maps to "COUNT". Validation limits
         // the type to 0 or 1.
         args.put(CONTROL_GROUP_PCT_OR_COUNT, getStringControlGroupSizeType());

         args.put(CONTROL_GROUP_TABLE, getControlGroupTableName());

         //need to stringify control group size differently depending on if it is count or percent
         if (0 == getControlGroupSizeType())
         {
            // Type 0 (percent) requires the size to have been set as a Double, so 12.5 is passed
            // as "12.5". A Long here fails the cast.
            args.put(CONTROL_GROUP_SIZE, Double.toString(((Double) getControlGroupSize()).doubleValue()));
         }
         else
         {
            // Type 1 (count) requires a Long, so 500 is passed as "500". A Double here fails the
            // cast.
            args.put(CONTROL_GROUP_SIZE, Long.toString(((Long) getControlGroupSize()).longValue()));
         }
      }
      else
      {
         args.put(CREATE_CONTROL_GROUP, DONT_CREATE_CHAMP_CG);
      }
      return args;
   }

   /**
    * validates property values
    *
    */
   private void validate() throws CodingException
   {

      //validate challenger type
      if (!"count".equals(getChallengerSizeCountOrPercent()) && !"percent".equals(getChallengerSizeCountOrPercent()))
      {
         // A null split type fails this check as well, because neither literal equals null.
         final StringBuffer errMess = new StringBuffer();

         errMess.append("In TestSplitNode ");
         errMess.append(getNodeName());
         errMess.append(", invalid champion/challenger split type: ");
         errMess.append(getChallengerSizeCountOrPercent());
         getLog().error(errMess);
         throw new CodingException(errMess.toString());
      }

      //validate test node (TestSplit) type
      if (!TEST_NODE_TYPE_CHAMP_CHGR.equals(getTestNodeType()) && !TEST_NODE_TYPE_CHGR_CHGR.equals(getTestNodeType()))
      {
         // Only the two constants are accepted. Comparison is exact and case-sensitive.
         final StringBuffer errMess = new StringBuffer();

         errMess.append("In TestSplitNode ");
         errMess.append(getNodeName());
         errMess.append(", invalid TestSplit type: ");
         errMess.append(getTestNodeType());
         getLog().error(errMess);
         throw new CodingException(errMess.toString());
      }

      //validate node action for too small TestSplit champion/challenger cell size
      if (TEST_NODE_TYPE_CHAMP_CHGR.equals(getTestNodeType()) &&
         (0 != getPopulationTooSmallAction() && 1 != getPopulationTooSmallAction()))
      {
         // The too-small action is checked only for champion/challenger nodes. It must be 0 or 1.
         // Challenger/challenger nodes accept any value.
         final StringBuffer errMess = new StringBuffer();

         errMess.append("In TestSplitNode ");
         errMess.append(getNodeName());
         errMess.append(", invalid Champion size failure type: ");
         errMess.append(getPopulationTooSmallAction());
         getLog().error(errMess);
         throw new CodingException(errMess.toString());
      }

      //validate control group size and control group size type
      if (isCreateControlGroup())
      {
         // The control group checks run only when a control group is requested.
         if (0 != getControlGroupSizeType() && 1 != getControlGroupSizeType())
         {
            final StringBuffer errMess = new StringBuffer();

            errMess.append("In TestSplitNode ");
            errMess.append(getNodeName());
            errMess.append(", invalid control group size type: ");
            errMess.append(getControlGroupSizeType());
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
         }

         // validate control group column name (only checked for null)
         if (null == getControlGroupColumnName())
         {
            // An empty column name passes this check. Only null is rejected.
            final StringBuffer errMess = new StringBuffer();

            errMess.append("In TestSplitNode ");
            errMess.append(getNodeName());
            errMess.append(", invalid control group column name: ");
            errMess.append(getControlGroupColumnName());
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
         }

         //validate control group size - it must be there
         if (null == getControlGroupSize())
         {
            // The size is null-checked here, but its Long/Double type is not matched against the
            // size type. That pairing is enforced only by the casts in getArgsMap.
            final StringBuffer errMess = new StringBuffer();

            errMess.append("In TestSplitNode ");
            errMess.append(getNodeName());
            errMess.append(", null control group size. ");
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
         }
      }
   }

   @Override
   public String getMember()
   {
      // The member reported for this stored process is the input table.
      return getInputTable();
   }

   @Override
    public MAResultData getResultInstance()
    {
        if (_resultData == null)
        {
            // Built once and cached. Later changes to the cell map do not change the count stored
            // in it. The map must be non-null by this point, so addCellDescription or
            // setCellDescriptorMap has to be called before this. For example, 3 map entries give a
            // count of 2.
            _resultData = new MATestSplitResultData(
                    _sid, STOREDPROCESSNAME, getNodeName(),
               //the stored process count is one less than the number of entries in the cell descriptor map
               getCellDescriptorMap().size() - 1, getControlGroupName());
        }
        return _resultData;
    }

   @Override
    public boolean hasStreams()
    {
      // Always true. The only stream offered is STREAMNAME.
      getLog().debug("hasStreams called, returning TRUE");
      return true;
    }

    @Override
    public List<String> getAvailableStreams()
    {
        getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
        final List<String> streams = new ArrayList<String>();
        streams.add(STREAMNAME);
        return streams;
    }

    @Override
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
    {
        getLog().debug("fillStream called with streamName " + streamName);
        // Any other stream name writes nothing and raises no error.
        if (streamName.equals(STREAMNAME))
        {
            //Write Summary stream
            OutputStreamWriter osw = null;
            try
            {
                // create OutputStreamWriter, which is a bridge from byte streams to character streams
                osw = newOutputStreamWriter(stream);
                // okay, write some metadata XML to the OutputStream
                final String xmlStream = buildXmlStream();
                osw.write(xmlStream);
                // Closing inside the try makes a flush failure surface as an IOException and get
                // wrapped above. Closing the writer also closes the stream passed in. The second
                // close in finally has no effect on a writer that is already closed.
                osw.close();
            }
            catch (IOException e)
            {
                throw new ProcessRunnerException("IOException creating metadata stream for export stored process.", e);
            }
            catch (CodingException e)
            {
                throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
            }
            catch (ApplicationException e)
            {
                throw new ProcessRunnerException("ApplicationException creating metadata stream for export stored process.", e);
            }
            finally
            {
                try
                {
                    if ( osw != null )
                    {
                        osw.close();
                    }
                }
                catch (IOException ee)
                {
                    // An exception thrown here replaces any exception already thrown from the try
                    // block.
                    throw new ProcessRunnerException("IOException closing XML metadata stream", ee);
                }
            }
        }
    }

   /**
    * Intentionally writes no input table xml for this stored process.
    * @param doc
    * @param root
    * @throws ApplicationException
    *
    */
   @Override
   public void buildInputTableXml(final Document doc, final Element root) throws ApplicationException
   {
   }

   /**
    * gets percent or count type (champion challenger split)
    * @return the type
    */
   public String getChallengerSizeCountOrPercent()
   {
      return _challengerSizeCountOrPercent;
   }

   /**
    * sets percent or count type (champion challenger split)
    * @param splitType
    */
   public void setChallengerSizeCountOrPercent(String splitType)
   {
      _challengerSizeCountOrPercent = splitType;
   }

   /**
    * returns champion/challenger or challenger/challenger
    * @return the type
   */
   public String getTestNodeType()
   {
      return _testNodeType;
   }

   /**
    * set champion/challenger or challenger/challenger
    * @param testNodeType
    */
   public void setTestNodeType(String testNodeType)
   {
      _testNodeType = testNodeType;
   }

   /**
    * gets action to take in TestSplit champion/challenger node when too small
    * @return the action
    */
   public int getPopulationTooSmallAction()
   {
      return _populationTooSmallAction;
   }

   /**
    * sets action to take in TestSplit champion/challenger node when too small
    * @param championTooSmallAction
    */
   public void setPopulationTooSmallAction(int championTooSmallAction)
   {
      _populationTooSmallAction = championTooSmallAction;
   }

   /**
    * gets whether to create a control group for a TestSplit champion/challenger node
    * @return create
    */
   public boolean isCreateControlGroup()
   {
      return _createControlGroup;
   }

   /**
    * sets whether to create a control group for a TestSplit champion/challenger node
    * @param createControlGroup
    */
   public void setCreateControlGroup(boolean createControlGroup)
   {
      _createControlGroup = createControlGroup;
   }

   /**
    * gets control group type (count or percent)
    * @return type
    */
   public int getControlGroupSizeType()
   {
      return _controlGroupSizeType;
   }

   /**
    * sets control group type (count or percent)
    * @param controlGroupSizeType
    */
   public void setControlGroupSizeType(int controlGroupSizeType)
   {
      _controlGroupSizeType = controlGroupSizeType;
   }

   /**
    * gets control group Size type in String form, PERCENT or COUNT
    * @return control group size type string
    */
   private String getStringControlGroupSizeType()
   {
      return isControlGroupPercent() ? CG_TYPE_PERCENT : CG_TYPE_COUNT;
   }

   /**
    * returns true if the control group size is given as a percent, false otherwise
    * @return boolean indicating whether the control group size is given as a percent
    */
   private boolean isControlGroupPercent()
   {
       return 0 == getControlGroupSizeType();
   }

   /**
    * gets control group column name
    * @return column name
    */
   public String getControlGroupColumnName()
   {
      return _controlGroupColumnName;
   }

   /**
    * sets control group column name
    */
   public void setControlGroupColumnName(String controlGroupColumnName)
   {
      _controlGroupColumnName = controlGroupColumnName;
   }

   /**
    * Gets the control group table name
    * @return table name
    */
   public String getControlGroupTableName()
   {
      return _controlGroupTableName;
   }

   /**
    * Sets the control group table name
    * @param value the table name
   */
   public void setControlGroupTableName(String value)
   {
      _controlGroupTableName = value;
   }

    /**
    * gets control group size
    */
   public Number getControlGroupSize()
   {
      return _controlGroupSize;
   }

   /**
    * sets control group size
    *
    * @throws CodingException if value is not Long or Double
    */
   public void setControlGroupSize(Number controlGroupSize) throws CodingException
   {
      // Null is accepted and clears the size. Only Long and Double pass this check, so an Integer
      // 5 or a Float 5.0f throws.
      if (controlGroupSize != null)
      {
         if (!(controlGroupSize instanceof Long) && !(controlGroupSize instanceof Double))
         {
            final StringBuffer errMess = new StringBuffer();
            errMess.append("Invalid size in setControlGroupSizePercent(): ");
            errMess.append(controlGroupSize);
            errMess.append(" for TestSplit node: ");
            errMess.append(getNodeName());
            getLog().error(errMess);
            throw new CodingException(errMess.toString());
         }
      }

      // Stored without checking it against the control group size type.
      _controlGroupSize = controlGroupSize;
   }

   /**
    * gets control group failure action
    * @return failure action
    */
   public int getControlGroupFailureAction()
   {
      return _controlGroupFailureAction;
   }

   /**
    * sets control group failure action
    * @param controlGroupFailureAction
    */
   public void setControlGroupFailureAction(int controlGroupFailureAction)
   {
      _controlGroupFailureAction = controlGroupFailureAction;
   }

   /**
    * gets node name
    * @return the node name
    */
   public String getNodeName()
   {
      return _nodeName;
   }

   /**
    * sets node name
    * @param nodeName
    */
   public void setNodeName(String nodeName)
   {
      _nodeName = nodeName;
   }

   /**
    * gets control group name for champion/challenger testNode
    */
   public String getControlGroupName()
   {
      return _controlGroupName;
   }

   /**
    * sets control group name for champion/challenger testNode
    */
   public void setControlGroupName(String controlGroupName)
   {
      _controlGroupName = controlGroupName;
   }

   /**
    * sets whether or not to dedup.
    *
    * @param b
   */
   public void setDedup(boolean b)
   {
      _dedup = b;
   }

   /**
    * return whether or not to dedup.
    */
   public boolean isDedup()
   {
      return _dedup;
   }

   /**
    * When false, getArgsMap passes "0" for both the too-small action and the control group failure
    * action, whatever values were configured.
    */
   public void setProduceExports(final boolean produceExports)
   {
      _produceExports = produceExports;
   }

   /**
    * Returns the MA table corresponding to specified universally unique identifier
    * @param uuid
    * @return The MA table corresponding to the specified uuid or null if there is no such table
   */
   public String getCellMATable(String uuid)
   {
      // Returns null for a null uuid, when no map has been set, or when the uuid has no entry.
      if (uuid != null && getCellDescriptorMap() != null)
      {
         if (getCellDescriptorMap().get(uuid) != null)
         {
            return (getCellDescriptorMap().get(uuid)).getMaTableName();
         }
      }
      return null;
   }

   /**
    * Gets the challenger descriptor map. Will be null unless addCellDescription or setCellDescriptorMap is called
    * @return cellDescriptorMap
    *
    */
   public Map<String, ChampionChallengerCellDescriptor> getCellDescriptorMap()
   {
      return cellDescriptorMap;
   }

   /**
    * Sets the challenger descriptor map.
    * @param challengerMap
    *
    */
   public void setCellDescriptorMap(final Map<String, ChampionChallengerCellDescriptor> challengerMap)
   {
      cellDescriptorMap = challengerMap;
   }

   /**
    * Adds a cell entry in this stored process
    *
    * @param uuid
    * @param cellDescriptor
    * @throws ApplicationException
    */
   public void addCellDescription(final String uuid, final ChampionChallengerCellDescriptor cellDescriptor) throws ApplicationException
   {
      // A null or empty uuid, or a null descriptor, is rejected with ApplicationException. On
      // rejection nothing is added to the map or the order list.
      if ((uuid != null) && (cellDescriptor != null) && (uuid.length() != 0))
      {
         if (getCellDescriptorMap() == null)
         {
            // The map is created lazily on the first add. Until then getCellDescriptorMap returns
            // null.
            setCellDescriptorMap(new HashMap<String, ChampionChallengerCellDescriptor>());
         }
         // Adding the same uuid twice replaces the map entry but records the uuid twice in the
         // order list. The stream then writes that cell twice, both times with the latest
         // descriptor.
         getCellDescriptorMap().put(uuid, cellDescriptor);
         // Only cells added here reach the stream. Entries in a map passed to setCellDescriptorMap
         // are counted by getResultInstance but are not written out.
         _orderCellsAdded.add(uuid);
      }
      else
      {
         throw new ApplicationException("attempt to create invalid entry in ChallengerDescriptor map");
      }
   }

   /**
    * @throws ApplicationException
    *
    */
   @Override
   public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
   {
      try
      {

         // Cells are appended under the given root. The whole document, not just root, is then
         // serialized and returned.
         buildCellDataXml(doc, root);
         // The guard avoids serializing the document a second time when debug logging is off.
         if (getLog().isDebugEnabled())
         {
            StringBuffer stb = new StringBuffer(2048);
            stb.append("wrote the following xml to the stream ");
            stb.append(XMLUtil.nodeToString(doc));
            getLog().debug(stb);
         }
         return(XMLUtil.nodeToString(doc));
      }
      catch (XMLUtil.XMLException e)
      {
         throw new ApplicationException("Error creating stream xml", e);
      }
    }

    /**
    * builds xml in OutputStream for Cell Summary
    * @param doc
    * @param root
    * @throws ApplicationException
    *
    */
    private void buildCellDataXml(Document doc, Element root)
    throws ApplicationException
    {
      // The placeholder row always comes first, so even with no cells the stream contains one
      // TestNode row.
      buildDummyCellDataXml(doc, root);

      // Cells are written in the order they were added, not in the map's hash order.
      for (String cellID : _orderCellsAdded) {
           final ChampionChallengerCellDescriptor cellDescriptor = getCellDescriptorMap().get(cellID);

           Element table = doc.createElement("TestNode");

            table.appendChild(XMLUtil.newTextElement(doc, "CellType", cellDescriptor.getCellType()));
            table.appendChild(XMLUtil.newTextElement(doc, "CellCode", cellDescriptor.getCellCode()));
           table.appendChild(XMLUtil.newTextElement(doc, "CellUUID", cellID));
           // cellDescriptor.getSize() may return nothing
           String size = null;
           // A descriptor without a size gets a null CellSize value.
           if (cellDescriptor.getSize() != null)
           {
               size = cellDescriptor.getSize().toString();
           }
           table.appendChild(XMLUtil.newTextElement(doc, "CellSize", size));

           String limit = null;
           // A limit of -1 means no limit and is written as a null CellLimit.
           if (cellDescriptor.getLimit() != -1)
           {
               limit = Long.toString(cellDescriptor.getLimit());
           }
           table.appendChild(XMLUtil.newTextElement(doc, "CellLimit", limit));

           // This is checked after the cell's first elements are built but before the cell is
           // appended to root. A failing cell therefore leaves earlier cells in the document but
           // not itself.
           if (cellDescriptor.getCountOrPercent() == -1)
           {
              throw new ApplicationException("split type is null, must be count or percent");
           }

            table.appendChild(XMLUtil.newTextElement(doc, "CellOutTable", cellDescriptor.getMaTableName()));
            root.appendChild(table);
       }
    }

    /**
    * adds a placeholder cell entry ahead of the real cells
    * @param doc
    * @param root
    * @throws ApplicationException
    *
    */
    private void buildDummyCellDataXml(Document doc, Element root)
    throws ApplicationException
    {
        Element table = doc.createElement("TestNode");

        // The placeholder uses "abc" for every text column and "-1" for size and limit.
        table.appendChild(XMLUtil.newTextElement(doc, "CellType", "abc"));
        table.appendChild(XMLUtil.newTextElement(doc, "CellCode", "abc"));
        table.appendChild(XMLUtil.newTextElement(doc, "CellUUID", "abc"));
        table.appendChild(XMLUtil.newTextElement(doc, "CellSize", "-1"));
        table.appendChild(XMLUtil.newTextElement(doc, "CellLimit", "-1"));
        table.appendChild(XMLUtil.newTextElement(doc, "CellOutTable", "abc"));
        root.appendChild(table);

    }

   @Override
   protected boolean isDefaultExecutableInWorkspace()
   {
      // This stored process always reports that it can run in the workspace by default.
      return true;
   }

   /**
    * Serial Version Identifier
    */
   private static final long serialVersionUID = 1L;

   /**
    * Property for the name of the stored process program.
    */
   private static final String STOREDPROCESSNAME = "MACCNode";

   /**
    * Property for the name of the stream in the metadata stored process document.
    */
   private static final String STREAMNAME = "CCStream";

   /**
    * property name for champion/challenger split count or percent
    */
   private static final String CHALLENGER_TYPE = "ChallengerType";

   /**
    * property name for TestNode type (champion/challenger or challenger/challenger)
    */
   private static final String NODE_STYLE = "NodeStyle";

   /**
    * property name for cell too small action
    * close enough, even though it's for both champion and challenger
    */
   private static final String POPULATION_TOO_SMALL_ACTION = "NodeAction";

   /**
    * property name for create control group (holdout) property
    */
   private static final String CREATE_CONTROL_GROUP = "HoldOut";

   /**
    * property name for control group count/percent property
    */
   private static final String CONTROL_GROUP_PCT_OR_COUNT = "ControlGroupType";

   /**
    * property name for control group size property
    */
   private static final String CONTROL_GROUP_SIZE = "ControlGroupSize";

   /**
    * property name for control group table column property
    */
   private static final String CONTROL_GROUP_COLUMN_NAME = "ControlGroupFlag";

   /**
    * property name for control group column failure action
    */
   private static final String CONTROL_GROUP_FAIL_ACTION = "ControlGroupAction";

   /**
    * property name for control group table
    */
   private static final String CONTROL_GROUP_TABLE = "ControlGroupOut";

   /**
    * property name for dedup action to take
    */
   private static final String DEDUP = "Dedup";

   /**
    * constant for code for PERCENT Control Group Size
    */
   public static final String CG_TYPE_PERCENT = "PERCENT";

   /**
    * constant for code for COUNT Control Group Size
    */
   public static final String CG_TYPE_COUNT = "COUNT";

   /**
    * constant for create champion or challenger control group (hold out)
    */
   public static final String CREATE_CHAMP_CG = "1";

   /**
    * constant to signal not to create champion or challenger control group
    */
   public static final String DONT_CREATE_CHAMP_CG = "0";

   /**
    * constant for champion/challenger TestSplit node
    */
   public static final String TEST_NODE_TYPE_CHAMP_CHGR = "CHAMPIONCHALLENGER";

   /**
    * constant for challenger/challenger TestSplit node
    */
   public static final String TEST_NODE_TYPE_CHGR_CHGR = "CHALLENGERCHALLENGER";

   /**
    * constant for TestSplit champion/challenger node action to take in TestSplit champion/challenger when champion too small
    */
   public static final String CHAMP_TOO_SMALL_DO_NOT_CREATE_CHALLENGER_CELL = "0";

   /**
    * constant for control group action to take in TestSplit champion/challenger when champion too small
    */
   public static final String CONTROL_GROUP_DO_NOT_CREATE_WHEN_TOO_SMALL = "0";

   /**
    * The percent or count split for champion and challenger
    */
   private String _challengerSizeCountOrPercent;

   /**
    * The TestSplit node type (champion/challenger or challenger/challenger)
    */
   private String _testNodeType = TEST_NODE_TYPE_CHAMP_CHGR;

   /**
    * The action to take in TestSplit champion/challenger node if champion or challenger cell size is too small
    */
   private int _populationTooSmallAction;

   /**
    * Whether or not to create a TestSplit champion/challenger control group
    */
   private boolean _createControlGroup;

   /**
    * The control group size type (count or percent) of a TestSplit champion/challenger node
    */
   private int _controlGroupSizeType;

   /**
    * The control group column name.
    * It is validated to be not null only when _createControlGroup is true.
    */
   private String _controlGroupColumnName;

   /**
    * the control group size for TestSplit champion/challenger testNode, a Long for count or a Double for percent.
    * Validated to be not null only when _createControlGroup is true.
    */
   private  Number _controlGroupSize = null;

   /**
    * The control group failure action to take in TestSplit champion/challenger node
    */
   private int _controlGroupFailureAction;

   /**
    * The name of the TestSplit champion/challenger node
    */
   private String _nodeName;

    /**
     * map containing description of challenger and control group cells when this SPD is used for champion challenger
     * String key is a universally unique cell ID object value is a ChallengerDescriptor
     */
   private Map<String, ChampionChallengerCellDescriptor> cellDescriptorMap;

   /**
    * whether or not to dedup the tables
    */
   private boolean _dedup = false;

   /**
    * The name of the output control group table for champion challenger, passed to the stored process
    * when _createControlGroup is true.
    */
   private String _controlGroupTableName = "";

   /**
    * the control group name for this node
    */
   private String _controlGroupName;

   /*
    * Keeps the insertion order of cellDescriptorMap entries for creating the xml for the stream.
    */
   private List<String> _orderCellsAdded = new ArrayList<String>();

   /*
    * whether or not the exports are produced
    */
   private boolean _produceExports;

}
