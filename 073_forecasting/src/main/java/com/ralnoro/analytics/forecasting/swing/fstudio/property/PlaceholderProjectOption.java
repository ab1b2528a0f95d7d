package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import com.ralnoro.analytics.forecasting.client.api.options.SettingConstraint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Defines an abstract Project Option which is basically its own grouping. This
 * class itself doesn't describe the necessary properties for a child to be
 * displayed on a property sheet, and therefore is by default a parent which
 * cannot be edited directly via the property sheet.
 */
public class PlaceholderProjectOption implements ProjectOption {

	public static final String HOLDOUT_SAMPLE = "HoldoutSample";
	public static final String ENDZERO_OPTION = "EndzeroOption";

	private String name;
	/**
	 * Starts disabled, whereas DataSpecProjectOption starts enabled.
	 */
	private boolean enabled = false;
	private List dependents;
	private int type;

	/**
	 * The type is stored exactly as passed; no check ties it to a placeholder type.
	 */
	public PlaceholderProjectOption(String name, int type) {
		this.name = name;
		this.type = type;
		this.dependents = new ArrayList();
	}

	@Override
	public int getCategory() {
		return CATEGORY_PLACEHOLDER;
	}

	/**
	 * Returns the associated setting type.
	 * 
	 * @return The setting type.
	 */
	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public SettingConstraint getConstraint() {
		return null;
	}

	/**
	 * A placeholder has no value, constraint, extra setting or xref. It exists only to group its
	 * dependents.
	 */
	@Override
	public Object getValue() {
		return null;
	}

	@Override
	public Object getExtraSettingValue() {
		return null;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public List getDependents() {
		return dependents;
	}

	@Override
	public void addDependent(ProjectOption dependent) {
		this.dependents.add(dependent);
	}

	/**
	 * Always returns true.
	 */
	@Override
	public boolean isRequired() {
		// Always required; setRequired cannot change this.
		return true;
	}

	/**
	 * Does nothing; a placeholder is always required.
	 * 
	 * @param required
	 *            Ignored.
	 */
	public void setRequired(boolean required) {
	}

	@Override
	public boolean isDependent() {
		// Never a dependent itself; setIsDependent is ignored.
		return false;
	}

	@Override
	public void setIsDependent(boolean isDependent) {
	}

	@Override
	public Map getConstraintXref() {
		return null;
	}

	/**
	 * Ignored; getConstraintXref always returns null.
	 */
	@Override
	public void setConstraintXref(Map constraintXref) {
	}
}
