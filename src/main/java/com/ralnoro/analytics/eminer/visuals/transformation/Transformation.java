package com.ralnoro.analytics.eminer.visuals.transformation;

import java.io.Serializable;

/**
 * A variable that a formula creates: its name, type, length, format, level, formula, label,
 * role and report flag (type, level, role and report also with their texts), the names it had
 * when it was read, and its editing status (-1 as read, 0 new, 1 changed).
 */
public class Transformation implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;

	private String _name;
	private String _originalName;
	private String _originalPlotName;
	private String _type;
	private String _typeDisplay;
	private String _length;
	private String _format;
	private String _level;
	private String _levelDisplay;
	private String _formula;
	private String _label;
	private String _sqlLabel;
	private String _role;
	private String _roleDisplay;
	private String _report;
	private String _reportDisplay;
	private int _status;

	/**
	 * @return the value of the transformations table's column: name, type, length, format,
	 *         level, formula, label, role, report (type, level, role and report as their texts)
	 */
	public Object getColumnValueAt(int column) {
		switch (column) {
		case 0: return _name;
		case 1: return _typeDisplay != null ? _typeDisplay : _type;
		case 2: return _length;
		case 3: return _format;
		case 4: return _levelDisplay != null ? _levelDisplay : _level;
		case 5: return _formula;
		case 6: return _label;
		case 7: return _roleDisplay != null ? _roleDisplay : _role;
		case 8: return _reportDisplay != null ? _reportDisplay : _report;
		default: return null;
		}
	}

	/**
	 * @return the label as it goes into SQL: as the edit dialog set it, otherwise the label with
	 *         its single quotes doubled, for a quoted SQL literal
	 */
	public String getSQLLabel() {
		if (_sqlLabel != null) return _sqlLabel;
		return _label == null ? null : _label.replace("'", "''");
	}

	public void setSQLLabel(String sqlLabel) { _sqlLabel = sqlLabel; }

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	public String getOriginalName() { return _originalName; }
	public void setOriginalName(String name) { _originalName = name; }
	public String getOriginalPlotName() { return _originalPlotName; }
	public void setOriginalPlotName(String name) { _originalPlotName = name; }
	public String getType() { return _type; }
	public void setType(String type) { _type = type; }
	public void setTypeDisplay(String text) { _typeDisplay = text; }
	public String getLength() { return _length; }
	public void setLength(String length) { _length = length; }
	public String getFormat() { return _format; }
	public void setFormat(String format) { _format = format; }
	public String getLevel() { return _level; }
	public void setLevel(String level) { _level = level; }
	public void setLevelDisplay(String text) { _levelDisplay = text; }
	public String getFormula() { return _formula; }
	public void setFormula(String formula) { _formula = formula; }
	public String getLabel() { return _label; }
	public void setLabel(String label) { _label = label; }
	public String getRole() { return _role; }
	public void setRole(String role) { _role = role; }
	public void setRoleDisplay(String text) { _roleDisplay = text; }
	public String getReport() { return _report; }
	public void setReport(String report) { _report = report; }
	public void setReportDisplay(String text) { _reportDisplay = text; }
	public int getStatus() { return _status; }
	public void setStatus(int status) { _status = status; }
}
