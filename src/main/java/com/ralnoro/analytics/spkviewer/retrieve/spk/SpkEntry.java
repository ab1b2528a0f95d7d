/*
 * Holds the state of one SPK package entry as plain fields with getters and setters: the names,
 * urls and encodings of its html parts, its keywords, the zip table that holds it, and an open
 * stream of observations with counters for reading it. The observation total starts at -1, so an
 * unknown total can be told apart from zero. The count of observations read is kept separately and
 * is only reset or advanced by one.
 */
package com.ralnoro.analytics.spkviewer.retrieve.spk;

import com.ralnoro.analytics.spkviewer.retrieve.Entry;
import com.ralnoro.analytics.spkviewer.retrieve.Package;

import java.io.DataInputStream;

/**
 * An entry of an SPK package: the zip table that holds it, the names, urls and encodings of its html parts, its
 * keywords and, for a data set, how many observations it holds and how many have been read.
 */
public class SpkEntry extends Entry {

   /**
    * There is no setter for this field. Since it is package-private, only code in this package can
    * assign it, and getPackage returns null until that happens.
    */
   Package _package;

   private String frame;
   private String frameUrl;
   private String frameEncoding;
   private String[] body;
   private String[] bodyUrl;
   private String[] bodyEncoding;
   private String contents;
   private String contentsUrl;
   private String contentsEncoding;
   private String pages;
   private String pagesUrl;
   private String pagesEncoding;
   private String[] companion;
   private String[] companionUrl;
   private String[] companionEncoding;
   private String coll;
   private String encoding;
   private String encodingOffset;
   private String maxl;
   private String mime;
   private String refType;
   private String url;
   /**
    * Typed as Object, so whatever is stored here must be cast back by the caller.
    */
   private Object zipTable;
   /**
    * The stream is only held here; nothing in this class opens, reads or closes it.
    */
   private DataInputStream observationsStream;
   /**
    * A plain flag with no link to the counters below; zeroNumberOfObservationsRead does not clear
    * it.
    */
   private boolean readFirstRecord;
   /**
    * The value -1 marks the total as unknown, and any value of 0 or more counts as set.
    */
   private int numberOfObservations = -1;
   private int numberOfObservationsRead;

   public String getFrame() { return frame; }
   public void setFrame(String frame) { this.frame = frame; }
   public String getFrameUrl() { return frameUrl; }
   public void setFrameUrl(String frameUrl) { this.frameUrl = frameUrl; }
   public String getFrameEncoding() { return frameEncoding; }
   public void setFrameEncoding(String frameEncoding) { this.frameEncoding = frameEncoding; }
   /**
    * Array setters store the caller's array by reference, so later changes to it show through the
    * getters.
    */
   public String[] getBody() { return body; }
   public void setBody(String[] body) { this.body = body; }
   public String[] getBodyUrl() { return bodyUrl; }
   public void setBodyUrl(String[] bodyUrl) { this.bodyUrl = bodyUrl; }
   public String[] getBodyEncoding() { return bodyEncoding; }
   public void setBodyEncoding(String[] bodyEncoding) { this.bodyEncoding = bodyEncoding; }
   public String getContents() { return contents; }
   public void setContents(String contents) { this.contents = contents; }
   public String getContentsUrl() { return contentsUrl; }
   public void setContentsUrl(String contentsUrl) { this.contentsUrl = contentsUrl; }
   public String getContentsEncoding() { return contentsEncoding; }
   public void setContentsEncoding(String contentsEncoding) { this.contentsEncoding = contentsEncoding; }
   public String getPages() { return pages; }
   public void setPages(String pages) { this.pages = pages; }
   public String getPagesUrl() { return pagesUrl; }
   public void setPagesUrl(String pagesUrl) { this.pagesUrl = pagesUrl; }
   public String getPagesEncoding() { return pagesEncoding; }
   public void setPagesEncoding(String pagesEncoding) { this.pagesEncoding = pagesEncoding; }
   public String[] getCompanion() { return companion; }
   public void setCompanion(String[] companion) { this.companion = companion; }
   public String[] getCompanionUrl() { return companionUrl; }
   public void setCompanionUrl(String[] companionUrl) { this.companionUrl = companionUrl; }
   public String[] getCompanionEncoding() { return companionEncoding; }
   public void setCompanionEncoding(String[] companionEncoding) { this.companionEncoding = companionEncoding; }
   public String getColl() { return coll; }
   public void setColl(String coll) { this.coll = coll; }
   public String getEncoding() { return encoding; }
   public void setEncoding(String encoding) { this.encoding = encoding; }
   public String getEncodingOffset() { return encodingOffset; }
   public void setEncodingOffset(String encodingOffset) { this.encodingOffset = encodingOffset; }
   public String getMaxl() { return maxl; }
   public void setMaxl(String maxl) { this.maxl = maxl; }
   public String getMime() { return mime; }
   public void setMime(String mime) { this.mime = mime; }
   public String getRefType() { return refType; }
   public void setRefType(String refType) { this.refType = refType; }
   public String getUrl() { return url; }
   public void setUrl(String url) { this.url = url; }
   public Object getZipTable() { return zipTable; }
   public void setZipTable(Object zipTable) { this.zipTable = zipTable; }
   public DataInputStream getObservationsStream() { return observationsStream; }
   public void setObservationsStream(DataInputStream observationsStream) { this.observationsStream = observationsStream; }
   public boolean getReadFirstRecord() { return readFirstRecord; }
   public void setReadFirstRecord(boolean readFirstRecord) { this.readFirstRecord = readFirstRecord; }

   public Package getPackage() { return _package; }

   public int getNumberOfObservations() { return numberOfObservations; }
   /**
    * The value of n is not checked, so any negative value also reads as unset in
    * isNumberOfObservationsSet.
    */
   public void setNumberOfObservations(int n) { numberOfObservations = n; }
   /**
    * A total of 0 counts as set, which tells an empty data set apart from one whose size is
    * unknown.
    */
   public boolean isNumberOfObservationsSet() { return numberOfObservations >= 0; }
   public int getNumberOfObservationsRead() { return numberOfObservationsRead; }
   public void zeroNumberOfObservationsRead() { numberOfObservationsRead = 0; }
   /**
    * Nothing bounds this against numberOfObservations; the count can pass the total, and past
    * Integer.MAX_VALUE it wraps to a negative number.
    */
   public void incrementNumberOfObservationsRead() { numberOfObservationsRead++; }
}
