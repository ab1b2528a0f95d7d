/*
 * Describes one entry in a folder listing: either a folder or an item such as a campaign, diagram,
 * cell, campaign group or treatment campaign set. Each entry is fixed at construction by its
 * parent folder, numeric type, subtype, id and name. Descriptive attributes such as description,
 * owner, codes, modification data and an arbitrary details object are filled in afterwards through
 * setters. Type and subtype together select a localized label from AppResources and one of the
 * icons loaded when the class is initialized. Equality uses name and type, and sorting places
 * folders before all other entries, with each group ordered by name.
 */
package com.ralnoro.analytics.crm.app.file;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.Date;

import javax.swing.Icon;

/**
 * Comparable is used raw, so compareTo takes Object and casts it; passing anything other than an
 * MAFile throws ClassCastException.
 */
public class MAFile implements Comparable {

  // supported file types
  public static final int TYPE_FOLDER             = 1;
  /**
   * Type codes are distinct powers of two, but this class only compares them with ==, not as bit
   * masks; TYPE_REPORT_EXPORT has no label or icon case below.
   */
  public static final int TYPE_CAMPAIGN           = 2;
  public static final int TYPE_DIAGRAM            = 4;
  public static final int TYPE_CELL               = 8;
  public static final int TYPE_CAMP_GROUP         = 16;
  public static final int TYPE_REPORT_EXPORT      = 32;
  public static final int TYPE_TREATMENT_CAMPAIGN_SET   = 64;
  
  // supported file sub-types
  public static final int SUBTYPE_NONE                  = 0;
  /**
   * Subtypes refine TYPE_CAMPAIGN and TYPE_DIAGRAM in getTypeLabel and getIcon; SUBTYPE_NONE falls
   * through to the plain label.
   */
  public static final int SUBTYPE_SELECTION             = 1;
  public static final int SUBTYPE_DECISION              = 2;
  public static final int SUBTYPE_TREATMENT_DECISION    = 4;

  private String _id;
  private String _name;
  private String _description = "";
  private int _type;
  private int _subType;
  private Date _modified;
  private String _modifiedBy;
  /**
   * Holds any caller-supplied object; this class never reads its contents.
   */
  private Object _details;  
  private FolderDO _parentFolder;
  private boolean _readOnly = false;
  private String _diagramName = "";
  private String _campaignCode = "";
  private String _owner = "";
  private String _cellCode = "";
  private String _event = "";
  private String _subject = "";
  /**
   * Stays -1 until setQueryType is called; the string fields above start as empty strings, while
   * _modified and _modifiedBy stay null until set.
   */
  private int _queryType = -1;

  /**
   * These lookups run once, when the class is initialized, through the running application's view,
   * so that view and its icon map must be reachable before MAFile is first used.
   */
  public static final Icon FOLDER_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/folder.gif");
  public static final Icon CAMPAIGN_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Campaign16.gif");
  public static final Icon DIAGRAM_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/Diagram16.gif");
  public static final Icon IB_DIAGRAM_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/DecisionDiagram.gif");
  public static final Icon CELL_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/ContactGroup.gif");
  public static final Icon CAMP_GROUP_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("GIF_16/CampaignGroups.gif");
  public static final Icon TREATMENT_CAMPAIGN_SET_ICON = MAApp.getInstance().getAppView().getIconMap().getIcon("res/TreatmentCampaignSet.gif");
  
  public MAFile(FolderDO parentFolder, int type, String id, String name) {
    this(parentFolder, type, SUBTYPE_NONE, id, name);
  }

  public MAFile(FolderDO parentFolder, int type, int subType, String id, String name) {
    _parentFolder = parentFolder;
    _type = type;
    _subType = subType;
    _id = id;
    _name = name;
  }

  public String getId() {
    return _id;
  }

  public String getName() {
    return _name;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    _description = description;
  }

  public int getType() {
    return _type;
  }

  public int getSubType() {
    return _subType;
  }

