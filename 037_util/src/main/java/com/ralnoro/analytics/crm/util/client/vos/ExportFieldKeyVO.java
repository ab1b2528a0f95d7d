/*
 * Turns a server-side ExportFieldKeyDO, plus an optional VarInfoDO, into a serializable key for
 * client/server transfer. The constructor converts each nested object only when it is present and
 * leaves that field null otherwise. It then copies the string and integer values straight across.
 */
package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.cm.client.CustomDetailTagVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;

import java.io.Serializable;

/**
 * Simple representation of the export field key meant for cross client/server communication and
 * contains information about details of a FieldKey
 * 
 * 
 */
public class ExportFieldKeyVO implements Serializable {

  private static final long serialVersionUID = 1L; //Well formed Serializables get a serialVersionUID

  public VarInfoBriefVO varRef;
  public PropInfoVO propInfo;
  public FieldInfoVO fieldInfo;
  public CustomDetailTagVO fieldInfoTag;

  //Block of String and Integer values
  public String text;
  public Integer cccId;
  public String stepId;
  public String pageName;
  public String fieldType;
  public String definitionName;
  public String treatmentId;
  public Integer treatmentCopyNumber;
  public Integer appendGroup;
  public String fieldName;
  public String commID;
  public String uniqueName;
  public String fieldReturnType;
  public String linkType;

  public ExportFieldKeyVO() {
  }

  /**
   * fieldKey must not be null, because its getters are called on every path, even when varInfoDO
   * is supplied.
   */
  public ExportFieldKeyVO(ExportFieldKeyDO fieldKey, VarInfoDO varInfoDO) {
    this();

    if (varInfoDO != null) {
      VarInfoBriefVO inVarRef = varInfoDO.toVarInfoBriefVO();
      // A supplied varInfoDO takes priority over the key's own variable reference. It is wrapped
      // as a VarInfoDataVO so the cast below always succeeds and the parent folder can be kept.
      varRef = new VarInfoDataVO(inVarRef);
      // Keep the variable's parent folder path along with its identifiers
      ((VarInfoDataVO) varRef).parentFolder = varInfoDO.getParentFolder();
    }
    else if (fieldKey.getVarRefDO() != null) {
      // This fallback is used only when no varInfoDO is given, and the plain brief VO it produces
      // carries no parent folder.
      varRef = fieldKey.getVarRefDO().toVarInfoBriefVO();
    }

    if (fieldKey.getPropInfo() != null) {
      propInfo = new PropInfoVO(fieldKey.getPropInfo());
    }
    if (fieldKey.getFieldInfoDO() != null) {
      fieldInfo = new FieldInfoVO(fieldKey.getFieldInfoDO());
    }
    if (fieldKey.getFieldInfoTagDO() != null) {
      fieldInfoTag = fieldKey.getFieldInfoTagDO().toTagVO(true);
    }
    //Block of String and Integer values
    this.text = fieldKey.getText();
    // These values are copied without null checks, so a null in the key stays null here.
    this.cccId = fieldKey.getCccId();
    this.stepId = fieldKey.getStepId();
    this.pageName = fieldKey.getPageName();
    this.fieldType = fieldKey.getFieldType();
    this.definitionName = fieldKey.getDefinitionName();
    this.treatmentId = fieldKey.getTreatmentId();
    this.treatmentCopyNumber = fieldKey.getTreatmentCopyNumber();
    this.appendGroup = fieldKey.getAppendGroup();
    this.fieldName = fieldKey.getFieldName();
    // The key's communication id is stored under the shorter name commID.
    this.commID = fieldKey.getCommunicationId();
    this.uniqueName = fieldKey.getUniqueName();
    this.fieldReturnType = fieldKey.getFieldReturnType();
    this.linkType = fieldKey.getLinkType();
  }
}
