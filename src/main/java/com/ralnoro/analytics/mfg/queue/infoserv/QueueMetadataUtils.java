package com.ralnoro.analytics.mfg.queue.infoserv;

import com.ralnoro.analytics.mfg.queue.misc.ExecContext;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;

import java.util.StringTokenizer;

/**
 * The queue's helpers for the metadata server's folders.
 */
public class QueueMetadataUtils
{
   /**
    * Walks a folder path ("/Root/Sub/Name") in the user's repository. With finalTokenRetriever, the
    * last part is not opened as a folder: it is appended to the buffer and its parent is returned.
    */
   public static FolderInterface traverseFolderPath(ExecContext execContext, String folderPath, StringBuffer finalTokenRetriever) throws QueuingException
   {
      FolderInterface folder = null;
      try
      {
         StringTokenizer st = new StringTokenizer(folderPath, "/");
         String[] tokens = new String[st.countTokens()];
         for (int i = 0; i < tokens.length; i++)
            tokens[i] = st.nextToken();

         RepositoryInterface ri = execContext.getContext().getAuthRepository();
         folder = ri.getRootFolder(tokens[0]);
         if (folder == null)
            throw new IllegalArgumentException("Failed to find root folder under path [" + folderPath + "]");

         int folderCount = tokens.length - (finalTokenRetriever != null ? 1 : 0);
         for (int i = 1; i < folderCount; i++)
         {
            folder = folder.getSubfolder(tokens[i]);
            if (folder == null)
               throw new IllegalArgumentException("Failed to find folder [" + tokens[i] + "] under path [" + folderPath + "]");
         }

         if (finalTokenRetriever != null)
            finalTokenRetriever.append(tokens[tokens.length - 1]);
      }
      catch (Exception e)
      {
         throw new QueuingException("Failed to traverse folder path [" + folderPath + "]", e);
      }
      return folder;
   }
}
