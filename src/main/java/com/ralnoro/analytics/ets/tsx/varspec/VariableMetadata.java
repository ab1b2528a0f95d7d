/*
 * Holds one variable's metadata as a serializable bean with a getter and setter per attribute.
 * setFormat is the one setter with a side effect: it recomputes the local time-ID candidate flag,
 * so the flag always matches the format set last. isDependentVariableCandidate reads the type
 * string instead, and toString dumps every stored attribute except that flag, one per line.
 */
package com.ralnoro.analytics.ets.tsx.varspec;

import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.io.Serializable;

/**
 * VariableMetadata is the bean holding the metadata of a single variable.
 */
public class VariableMetadata
      implements Serializable {

   private String libname;                  // Library name
   private String memname;                  // Member name
   private String memtype;
   private String name;                     // Variable name
   private String type;                     // Variable type
   /**
    * Kept as a double like the other numeric attributes, so whole values print with a decimal part
    * in toString.
    */
   private double length;                   // Variable length
   private double npos;
   private double varnum;
   private String label;
   private String format;
   private String informat;
   private String idxusage;
   private double sortedby;                 // Indication of sortedby ordering
   private String xtype;
   private String notnull;
   private double precision;
   private double scale;
   private String transcode;

   /*
    *>>>>>>>>>>>>>>>>>
    Local attributes
    <<<<<<<<<<<<<<<<<
    */

   private boolean timeIDCandidate;

   /**
    * Returns the string exactly as last passed to setFormat, not the SASFormat it resolves to.
    */
   public String getFormat() {
      return format;
   }

   public String getIdxusage() {
      return idxusage;
   }

   public String getInformat() {
      return informat;
   }

   public String getLabel() {
      return label;
   }

   public double getLength() {
      return length;
   }

   public String getLibname() {
      return libname;
   }

   /**
    * Get the memname attribute.
    * @return name of member (dataset) within the library (Libname attribute)
    */
   public String getMemname() {
      return memname;
   }

   public String getMemtype() {
      return memtype;
   }

   public String getName() {
      return name;
   }

   public String getNotnull() {
      return notnull;
   }

   public double getNpos() {
      return npos;
   }

   public double getPrecision() {
      return precision;
   }

   public double getScale() {
      return scale;
   }

   public double getSortedby() {
      return sortedby;
   }

   public String getTranscode() {
      return transcode;
   }

   public String getType() {
      return type;
   }

   public double getVarnum() {
      return varnum;
   }

   public String getXtype() {
      return xtype;
   }

   /**
    * Stores the raw value before deriving the flag, and each call overwrites the flag left by the
    * previous format.
    */
   public void setFormat(final String value) {
      this.format = value;
      // A null format or one of fewer than two characters, such as "D", is never looked up in
      // SASFormat and clears the flag.
      if ((format == null) || (format.length() < 2)) {
         this.timeIDCandidate = false;
      } else {
         // Otherwise the flag is set only when SASFormat.getInstance returns a SASDateTimeFormat;
         // a null result or any other SASFormat subtype leaves it false.
         SASFormat sasfmt = SASFormat.getInstance(format);
         this.timeIDCandidate = (sasfmt != null) && (sasfmt instanceof SASDateTimeFormat);
      }

   }

   public void setIdxusage(final String value) {
      this.idxusage = value;
   }

   public void setInformat(final String value) {
      this.informat = value;
   }

   public void setLabel(final String value) {
      this.label = value;
   }

   public void setLength(final double value) {
      this.length = value;
   }

   public void setLibname(final String value) {
      this.libname = value;
   }

   public void setMemname(final String value) {
      this.memname = value;
   }

   public void setMemtype(final String value) {
      this.memtype = value;
   }

   public void setName(final String value) {
      this.name = value;
   }

   public void setNotnull(final String value) {
      this.notnull = value;
   }

   public void setNpos(final double value) {
      this.npos = value;
   }

   public void setPrecision(final double value) {
      this.precision = value;
   }

   public void setScale(final double value) {
      this.scale = value;
   }

   public void setSortedby(final double value) {
      this.sortedby = value;
   }

   public void setTranscode(final String value) {
      this.transcode = value;
   }

   public void setType(final String value) {
      this.type = value;
   }

   public void setVarnum(final double value) {
      this.varnum = value;
   }

   public void setXtype(final String value) {
      this.xtype = value;
   }

   /**
    * False until setFormat is called with a value that resolves to a SASDateTimeFormat, since the
    * field starts at its default.
    */
   public boolean isTimeIdCandidate() {
      return this.timeIDCandidate;
   }

   public boolean isDependentVariableCandidate() {
      // Case-insensitive prefix test: "NUM" or "numeric" yields true, while "char" or a type
      // shorter than three characters yields false; a null type throws NullPointerException
      // because it is read without a check.
      if ((type.length() >= 3) && type.substring(0, 3).equalsIgnoreCase("num")) {
         return true;
      }
      return false;
   }

   @Override
   public String toString() {
      // Header line first, then one indented key:value line per attribute; null strings print as
      // "null" and doubles as decimals, so a length of 8 prints as 8.0.
      StringBuffer sb = new StringBuffer();
      sb.append("variableMetaData:\n").append("  libname:")
            .append(libname)
            .append("\n  memname:")
            .append(memname)
            .append("\n  memtype:")
            .append(memtype)
            .append("\n  name:")
            .append(name)
            .append("\n  type:")
            .append(type)
            .append("\n  length:")
            .append(length)
            .append("\n  npos:")
            .append(npos)
            .append("\n  varnum:")
            .append(varnum)
            .append("\n  label:")
            .append(label)
            .append("\n  format:")
            .append(format)
            .append("\n  informat:")
            .append(informat)
            .append("\n  idxusage:")
            .append(idxusage)
            .append("\n  sortedby:")
            .append(sortedby)
            .append("\n  xtype:")
            .append(xtype)
            .append("\n  notnull:")
            .append(notnull)
            .append("\n  precision:")
            .append(precision)
            .append("\n  scale:")
            .append(scale)
            .append("\n  transcode:")
            .append(transcode);
      return sb.toString();
   }
}
