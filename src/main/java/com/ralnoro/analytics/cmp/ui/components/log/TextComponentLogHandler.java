package com.ralnoro.analytics.cmp.ui.components.log;

import com.ralnoro.analytics.cmp.resources.ResourceManager;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

import javax.swing.text.JTextComponent;

/**
 * This class is a <code>Handler</code> that wraps another handler
 * and passes log records on to it depending on its mode and on the
 * state of a {@link javax.swing.text.JTextComponent}.
 */
public class TextComponentLogHandler extends Handler {
    
	/** An int indicating that this logger should never handle logs. */
    public static final int HANDLE_NEVER = -1;
    /** An int indicating that this logger should always handle logs. */
    public static final int HANDLE_ALWAYS = 0;
    /** An int indicating that this logger should handle logs as needed. */
    public static final int HANDLE_AS_NEEDED = 1;

    /**
     * Static initializer for the TextComponentLogHandler class that loads
     * the resource bundle associated with the <code>LogKeys</code> class.
     */
    static {
	// The bundle is loaded once, when the class is initialised, before any instance is built.
	ResourceManager.loadBundle(LogKeys.class);
    } // end static{}

    /**
     * May be null. In HANDLE_AS_NEEDED mode a null component blocks every record.
     */
    private JTextComponent _textComponent;
    /**
     * When null, publish, flush and close do nothing, whatever the mode.
     */
    private Handler        _handler;
    /**
     * Always one of the three HANDLE_ constants, as setLogHandleMode enforces.
     */
    private int            _mode;
    
    /**
     * The default constructor with no handler defined.
     */ 
    public TextComponentLogHandler() { 
	// This starts in HANDLE_ALWAYS, yet handles nothing until setLogHandler supplies a handler.
	this(null, null, HANDLE_ALWAYS);
    } // end TextComponentLogHandler(void)

    /**
     * This constructor gets the <code>Handler</code> 
     * that will handle the logrecords from this log handler.
     * The <code>Handler</code> specified will be wrapped by this handler
     * and will receive the logrecords published.
     * @param handler The <code>Handler</code> to wrap. Can be null; however, 
     * this handler will be used in {@link #publish(LogRecord)} to get
     * the log records.
     */
    public TextComponentLogHandler(Handler handler) {
    	this(null, handler, HANDLE_ALWAYS);
    } // end TextComponentLogHandler(Handler)
     
    /**
     * This constructor gets the text component whose state
     * controls the handling of the log records.
     * @param textComponent The <code>JTextComponent</code> 
     * attached to this log handler.
     */
    public TextComponentLogHandler(JTextComponent textComponent) {
    	this(textComponent, null, HANDLE_ALWAYS);
    } // end TextComponentLogHandler(JTextComponent)

    /**
     * This constructor gets the handler to wrap by this handler
     * that consumes the log records, and the handling mode.
     * @param handler The <code>Handler</code> to wrap. Can be null; however, 
     * this handler will be used in {@link #publish(LogRecord)} to get
     * the log records.
     * @param mode May be set to one of {@link #HANDLE_NEVER}, 
     * {@link #HANDLE_ALWAYS} or {@link #HANDLE_AS_NEEDED}.
     * @throws IllegalArgumentException If the <code>mode</code> is not
     * a valid mode value.
     */
    public TextComponentLogHandler(Handler handler, int mode) {
    	this(null, handler, mode);
    } // end TextComponentLogHandler(Handler, int)

    /**
     * This constructor gets the text component whose state
     * controls the handling of the log records, and the handling mode.
     * @param textComponent The <code>JTextComponent</code> 
     * attached to this log handler.
     * @param mode May be set to one of {@link #HANDLE_NEVER}, 
     * {@link #HANDLE_ALWAYS} or {@link #HANDLE_AS_NEEDED}.
     * @throws IllegalArgumentException If the <code>mode</code> is not
     * a valid mode value.
     */
    public TextComponentLogHandler(JTextComponent textComponent, int mode) {
    	this(textComponent, null, mode);
    } // end TextComponentLogHandler(JTextComponent, int)
    
