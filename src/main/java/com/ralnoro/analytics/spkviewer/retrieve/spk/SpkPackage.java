package com.ralnoro.analytics.spkviewer.retrieve.spk;

import com.ralnoro.analytics.spkviewer.retrieve.Package;

/**
 * A package read from an SPK file, with the zip table that holds its entries.
 */
public class SpkPackage extends Package {

   private Object zipTable;

   public Object getZipTable() {
      return zipTable;
   }

   public void setZipTable(Object zipTable) {
      this.zipTable = zipTable;
   }
}
