package com.ralnoro.analytics.spkviewer.retrieve.spk;

import com.ralnoro.analytics.spkviewer.PackageDefinition;
import com.ralnoro.analytics.spkviewer.retrieve.BinaryFile;
import com.ralnoro.analytics.spkviewer.retrieve.CharacterObsValue;
import com.ralnoro.analytics.spkviewer.retrieve.Column;
import com.ralnoro.analytics.spkviewer.retrieve.DataSetReadProtectedException;
import com.ralnoro.analytics.spkviewer.retrieve.DateTimeObsValue;
import com.ralnoro.analytics.spkviewer.retrieve.Encoding;
import com.ralnoro.analytics.spkviewer.retrieve.Entry;
import com.ralnoro.analytics.spkviewer.retrieve.Html;
import com.ralnoro.analytics.spkviewer.retrieve.NestedPackage;
import com.ralnoro.analytics.spkviewer.retrieve.NumericObsValue;
import com.ralnoro.analytics.spkviewer.retrieve.ObsValue;
import com.ralnoro.analytics.spkviewer.retrieve.Reference;
import com.ralnoro.analytics.spkviewer.retrieve.RetrieveResultSet;
import com.ralnoro.analytics.spkviewer.retrieve.TextFile;
import com.ralnoro.analytics.spkviewer.retrieve.TransportException;
import com.ralnoro.analytics.spkviewer.retrieve.TransportInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Types;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.zip.ZipEntry;

/**
 * Spk is a TransportInterface implementation that reads SAS package (SPK) files: the package information, the data
 * sets, the meta data and the other entries.<br>
 */
public class Spk implements TransportInterface, Serializable,PackageDefinition {

   private static final long serialVersionUID = -6495345121259128903L;

   private transient String _filename;

   private final String FILE_SEPARATOR = System.getProperty("file.separator");

   private transient String _directory = System.getProperty("java.io.tmpdir");



   public void setDirectory(String directory) {
      this._directory = directory;
   }

   public String getDirectory() {
      return _directory;
   }

   public void setFileName(String filename) {
      this._filename = filename;

      File spkfile = new File(_filename);

      if (_directory.endsWith("/") || _directory.endsWith("\\")) {
         _directory += com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getModifiedFileDirectory(_directory,
               spkfile.getName());
      } else {
         _directory += FILE_SEPARATOR
               + com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getModifiedFileDirectory(_directory, spkfile.getName());
      }

   }

   public String getFileName() {
      return _filename;
   }

   protected java.util.Vector retrievedPackages = new java.util.Vector();
   private transient java.util.Vector packageRetrievedListeners = new java.util.Vector();
   private transient java.util.Vector entryRetrievedListeners = new java.util.Vector();

   /**
    * Returns a Properties object containing the package meta data.<br>
    *
    * @return java.util.Properties A Properties object containing the package meta data.
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public java.util.Properties getServerInfo() throws TransportException {
      // Properties object to return
      Properties properties = null;
      // File input stream (to get bytes from)
      DataInputStream dis = null;
      InputStream istream = null;
      try {
         SpkZipTable spk = new SpkZipTable(_filename);
         ZipEntry metadata = spk.getEntry("PackageMetaData");
         if (metadata == null)
            throw new TransportException(null, "no package metadata");
         istream = spk.getInputStream("PackageMetaData");
         dis = new DataInputStream(istream);
         properties = getSpkPackageMetaData(dis);
      } catch (Exception e) {
         throw new TransportException(null, e.getMessage());
      }finally{
         try{
            istream.close();
            dis.close();
         }catch(Exception e){

         }
      }
      return properties;
   }

   /**
    * This method is called by the RetrievePackage to retrieve the SPK file. This method in turn calls the getPackages()
    * method passing the path to the spk file as the parameter, retrieving it as the main package.<br>
    *
    * @return List of Packages
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public Vector retrievePackage() throws TransportException {
      Vector packages;
      packages = getPackages(_filename, 1);
      return packages;
   }

   /**
    * @param pkg The ZIP package
    * @return A Properties object containing the meta data
    */
   public Properties getSpkPackageMetaData(SpkPackage pkg) {
      return getSpkPackageMetaData((SpkZipTable) pkg.getZipTable());
   }

   /**
    * @param spk A SPK file
    * @return A Properties object containing the meta data
    */
   public Properties getSpkPackageMetaData(SpkZipTable spk) {
      DataInputStream dis = null;
      InputStream istream = null;
      try {
         istream = spk.getInputStream("PackageMetaData");
         dis = new DataInputStream(istream);
      } catch (Exception e) {
      }

      return getSpkPackageMetaData(dis);
   }

   /**
    * @param dis The DataInputStream to read the meta data from
    * @return A Properties object containing the meta data
    */
   public Properties getSpkPackageMetaData(DataInputStream dis) {
      Properties metadata = new Properties();

      try {
         int version;
         byte[] bytes;
         String key, value;

         key = "VERSION";
         version = dis.readInt();
         value = version + "";
         metadata.put(key, value);
         Encoding.setEncoding(version > 1);

         final String encoding = Encoding.getEncoding();

         key = "CREATE DATETIME";
         value = dis.readDouble() + "";
         metadata.put(key, value);

         key = "EXPIRATION DATETIME";
         value = dis.readDouble() + "";
         metadata.put(key, value);

         bytes = new byte[dis.readInt()];
         dis.readFully(bytes);

         key = "ABSTRACT";
         value = new String(bytes, encoding);
         metadata.put(key, value);

         key = "PATH IDENTIFIER";
         value = dis.readByte() + "";
         metadata.put(key, value);

         key = "PATH IDENTIFIER STRING";
         switch (value.charAt(0)) {
            case '0':
               value = "No path information";
               break;
            case '1':
               value = "Physical file path";
               break;
            case '2':
               value = "FTP URL";
               break;
            case '3':
               value = "HTTP URL";
               break;
            case '4':
               value = "LDAP URL";
               break;
            default:
               value = "Unknown path identifier: " + value;
               break;
         }
         metadata.put(key, value);

         int len = dis.readInt();
         bytes = new byte[len];
         dis.readFully(bytes);

         key = "PATH";
         value = new String(bytes, encoding);
         metadata.put(key, value);

         int i;
         int count;
         count = dis.readInt();
         key = "SAS LOGICAL NAME ";

         for (i = 0; i < count; i++) {
            bytes = new byte[dis.readInt()];
            dis.readFully(bytes);
            metadata.put(key + i, new String(bytes, encoding));
         }
      } catch (Exception e) {
      } finally {
         try {
            dis.close();
         } catch (IOException e1) {
         }
      }
      return metadata;
   }

