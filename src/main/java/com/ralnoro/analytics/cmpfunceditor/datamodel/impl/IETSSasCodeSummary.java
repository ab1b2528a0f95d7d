package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

import java.beans.PropertyChangeEvent;
import java.util.List;

/**
 * Abstract base class for all entities that generate SAS code.
 */
public abstract class IETSSasCodeSummary extends ETSSasCodeSummary {










   /**
    * Create a IETSSasCodeSummary.
    *
    * @param dmm the data model manger.
    *
    * @param libraryName the library.
    *
    * @param datasetName the dataset name.
    *
    * @param groupName the group.
    *
    * @param name the entity name.
    */
   protected IETSSasCodeSummary(final DataModelManager dmm,
                                final String libraryName,
                                final String datasetName,
                                final String groupName,
                                final String name) {

      super(dmm, libraryName, datasetName, name);

      // The group goes through the setter so it is normalized the same way as later changes. This
      // also notifies observers during construction.
      setGroupServerSideName(groupName);
   }





   /**
    * Convenience method to centralize the way things are displayed.
    *
    * @param msg to return
    *
    * @return the message with some header/trailer
    */
   protected String getMsg(final String msg) {
      // For example, with full name X and message m, this returns " X  m".
      return " " + getFullName() + "  " + msg;
   }


   /** {@inheritDoc} */
   @Override
   public String getSaSCode()
         throws FeEntityDetailsNotFoundException {

      return getSaSCode(false);
   }


   /**
    * Generates the SAS code for this entity.
    *
    * @param request true if the code is only for syntax checking.
    *
    * @return the SAS code.
    *
    * @throws FeEntityDetailsNotFoundException if the details cannot be loaded.
    */
   protected abstract String getSaSCode(boolean request)
         throws FeEntityDetailsNotFoundException;




   /**
    * Loads XML.
    *
    * @param dh the XML Data holder.
    */
   public void loadXML(final EntityDetailsDataHolder dh) {

      _xmlData = dh;
   }



   /** {@inheritDoc} */
   @Override
   public boolean locationChanged(final ETSSasCodeSummary entity2) {
      boolean locationChanged = true;
      // The comparison uses the getters, so a temporary output location counts as a change of
      // location.
      if (StringUtility.stringsEqual(this.getLibraryName(),
                                     entity2.getLibraryName())
            && StringUtility.stringsEqual(this.getDatasetName(),
                                          entity2.getDatasetName())) {
         locationChanged = false;
      }
      return locationChanged;
   }


   /** {@inheritDoc} */
   @Override
   public abstract String getProcName();


   /** {@inheritDoc} */
   @Override
   public Object clone() {

      IETSSasCodeSummary retval = null;

      // The clone starts with details not loaded and an empty holder bound to itself. It reloads
      // from its own dataset when needed.
      retval = (IETSSasCodeSummary)super.clone();

      retval._bodyCode = _bodyCode;

      retval._tmpOutLib = _tmpOutLib;
      retval._tmpOutDS = _tmpOutDS;

      retval._detailsLoaded = false;

      retval._xmlData = new EntityDetailsDataHolder(retval);

      return retval;
   }


   /** {@inheritDoc} */
   @Override
   public void copyValues(final Object obj) {

      if (!(obj instanceof ETSSasCodeSummary))
         throw new RuntimeException("Cannot copy values into ETSSasCodeSummary for type <" +
                                    obj.getClass().getName() + ">");

      super.copyValues(obj);

      // The cast targets this class, not just the interface checked above.
      final IETSSasCodeSummary sasCodeSummary = (IETSSasCodeSummary)obj;

      _bodyCode = sasCodeSummary._bodyCode;

      // Temp outputs (or output for a convert) should not be copied.
      _tmpOutLib = null;
      // A copy never inherits a pending temporary or convert output.
      _tmpOutDS = null;

      _detailsLoaded = false;

      // The holder is rebuilt for this object and details are marked unloaded, so the copied
      // entity reloads on demand.
      _xmlData = new EntityDetailsDataHolder(this);

      return;
   }


   /**
    * Gets the body code from the Data model and appends the body code to the
    * string buffer.
    *
    * @param sb A place to insert the body code to this buffer.
    *
    * @throws FeEntityDetailsNotFoundException if the dataset cannot be found.
    */
   protected void appendBody(final StringBuffer sb)
         throws FeEntityDetailsNotFoundException {

      String code = getBodyCode();
      if (code == null)
         ;
      else if (!code.startsWith("\n"))
         code = "\n" + code;

      // The body is placed on a new line after whatever precedes it in the buffer.
      sb.append(code);
   }


