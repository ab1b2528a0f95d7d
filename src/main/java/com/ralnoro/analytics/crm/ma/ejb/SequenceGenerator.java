/*
 * Hands out unique numbers for named sequences by reserving a block of numbers from a sequence
 * stored process, run through MAQuery, and then issuing them locally one at a time. A static map
 * holds one shared generator per converted sequence name, and each generator refills its block
 * only when the block is used up. The nested batch fetcher gathers the counts needed for several
 * sequences. It carves them from the generators' current blocks where it can and fetches the rest
 * in a single stored-process call, then runs the registered callbacks. The number the stored
 * process returns is treated as the last number of the reserved block, so the start is returned
 * minus count plus one.
 */
package com.ralnoro.analytics.crm.ma.ejb;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.MASequenceResultData;
import com.ralnoro.analytics.crm.custdata.ejb.SequenceStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData;
import com.ralnoro.analytics.crm.custdata.storedprocess.StoredProcess;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.SequenceCache;
import com.ralnoro.analytics.crm.security.client.SID;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

/*We have the ability to fetch several sequences at a time*/
public class SequenceGenerator
{
    /**
     * Block size used for every sequence that getDefaultFetchNumber does not limit to one number
     * per fetch.
     */
    public static final int SEQUENCE_BUFFER_SIZE = 25;

    /**
     * Registry of generators keyed by the converted sequence name; it is only read or written
     * inside the two synchronized static getters, so all callers share one generator per name.
     */
    private static Map<String, SequenceGenerator> sequenceMap = new TreeMap<String, SequenceGenerator>();

    /**
     * Numbers still unused in the current block; it starts at 0 so the first getNextNumber call
     * always fetches a block.
     */
    private int _numbersLeft = 0;
    private int _numberToFetch;
    /**
     * The next number to hand out from the current block.
     */
    private long _currentNumber;
    private String _sequence;
    private Log _log;

    /**
     * The name is converted first, so a FlowConst constant and its mapped name resolve to the same
     * generator. A new generator gets the default fetch size; an existing one keeps whatever size
     * it already has.
     */
    public static synchronized SequenceGenerator getSequenceGenerator(String sequence)
    {
        sequence = convertToSequenceConst( sequence);

        SequenceGenerator sg;
        if (sequenceMap.containsKey(sequence))
        {
            sg = sequenceMap.get(sequence);
        }
        else
        {
            sg = new SequenceGenerator(sequence, getDefaultFetchNumber(sequence));
            sequenceMap.put(sequence, sg);
        }
        return sg;
    }

    /**
     * Unlike the one-argument getter, this overwrites the fetch size of an existing generator. The
     * new size only applies at the next refill; numbers left in the current block are still handed
     * out first.
     */
    public static synchronized SequenceGenerator getSequenceGenerator(String sequence, int fetchSize)
    {
        sequence = convertToSequenceConst( sequence);

        SequenceGenerator sg;
        if (sequenceMap.containsKey(sequence))
        {
            sg = sequenceMap.get(sequence);
            sg.setNumberToFetch(fetchSize);
        }
        else
        {
            sg = new SequenceGenerator(sequence, fetchSize);
            sequenceMap.put(sequence, sg);
        }
        return sg;
    }

    private SequenceGenerator(String sequence, int numberToFetch)
    {
        _numberToFetch = numberToFetch;
        _sequence = sequence;
    }

    /**
     * Example: with a fetch size of 25, if the stored process returns 125, the block is 101..125.
     * This call returns 101, later calls return 102, 103 and so on, and the 26th call refills. The
     * generator's lock is held during the stored-process call, so concurrent callers wait instead
     * of fetching twice.
     */
    public synchronized long getNextNumber(SID sid) throws ApplicationException
    {
        if (_numbersLeft <= 0)
        {
            _currentNumber = getMoreNumbers(sid, _sequence, _numberToFetch) - _numberToFetch + 1;
            _numbersLeft = _numberToFetch;
        }
        long next = _currentNumber;
        _currentNumber++;
        _numbersLeft--;
        return next;
    }

    protected synchronized void setNumberToFetch(int fetchSize)
    {
        _numberToFetch = fetchSize;
    }

