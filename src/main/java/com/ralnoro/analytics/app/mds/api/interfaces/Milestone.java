/*
 * Extends ServerObj with milestone tasks as a raw List, notes with a setter, and an Integer
 * percent complete.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import java.util.List;

public interface Milestone extends ServerObj {

	public List getMilestoneTasks();

	public String getNotes();

	public Integer getPercentComplete();

	public void setNotes(String string);

}
