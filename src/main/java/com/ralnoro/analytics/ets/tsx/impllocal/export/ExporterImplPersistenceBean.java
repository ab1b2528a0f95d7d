/*
 * Holds a flat snapshot of an exporter's settings as plain fields with matching getters and
 * setters: destination, source, hierarchy level table, by-variable names, query selection and last
 * export timing. One constructor fills every field from a live ExporterImpl and turns its UUID
 * into a string. The public no-argument constructor leaves every field at its default, so the
 * values can instead be filled one setter at a time. Nothing here checks the fields or relates
 * them to each other, so any consistency between them comes from the source exporter or the
 * caller.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.export;

import com.ralnoro.analytics.ets.tsx.export.ExportException;
import com.ralnoro.analytics.ets.tsx.export.ExportManager;
import com.ralnoro.analytics.ets.tsx.hierarchy.selection.UnitSelection;

import java.util.Date;

public class ExporterImplPersistenceBean {

   final public static String FILE_NAME = "EXPORTER.XML";

   private String destination;
   private String destinationDataSetName;
   private ExportManager.EXPORT_DESTINATION_TYPE1 destinationType;
   private String exporterName;
   private String sourceName;
   private UnitSelection.SOURCE_TYPE_NAME sourceType;
   /**
    * The Date reference from the exporter or the setter is stored as is, and this class makes no
    * copy of it; changing that Date object later also changes what this bean holds and returns.
    */
   private Date lastExportDate;
   private long lastExportDuration;
   private String libname;
   private String uuid;
   private String sourceLibname;
   private String sourceMemname;
   private String hLevelLibname;
   private String hLevelMemname;
   private String hLevelIndexName;
   private String hierarchyName;
   /**
    * Both by-variable name arrays are stored and returned by reference in this class, so a caller
    * that edits an array it got from a getter edits the bean's state; null is accepted and
    * returned unchanged.
    */
   private String[] sourceLevelByVarNames;
   private String[] targetLevelByVarNames;
   private String compQueryName;
   /**
    * Starts at -1; a bean made with the no-argument constructor keeps -1 until setIndQueryIndex is
    * called, while the copying constructor always overwrites it with the exporter's value.
    */
   private int indQueryIndex = -1;

   /**
    * Copies every field in one pass. getUuid on the exporter must not return null, because
    * toString is called on its result.
    */
   public ExporterImplPersistenceBean(ExporterImpl exp) throws ExportException
   {
      this.destination = exp.getDestination();
      this.destinationDataSetName = exp.getDestinationDataSetName();
      this.destinationType = exp.getDestinationType();
      this.exporterName = exp.getExporterName();
      this.sourceType = exp.getSourceType();
      this.lastExportDate = exp.getLastExportDate();
      this.lastExportDuration = exp.getLastExportDuration();
      this.libname = exp.getLibname();
      this.sourceName = exp.getSourceName();
      this.uuid = exp.getUuid().toString();
      this.sourceLibname = exp.getSourceLibName();
      this.sourceMemname = exp.getSourceMemName();
      this.hLevelLibname = exp.getHLevelLibname();
      this.hLevelMemname = exp.getHLevelMemname();
      this.hLevelIndexName = exp.getHLevelIndexName();
      this.hierarchyName = exp.getHierarchyName();
      this.sourceLevelByVarNames = exp.getSourceLevelByVarNames();
      this.targetLevelByVarNames = exp.getTargetLevelByVarNames();
      this.compQueryName = exp.getCompQueryName();
      this.indQueryIndex = exp.getIndQueryIndex();
   }

   public String getDestination() {
      return destination;
   }

   public void setDestination(String destination) {
      this.destination = destination;
   }

   public String getDestinationDataSetName() {
      return destinationDataSetName;
   }

   public void setDestinationDataSetName(String destinationDataSetName) {
      this.destinationDataSetName = destinationDataSetName;
   }

   public ExportManager.EXPORT_DESTINATION_TYPE1 getDestinationType()
   {
      return destinationType;
   }

   public void setDestinationType(ExportManager.EXPORT_DESTINATION_TYPE1 destinationType)
   {
      this.destinationType = destinationType;
   }

   public String getExporterName()
   {
      return exporterName;
   }

   public void setExporterName(String exporterName)
   {
      this.exporterName = exporterName;
   }

   public UnitSelection.SOURCE_TYPE_NAME getSourceType()
   {
      return sourceType;
   }

   public void setSourceType(UnitSelection.SOURCE_TYPE_NAME exportSourceType) {
      this.sourceType = exportSourceType;
   }

   public Date getLastExportDate() {
      return lastExportDate;
   }

   public void setLastExportDate(Date lastExportDate) {
      this.lastExportDate = lastExportDate;
   }

   public long getLastExportDuration() {
      return lastExportDuration;
   }

   public void setLastExportDuration(long lastExportDuration) {
      this.lastExportDuration = lastExportDuration;
   }

   public String getLibname() {
      return libname;
   }

   public void setLibname(String libname) {
      this.libname = libname;
   }

   public String getSourceName() {
      return sourceName;
   }

   public void setSourceName(String sourceName) {
	   this.sourceName = sourceName;
   }

   /**
    * Returns the string form of the UUID taken at construction or set later, not a UUID object, so
    * callers that need a UUID must parse it themselves.
    */
   public String getUuid() {
      return uuid;
   }

   public void setUuid(String uuid) {
      this.uuid = uuid;
   }

   public String getSourceLibname() {
      return sourceLibname;
   }

   public void setSourceLibname(String sourceLibname) {
      this.sourceLibname = sourceLibname;
   }

   public String getSourceMemname() {
      return sourceMemname;
   }

   public void setSourceMemname(String sourceMemname) {
      this.sourceMemname = sourceMemname;
   }

   public String getHLevelLibname() {
      return hLevelLibname;
   }

   public void setHLevelLibname(String libname) {
      hLevelLibname = libname;
   }

   public String getHLevelMemname() {
      return hLevelMemname;
   }

   public void setHLevelMemname(String memname) {
      hLevelMemname = memname;
   }

   public String getHLevelIndexName() {
      return hLevelIndexName;
   }

   public void setHLevelIndexName(String index) {
      hLevelIndexName = index;
   }

   public String [] getSourceLevelByVarNames() {
      return sourceLevelByVarNames;
   }

   public void setSourceLevelByVarNames(String [] bys) {
      sourceLevelByVarNames = bys;
   }

   public String [] getTargetLevelByVarNames() {
      return targetLevelByVarNames;
   }

   public void setTargetLevelByVarNames(String [] bys) {
      targetLevelByVarNames = bys;
   }

   public String getHierarchyName() {
      return hierarchyName;
   }

   public void setHierarchyName(String name) {
      hierarchyName = name;
   }

   public String getCompQueryName() {
      return compQueryName;
   }

   public void setCompQueryName(String name) {
      compQueryName = name;
   }

   public int getIndQueryIndex() {
      return indQueryIndex;
   }

   public void setIndQueryIndex(int index) {
      indQueryIndex = index;
   }

   /**
    * Public no-argument constructor.
    */
   public ExporterImplPersistenceBean()
   {}

}