    /**
     * Builds a request for one sequence, runs it through MAQuery and returns the number the result
     * reports for that sequence. A failed result is logged and raised as a UserException, so the
     * caller's block state stays unchanged.
     */
    private long getMoreNumbers(SID sid, String sequence, int numbersToGet) throws ApplicationException
    {
        SequenceStoredProcessData input = new SequenceStoredProcessData(sid);
        input.addSequence(sequence, numbersToGet);

        MAQueryInterface maQuery = new MAQuery(sid);

        StoredProcessInterface spi = new StoredProcess(input, sid);

        maQuery.setStoredProcess(spi);

        maQuery.execute();

        // The casts assume this stored process yields StoredProcessData whose result is
        // MASequenceResultData; any other type would fail with ClassCastException.
        StoredProcessData spd = (StoredProcessData) spi.getData();

        MASequenceResultData resultData = (MASequenceResultData) spd.getResultInstance();

        if (!resultData.getResultsOK())
        {
            getLog(sid).error("Sequence Stored Process failure on MASequence.getNext()");
            throw new UserException(ErrorCode.SETINIT_STORED_PROC_ERROR);
        }

        long next = resultData.getNumber(sequence);
        getLog(sid).debug("SequenceGenerator.getMoreNumbers - returning: " + next);
        return next;

    }


    /**
     * For each needed sequence, a generator whose current block covers the whole count gives up a
     * contiguous run under its own lock. Example: with 10 left starting at 51, a need of 4 yields
     * 51..54 and leaves the generator at 55 with 6 left. A need of 12 is instead requested in full
     * from the stored process, and the generator's 10 numbers stay for its own getNextNumber
     * callers.
     */
    private static void fetchBatchNumbers(SID sid, Map<String, Integer> needed, Map<String, FetchedNumbers> returned) throws ApplicationException
    {
        SequenceStoredProcessData input = new SequenceStoredProcessData(sid);

        boolean needsFetch = false;
        for (Map.Entry<String, Integer> sequence : needed.entrySet())
        {
            SequenceGenerator g = getSequenceGenerator(sequence.getKey());

            if (null == g)
            {
                throw new CodingException("Unexpected sequence: " + sequence);
            }
            synchronized (g)
            {
                if (g._numbersLeft >= sequence.getValue())
                {
                    FetchedNumbers f = new FetchedNumbers(g._currentNumber, sequence.getValue());
                    returned.put(sequence.getKey(), f);
                    g._numbersLeft -= sequence.getValue();
                    g._currentNumber += sequence.getValue();
                }
                else
                {
                    needsFetch = true;
                    input.addSequence(sequence.getKey(), sequence.getValue());
                }
            }
        }
        // All sequences that could not be served locally go out in one stored-process call.
        if (needsFetch)
        {
            MAQueryInterface maQuery = new MAQuery(sid);

            StoredProcessInterface spi = new StoredProcess(input, sid);

            maQuery.setStoredProcess(spi);

            maQuery.execute();

            StoredProcessData spd = (StoredProcessData) spi.getData();

            MASequenceResultData resultData = (MASequenceResultData) spd.getResultInstance();

            if (!resultData.getResultsOK())
            {
                throw new UserException(ErrorCode.SETINIT_STORED_PROC_ERROR);
            }

            // The count for each result is looked up in the needed map by the same key. Example:
            // asking for 12 with a returned value of 340 gives start 329, so the run is 329..340.
            Map<String, Long> results = resultData.getResultMap();

            for (Map.Entry<String, Long> e : results.entrySet())
            {
                int numberFetched = needed.get(e.getKey());
                long startNumber = e.getValue() - numberFetched + 1;
                FetchedNumbers f = new FetchedNumbers(startNumber, numberFetched);
                returned.put(e.getKey(), f);
            }
        }
    }

    /**
     * Created on first use with the SID of that first call and reused afterwards.
     */
    private Log getLog(SID sid)
    {
        if (_log == null)
        {
            _log = LoggingService.getInstance().getLog(sid, getClass().getName());
        }
        return _log;
    }

    // Here is the interface to sequence fetching for a bulk callback
    public static SequenceCache createSequenceCache(SID sid)
    {
        // Each call builds a separate fetcher, so needed counts, fetched runs and callbacks are
        // not shared between callers.
        return new SequenceBatchFetcher(sid);
    }

    /*
     * Based on usage patterns choose a default size for the number we pre-fetch
     */
    public static int getDefaultFetchNumber(String sequence)
    {
        // These sequences fetch one number at a time by default, so each getNextNumber on them
        // makes a stored-process call.
        if ("ResponseNbr".equals(sequence) || "TreatmentNbr".equals(sequence)
                || "UDStatusCode".equals(sequence) || "BusinessContextCode".equals(sequence)
                || "SkResponse".equals(sequence))
        {
            // for response nbr treatment nbr and perhaps others we want to fetch only one
            return 1;
        }
        else
            return SEQUENCE_BUFFER_SIZE;
    }

