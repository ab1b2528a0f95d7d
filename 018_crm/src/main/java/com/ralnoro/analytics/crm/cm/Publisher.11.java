package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedCommunicationDO;
import com.ralnoro.analytics.crm.cm.client.SurrogateKey;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.CommunicationSKHelper;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DeletedReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Publishes a channel definition to the CI_CHANNEL table of every distinct reporting library of
 * the business contexts in _bcDOList. It also builds the treatment campaign set and deleted
 * communication or reply publish entries, and runs queued follow-up activities after a successful
 * publish.
 */
public class Publisher extends PublisherBase {

  /**
   * The CampaignInterface object with the campaign being sent
   */
  private CampaignInterface _campaign = null;

  /**
   * The ChannelDefinitionDO object in case we make this about publishing channel add
   */
  private ChannelDefinitionDO _channelDefinitionDO = null;

  /**
   * The live list of BusinessContextDO objects for this Campaign
   */
  private List<BusinessContextDO> _bcDOList = null;

  /*
   * indicates if any deletion needs to be pushed to UE even if no objects are published
   */
  private boolean _forceCommOrReplyDeletionPublish = false;

  /**
   * Activities run first in, first out by doPostPublishActivties; the list is emptied as they run.
   */
  List<PostPublishActivity> _postPublishActivities = new ArrayList<PostPublishActivity>();


  /**
   * Builds the treatment campaign set publishing list
   *
   * @param publishValues the list of publish values
   * @param treatmentCampaignSetDO - the TreatmentCampaignSetDO being published
   * @param deleted true if this is actually a deletion
   *
   * @throws ApplicationException if there is a problem
   *
   */
  private void buildPublishTreatmentCampaignSet(final SID sid,
    final List publishValues,
    final TreatmentCampaignSetDO treatmentCampaignSetDO,
    final boolean deleted,
    final int initialPublishState)
    throws ApplicationException {

    // nothing is published when the initial publish state is 0
    if (0 == initialPublishState) {
      return;
    }

    // ADD THE EVENT MARKER
    long treatmentCampaignSetSK = treatmentCampaignSetDO.getSurrogateKeyNbr();
    // Every value added between this start marker and the matching end marker belongs to this
    // object, so the order of the calls below sets the order of the published columns.
    FlowExportUtilities.markObjectStart(treatmentCampaignSetDO, publishValues,
      treatmentCampaignSetSK, null, initialPublishState);

    // TREATMENT_CAMP_SET_NM
    String name = treatmentCampaignSetDO.getName();
    FlowExportUtilities.addValueToPublishValues(name, "TREATMENT_CAMP_SET_NM",
      "String", publishValues);

    // TREATMENT_CAMP_SET_DESC
    String description = treatmentCampaignSetDO.getDescription();
    FlowExportUtilities.addValueToPublishValues(description,
      "TREATMENT_CAMP_SET_DESC", "String", publishValues);

    // TREATMENT_CAMP_SET_FOLDER_TXT
    BusinessContextDO businessContext = MASessionHelper.getMASession(sid)
      .getBusinessContext();
    // The folder path is made relative to the business context of the caller's session, not to any
    // context stored on the set.
    String folderTxt = getRelativeFolderPath(treatmentCampaignSetDO.getFolder(),
      businessContext);
      
    FlowExportUtilities.addValueToPublishValues(folderTxt,
      "TREATMENT_CAMP_SET_FOLDER_TXT", "String", publishValues);

    // LAST_MODIFIED_BY_USER_NM
    String whoModified = treatmentCampaignSetDO.getWhoModified();
    FlowExportUtilities.addValueToPublishValues(whoModified,
      "LAST_MODIFIED_BY_USER_NM", "String", publishValues);

    // LAST_MODIFIED_DTTM
    Date lastModified = treatmentCampaignSetDO.getDateModified();
    FlowExportUtilities.addValueToPublishValues(lastModified,
      "LAST_MODIFIED_DTTM", "Date", publishValues);

    // DELETE_IND
    setDeletedFlag(publishValues, deleted);

    // ADD THE EVENT END MARKER
    FlowExportUtilities.markObjectEnd(treatmentCampaignSetDO, publishValues, 2);

  }

