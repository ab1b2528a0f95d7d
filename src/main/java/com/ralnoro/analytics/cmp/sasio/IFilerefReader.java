package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IFileInfo;
import com.ralnoro.iom.SAS.IFileInfoHelper;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.ITextStream;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;

/**
 * <code>IFilerefReader</code> is a <code>Reader</code> that reads from
 * remote files using an <code>IFileref</code>.
 *
 */
public class IFilerefReader extends Reader implements SASio
{

  /**
   * Constructs a IFilerefReader instance.
   */
  protected IFilerefReader()
  {

  }

  /**
   * Constructs a IFilerefReader instance.
   * 
   * @param ws
   *          the workspace from which to get a file reference.
   * @param fileref
   *          the file reference.
   * @exception FileNotFoundException
   *              if the specified file reference does not exist within the
   *              workspace.
   */
  public IFilerefReader(IWorkspace ws, String fileref)
    throws FileNotFoundException
  {
    // The fileref is looked up by name here, so a missing fileref fails at construction.
    this(new IFilerefFile(ws, fileref));
  }

  /**
   * Constructs a IFilerefReader instance.
   * 
   * @param file
   *          the file from which to obtain the fileref.
   * @exception FileNotFoundException
   */
  public IFilerefReader(IFilerefFile file) throws FileNotFoundException
  {
    this();
    // No remote call is made here; the fileref and the text stream are created on first use.
    _file = file;
  }

  /**
   * Returns the workspace from which the reader is using to read files.
   * 
   * @return the workspace from which the reader is using to read files.
   */
  public IWorkspace getWorkspace()
  {
    return(getFile().getWorkspace());
  }

  /**
   * Sets a new workspace from which the reader is using to read files.
   * 
   * @param value
   *          the workspace from which the reader should use to read files.
   */
  public void setWorkspace(IWorkspace value)
  {
    getFile().setWorkspace(value);
  }

  /**
   * Returns this reader's file.
   * 
   * @return this reader's file
   */
  protected IFilerefFile getFile()
  {
    return(_file);
  }

  /**
   * Returns this reader's text stream, this creates one and stores it in the
   * private variables if one is not available.
   * 
   * @return this Reader's text stream.
   * 
   */
  protected final ITextStream getTextStream() throws IOException
  {
    if (_stream != null)
    {
      return(_stream);
    }
    try
    {

      IWorkspace ws = getWorkspace();
      IFilerefFile file = getFile();

      // This reader assigns its own fileref for the file's absolute path. The name actually used
      // is kept so close() can de-assign it.
      IFileref fileref = IFilerefFile.assignFileref(ws, _name, file.getAbsolutePath());
      _name = fileref.FilerefName();

      _stream = createTextStream(fileref);
      return(_stream);
    } catch (FileNotFoundException e)
    {
      // A missing file keeps FileNotFoundException; any other assignment failure becomes a plain
      // IOException.
      if (!_file.exists())
      {
        throw(e);
      }
      throw(new IOException(e.getMessage()));
    }
  }

  /**
   * Create this reader's text stream. The file size is used as the size
   * argument of the text stream.
   * 
   * @return this reader's text stream.
   */
  protected ITextStream createTextStream(IFileref fileref) throws IOException
  {
    ITextStream result = null;
    try
    {
      IFileInfo info = IFileInfoHelper.narrow(fileref);
      // Filesize is rounded and the resulting long is narrowed to int; for example, 1234.4 gives
      // 1234.
      int size = (int) Math.round(info.Filesize());
      StreamOpenMode openMode = StreamOpenMode.StreamOpenModeForReading;
      result = fileref.OpenTextStream(openMode, size);
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    }
    return (result);
  }

  /**
   * Reads a single character.
   * 
   * @return The character read, as an integer in the range 0 to 65535
   *         (<code>0x00-0xffff</code>), or -1 if the end of the stream has
   *         been reached.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int read() throws IOException
  {
    // The one-char buffer is reused across calls.
    _char = _char == null ? new char[1] : _char;
    int status = read(_char);
    // char is unsigned, so no mask is needed to stay within 0..65535.
    return(status == -1 ? -1 : (int)_char[0]);
  }

  /**
   * Reads characters into an array.
   * 
   * <p>
   * This method simply performs <code>read(cbuf, 0, cbuf.length)</code>
   * and returns the result.
   * </p>
   * 
   * @param cbuf
   *          Destination buffer.
   * @return The number of characters read, or -1 if no characters were read.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int read(char[] cbuf) throws IOException
  {
    return(read(cbuf, 0, cbuf.length));
  }

  /**
   * Reads characters into a portion of an array. If <code>cbuf</code> is
   * <code>null</code>, the characters are read and discarded.
   * 
   * @param cbuf
   *          Destination buffer.
   * @param off
   *          Offset at which to start storing characters.
   * @param len
   *          Maximum number of characters to read
   * @return The number of characters read, or -1 if no characters were read.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int read(char[] cbuf, int off, int len) throws IOException
  {
    if (len == 0)
    {
      return(0);
    }
    try
    {
      ITextStream tstream = getTextStream();
      // The string returned may be shorter than len, so len becomes its length. An empty string is
      // taken as end of stream.
      String string = tstream.Read(len);
      len = string.length();
      // A null buffer discards the characters; skip relies on this.
      if (cbuf != null && len > 0)
      {
        string.getChars(0, len, cbuf, off);
      }
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    }
    return(len == 0 ? -1 : len);
  }

  /**
   * Skips characters.
   * 
   * <p>
   * This method simply calls the {@link #read(char[],int,int)} method with a
   * <code>null</code> buffer and length <code>n</code> and returns its
   * result.
   * </p>
   * <p>
   * <b>Note:</b> This call can take a longer time to complete for larger values
   * of <code>n</code>.
   * </p>
   * 
   * @param n
   *          the number of characters to skip.
   * @return the number of characters actually skipped, or 0 if none.
   * @exception IOException
   *              if {@link #read(char[],int,int)} throws an
   *              <code>IOException</code>.
   */
  public long skip(long n) throws IOException
  {
    // The count is capped at Integer.MAX_VALUE before it is narrowed to int.
    int count = read(null, 0, (int) Math.min(n, Integer.MAX_VALUE));
    return(count == -1 ? 0 : count);
  }

  /**
   * Tells whether this stream is ready to be read. This implementation always
   * returns <code>true</code>.
   * 
   * @return <code>true</code>
   * @exception IOException
   *              if an I/O error occurs.
   */
  public boolean ready() throws IOException
  {
    // This returns true without checking the text stream.
    return(true);
  }

  /**
   * Closes the text stream and then de-assigns the {@link IFileref} it was
   * created on.
   * 
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void close() throws IOException
  {
    if (_file == null)
    {
      return;
    }
    try
    {
      // If nothing was read yet, there is no stream to close.
      if (_stream != null)
      {
        _stream.Close();
      }
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    } finally
    {
      // The fileref is de-assigned even when closing fails. A de-assign failure thrown here
      // replaces any earlier exception.
      if (_name.length() > 0)
      {
        IWorkspace ws = getWorkspace();
        IFilerefFile.deassignFileref(ws, _name);
      }
      _name = null;
      _file = null;
      _char = null;
    }
  }

  /**
   * The source file from which to get the fileref using the specified
   * workspace.
   */
  private IFilerefFile _file;
  /** The text stream used by this instance. */
  private ITextStream _stream;
  /** The local character array used by the {@link #read()} method. */
  private char[] _char;
  /** The name of the fileref this instance is using. */
  private String _name = "";

}