    /*
     * If the sequence passed in is not a const in our code then we need to translate
     * the passed in string to our SK const. Else just return the original passed in.
     */
    public static String convertToSequenceConst( String flowConst)
    {
        // Two treatment constants both map to "SKTreatment" and therefore share one generator.
        // Names that match no constant are returned unchanged.
        if ( FlowConst.SKCAMPAIGN.equals( flowConst))
        {
            return "SKCampaign";
        }
        else if ( FlowConst.SKCOMMUNICATION.equals( flowConst))
        {
            return "SKCommunication";
        }
        else if ( FlowConst.SKCELL.equals( flowConst))
        {
            return "SKCell";
        }
        else if ( FlowConst.SKPACKAGE.equals( flowConst))
        {
            return "SkCellPackage";
        }
        else if ( FlowConst.SKTREATMENT.equals( flowConst))
        {
            return "SKTreatment";
        }
        else if ( FlowConst.SKTREATMENT_CAMPAIGN_SET.equals( flowConst))
        {
            return "SKTreatment";
        }
        else if ( FlowConst.SKNVCONTROLGROUP.equals( flowConst))
        {
            return "SkNVControlGroup";
        }
        else if ( FlowConst.SKRESPONSE.equals( flowConst))
        {
            return "SkResponse";
        }
        return flowConst;
    }

    /**
     * Expected order: addNeededNumbers for each sequence, then fetchNeededNumbers, which also runs
     * the callbacks, then getNextNumber as numbers are consumed. The maps are unsynchronized
     * TreeMaps keyed by converted sequence name.
     */
    private static class SequenceBatchFetcher implements SequenceCache
    {
        private final SID _sid;
        // Map of the sequences we've been asked for and number of the sequence
        private Map<String, Integer> _neededNumbers = new TreeMap<String, Integer>();
        // Map of the number fetch per sequence
        private Map<String, FetchedNumbers> _fetchedNumbers = new TreeMap<String, FetchedNumbers>();
        // counts per sequence number requested
        private Map<String, AtomicLong> _numberRequested = new TreeMap<String, AtomicLong>();

        // Here is where we keep our callbacks
        private List<AERunnable> callbacks = new ArrayList<AERunnable>();
        private Log _log = null;

        SequenceBatchFetcher(SID sid)
        {
            _sid = sid;
        }

        /**
         * The callback list is not cleared here; it is only cleared after fetchNeededNumbers has
         * run the callbacks.
         */
        @Override
        public void reset() throws ApplicationException
        {
            _neededNumbers.clear();
            _fetchedNumbers.clear();
            _numberRequested.clear();
        }

        /**
         * The fetch is triggered only while nothing has been fetched yet. Once any run exists,
         * later needed counts are not fetched automatically. Requests are counted per converted
         * name for logNumRequested.
         */
        @Override
        public long getNextNumber(String sequence) throws ApplicationException
        {
            if (_fetchedNumbers.isEmpty())
            {
                fetchNeededNumbers();
            }
            // The conversion happens before the lookup so the key matches the converted keys that
            // addNeededNumbers stored.
            sequence = convertToSequenceConst( sequence);
            FetchedNumbers fetched = _fetchedNumbers.get(sequence);
            AtomicLong count = _numberRequested.get(sequence);
            if (null == count)
            {
                _numberRequested.put(sequence, new AtomicLong(1));
            }
            else
            {
                count.incrementAndGet();
            }
            // When the sequence was never fetched or its run is used up, the number comes from the
            // shared per-sequence generator instead.
            if (null != fetched && fetched.hasMore())
            {
                return fetched.getNext();
            }
            return getSequenceGenerator(sequence).getNextNumber(_sid);
        }

        /**
         * The callback is added even when the count is zero or negative and no numbers are
         * recorded.
         */
        @Override
        public void addNeededNumbers(String sequence, int numberToFetch, @NonNull AERunnable callback)
                throws ApplicationException
        {
            addNeededNumbers(sequence, numberToFetch);

            // The callback runs once the needed numbers have been fetched
            callbacks.add(callback);
        }

        @Override
        public void addNeededNumbers(String sequence, int numberToFetch) throws ApplicationException
        {
            // Counts of zero or less are ignored, so they never reach the stored process.
            if (0 >= numberToFetch)
            {
                return;
            }
            sequence = convertToSequenceConst( sequence);
            // Counts accumulate per sequence: adding 3 and then 5 for the same name records a need
            // of 8.
            Integer i = _neededNumbers.get(sequence);
            if (null == i)
            {
                _neededNumbers.put(sequence, numberToFetch);
            }
            else
            {
                _neededNumbers.put(sequence, numberToFetch + i);
            }
        }