  /**
   * Builds the Treatment Campaign Set / Campaign join table
   *
   * @param treatmentCampaignSetDO the treatment campaign set that has been published
   * @param campaignSKs the List of campaign SKs in
   * @param publishValues the list of entities to publish
   *
   * @throws ApplicationException if there is an error
   *
   */
  private void buildTreatCampSetCampJoin(
    TreatmentCampaignSetDO treatmentCampaignSetDO, List<Long> campaignSKs,
    List publishValues)
    throws ApplicationException {
    // The same state is passed to both the start and end markers of every join row.
    int publishState = 2;
    String entityName;
    String idKeyName;
    // Nothing is emitted when the set is null or the campaign list is null or empty.
    if (treatmentCampaignSetDO != null && campaignSKs != null && campaignSKs.size() > 0) {
      for (Long campaignSK : campaignSKs) {
        entityName = "CI_TREAT_CAMP_SET_X_CAMPAIGN";
        idKeyName = "CAMPAIGN_ID";
        String id = "Dummy value";
        // One CI_TREAT_CAMP_SET_X_CAMPAIGN row per campaign, keyed by CAMPAIGN_ID with that
        // campaign's SK. For example, three campaign SKs give three rows that all carry the same
        // set SK.
        FlowExportUtilities.markObjectStart(entityName, id, idKeyName,
          publishValues, campaignSK, null, publishState);

        Long treatCampSetSKL = treatmentCampaignSetDO.getSurrogateKeyNbr();
        // The set SK is published as a String through getSKString, matching the "String" type
        // given below.
        String treatCampSetSKS = FlowExportUtilities.getSKString(treatCampSetSKL);
        FlowExportUtilities.addValueToPublishValues(treatCampSetSKS,
          "TREATMENT_CAMPAIGN_SET_SK", "String", publishValues);

        FlowExportUtilities.markObjectEnd(entityName, publishValues,
          publishState);
      }
    }
  }

  /**
   * Deferred work that must run only after the publish tasks have finished without problems.
   */
  private abstract class PostPublishActivity {

    public abstract void run() throws ApplicationException;

  }


  /**
   * Null activities are silently ignored.
   */
  private void addPostPublishActivity(PostPublishActivity activity) {

    if (activity != null) {
      _postPublishActivities.add(activity);
    }
  }


  private boolean hasPostPublishActivity() {

    return _postPublishActivities.size() > 0;
  }


  /**
   * Removes from the head so activities run in the order they were added; returns null when the
   * queue is empty.
   */
  private PostPublishActivity getNextPostPublishActivity() {

    PostPublishActivity returnValue = null;
    if (_postPublishActivities.size() > 0) {
      returnValue = _postPublishActivities.remove(0);
    }
    return returnValue;
  }


  /**
   * The queue is checked again after each run, so an activity queued by another activity also
   * runs. An exception stops the loop and leaves the remaining activities queued.
   */
  private void doPostPublishActivties() throws ApplicationException {

    // run and remove the queued activities in order
    while (hasPostPublishActivity()) {
      PostPublishActivity postPublishActivity = getNextPostPublishActivity();
      postPublishActivity.run();
    }

  }

  /**
   * Fetch a list of DeletedNodeDataDO objects from the current campaign flow object.
   *
   * @return the List of DeletedNodeDataDO objects (excluding null entries), or null if the flow has no list
   *
   * @throws ApplicationException if there is a problem
   */
  private List<DeletedNodeDataDO> getDeletedCommOrReplyList()
    throws ApplicationException {

    // Returns null, not an empty list, when the flow has no deleted list, so callers can tell "no
    // list" from "nothing deleted".
    List<DeletedNodeDataDO> deletedList = null;
    FlowMethods flow = new FlowMethods(_campaign);
    List<DeletedNodeDataDO> list = flow.getDeletedNodeDataDOList();
    if (list != null) {
      deletedList = new ArrayList<DeletedNodeDataDO>();
      for (DeletedNodeDataDO thisOne : list) {
        if (thisOne != null) {
          deletedList.add(thisOne);
        }
      }
    }
    return deletedList;
  }
  