   /**
    * Retrieves meta data and SAS logical file names from meta data in the Extra field part of the zip entry.
    *
    * @param filename input SPK package name
    * @param pkgtype 1 for the main package, 2 for a nested package
    * @return new Vector of Package
    */
   public Vector getPackages(String filename, int pkgtype) throws TransportException {
      SpkPackage spackage = new SpkPackage();
      Hashtable collections = new Hashtable();
      SpkEntry spkEntry;
      Vector entries = new Vector();
      try {
         SpkZipTable spk = new SpkZipTable(filename, pkgtype == 2 ? 5 : 1);

         // Save the type and zip table in the package object
         spackage.setType(pkgtype);
         spackage.setZipTable(spk);

         ZipEntry metadata = spk.getEntry("PackageMetaData");
         if (metadata == null)
            throw new TransportException(null, "no package metadata");
         Properties properties = getSpkPackageMetaData(spackage);
         int packageVersion = Integer.valueOf(properties.getProperty("VERSION", "0"));
         spackage.setVersion(packageVersion);

         final String textEncoding = Encoding.getEncoding();

         // Set date and time
         double createtime = Double.valueOf(properties.getProperty("CREATE DATETIME", "0")), expiretime = Double
                  .valueOf(properties.getProperty("EXPIRATION DATETIME", "0")), java_date_epoch = 3653, max_sastime = 60 * 60 * 24, java_datetime_epoch = java_date_epoch
                  * max_sastime;
         java_datetime_epoch *= 1000;

         TimeZone tz = TimeZone.getTimeZone("GMT");
         Calendar cal = Calendar.getInstance(tz);

         createtime = createtime * 1000 - java_datetime_epoch; // turns createtime into a java date which is
                                                               // milliseconds since Jan 1, 1970
         cal.setTime(new Date(Math.round(createtime)));
         spackage.setYear(cal.get(Calendar.YEAR));
         spackage.setMonth(cal.get(Calendar.MONTH));
         spackage.setDay(cal.get(Calendar.DATE));
         spackage.setHour(cal.get(Calendar.HOUR));
         spackage.setMinutes(cal.get(Calendar.MINUTE));
         spackage.setSeconds(cal.get(Calendar.SECOND));

         expiretime = expiretime * 1000 - java_datetime_epoch;
         cal.setTime(new Date(Math.round(expiretime)));
         spackage.setExpirationYear(cal.get(Calendar.YEAR));
         spackage.setExpirationMonth(cal.get(Calendar.MONTH));
         spackage.setExpirationDay(cal.get(Calendar.DATE));
         spackage.setExpirationHour(cal.get(Calendar.HOUR));
         spackage.setExpirationMinutes(cal.get(Calendar.MINUTE));
         spackage.setExpirationSeconds(cal.get(Calendar.SECOND));

         // Set abstract information
         spackage.setAbstract(properties.getProperty("ABSTRACT", ""));

         String description = null;


         // Set the package description
         if (spackage.getVersion() == 1) {
            description = metadata.getComment();
            if (description == null)
               description = filename;
            spackage.setDescription(description);
         }

         retrievedPackages.addElement(spackage);

         Enumeration zipentries = spk.entries();
         ZipEntry zipentry;
         byte[] extraBytes;

         Entry entry = null;
         while (zipentries.hasMoreElements()) {
            String extraField1 = null;
            String extraField2 = null;
            description = null;

            zipentry = (ZipEntry) zipentries.nextElement();
            String name = zipentry.getName().trim();

            extraBytes = zipentry.getExtra();
            if (extraBytes != null) {
               int offset = 0;
               byte[] header = new byte[8];
               int headerLength = 0;
               int len = 0;
               DataInputStream extra = new DataInputStream(new ByteArrayInputStream(extraBytes));

               while (offset + 4 <= extraBytes.length) {
                  boolean notSAS = false;
                  if (offset + 8 <= extraBytes.length)
                     len = extra.read(header, 0, 8);
                  else {
                     len = extra.read(header, 0, 4);
                     notSAS = true;
                  }
                  int nextlen1 = header[2];
                  int nextlen0 = header[3];
                  nextlen0 = nextlen0 << 8;
                  nextlen0 = nextlen0 & 0xFF00;
                  nextlen1 = nextlen1 & 0xFF;
                  headerLength = nextlen0 + nextlen1;
                  offset = offset + headerLength + 4;
                  if (notSAS) {
                     extra.skip(headerLength);
                     continue;
                  }
                  byte[] tempbytes = new byte[headerLength - 4];
                  if (header[1] == (byte) 'G' && header[4] == (byte) 'S' && header[5] == (byte) 'A' && header[6] == (byte) 'S') {
                     if (header[0] == (byte) 0x80) {
                        extra.read(tempbytes, 0, headerLength - 4);
                        extraField1 = new String(tempbytes, textEncoding);
                     } else if (header[0] == (byte) 0xF0) {
                        extra.read(tempbytes, 0, headerLength - 4);
                        extraField2 = new String(tempbytes, textEncoding);
                     } else if (header[0] == (byte) 0x70)
                     {
                        extra.read(tempbytes, 0, headerLength - 4);
                        // spglobal information is read and not used.
                     } else {
                        extra.skip(headerLength - 4);
                     }
                  } else {
                     // skip the rest of a block that is not a SAS block
                     extra.skip(headerLength - 4);
                  }
               }
               extra.close();
            }
             // Set the package and entry descriptions
            if (name.equals("PackageMetaData")) // if it's the package meta data entry
            {
               // set package description
               spackage.setNameValue(extraField2);

               if (packageVersion > 1) {
                  int length, start, end, startPos;
                  String keyword;


                  length = extraField1.length();

                  // get the desc keyword's value and tag each entry with it.
                  for (startPos = 0; startPos < length;) {
                     // find next keyword
                     start = extraField1.indexOf("__", startPos); // find beginning of keyword
                     if (start == -1) // no more keywords, break out
                        break;
                     end = extraField1.indexOf("__", start + 2); // find end of keyword
                     if (end == -1) // no more keywords, break out
                        break;
                     end = end + 2; // end is currently the index of the first underscore at the end of keyword, move it to
                                    // the end of the keyword
                     keyword = extraField1.substring(start, end); // get the keyword (start is the index of the underscore
                                                                  // at the beginning of the keyword)
                     if (end >= length) // keyword shouldn't be at end. if it is then something wrong.
                        break;

                     startPos = end; // reset incase desc= isn't the key that matched
                     if (keyword.equals("__desc__")) {
                        if (extraField1.charAt(end) != '=') {
                           // not valid keyword. reset and move on.
                          continue;
                       }
                        char delimiter = extraField1.charAt(end + 1); // next character should be '=' sign. after that
                                                                      // should be delimiter
                        start = end + 2; // start (the next delimiter) should be index of the second character
                        // find the closing quote for the DESC value
                        end = extraField1.indexOf(delimiter, start);
                        if (end == -1) // the whole desc= section is screwed up,move on to next entry
                           break;
                        description = extraField1.substring(start, end).trim();
                        end++; // end should point at the character one after the delimiter
                        startPos = end; // update the startPos to the end index
                     }


                  }


                  if (description == null)
                     description = filename; // no description in metadata. just set it to filename
                  spackage.setDescription(description);
               }
            } else {
               if (extraField1 == null)
                  throw new TransportException(null, "no extraField1");

               spkEntry = null;

               boolean frame = false, body = false, contents = false, pages = false, companion = false;

               String coll = null, encoding = null, encodingOffset = null, maxl = null, mime = null, refType = null, type = null, url = null;

               // Version is -1 if entry doesn't have a version keyword.
               String entryVersion = null;

               // Numer of observations to set for dataset at this position
               String nobs = null;

               int length, start, end, startPos;
               String keyword;


               length = extraField1.length();

               for (startPos = 0; startPos < length;) {
                  // find next keyword
                  start = extraField1.indexOf("__", startPos); // find beginning of keyword
                  if (start == -1) // no more keywords, break out
                     break;
                  end = extraField1.indexOf("__", start + 2); // find end of keyword
                  if (end == -1) // no more keywords, break out
                     break;
                  end = end + 2; // end is currently the index of the first underscore at the end of keyword, move it to
                                 // the end of the keyword
                  keyword = extraField1.substring(start, end); // get the keyword (start is the index of the underscore
                                                               // at the beginning of the keyword)
                  // look for value pairs
                  startPos = end; // reset incase value pair isn't there
                  if (keyword.equals("__frame__")) {
                     frame = true;
                     continue;
                  } else if (keyword.equals("__body__")) {
                     body = true;
                     continue;
                  } else if (keyword.equals("__contents__")) {
                     contents = true;
                     continue;
                  } else if (keyword.equals("__pages__")) {
                     pages = true;
                     continue;
                  }  else if (keyword.equals("__frameset__")) {
                     companion = true;
                     continue;
                  } else if (end >= length) // keyword shouldn't be at end. if it is then something wrong.
                     break;

                  if (extraField1.charAt(end) != '=') // next characer must be '=' for valid keyword-value pair.
                  {
                     continue;
                  }
                  start = end + 1;

                  if (extraField1.charAt(start) == ' ') // if entry doesn't have value, then skip past it.
                  {
                     continue;
                  }

                  // either the last value, the after quoted value, or it's the desc= value and it is
                  // surrounded with a user defined string.
                  if (keyword.equals("__desc__")) {
                     char delim = extraField1.charAt(start);
                     start++;
                     end = extraField1.indexOf(delim, start); // find the closing quote for the DESC value, starting at
                                                              // the second value character
                     if (end == -1) // the whole desc= section is screwed up,move on to next entry
                        continue;
                     description = extraField1.substring(start, end).trim();
                     startPos = end + 1;
                  } else if (extraField1.charAt(start) == '\'') {
                     // Single quoted value, so find next quote.
                     if (!keyword.equals("__mime__"))
                        continue;
                     start++; // up to value start
                     end = extraField1.indexOf('\'', start);
                     if (end == -1) // the whole section is screwed up,move on to next entry
                        continue;
                     String value = extraField1.substring(start, end).trim();
                     startPos = end + 1;


                     // For Mime value, use only the MIME type value. This value is delimited by either a semicolon or
                     // space.
                     StringTokenizer tokenizer = new StringTokenizer(value, " ;");
                     while (tokenizer.hasMoreTokens()) {
                        String token = tokenizer.nextToken();

                        // Skip over the Content-Type token.
                        if (token.equals("Content-Type"))
                           continue;

                        // Only save the first token containing a slash, which is the MIME type value.
                        int i = token.indexOf('/');
                        if (i == -1)
                           break;
                        mime = token;
                        break;
                     }
                     continue;
                  }
                  // Delimited by a space, so find next space.
                  else {
                     // get the value of keyword
                     end = extraField1.indexOf(' ', start);
                     if (end == -1) // keyword at end of extra field, so extract to end
                        end = length;
                     String value = extraField1.substring(start, end).trim();
                     startPos = end;

                     if (keyword.equals("__coll__")) {
                        coll = value;
                     } else if (keyword.equals("__encoding__")) {
                        encoding = value;
                     } else if (keyword.equals("__encodingOffset__")) {
                        encodingOffset = value;
                     } else if (keyword.equals("__maxl__")) {
                        maxl = value;
                     } else if (keyword.equals("__mime__")) {
                        mime = value;
                     } else if (keyword.equals("__refType__")) {
                        refType = value;
                     } else if (keyword.equals("__type__")) {
                        type = value;
                     } else if (keyword.equals("__url__")) {
                        url = value;
                     } else if (keyword.equals("__version__")) {
                        entryVersion = value;
                     } else if (keyword.equals("__nobs__")) {
                        nobs = value;
                     }
                  }
               }

               if (coll != null) {
                  spkEntry = (SpkEntry) collections.get(coll);

                  if (spkEntry == null) {
                     spkEntry = new SpkEntry();
                     // Add entry to the package
                     entries.addElement(spkEntry);
                     collections.put(coll, spkEntry);

                     spkEntry.setName(name);
                     spkEntry.setTransport(this);
                     spkEntry._package = spackage;

                     try {
                        spkEntry.setVersion(Integer.parseInt(entryVersion));
                     } catch (Exception ex) {
                        spkEntry.setVersion(-1);
                     }

                  }
               } else {
                  spkEntry = new SpkEntry();
                  // Add entry to the package
                  entries.addElement(spkEntry);

                  spkEntry.setName(name);
                  spkEntry.setTransport(this);
                  spkEntry._package = spackage;

                  try {
                     spkEntry.setVersion(Integer.parseInt(entryVersion));
                  } catch (Exception ex) {
                     spkEntry.setVersion(-1);
                  }
               }

               spkEntry.setZipTable(spk);
               
               if (type == null)
                  type = "Unknown";

               if (spackage.getVersion() == 1)
                  description = zipentry.getComment();

               if (description == null) {
                  if (type.equals("package")) {
                     description = name;
                  } else if (type.equals("html")) {
                     if (coll == null)
                        coll = "0";
                     description = "ODS Results" + coll;
                  } else {
                     description = name;
                  }
               }

               spkEntry.setDescription(description);

               if (mime == null)
                  mime = "application/octet-stream";

               spkEntry.setUserSpecifiedString(mime);

               spkEntry.setNameValue(extraField2);

               spkEntry.setTransport(this);

               if (frame) {
                  spkEntry.setFrame(name);
                  if (url != null)
                     spkEntry.setFrameUrl(url);
                  if (encoding != null)
                     spkEntry.setFrameEncoding(encoding);
               }

               if (body) {
                  String[] names = spkEntry.getBody();
                  if (names == null)
                     names = new String[] { name };
                  else {
                     names = new String[names.length + 1];
                     System.arraycopy(spkEntry.getBody(), 0, names, 0, names.length - 1);
                     names[names.length - 1] = name;
                  }
                  spkEntry.setBody(names);

                  if (url != null) {
                     String[] urls = spkEntry.getBodyUrl();
                     if (urls == null)
                        urls = new String[] { url };
                     else {
                        urls = new String[urls.length + 1];
                        System.arraycopy(spkEntry.getBodyUrl(), 0, urls, 0, urls.length - 1);
                        urls[urls.length - 1] = url;
                     }
                     spkEntry.setBodyUrl(urls);
                  }

                  String[] encodings = spkEntry.getBodyEncoding();
                  if (encodings == null) {
                     encodings = new String[] { encoding };
                  } else {
                     encodings = new String[encodings.length + 1];
                     System.arraycopy(spkEntry.getBodyEncoding(), 0, encodings, 0, encodings.length - 1);
                     encodings[encodings.length - 1] = encoding;
                  }
                  spkEntry.setBodyEncoding(encodings);
               }

               if (contents) {
                  spkEntry.setContents(name);
                  if (url != null)
                     spkEntry.setContentsUrl(url);
                  if (encoding != null)
                     spkEntry.setContentsEncoding(encoding);
               }

               if (pages) {
                  spkEntry.setPages(name);
                  if (url != null)
                     spkEntry.setPagesUrl(url);
                  if (encoding != null)
                     spkEntry.setPagesEncoding(encoding);
               }

               if (companion) {
                  String[] names = spkEntry.getCompanion();
                  if (names == null)
                     names = new String[] { name };
                  else {
                     names = new String[names.length + 1];
                     System.arraycopy(spkEntry.getCompanion(), 0, names, 0, names.length - 1);
                     names[names.length - 1] = name;
                  }
                  spkEntry.setCompanion(names);

                  if (url != null) {
                     String[] urls = spkEntry.getCompanionUrl();
                     if (urls == null)
                        urls = new String[] { url };
                     else {
                        urls = new String[urls.length + 1];
                        System.arraycopy(spkEntry.getCompanionUrl(), 0, urls, 0, urls.length - 1);
                        urls[urls.length - 1] = url;
                     }
                     spkEntry.setCompanionUrl(urls);
                  }

                  String[] encodings = spkEntry.getCompanionEncoding();
                  if (encodings == null) {
                     encodings = new String[] { encoding };
                  } else {
                     encodings = new String[encodings.length + 1];
                     System.arraycopy(spkEntry.getCompanionEncoding(), 0, encodings, 0, encodings.length - 1);
                     encodings[encodings.length - 1] = encoding;
                  }
                  spkEntry.setCompanionEncoding(encodings);
               }

               if (coll != null) {
                  spkEntry.setColl(coll);
               }

               if (encoding != null) {
                  spkEntry.setEncoding(encoding);
               }

               if (encodingOffset != null) {
                  spkEntry.setEncodingOffset(encodingOffset);
               }

               if (maxl != null) {
                  spkEntry.setMaxl(maxl);
               }

               if (mime != null) {
                  spkEntry.setMime(mime);
               }

               if (refType != null) {
                  spkEntry.setRefType(refType);
               }

               if (url != null) {
                  spkEntry.setUrl(url);
               }

               if (type.equals("binfile")) {
                  spkEntry.setType(6);
               } else if (type.equals("catalog")) {
                  spkEntry.setType(12);
               } else if (type.equals("dataset")) {
                  spkEntry.setType(4);
                  if (nobs != null) {
                     try {
                        long l = Long.parseLong(nobs);
                        spkEntry.setNumberOfObservations((int) l);
                     } catch (NumberFormatException nfex) {

                     }

                  }
               } else if (type.equals("dmdb")) {
                  spkEntry.setType(8);
               } else if (type.equals("fdb")) {
                  spkEntry.setType(9);
               } else if (type.equals("html")) {
                  spkEntry.setType(3);
               } else if (type.equals("mddb")) {
                  spkEntry.setType(7);
               } else if (type.equals("package")) {
                  spkEntry.setType(2);
               } else if (type.equals("referen")) {
                  spkEntry.setType(11);
               } else if (type.equals("txtfile")) {
                  spkEntry.setType(5);
               } else if (type.equals("view")) {
                  spkEntry.setType(10);
               } else if (type.equals("viewer")) {
                  spkEntry.setType(14);
               } else {
                  spkEntry.setType(0);
               }


            }
         }

         spackage.setCount(entries.size());
         spackage.setEntry(entries);

      } catch (Exception e) {
         throw new TransportException(null, e.getMessage());
      }

      Vector retPackages = new Vector(1);
      retPackages.addElement(spackage);
      return retPackages;
   }