   /**
    * Appends the standard semicolon ending and newline of a SAS statement
    * and the standard indent that goes to the next line.
    *
    * @param sb A place to place the code for this method.
    */
   protected void appendEndLine(final StringBuffer sb) {

      // With the default indent of five spaces, this appends " ;\n" followed by five spaces, ready
      // for the next statement.
      sb.append(" ;\n");
      sb.append(_codeIndent);

      return;
   }


   /**
    * Retrieve the <code>Codebody</code> structure inside the loaded XML
    * snippet.
    *
    * @param dh A DataHolder Object.
    */
   protected void loadCodeBodyFromXML(final EntityDetailsDataHolder dh) {
      StringBuffer codeBuffer = new StringBuffer();
      loadCodeBodyFromXML(dh, codeBuffer);
      setBodyCode(codeBuffer.toString());
   }


   /**
    * Retrieve the 'Codebody' structure inside the loaded XML snippet.
    *
    * @param dh A DataHolder Object with the details of the SAS Statement.
    *
    * @param codeBuffer A <code>StringBuffer</code> to place parts of the code into. Should not be
    * null.
    */
   protected abstract void
      loadCodeBodyFromXML(final EntityDetailsDataHolder dh,
                          StringBuffer codeBuffer);


   /**
    * Finds all of the lines matching the subtype specified.
    *
    * @param dh the XML data loaded for this entity.
    *
    * @param includedElements element that are "required" to be wrapped in at least one of
    * these elements.
    *
    * @param excludedElements element that are not included in the parsed code.
    *
    * @param subtype the subtype to select.
    *
    * @param codeBuffer where to put the code.
    */
   protected void
      loadCodeBodyFromXML(final EntityDetailsDataHolder dh,
                          final String[] includedElements,
                          final String[] excludedElements,
                          final String subtype,
                          final StringBuffer codeBuffer) {

      final List entities =
         dh.getEntries("Statement", subtype, includedElements, excludedElements);

      loadCodeBodyFromXML(dh, entities, codeBuffer);

   } // loadCodeBodyFromXML


   /**
    * Loads the code from the data set. The assumption is that the Code section
    * of the XML is just the code in sequence.
    *
    * @param dh a model of the XML contents.
    *
    * @param bodyEntries list of Element objects
    *
    * @param codeBuffer where to assemble the code.
    */
   protected void
      loadCodeBodyFromXML(final EntityDetailsDataHolder dh,
                          final List bodyEntries,
                          final StringBuffer codeBuffer) {

      String[] bcode = null;
      int size;
      int k;

      // The indent is fixed by the first entries loaded. Later calls keep that value.
      setIndent(dh, bodyEntries);

      bcode = dh.getCodeLine(bodyEntries);

      // A null code-line array is treated as no lines. Each line is written followed by "\n".
      size = bcode == null ? 0 : bcode.length;

      for (k = 0; k < size; k++) {
         codeBuffer.append(bcode[k]);
         codeBuffer.append("\n");
      }
   }


   /**
    * Sets the code indent from the entities if it is not set yet.
    *
    * @param dh the entity details
    *
    * @param entities a list of xml Elements of the Datset.
    */
   protected void setIndent(final EntityDetailsDataHolder dh,
                            final List entities) {

      if (!_codeIndentSet) {
         // For example, an indent size of 3 gives an indent of "   ". A size of 0 or less gives
         // "".
         int indentSize = dh.indentSize(entities);
         StringBuffer indS = new StringBuffer();
         for (int i = 0; i < indentSize; i++)
            indS.append(' ');

         _codeIndent = indS.toString();
         _codeIndentSet = true;
      }
   }


   public void setGroupServerSideName(final String group) {

      setGroup(group);
   }


   public final String getGroupServerSideName() {

      return getGroup();
   }



   /**
    * The base version shows the server-side name unchanged.
    */
   @Override
   public String getGroupDisplayName(final String serverSideName) {

      return serverSideName;
   }


   @Override
   public boolean equals(final Object o) {

      boolean b = super.equals(o);

      if (!b)
         return false;

      if (!(o instanceof ETSSasCodeSummary))
         return false;

      ETSSasCodeSummary otherGuy = (ETSSasCodeSummary)o;

      // Both empty?
      boolean myGroupEmpty =
         StringUtility.isNullOrEmpty(getGroupServerSideName());
      boolean othersGroupEmpty =
         StringUtility.isNullOrEmpty(otherGuy.getGroup());
      // A null group and an empty group count as equal.
      if (myGroupEmpty && othersGroupEmpty)
         return true;

      // One empty but not the other
      if (myGroupEmpty != othersGroupEmpty)
         return false;

      // Group names are compared without regard to case.
      return (0 == StringUtility.compareIgnoreCase(otherGuy.getGroup(),
                                                   getGroupServerSideName()));
   }

}
