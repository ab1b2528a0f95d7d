package com.ralnoro.analytics.eminer.controls;

/**
 * A list of choices; constrained lists accept only their own values.
 */
public interface ChoiceListControl extends Control {

	public Choice[] getChoices();

	public void setChoices(Choice[] choices);

	public boolean isConstrained();

	/**
	 * @return the choice of this raw value (case-insensitive), or <code>null</code>
	 */
	public Choice getChoiceByRawValue(String rawValue);

	/**
	 * @return the choices whose display value contains the text (case-insensitive)
	 */
	public Choice[] getChoiceByDisplayValueContains(String text);

	/**
	 * Sets the choices that stand for one key value (a dynamic list keyed by another column).
	 */
	public void setSpecificChoices(String key, Choice[] choices);

	/**
	 * @return the choices of the selected key that every one of the keys has too; the whole
	 *         list where a key has no choices of its own
	 */
	public Choice[] getSpecificChoices(String[] keys, String selectedKey);

	/**
	 * Forgets the choices set for each key.
	 */
	public void cleaupSpecificChoicesList();
}
