package com.ralnoro.analytics.crm.util;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * TimeTrace class used to record time at various junctures.
 * </p>
 */

public class TimeTrace {
    /**
     * Every static method shares one lazily created instance. Any call made before start() creates
     * it, with its start time set at that moment.
     */
    private long _startTime = 0;

    boolean _running = false;

    /**
     * Up to 1000 marks are kept by default, and the oldest are dropped first.
     */
    private int _maxPoints = 1000;

    /**
     * Holds [name, Long time] pairs in the order they were marked.
     */
    private List _timesList = new ArrayList(); // [[String name, Long time]]

    private TimeTrace() {
        _startTime = System.currentTimeMillis();
        _running = true;
    }

    private static TimeTrace _timer = null;

    /**
     * Mark the start of the timer. Any previously gathered timers are removed also.
     */
    public static void start() {
        getTimer(true);
    }

    /**
     * pause stops recording marks until resume is called.
     */
    public static void pause() {
        getTimer().ppause();
    }

    /**
     * resume is the equivalent of restarting the timer without clearing what is recorded.
     */
    public static void resume() {
        getTimer().presume();
    }

    /**
     * set the number of points to retain. 0 means retain all points.
     * 
     * @param maxPoints
     */
    public static void setMaxPoints(int maxPoints) {
        getTimer().psetMaxPoints(maxPoints);
    }

    /**
     * get the number of points to retain. 0 means retain all points.
     */
    public static int getMaxPoints() {
        return getTimer().pgetMaxPoints();
    }

    /**
     * Removes from the front, so only the newest _maxPoints marks remain. A limit of 0 keeps all
     * marks.
     */
    private void checkNumPoints() {
        if ( _maxPoints > 0 ) {
            while ( _timesList.size() > _maxPoints ) {
                _timesList.remove(0);
            }
        }
    }

    /**
     * mark the named time point
     * 
     * @param pointName
     * @return the time recorded this pass
     */
    public static long markPoint(String pointName) {
        return getTimer().pmarkPoint(pointName);
    }

    private static final int NUM_FIELD_LENGTH = 15;

    private static final int SILLY_LENGTH = 1024;

    /**
     * get the history as a table of the recorded marks
     * 
     * @return one line per mark with its absolute time, the difference to the previous mark and the time elapsed since start
     */
    public static String getHistory() {
        return getTimer().pgetHistory();
    }
    
    private void presume() {
        _running = true;
    }

    private void ppause() {
        _running = false;
    }

    private String pgetHistory() {
        StringBuffer buf = new StringBuffer();

        // The name column is max(13, longest name) + 1 wide. For example, names of at most 5 chars
        // give a column of 14.
        int maxLen = "Timer marks".length() + 2;
        // compute the max length in buffers
        for (int i = 0; i < _timesList.size(); i++) {
            List pair = (List) _timesList.get(i);
            String name = (String) pair.get(0);
            int len = name.length();
            if ( len > maxLen )
                maxLen = len;
        }
        maxLen = maxLen + 1; // pad by 1

        StringBuffer nameBuffer = new StringBuffer("Timer marks");
        padBuffer(nameBuffer, maxLen, false);
        
        StringBuffer absoluteBuffer = new StringBuffer("absolute");
        padBuffer(absoluteBuffer, NUM_FIELD_LENGTH, true);
        
        StringBuffer differenceBuffer = new StringBuffer("difference");
        padBuffer(differenceBuffer, NUM_FIELD_LENGTH, true);
      
        StringBuffer elapsedBuffer = new StringBuffer("elapsed");
        padBuffer(elapsedBuffer, NUM_FIELD_LENGTH, true);
        
        buf.append(nameBuffer);
        buf.append(absoluteBuffer);
        buf.append(differenceBuffer);
        buf.append(elapsedBuffer);
        buf.insert(0, "\n");
        buf.append("\n");
        
        // times below are relative to _startTime, so the first difference is measured from 0
        long previous = 0;

        for (int i = 0; i < _timesList.size(); i++) {
            List pair = (List) _timesList.get(i);
            String name = (String) pair.get(0);
            Long timeLong = (Long) pair.get(1);
            if ( timeLong != null ) {
                // The absolute column prints the raw clock value, while difference and elapsed are
                // relative to the start time.
                long time = timeLong.longValue() - _startTime;
                StringBuffer nameBuf = new StringBuffer(name); padBuffer(nameBuf, maxLen, false);
                buf.append(nameBuf);
                StringBuffer longBuffer = new StringBuffer(timeLong.toString()); padBuffer(longBuffer, NUM_FIELD_LENGTH, true);
                buf.append(longBuffer);
                long diff = time - previous;
                previous = time;
                StringBuffer diffBuffer = new StringBuffer(String.valueOf(diff)); padBuffer(diffBuffer, NUM_FIELD_LENGTH, true);
                buf.append(diffBuffer);
                StringBuffer timeBuffer = new StringBuffer(String.valueOf(time)); padBuffer(timeBuffer, NUM_FIELD_LENGTH, true);
                buf.append(timeBuffer);
                buf.append("\n");
            }
        }
        
        return buf.toString();
    }

    private static TimeTrace getTimer() {

        return getTimer(false);
    }

    /**
     * A restart discards the old instance, which clears the marks, resets the start time and sets
     * the timer running again.
     */
    private static TimeTrace getTimer(boolean restart) {
        if ( restart )
            _timer = null;
        if ( _timer == null ) {
            _timer = new TimeTrace();
        }
        return _timer;
    }

    /**
     * Returns the current time even when paused or given a null name, but nothing is recorded
     * then.
     */
    private long pmarkPoint(String pointName) {
        long current = System.currentTimeMillis();
        if ( _running ) {
            if ( pointName != null ) {
                int counter = 0;
                boolean exists = false;
                if ( _running ) {
                    List pair = new ArrayList();
                    pair.add(pointName);
                    pair.add(new Long(current));
                    _timesList.add(pair);
                    checkNumPoints();
                }
            }
        }
        return current;
    }

    private void psetMaxPoints(int maxPoints) {
        // Negative limits are ignored. Lowering the limit trims existing marks immediately.
        if ( maxPoints >= 0 ) {
            this._maxPoints = maxPoints;
            checkNumPoints();
        }
    }

    private int pgetMaxPoints() {
        return _maxPoints;
    }
	
    /**
     * Pads with spaces on the left when pre is set, which right-aligns numbers, and on the right
     * otherwise. It never truncates. A length of SILLY_LENGTH or more leaves the buffer unpadded.
     */
    private void padBuffer(StringBuffer buf, int length, boolean pre) {
		if ( buf != null && length < SILLY_LENGTH) {
			while (buf.length() < length) {
				if (pre) {
					buf.insert(0, " ");
				} else {
					buf.append(" ");
				}
			}
		}
	}



}
