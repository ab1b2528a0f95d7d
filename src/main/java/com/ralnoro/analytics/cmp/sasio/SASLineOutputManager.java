package com.ralnoro.analytics.cmp.sasio;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/** Reads the log/lst from a SASLineReader on a daemon thread, copying it to 
 * an optional Writer or OutputStream pipe and to a temp file.
 */

public class SASLineOutputManager {
	
    private Writer _writer;
    private Writer _wPipe;
    private OutputStream _oPipe;
    private Reader _reader;
    private StringBuffer _buffer;
    private File _file;
    /**
     * Used as the read chunk size and as the buffer size of the temp file writer.
     */
    private static int _SIZE = 1024;

    private ReadDaemon _readDaemon;
    /** The ReadDaemon reads chunks from the SASLineReader and passes them to 
     * its SASLineOutputManager until closed or the end of input.
     */
    protected class ReadDaemon implements Runnable {

        /**
         * close() only sets _pendingClose. The loop copies it into _closed after writing its next
         * chunk, so one more chunk may follow a close request.
         */
        private volatile boolean _closed, _pendingClose;

        /* (non-Javadoc)
         * @see java.lang.Runnable#run()
         */
        public void run() {
            int len = _SIZE;
            char chars[] = new char[len];
            try {
                // read blocks until data or end of input arrives, and -1 ends the loop.
                while( ! isClosed() && (len = _reader.read(chars)) > -1 ){
                    write(chars, 0, len);
                    _closed = _pendingClose;
                }
            } catch (IOException e) {
                // Wrapped because run cannot throw IOException. This ends the daemon thread.
                throw new RuntimeException(e);
            }
        }

        /** Returns true if SAS read has been closed.
         * @return true if SAS read has been closed.
         */
        public boolean isClosed(){
            return _closed;
        }

        /** Requests the read loop to stop after its next chunk. */
        public void close(){
            _pendingClose = true;
        }
    }

    /** Calls {@link #SASLineOutputManager(SASLineReader, Writer, OutputStream) 
     * SASLineOutputManager(SASLineReader, Writer, OutputStream)}
     * setting the Writer and OutputStream to null.
     * @param reader SASLineReader Object to get SAS logs and Lists from. 
     */
    public SASLineOutputManager( SASLineReader reader ) {
        this(reader, null, null);
    }

    /** Calls {@link #SASLineOutputManager(SASLineReader, Writer, OutputStream) 
     * SASLineOutputManager(SASLineReader, Writer, OutputStream)}
     * with the following parameters.
     * @param reader SASLineReader to get SAS logs and Lists from. 
     * @param pipe Writer
     */
    public SASLineOutputManager( SASLineReader reader, Writer pipe ) {
        this(reader, pipe, null);
    }

    /** Calls {@link #SASLineOutputManager(SASLineReader, Writer, OutputStream) 
     * SASLineOutputManager(SASLineReader, Writer, OutputStream)}
     * with the following parameters.
     * @param reader SASLineReader to get SAS logs and Lists from. 
     * @param pipe OutputStream
     */
    public SASLineOutputManager( SASLineReader reader, OutputStream pipe ) {
        this(reader, null, pipe);
    }

    /** Configures the SASLineOutputManager, which records the results into a 
     * temp file (".log" for a SASLogLineReader, ".lst" otherwise).
     * @param reader instance of SASLineReader
     * @param wPipe Writer the read output is also written to, may be null.
     * @param oPipe OutputStream the read output is also written to, may be null.
     */
    protected SASLineOutputManager( SASLineReader reader, Writer wPipe, OutputStream oPipe ) {
        _oPipe = oPipe;
        _wPipe = wPipe;
        _reader = reader;
        try {
            String suffix = (reader instanceof SASLogLineReader) ? ".log" : ".lst";
            _file = File.createTempFile("sas", suffix);
            // Registered for deletion when the JVM exits.
            _file.deleteOnExit();
            _writer = new BufferedWriter(new FileWriter(_file), _SIZE);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Gets the temporary file where logs are stored.
     * @return the temporary file where logs are stored.
     */
    public File getTempFile(){
        return _file;
    }

    /** Starts reading from the SASLineReader on a daemon thread and writes the 
     * output to the pipes and the temp file.  May only be called once.
     * @throws IOException if reading has already been started
     * @see #getTempFile() 
     */
    public void read() throws IOException {
        // Starting a second daemon on the same reader is refused.
        if( _readDaemon != null ){
            throw new IOException();//overloaded read
        }
        _readDaemon = new ReadDaemon();
        Thread thread = new Thread(_readDaemon);
        // A daemon thread, so it does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    /** Returns true if the stream and daemon are closed.
     * @return true if the stream and daemon are closed.
     */
    public boolean isClosed(){
        // False until read() has been started.
        return (_readDaemon != null) ? _readDaemon.isClosed() : false;
    }

    /** Closes the reader, the read daemon and the temp file writer. Marks 
     * the temp file for deletion.
     * @throws IOException
     */
    public synchronized void close() throws IOException {
        if( isClosed() ){ throw new IOException(); }
        if( _readDaemon != null ){
            _readDaemon.close();
        }
        _reader.close();
        _writer.close();
        // With _writer null, later chunks skip the temp file. The pipes still receive them until
        // the daemon marks itself closed.
        _writer = null;
        _file.deleteOnExit();
    }

    /** Writes a chunk of read output to the OutputStream pipe, the Writer pipe 
     * and the temp file, whichever are set.
     * @param chars - characters to be written as a chunk
     * @param offset - where to start writing from
     * @param len - the amount of characters to write from the offset.
     * @throws IOException
     */
    protected synchronized void write( char chars[], int offset, int len ) throws IOException {
        if( isClosed() ){ throw new IOException(); }

        if( _oPipe != null ){
            // Reused across calls and emptied after each write, so it holds only the current
            // chunk.
            _buffer = (_buffer == null) ? new StringBuffer() : _buffer;
            _buffer.append(chars, offset, len);
            // getBytes encodes in the platform default charset.
            _oPipe.write(_buffer.toString().getBytes());
            _buffer.setLength(0);
            // Each target is flushed per chunk, so output shows as it arrives.
            _oPipe.flush();
        }

        if( _wPipe != null ){
            _wPipe.write(chars, offset, len);
            _wPipe.flush();
        }
        if( _writer != null ){
            _writer.write(chars, offset, len);
            _writer.flush();
        }
    }
}
