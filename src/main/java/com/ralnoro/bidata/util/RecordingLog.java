package com.ralnoro.bidata.util;

/**
 * A log kept in memory of the actions a data provider manager submits to the LASR server: each
 * action is one line, written while recording is switched on (setRecordingStatus); the text is
 * read with getRecordingLog and thrown away with dispose.
 */
public class RecordingLog
{
	private final String _name;
	private StringBuilder _log = new StringBuilder();
	private boolean _recording = false;

	public RecordingLog(String name)
	{
		_name = name;
	}

	public void setRecordingStatus(boolean flag)
	{
		_recording = flag;
	}

	public synchronized void write(String line)
	{
		if (_recording && _log != null)
		{
			_log.append(line).append('\n');
		}
	}

	/**
	 * @return the lines recorded so far, or null once disposed
	 */
	public synchronized String getRecordingLog()
	{
		return _log == null ? null : _log.toString();
	}

	public synchronized void dispose()
	{
		_log = null;
		_recording = false;
	}
}