  /**
   * Adds the DummyNodeData objects from a list of DeletedNodeDataDOs to the node And do some tests
   *
   * @param commList the List of CommunicationDO and ReplyNodeDataDO objects to update
   * @param deletedList the List of DeletedNodeDataDO objects
   *
   * @throws ApplicationException if there is a problem
   */
  private void createDeletedCommOrReplyDOs(List commList,
    List<DeletedNodeDataDO> deletedList)
    throws ApplicationException {

    // Does nothing when either list is null.
    if (commList != null && deletedList != null) { // this is just paranoia
      // first test for bad data, then do the work
      List<Long> deletedSKs = new ArrayList<Long>();
      for (DeletedNodeDataDO deleted : deletedList) {
        if (deleted != null) {
          Long deletedSK = deleted.getSurrogateKey();
          if (deletedSK != null) {
            deletedSKs.add(deletedSK);
          }
        }
      }

      // All checks finish before anything is appended, so a conflict throws with commList
      // unchanged.
      for (Object obj : commList) {
        if (obj instanceof SurrogateKey) {
          SurrogateKey skObj = (SurrogateKey) obj;
          if (deletedSKs.contains(skObj)) {
            StringBuilder builder = null;
            if (skObj instanceof CommunicationDO) {
              builder = new StringBuilder("The communication <").
                append(((CommunicationDO) obj).getName()).
                append("> " +
                "is present in the publish list and the delete list");
            } else if (skObj instanceof ReplyNodeDataDO) {
              builder = new StringBuilder("The reply <").
                append(((ReplyNodeDataDO) obj).getNodeName()).
                append("> " +
                "is present in the publish list and the delete list");
            } else {
              builder = new StringBuilder(
                "Unexpected node of type <").
                append(skObj.getClass().getName()).
                append(">");
            }
            throw new ApplicationException(builder.toString());
          }
        }
      }

      // no errors found in the data so we proceed to update the List
      for (DeletedNodeDataDO deleted : deletedList) {
        if (deleted != null) {
          // Dummy nodes go after the existing entries, in the order of deletedList.
          NodeDataDO dummyNode = deleted.getDummyNodeData();
          commList.add(dummyNode);
        }
      }
    } // end if there was a list
  }