   private File outputDirectory = null;

   /**
    * Retrieves a nested package. This method is called from RetrievePackage.retrieveNestedPackage(). This method
    * extracts the nested zip file and calls getPackages with the path to this sub package as the parameter.<br>
    *
    * @param nestedPackage NestedPackage to be retrieved
    * @return List of Packages
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public java.util.Vector retrieveNestedPackage(NestedPackage nestedPackage) throws TransportException {
      // Get entry representing nested package
      com.ralnoro.analytics.spkviewer.retrieve.spk.SpkEntry nestedEntry = (SpkEntry) nestedPackage.getEntry();
      // Get name of nested package from entry
      String name = nestedEntry.getName();
      // Get spk file associated with entry (an archive containing name)
      SpkZipTable spk = (SpkZipTable) nestedEntry.getZipTable();

      BufferedInputStream bis;
      FileOutputStream fos;
      // Create directory to hold extracted contents if necessary

      outputDirectory = new File(_directory);
      if (!outputDirectory.exists()) {
         if (!outputDirectory.mkdir())
            return null;
      } else {

         File spkfile = new File(_filename);
         while (outputDirectory.exists()) {
            final String defaultTempDir = System.getProperty("java.io.tmpdir");
            if (_directory.endsWith("/") || _directory.endsWith("\\"))
               _directory = defaultTempDir
                     + com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getModifiedFileDirectory(_directory, spkfile.getName());
            else
               _directory = defaultTempDir + System.getProperty("file.separator")
                     + com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.getModifiedFileDirectory(_directory, spkfile.getName());

            outputDirectory = new File(_directory);

         }

         outputDirectory.mkdir();
      }


      // Get the name of the file to extract and write to
      File outputFile = new File(outputDirectory, name);

      InputStream stream = null;
      bis = null;
      fos = null;

      try {
         // Extract file from SPK archive and write to file
         stream = spk.getInputStream(name);
         bis = new BufferedInputStream(stream);
         fos = new FileOutputStream(outputFile);
         byte[] b = null;
         int length = Math.max(bis.available(), 1024);
         length = Math.min(length, 4096);
         b = new byte[length];
         int bytesread = 0;

         while ((bytesread = bis.read(b, 0, b.length)) != -1) {
            fos.write(b, 0, bytesread);
         }

      } catch (Exception e) {
         if (!(e instanceof FileNotFoundException)) {
            throw new TransportException(e);
         }
      } finally {
         try {
            if (fos != null) {
               fos.close();
            }
            if (bis != null) {
               bis.close();
            }
            if (stream != null) {
               stream.close();
            }
         } catch (IOException e1) {
         }

      }

      // Get the packages of the extracted file
      java.util.Vector v = getPackages(outputFile.getAbsolutePath(), 2);

      return v;
   }

   public RetrieveResultSet retrieveResultSet(Entry e) throws TransportException, DataSetReadProtectedException {
      RetrieveResultSet resultSet = new RetrieveResultSet();
      SpkEntry sentry = (SpkEntry) e;

      final String encoding = Encoding.getEncoding();

      // Get name of entry
      String name = sentry.getName();
      // Get spk file associated with entry (an archive containing name)
      SpkZipTable spk = (SpkZipTable) sentry.getZipTable();

      sentry.setReadFirstRecord(false);
      DataInputStream observations = null;
      InputStream inputStream = null;
      try {
         resultSet.setEntry(e);

         // Open up an input stream to get file within entry from SPK
         inputStream = spk.getInputStream(name);
         // Buffered stream
         observations = new DataInputStream(new BufferedInputStream(inputStream));
         sentry.setObservationsStream(observations);

         int val;
         byte[] buffer;
         byte[] nullB = new byte[1];

         int type, len;

         type = observations.readInt();
         buffer = new byte[8];
         observations.readFully(buffer); // timestamp
         len = observations.readInt();
         buffer = new byte[len - 1];
         observations.readFully(buffer); // dataformat
         observations.readFully(nullB);
         buffer = new byte[8];
         observations.readFully(buffer); // date4numallobs
         len = observations.readInt();
         buffer = new byte[len - 1];
         observations.readFully(buffer); // dateqllabel
         observations.readFully(nullB); // sep
         int numRows = observations.readInt();
         // If entry has number of observations set, use this value instead.
         if (sentry.isNumberOfObservationsSet()) {
            numRows = sentry.getNumberOfObservations();
         } else {
            sentry.setNumberOfObservations(numRows);
         }
         resultSet.setNumRows(numRows);
         sentry.zeroNumberOfObservationsRead();

         int numColumns = observations.readInt();
         resultSet.setNumColumns(numColumns);

         val = observations.readInt();
         val = observations.readInt();// nvars2
         len = observations.readInt();
         buffer = new byte[len - 1];
         observations.readFully(buffer); // time_stamp2
         observations.readFully(nullB); // sep
         len = observations.readInt();
         buffer = new byte[len - 1];
         observations.readFully(buffer); // file_label
         observations.readFully(nullB); // sep
         observations.readFully(nullB); // date4 timeall obs
         val = observations.readInt();

         boolean readProtected = false;
         byte[] pw = new byte[24];
         observations.readFully(pw, 0, 24);

         int i;
         for (i = 4; i < 7; i++) {
            if (pw[i] != 0) {
               readProtected = true;
            }
         }
         // sequence_num, owner, name_protected, write_protected,
         // general_password, read_password, write_password,
         if (readProtected) {
            throw new DataSetReadProtectedException();
         }

         val = observations.readInt();
         buffer = new byte[val];
         observations.readFully(buffer); // sort/collate information
         val = observations.readInt();
         val = observations.readInt();
         val = observations.readInt();

         Column[] columns = new Column[numColumns];

         // Read each variable description
         for (i = 0; i < numColumns; i++) {
            Column currentVar = new Column();
            columns[i] = currentVar;

            len = observations.readInt();
            buffer = new byte[len - 1];
            observations.readFully(buffer);
            currentVar.setName(new String(buffer, encoding));
            observations.readFully(nullB);
            len = observations.readInt();
            if (len > 1) {
               buffer = new byte[len - 1];
               observations.readFully(buffer);
               currentVar.setFormat(new String(buffer, encoding));
            }
            observations.readFully(nullB);
            len = observations.readInt();
            if (len > 1) {
               buffer = new byte[len - 1];
               observations.readFully(buffer);
               currentVar.setInformat(new String(buffer, encoding));
            }
            observations.readFully(nullB);
            len = observations.readInt();
            if (len > 1) {
               buffer = new byte[len - 1];
               observations.readFully(buffer);
               currentVar.setLabel(new String(buffer, encoding));
            }
            observations.readFully(nullB);

            currentVar.setType(observations.readByte());
            currentVar.setLength(observations.readInt());
            currentVar.setFormatFieldLength(observations.readShort());
            currentVar.setFormatDecimal(observations.readShort());
            currentVar.setInformatFieldLength(observations.readShort());
            currentVar.setInformatDecimal(observations.readShort());
            observations.readFully(nullB);// 1 byte
            currentVar.setNsort(new String(nullB));
            currentVar.setSQLType();
            // Entry version 33 and higher stores the variable flags
            if (sentry.getVersion() >= 33) {
               currentVar.setNFlags(observations.readInt());
            }
         }
         resultSet.setColumns(columns);
      } catch (java.io.IOException ex) {
         TransportException inv = new TransportException(ex, "Error retrieving nested package.");
         throw inv;
      } finally {
         try {
            inputStream.close();
            observations.close();
         } catch (IOException e1) {
            e1.printStackTrace();
         }
      }
      return resultSet;

   }

   public Vector retrieveObsBuffer(Entry e, Column[] columns) throws TransportException {
      java.util.Vector v = new java.util.Vector();
      SpkEntry sentry = (SpkEntry) e;
      DataInputStream observations = sentry.getObservationsStream();
      // all observations have already been read
      if (sentry.getNumberOfObservationsRead() == sentry.getNumberOfObservations()) {
         return null;
      }

      try {

         // Skip the int that precedes the first record
         if (!sentry.getReadFirstRecord()) {
            sentry.setReadFirstRecord(true);
            observations.readInt();
         }


         int nvars = columns.length;

         try {

            ObsValue[] currentRow = new ObsValue[nvars];

            // Read values for obs
            for (int y = 0; y < nvars; y++) {
               // Find type
               int sqltype = columns[y].getSQLType();
               if (sqltype == Types.TIMESTAMP) {
                  currentRow[y] = new DateTimeObsValue(columns[y], true, true);
                  ((NumericObsValue) currentRow[y]).setValue(observations.readDouble());
               } else if (sqltype == Types.TIME) {
                  currentRow[y] = new DateTimeObsValue(columns[y], false, true);
                  ((NumericObsValue) currentRow[y]).setValue(observations.readDouble());
               } else if (sqltype == Types.DATE) {
                  currentRow[y] = new DateTimeObsValue(columns[y], true, false);
                  ((NumericObsValue) currentRow[y]).setValue(observations.readDouble());
               } else if (sqltype == Types.VARCHAR) {
                  currentRow[y] = new CharacterObsValue(columns[y]);
                  byte[] buffer;

                  // find out how long a string field is, depending on the version number
                  int version = sentry.getVersion();

                  // version 31 and higher store the length before each value
                  if (version >= 31) {
                     int length = observations.readInt();
                     buffer = new byte[length];
                  }

                  // older versions use the column length
                  else {

                     buffer = new byte[columns[y].getLength()];
                  }
                  observations.readFully(buffer);
                  boolean doNotTranscode = false;
                  // version 33 and higher have variable flags
                  if (version >= 33) {
                     int nFlags = columns[y].getNFlags();
                     if ((nFlags & 0x0800) != 0) // if the 12th bit is on.
                     {
                        doNotTranscode = true;
                     }
                  }
                  if (doNotTranscode) {
                     StringBuffer sb = new StringBuffer();
                     for (int i = 0; i < buffer.length; i++) {
                        if (i > 0) {
                           sb.append(' ');
                        }
                        sb.append(Byte.toString(buffer[i]));
                     }
                     ((CharacterObsValue) currentRow[y]).setString(sb.toString());
                  } else {
                     ((CharacterObsValue) currentRow[y]).setString(new String(buffer, Encoding.getEncoding()));
                  }
               } else {
                  currentRow[y] = new com.ralnoro.analytics.spkviewer.retrieve.NumericObsValue(columns[y]);
                  ((com.ralnoro.analytics.spkviewer.retrieve.NumericObsValue) currentRow[y]).setValue(observations.readDouble());
               }
            }
            // Add row of values to result buffer
            v.addElement(currentRow);
            sentry.incrementNumberOfObservationsRead();
            observations.close();
         } catch (EOFException ioe) {
            ioe.printStackTrace();

         }
      } catch (java.io.IOException ex) {
         TransportException inv = new TransportException(ex, "Error retrieving data set.");
         throw inv;
      }

      return v;
   }

   /**
    * This method is called by the RetrieveEntry class to get HTML content. The HTML contents are returned in an Html
    * object. The Html object has InputStreams from which you can read contents of the files: frame, body, pages,
    * contents and companion files of the ODS output.<br>
    *
    * @param e Entry for which the HTML needs to be retrieved
    * @return The Html
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public Html retrieveHTML(Entry e) throws TransportException {
      Html html = null;
      InputStream[] iStream = null;
      try {
         SpkEntry se = (SpkEntry) e;
         // Get spk file associated with entry (an archive containing name)
         com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable spk = (com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable) se.getZipTable();
         // Create a new Html object
         html = new Html();
         // Each of these strings contains name of the html datum for this
         // entry. If one of them is null, then it means the entry doesn't
         // contain this html datum.

         // name of Frame related to this entry
         String frameName = se.getFrame();
         // name of body related to this entry
         String[] bodyName = se.getBody();
         // name of contents related to this entry
         String contentsName = se.getContents();
         // name of page related to this entry
         String pageName = se.getPages();
         // name of companion files related to this entry
         String[] companionName = se.getCompanion();


         if (frameName != null) {
            // Get an input stream on the zip file and entry of this frame
            InputStream istream = spk.getInputStream(frameName);
            // Set the stream in the HTML object
            html.setFrameInputStream(istream);
            istream.close();
            // Set the frame file title in the HTML object
            html.setFrameFileName(frameName);
            // Set the url of the HTML object
            html.setFrameURL(se.getFrameUrl());
            // Set the encoding of the HTML object
            html.setFrameEncoding(se.getFrameEncoding());
         }

         if (bodyName != null) {
            iStream = new InputStream[bodyName.length];
            for (int i = 0; i < iStream.length; i++) {
               // Get an input stream on the zip file and entry of this body
               InputStream stream = spk.getInputStream(bodyName[i]);
               iStream[i] = stream;
            }
            // Set the stream in the HTML object
            html.setBodyInputStream(iStream);
            for (int i = 0; i < iStream.length; i++)
               iStream[i].close();
            // Set the body file title in the HTML object
            html.setBodyFileName(bodyName);
            // Set the url of the HTML object
            html.setBodyURL(se.getBodyUrl());
            // Set the encoding of the HTML object
            html.setBodyEncoding(se.getBodyEncoding());

         }


         if (contentsName != null) {
            // Get an input stream on the zip file and entry of this content
            InputStream stream = spk.getInputStream(contentsName);
            // Set the stream in the HTML object
            html.setContentsInputStream(stream);
            stream.close();
            // Set the content file title in the HTML object
            html.setContentsFileName(contentsName);
            // Set the url of the HTML object
            html.setContentsURL(se.getContentsUrl());
            // Set the encoding of the HTML object
            html.setContentsEncoding(se.getContentsEncoding());
         }


         if (pageName != null) {
            // Get an input stream on the zip file and entry of this page
            InputStream stream = spk.getInputStream(pageName);
            // Set the stream in the HTML object
            html.setPageInputStream(stream);
            stream.close();
            // Set the page file title in the HTML object
            html.setPageFileName(pageName);
            // Set the url of the HTML object
            html.setPageURL(se.getPagesUrl());
            // Set the encoding of the HTML object
            html.setPageEncoding(se.getPagesEncoding());
         }


         if (companionName != null) {
            iStream = new InputStream[companionName.length];
            for (int i = 0; i < iStream.length; i++) {
               // Get an input stream on the zip file and entry of this companion file
               InputStream stream = spk.getInputStream(companionName[i]);
               iStream[i] = stream;
            }
            // Set the stream in the HTML object
            html.setCompanionInputStream(iStream);
            // Set the companion file titles in the HTML object
            html.setCompanionFileName(companionName);
            // Set the url of the HTML object
            html.setCompanionURL(se.getCompanionUrl());
            // Set the encoding of the HTML object
            html.setCompanionEncoding(se.getCompanionEncoding());
         }

      } catch (Exception ex) {
         ex.printStackTrace();
         TransportException inv = new TransportException(ex, "Error retrieving HTML files.");
         throw inv;
      } finally {
         try {
            if (iStream != null) {
               for (int j = 0; j < iStream.length; j++) {
                  iStream[j].close();
               }
            }
         } catch (IOException e1) {
            e1.printStackTrace();
         }

      }
      return html;
   }

   /**
    * Retrieves a text file for this entry.<br>
    *
    * @param e Entry for which the Text file is to be retrieved.
    * @return the TextFile
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public com.ralnoro.analytics.spkviewer.retrieve.TextFile retrieveTextFile(Entry e) throws TransportException {
      // Cast to an SPK entry
      SpkEntry se = (SpkEntry) e;
      // Get spk file associated with entry (an archive containing this entry)
      SpkZipTable spk = (SpkZipTable) se.getZipTable();
      TextFile textFile = new TextFile();
      try {
         // Get an input stream on the zip file and entry
         InputStream istream = spk.getInputStream(se.getName());
         // Set the stream in the Text File object
         textFile.setInputStream(istream);
         // Set the text file title in the TextFile object
         textFile.setFileName(se.getName());
      } catch (Exception ex) {
         throw new TransportException(ex);
      }
      return textFile;
   }

   public com.ralnoro.analytics.spkviewer.retrieve.BinaryFile retrieveBinaryFile(Entry e) throws TransportException {
      // Cast to an SPK entry
      SpkEntry se = (SpkEntry) e;
      // Get spk file associated with entry (an archive containing this entry)
      SpkZipTable spk = (SpkZipTable) se.getZipTable();
      BinaryFile binFile = new BinaryFile();
      try {
         // Get an input stream on the zip file and entry
         InputStream istream = spk.getInputStream(se.getName());
         // Set the stream in the BinaryFile object
         binFile.setInputStream(istream);
         // Set the file title in the BinaryFile object
         binFile.setFileName(se.getName());
      } catch (Exception ex) {
         throw new TransportException(ex);
      }
      return binFile;
   }

   /**
    * Returns an array of Bytes containing the entry data
    *
    * @param e Entry for which to return bytes
    * @return An array of Bytes containing the entry data
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public byte[] retrieveBytes(Entry e) throws TransportException {
      // Cast to an SPK entry
      SpkEntry se = (SpkEntry) e;
      // Get spk file associated with entry (an archive containing this entry)
      com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable spk = (com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable) se.getZipTable();
      byte[] buffer = (byte[]) spk.get(se.getName());
      return buffer;
   }

   /**
    * Returns an InputStream containing the entry data
    *
    * @param e Entry for which to return the stream
    * @return An InputStream on the entry data
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public InputStream retrieveInputStream(Entry e) throws TransportException {
      // Cast to an SPK entry
      SpkEntry se = (SpkEntry) e;
      // Get spk file associated with entry (an archive containing this entry)
      com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable spk = (com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable) se.getZipTable();
      try {
         return spk.getInputStream(se.getName());
      } catch (Exception ex) {
         throw new TransportException(ex);
      }
   }

   /**
    * Returns the Web address from an SPK Reference entry type.
    *
    * @param e entry to retrieve the reference type from
    * @return Reference that contains the web address in string format.
    * @throws com.ralnoro.analytics.spkviewer.retrieve.TransportException
    */
   public Reference retrieveReference(Entry e) throws TransportException {
      // Cast to an SPK entry
      SpkEntry se = (SpkEntry) e;
      Reference reference = new Reference();
      // Get spk file associated with entry (an archive containing this entry)
      com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable spk = (com.ralnoro.analytics.spkviewer.retrieve.spk.SpkZipTable) se.getZipTable();
      byte[] buffer = (byte[]) spk.get(se.getName());


      try {
         reference.setReference(new String(buffer, Encoding.getEncoding()));
      } catch (UnsupportedEncodingException ex) {
         ex.printStackTrace();
      }
      return reference;
   }

