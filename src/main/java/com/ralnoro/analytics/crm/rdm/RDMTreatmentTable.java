/*
 * Records where each treatment column sits in an RDM table, so other code can read treatment
 * fields from a row by position. initialize walks the column list once and stores the position of
 * each recognised TREATMENT_ column. The id and name positions go to the inherited setters, and
 * the rest go to the index fields here. The class holds only these positions and does not read row
 * data itself.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.ph.common.jaxb.TableColumnType;
import com.ralnoro.analytics.ph.common.jaxb.TableType;

import java.util.List;

public class RDMTreatmentTable extends RDMTable {

  // Indexed of the column objects in the RDM Table.
  private int _skColumnIndex;
  private int _codeColumnIndex;
  private int _guidColumnIndex;
  private int _descriptionColumnIndex;
  private int _assetUrlColumnIndex;
  private int _assetTextColumnIndex;
  private int _folderColumnIndex;
  private int _parentFolderColumnIndex;
  private int _startDateColumnIndex;
  private int _endDateColumnIndex;
  private int _treatmentTrackingCodeColumnIndex;
  private int _stagedColumnIndex;

  public RDMTreatmentTable(TableType table) {
    super(table);
  }

  @Override
  protected void initialize() {
    // Without a table no position is recorded, and every index keeps Java's default of 0.
    if (getTable() != null) {

      // Ok lets get the index for each of our columns of interest
      List<TableColumnType> columns = getTable().getColumn();
      TableColumnType column = null;
      // Every column is compared with each name and matching does not stop early, so a name
      // repeated in the column list ends up at its last position. Matching is exact and
      // case-sensitive, and a listed name missing from the table leaves its index at 0.
      for (int i = 0; i < columns.size(); i++) {
        column = columns.get(i);
        // TREATMENT_ID and TREATMENT_NAME feed the inherited id and name indexes, while
        // TREATMENT_SK has its own index in this class.
        if (column.getName().equals("TREATMENT_ID")) {
          setIdColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_SK")) {
          setSKColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_NAME")) {
          setNameColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_CODE")) {
          setCodeColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_GUID")) {
          setGUIDColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_DESC")) {
          setDescriptionColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_REF_URL")) {
          setAssetUrlColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_REF_TEXT")) {
          setAssetTextColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_FOLDER")) {
          setFolderColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_PARENT_FOLDER")) {
          setParentFolderColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_START_DTTM")) {
          setStartDateColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_END_DTTM")) {
          setEndDateColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_TRACKING_CODE")) {
          setTreatmentTrackingCodeColumnIndex(i);
        }
        if (column.getName().equals("TREATMENT_STAGED")) {
          setStagedColumnIndex(i);
        }
      }
    }
  }

  /**
   * The SK accessors are protected, so subclasses can read or replace this index.
   */
  protected int getSKColumnIndex() {
    return _skColumnIndex;
  }

  protected void setSKColumnIndex(int columnIndex) {
    _skColumnIndex = columnIndex;
  }

  /**
   * The getters from code through parent folder are public, but their setters are private, so only
   * initialize sets those positions.
   */
  public int getCodeColumnIndex() {
    return _codeColumnIndex;
  }

  private void setCodeColumnIndex(int columnIndex) {
    _codeColumnIndex = columnIndex;
  }

  public int getGUIDColumnIndex() {
    return _guidColumnIndex;
  }

  private void setGUIDColumnIndex(int columnIndex) {
    _guidColumnIndex = columnIndex;
  }

  public int getDescriptionColumnIndex() {
    return _descriptionColumnIndex;
  }

  private void setDescriptionColumnIndex(int columnIndex) {
    _descriptionColumnIndex = columnIndex;
  }

  public int getAssetUrlColumnIndex() {
    return _assetUrlColumnIndex;
  }

  private void setAssetUrlColumnIndex(int columnIndex) {
    _assetUrlColumnIndex = columnIndex;
  }

  public int getAssetTextColumnIndex() {
    return _assetTextColumnIndex;
  }

  private void setAssetTextColumnIndex(int columnIndex) {
    _assetTextColumnIndex = columnIndex;
  }

  public int getFolderColumnIndex() {
    return _folderColumnIndex;
  }

  private void setFolderColumnIndex(int columnIndex) {
    _folderColumnIndex = columnIndex;
  }

  public int getParentFolderColumnIndex() {
    return _parentFolderColumnIndex;
  }

  private void setParentFolderColumnIndex(int columnIndex) {
    _parentFolderColumnIndex = columnIndex;
  }

  public int getStartDateColumnIndex() {
    return _startDateColumnIndex;
  }

  /**
   * Unlike the setters above, the start-date, end-date, tracking-code and staged setters are
   * public, so any caller can move these indexes after initialize has run.
   */
  public void setStartDateColumnIndex(int columnIndex) {
    _startDateColumnIndex = columnIndex;
  }

  public int getEndDateColumnIndex() {
    return _endDateColumnIndex;
  }

  public void setEndDateColumnIndex(int columnIndex) {
    _endDateColumnIndex = columnIndex;
  }

  public int getTreatmentTrackingCodeColumnIndex() {
    return _treatmentTrackingCodeColumnIndex;
  }

  public void setTreatmentTrackingCodeColumnIndex(int columnIndex) {
    _treatmentTrackingCodeColumnIndex = columnIndex;
  }

  public int getStagedColumnIndex() {
    return _stagedColumnIndex;
  }

  public void setStagedColumnIndex(int columnIndex) {
    _stagedColumnIndex = columnIndex;
  }
}