    /**
     * This constructor gets the text component whose state
     * controls the handling of the log records
     * and the handler to wrap by this handler that
     * consumes the log records.
     * @param textComponent The <code>JTextComponent</code> 
     * attached to this log handler.
     * @param handler The <code>Handler</code> to wrap. Can be null; however, 
     * this handler will be used in {@link #publish(LogRecord)} to get
     * the log records.
     */
    public TextComponentLogHandler(JTextComponent textComponent, Handler handler) {
    	this(textComponent, handler, HANDLE_ALWAYS);
    } // end TextComponentLogHandler(JTextComponent, Handler)

    /**
     * This constructor gets the text component whose state
     * controls the handling of the log records,
     * the handler to wrap by this handler that
     * consumes the log records, and the handling mode.
     * @param textComponent The <code>JTextComponent</code> 
     * attached to this log handler.
     * @param handler The <code>Handler</code> to wrap. Can be null; however, 
     * this handler will be used in {@link #publish(LogRecord)} to get
     * the log records.
     * @param mode May be set to one of {@link #HANDLE_NEVER}, 
     * {@link #HANDLE_ALWAYS} or {@link #HANDLE_AS_NEEDED}.
     * @throws IllegalArgumentException If the <code>mode</code> is not
     * a valid mode value.
     */
    public TextComponentLogHandler(JTextComponent textComponent, Handler handler, int mode) {
	// Save our textComponent
	this.setTextComponent(textComponent);
	// Save our handler.
	this.setLogHandler(handler);
  	// Save our mode setting.
	this.setLogHandleMode(mode);        
    } // end TextComponentLogHandler(JTextComponent, Handler, int)

    /**
     * Retrieve the <code>JTextComponent</code> that
     * is attached to this handler.
     * @return The <code>JTextComponent</code> attached to this handler or null.
     */
    public JTextComponent getTextComponent() { return _textComponent; }

    /**
     * Set the <code>JTextComponent</code> whose state controls
     * the handling of the log records that this handler gets.
     * @param textComponent The <code>JTextComponent</code> to attach
     * to this handler or null. If it is null and the mode is
     * {@link #HANDLE_AS_NEEDED}, log records are not handled.
     */
    public void setTextComponent(JTextComponent textComponent) {
        _textComponent = textComponent;
    } // end setTextComponent(JTextComponent)

    /**
     * Closes the wrapped handler, if there is one, whatever the mode.
     * @throws SecurityException If close fails, a security exception is thrown.
     */
    public void close() throws SecurityException { 
	// close is not gated by the mode or the component state, so the wrapped handler is always released.
	Handler handler = this.getLogHandler();
	if (handler != null) { handler.close(); } 
    } // end close()

    /**
     * Invokes the {@link Handler#flush()} method of 
     * the wrapped handler.
     */
    public void flush() { 
        // flush follows the same gate as publish.
        if (this.shouldHandleLog()) { this.getLogHandler().flush(); } 
    } // end flush()
    
    /**
     * Publishes the record to the wrapped <code>Handler</code> if the record is loggable
     * and {@link #shouldHandleLog()} allows it.
     * @param record The <code>LogRecord</code> to publish if it should be.
     * @see Handler#isLoggable(LogRecord)
     */
    public void publish(LogRecord record) {
    	// Only if the record can be logged.
	    if (this.isLoggable(record)) {
	        // If the handler and text component can consume it.
	        if (this.shouldHandleLog()) {
	            // Chain the "caller" through to Handler.
	            this.getLogHandler().publish(record);
	        } // end if
	    } // end if
    } // end publish(LogRecord)

    /**
     * Retrieve the internal <code>Handler</code> wrapped
     * by this handler.
     * @return The <code>Handler</code> wrapped by this handler. If it returns
     * null, nothing occurs in {@link #flush()}, 
     * {@link #close()} and {@link #publish(LogRecord)}.
     */
    public Handler getLogHandler() { return _handler; }

    /**
     * Set the <code>Handler</code> to wrap. Pass 
     * null to disable the handler.
     * @param handler The handler to wrap.
     */   
    public void setLogHandler(Handler handler) { _handler = handler; }

