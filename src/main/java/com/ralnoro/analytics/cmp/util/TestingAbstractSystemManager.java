package com.ralnoro.analytics.cmp.util;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceLocatorAnchor;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.components.log.DefaultLogGroupManager;
import com.ralnoro.analytics.cmp.ui.components.log.LogGroupManager;

import java.awt.Frame;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * The <code>TestingAbstractSystemManager</code> is a basic concrete implementation
 * of the <code>AbstractSystemManager</code> class.<br>
 * This should be used only for testing and should be implemented for use in the
 * release code.
 */
public class TestingAbstractSystemManager extends AbstractSystemManager {

	protected Frame          _frame     = null;
    protected LogGroupManager  _logGroupManager   =  null;
    /**
     * new Boolean creates a distinct object, so each manager instance locks on its own monitor.
     */
    protected Boolean        _syncher   = new Boolean("true");

    /**
     * Lazily creates the default <code>LogGroupManager</code> and its log groups.
     */
    public LogGroupManager getLogGroupManager() {
        // Holding the lock makes sure only one DefaultLogGroupManager is created, and that
        // createLogGroups runs once for it.
        synchronized (_syncher) {
            if (_logGroupManager == null) {
               _logGroupManager = new DefaultLogGroupManager();
               _logGroupManager.createLogGroups();
            }
        }

		return _logGroupManager;
    }

    	public String getApplicationVersion() {
		return "1.0";
	}

	public String getApplicationShortName() {
		return "TestOnly";
	}

	public String getApplicationName() {
		return "TestOnly";
	}

	public Frame getMainFrame()
	{
		// Creates an empty JFrame on first use when none was set. After setMainFrame(null), the
		// next call creates a new one.
		if (_frame == null)
		{
			_frame = new JFrame();
		}

		return _frame;
	}

    public void setMainFrame(Frame frame) {
        _frame = frame;
    }
	
	/** No Implementation */
	public void unfreeze() {
	}

	public boolean inDebugMode()
	{
		return false;
	}
	
	/**
	 * The default debug <code>Logger</code>.
	 * This is obtained by calling getLogger("Debug");
	 */
	public Logger getDebugLogger() {
		// Both loggers are looked up by name through the inherited getLogger(String).
		return getLogger("Debug");
	}

	/**
	 * The default <code>Logger</code>.
	 * This is obtained by calling getLogger("Application");
	 */
	public Logger getLogger() {
		return getLogger("Application");
	}
	
	/**
	 * Installs a default resource locator anchor.
	 */
	protected void installAdditionalResourceAnchors() {
		ResourceManager.addResourceLocatorAnchor(new ResourceLocatorAnchor());
	}

	public Object getUserContextKey() {
		// Every caller gets the same constant key.
		return "STATIC";
	}
}
