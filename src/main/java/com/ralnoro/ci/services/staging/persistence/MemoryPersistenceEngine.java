package com.ralnoro.ci.services.staging.persistence;

import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * In memory persistence engine.
 * 
 *
 */
public class MemoryPersistenceEngine extends KeyedPersistenceEngine {

    private static final Logger log = Logger.getLogger(MemoryPersistenceEngine.class);

    /** Channels seen so far, used when all channels should be considered */
    private static Set<String> channels = new CopyOnWriteArraySet<>();

    /** GUIDs seen so far, used when all GUIDs should be considered */
    private static Set<String> guids = new CopyOnWriteArraySet<>();

    /** The storage */
    private final ConcurrentNavigableMap<String, SoftReference<StagedTreatment>> storage = new ConcurrentSkipListMap<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void insert(List<String> keys, StagedTreatment treatment) {
        if (treatment == null) {
            return;
        }
        // keys needs at least five entries, since index 1 is read as the channel and index 4 as
        // the tracking GUID.
        String row = generateKey(keys);
        // Remember what channels/guids have been used
        if (!channels.contains(keys.get(1))) {
            channels.add(keys.get(1));
        }
        if (!guids.contains(keys.get(4))) {
            guids.add(keys.get(4));
        }
        if (log.isTraceEnabled()) {
            log.trace("Storing treatment for: " + row);
        }
        // Have to do a lot of work here because there exists a small chance of
        // racing threads
        SoftReference<StagedTreatment> newReference = new SoftReference<>(treatment);
        // After the loop, stagedTreatment is null when our reference was stored; otherwise it is
        // the live entry already there. That entry's count is increased by ours (3 plus 2 gives 5)
        // and its date set to ours, so the last writer wins. Inserting the very instance already
        // stored changes nothing.
        boolean remediateWrite;
        StagedTreatment stagedTreatment;
        // Repeats until either a live treatment is found at the row or our reference is installed.
        // A failed putIfAbsent or replace means another thread changed the row, so it is read
        // again. A cleared soft reference is replaced only if the row still holds that same
        // reference.
        do {
            remediateWrite = false;
            SoftReference<StagedTreatment> reference = storage.get(row);
            stagedTreatment = null;
            if (reference != null) {
                stagedTreatment = reference.get();
            }
            if (stagedTreatment == null) {
                if (reference != null) {
                    // Soft reference was cleared, try to put the row with our
                    // value
                    remediateWrite = !storage.replace(row, reference, newReference);
                } else {
                    // No treatment exists, try to write our record
                    remediateWrite = storage.putIfAbsent(row, newReference) != null;
                }
            }
        } while (remediateWrite);
        // Check to see if there is a stagedTreatment and if the object is
        // /actually/ different
        if ((stagedTreatment != treatment) && (stagedTreatment != null)) {
            // Increment count
            stagedTreatment.getStagedCount().addAndGet(treatment.getStagedCount().intValue());
            // Update date
            stagedTreatment.getStagedDate().set(treatment.getStagedDate().get());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<StagedTreatment> searchImpl(Date effectiveDate, List<String> keys) {
        List<StagedTreatment> toReturn = new ArrayList<>();
        String key = generateKey(keys);
        // Optimistically search the key range
        String startKey = key + (keys.size() == 6 ? "" : Character.valueOf('-'));
        String stopKey = key + '.';
        ConcurrentNavigableMap<String, SoftReference<StagedTreatment>> entries = storage.subMap(startKey, true, stopKey, false);
        if (log.isDebugEnabled()) {
            log.debug("Start key: " + startKey);
            log.debug("Stop key: " + stopKey);
            log.debug("Entries found: " + entries.size());
        }
        for (Map.Entry<String, SoftReference<StagedTreatment>> entry : entries.entrySet()) {
            // Rows whose soft reference was cleared are skipped rather than returned as null.
            StagedTreatment stagedTreatment = entry.getValue().get();
            if (stagedTreatment != null) {
                toReturn.add(stagedTreatment);
            }
        }
        return toReturn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<StagedTreatment> remove(List<String> keys, boolean retrieveTreatments) {
        // Entries are always removed; retrieveTreatments only decides whether they are returned.
        List<StagedTreatment> toReturn = traverse(keys, 1);
        if (retrieveTreatments) {
            return toReturn;
        }
        return Collections.emptyList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long count(List<String> keys) {
        return traverse(keys, 0).size();
    }

    /**
     * Collects the treatments matching the keys, expanding channel and GUID
     * wildcards; bit 1 of the options removes the matched entries.
     */
    private List<StagedTreatment> traverse(List<String> keys, int options) {
        // keys is changed in place during wildcard expansion and restored afterwards, so it must
        // be a mutable list that no other thread uses during the call.
        List<StagedTreatment> toReturn = new ArrayList<>();
        if ("???".equals(keys.get(1))) {
            for (String channel : channels) {
                keys.set(1, channel);
                toReturn.addAll(traverse(keys, options));
            }
            keys.set(1, "???");
        } else {
            // A GUID of sixteen '?' expands into one call per GUID seen so far, after any channel
            // expansion.
            if (keys.get(4).equals(StringUtils.repeat("?", 16))) {
                for (String guid : guids) {
                    keys.set(4, guid);
                    toReturn.addAll(traverse(keys, options));
                }
                keys.set(4, StringUtils.repeat("?", 16));
            } else {
                // We can now specify an extremely optimistic subrange
                String key = generateKey(keys);
                String startKey = key + (keys.size() == 6 ? "" : Character.valueOf('-'));
                String stopKey = key + '.';
                // As in searchImpl, the start key is inclusive here. The view is backed by
                // storage, so removing from it removes the row.
                ConcurrentNavigableMap<String, SoftReference<StagedTreatment>> entries = storage.subMap(startKey, true, stopKey, false);
                if (log.isDebugEnabled()) {
                    log.debug("Start key: " + startKey);
                    log.debug("Stop key: " + stopKey);
                    log.debug("Entries found: " + entries.size());
                }
                for (Map.Entry<String, SoftReference<StagedTreatment>> entry : entries.entrySet()) {
                    toReturn.add(entry.getValue().get());
                    // Options bit 1 set means remove. count() passes 0 and remove() passes 1.
                    if ((options & 1) == 1) {
                        entries.remove(entry.getKey());
                    }
                }
            }
        }
        return toReturn;
    }

}
