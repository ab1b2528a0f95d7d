package com.ralnoro.analytics.mfg.pam.common.util.id;

import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

/**
 * This class is a sequence generator that provides strings of unique characters (not so random) based on the
 * timestamp. The class based computations off the system millisecond counter and converts it to a Base36
 * representation. If the value returned by the millisecond clock is equal to the last generated
 * value then System.currentTimeMillis() is pulled again.
 *
 * The class provides a generateUniqueID() method that will provide the basic string, and a
 * generateUniqueID(String prefix) method that will return the string concatenated to a specific prefix string.
 *
 * TODO: Need to convert this class to synchronized and have the user lock on IDGenerator.class
 */
public class IDGenerator {
    private static final int TEST_LOOPS = 100;

    private static final int BASE = 36; // 0-9,A-Z

    /**
     * Sleep duration while waiting for a new timestamp.
     */
    private static final int SLEEPDURATION = 10;

    /**
     * Guards _lastUniqueId; every read and write of it happens inside this lock, through
     * generateUniqueID.
     */
    private static Object lock = new Object();

    /**
     * Test routine, tests uniqueness of generated strings (based in timestamp) and performance.
     *
     * @param args
     *            command line arguments
     */
    public static final void main(String[] args) {
        long startTime = System.currentTimeMillis();

        String lastTimeStamp = "";
        String currentTimeStamp = "";
        for (int i = 0; i < TEST_LOOPS; i++) {
            System.out.print(".");
            currentTimeStamp = IDGenerator.generateUniqueID();
            // Compares only consecutive IDs, matching what the generator itself guarantees.
            if (currentTimeStamp.equalsIgnoreCase(lastTimeStamp)) {
                throw new IllegalStateException("Failed to generate a unique ID");
            }
            lastTimeStamp = currentTimeStamp;
        }
        long endTime = System.currentTimeMillis();

        System.out.println("");
        System.out.println("Generated " + TEST_LOOPS + " unique timestamps in " + DCUtil.displayTimeStandard(endTime - startTime, false));
    }

    /**
     * prevent instantiation
     */
    protected IDGenerator() {
        // empty
    }

    /**
     * The last ID without its prefix; a new ID is compared only against this one value.
     */
    private static String _lastUniqueId = "";

    public static String generateUniqueID() {
        return generateUniqueID(null);
    }

    /**
     * routine to return a time based unique string (not enough digits for real security, but good enough
     * for local file names)
     *
     * @param prefix
     *            string to tack on the front of the timestamp string
     * @return unique timestamp based string
     */
    public static String generateUniqueID(String prefix) {
        String uniqueId;
        synchronized (lock) {
            String baseUniqueId = getNextUniqueTimestampString();
            StringBuffer sb = new StringBuffer();
            // A null prefix yields the bare timestamp string.
            if (prefix != null) {
                sb.append(prefix);
            }
            sb.append(baseUniqueId);
            uniqueId = sb.toString();
        }
        return uniqueId;
    }

    /**
     * Method to generate a timestamp-based unique reference. We call Sleep() if this algorithm is invoked in the same
     * millisecond tick as before.
     *
     * @return unique timestamp-based string
     */
    private static String getNextUniqueTimestampString() {

        String uniqueIdTest = null;
        boolean keepGoing = true;

        long currTimestamp = System.currentTimeMillis();
        while (keepGoing) {
            // Example: 1000 ms gives "RS", since 1000 = 27 * 36 + 28. Upper case keeps the letters
            // A-Z.
            uniqueIdTest = Long.toString(currTimestamp, BASE).toUpperCase();
            // On a match, sleep 10 ms and read the clock again, so two calls in the same tick get
            // different IDs at the cost of a wait.
            if (uniqueIdTest.equalsIgnoreCase(_lastUniqueId)) {
                try {
                    Thread.sleep(SLEEPDURATION);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                currTimestamp = System.currentTimeMillis();
            } else {
                keepGoing = false;
            }
        }

        _lastUniqueId = new String(uniqueIdTest);
        return uniqueIdTest;
    }

}