   /**
    * Viewer entries are not supported by this transport.<br>
    *
    * @param e entry
    * @return always null
    */
   public com.ralnoro.analytics.spkviewer.retrieve.Viewer retrieveViewer(Entry e) throws TransportException {
      return null;
   }

   /**
    * Nothing is kept open by Spk, so there is nothing to close.<br>
    */
   public void close() throws InvocationTargetException {
   }

   /**
    * Does nothing.<br>
    *
    * @param ppackage current package
    */
   public void destroyPackage(Package ppackage) throws TransportException {
   }

   /**
    * Adds the given PackageRetrievedListener to the list.<br>
    *
    * @param l class that implements the packageRetrievedListeners interface
    */
   public synchronized void addPackageRetrievedListener(com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedListener l) {
      if (!packageRetrievedListeners.contains(l)) {
         packageRetrievedListeners.addElement(l);
      }
   }

   /**
    * Removes the given PackageRetrievedListener from the list.<br>
    *
    * @param l class that implements the packageRetrievedListeners interface
    */
   public synchronized void removePackageRetrievedListener(com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedListener l) {
      if (packageRetrievedListeners.contains(l)) {
         packageRetrievedListeners.removeElement(l);
      }
   }

   /**
    * Notifies all PackageRetrievedListeners that a package has been retrieved.<br>
    */
   protected void notifyPackageRetrieved() {
      int numPkgs = retrievedPackages.size();
      com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedEvent evt = new com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedEvent(this, numPkgs);
      // Take a snapshot vector
      Vector v;
      synchronized (this) {
         v = (Vector) packageRetrievedListeners.clone();
      }
      int cnt = v.size();
      for (int i = 0; i < cnt; i++) {
         com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedListener client = (com.ralnoro.analytics.spkviewer.retrieve.PackageRetrievedListener) v.elementAt(i);
         client.packageRetrieved(evt);
      }
   }