        /**
         * Every callback runs even if earlier ones fail. Problem reports from UserExceptions are
         * merged, and only the first other exception is kept. A merged problem report is thrown in
         * preference to the kept exception. If the batch fetch itself throws, no callback runs and
         * the list is kept.
         */
        @Override
        public void fetchNeededNumbers() throws ApplicationException
        {
            if (_neededNumbers.isEmpty())
            {
                return;
            }
            // Needed counts are not cleared afterwards, so calling this again requests the same
            // counts again and replaces the runs in the fetched map.
            fetchBatchNumbers(_sid, _neededNumbers, _fetchedNumbers);
            ProblemReport pr = null;
            ApplicationException nestedException = null;
            for (AERunnable r : callbacks)
            {
                try
                {
                    r.run();
                }
                catch (UserException e)
                {
                    // A UserException whose report has no problems is dropped without being
                    // logged.
                    if (ProblemReport.hasProblems(e.getProblemReport()))
                    {
                        pr = ProblemReport.addAll(e.getProblemReport(), pr);
                    }
                }
                catch (ApplicationException e)
                {
                    getLog().error("Application Exception hitting callback: ", e);
                    if (null == nestedException)
                    {
                        nestedException = e;
                    }
                }
                catch (Exception e)
                {
                    getLog().error("Exception hitting callback: ", e);
                    if (null == nestedException)
                    {
                        nestedException = new ApplicationException("Error hitting callback: ", e);
                    }
                }
            }
            // Clearing before throwing means a later fetch will not rerun these callbacks.
            callbacks.clear();
            if (ProblemReport.hasProblems(pr))
            {
                throw new UserException(pr);
            }
            if (null != nestedException)
            {
                throw nestedException;
            }
        }

        @Override
        public void logNeededNumbers() throws ApplicationException
        {
            if ( getLog().isDebugEnabled())
            {
                // Sixty characters per entry is only a capacity hint for the builder.
                StringBuilder b = new StringBuilder(60 * _neededNumbers.size());
                b.append("Dumping needed Numbers for " + getSIDAsString());
                for (Map.Entry<String, Integer> e : _neededNumbers.entrySet())
                {
                    b.append('\n').append(e.getKey()).append(": ").append(e.getValue());
                }
                getLog().debug(b);
            }
        }

        @Override
        public void logFetchedNumbers() throws ApplicationException
        {
            if ( getLog().isDebugEnabled())
            {
                StringBuilder b = new StringBuilder(60 * _fetchedNumbers.size());
                b.append("Dumping Fetched Numbers for " + getSIDAsString());
                for (Map.Entry<String, FetchedNumbers> f : _fetchedNumbers.entrySet())
                {
                    // Each line shows the next number that run will give and how many it has left.
                    b.append('\n').append(f.getKey()).append(": ").append(f.getValue().curNumber).append(" with ").append(
                                f.getValue().numLeft).append(" remaining");
                }
                getLog().debug(b);
            }
        }

        @Override
        public void logNumRequested() throws ApplicationException
        {
            if ( getLog().isDebugEnabled())
            {
                StringBuilder b = new StringBuilder(60 * _numberRequested.size());
                b.append("Dumping number requested for " + getSIDAsString());
                for (Map.Entry<String, AtomicLong> e : _numberRequested.entrySet())
                {
                    b.append('\n').append(e.getKey()).append(": ").append(e.getValue().get());
                }
                getLog().debug(b);
            }
        }

        private String getSIDAsString()
        {
            // A null SID is printed as "NULL" rather than causing a failure in these debug dumps.
            return null == _sid ? "NULL":_sid.asString();
        }

        /**
         * Created lazily with this fetcher's SID and the nested class's name, separate from the
         * outer generator's log.
         */
        private Log getLog()
        {
            if (_log == null)
            {
                _log = LoggingService.getInstance().getLog(_sid, this.getClass().getName());
            }
            return _log;
        }
    }

    /**
     * keep track of how many numbers left and at what number we are at
     *
     */
    private static class FetchedNumbers
    {
        /**
         * A contiguous run of numbers; for example, start 329 with a total of 12 gives 329..340.
         */
        private int numLeft;
        private long curNumber;

        FetchedNumbers(long startNumber, int totalNumber)
        {
            curNumber = startNumber;
            numLeft = totalNumber;
        }

        boolean hasMore()
        {
            return (numLeft > 0);
        }

        /**
         * Returns -1 once the run is exhausted, so callers check hasMore first, as getNextNumber
         * does.
         */
        long getNext()
        {
            if (numLeft > 0)
            {
                numLeft--;
                return curNumber++;
            }
            else
            {
                return -1L;
            }
        }
    }
}
