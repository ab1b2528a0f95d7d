/*
 * Carries one communication node for import and export: it inherits every field of CommunicationVO
 * and adds a schedule and an execution history. The copy constructor lifts an existing
 * CommunicationVO into this type by assigning its fields one by one. Neither constructor sets
 * schedule or executionHistory, so the caller must fill them in afterwards.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.ci.services.common.scheduling.ScheduleVO;

/**
 * Communication Data Object contains all the information for importing/exporting
 * files
 * 
 */
public class CommunicationDataVO extends CommunicationVO {

  private static final long serialVersionUID = 1L;

  /**
   * Not copied by either constructor, so it stays null until assigned directly.
   */
  public ScheduleVO schedule;
  /**
   * Like schedule, this field is left null by both constructors.
   */
  public ExecutionHistoryDataVO executionHistory;

  public CommunicationDataVO() {

  }

  /**
   * Each assignment copies the value or reference as it stands, so lists and other mutable objects
   * are shared with commVO rather than cloned, and a change through either object shows in the
   * other. A null commVO fails with a NullPointerException on the first field read.
   */
  public CommunicationDataVO(CommunicationVO commVO) {
    this();

    //This are from the super class (NodeLinkedVO if exporting from Diagram is needed
    definitionId = commVO.definitionId;
    codeEditable = commVO.codeEditable;
    definitionName = commVO.definitionName;
    definitionFolderPathName = commVO.definitionFolderPathName;
    channel = commVO.channel;
    updateContactHistory = commVO.updateContactHistory;
    contactHistoryEnabled = commVO.contactHistoryEnabled;
    minNumOffers = commVO.minNumOffers;
    maxNumOffers = commVO.maxNumOffers;
    minBudget = commVO.minBudget;
    maxBudget = commVO.maxBudget;
    unitCost = commVO.unitCost;
    availableFields = commVO.availableFields;
    availableTreatmentCustomDetailFields = commVO.availableTreatmentCustomDetailFields;
    exportList = commVO.exportList;
    exportEditable = commVO.exportEditable;
    responseList = commVO.responseList;
    marketingCells = commVO.marketingCells;
    holdOuts = commVO.holdOuts;
    holdOutConfig = commVO.holdOutConfig;
    definitionUpdated = commVO.definitionUpdated;
    promptLoaderId = commVO.promptLoaderId;
    prompts = commVO.prompts;
    threshold = commVO.threshold;
    staging = commVO.staging;
    nodeDescription = commVO.nodeDescription;
    nodeCode = commVO.nodeCode;
    lastRunOn = commVO.lastRunOn;
    validInputSubject = commVO.validInputSubject;
    validOutputSubject = commVO.validOutputSubject;
    sortByList = commVO.sortByList;
    warningMessage = commVO.warningMessage;
    exportPreviewTables = commVO.exportPreviewTables;
    // Any field added to CommunicationVO or its parents is not carried over unless it is also
    // assigned in this constructor.
    CI360ConnectionDetailsAvailable = commVO.CI360ConnectionDetailsAvailable;

    // the fields below are from NodeIconVO. Don't include if exporting from within Diagram
    id = commVO.id;
    nodeType = commVO.nodeType;
    nodeSubType = commVO.nodeSubType;
    nodeName = commVO.nodeName;
    count = commVO.count;
    x = commVO.x;
    y = commVO.y;
    nodeState = commVO.nodeState;
    droppedCount = commVO.droppedCount;
    droppedCountLabel = commVO.droppedCountLabel;
    exclude = commVO.exclude;
    nodeAttributes = commVO.nodeAttributes;
    subjectID = commVO.subjectID;
    generatedNode = commVO.generatedNode;
    acceptsUserOutputLinks = commVO.acceptsUserOutputLinks;
    iconPath = commVO.iconPath;
    excludeIconPath = commVO.excludeIconPath;
    iconHtmlPath = commVO.iconHtmlPath;
    remainderOutputCellID = commVO.remainderOutputCellID;
    liveCount = commVO.liveCount;
    liveDroppedCount = commVO.liveDroppedCount;
    liveSinceLastClearCount = commVO.liveSinceLastClearCount;
    liveSinceLastClearDroppedCount = commVO.liveSinceLastClearDroppedCount;
    remoteCount = commVO.remoteCount;
    remoteDroppedCount = commVO.remoteDroppedCount;
    // This is the last copied field, and any field not listed here keeps its default in the new
    // object.
    warnings = commVO.warnings;
  }
}
