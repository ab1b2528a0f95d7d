/*
 * Reads a byte range of an exported file from WebDAV as a queued job with a single task. The task
 * checks that the path lies directly inside the configured export location. It logs in with a
 * generated password for the job's context, skips the requested offset and reads up to the
 * requested byte count. It stores the bytes under "exportedTableData", and postprocess wraps them
 * with the same path in an ExportResult.
 */
package com.ralnoro.analytics.mfg.warranty.core.export;

import com.ralnoro.analytics.mfg.queue.QueueManager;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.misc.AppCon;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseJavaTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.ExportedTableReadOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.services.user.UserIdentityInterface;
import com.ralnoro.services.webdav.DAVResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadExportedTableDataCommand extends BaseCommand {
  private ExportedTableReadOptions exportReadTableOptions;
  /**
   * The key links the task, which writes the bytes, to postprocess, which reads them back from the
   * job.
   */
  private static String EXPORT_DATA_RESULT_NAME = "exportedTableData";
  
  /**
   * The options are not null-checked here, and preprocess dereferences them at once.
   */
  public ReadExportedTableDataCommand( SessionInfo si, ExportedTableReadOptions exportReadTableOptions ) {
    super( si );
    
    this.exportReadTableOptions = exportReadTableOptions;
  }

  @Override
  protected List<TaskInterface> preprocess() throws WarrantyException {
    ArrayList<TaskInterface> tasks = new ArrayList<>( 1 );
    
    tasks.add( new ReadExportedDataTask(exportReadTableOptions.getExportFileDAVPath()) );
    
    return tasks;
  }

  @Override
  protected Object postprocess( JobInterface job ) throws WarrantyException {
    try {
      
      // The value is null when the stream ended before any byte was read, and shorter than
      // requested when the file ran out early.
      Object exportReadResult = job.getInterTaskResult( EXPORT_DATA_RESULT_NAME );
      ExportResult exportResult = new ExportResult( exportReadTableOptions.getExportFileDAVPath() );
      exportResult.setFileContetns( (byte[])exportReadResult );
      
      return exportResult;
    } catch( QueuingException e ) {
      throw new WarrantyException(e);
    }
  }

  private class ReadExportedDataTask extends BaseJavaTask {
    private String exportFileDAVPath;

    public ReadExportedDataTask( String exportFileDAVPath ) {
      super( null );
      this.exportFileDAVPath = exportFileDAVPath;
    }

    @Override
    protected Object doExecute() throws WarrantyException, QueuingException {
      InputStream contentsInputStream = null;
      try {

        // Validated before any credential is generated, so a rejected path never causes a login to
        // the DAV server.
        if( !isExportFilePath( exportFileDAVPath ) ) {
          throw new IllegalArgumentException( "Path is not an export file location: " + exportFileDAVPath );
        }

        // A password generated by the job context's auth server supplies the DAV user id and
        // credential.
        UserIdentityInterface userIdentity = getOwningJob().getExecContext().getContext().getAuthServer().generatePassword( null );
        String userId = (String) userIdentity.getPrincipal();
        String password = (String) userIdentity.getCredential();

        DAVResource resource = new DAVResource( exportFileDAVPath, userId, password );

        contentsInputStream = resource.getContentsInputStream();
        // Sized to the requested count; a negative count throws, and the catch below wraps that as
        // a WarrantyException.
        byte[] contents = new byte[exportReadTableOptions.getNoOfBytes()];
        long toSkip = exportReadTableOptions.getOffset();
        // skip may return 0 without reaching end of stream, so a single read tells end of stream
        // from a stall. For offset 10, where skip returns 4 and then 0, one byte is read and
        // toSkip goes from 6 to 5.
        while( toSkip > 0 ) {
          long skipped = contentsInputStream.skip( toSkip );
          if( skipped <= 0 ) {
            if( contentsInputStream.read() == -1 ) {
              break;
            }
            skipped = 1;
          }
          toSkip -= skipped;
        }
        // A single read may return fewer bytes than asked, so reading continues until the buffer
        // is full or the stream ends. A request for 100 served as 60 and then 40 fills it.
        int bytesRead = contentsInputStream.read( contents, 0, exportReadTableOptions.getNoOfBytes() );
        while( bytesRead != -1 && bytesRead < exportReadTableOptions.getNoOfBytes() ) {
          int n = contentsInputStream.read( contents, bytesRead, exportReadTableOptions.getNoOfBytes() - bytesRead );
          if( n == -1 ) {
            break;
          }
          bytesRead += n;
        }
        // -1 survives only when the very first read hit end of stream, giving null. A short read
        // is trimmed, so 60 bytes of 100 becomes a 60-byte array.
        if( bytesRead == -1 ) {
          contents = null;
        } else if (bytesRead < exportReadTableOptions.getNoOfBytes()){
          if (contents != null) {
            byte[] copyContents = new byte[bytesRead];
            System.arraycopy(contents, 0, copyContents, 0, bytesRead);
            contents = copyContents;
          }
        }
        insertInterTaskResult( EXPORT_DATA_RESULT_NAME, contents );
      } catch( Exception e ) {
        throw new WarrantyException( "Failed to read exported result from constructed DAV path", e );
      } finally {
        // Close failures only print a stack trace, so they never replace the result or the
        // exception already thrown.
        if( contentsInputStream != null ) {
          try {
            contentsInputStream.close();
          } catch( IOException e ) {
            e.printStackTrace();
          }
        }
      }

      return null;
    }

    /**
     * Accepts only a non-empty file name directly under DAV base plus warranty location, with no
     * slash, backslash or "..". So base + "ABC_TempExport.X" passes, while base + "sub/x", base
     * alone and a null path fail.
     */
    private boolean isExportFilePath( String path ) {
      QueueManager qm = AppCon.getQueueManager();
      String davURL = qm.getDAVServerUrl();
      if( path == null || davURL == null ) {
        return false;
      }
      String base = davURL + Configuration.WARRANTY_DAV_LOCATION.getValue();
      if( !path.startsWith( base ) ) {
        return false;
      }
      String name = path.substring( base.length() );
      return !name.isEmpty() && !name.contains( "/" ) && !name.contains( "\\" ) && !name.contains( ".." );
    }

  }

}
