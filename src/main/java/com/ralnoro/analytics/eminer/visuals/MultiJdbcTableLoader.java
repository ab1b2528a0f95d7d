/*
 * Runs several JdbcTableLoader instances one after another and reports their combined progress as
 * one DataReadMonitor. The total row count is summed at construction. start loads each loader in
 * turn on the calling thread, and getCurrentRow adds the current loader's progress to the rows of
 * loaders already finished. Locking on this keeps the row counter and loader index consistent for
 * a thread that polls progress.
 */
package com.ralnoro.analytics.eminer.visuals;

/**
*
* Loads data from multiple tables using JdbcTableLoader
* 
*/
public class MultiJdbcTableLoader implements DataReadMonitor
{
	private int _maxrows;
	private JdbcTableLoader[] _loaders;
	private int _rowsRead=0;
	private int _currentLoader;
	private volatile boolean _done = false;

	public MultiJdbcTableLoader( JdbcTableLoader[] loaders)
	{
		_loaders = loaders;
		for(int i=0;i<_loaders.length;i++){
			_maxrows+=_loaders[i].getTotalRows();
		}
	}

	/**
	 * @see com.ralnoro.analytics.eminer.visuals.DataReadMonitor#getTotalRows()
	 */
	public int getTotalRows(){
		return _maxrows;
	}
	 
	/**
	 * @see com.ralnoro.analytics.eminer.visuals.DataReadMonitor#getCurrentRow()
	 */
	public synchronized int getCurrentRow(){
		// Once start has finished, the index is -1, so only the finished total is reported.
		if(_currentLoader<0 || _currentLoader>=_loaders.length){
			return _rowsRead;
		}
		JdbcTableLoader loader = _loaders[_currentLoader];
		return _rowsRead+loader.getCurrentRow();
	}
	    
	/**
  	* @see com.ralnoro.analytics.eminer.visuals.DataReadMonitor#isCompleted()
  	*/
	public boolean isCompleted(){
		return _done;
	}
	 
	/**
  	* @see com.ralnoro.analytics.eminer.visuals.DataReadMonitor#start()
  	*/
	public void start(){
		// Actually load the data at this point.
		while(_currentLoader<_loaders.length){
			JdbcTableLoader loader = _loaders[_currentLoader];
			loader.start();
			synchronized(this){
				// Adds the loader's total row count after it finishes, then advances the index in
				// the same locked step.
				_rowsRead+=loader.getTotalRows();
				_currentLoader++;
			}
		}
	synchronized(this){
		_currentLoader=-1;
	}
	_done=true;
	}

}
