package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * <p> Provides an external implementation of
 * the abstract <i> java.io.Writer</i> class via the
 * the IFileref interface of SAS Integration Technology. </p>
 * 
 * @see         IFilerefFile
 * @see         com.ralnoro.iom.SAS.IFileref
 * @see         java.io.Writer
 *
 */

public class IFilerefWriter extends Writer implements SASio{

  /** Specifies that the file should be opened 
  *   for updating
  */
  public static final int UPDATING = 0;

  /** Specifies that the file should be opened
  *   for reading records
  */
  public static final int READING = 1;

  /** Specifies that the file should be opened 
  *   for writing
  */
  public static final int WRITING = 2;

  /** Specifies that the file should be opened 
  *   for appending to an existing file
  */
  public static final int APPENDING = 3;

/*****************************************************************/
  private IFilerefFile _file;

/*****************************************************************/
  private ITextStream _stream;

/*****************************************************************/
  private String _name = "";

/*****************************************************************/
  private char[] _char;

/*****************************************************************/
  private int _openMode;

/*****************************************************************/

  protected IFilerefWriter(){
  }


/**
 * <p> Creates a <i> java.io.Writer</i> object that operates on
 * the file name using the provided <i> IWorkspace</i> reference.</p>
 * <br>
 * <p> Creates a <i> java.io.Writer</i> object that can write
 * to a file specified via the provided <i> IWorkspace</i> reference
 * and file name.</p>
 * <br>
 * <p> This instance will open the file using text mode.</p>
 *
 * @param   workspace   input workspace reference for the file system
 *                      to be written.
 * 
 * @param   fileref     String specifying the target filename.
 * 
 * @exception   java.io.FileNotFoundException
 */
  public IFilerefWriter(IWorkspace workspace, String fileref) throws FileNotFoundException{
    // The writer opens in mode 0, which is UPDATING, because the single-argument constructor never
    // sets a mode. Call setOpenMode before the first write to change it.
    this(new IFilerefFile(workspace, fileref));
  }


/**
 * <p> Creates a <i> java.io.Writer</i> object that operates on
 * the provided <i> IFilerefFile</i></p>
 *
 * @param   file    Valid <i> IFilerefFile</i> reference specifying the
 *                  target file to write.
 * 
 * @exception   java.io.FileNotFoundException
 */
  public IFilerefWriter(IFilerefFile file) throws FileNotFoundException{
    // No stream or fileref is allocated here. Both are created on the first write, or on close,
    // through getTextStream.
    this();
    _file = file;
  }


/**
 * <p> Constructs a <i> java.io.Writer</i> object that operates on
 * the provided <i> IFilerefFile</i> and supports the <i> append</i>
 * criteria specified via the input argument.</p>
 * <br>
 * <p> Creates a <i> java.io.Writer</i> object that can write
 * to a file specified via the provided <i> IFileref</i> file and an
 * <i> append</i> flag.</p>
 * <br>
 * <p> This instance will open the file using text mode.</p>
 *
 * @param   file   file reference for the file system
 *                 to be written.
 * 
 * @param   append if true, then the file is opened for appending,
 *                 otherwise it is opened for writing.
 * 
 * @exception   java.io.FileNotFoundException
 */
  public IFilerefWriter(IFilerefFile file, boolean append) throws FileNotFoundException{
    // true selects APPENDING and false selects WRITING. UPDATING and READING are reachable only
    // through the int constructor.
    this(file, append ? APPENDING:WRITING);
  }


/**
 * <p> Constructs a <i> java.io.Writer</i> object that operates on
 * the provided <i> IFilerefFile</i> using the specified
 * file opening mode.</p>
 * <br>
 * <p>  Note: Use the following open mode constants 
 * <i> UPDATING  <br>
 * READING  <br>
 * WRITING  </i> <br>
 * <i> APPENDING  </i> <br>
 * </p>
 * <br>
 * <p> This instance will open the file using text mode.</p>
 *
 * @param   file   file reference for the file system
 *                 to be written.
 *
 * @param   openMode   int specifying the mode that
 *                     the file will be opened.
 *
 * @exception   java.io.FileNotFoundException
 *
 */
  public IFilerefWriter(IFilerefFile file, int openMode) throws FileNotFoundException{
    this(file);
    // This succeeds only because no stream exists yet. Once the stream is open, setOpenMode
    // rejects every call.
    setOpenMode(openMode);
  }


/**
 * <p> Retrieves the instance of the <i> IWorkspace</i>
 * used by the file system to resolve the target
 * file for this instance.
 *
 * @return   an <i> IWorkspace</i> implementation that
 *           is used by the file system to locate the target.
 */
  public IWorkspace getWorkspace(){
    return getFile().getWorkspace();
  }


/**
 * <p> Sets the <i> IWorkspace</i> reference that should
 * be used to resolve the target file for this instance.</p>
 *
 * @param   workspace   <i> IWorkspace</i> instance used by
 *                      the target file system to locate
 *                      the target.
 */
  public void setWorkspace(IWorkspace workspace){
    getFile().setWorkspace(workspace);
  }


/**
* <p> Returns the <i> IFilerefFile</i> instance
* used to specify the target
* of the <i> IFilerefWriter</i>.
*
* @return     <i> IFilerefFile</i> instance that should
*             provide the target folder, file name and
*             <i> workspace</i> used to write the
*             text stream.
*/ 
  protected IFilerefFile getFile(){
    return _file;
  }


/**
 * Gets the ITextStream used for writing a
 * text stream to the file.
 *
 * @return           ITextStream instance for the specified
 *                   file.
 * @exception        java.io.IOException if
 *                   the ITextStream could
 *                   not be opened.
 */
  protected final ITextStream getTextStream() throws IOException{
    // The stream is opened once and cached. Every later write and close reuses it, so the open
    // mode is fixed from that point on.
    if( _stream != null ){return _stream;}

    try{
      // The name actually assigned replaces _name, because close deassigns the fileref by that
      // name.
      IFileref fileref = IFilerefFile.assignFileref(getWorkspace(), _name, _file.getAbsolutePath());
      _name = fileref.FilerefName();
      _stream = createTextStream(fileref);
      return _stream;
    }
    catch (FileNotFoundException e){
      // A missing target is rethrown as FileNotFoundException. When the file exists, the failure
      // becomes a plain IOException, so callers can tell the two cases apart.
      if (! _file.exists()){
        throw e;
      }
      throw new IOException(e.getMessage());
    }
  }


/**
 * Allocates a new text stream using
 * the IFileref instance specified
 * via the argument.
 *
 * @param           fileref
 * @return          ITextStream for the input IFileref
 *
 */
  protected ITextStream createTextStream(IFileref fileref) throws IOException{
    try {
      StreamOpenMode mode = null;

      // The default branch falls back to writing. setOpenMode rejects other values, so it is
      // reached only if a subclass overrides getOpenMode.
      switch(getOpenMode()){
        case UPDATING:
          mode = StreamOpenMode.StreamOpenModeForUpdating;
        break;
        case READING:
          mode = StreamOpenMode.StreamOpenModeForReading;
        break;
        case WRITING:
          mode = StreamOpenMode.StreamOpenModeForWriting;
        break;
        case APPENDING:
          mode = StreamOpenMode.StreamOpenModeForAppending;
        break;
        default:
          mode = StreamOpenMode.StreamOpenModeForWriting;
        break;
      }

      return fileref.OpenTextStream(mode, 9999);
    }
    catch (Exception e){

      // Any failure, including runtime exceptions from the IOM call, becomes an IOException. Its
      // message is the full stack trace text, and the original exception is not attached as the
      // cause.
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);

      throw  new IOException(sw.toString());
    }
  }


