/*
 * Persists batch jobs and their per-engine progress through Spring's JdbcTemplate, fetching every
 * statement from the base class's getSQLString by an SQL_STRINGS key plus the TABLE keys it
 * touches. newJob creates the job row, and markStarted gives each engine that picks the job up a
 * status row keyed by job id, engine address and port. markCompleted, markError and
 * updateTransactionCounts then update that status row. Engines also append named event counts,
 * node counts and flow responses per engine, while activity names are stored per job only. Reads
 * rebuild Job, JobStatus and JobStatistics objects, taking the creation time from the job row, and
 * deletes go by hand from statistics to status to job.
 */
package com.ralnoro.tap.controller.data.internal;

import com.ralnoro.tap.controller.batch.EngineInfo;
import com.ralnoro.tap.controller.batch.Job;
import com.ralnoro.tap.controller.batch.JobStatistics;
import com.ralnoro.tap.controller.batch.JobStatus;
import com.ralnoro.tap.controller.data.JobRepository;
import com.ralnoro.tap.controller.monitor.SystemStatistics;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;
import org.springframework.jdbc.core.RowMapper;

/**
 * Adds no fields of its own: all state (template, SQL lookup, prefix) comes from
 * JdbcRepositoryBase, so each method issues its own independent statement or statements.
 */
