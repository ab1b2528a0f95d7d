/*
 * Implements the engine controller over a remote connection to one engine. The constructor builds
 * the engine URL from a protocol, a file path and the engine's address and port, and passes it to
 * the EngineConnector superclass. Each remote operation then fetches the EngineAdmin object with
 * getObject() and forwards the call. startBatchJob maps the job's settings onto the batch enums,
 * and getJobStatus joins id-keyed counters and averages with their name mappings to build an
 * EngineJobStatus. Each remote call is logged at trace before and at debug after.
 */
package com.ralnoro.tap.controller.engine.internal;

import com.ralnoro.analytics.ph.common.jaxb.BatchJobStateType;
import com.ralnoro.analytics.ph.common.jaxb.BatchRecordingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchStatusType;
import com.ralnoro.analytics.ph.common.jaxb.BatchThreadingType;
import com.ralnoro.analytics.ph.common.jaxb.BatchTimeZoneOverride;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageMappingType;
import com.ralnoro.analytics.ph.common.jaxb.FlowAverageType;
import com.ralnoro.analytics.ph.common.jaxb.HitCountMappingType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterType;
import com.ralnoro.analytics.ph.common.jaxb.HitCounterTypes;
import com.ralnoro.rtdm.EngineAdmin;
import com.ralnoro.rtdm.EngineConnector;
import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.batch.Job;
import com.ralnoro.tap.controller.engine.EngineController;
import com.ralnoro.tap.controller.engine.EngineJobStatus;
import com.ralnoro.tap.controller.monitor.SystemStatistics;
import com.ralnoro.tap.controller.monitor.SystemStatistics.ActivityDetails;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class EngineControllerImpl extends EngineConnector implements EngineController {
	private static Logger _logger = Logger.getLogger(EngineControllerImpl.class);
	private final String _protocol;
	private final String _file;
	private final EngineInfo _engineInfo;
	
	public EngineControllerImpl(String protocol, String file, EngineInfo engineInfo) throws MalformedURLException {
		// The super call must come first, so the URL is built by a static helper that needs no
		// instance fields.
		super(createUrl(protocol, file, engineInfo));
		_protocol = protocol;
		_file = file;
		_engineInfo = engineInfo;
	}
	
	private static URL createUrl(String protocol, String file, EngineInfo engineInfo) throws MalformedURLException {
		// The port is cast to int for the URL constructor, and file becomes the path part; an
		// unknown protocol makes the constructor throw MalformedURLException.
		return new URL(protocol, engineInfo.getAddress(), (int) engineInfo.getPort(), file);
	}	
	
	public void startBatchJob(Job job, String callbackUrl) {
		_logger.trace("Submitting job " + job.toString() + " to engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		
		// Starting from NONE means the NONE case and any unlisted value both leave the override
		// off.
		BatchTimeZoneOverride tzOverride = BatchTimeZoneOverride.NONE;
		
		switch(job.getTimeZoneOverride()) {
		case COLUMN:
			tzOverride = BatchTimeZoneOverride.COLUMN;
			break;
		case GLOBAL:
			tzOverride = BatchTimeZoneOverride.GLOBAL;
			break;
		case NONE:
			// Intentional fall-through
		default:
			// No code needed.  Default of BatchTimeZoneOverride.NONE already set;
			break;
		}
		
		// The two booleans choose the modes: overwrite true gives OVERWRITE, otherwise APPEND;
		// multithreaded true gives MULTI_THREADED, otherwise SINGLE_THREADED.
		ea.batchRun(job.getId(),
												 callbackUrl,
												 job.getEventName(), 
												 job.getInLibraryName(),
												 job.getInTableName(),
												 job.getOutLibraryName(), 
												 job.getOutTableName(), 
												 job.getStatsLibraryName(), 
												 job.getStatsTableName(), 
												 job.isOverwriteOutputTable() ? BatchRecordingType.OVERWRITE : BatchRecordingType.APPEND,
												 job.isMultithreaded() ? BatchThreadingType.MULTI_THREADED : BatchThreadingType.SINGLE_THREADED,
												 tzOverride,
												 job.getGlobalTimeZoneOverrideValue());
		
		_logger.debug("Submitted job " + job.toString() + " to engine " + _engineInfo.toString());
	}
	
	public EngineJobStatus getJobStatus(long id) {
		_logger.trace("Retrieving status for job " + id + " from engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		BatchStatusType status = ea.getBatchStatus(id);
		
		// The job state is read here for logging, so a null status fails at this line.
		_logger.debug("Retrieved status " + status.getJobState() + " for job " + id + " from engine " + _engineInfo.toString());
		
		Map<String, Long> eventCounts = new HashMap<String, Long>();
		Map<String, ActivityDetails> activityNameMap = new HashMap<String, ActivityDetails>();
		Map<String, Long> nodeCounts = new HashMap<String, Long>();
		Map<String, Double> flowResponse = new HashMap<String, Double>();
		// counts and avgs are id-keyed scratch maps used only to resolve ids to names below.
		Map<Long, Long> counts = new HashMap<Long, Long>();
		Map<Long, Double> avgs = new HashMap<Long, Double>();
		
		// Counters are collected by id first, then resolved to names through the mapping entries.
		for(HitCounterType hct : status.getHitCount()) {
			// If two counters share an id, the later one overwrites the earlier.
			counts.put(hct.getId(), hct.getCount());
		}
		
		for(HitCountMappingType mhcmt : status.getHitCountMapping()) {
			if(mhcmt.getType() == HitCounterTypes.EVENT) {
				// Example: counter id 7 with count 42 and an EVENT mapping of id 7 to "Login"
				// yield eventCounts {"Login"=42}; a mapping whose id has no counter stores a null
				// count.
				eventCounts.put(mhcmt.getName(), counts.get(mhcmt.getId()));
			} else if(mhcmt.getType() == HitCounterTypes.FLOW) {
				// FLOW mappings feed the node counts; mappings of any other type are ignored.
				nodeCounts.put(mhcmt.getName(), counts.get(mhcmt.getId()));
				if(mhcmt.getActivity() != null) {
					// Activity details are recorded only for flow nodes whose mapping names an
					// activity.
					activityNameMap.put(mhcmt.getName(), new ActivityDetails(mhcmt.getActivity(), mhcmt.getMethod()));
				}
			}
		}
		
		for(FlowAverageType flavg : status.getFlowAverage()) {
			avgs.put(flavg.getId(), flavg.getAverage());
		}
		
		for(FlowAverageMappingType flavgmt : status.getFlowAverageMapping()) {
			// A mapping with no matching average stores a null response time.
			flowResponse.put(flavgmt.getName(), avgs.get(flavgmt.getId()));
		}
		
		// The job counts as ended for COMPLETE or FATAL_ERROR, so a failed job is also finished,
		// and FATAL_ERROR alone sets the error flag; counts the response leaves unset become 0.
		EngineJobStatus retVal = new EngineJobStatus(_engineInfo,
		                                              status.getJobState() == BatchJobStateType.NOT_LOADED,
		                                              status.getJobState() == BatchJobStateType.FATAL_ERROR,
		                                              status.getErrorMessage(),
		                                              status.getJobState() == BatchJobStateType.COMPLETE || status.getJobState() == BatchJobStateType.FATAL_ERROR,
		                                              status.isSetTotalCount() ? status.getTotalCount() : 0,
		                                              status.isSetCompletedCount() ? status.getCompletedCount() : 0,
		                                              status.isSetErrorCount() ? status.getErrorCount() : 0,
		                                     		  eventCounts,
		                                     		  activityNameMap,
		                                     		  nodeCounts,
		                                     		  flowResponse);
		
		_logger.debug("Retrieved status: " + retVal.toString());
		
		return retVal;
	}
	
	public List<String> getActiveFlows() {
		_logger.trace("Retrieving list of active flows from engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		// The engine's list is returned as is, without copying.
		List<String> retVal = ea.getActiveFlowNames();
		
		_logger.debug("Retrieved list of active flows: " + retVal.toString());
		
		return retVal;
	}
	
	public void enableStatisticsCollection() {
		_logger.trace("Received enableStatistics command for engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		ea.enableStatisticsCollection();
		
		_logger.debug("Submitted enabledStatistics command to engine " + _engineInfo.toString());
	}
	
	public void disableStatisticsCollection() {
		_logger.trace("Received disableStatistics command for engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		ea.disableStatisticsCollection();
		
		_logger.debug("Submitted disableStatistics command to engine " + _engineInfo.toString());
	}
	
	public SystemStatistics getSystemStatistics() {
		_logger.trace("Retrieving System Statistics from engine " + _engineInfo.toString());
		
		EngineAdmin ea = this.getObject();
		// The engine returns a ready SystemStatistics object, so no mapping is done here.
		SystemStatistics retVal = ea.getSystemStatistics();
		
		_logger.debug("Retrieved System Statistics from engine:" + _engineInfo + " Value:" + retVal.toString());
		
		return retVal;
	}

	public EngineInfo getEngineInfo() {
		// Answered locally from the constructor argument, without contacting the engine.
		return _engineInfo;
	}
}
