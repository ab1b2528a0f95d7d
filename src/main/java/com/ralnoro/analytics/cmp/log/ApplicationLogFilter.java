package com.ralnoro.analytics.cmp.log;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Filter;
import java.util.logging.Level;

/**
 * The {@code ApplicationLogFilter} class provides a mechanism
 * to filter one or more {@link Level Levels}. Note that the 
 * levels are checked directly against the {@code Level} of the
 * {@link LogRecord}. Thus, a record whose {@code Level} is a
 * specialized level is only loggable when that specific level
 * has been added to the filter. <p>
 * 
 * <p><strong>Note:</strong> {@link Thread} level locking has 
 * <strong>NOT</strong> been implemented. <p>
 * 
 * @see		LogRecord
 * @see		Level
 * @see		ApplicationLogFormatter
 * 
 * @see		java.util.logging.Filter
 * @see		java.util.logging.Handler
 * @see		java.util.logging.Level
 * @see		java.util.logging.LogRecord
 */
public class ApplicationLogFilter implements Filter {
	/**
	 * Construct a new {@code ApplicationLogFilter} instance.
	 */
	public ApplicationLogFilter() {
		super();
		
		// Levels are kept in insertion order, each at most once, since addLevel skips duplicates.
		_levels = new ArrayList();
	}
	/**
	 * Construct a new {@code ApplicationLogFilter} instance 
	 * with the specified {@link Level}.
	 * 
	 * @param	level		the specified {@code Level}.
	 */
	public ApplicationLogFilter(Level level) {
		this();
		addLevel(level);
	}
	/**
	 * Construct a new {@code ApplicationLogFilter} instance 
	 * with an array of {@link Level Level(s)}.
	 * 
	 * @param	levels		the array of {@code Level(s)}.
	 */
	public ApplicationLogFilter(Level[] levels) {
		this();
		setLevels(levels);
	}
	/**
	 * Retrieve an array of 
	 * {@link java.util.logging.Level Level(s)}.
	 */
	public Level[] getLevels() {
		return (Level[])_levels.toArray(new Level[0]);
	}
	/**
	 * Set an array of 
	 * {@link java.util.logging.Level Level(s)}.
	 * 
	 * @param	levels		the array of {@code Level(s)}.
	 */
	public void setLevels(Level[] levels) {
		// The previous levels are discarded first, so the filter holds exactly the given levels
		// with duplicates dropped. A null array throws NullPointerException after the list is
		// already cleared.
		_levels.clear();

		for (int i = 0; i < levels.length; i++) {
			addLevel(levels[i]);
		}
	}
	/**
	 * Add a {@link Level Level} if it is not
	 * already in the list.
	 * 
	 * @param	level		the {@code Level}.
	 */
	public boolean addLevel(Level level) {
		// Short-circuits: add runs only when the level is absent, so a duplicate returns false and
		// leaves the list unchanged.
		return !_levels.contains(level) && _levels.add(level);
	}
	/**
	 * Remove the specified 
	 * {@link java.util.logging.Level Level} if
	 * the {@code Level} exists in the list.
	 * 
	 * @param	level		the {@code Level}.
	 */
	public boolean removeLevel(Level level) {
		// Returns false and changes nothing when the level is not in the list.
		return _levels.contains(level) && _levels.remove(level);
	}
	//-----------------------------------------------------------------------
	/*
	 * Determine whether the LogRecord is loggable.
	 * 
	 * @see	java.util.logging.Filter#isLoggable(java.util.logging.LogRecord)
	 */
	public boolean isLoggable(java.util.logging.LogRecord record) {
		// OFF overrides everything, including ALL and the record's own level, so adding OFF blocks
		// every record.
		if (_levels.contains(Level.OFF)) {
			return false;
		}
		if (_levels.contains(Level.ALL)) {
			return true;
		}
		// The match uses equals, not a threshold. A filter holding only WARNING rejects a SEVERE
		// record.
		Level level = record.getLevel();
		return _levels.contains(level);
	}
	//=======================================================================
	private List _levels;
}