  /**
   * Builds the DELETED_COMMUNICATION publish data from the deletions list.
   *
   * @param publishValues the list of publish values
   * @param campaignSK the SK of the campaign
   * @param deletedCommOrReplyList the DeletedNodeDataDO list with the deletion info.
   *
   * @throws ApplicationException if there is a problem
   */
  private void xxxpublishDeletedCommOrReplyList(List publishValues, Long campaignSK,
    List<DeletedNodeDataDO> deletedCommOrReplyList)
    throws ApplicationException {

    // A null list publishes nothing.
    if (deletedCommOrReplyList != null) {
      String className = "DELETED_COMMUNICATION";
      String id = null;
      boolean isFirst = true;
      boolean isLast = false;
      for (Iterator<DeletedNodeDataDO> deletedIt = deletedCommOrReplyList.iterator();
           deletedIt.hasNext();) {
        DeletedNodeDataDO deleted = deletedIt.next();
        // Entries never published or without a dummy node are skipped entirely and get no SK rows.
        if (deleted.isPublished() && deleted.getDummyNodeData() != null) {
          // This changes the publish state on the caller's DeletedNodeDataDO.
          deleted.setPublishState(2);
          // A single DELETED_COMMUNICATION pseudo object is opened at the first qualifying entry
          // and holds the SKs of all entries.
          if (isFirst) {
            id = deleted.getNodeId();
            Long SK = new Long(1L); // we don't really need it
            FlowExportUtilities.markPseudoObjectStart(className, publishValues);
            isFirst = false;
          }
          List<Long> skList = new ArrayList<Long>();
          if (deleted instanceof DeletedReplyNodeDataDO) {
            Long sk = deleted.getSurrogateKey();
            if (sk != null) {
              skList.add(sk);
            }
          } else if (deleted instanceof DeletedCommunicationDO) {
            DeletedCommunicationDO deletedComm = (DeletedCommunicationDO) deleted;
            // one SK is regenerated for each published occurrence of the communication
            Integer maxOccurrenceNumber = deletedComm.getMaxPublishedOccurrence();
            // A null count skips the communication. Zero or a negative count is raised to 1, so at
            // least the SK for occurrence 1 is sent. For example, a count of 3 adds the
            // regenerated SKs for occurrences 3, 2 and 1, in that order.
            if (maxOccurrenceNumber != null && maxOccurrenceNumber < 1) { // sanity check
              maxOccurrenceNumber = 1;
            }
            Long commSk = deletedComm.getSurrogateKey();
            if (maxOccurrenceNumber != null && maxOccurrenceNumber > 0) {
              for (int occurrenceNumber = maxOccurrenceNumber; occurrenceNumber > 0;
                   occurrenceNumber--) {
                Long thisSk = CommunicationSKHelper.reGenerateCommSkForOccurrenceNumber(
                  commSk, occurrenceNumber);
                if (thisSk != null) {
                  skList.add(thisSk);
                }
              }
            }
          } else {
            // Any other deleted node type aborts the whole build.
            StringBuffer buf = new StringBuffer("unexpected deleted node of class ");
            buf.append(deleted.getClass().getName());
            throw new ApplicationException(buf.toString());
          }

          String skString;
          for (Long sk : skList) {
            // NOTE: COMMUNICATION_SK / VAL / <SK value>
            FlowExportUtilities.addValueToPublishValues(null, "COMMUNICATION_SK",
              "Long", publishValues);
            // Each SK becomes a COMMUNICATION_SK tag with a null value, followed by a VAL
            // attribute holding the SK string.
            skString = FlowExportUtilities.getSKString(sk);
            FlowExportUtilities.addTagAttribute("VAL", skString, publishValues);
          }
          isLast = ! deletedIt.hasNext();
          if (isLast) {
            FlowExportUtilities.markPseudoObjectEnd(className, publishValues);
          }
        } // end if isPublished
      }
    }
  }
  
  /**
   * Call if the publish need occurs for removal, and we cannot tell from deletedComms/replies list/
   */
  public void setForceCommOrReplyDeletionPublish(boolean forceCommOrReplyDeletionPublish){
      _forceCommOrReplyDeletionPublish = forceCommOrReplyDeletionPublish;
  }
  
  /**
   * @return the isForceCommOrReplyDeletionPublish
   */
  protected boolean isForceCommOrReplyDeletionPublish() {
    return _forceCommOrReplyDeletionPublish;
  }