   /**
    * Adds the given EntryRetrievedListener to the list.<br>
    */
   public synchronized void addEntryRetrievedListener(com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedListener l) {
      if (!entryRetrievedListeners.contains(l)) {
         entryRetrievedListeners.addElement(l);
      }
   }

   /**
    * Removes the given EntryRetrievedListener from the list.<br>
    */
   public synchronized void removeEntryRetrievedListener(com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedListener l) {
      if (entryRetrievedListeners.contains(l)) {
         entryRetrievedListeners.removeElement(l);
      }
   }

   /**
    * Notifies all EntryRetrievedListeners that the given entry has been retrieved.<br>
    */
   protected void notifyEntryRetrieved(com.ralnoro.analytics.spkviewer.retrieve.Entry e) {
      com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedEvent evt = new com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedEvent(this, e);
      // Take a snapshot vector
      Vector v;
      synchronized (this) {
         v = (Vector) entryRetrievedListeners.clone();
      }
      int cnt = v.size();
      for (int i = 0; i < cnt; i++) {
         com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedListener client = (com.ralnoro.analytics.spkviewer.retrieve.EntryRetrievedListener) v.elementAt(i);
         client.entryRetrieved(evt);
      }
   }

   public void destroyPackage(com.ralnoro.analytics.spkviewer.retrieve.Package p) throws InvocationTargetException {

   }

   public void dispose() {
      try {
         if (outputDirectory.exists()) {
            com.ralnoro.analytics.spkviewer.visuals.VisualUtilities.deleteDir(outputDirectory);
         }
      } catch (RuntimeException e) {

      }

   }

}
