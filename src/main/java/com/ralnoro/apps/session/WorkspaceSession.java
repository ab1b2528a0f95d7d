package com.ralnoro.apps.session;

import com.ralnoro.apps.session.util.SASInputStream;
import com.ralnoro.apps.session.util.SASOutputStream;
import com.ralnoro.rio.MVAConnection;
import com.ralnoro.rio.XUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

/**
 * a SAS workspace session object wrapping a <code>RemoteWorkspaceSession</code>.
 * <P>
 * Methods are provided for control of a SAS session: submitting programs, reading
 * the log and output, opening streams to SAS members and creating database connections.
 *
 * @see com.ralnoro.apps.session.Session
 */
public class WorkspaceSession {

  /**
   * Never null after construction; the constructor rejects null.
   */
  RemoteWorkspaceSession _delegate;

  /**
   * Use this option to specify the name of the display device used for
   * graphics.
   */
  public static final String DEVICE_OPTION = "device";
  /**
   * Option naming the character set used by readers and writers.
   */
  public static final String CHARSET_OPTION = "charset";
  /**
   * Not read in this class; like every key, it reaches the delegate inside the options map.
   */
  public static final String MAX_LINE_SIZE_OPTION = "max_line_size";

  public WorkspaceSession (RemoteWorkspaceSession delegate) {
    // Rejecting null here spares the remaining methods a null check.
    if (delegate == null) {
      throw new IllegalArgumentException(RB.getStringResource("WorkspaceSession.delegateNull.ex.txt"));
    }

    _delegate = delegate;
  }

  /**
   * Opens an <code>InputStream</code> for reading a binary SAS member.
   * <P>
   * @param	path	A valid file descriptor that is a pointer to the location of a SAS member.
   * @return    An <code>InputStream</code> for reading a binary SAS member.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see java.io.InputStream
   */
  public InputStream getInputStream (String path) throws java.rmi.RemoteException, PlatformException {
    // Unlike the other overloads, this one declares RemoteException instead of wrapping it in
    // NetworkException.
    return new SASInputStream(_delegate.getBinaryInputStream(path, null));
  }