    /**
     * This method sets the mode that this <code>TextComponentLogHandler</code> 
     * handles logs.      
     * @param mode May be set to one of {@link #HANDLE_NEVER}, 
     * {@link #HANDLE_ALWAYS} or {@link #HANDLE_AS_NEEDED}. When this <code>int</code> is
     * set to {@link #HANDLE_NEVER}, it will not handle log records. When this <code>int</code> is
     * set to {@link #HANDLE_ALWAYS}, it is always allowed to handle the log records. When this
     * <code>int</code> is set to {@link #HANDLE_AS_NEEDED}, it will call the method
     * {@link #shouldComponentHandleLog(JTextComponent)} to determine if the handler and component can consume log records.
     * @throws IllegalArgumentException If the <code>mode</code> is not
     * a valid mode value.
     */
    public void setLogHandleMode(final int mode) {
	// Validation comes before the assignment. An invalid value throws IllegalArgumentException
	// with the value as its message and leaves the current mode unchanged.
	switch (mode) {
	    case HANDLE_ALWAYS:
	    case HANDLE_AS_NEEDED:
	    case HANDLE_NEVER:
		break;
	    default:
		throw new IllegalArgumentException(String.valueOf(mode));
	}
        _mode = mode; 
    } // end setLogHandleMode(int)

    /**
     * Retrieve the current mode that this <code>TextComponentLogHandler</code>
     * uses to handle <code>LogRecord</code>s.
     * @return mode One of {@link #HANDLE_NEVER}, 
     * {@link #HANDLE_ALWAYS} or {@link #HANDLE_AS_NEEDED}. When this <code>int</code> is
     * set to {@link #HANDLE_NEVER}, it will not handle log records. When this <code>int</code> is
     * set to {@link #HANDLE_ALWAYS}, it is always allowed to handle the log records. When this
     * <code>int</code> is set to {@link #HANDLE_AS_NEEDED}, it will call the method
     * {@link #shouldComponentHandleLog(JTextComponent)} to determine if the handler and component can consume log records.
     */
    public int getLogHandleMode() { return _mode; }
    
    /** 
     * This test controls whether the handler {@link #getLogHandler()}
     * is allowed to process log records.
     * It will allow the processing if and only if the handler exists and either
     * <ul>
     *  <li>The handler mode is set to {@link #HANDLE_ALWAYS}, or</li>
     *  <li>The mode is not {@link #HANDLE_NEVER} and the test
     *   {@link #shouldComponentHandleLog(JTextComponent)} returns true.</li>
     * </ul>
     * @return true if the handler and text component can consume
     * log records; false, otherwise.
     * @see TextComponentLogHandler#setLogHandleMode(int)
     */
    protected boolean shouldHandleLog() {
        // If there is no wrapped handler, then all log handling is going to be blocked.
        if (this.getLogHandler() == null) { return false; }
        // The null-handler test runs first, so even HANDLE_ALWAYS blocks without a handler.
        // HANDLE_NEVER returns before shouldComponentHandleLog, so subclass overrides matter only
        // in HANDLE_AS_NEEDED.
        int mode = this.getLogHandleMode();
        // Logs should always be handled so return true.
        if (mode == HANDLE_ALWAYS) { return true; }
        // Logs should never be handled so return false to block.
        else if (mode == HANDLE_NEVER) { return false; }
        // Otherwise, only handle the log if shouldComponentHandleLog(JTextComponent) returns true.
        return this.shouldComponentHandleLog(this.getTextComponent());
    } // end shouldHandleLog()

    /** 
     * This test controls whether the handler {@link #getLogHandler()}
     * is allowed to process log records from the text component.
     * It will allow the processing under the cases:
     * <ul>
     *  <li>The text component can consume log records; i.e., it is not null and is showing on the screen</li>
     * </ul>
     * @param textComponent The text component.
     * @return true if the handler and text component can consume
     * log records; false, otherwise.
     */
    protected boolean shouldComponentHandleLog(JTextComponent textComponent) {
    	// If there is no text component, then it should always block logs.
	    if (textComponent == null) {
	        return false;
	    }
	    // Otherwise, text component should receive and consume logs
	    // if it is showing on the user's screen somewhere.
	    else if (textComponent.isShowing()) {
	        // isShowing requires the component and all its ancestors to be visible in a displayed
	        // window. A text area in a tab that is not selected is therefore not showing, and its
	        // records are dropped here.
	        return true;
	    }
	    // The text component is not showing so it can't see records.
	    return false;
    } // end shouldComponentHandleLog()
} // end TextComponentLogHandler
