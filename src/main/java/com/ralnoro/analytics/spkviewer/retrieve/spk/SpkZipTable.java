package com.ralnoro.analytics.spkviewer.retrieve.spk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The zip archive of an SPK file; its entries are looked up by name.
 */
public class SpkZipTable extends ZipFile {

   public SpkZipTable(String filename) throws IOException {
      super(filename);
   }

   /**
    * @param mode ZipFile.OPEN_READ, with ZipFile.OPEN_DELETE for an extracted nested package
    */
   public SpkZipTable(String filename, int mode) throws IOException {
      super(new File(filename), mode);
   }

   public InputStream getInputStream(String name) throws IOException {
      ZipEntry entry = getEntry(name);
      return entry == null ? null : getInputStream(entry);
   }

   /**
    * @return the bytes of the named entry, or null where the archive holds no such entry or it cannot be read
    */
   public Object get(String name) {
      try {
         InputStream in = getInputStream(name);
         if (in == null)
            return null;
         try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1;)
               out.write(b, 0, n);
            return out.toByteArray();
         } finally {
            in.close();
         }
      } catch (IOException e) {
         return null;
      }
   }
}
