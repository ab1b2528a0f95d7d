package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.WaitWindow;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Wrapper for WaitWindow
 * 
 */
public class ProcessRunner {
private Process _process;
private Throwable _error;
private Runnable _runner;
private Component _parent;
private String _message;
private Window _window;

/**
 * convenience method for running a process and showing the WaitWindow.
 * @param process the process to run
 * @param message the message to show
 * @param parent the parent component
 * @return true on successful execution false otherwise
 */
public static boolean run(Process process, String message, Component parent) {
	// Any failure is reported against the parent and turned into false.
	ProcessRunner runner = new ProcessRunner(process, message, parent);
	try {
		runner.runProcess();
		return true;
	} catch (Throwable t) {
		ExceptionHandler.handle(t, parent);
		return false;
	}
}

public ProcessRunner(Process process, String message, Component parent) {
	_process = process;
	_message = message;
	_parent = parent;
	// Errors thrown by the process are kept instead of propagated, so runProcess can rethrow them
	// once the wait window returns.
	_runner = new Runnable() {
		public void run() {
			try {
				_process.run();
			} catch (Throwable t) {
				_error = t;
			}
		}
	};
}

public void runProcess() throws Throwable {
	// A null parent gives a null owner. A Window parent is used directly, and any other component
	// is replaced by its enclosing window.
	Window window = null;
	if (_parent != null) {
		if (_parent instanceof Window) {
			window = (Window) _parent;
		} else {
			window = SwingUtilities.windowForComponent(_parent);
		}
	}
	final Window theWindow = window;
	WaitWindow.show(theWindow, _message, _message, _runner);
	if (_error != null) {
		throw _error;
	}
}

public Throwable getError() {
	return _error;
}

}
