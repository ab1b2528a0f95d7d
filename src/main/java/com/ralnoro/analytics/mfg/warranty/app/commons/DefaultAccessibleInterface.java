/*
 * Supplies the answers that both accessibility adapters read; getRole returns INVALID_ROLE to
 * leave the event's role unchanged.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

public interface DefaultAccessibleInterface {

	public static final int INVALID_ROLE = -1;

	public String getAccessibleName();

	public String getDescription();

	public String getHelp();

	public String getKeyboardShortcut();

	public String getDefaultAction();

	public int getRole();

	public boolean isEnabled();

	public boolean isFocusControl();

	public boolean isVisible();

	public String getValue();
}
