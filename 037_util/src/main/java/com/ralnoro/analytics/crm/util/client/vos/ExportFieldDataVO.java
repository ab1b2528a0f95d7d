package com.ralnoro.analytics.crm.util.client.vos;

import com.ralnoro.analytics.crm.export.client.ExportFieldVO;

/**
 * 
 *         Simple representation of the export field meant for cross client/server communication and
 *         contains information about details of export field for import and export values
 * 
 */
public class ExportFieldDataVO extends ExportFieldVO {

  private static final long serialVersionUID = 1L; //Well formed Serializables get a serialVersionUID

  public ExportFieldKeyVO fieldKey;

  /**
   * Leaves fieldKey null, as the copy constructor also does.
   */
  public ExportFieldDataVO() {
  }

  /**
   * Shallow copy that shares validSubjects with fieldVO. fieldKey is not set, and a null fieldVO
   * throws NullPointerException.
   */
  public ExportFieldDataVO(ExportFieldVO fieldVO) {
    this();
    fieldId = fieldVO.fieldId;
    nodeLabel = fieldVO.nodeLabel;
    iconType = fieldVO.iconType;
    fieldNameEditable = fieldVO.fieldNameEditable;
    allowMultiple = fieldVO.allowMultiple;
    fieldName = fieldVO.fieldName;
    outputName = fieldVO.outputName;
    format = fieldVO.format;
    position = fieldVO.position;
    typeLabel = fieldVO.typeLabel;
    allowSort = fieldVO.allowSort;
    sortType = fieldVO.sortType;
    sortOrder = fieldVO.sortOrder;
    validSubjects = fieldVO.validSubjects;
    level = fieldVO.level;
  }
}
