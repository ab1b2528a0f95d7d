package com.ralnoro.analytics.eminer.messaging;

/**
 * A message of the server to the client: its text (what happened, e.g.
 * "EnterpriseMiner.MiningProject.MiningResultsAdded") and its source (the id of the object it
 * is about).
 */
public interface Message {

	public Object getMessage();

	public Object getSource();

	public void setSource(String source);
}
