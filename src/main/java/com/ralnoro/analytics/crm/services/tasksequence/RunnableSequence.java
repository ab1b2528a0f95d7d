package com.ralnoro.analytics.crm.services.tasksequence;

import java.util.Iterator;
import java.util.List;

/** runs the Runnables of a {@link SasTaskSequence}'s tasks one after another, in list order */
public class RunnableSequence extends RunnableTask {

	public RunnableSequence(List runnables) {
		this.runnables = runnables;
	} /* ctor */

	public void run() {
		Iterator iter = runnables.iterator();
		while (iter.hasNext()) {
			((Runnable) iter.next()).run();
		} /* run each */
	} /* function run */

	private List runnables;

} /* class RunnableSequence */