  /**
   *
   * * Makes a UE Task collection and posts them to UE
   *
   * @throws ApplicationException if there is a problem
   */
  public void publishChannelAdd()
    throws ApplicationException {

    // The channel code and name are both required. Without them the error is logged and thrown
    // before any task is built.
    if ( _channelDefinitionDO == null ||
      _channelDefinitionDO.getChannelCd() == null ||
      _channelDefinitionDO.getName() == null) {
      StringBuilder stb = new StringBuilder();
      stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
      if (_channelDefinitionDO != null) {
        stb.append(": ");
        stb.append(_channelDefinitionDO.toString());
      }
      getLog().error(stb);
      throw new ApplicationException(stb);
    }

    // create a timer - for diagnostics
    StopWatch timer = null;
    // The timer exists only when debug logging was on at this point.
    if (getLog().isDebugEnabled()) {
      timer = new StopWatch();
      timer.start();
    }

    // create a TaskSequence to do the tasks
    TaskSequence ts = null;
    try {

      if (getLog().isDebugEnabled()) {
        StringBuilder stb = new StringBuilder();
        stb.append("Starting to build task sequence for adding channel ");
        stb.append(_channelDefinitionDO.getChannelCd());
        stb.append(" - ");
        stb.append(_channelDefinitionDO.getName());
        getLog().debug(stb);
      }

      String publishMode = "PublishChannelAdd";

      ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, publishMode);
      if (ts == null) {
        String errMess = "No publish tasks produced for adding channel entry to CI_Channel Table";
        getLog().error(errMess);
        throw new ApplicationException(errMess);
      }


      // execute the task
      boolean runProc = true;
      
      // When runProc() is false, nothing is executed. With debug logging on, the XML stream of
      // each query's PublishStoredProcessData is only logged.
      if(runProc()){
        if (ts.size() > 0) {
           // An empty sequence, for example when no lib statement was found for any library,
           // executes nothing.
           executePseudoSync(ts, getSID());
        }
      }else{
        if (ts.size() > 0) {
          Iterator iterator = ts.iterator();
          while(iterator.hasNext()){
          Object object = iterator.next();
          if(object instanceof MAQuery){
            MAQuery maQuery = (MAQuery) object;
            StoredProcessInterface storedProc = maQuery.getStoredProcess();
            if(storedProc != null){
           Object data= storedProc.getData();
           if(data != null && data instanceof PublishStoredProcessData){
                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData) data;
                 if (getLog().isDebugEnabled()) {
                        StringBuffer buf = new StringBuffer();
                        buf.append("In Publisher#publishChannelAdd() Map and xmlStrean recovered ok.");
                        buf.append(publishStoredProcessData.buildXmlStream());
                        String message = buf.toString();
                        getLog().debug(message);
                    }
              }
            }
          }
         }
      }
    }

    } catch (ApplicationException ae) {
      // The exception is logged here and rethrown unchanged.
      StringBuilder errMess = new StringBuilder();
      errMess.append("Exception attempting to add channel ");
      getLog().error(errMess, ae);
      throw ae;

    } finally {
      // Runs on every path once a sequence exists. Any problem report makes the method throw, and
      // a throw here replaces any exception already propagating from the try block.
      if (ts != null) {
        ProblemReport problemReport = ts.getProblemReport();
        if (problemReport != null) {
          StoredProcessException stpe = null;
          ErrorCode errorCode = null;
          StringBuffer errBuff = new StringBuffer();
          List probList = problemReport.getProblemList();
          Iterator probIterator;
          Object nextProblem;
          if (probList != null) {
            probIterator = probList.iterator();
            while (probIterator.hasNext()) {
              nextProblem = probIterator.next();
              // Messages from all StoredProcessExceptions are joined into one text. The error code
              // and cause come from the last one found.
              if (nextProblem instanceof MAProblem) {
                MAProblem problem = (MAProblem) nextProblem;
                Throwable exception = problem.getEnclosedException();
                if (exception != null &&
                  exception instanceof StoredProcessException) {
                  stpe = (StoredProcessException) exception;
                  errBuff.append("in Publisher#publishChannelAdd() ");
                  errBuff.append(stpe.getMessage());
                  errBuff.append(": MA error code ");
                  errBuff.append(stpe.getErrorKey());
                  errBuff.append(": Vendor code ");
                  errBuff.append(stpe.getVendorCode());
                  errorCode = stpe.getErrorCode();
                }
              }
            }
          }
          if (errBuff.length() > 0) {
            getLog().error(errBuff);
            throw new ApplicationException(errorCode, errBuff.toString(), stpe);
          }
          // With a problem report but no StoredProcessException, the report itself is raised as a
          // UserException.
          throw new UserException(ts.getProblemReport());
        }
      }
    } // finally


    if (getLog().isDebugEnabled()) {
      StringBuilder stb = new StringBuilder();
      stb.append("Published row to CI_CHANNEL table for ");
      stb.append(ts.size());
      stb.append(" databases for channel definition ");
      stb.append(_channelDefinitionDO.getChannelCd());
      stb.append(" / ");
      stb.append(_channelDefinitionDO.getName());
      stb.append(" which took ");
      stb.append(timer.toString());
      getLog().debug(stb);
    }

    // now do any post activities that are needed
    doPostPublishActivties();

  }



  /**
   * Builds the task sequence that adds the channel row to the CI_CHANNEL table,
   * one publish query per distinct reporting lib ref of the business contexts.
   *
   * @param sid the SID with the current user
   * @param channelDefinitionDO the channel being added
   * @param publishMode the publish mode (only PublishChannelAdd is accepted)
   * @throws ApplicationException if there is a problem
   */
  private TaskSequence buildPublishTaskSequence(
    SID sid, ChannelDefinitionDO channelDefinitionDO, String publishMode)
    throws ApplicationException {

    // The sequence is created before the mode and user checks. It is returned even when no query
    // was added to it.
    TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

    // Only "PublishChannelAdd" is accepted; any other mode is a CodingException.
    if (! "PublishChannelAdd".equals(publishMode)) {
      throw new CodingException("Unexpected publish mode " + publishMode);
    }

    MAUser user = MASessionHelper.getMAUser(sid);
    if (user == null) {
      String errMess = "Publish called with null user";
      getLog().error("Publish called with null user");
      throw new CodingException("Publish called with null user");
    }

    // These publish values are built once and shared through entityHashMap by every query added
    // below.
    List publishValues = new ArrayList();

    // dummy channel used to mark the end of the CI_CHANNEL object
    ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

    // The CI_CHANNEL row is keyed by CHANNEL_CD with no SK, in publish state 2.
    FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(), "CHANNEL_CD",  publishValues, null, null, 2);
    FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM",
      "String", publishValues);
    // The description is the name plus " Channel"; for example "Email" gives "Email Channel".
    FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName() + " Channel", "CHANNEL_DESC",
      "String", publishValues);
    FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);

    // make entityHashMap
    HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);


    String objectID = channelDefinitionDO.getId();
    String objectName = channelDefinitionDO.getName();
    FolderDO objectFolder = null; // folders do not have a place in the channel table
    // _bcDOList must be set before this call.
    List<String> libRefList = new ArrayList<String>(_bcDOList.size());
    boolean found;
    String contextName;
    String lib;
    BusinessContextDO bcDO;
    String libStatement;
    for (Iterator<BusinessContextDO> bcIt = _bcDOList.iterator(); bcIt.hasNext();) {
      bcDO = bcIt.next();
      contextName = bcDO.getName();
      lib = bcDO.getReportingLibref();
      found = false;
      // Libraries are deduplicated by reporting libref, and the first context using a libref names
      // its query. For example, contexts A, B and C with librefs L1, L1 and L2 give two queries,
      // one for A and one for C.
      for (String libRef : libRefList) {
        if (libRef.equals(lib)) {
          found = true;
          break;
        }
      }
      if (! found) {
        // The libref is recorded before its statement is looked up. A libref with no statement is
        // therefore warned about once and not retried for later contexts that share it.
        libRefList.add(lib);
        // get a lib statement
        libStatement = getLibStatement(sid, lib);
        // if null - log warning and skip
        if (libStatement == null) {
          StringBuffer errBuff = new StringBuffer("For business context ");
          errBuff.append(contextName);
          errBuff.append(" with lib ref ");
          errBuff.append(lib);
          errBuff.append(" the lib ref statement could not be found, ");
          errBuff.append("channel ");
          errBuff.append(objectName);
          errBuff.append(" will not be added to the CI_Channel table for this BC");
          getLog().warn(errBuff);
        } else {
          MAQueryInterface maQuery = FlowExportUtilities.buildPublishQuery(sid, "CHANNEL", false, user, contextName, libStatement, null, objectID, objectName, objectFolder, entityHashMap);
          // Each query gets the execution rule that FlowUtility returns for a null argument.
          maQuery.setExeRule(FlowUtility.getExecutionRule(null));

          // add the MAQuery to the task sequence
          taskSequence.add(maQuery);
        }
      }
    }

    return taskSequence;
 }


}
