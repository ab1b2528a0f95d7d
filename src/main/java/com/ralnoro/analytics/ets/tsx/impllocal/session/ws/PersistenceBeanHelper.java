package com.ralnoro.analytics.ets.tsx.impllocal.session.ws;

import com.ralnoro.analytics.ets.tsx.impllocal.util.TSXFileSystemException;
import com.ralnoro.analytics.ets.tsx.session.TSXSessionException;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PersistenceBeanHelper
{

   WsSessionImpl wsSession;

   public PersistenceBeanHelper(final WsSessionImpl session)
   {
      this.wsSession = session;
   }

   /**
    * Utility method for TSX plugins to load a persistence java bean from the
    * workspace server.
    * 
    * @param <T>
    *           Type of the persistence java bean.
    * @param filePath
    *           The path to the file containing the XML representation of the java bean
    *           on the workspace server.
    * @param clazz
    *           The Class of the java bean.
    * @return Instance of the java bean that has been loaded, or {@code null} if the file
    *         does not exist.
    * @throws TSXSessionException
    */
   @SuppressWarnings("unchecked")
   public <T> T loadWorkspaceBean(final String filePath, final Class<T> clazz)
      throws TSXSessionException
   {
      try
      {
         if (!wsSession.isFileExisting(filePath)) {
            return null;
         }
      }
      catch (TSXFileSystemException ex)
      {
         throw new TSXSessionException(ex);
      }
      InputStream in = wsSession.getInputStream(filePath);

      final XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(in));
      T bean;
      try
      {
         bean = (T) decoder.readObject();
      }
      finally
      {
         decoder.close();
      }
      return bean;
   }

   /**
    * Utility method for TSX plugins to store a persistence java bean to the
    * workspace server.
    * 
    * @param <T>
    *           Type of the persistence java bean.
    * @param filePath
    *           The path to the file containing the XML representation of the java bean
    *           on the workspace server.
    * @param bean
    *           The java bean to be persisted.
    * @throws TSXSessionException
    */

   public <T> void storeWorkspaceBean(String filePath, T bean)
      throws TSXSessionException
   {
      OutputStream out = wsSession.getOutputStream(filePath);
      final XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(out));
      encoder.writeObject(bean);
      encoder.close();
   }
}
