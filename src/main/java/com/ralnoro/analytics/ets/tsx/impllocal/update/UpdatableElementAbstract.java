/*
 * Base for a tree of updatable elements. Each operation handles the current element first and then
 * recurses into getUpdatableChildren. Results are joined in preorder: parent, then each child's
 * subtree in array order. The element supplies its status, its children, its reaction to an event
 * and updateCurrentElement.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.update;

import com.ralnoro.analytics.ets.tsx.update.UpdatableElement;
import com.ralnoro.analytics.ets.tsx.update.UpdatableElementAnalysisResult;
import com.ralnoro.analytics.ets.tsx.update.UpdateEvent;
import com.ralnoro.analytics.ets.tsx.update.UpdateException;
import com.ralnoro.analytics.ets.tsx.update.UpdateStatus;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public abstract class UpdatableElementAbstract implements UpdatableElement {

	public static final Logger logger = Logger.getLogger(UpdatableElementAbstract.class);

	/**
	 * Leaves every status unchanged. A null status from isAffectedByUpdateEvent means unaffected,
	 * and that element is left out. For example, an affected root with one unaffected child and an
	 * affected grandchild yields results for the root and the grandchild only.
	 */
	public UpdatableElementAnalysisResult[] analyzeUpdateEvent(
			UpdateEvent updateEvent) throws UpdateException {
		ArrayList<UpdatableElementAnalysisResult> elements = new ArrayList<UpdatableElementAnalysisResult>();
		UpdatableElementAnalysisResultImpl analysisResult = new UpdatableElementAnalysisResultImpl();
		UpdateStatus analysisUpdateStatus = isAffectedByUpdateEvent(updateEvent);
		if (analysisUpdateStatus != null) {
			analysisResult.setUpdatableElement(this);
			analysisResult.setUpdateAnalysisStatus(analysisUpdateStatus);
			elements.add(analysisResult);
		}
		UpdatableElement[] childElements = getUpdatableChildren();
		if ((childElements != null) && (childElements.length > 0)) {
			for (int i = 0; i < childElements.length; ++i) {
				logger.info(childElements[i]);
				UpdatableElementAnalysisResult[] uElements = childElements[i]
						.analyzeUpdateEvent(updateEvent);
				for (int j = 0; j < uElements.length; ++j) {
					elements.add(uElements[j]);
				}
			}
		}
		return elements.toArray(new UpdatableElementAnalysisResult[0]);
	}

	/**
	 * An INVALID element keeps INVALID and is always listed; any other element gets the status the
	 * event produces. When that status is null, the stored status stays as it was and the element
	 * is not listed. Children are processed either way.
	 */
	public UpdatableElement[] processUpdateEvent(UpdateEvent updateEvent)
			throws UpdateException {
		ArrayList<UpdatableElement> elements = new ArrayList<UpdatableElement>();
		UpdateStatus updateStatus = getUpdateStatus();
		if (updateStatus != UpdateStatus.INVALID) {
			updateStatus = isAffectedByUpdateEvent(updateEvent);
		}
		if (updateStatus != null) {
			setUpdateStatus(updateStatus);
			elements.add(this);
		}
		UpdatableElement[] childElements = getUpdatableChildren();
		if ((childElements != null) && (childElements.length > 0)) {
			for (int i = 0; i < childElements.length; ++i) {
				logger.info(childElements[i]);
				UpdatableElement[] uElements = childElements[i]
						.processUpdateEvent(updateEvent);
				for (int j = 0; j < uElements.length; ++j) {
					elements.add(uElements[j]);
				}
			}
		}
		return elements.toArray(new UpdatableElement[0]);
	}

	/**
	 * Collects, in preorder, every element whose status is anything but UP_TO_DATE, INVALID
	 * included.
	 */
	public UpdatableElement[] listUpdateProblems() throws UpdateException {
		ArrayList<UpdatableElement> elements = new ArrayList<UpdatableElement>();
		if (getUpdateStatus() != UpdateStatus.UP_TO_DATE) {
			elements.add(this);
		}
		UpdatableElement[] childElements = getUpdatableChildren();
		if ((childElements != null) && (childElements.length > 0)) {
			for (int i = 0; i < childElements.length; ++i) {
				UpdatableElement child = childElements[i];
				logger.info(child);
				UpdatableElement[] uElements = child.listUpdateProblems();
				for (int j = 0; j < uElements.length; ++j) {
					elements.add(uElements[j]);
				}
			}
		}
		return elements.toArray(new UpdatableElement[0]);
	}

	public abstract void updateCurrentElement() throws UpdateException;

	/**
	 * Only an element ranked lower than UP_TO_DATE and not INVALID updates itself. Children are
	 * then updated whatever the parent's status was. If updateCurrentElement throws, no child is
	 * updated.
	 */
	public void update() throws UpdateException {
		if ((getUpdateStatus().isLower(UpdateStatus.UP_TO_DATE))
				&& (getUpdateStatus() != UpdateStatus.INVALID)) {
			updateCurrentElement();
		}

		UpdatableElement[] updatableElements = getUpdatableChildren();
		if ((updatableElements != null) && (updatableElements.length > 0)) {
			for (int i = 0; i < updatableElements.length; ++i) {
				logger.info(updatableElements[i]);
				updatableElements[i].update();
			}
		}
	}
}
