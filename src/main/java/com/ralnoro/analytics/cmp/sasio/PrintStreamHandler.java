package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.analytics.cmp.log.NullOutput;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

/** Simple extension of the {@link StreamHandler} that writes to a supplied 
 * PrintStream, optionally flushing after every published record.
 */
public class PrintStreamHandler extends StreamHandler {

    /**
     * Read once, when the class loads.
     */
    private static final String NEW_LINE = System.getProperty("line.separator");
    
    private boolean _autoFlush;
    /**
     * StreamHandler exposes no getter for its stream, so this handler keeps its own reference for
     * getOutputStream.
     */
    private OutputStream _out;
    /** Construct a <tt>PrintStreamHandler</tt> to a null output stream. 
     * <tt>autoFlush</tt> is set to false.
     */
    public PrintStreamHandler() {
        this(false);
    }
    
    /** Construct a <tt>PrintStreamHandler</tt> to a <tt>PrintStream</tt> out. 
     * <tt>Formatter</tt> is set with supplied formatter.
     * @param out 
     * @param formatter 
     */
    public PrintStreamHandler(PrintStream out, Formatter formatter) {
        this(out, formatter, false);//currently autoflush is false
    }

    /** Construct a <tt>PrintStreamHandler</tt> to a null output stream. 
     * @param autoFlush true if the OutputStream should be flush on publish always
     */
    public PrintStreamHandler(boolean autoFlush) {
        super();
        // Without a stream, records go to the null output instead of failing.
        setOutputStream(NullOutput.getPrintStream());
        _autoFlush = autoFlush;
    }
    
    /** Construct a <tt>PrintStreamHandler</tt> to a <tt>PrintStream</tt> out,
     * or to a null output stream if out is null. 
     * <tt>Formatter</tt> is set with supplied formatter.
     * @param out 
     * @param formatter 
     * @param autoFlush true if the OutputStream should be flush on publish always
     */
    
    public PrintStreamHandler(PrintStream out, Formatter formatter, boolean autoFlush) {
        // A null out is replaced by the null output, both here and in the call below.
        super( (out == null) ? NullOutput.getPrintStream() : out, formatter);
        // Repeating the call records the stream in _out as well.
        setOutputStream( (out == null) ? NullOutput.getPrintStream() : out);
        _autoFlush = autoFlush;
    }

    /* (non-Javadoc)
     * @see java.util.logging.StreamHandler#publish(java.util.logging.LogRecord)
     */
    public synchronized void publish(LogRecord record) {
        // StreamHandler buffers records. With autoFlush set, each record reaches the stream as
        // soon as it is published.
        super.publish(record);
        if( isAutoFlush() ){
            flush();
        }
    }
    /** Returns flush setting if OutputStream is to always be flushed on publish.
     * @return flush setting if OutputStream is to always be flushed on publish.
     */
    protected boolean isAutoFlush(){
        return _autoFlush;
    }
    /* (non-Javadoc)
     * @see java.util.logging.StreamHandler#setOutputStream(java.io.OutputStream)
     */
    protected synchronized void setOutputStream(OutputStream out) {
        // Keeps _out equal to the stream the superclass writes to.
        super.setOutputStream(out);
        _out = out;
    }
    /** Returns the OutputStream of this Handler.
     * @return Returns the OutputStream of this Handler.
     */
    protected OutputStream getOutputStream(){
    	return _out;
    }
    /**
     * Returns the line separator property.
     * @return Returns the line separator property.
     */
    public static final String newLine(){
    	return NEW_LINE;
    }
}