public class JdbcJobRepository
        extends JdbcRepositoryBase
        implements JobRepository {
    
    /**
     * Keys for the statements this repository runs; the text behind each key comes from
     * getSQLString in the base class, so a new query needs both a constant here and matching SQL
     * there.
     */
    private enum SQL_STRINGS {
        SQL_MAX_JOBID,
        SQL_INSERT_JOB,
        SQL_SELECT_JOB_BY_ID,
        SQL_INSERT_JOBSTATUS_STARTED,
        SQL_SELECT_JOBSTATUS_BY_ID,
        SQL_SELECT_JOBS_LEFTJOIN_JOBSTATUS_NOT_STARTED,
        SQL_UPDATE_JOBSTATUS_COMPLETE,
        SQL_UPDATE_JOBSTATUS_ERROR_COMPLETE,
        SQL_SELECT_JOBSTATUS_NOT_COMPLETE,
        SQL_UPDATE_JOBSTATUS_COUNTS,
        SQL_SELECT_JOBSTATUS_BY_ID_ENGINE,
        SQL_SELECT_AGGREGATED_JOBSTATUS_BY_ID,
        SQL_INSERT_EVENTCOUNT,
        SQL_INSERT_ACTIVITYNAME,
        SQL_INSERT_NODECOUNT,
        SQL_INSERT_FLOWRESPONSE,
        SQL_SELECT_EVENTCOUNT_BY_ID_ENGINE,
        SQL_SELECT_EVENTCOUNT_BY_ID,
        SQL_SELECT_ACTIVITYNAME_BY_ID,
        SQL_SELECT_NODECOUNT_BY_ID_ENGINE,
        SQL_SELECT_NODECOUNT_BY_ID,
        SQL_SELECT_FLOWRESPONSE_BY_ID_ENGINE,
        SQL_SELECT_FLOWRESPONSE_BY_ID,
        SQL_DELETE_EVENTCOUNT_BY_ID_ENGINE,
        SQL_DELETE_EVENTCOUNT_BY_ID,
        SQL_DELETE_ACTIVITYNAME_BY_ID,
        SQL_DELETE_NODECOUNT_BY_ID_ENGINE,
        SQL_DELETE_NODECOUNT_BY_ID,
        SQL_DELETE_FLOWRESPONSE_BY_ID_ENGINE,
        SQL_DELETE_FLOWRESPONSE_BY_ID,
        SQL_DELETE_JOBSTATUS_BY_ID_ENGINE,
        SQL_DELETE_JOBSTATUS_BY_ID,
        SQL_DELETE_JOB_BY_ID}
    
    /**
     * Logical table keys handed to getSQLString alongside a statement key; a statement that joins
     * tables, such as the queued-jobs query, is given more than one.
     */
    private enum TABLE {
        TABLE_JOB,
        TABLE_JOBSTATUS,
        TABLE_JOBEVENTCOUNT,
        TABLE_JOBACTIVITYNAME,
        TABLE_JOBNODECOUNT,
        TABLE_JOBFLOWRESPONSE}
    
    /**
     * Declares DatatypeConfigurationException only because the base constructor it delegates to
     * can throw it; passing its own class is the sole difference from other subclasses of the
     * base.
     */
    public JdbcJobRepository(final DataSource dataSource, final String databasePrefix)
            throws DatatypeConfigurationException {
        
        super(JdbcJobRepository.class, dataSource, databasePrefix);
    }
    
    /**
     * Reads the current maximum id through queryForInt and adds one, e.g. a maximum of 41 yields
     * 42; if the query yields SQL NULL, Spring's queryForInt returns 0, so the id becomes 1. The
     * value is an int before being widened to long. Not synchronized itself, so callers that need
     * the id to be unused must hold the lock newJob takes.
     */
    public long getNextJobId() {
        int max = this.getJdbcTemplate().queryForInt(this.getSQLString(SQL_STRINGS.SQL_MAX_JOBID, TABLE.TABLE_JOB));
        
        return ++max;
    }
    
    /**
     * Synchronized so that, among callers of this instance, reading the next id and inserting the
     * row with it happen as one step; two unsynchronized calls could read the same maximum and try
     * to insert the same id. Returns the id it assigned.
     */
    @Override
    public synchronized long newJob(final String eventName,
            final String inputLibraryName,
            final String inputTableName,
            final String outputLibraryName,
            final String outputTableName,
            final String tempLibraryName,
            final String tempTableName,
            final boolean overwrite,
            final boolean multithreaded,
            final Job.TimeZoneOverride timeZoneOverride,
            final String timeZoneFlowIn) {
        
        // The id must be computed before the insert because it is the first bound parameter and
        // the return value.
        final long id = this.getNextJobId();
        this.getJdbcTemplate().update(this.getSQLString(SQL_STRINGS.SQL_INSERT_JOB, TABLE.TABLE_JOB),
            new Object[] {
                id,
                eventName,
                inputLibraryName,
                inputTableName,
                outputLibraryName,
                outputTableName,
                tempLibraryName,
                tempTableName,
                                (overwrite ? 1 : 0),
                                (multithreaded ? 1 : 0),
                timeZoneOverride.toString(),
                timeZoneFlowIn});
        
        return id;
    }
    
    /**
     * Maps the columns by position into a Job and returns the first row, or null when no row
     * matches the id.
     */
    @Override
    public Job getJob(final long jobId) {
        List<Job> res = this.getJdbcTemplate().query(this.getSQLString(SQL_STRINGS.SQL_SELECT_JOB_BY_ID, TABLE.TABLE_JOB),
            new Object[] {
                jobId},
            new RowMapper<Job>() {
                
                @Override
                public Job mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    // Column 13 is not among the values newJob binds; it is read as a timestamp
                    // and becomes the job's creation time, which the JobStatus readers below
                    // reuse.
                    return new Job(
                            resultSet.getLong(1),
                            trimString(resultSet.getString(2)),
                            trimString(resultSet.getString(3)),
                            trimString(resultSet.getString(4)),
                            trimString(resultSet.getString(5)),
                            trimString(resultSet.getString(6)),
                            trimString(resultSet.getString(7)),
                            trimString(resultSet.getString(8)),
                            resultSet.getBoolean(9),
                            resultSet.getBoolean(10),
                            Job.TimeZoneOverride.valueOf(trimString(resultSet.getString(11))),
                            trimString(resultSet.getString(12)),
                            fromTimestamp(resultSet.getTimestamp(13)));
                }
            });
        
        if (res.size() == 0) {
            return null;
        } else {
            return res.get(0);
        }
    }
    
    /**
     * Creates the status row for one engine on one job; the key is job id plus engine address plus
     * port, which every later status update and per-engine read matches on. The fourth bound value
     * is always the literal 0.
     */
    @Override
    public void markStarted(final long jobId, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(this.getSQLString(SQL_STRINGS.SQL_INSERT_JOBSTATUS_STARTED, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                jobId,
                engineInfo.getAddress(),
                engineInfo.getPort(),
                0});
    }
    
    /**
     * Returns one EngineInfo per status row of the job, built from address and int port; an empty
     * list when no engine has been marked started.
     */
    @Override
    public List<EngineInfo> getEngineInfoForJob(final long jobId) {
        return this.getJdbcTemplate().query(this.getSQLString(SQL_STRINGS.SQL_SELECT_JOBSTATUS_BY_ID, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                jobId},
            new RowMapper<EngineInfo>() {
                
                @Override
                public EngineInfo mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    return new EngineInfo(
                            trimString(resultSet.getString(1)), // address
                            resultSet.getInt(2)); // port
                }
            });
    }
    
    /**
     * Runs the queued-jobs statement against both the job and status tables and returns its first
     * column as a primitive array via tolongArray; an empty result gives whatever tolongArray
     * produces for an empty list.
     */
    @Override
    public long[] getQueuedJobs() {
        List<Long> res = this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_JOBS_LEFTJOIN_JOBSTATUS_NOT_STARTED,
                TABLE.TABLE_JOB,
                TABLE.TABLE_JOBSTATUS),
            new RowMapper<Long>() {
                
                @Override
                public Long mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    return resultSet.getLong(1);
                }
            });
        
        return tolongArray(res);
    }
    
    /**
     * Binds only the three key values, so the completion statement's placeholders must be exactly
     * job id, address, port in that order.
     */
    @Override
    public void markCompleted(final long jobId, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_UPDATE_JOBSTATUS_COMPLETE, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                jobId,
                engineInfo.getAddress(),
                engineInfo.getPort(),});
    }
    
    /**
     * Unlike markCompleted, a literal 1 is bound ahead of the key, so the error statement's first
     * placeholder is a value to set and the remaining three are job id, address and port.
     */
    @Override
    public void markError(final long jobId, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_UPDATE_JOBSTATUS_ERROR_COMPLETE, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                1,
                jobId,
                engineInfo.getAddress(),
                engineInfo.getPort(),});
    }
    
    /**
     * Maps each returned row to its id, so a job is listed once per matching status row; with two
     * engines still running job 7, the array holds 7 twice. getActiveJobsDispatchInfo reads the
     * same statement and groups those rows instead.
     */
    @Override
    public long[] getActiveJobs() {
        List<Long> res = this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_JOBSTATUS_NOT_COMPLETE,
                TABLE.TABLE_JOBSTATUS),
            new RowMapper<Long>() {
                
                @Override
                public Long mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    return resultSet.getLong(1);
                }
            });
        
        return tolongArray(res);
    }
    
    /**
     * Uses a ResultSetExtractor rather than a RowMapper because rows must be folded into one map
     * keyed by job id.
     */
    @Override
    public Map<Long, List<EngineInfo>> getActiveJobsDispatchInfo() {
        
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_JOBSTATUS_NOT_COMPLETE,
                TABLE.TABLE_JOBSTATUS),
            new ResultSetExtractor<Map<Long, List<EngineInfo>>>() {
                
                @Override
                public Map<Long, List<EngineInfo>> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<Long, List<EngineInfo>> retVal = new HashMap<Long, List<EngineInfo>>();
                    
                    // Groups rows by id, keeping row order inside each list: rows (7,a,1),
                    // (7,b,2), (9,a,1) give 7 mapped to [a:1, b:2] and 9 mapped to [a:1]. Map
                    // iteration order is that of HashMap and carries no meaning.
                    while (rs.next()) {
                        long id = rs.getLong(1);
                        if (!retVal.containsKey(id)) {
                            retVal.put(id, new ArrayList<EngineInfo>());
                        }
                        // Here the port is read with getLong, whereas getEngineInfoForJob reads it
                        // with getInt.
                        retVal.get(id).add(new EngineInfo(trimString(rs.getString(2)), rs.getLong(3)));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Overwrites the three counters on one engine's status row; the counts are bound first and the
     * key last, so the statement's SET placeholders precede its WHERE placeholders. If no row
     * matches, the update changes nothing and no error is raised here.
     */
    @Override
    public void updateTransactionCounts(
            final long jobId,
            final EngineInfo engineInfo,
            final long totalTransactions,
            final long completedTransactions,
            final long errorTransactions) {
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_UPDATE_JOBSTATUS_COUNTS, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                totalTransactions,
                completedTransactions,
                errorTransactions,
                jobId,
                engineInfo.getAddress(),
                engineInfo.getPort()});
    }
    
    /**
     * Reads one engine's status row; columns 2 and 3 are skipped, and the creation time is
     * supplied by the caller from the job row instead. Returns null when that engine has no status
     * row.
     */
    private JobStatus getJobStatus(final long jobId, final EngineInfo engineInfo, final XMLGregorianCalendar created) {
        List<JobStatus> res = this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_JOBSTATUS_BY_ID_ENGINE,
                TABLE.TABLE_JOBSTATUS),
            new Object[] {
                jobId,
                engineInfo.getAddress(),
                engineInfo.getPort()},
            new RowMapper<JobStatus>() {
                
                @Override
                public JobStatus mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    // Column 1 supplies the job id, columns 4 and 5 the start and end times, 6 to
                    // 8 the three transaction counts, and 9 the boolean flag.
                    return new JobStatus(
                            resultSet.getLong(1),
                            created,
                            fromTimestamp(resultSet.getTimestamp(4)),
                            fromTimestamp(resultSet.getTimestamp(5)),
                            resultSet.getLong(6),
                            resultSet.getLong(7),
                            resultSet.getLong(8),
                            resultSet.getBoolean(9));
                }
            });
        
        if (res.size() == 0) {
            return null;
        } else {
            
            return res.get(0);
        }
    }
    
    /**
     * Loads the Job first only to obtain its creation time; returns null both when the job does
     * not exist and when this engine has no status row for it.
     */
    @Override
    public JobStatus getJobStatus(final long jobId, final EngineInfo engineInfo) {
        
        Job job = this.getJob(jobId);
        if (job == null) {
            return null;
        }
        return this.getJobStatus(jobId, engineInfo, job.getCreated());
    }
    
    /**
     * Reads the aggregated status for the whole job. The id comes from the parameter rather than a
     * column, so the result columns start at 1 with the two timestamps, then three counts and the
     * flag. Returns null when the query returns no row.
     */
    private JobStatus getJobStatus(final long id, final XMLGregorianCalendar created) {
        
        List<JobStatus> res = this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_AGGREGATED_JOBSTATUS_BY_ID,
                TABLE.TABLE_JOBSTATUS),
            new Object[] {
                id},
            new RowMapper<JobStatus>() {
                
                @Override
                public JobStatus mapRow(final ResultSet resultSet, final int rowNum)
                        throws SQLException {
                    return new JobStatus(
                            id,
                            created,
                            fromTimestamp(resultSet.getTimestamp(1)),
                            fromTimestamp(resultSet.getTimestamp(2)),
                            resultSet.getLong(3),
                            resultSet.getLong(4),
                            resultSet.getLong(5),
                            resultSet.getBoolean(6));
                }
            });
        
        if (res.size() == 0) {
            return null;
        } else {
            
            return res.get(0);
        }
    }
    
    /**
     * Returns null only when the job itself is missing; a job with no status rows still gets a
     * JobStatus built from just id and creation time, so callers can rely on a non-null result for
     * any existing job.
     */
    @Override
    public JobStatus getJobStatus(final long id) {
        
        Job job = this.getJob(id);
        if (job == null) {
            return null;
        }
        JobStatus status = this.getJobStatus(id, job.getCreated());
        if (status == null) {
            return new JobStatus(id, job.getCreated());
        } else {
            return status;
        }
    }
    
    /**
     * Appends one named event count for one engine; nothing here checks for an existing row with
     * the same name, so duplicates depend on the table's constraints.
     */
    @Override
    public void newEventCount(
            final long id,
            final EngineInfo engineInfo,
            final String name,
            final long count) {
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_INSERT_EVENTCOUNT, TABLE.TABLE_JOBEVENTCOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort(),
                name,
                count});
    }
    
    /**
     * Activity names are keyed by job only, with no engine columns, which is why the statistics
     * readers and deleters handle them job-wide even in their per-engine forms. The method name is
     * passed through truncateString with a limit of 256 before binding.
     */
    @Override
    public void newActivityName(
            final long id,
            final String uuid,
            final String name,
            final String methodName) {
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_INSERT_ACTIVITYNAME, TABLE.TABLE_JOBACTIVITYNAME),
            new Object[] {
                id,
                uuid,
                name,
                truncateString(methodName, 256),
            });
    }
    
    /**
     * Same shape as newEventCount, storing a named node count for one engine.
     */
    @Override
    public void newNodeCount(
            final long id,
            final EngineInfo engineInfo,
            final String name,
            final long count) {
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_INSERT_NODECOUNT, TABLE.TABLE_JOBNODECOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort(),
                name,
                count});
    }
    
    /**
     * Same shape as newEventCount, but the value is a double response figure.
     */
    @Override
    public void newFlowResponse(
            final long id,
            final EngineInfo engineInfo,
            final String name,
            final double response) {
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_INSERT_FLOWRESPONSE, TABLE.TABLE_JOBFLOWRESPONSE),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort(),
                name,
                response});
    }
    
    /**
     * Builds a name-to-count map for one engine; if two rows share a name, HashMap.put keeps the
     * later row's count, and no rows give an empty map.
     */
    private Map<String, Long> getEventCounts(final long id, final EngineInfo engineInfo) {
        
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_EVENTCOUNT_BY_ID_ENGINE,
                TABLE.TABLE_JOBEVENTCOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()},
            new ResultSetExtractor<Map<String, Long>>() {
                
                @Override
                public Map<String, Long> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Long> retVal = new HashMap<String, Long>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getLong(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Job-wide variant using only the id; rows are folded the same way, so unless the statement
     * itself combines rows per name, a name reported by several engines keeps only the last row's
     * count.
     */
    private Map<String, Long> getEventCounts(final long id) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_EVENTCOUNT_BY_ID,
                TABLE.TABLE_JOBEVENTCOUNT),
            new Object[] {
                id},
            new ResultSetExtractor<Map<String, Long>>() {
                
                @Override
                public Map<String, Long> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Long> retVal = new HashMap<String, Long>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getLong(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Keys each ActivityDetails by the first result column and builds it from columns 2 and 3; a
     * repeated key keeps the last row read.
     */
    private Map<String, SystemStatistics.ActivityDetails> getActivityDetails(final long id) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_ACTIVITYNAME_BY_ID,
                TABLE.TABLE_JOBACTIVITYNAME),
            new Object[] {
                id},
            new ResultSetExtractor<Map<String, SystemStatistics.ActivityDetails>>() {
                
                @Override
                public Map<String, SystemStatistics.ActivityDetails> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, SystemStatistics.ActivityDetails> retVal =
                            new HashMap<String, SystemStatistics.ActivityDetails>();
                    
                    while (rs.next()) {
                        retVal.put(
                            trimString(rs.getString(1)),
                            new SystemStatistics.ActivityDetails(
                                    trimString(rs.getString(2)),
                                    trimString(rs.getString(3))));
                    }
                    
                    return retVal;
                }
                
            });
    }
    
    /**
     * Per-engine node counts, folded into a map exactly as getEventCounts does.
     */
    private Map<String, Long> getNodeCounts(final long id, final EngineInfo engineInfo) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_NODECOUNT_BY_ID_ENGINE,
                TABLE.TABLE_JOBNODECOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()},
            new ResultSetExtractor<Map<String, Long>>() {
                
                @Override
                public Map<String, Long> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Long> retVal = new HashMap<String, Long>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getLong(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Job-wide node counts; a name repeated across rows keeps the last row's value.
     */
    private Map<String, Long> getNodeCounts(final long id) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_NODECOUNT_BY_ID,
                TABLE.TABLE_JOBNODECOUNT),
            new Object[] {
                id},
            new ResultSetExtractor<Map<String, Long>>() {
                
                @Override
                public Map<String, Long> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Long> retVal = new HashMap<String, Long>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getLong(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Per-engine flow responses read as doubles, folded into a map with last row winning on a
     * repeated name.
     */
    private Map<String, Double> getFlowResponses(final long id, final EngineInfo engineInfo) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_FLOWRESPONSE_BY_ID_ENGINE,
                TABLE.TABLE_JOBFLOWRESPONSE),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()},
            new ResultSetExtractor<Map<String, Double>>() {
                
                @Override
                public Map<String, Double> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Double> retVal = new HashMap<String, Double>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getDouble(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Job-wide flow responses, folded the same way as the per-engine form.
     */
    private Map<String, Double> getFlowResponses(final long id) {
        return this.getJdbcTemplate().query(
            this.getSQLString(
                SQL_STRINGS.SQL_SELECT_FLOWRESPONSE_BY_ID,
                TABLE.TABLE_JOBFLOWRESPONSE),
            new Object[] {
                id},
            new ResultSetExtractor<Map<String, Double>>() {
                
                @Override
                public Map<String, Double> extractData(final ResultSet rs)
                        throws SQLException, DataAccessException {
                    Map<String, Double> retVal = new HashMap<String, Double>();
                    
                    while (rs.next()) {
                        retVal.put(trimString(rs.getString(1)), rs.getDouble(2));
                    }
                    
                    return retVal;
                }
            });
    }
    
    /**
     * Returns null when the engine has no status row or the job is missing; otherwise combines
     * that row's start and end times with the engine's counts and responses. Activity details are
     * always job-wide because they have no engine columns.
     */
    @Override
    public JobStatistics getJobStatistics(final long id, final EngineInfo engineInfo) {
        
        JobStatus status = this.getJobStatus(id, engineInfo);
        if (status == null) {
            return null;
        }
        
        return new JobStatistics(
                status.getStartTime(),
                status.getEndTime(),
                this.getEventCounts(id, engineInfo),
                this.getActivityDetails(id),
                this.getNodeCounts(id, engineInfo),
                this.getFlowResponses(id, engineInfo),
                id);
    }
    
    @Override
    public JobStatistics getJobStatistics(final long id) {
        // Since getJobStatus(id) falls back to an empty status, this returns null only when the
        // job row is missing; a job with no status rows still yields statistics built from the
        // fallback status and whatever rows the four maps find.
        JobStatus status = this.getJobStatus(id);
        if (status == null) {
            return null;
        }
        
        return new JobStatistics(
                status.getStartTime(),
                status.getEndTime(),
                this.getEventCounts(id),
                this.getActivityDetails(id),
                this.getNodeCounts(id),
                this.getFlowResponses(id),
                id);
    }
    
    /**
     * Removes one engine's event counts for the job; the node-count and flow-response deleters
     * below follow the same key.
     */
    private void deleteEventCounts(final long id, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_EVENTCOUNT_BY_ID_ENGINE, TABLE.TABLE_JOBEVENTCOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()});
    }
    
    private void deleteNodeCounts(final long id, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_NODECOUNT_BY_ID_ENGINE, TABLE.TABLE_JOBNODECOUNT),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()});
    }
    
    private void deleteFlowResponse(final long id, final EngineInfo engineInfo) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_FLOWRESPONSE_BY_ID_ENGINE, TABLE.TABLE_JOBFLOWRESPONSE),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()});
    }
    
    /**
     * Job-wide deleters: each removes rows for the id across all engines.
     */
    private void deleteEventCounts(final long id) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_EVENTCOUNT_BY_ID, TABLE.TABLE_JOBEVENTCOUNT),
            new Object[] {
                id});
    }
    
    /**
     * Only a job-wide form exists because activity names carry no engine key.
     */
    private void deleteActivityNames(final long id) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_ACTIVITYNAME_BY_ID, TABLE.TABLE_JOBACTIVITYNAME),
            new Object[] {
                id});
    }
    
    private void deleteNodeCounts(final long id) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_NODECOUNT_BY_ID, TABLE.TABLE_JOBNODECOUNT),
            new Object[] {
                id});
    }
    
    private void deleteFlowResponse(final long id) {
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_FLOWRESPONSE_BY_ID, TABLE.TABLE_JOBFLOWRESPONSE),
            new Object[] {
                id});
    }
    
    /**
     * Clears the three per-engine tables for one engine but leaves activity names, which belong to
     * the job as a whole.
     */
    @Override
    public void deleteJobStatistics(final long id, final EngineInfo engineInfo) {
        this.deleteEventCounts(id, engineInfo);
        this.deleteNodeCounts(id, engineInfo);
        this.deleteFlowResponse(id, engineInfo);
    }
    
    /**
     * Clears all four statistics tables for the job, activity names included.
     */
    @Override
    public void deleteJobStatistics(final long id) {
        this.deleteEventCounts(id);
        this.deleteActivityNames(id);
        this.deleteNodeCounts(id);
        this.deleteFlowResponse(id);
    }
    
    /**
     * Deletes the engine's statistics before its status row, so no statistics rows for that engine
     * remain after the status row is gone. Each statement runs through its own update call.
     */
    @Override
    public void deleteJobStatus(final long id, final EngineInfo engineInfo) {
        this.deleteJobStatistics(id, engineInfo);
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_JOBSTATUS_BY_ID_ENGINE, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                id,
                engineInfo.getAddress(),
                engineInfo.getPort()});
    }
    
    /**
     * Removes all statistics, then all status rows for the job, in the same child-first order as
     * the per-engine form.
     */
    @Override
    public void deleteJobStatus(final long id) {
        this.deleteJobStatistics(id);
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_JOBSTATUS_BY_ID, TABLE.TABLE_JOBSTATUS),
            new Object[] {
                id});
    }
    
    /**
     * Deletes status and statistics before the job row itself, so by the time the job row is
     * removed nothing else in these six tables refers to the id.
     */
    @Override
    public void deleteJob(final long jobID) {
        this.deleteJobStatus(jobID);
        
        this.getJdbcTemplate().update(
            this.getSQLString(SQL_STRINGS.SQL_DELETE_JOB_BY_ID, TABLE.TABLE_JOB),
            new Object[] {
                jobID});
    }
}