  /**
   * Maps the type, then the subtype, to a resource key and returns the localized text; for
   * example, TYPE_CAMPAIGN with SUBTYPE_SELECTION reads file.type.campaign.selection.txt. Types
   * with no case here, such as TYPE_REPORT_EXPORT, return null.
   */
  public String getTypeLabel() {
    String retVal = null;
    String key;

    switch (_type) {
      case TYPE_FOLDER:
        retVal = AppResources.getResource("file.type.folder.txt");
        break;

      case TYPE_CAMPAIGN:
        // Any subtype not matched here, including SUBTYPE_NONE, gets the plain campaign text.
        if (_subType == SUBTYPE_DECISION) {
          key = "file.type.campaign.decision.txt";
        } else if (_subType == SUBTYPE_TREATMENT_DECISION) {
          key = "file.type.treatmentCampaign.decision.txt";
        } else if (_subType == SUBTYPE_SELECTION) {
          key = "file.type.campaign.selection.txt";
        } else {
          key = "file.type.campaign.txt";
        }
        
        retVal = AppResources.getResource(key);
        break;

      case TYPE_CAMP_GROUP:
        retVal = AppResources.getResource("file.type.campGroup.txt");
        break;

      case TYPE_DIAGRAM:
        // Diagrams distinguish only decision and selection; SUBTYPE_TREATMENT_DECISION falls back
        // to the plain diagram label.
        if (_subType == SUBTYPE_DECISION) {
          key = "file.type.diagram.decision.txt";
        } else if (_subType == SUBTYPE_SELECTION) {
          key = "file.type.diagram.selection.txt";
        } else {
          key = "file.type.diagram.txt";
        }

        retVal = AppResources.getResource(key);
        break;

      case TYPE_CELL:
        retVal = AppResources.getResource("file.type.cell.txt");
        break;
        
      case TYPE_TREATMENT_CAMPAIGN_SET:
        retVal = AppResources.getResource("file.type.treatmentCampaignSet.txt");
        break;
    }

    return retVal;
  }

  public FolderDO getParentFolder() {
    return _parentFolder;
  }

  public boolean isFolder() {
    return _type == TYPE_FOLDER;
  }

  /**
   * True for every non-folder type, including values that match no constant.
   */
  public boolean isFile() {
    return !isFolder();
  }

  public Date lastModified() {
    return _modified;
  }

  public void setLastModified(Date modified) {
    _modified = modified;
  }

  public String getModifiedBy() {
    return _modifiedBy;
  }

  public void setModifiedBy(String modifiedBy) {
    _modifiedBy = modifiedBy;
  }

  /**
   * Campaigns use one icon whatever their subtype; only diagrams vary by subtype, and unmatched
   * types return null.
   */
  public Icon getIcon() {
    Icon rval = null;

    switch (_type) {
      case TYPE_FOLDER:
        rval = FOLDER_ICON;
        break;
      case TYPE_CAMPAIGN:
        rval = CAMPAIGN_ICON;
        break;
      case TYPE_CAMP_GROUP:
        rval = CAMP_GROUP_ICON;
        break;        
      case TYPE_DIAGRAM:
        if (_subType == SUBTYPE_DECISION) {
          rval = IB_DIAGRAM_ICON;
        } else {
          rval = DIAGRAM_ICON;
        }
        break;
      case TYPE_CELL:
        rval = CELL_ICON;
        break;
      case TYPE_TREATMENT_CAMPAIGN_SET:
          rval = TREATMENT_CAMPAIGN_SET_ICON;
          break;
    }

    return rval;
  }

  public Object getDetails() {
    return _details;
  }

  public void setDetails(Object details) {
    _details = details;
  }

  public boolean isReadOnly() {
    return _readOnly;
  }

  public void setReadOnly(boolean readOnly) {
    _readOnly = readOnly;
  }

  public String getDiagramName() {
    return _diagramName;
  }

  public void setDiagramName(String name) {
    _diagramName = name;
  }

  public String getCampaignCode() {
    return _campaignCode;
  }

  public void setCampaignCode(String code) {
    _campaignCode = code;
  }

  public String getCellCode() {
    return _cellCode;
  }

  public void setCellCode(String code) {
    _cellCode = code;
  }

  public String getOwner() {
    return _owner;
  }

  public void setOwner(String owner) {
    _owner = owner;
  }

  public String getEvent() {
    return _event;
  }

  public void setEvent(String event) {
    _event = event;
  }

  public String getSubject() {
    return _subject;
  }

  public void setSubject(String subject) {
    _subject = subject;
  }

  public int getQueryType() {
    return _queryType;
  }

  public void setQueryType(int queryType) {
    _queryType = queryType;
  }

  public String toString() {
    return _name;
  }
  
  /* (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  public boolean equals(Object obj) {
    boolean rval = false;
    if (obj instanceof MAFile) {
      MAFile file = (MAFile)obj;
      rval = file.getName().equals(_name) && 
             file.getType() == _type;
    }
    return rval;
  }

  /* (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object obj) {
    int rval;
    MAFile otherFile = (MAFile)obj;
    // Two folders or two non-folders are ordered by name; a mixed pair puts the folder first, so a
    // folder Zeta compared with a campaign Alpha gives -1 from the folder's side.
    if ((isFolder() && otherFile.isFolder()) ||
        (!isFolder() && !otherFile.isFolder())) {
      rval = AppUtil.compareStrings(getName(), otherFile.getName());
    } else {
      rval = isFolder()?-1:1;
    }
    
    return rval;
  }

}
