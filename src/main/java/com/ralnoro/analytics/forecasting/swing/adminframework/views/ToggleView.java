package com.ralnoro.analytics.forecasting.swing.adminframework.views;

/**
 * A View with a two-state selection. AbstractToggleView flips the state, runs its custom toggle,
 * then notifies listeners; ToggleViewGroup keeps one member selected.
 */
public interface ToggleView extends View {
	
	/**
	 * Toggles the state of this view. If implementing classes should:
	 * <ul>
	 * <li>change may return their official state within this method.</li>
	 * <li>Call {@link AbstractToggleView#fireViewToggled()} after performing all internal toggle functions.</li>
	 * <li>Should only fire {@link AbstractToggleView#fireViewToggled()} and only this function
	 * should allow for listeners to be notified.</li>
	 * </ul>
	 */
	public void toggle();
	
	/**
	 * Gets whether this view is in a 'selected' state.
	 * @return <code>true</code> if this view is in a 'selected' state and <code>false</code>
	 * otherwise.
	 */
	public boolean isSelected();
	
	/**
	 * Adds a listener that can respond to the toggling of this view. 
	 * @param lis the listener.
	 */
	public void addToggleListener(ToggleListener lis);
	
	/**
	 * Removes a toggle listener, preventing notification about toggling for
	 * this view.
	 * @param lis The Listener to remove
	 */
	public void removeToggleListener(ToggleListener lis);

}
