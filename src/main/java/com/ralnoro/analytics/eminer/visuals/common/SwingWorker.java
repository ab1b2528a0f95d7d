package com.ralnoro.analytics.eminer.visuals.common;

import javax.swing.SwingUtilities;

/**
 * Runs construct() on a thread of its own; finished() then runs on the event thread. get() waits
 * for the value that construct() returned.
 */
public abstract class SwingWorker {

	private Object _value;
	private Thread _thread;

	/**
	 * Computes the value; runs on the worker's thread.
	 */
	public abstract Object construct();

	/**
	 * Runs on the event thread once construct() has returned.
	 */
	public void finished() {
	}

	public SwingWorker() {
		_thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
				} finally {
					synchronized (SwingWorker.this) {
						_thread = null;
						SwingWorker.this.notifyAll();
					}
				}
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						finished();
					}
				});
			}
		});
	}

	protected synchronized Object getValue() {
		return _value;
	}

	private synchronized void setValue(Object x) {
		_value = x;
	}

	public synchronized void start() {
		if (_thread != null && !_thread.isAlive()) {
			_thread.start();
		}
	}

	public void interrupt() {
		Thread t;
		synchronized (this) {
			t = _thread;
		}
		if (t != null) {
			t.interrupt();
		}
	}

	/**
	 * Waits until construct() has returned and gives its value (null when the wait is interrupted).
	 */
	public Object get() {
		synchronized (this) {
			while (_thread != null && _thread.isAlive()) {
				try {
					wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return null;
				}
			}
		}
		return getValue();
	}
}