  /**
   * Opens an <code>InputStream</code> for reading a binary SAS member.
   * <p>
   * @param	path  A valid file descriptor that is a pointer to the location of a SAS member.
   * @param	options  Optional mapping of keys and values permitting special processing of the request.
   * @return  An <code>InputStream</code> for reading a binary SAS member.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see java.io.InputStream
   */
  public InputStream getInputStream (String path, Map options) throws PlatformException {
    InputStream in = null;

    try {
      in = new SASInputStream(_delegate.getBinaryInputStream(path, options));
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return in;
  }

  /**
   * Opens an <code>OutputStream</code> containing a binary SAS member.
   * <p>
   * @param	path	A valid file descriptor that is a pointer to the location of a SAS member.
   * @return  An <code>OutputStream</code> containing a binary SAS member.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see java.io.OutputStream
   */
  public OutputStream getOutputStream (String path) throws PlatformException {
    OutputStream out = null;

    try {
      out = new SASOutputStream(_delegate.getBinaryOutputStream(path, null));
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return out;
  }

  /**
   * Opens an <code>OutputStream</code> containing a binary SAS member.
   * <p>
   * @param	path	A valid file descriptor that is a pointer to the location of a SAS member.
   * @param	options  Optional mapping of keys and values permitting special processing of the request.
   * @return  An <code>OutputStream</code> containing a binary SAS member.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.io.OutputStream
   */
  public OutputStream getOutputStream (String path, Map options) throws PlatformException {
    OutputStream out = null;

    try {
      out = new SASOutputStream(_delegate.getBinaryOutputStream(path, options));
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return out;
  }

  /**
   * Creates an <code>java.sql.Connection</code> object to a SAS data provider
   * using empty connection properties.
   *
   * @return	An <code>java.sql.Connection</code> object to a SAS data provider object.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.sql.Connection
   */
  public Connection createDBConnection () throws PlatformException {
    return createDBConnection(null);
  }

  /**
   * Creates an <code>java.sql.Connection</code> object to a SAS data provider.
   *
   * @param options  Optional connection properties; empty properties are used when null.
   * <P>
   * @return	An <code>java.sql.Connection</code> object to a SAS data provider object.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.sql.Connection
   */
  public synchronized Connection createDBConnection (Properties options) throws PlatformException {
    XUtil xUtil = null;

    try {
      // Null options become empty Properties. The same object, given or created, goes to both
      // getXUtil and MVAConnection.
      Properties props = ((options == null) ? new Properties() : options);

      xUtil = _delegate.getXUtil(props);

      return new MVAConnection(xUtil, props);
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    } catch (Throwable t) {
      throw new PlatformException(t);
    }
  }

  /**
   * Returns the underlying SAS log from the workspace server.
   * <p>
   * @return	The underlying SAS log from the workspace server.
   * @throws	PlatformException	If unable to complete request successfully.
   */
  public LogList getSASLog () throws PlatformException {
    LogList logList = null;

    try {
      logList = _delegate.getSASLog();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return logList;
  }

  /**
   * Returns the underlying SAS output from the workspace server.
   * <p>
   * @return	The underlying SAS output from the workspace server.
   * @throws	PlatformException	If unable to complete request successfully.
   */
  public LogList getSASOutput () throws PlatformException {
    LogList logList = null;

    try {
      logList = _delegate.getSASOutput();
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return logList;
  }

  /**
   * Opens a <code>Reader</code> for reading a SAS member in a character-encoded manner.
   * <P>
   * @param	path  A valid file descriptor that is a pointer to the location of a SAS member.
   * @return  A <code>Reader</code> for reading a SAS member in a character-encoded manner.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.io.Reader
   */
  public Reader getReader (String path) throws PlatformException {
    Reader reader = null;

    try {
      // Without an options map the platform default charset decodes the text; buffered in 8192
      // characters.
      reader = new BufferedReader(new InputStreamReader(new SASInputStream(_delegate.getTextInputStream(path, null))), 8192);
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return reader;
  }

  /**
   * Opens a <code>Reader</code> for reading a SAS member in a character-encoded manner.
   * <p>
   * @param	path	A valid file descriptor that is a pointer to the location of a SAS member.
   * @param	options  Optional mapping of keys and values permitting special processing of the request.
   * @return  A <code>Reader</code> for reading a SAS member in a character-encoded manner.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.io.Reader
   */
  public Reader getReader (String path, Map options) throws PlatformException {
    Reader reader = null;

    try {
      // Taken from the "charset" option. An unknown name raises UnsupportedEncodingException,
      // mapped to PlatformException; with no charset the platform default is used. The same
      // options also go to the delegate.
      String charset = getCharacterSet(options);

      if (charset != null) {
        InputStream in = new SASInputStream(_delegate.getTextInputStream(path, options));
        try {
          reader = new BufferedReader(new InputStreamReader(in, charset), 8192);
        } catch (UnsupportedEncodingException e) {
          closeQuietly(in);
          throw e;
        }
      } else {
        reader = new BufferedReader(new InputStreamReader(new SASInputStream(_delegate.getTextInputStream(path, options))), 8192);
      }
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    } catch (UnsupportedEncodingException e) {
      throw new PlatformException(e);
    }

    return reader;
  }

  /**
   * Opens a <code>Writer</code> containing a SAS member in a character-encoded manner.
   * <p>
   * @param	path	A valid file descriptor that is a pointer to the location of a SAS member.
   * @return  A <code>Writer</code> containing a SAS member in a character-encoded manner.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.io.Writer
   */
  public Writer getWriter (String path) throws PlatformException {
    Writer writer = null;

    try {
      // Buffered, so written text may not reach the stream until flush or close.
      writer = new BufferedWriter(new OutputStreamWriter(new SASOutputStream(_delegate.getTextOutputStream(path, null))));
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return writer;
  }

  /**
   * Opens a <code>Writer</code> containing a SAS member in a character-encoded manner.
   * <p>
   * @param	path  A valid file descriptor that is a pointer to the location of a SAS member.
   * @param	options  Optional mapping of keys and values permitting special processing of the request.
   * @return  A <code>Writer</code> containing a SAS member in a character-encoded manner.
   * @throws	PlatformException	If unable to complete request successfully.
   * @see	java.io.Writer
   */
  public Writer getWriter (String path, Map options) throws PlatformException {
    Writer writer = null;

    try {
      String charset = getCharacterSet(options);

      if (charset != null) {
        OutputStream out = new SASOutputStream(_delegate.getTextOutputStream(path, options));
        try {
          writer = new BufferedWriter(new OutputStreamWriter(out, charset));
        } catch (UnsupportedEncodingException e) {
          closeQuietly(out);
          throw e;
        }
      } else {
        writer = new BufferedWriter(new OutputStreamWriter(new SASOutputStream(_delegate.getTextOutputStream(path, options))));
      }
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    } catch (UnsupportedEncodingException e) {
      throw new PlatformException(e);
    }

    return writer;
  }

  /**
   * Determines a workspace connection state for <code>WorkspaceSession</code> object.
   * @return  true if <code>WorkspaceSession</code> object is already connected to a workspace server.
   * @throws	PlatformException	If unable to complete request successfully.
   */

  public boolean isConnected () throws PlatformException {
    // A null delegate reports not connected rather than failing.
    boolean connected = false;

    try {
      if (_delegate != null) {
        connected = _delegate.isConnected();
      }
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }

    return connected;
  }

  /**
   * Submits a SAS program request.
   * @param	request  A valid file descriptor that is a pointer to the location of a SAS member,
   * or a SAS program fragment supplied in a character string.
   * @see	com.ralnoro.apps.session.WorkspaceSession#getSASLog
   * @see	com.ralnoro.apps.session.WorkspaceSession#getSASOutput
   * @throws	com.ralnoro.apps.session.PlatformException	If unable to complete request successfully.
   */
  public void submit (String request) throws PlatformException {
    try {
      _delegate.submit(request);
    } catch (java.rmi.RemoteException re) {
      throw new NetworkException(re);
    }
  }

  public RemoteWorkspaceSession getDelegate () { return _delegate; }

  private static void closeQuietly (java.io.Closeable c) {
    try {
      c.close();
    } catch (java.io.IOException ignored) {
    }
  }

  /**
   * Null options or a missing key give null, meaning the platform default charset; a non-String
   * value fails the cast.
   */
  private static final String getCharacterSet (Map options) {
    String result = null;

    if ((options != null) && options.containsKey(CHARSET_OPTION)) {
      result = (String) options.get(CHARSET_OPTION);
    }

    return result;
  }
}
