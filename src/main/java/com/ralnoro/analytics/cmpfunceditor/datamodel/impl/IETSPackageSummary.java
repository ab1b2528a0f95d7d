/*
 * Describes a function package entity. It reports the package type and label key, and builds
 * compile procedure text by filling two MessageFormat templates. One template copies a package and
 * the other converts a package into a library.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmpfunceditor.data.DataCopy;
import com.ralnoro.analytics.cmpfunceditor.data.DataReleaseConvert;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

import java.text.MessageFormat;

/**
 * A Function Package entity
 */
public class IETSPackageSummary extends ETSPackageSummary {

   //*************************************
   // Constants
   //*************************************


   protected static final String COPY_PACKAGE =

         "proc compile; copyfunc  outpackage={1} package={0}; run;";


   /**
    * getConvertPhrase fills {0} with outDS and {1} with inDS.
    */
   protected static final String CONVERT_PACKAGE =

         "proc compile;\n convert outlib={0} package={1};\n run;\n quit;";


   /**
    * Create a IETSPackageSummary.
    *
    * @param dmm the data model manger.
    *
    * @param libraryName the library name.
    *
    * @param datasetName the dataset name.
    *
    * @param packageName the package name.
    */
   public IETSPackageSummary(final DataModelManager dmm,
                             final String libraryName,
                             final String datasetName,
                             final String packageName) {

      // The package name is passed to the superclass and then set again as the entity's display
      // name.
      super(dmm, libraryName, datasetName, packageName);

      // Set the name on the entity.
      setName(packageName);
   }



   //*************************************
   // Methods
   //*************************************


   /** {@inheritDoc} */
   @Override
   public ETSEntitySummaryType getType() {
      return ETSEntitySummaryType.FCMP_PACKAGE;
   }


   /** {@inheritDoc} */
   @Override
   public String getResourceKey() {
      return "FCmp.ETSEntitySummary.functionPackage.label.txt";
   }


   /** {@inheritDoc} */
   @Override
   public String getCopyPhrase(final String oldFullName,
                               final String newFullName) {

      final MessageFormat mf = new MessageFormat(COPY_PACKAGE);

      // The argument order is reversed from the template's order. The old name fills {0}
      // (package=) and the new name fills {1} (outpackage=). For example, old "a.b.c" and new
      // "x.y.z" give "proc compile; copyfunc  outpackage=x.y.z package=a.b.c; run;".
      Object[] args = { oldFullName, newFullName };

      return mf.format(args);
   }


   /** {@inheritDoc} */
   @Override
   public String getConvertPhrase(final String outDS,
                                  final String inDS,
                                  final String name) {

      // The template has no quote characters, so MessageFormat substitutes the strings unchanged.
      final MessageFormat mf = new MessageFormat(CONVERT_PACKAGE);

      Object[] args = { outDS, inDS, name };

      return mf.format(args);
   }

}
