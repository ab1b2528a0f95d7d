package com.ralnoro.analytics.cmp.sasio;

import com.ralnoro.iom.SAS.IBinaryStream;
import com.ralnoro.iom.SAS.IFileref;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SAS.StreamOpenMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * <code>IFilerefOutputStream</code> is an <code>OutputStream</code> which
 * writes to a binary stream opened on an <code>IFileref</code>.
 * 
 */
public class IFilerefOutputStream extends OutputStream implements SASio
{
  /** Fileref open for updating. */
  public static final int UPDATING = 0;
  /** Fileref open for reading. */
  public static final int READING = 1;
  /** Fileref open for writing. */
  public static final int WRITING = 2;
  /** Fileref open for appending. */
  public static final int APPENDING = 3;

  /**
   * Constructs a IFilerefOutputStream instance.
   */
  protected IFilerefOutputStream()
  {

  }

  /**
   * Constructs a IFilerefOutputStream instance.
   * 
   * @param ws
   *          the workspace from which to get a file reference.
   * @param fileref
   *          the file reference.
   * @exception FileNotFoundException
   *              if the specified file reference does not exist within the
   *              workspace.
   */
  public IFilerefOutputStream(IWorkspace ws, String fileref)
    throws FileNotFoundException
  {
    // The fileref is looked up by name here, so a missing fileref fails at construction.
    this(new IFilerefFile(ws, fileref));
  }

  /**
   * Constructs a IFilerefOutputStream instance.
   * 
   * @param file
   *          the file from which to obtain the fileref.
   * @exception FileNotFoundException
   */
  public IFilerefOutputStream(IFilerefFile file) throws FileNotFoundException
  {
    this();
    // The open mode stays WRITING unless setOpenMode is called before the first write.
    _file = file;
  }

  /**
   * Constructs a IFilerefOutputStream instance.
   * 
   * @param file
   *          the file from which to obtain the fileref.
   * @param append
   *          if <code>true</code>, then bytes will be written to the end of
   *          the stream.
   * @exception FileNotFoundException
   */
  public IFilerefOutputStream(IFilerefFile file, boolean append)
    throws FileNotFoundException
  {
    // append selects APPENDING; otherwise WRITING is used, which is also the default.
    this(file, append ? APPENDING : WRITING);
  }

  /**
   * Constructs a IFilerefOutputStream instance.
   * 
   * @param file
   *          the file from which to obtain the fileref.
   * @param openMode
   *          The type of open to perform on the file.
   * @exception FileNotFoundException
   */
  public IFilerefOutputStream(IFilerefFile file, int openMode)
    throws FileNotFoundException
  {
    this(file);
    // The mode must be set before the stream opens, since the stream is opened lazily with the
    // mode current at that time.
    setOpenMode(openMode);
  }

  /**
   * Returns the workspace from which the Output stream is using to write files.
   * 
   * @return the workspace from which the Output stream is using to write files.
   */
  public IWorkspace getWorkspace()
  {
    return(getFile().getWorkspace());
  }

  /**
   * Sets a new workspace from which the Output stream is using to write files.
   * 
   * @param value
   *          the workspace from which the Output stream should use to write
   *          files.
   */
  public void setWorkspace(IWorkspace value)
  {
    getFile().setWorkspace(value);
  }

  /**
   * Returns this Output stream's file.
   * 
   * @return this Output stream's file
   */
  protected IFilerefFile getFile()
  {
    return(_file);
  }