/**
 * <p> Sets the opening mode that will be used to open the
 * stream for writing.</p>
 * <br>
 * <i> UPDATING  <br>
 * READING  <br>
 * WRITING  </i> <br>
 * <i> APPENDING  </i> <br>
 * <br>
 *
 * @param int openMode
 *
 */
  public void setOpenMode(int openMode){
    // Changing the mode after the stream has opened is refused. The rejected value is the
    // exception message.
    if (_stream != null){
      throw (new IllegalArgumentException(openMode+""));
    }

    switch(openMode){
      case UPDATING:
      case READING:
      case WRITING:
      case APPENDING:
        this._openMode = openMode;
      break;
      default:
        throw (new IllegalArgumentException(openMode+""));
    }
  }


/**
 * Returns the opening mode that will be used to open the
 * stream for writing.
 *
 * @return int openMode
 */
  public int getOpenMode(){
    return _openMode;
  }


/**
 * Writes a single character specified via the argument
 * to the target for this <i> IFilerefWriter</i>.
 *
 * @param           single character to be written
 * @exception       java.io.IOException if the writer
 *          was unable to resolve or access the target.
 */
  public void write(int c) throws IOException{
    // One single-element buffer is allocated on the first call and reused by every write(int).
    _char = _char == null ? new char[1]:_char;
    // The cast keeps only the low 16 bits, for example 0x1F600 becomes 0xF600.
    _char[0] = (char) c;
    write(_char);
  }


