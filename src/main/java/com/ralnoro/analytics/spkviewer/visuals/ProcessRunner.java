package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.util.SPKWaitWindow;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Utility to execute a process while a wait window is shown. Errors
 * raised by the process are handled by the caller or ExceptionHandler.
 */
public class ProcessRunner {
  private Process   	_process;
  private Throwable 	_error;
  private Runnable  	_runner;
  private Component 	_parent;
  private String    	_message;
  private Window   		_window;

  /**
   * Executes a process and shows execution progress
   */
  public static boolean run(Process process, String message, Component parent) {
    ProcessRunner runner = new ProcessRunner(process, message, parent);
    try {
      runner.runProcess();
      return true;
    }
    catch (Throwable t) {
      ExceptionHandler.handle(t, parent);
      return false;
    }
  }

  /**
   * Constructs a new ProcessRunner to run the given process
   * @param parent the component this process is run on.
   *
   */
  public ProcessRunner(Process process, String message, Component parent) {
    _process = process;
    _message = message;
    _parent = parent;
    
    // A Runnable cannot throw checked errors, so the failure is stored in _error and rethrown by
    // runProcess.
    _runner = new Runnable() {
        public void run() {
          try {
            _process.run();
          }
          catch (Throwable t) {
            _error = t;
          }
        }
    };

  }

  /**
   * Runs the process and rethrows any error it raised
   */
  public void runProcess() throws Throwable {
    Window window = null;
    if (_parent != null) {
      if (_parent instanceof Window) {
        window = (Window) _parent;
      }
      else {
        // Stays null when the parent is not inside a window.
        window = SwingUtilities.windowForComponent(_parent);
      }
    }
    Window theWindow = window;
    SPKWaitWindow.show(theWindow, _message, _message, _runner);
    // _error is checked as soon as show returns, so a failure is rethrown only if the process has
    // finished by then.
    if (_error != null) {
      throw _error;
    }
  }


  public Throwable getError() {
    return _error;
  }
}
