package com.ralnoro.analytics.crm.ma.client;

import com.ralnoro.analytics.crm.client.AERunnable;
import com.ralnoro.analytics.crm.error.client.ApplicationException;

/**
 * Hands out surrogate key numbers of named sequences: callers first say how many numbers of a
 * sequence they need (optionally with a callback run once they are fetched), the cache fetches
 * them all in one go, and getNextNumber then gives them out.
 */
public interface SequenceCache {

    void reset() throws ApplicationException;

    long getNextNumber(String sequence) throws ApplicationException;

    void addNeededNumbers(String sequence, int numberToFetch) throws ApplicationException;

    void addNeededNumbers(String sequence, int numberToFetch, AERunnable callback) throws ApplicationException;

    void fetchNeededNumbers() throws ApplicationException;

    void logNeededNumbers() throws ApplicationException;

    void logFetchedNumbers() throws ApplicationException;

    void logNumRequested() throws ApplicationException;
}
