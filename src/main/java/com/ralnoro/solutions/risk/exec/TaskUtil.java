/*
 * Static helpers for finding and reading analysis and report tasks. Tasks are found either in a
 * DOM document of task elements or in a tree of metadata descriptors. The descriptor lookups by
 * code, path and name all delegate to findTask, which searches folders recursively. The
 * job-options lookups take their descriptor tree from the configuration resolver. The remaining
 * helpers test a user's queued analysis jobs against a filter and flatten prompt values into a
 * name-to-string map, with date prompts formatted in GMT.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.prompts.PromptValueNotFoundException;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.definitions.DateDefinitionInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.config.ApplicationTaskType;
import com.ralnoro.solutions.risk.config.ConfigurationResolver;
import com.ralnoro.solutions.risk.config.FolderDescriptor;
import com.ralnoro.solutions.risk.config.MetaDescriptor;
import com.ralnoro.solutions.risk.config.TaskDescriptor;
import com.ralnoro.solutions.risk.util.Filter;
import com.ralnoro.util.DateTypes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Class to provide utility functions for manipulating Tasks. Tasks are defined
 * as items in SAS Management Console metadata that represent Analysis or Report
 * jobs.
 * 
 */
public class TaskUtil {
	
	/**
	 * Task codes compared against TaskDescriptor.getCode() through findTaskById to find the
	 * analysis and report job-options tasks.
	 */
	private static final String JOB_OPTIONS = "JOB_OPTIONS";
	private static final String REPORT_OPTIONS = "REPORT_OPTIONS";

	/**
	 * Day, English month abbreviation and four-digit year; promptsToMap upper-cases the output, so
	 * the month comes out as capitals such as MAR.
	 */
	private static final String DATE9_PATTERN = "ddMMMyyyy";

	private static final String DATETIME_PATTERN = "ddMMMyyyy:HH:mm:ss";

	/**
	 * A time prompt is rendered as, for example, 14:05:09 in GMT.
	 */
	private static final String TIME_PATTERN = "HH:mm:ss";
	
	static Logger log = Logger.getLogger(TaskUtil.class);
	
	/**
	 * A convenience method to locate a task with a given code, given a
	 * Document of all tasks organized by code.
	 * 
	 * @param tasks
	 *            the document to be searched.
	 * @param codeToSearchFor
	 *            the code to be searched for.
	 * @return the taskId (URI) with the given code.
	 * @throws Exception
	 */
	public static String findTaskUrlWithCode(Document tasks, String codeToSearchFor) throws Exception {

		// getElementsByTagName returns matching descendants in document order, so when several
		// tasks share a code the first one wins.
		NodeList taskElements = tasks.getElementsByTagName("task");
		for (int i = 0; i < taskElements.getLength(); i++) {
			Element taskElement = (Element) taskElements.item(i);
			if (codeToSearchFor.equals(taskElement.getAttribute("code"))) {
				return taskElement.getAttribute("id");
			}
		}

		// Unlike the descriptor searches, which return null, a missing code here is reported by
		// throwing.
		throw new IllegalStateException("No URL found for code " + codeToSearchFor);

	}

	/**
	 * Matches on the descriptor's code, not on a URI, and returns null when no task in the tree
	 * has that code.
	 */
	public static TaskDescriptor findTaskById(final List<MetaDescriptor> descriptors, final String id) throws Exception {
		Filter<TaskDescriptor> criteria = new Filter<TaskDescriptor>() {
			@Override
			public boolean accept(TaskDescriptor descriptor) {
				return id.equals(descriptor.getCode());
			}
		};
		return findTask(descriptors, criteria);
	}

	public static TaskDescriptor findTaskByPath(final List<MetaDescriptor> descriptors, final String path) throws Exception {
		Filter<TaskDescriptor> criteria = new Filter<TaskDescriptor>() {
			@Override
			public boolean accept(TaskDescriptor descriptor) {
				return path.equals(descriptor.getPath());
			}
		};
		return findTask(descriptors, criteria);
	}

	public static TaskDescriptor findTaskByName(final List<MetaDescriptor> descriptors, final String name) throws Exception {
		Filter<TaskDescriptor> criteria = new Filter<TaskDescriptor>() {
			@Override
			public boolean accept(TaskDescriptor descriptor) {
				return name.equals(descriptor.getName());
			}
		};
		return findTask(descriptors, criteria);
	}

	/**
	 * Depth-first search: a folder's children are searched completely before any later sibling,
	 * and the first accepted task is returned. Descriptors that are neither folders nor tasks are
	 * skipped, and null means no match anywhere in the tree.
	 */
	public static TaskDescriptor findTask(List<MetaDescriptor> descriptors, Filter<TaskDescriptor> criteria) throws Exception {
		TaskDescriptor result = null;
		for (MetaDescriptor descriptor : descriptors) {
			if (descriptor instanceof FolderDescriptor) {
				FolderDescriptor folder = (FolderDescriptor)descriptor;
				// A null result from a folder only means that subtree had no match, so the loop
				// goes on to the next sibling instead of returning.
				result = findTask(folder.getChildren(), criteria);
				if (result != null) {
					return result;
				}
			} else if (descriptor instanceof TaskDescriptor) {
				TaskDescriptor task = (TaskDescriptor)descriptor;
				if (criteria.accept(task)) {
					return task;
				}
			}
		}
		return null;
	}

