package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;
import com.ralnoro.iom.SASIOMDefs.OctetSeqHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <code>IFilerefInputStream</code> is an <code>InputStream</code> that reads
 * from remote files using an <code>IFileref</code>.
 * 
 */
public class IFilerefInputStream extends InputStream implements SASio
{

  /**
   * Constructs a IFilerefInputStream instance.
   */
  protected IFilerefInputStream()
  {

  }

  /**
   * Constructs a IFilerefInputStream instance.
   * 
   * @param ws
   *          the workspace from which to get a file reference.
   * @param fileref
   *          the file reference.
   * @exception FileNotFoundException
   *              if the specified file reference does not exist within the
   *              workspace.
   */
  public IFilerefInputStream(IWorkspace ws, String fileref)
    throws FileNotFoundException
  {
    // The fileref is looked up by name here, so a missing fileref fails at construction rather
    // than on the first read.
    this(new IFilerefFile(ws, fileref));
  }

  /**
   * Constructs a IFilerefInputStream instance.
   * 
   * @param file
   *          the file from which to obtain the fileref.
   * @exception FileNotFoundException
   */
  public IFilerefInputStream(IFilerefFile file) throws FileNotFoundException
  {
    this();
    // No remote call is made here; the fileref and the stream are created on first use.
    _file = file;
  }

  /**
   * Returns the workspace from which the input stream is using to read files.
   * 
   * @return the workspace from which the input stream is using to read files.
   */
  public IWorkspace getWorkspace()
  {
    return(getFile().getWorkspace());
  }

  /**
   * Sets a new workspace from which the input stream is using to read files.
   * 
   * @param value
   *          the workspace from which the input stream should use to read
   *          files.
   */
  public void setWorkspace(IWorkspace value)
  {
    getFile().setWorkspace(value);
  }

  /**
   * Returns this input stream's file.
   * 
   * @return this input stream's file
   */
  protected IFilerefFile getFile()
  {
    return(_file);
  }

  /**
   * Returns this input stream's binary stream, this creates one and stores it
   * in the private variables if one is not available.
   * 
   * @return this input stream's binary stream.
   * 
   */
  protected final IBinaryStream getBinaryStream() throws IOException
  {
    if (_stream != null)
    {
      return(_stream);
    }
    try
    {
      IWorkspace ws = getWorkspace();
      IFilerefFile file = getFile();

      // This stream assigns its own fileref for the file's absolute path, separate from any
      // fileref held by the file. _name starts as "", which is sent as a blank. The name actually
      // used is stored so close() can de-assign it.
      IFileref fileref = IFilerefFile.assignFileref(ws, _name, file.getAbsolutePath());
      _name = fileref.FilerefName();

      _stream = createBinaryStream(fileref);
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
   * Create this input stream's binary stream.
   * 
   * @return this input streams binary stream.
   */
  protected IBinaryStream createBinaryStream(IFileref fileref)
    throws IOException
  {
    IBinaryStream result = null;
    try
    {
      StreamOpenMode mode = StreamOpenMode.StreamOpenModeForReading;
      result = fileref.OpenBinaryStream(mode);
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    }
    return(result);
  }

  /**
   * Reads the next byte of data from the input stream. The value byte is
   * returned as an <code>int</code> in the range 0 to 255. If no byte is
   * available because the end of the stream has been reached, the value -1 is
   * returned.
   * 
   * @return the next byte of data, or <code>-1</code> if the end of the stream
   *         is reached.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public int read() throws IOException
  {
    // The one-byte buffer is reused across calls.
    _byte = _byte == null ? new byte[1] : _byte;
    int status = read(_byte);
    // The mask yields 0..255. For example, byte 0xFF returns 255 rather than -1, which would mean
    // end of stream.
    return((status == -1) ? -1 : (_byte[0] & 0xFF));
  }

  /**
   * Reads some number of bytes from the input stream and stores them into the
   * buffer array <code>b</code>. The number of bytes actually read is
   * returned as an integer. This method has the same effect as:
   * <blockquote>
   * 
   * <pre>
   * read(b, 0, b.length)
   * </pre>
   * 
   * </blockquote>
   * 
   * @param b
   *          the buffer into which the data is read.
   * @return the total number of bytes read into the buffer, or <code>-1</code>
   *         if no data was read.
   * @exception IOException
   *              if an I/O error occurs.
   * @exception NullPointerException
   *              if <code>b</code> is <code>null</code>.
   */
  public int read(byte[] b) throws IOException
  {
    return(read(b, 0, b.length));
  }

  /**
   * Reads up to <code>len</code> bytes of data from the input stream into an
   * array of bytes. An attempt is made to read as many as <code>len</code>
   * bytes, but a smaller number may be read. The number of bytes actually read
   * is returned as an integer.
   * <p>
   * The bytes read are stored starting at element <code>b[off]</code>. If
   * <code>b</code> is <code>null</code>, the bytes are read and discarded.
   * 
   * @param b
   *          the buffer into which the data is read.
   * @param off
   *          the start offset in array <code>b</code> at which the data is
   *          written.
   * @param len
   *          the maximum number of bytes to read.
   * @return the total number of bytes read into the buffer, or <code>-1</code>
   *         if no data was read.
   * @exception IOException
   *              if an I/O error occurs.
   */

  public int read(byte[] b, int off, int len) throws IOException
  {
    if (len == 0)
    {
      return(0);
    }
    try
    {
      IBinaryStream bstream = getBinaryStream();
      OctetSeqHolder holder = new OctetSeqHolder();
      // The block returned may be shorter than len, so len is replaced by the count actually
      // returned.
      bstream.Read(len, holder);
      byte[] block = holder.value;
      len = block.length;
      // A null buffer discards the bytes; skip relies on this.
      if (b != null && len > 0)
      {
        System.arraycopy(block, 0, b, off, len);
      }
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    }
    // An empty block is taken as end of stream.
    return(len == 0 ? -1 : len);
  }

  /**
   * Calls {@link #read(byte[],int,int)} with a <code>null</code> buffer and
   * length <code>n</code> and returns its result.
   * <p>
   * <b>Note:</b> This call can take a longer time to complete for larger values
   * of <code>n</code>.
   * </p>
   * 
   * @param n
   *          the number of bytes to skip.
   * @return the number of bytes actually skipped, or <code>0</code> if none.
   * @exception IOException
   *              if {@link #read(byte[],int,int)} throws an
   *              <code>IOException</code>.
   */
  public long skip(long n) throws IOException
  {
    // Counts above the int range are capped at Integer.MAX_VALUE; fewer bytes may be skipped.
    int count = read(null, 0, (int) Math.min(n, Integer.MAX_VALUE));
    return(Math.max(count, 0));
  }

  /**
   * Closes the binary stream and de-assigns the fileref it was created on.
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
      // replaces any earlier exception. Clearing _file makes later calls that need the workspace
      // fail.
      if (_name.length() > 0)
      {
        IWorkspace ws = getWorkspace();
        IFilerefFile.deassignFileref(ws, _name);
      }
      _name = null;
      _file = null;
      _byte = null;
    }
  }

  /**
   * The source file from which to get the fileref using the specified
   * workspace.
   */
  private IFilerefFile _file;
  /** The binary stream used by this instance. */
  private IBinaryStream _stream;
  /** The local byte array used by the {@link #read()} method. */
  private byte[] _byte;
  /** The name of the fileref this instance is using. */
  private String _name = "";

}
