/*
 * Bean that carries a column label, a column name and a model index, each held twice in an Id
 * variant and an EditableField variant, through plain getters and setters that do no checks.
 */
package com.ralnoro.analytics.risk.erm.actions;

public class RenderDatasetStruct {
    private String _columnLabelId;
    private String _columnLabelEditableField;
    private String _columnNameId;
    private String _columnNameEditableField;
    private int _modelIndexId;
    private int _modelIndexEditableField;

    /**
     * Strings start empty and indices start at zero, so getters return no null unless a setter is
     * handed one; zero is also a valid first index, so it doesn't mark a field as unset.
     */
    public RenderDatasetStruct() {
        _columnLabelId = "";
        _columnLabelEditableField = "";
        _columnNameId = "";
        _columnNameEditableField = "";
        _modelIndexId = 0;
        _modelIndexEditableField = 0;
    }

    public String getColumnLabelEditableField() {
        return _columnLabelEditableField;
    }

    public String getColumnLabelId() {
        return _columnLabelId;
    }

    public String getColumnNameEditableField() {
        return _columnNameEditableField;
    }

    public String getColumnNameId() {
        return _columnNameId;
    }

    public int getModelIndexEditableField() {
        return _modelIndexEditableField;
    }

    public int getModelIndexId() {
        return _modelIndexId;
    }

    public void setColumnLabelEditableField(String string) {
        _columnLabelEditableField = string;
    }

    public void setColumnLabelId(String string) {
        _columnLabelId = string;
    }

    public void setColumnNameEditableField(String string) {
        _columnNameEditableField = string;
    }

    public void setColumnNameId(String string) {
        _columnNameId = string;
    }

    public void setModelIndexEditableField(int i) {
        _modelIndexEditableField = i;
    }

    public void setModelIndexId(int i) {
        _modelIndexId = i;
    }
}