	/**
	 * Same document-order scan as findTaskUrlWithCode, but on any attribute, and it returns the
	 * element itself.
	 */
	public static Element findTaskByAttr(Document tasks, String attrName, String attrValue) throws Exception {
		NodeList taskElements = tasks.getElementsByTagName("task");
		for (int i = 0; i < taskElements.getLength(); i++) {
			Element taskElement = (Element) taskElements.item(i);
			if (attrValue.equals(taskElement.getAttribute(attrName))) {
				return taskElement;
			}
		}
		throw new IllegalStateException("No task found with " + attrName + "=" + attrValue);
	}

	public static TaskDescriptor getAnalysisJobOptionsTask(RiskSession session, ConfigurationResolver configurationResolver) throws Exception {
		return getJobOptionsTask(session, configurationResolver, JOB_OPTIONS); 
	}

	public static TaskDescriptor getReportJobOptionsTask(RiskSession session, ConfigurationResolver configurationResolver) throws Exception {
		return getJobOptionsTask(session, configurationResolver, REPORT_OPTIONS); 
	}

	/**
	 * Both options tasks are looked up among the SYSTEM tasks of the COMMON component. The result
	 * is null if that list has no task with the given code.
	 */
	private static TaskDescriptor getJobOptionsTask(RiskSession session, ConfigurationResolver configurationResolver, String optionsTaskCd) throws Exception {
		List<MetaDescriptor> tasks = configurationResolver.getTasksForComponent(session, ApplicationTaskType.SYSTEM, "COMMON");
		return findTaskById(tasks, optionsTaskCd);
	}

	public static boolean hasJobsWithCriteria(RiskSession session, AnalysisJobExecutor executor, Filter<AnalysisJob> criteria) {
		// With no executor there can be no queued jobs, so the answer is false rather than an
		// exception.
		if (executor == null) {
			return false;
		}
    	AnalysisJobQueue userQueue = executor.getUserQueue(session);
    	List<AnalysisJob> jobs = null;
    	// The queue's lock is held only while fetching the job list; the filter is applied after
    	// the lock is released.
    	synchronized (userQueue) {
    		jobs = userQueue.getJobs();
    	}
		if (jobs.size() < 1) {
			return false;
		}

		for (AnalysisJob job : jobs) {
			if (criteria.accept(job)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Conver sas.prompts PromptValuesInterface to a Map 
	 * @param prompts
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public static Map<String, String> promptsToMap(PromptValuesInterface prompts) throws Exception {
		// A null prompts argument yields an empty map, not null.
		Map<String, String> promptsAsMap = new HashMap<String, String>();
		
		if (prompts != null) {
			//Generate prompts strings. 
			//For all non-date prompts the result of PromptValue.toString() is used as the prompt's value. 
			//For all date prompts the prompts value is formatted according to its date type
			//(DATE9, datetime or time) before being added to the execution map.
			Map promptMap = prompts.getPromptValues();
			for (Iterator it = promptMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				// Entries are keyed by prompt definition, but the result is keyed by prompt name,
				// so a later definition with the same name overwrites an earlier one.
				PromptDefinitionInterface pdef = (PromptDefinitionInterface) entry.getKey();
				// A prompt with no value throws PromptValueNotFoundException and is left out of
				// the map. Any other exception propagates to the caller.
				try {
					if (pdef instanceof DateDefinitionInterface) { 
						//if the prompt is a DateDefinition then make 'value' the 
						//formatted value of the date prompt. 
						Date d = prompts.getPromptValueAsDate(pdef);
						DateDefinitionInterface ddi = ((DateDefinitionInterface) pdef);
						DateTypes dateType = ddi.getDateType();
				        // DATE9 is the default. Only TIMESTAMP and TIME switch the pattern, so
				        // DATE and any other date type keep this format.
				        SimpleDateFormat formatter = new SimpleDateFormat(DATE9_PATTERN, Locale.ENGLISH);
				        if (dateType != DateTypes.DATE) {
				        	if (dateType == DateTypes.TIMESTAMP) {
								formatter = new SimpleDateFormat(DATETIME_PATTERN, Locale.ENGLISH);
				        	} else if (dateType == DateTypes.TIME) {
								formatter = new SimpleDateFormat(TIME_PATTERN, Locale.ENGLISH);
				        	}
						}
				        // GMT makes the text independent of the server's default time zone.
				        formatter.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
				        String formattedValue = formatter.format(d).toUpperCase();
					    promptsAsMap.put(pdef.getPromptName(), formattedValue);
					} else {
						// Non-date values are passed through their toString() form.
						promptsAsMap.put(pdef.getPromptName(), prompts.getPromptValue(pdef).toString());
					}
				} catch (PromptValueNotFoundException e) {
					// ignore
				}
			}
		}
		return promptsAsMap;
	}

}