/**
 * Writes an array of characters specified via the argument
 * to the target for this <i> IFilerefWriter</i>.
 *
 * @param           characterArray to be written
 * @exception       java.io.IOException if the writer
 *                  was unable to resolve or access the target.
 */
  public void write(char[] cbuf) throws IOException{
    write(cbuf, 0, cbuf.length);
    return;
  }


/**
 * Writes a specified number of characters starting at the
 * specified offset to the target for this <i> IFilerefWriter</i>.
 *
 * @param           characterArray to be written
 * @param           offset is an integer specifying the character in
 *                  cbuf where writing is to start.
 * @param           len is an integer specifying how many characters to
 *                  write.
 * @exception       java.io.IOException if the writer
 *                  was unable to resolve or access the target.
 */
  public void write(char[] cbuf, int off, int len) throws IOException{
    // Every char-array overload ends up in write(String), so all output goes through one stream
    // call and one error conversion.
    write(new String(cbuf, off, len));
  }


/**
 * Writes a String to the target for this <i> IFilerefWriter</i>.
 *
 * @param           String to be written
 * 
 * @exception       java.io.IOException if the writer
 *                  was unable to resolve or access the target.
 */
  public void write(String str) throws IOException{
    try{
      // A null String is written as the four characters "null", because String.valueOf turns null
      // into that text.
      String s = String.valueOf(str);
      // The first write opens the stream, and with it assigns the fileref.
      ITextStream out = getTextStream();
      out.Write(s);
    }
   catch(Exception e){
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw, true);
    e.printStackTrace(pw);

    throw  new IOException(sw.toString());
   }
  }


/**
 * Writes a specified number of characters starting at the
 * specified offset to the target for this <i> IFilerefWriter</i>.
 *
 * @param           String to be written
 * @param           offset is an integer specifying the character in
 *                  String where writing is to start.
 * @param           len is an integer specifying how many characters to
 *                  write.
 * @exception       java.io.IOException if the writer
 *                  was unable to resolve or access the target.
 */
  public void write(String str, int off, int len) throws IOException{
    // The whole string is passed through unchanged. Any other range is cut with substring, for
    // example "abcdef", 2, 3 gives "cde". A bad range throws StringIndexOutOfBoundsException
    // before any write, and a null str throws NullPointerException.
    str = off == 0 && len == str.length() ? str:str.substring(off, off + len);
    write(str);
  }


/**
 * Does nothing; each write is passed directly to the
 * ITextStream.
 *
 * @exception       java.io.IOException
 */
  public void flush() throws IOException{
  }


/**
 * <p> First, flushes all pending data to the target
 * and then closes all resources allocated by this
 * <i> IFilerefWriter</i> instance.</p>
 * <br>
 * <p> This should be invoked when expected I/O has been completed and
 * resource allocations associated with this <i> IFilerefWriter</i>
 * should be deallocated.</p>
 *
 * @exception       java.io.IOException if the writer
 *                  could not resolve or access the target.
 */
  public void close() throws IOException{
    if (_file == null){return;}
    // flush does nothing, so every prior write has already gone to the stream.
    flush();
    try{
      // If nothing was written, this call opens the stream, and assigns a fileref, only so it can
      // be closed.
      getTextStream().Close();
    }
    catch (Exception e){
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw, true);
      e.printStackTrace(pw);
      throw  new IOException(sw.toString());
    }
    finally{
      // This runs even when Close fails. getWorkspace reads _file, so this call must come before
      // _file is set to null.
      IFilerefFile.deassignFileref(getWorkspace(), _name);

      _name = null;
      _file = null;
      _char = null;
    }
  }
}
