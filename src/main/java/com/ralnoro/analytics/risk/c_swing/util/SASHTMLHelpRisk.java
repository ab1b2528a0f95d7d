package com.ralnoro.analytics.risk.c_swing.util;

import com.ralnoro.doc.SASHTMLHelp;

import java.io.File;

public class SASHTMLHelpRisk  {

   private static SASHTMLHelpRisk _instance = null;

   private boolean _inited = false;
   private String  _helpPath = null;
   private long    _helpWindowTag = 0;
   private static boolean _isApplicable = true;

   static {
      try {
         String os_name = System.getProperty( "os.name" );
         if (os_name == null) {
            _isApplicable = false;
         } else if (os_name.trim().toLowerCase().startsWith("windows")) {
            _isApplicable = true;
         } else {
            _isApplicable = false;
         }
      } catch (Exception e) {
         ;
      }
   }


   public static SASHTMLHelpRisk getInstance() {
      if (_instance == null) {
         _instance = new SASHTMLHelpRisk();
      }
      return _instance;
   }

   /**
    * Initializes the SASHTMLHelp.dll.
    *
    */
   public void initialize() {
      // we only want to init and terminate the dll once
      if (_inited) {
         return;
      }

      // Set before the library is loaded. A load that throws is not retried by later calls,
      // because they return early.
      _inited = true;

      String dllPath = System.getProperty("sas.app.class.dirs");
      System.load(dllPath + "\\SASHTMLHelp.dll");

      _helpPath = dllPath + "\\doc\\en\\risknav.chm";
      // check if helpPath property is valid
      File helpFile = new File(_helpPath);
      // The ShowHelp.helpPath property is set only if the help file exists. show() still passes
      // _helpPath either way.
      if (helpFile.exists()) {
         System.setProperty("ShowHelp.helpPath", _helpPath);
      }
      System.loadLibrary("SASHTMLHelp");
      SASHTMLHelp.initialize();
   }

   /**
    * Indicates whether the help window is open.
    *
    * @return a boolean that is true if the help window is open
    */
   public boolean isHelpWindowOpen() {

      // A tag of 0 means no window. closeHelpWindow resets the tag to 0.
      return (_helpWindowTag != 0);
   }

   /**
    * closes Help window
    */
   public void closeHelpWindow() {
      SASHTMLHelp.closeWindow(_helpWindowTag);
      _helpWindowTag = 0;
   }

   /**
    * terminate the SASHTMLHelp dll.
    */
   public void terminate() {
      // if we never initialized than we never loaded we can not now teminate
      if (!_inited) {
         return;
      }
      SASHTMLHelp.terminate();
   }

   /**
    * shows the help window
    */
   public void show() {
      initialize();
      // The previous tag is passed in and the returned tag replaces it. Any non-zero result makes
      // isHelpWindowOpen report true.
      _helpWindowTag = SASHTMLHelp.showTopic(_helpWindowTag, _helpPath, null);
   }

   public boolean isApplicable() {

      return _isApplicable;
   }
}
