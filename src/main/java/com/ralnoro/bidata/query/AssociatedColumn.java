package com.ralnoro.bidata.query;

/**
 * A column that goes with a category column (a column associated with a geographic data item): the
 * category column that reads it, the axis it stands on, its label and its name.
 */
public class AssociatedColumn {

	private final CategoryColumn _categoryColumn;
	private final String _axisName;
	private final String _label;
	private final String _name;

	public AssociatedColumn(CategoryColumn categoryColumn, String axisName, String label, String name) {
		_categoryColumn = categoryColumn;
		_axisName = axisName;
		_label = label;
		_name = name;
	}

	/** A copy (its category column copied too). */
	public AssociatedColumn(AssociatedColumn copy) {
		this(copy._categoryColumn == null ? null : new CategoryColumn(copy._categoryColumn),
				copy._axisName, copy._label, copy._name);
	}

	public CategoryColumn getCategoryColumn() {
		return _categoryColumn;
	}

	public String getAxisName() {
		return _axisName;
	}

	/** The label; where none is set, the name. */
	public String getLabel() {
		return _label == null ? _name : _label;
	}

	public String getName() {
		return _name;
	}

	public String toString() {
		return "AssociatedColumn " + _name + " on " + _axisName;
	}
}