  /**
   * Returns this Output stream's binary stream, this creates one and stores it
   * in the private variables if one is not available.
   * 
   * @return this Output stream's binary stream.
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

      // This stream assigns its own fileref for the file's absolute path. The name actually used
      // is kept for close().
      IFileref fileref = IFilerefFile.assignFileref(ws, _name, file.getAbsolutePath());
      _name = fileref.FilerefName();

      _stream = createBinaryStream(fileref);
      return(_stream);
    } catch (FileNotFoundException e)
    {
      // Every assignment failure becomes IOException, whether or not the file exists.
      throw(new IOException(e.getMessage()));
    }
  }

  /**
   * Create this Output stream's binary stream.
   * 
   * @return this Output streams binary stream.
   * @throws IOException
   */
  protected IBinaryStream createBinaryStream(IFileref fileref)
    throws IOException
  {
    IBinaryStream result = null;
    try
    {
      StreamOpenMode if_openMode = null;
      switch (getOpenMode())
      {
        case IFilerefOutputStream.UPDATING:
          if_openMode = StreamOpenMode.StreamOpenModeForUpdating;
          break;
        case IFilerefOutputStream.READING:
          if_openMode = StreamOpenMode.StreamOpenModeForReading;
          break;
        case IFilerefOutputStream.WRITING:
          if_openMode = StreamOpenMode.StreamOpenModeForWriting;
          break;
        case IFilerefOutputStream.APPENDING:
          if_openMode = StreamOpenMode.StreamOpenModeForAppending;
          break;
        // This case is reached only if a subclass overrides getOpenMode, since setOpenMode admits
        // only the four constants.
        default:
          if_openMode = StreamOpenMode.StreamOpenModeForWriting;
          break;
      }
      result = fileref.OpenBinaryStream(if_openMode);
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
   * Sets the mode in which "binary stream" to be opened at creation time.
   * 
   * @param openMode
   *          The type of open to perform on the file.
   * @exception IllegalArgumentException
   *              If the binary stream has already been created or the mode is
   *              not one of the defined modes.
   */
  public void setOpenMode(int openMode)
  {
    // The mode is fixed once the stream is open. The exception message is the rejected mode as
    // text, for example "7".
    if (_stream != null)
    {
      throw(new IllegalArgumentException(openMode + ""));
    }
    switch (openMode)
    {
      case IFilerefOutputStream.UPDATING:
      case IFilerefOutputStream.READING:
      case IFilerefOutputStream.WRITING:
      case IFilerefOutputStream.APPENDING:
        _openMode = openMode;
        break;
      default:
        throw(new IllegalArgumentException(openMode + ""));
    }
  }

  /**
   * Returns the mode in which "binary stream" is opened at creation time.
   * 
   * @return the type of open performed on the file.
   */
  public int getOpenMode()
  {
    return(_openMode);
  }

  /**
   * Writes the specified byte to this output stream. The byte to be written is
   * the eight low-order bits of the argument <code>b</code>. The 24
   * high-order bits of <code>b</code> are ignored.
   * 
   * @param b
   *          the <code>byte</code>.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void write(int b) throws IOException
  {
    _byte = _byte == null ? new byte[1] : _byte;
    // The cast keeps the low 8 bits; for example, 0x1FF writes 0xFF. The one-byte buffer is reused
    // across calls.
    _byte[0] = (byte) b;
    write(_byte);
  }

  /**
   * Writes <code>b.length</code> bytes from the specified byte array to the
   * binary stream.
   * 
   * @param b
   *          the data.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void write(byte[] b) throws IOException
  {
    try
    {
      IBinaryStream s = getBinaryStream();
      // Each call goes straight to the binary stream with no buffering here, so write(int) makes
      // one Write call per byte.
      s.Write(b);
    } catch (Exception e)
    {
      StringWriter message = new StringWriter();
      PrintWriter writer = new PrintWriter(message, true);
      e.printStackTrace(writer);
      throw(new IOException(message.toString()));
    }
  }

  /**
   * Writes <code>len</code> bytes from the specified byte array starting at
   * offset <code>off</code> to this output stream. The implementation for
   * this method is:
   * 
   * <pre>
   *     if (off != 0 || b.length != len) {
   *         byte[] b1 = new byte[len];
   *         System.arraycopy(b, off, b1, 0, len);
   *         b = b1;
   *     }
   *     write(b);
   * </pre>
   * 
   * @param b
   *          the data.
   * @param off
   *          the start offset of the data.
   * @param len
   *          the number of bytes to write.
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void write(byte[] b, int off, int len) throws IOException
  {
    byte[] buffer = null;
    // The caller's array is passed as is only when the range covers it exactly. Otherwise the
    // range is copied; for example, off 2 and len 3 copy b[2..4]. A null b throws
    // NullPointerException.
    if (off == 0 && b.length == len)
    {
      buffer = b;
    } else
    {
      buffer = new byte[len];
      System.arraycopy(b, off, buffer, 0, len);
    }
    write(buffer);
  }

  /**
   * Flushes the output stream. This subclass does nothing.
   * 
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void flush() throws IOException
  {
  }

  /**
   * Closes the binary stream and de-assigns the fileref it was created on.
   * 
   * @exception IOException
   *              if an I/O error occurs.
   */
  public void close() throws IOException
  {
    // A second close does nothing, since the fileref has already been de-assigned.
    if (_name == null)
    {
      return;
    }
    // flush does nothing in this class; the call lets a subclass override run before closing.
    flush();
    try
    {
      // If nothing was written, getBinaryStream assigns a fileref and opens a stream in the
      // current mode just to close it.
      IBinaryStream bstream = getBinaryStream();
      bstream.Close();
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
      IWorkspace ws = getWorkspace();
      IFilerefFile.deassignFileref(ws, _name);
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
  /**
   * The way in which this binaryStream will be opened, default is
   * <code>WRITING</code>.
   */
  private int _openMode = WRITING;
  /** The local byte array used by the {@link #write(int)} method. */
  private byte[] _byte;
  /** The name of the fileref this instance is using. */
  private String _name = "";
}
