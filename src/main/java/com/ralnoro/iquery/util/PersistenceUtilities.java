package com.ralnoro.iquery.util;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.IQueryServicesIllegalArgumentException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.metadata.IntelligentQueryMetadataServiceInterface;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessItem;
import com.ralnoro.iquery.metadata.business.BusinessModel;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.InformationMapFactory;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.metadata.business.impl.AbstractModelItem;
import com.ralnoro.iquery.metadata.business.impl.InformationMapImpl;
import com.ralnoro.iquery.metadata.impl.IQModelImplUtilities;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.session.SessionContextInterface;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class provides utility methods relating to persisting Information Maps
 * and IQueries.
 */
@SASScope
public class PersistenceUtilities {

   //
   // Public Fields
   //
   /**
    * This is the encoding that is used when writing XML.
    * The value is "UTF-8".
    */
   public static final String DEFAULT_ENCODING = "UTF-8";

   /**
    * The object exists but its metadata cannot be read.
    */
   public static final int EXISTENCE_RC_OBJ_EXISTS_NO_READMETADATA = -1;

   /**
    * No object exists at the path.
    */
   public static final int EXISTENCE_RC_NO_OBJ_EXISTS = 0;

   /**
    * An object exists at the path.
    */
   public static final int EXISTENCE_RC_OBJ_EXISTS = 1;

   /**
    * Multiple objects exist at the path.
    */
   public static final int EXISTENCE_RC_MULTIPLE_OBJS_EXIST = 2;

   //
   // Public Methods
   //

   //////////////////////////////////////////////////////////////////////
   // Exporting/importing Information Map XML
   //////////////////////////////////////////////////////////////////////

   /**
    * This method writes out the XML text for an Information Map in the format
    * of the metadata repository to the supplied OutputStream.
    * <p>
    * The encoding of the stream is defined in a processing instruction to the
    * XML parser as part of the exported map, and the text is always
    * written as UTF-8. The stream is flushed but not closed.
    */
   public static void exportMap(final InformationMap map, final int spacesPerIndentation, final OutputStream outputStream)
      throws MetadataException, IOException {
      //
      // Validate API parms.
      //
      if (map == null) {
         // Arguments are checked before any XML is built, so a rejected call writes nothing to the
         // stream.
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.NullArgInformationMap.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }
      if (outputStream == null) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.NullArgOutputStream.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      //
      // Get the Information Map XML text.
      //
      final String mapString = PersistenceUtilities.getMapText(map, spacesPerIndentation);

      //
      // Write it out as UTF-8.
      //
      final Writer writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
      writer.write(mapString);
      // The BufferedWriter must be flushed because it is never closed. Without the flush, buffered
      // text would stay unwritten. The caller owns the stream and closes it.
      writer.flush();
   }

   /**
    * This method writes out the XML text for an Information Map in the format
    * of the metadata repository. This is the same as exportMap, except that it
    * appends the text to the supplied StringBuffer.
    */
   public static void exportMap(final InformationMap map, final int spacesPerIndentation, final StringBuffer strBuff)
      throws MetadataException {
      //
      // Validate API parms.
      //
      if (map == null) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.NullArgInformationMap.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      if (strBuff == null) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.NullArgStringBuffer.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      //
      // Get the Information Map XML text.
      //
      final String mapText = PersistenceUtilities.getMapText(map, spacesPerIndentation);
      // The text is appended, and existing buffer content is kept.
      strBuff.append(mapText);
   }

   /**
    * This method is basically the same as exportMap, except that it returns a
    * String instead.
    * <p>
    * The encoding is declared as UTF-8 in the XML prolog of the returned text.
    */
   public static String getMapText(final InformationMap map, final int spacesPerIndentation)
      throws MetadataException {
      //
      // Build up the element that will contain InformationMap.
      //
      final Element bogusParent = IQModelImplUtilities.newDocumentWithElementName("BogusElement");
      //
      // Write the Information Map to the element. Make sure to export locale
      // information too.
      //
      if (map instanceof InformationMapImpl)
      // Force load of all localizable properties so they are written out.
         ((InformationMapImpl)map).loadAllLocalizableProperties();
      // The map is written into a throwaway parent. Only the returned element is pretty-printed,
      // so the parent's name never appears in the text.
      final Element element = map.write(bogusParent);

      //
      // Get the XML pretty printed. Put in a newline
      // if doing anything other than zero space indentation.
      //
      final StringBuffer buf = new StringBuffer();
      // The prolog always declares UTF-8. Only the OutputStream export actually encodes bytes as
      // UTF-8. With the String and StringBuffer forms, the caller must keep the encoding
      // consistent.
      buf.append("<?xml version='1.0' encoding='" + PersistenceUtilities.DEFAULT_ENCODING + "'?>");
      // With zero indentation, the prolog and the root element are on the same line.
      if (spacesPerIndentation != 0) buf.append('\n');
      buf.append(IQModelImplUtilities.toPrettyString(element, spacesPerIndentation));
      final String exportedXml = buf.toString();

      return exportedXml;
   }

   /**
    * This method converts XML text in the metadata format into an
    * Information Map.
    */
   public static InformationMap importMap(final String string, final SessionContextInterface session, final IntelligentQueryMetadataServiceInterface service, String reposName) throws MetadataException,
      IOException {

      // Only the map is taken from the results. Other fields of the factory result are dropped.
      final InformationMapFactory.Results r = InformationMapImpl.readInNewMap(string, service, session, //
         true, // validate XML
         false, // isNamespaceAware
         Collections.EMPTY_LIST, // filesVisited
         false, // triggerCourtesyConv
         (MetadataServerInterface) null // metadata server
         );
      final InformationMap map = r.getMap();
      return map;
   }

   /**
    * This method reads the information map information (in metadata format and
    * actual encoding) from the specified input stream. The SessionContext is
    * the one to be used in resolving references within the Information Map.
    * <p>
    * The encoding of the stream is defined in a processing instruction to the
    * XML parser.
    * 
    * 
    * @param inputStream
    *           the stream of bytes
    * @param session
    *           the user session to be used in retrieving metadata not local
    *           to the Information Map constructed
    * @param service
    *           the Intelligent Query metadata service to be passed to created
    *           Information Map
    * 
    * @return an Information Map reflecting the metadata
    * 
    * @throws IOException
    *            An IO failure has occurred.
    */
   public static InformationMap importMap(final InputStream inputStream, final SessionContextInterface session, final IntelligentQueryMetadataServiceInterface service, String reposName)
      throws MetadataException, IOException {
      //
      // Parse the stream into a Document.
      //
      final Document doc = IQModelImplUtilities.newDocument(inputStream);
      //
      // Get the root XML Element of the document.
      //
      final Element documentElement = doc.getDocumentElement();
      //
      // Make the Information Map directly from the document element.
      //
      final InformationMapImpl im = InformationMapImpl.readInNewMap(documentElement, //
         new HashMap(), // filesVisited
         service, // metadata service
         session);

      //
      // Return the information map.
      //
      return im;
   }

   //////////////////////////////////////////////////////////////////////
   // Dealing with the XML of an .iquery file.
   //////////////////////////////////////////////////////////////////////

   public static List<Element> getQueryElementsWithin(final Element element)
      throws MetadataException {
      if (element == null) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.AllArgumentsMustBeSpecified.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      final List<Element> out = new ArrayList<Element>();
      // getElementsByTagName returns descendants only, so the root is checked separately. The list
      // holds the root first (if it qualifies), then the descendants in document order.
      if (isRecognizedAsIQQueryElement(element))
         out.add(element);
      //
      // Add matching descendants.
      //
      final NodeList elements = element.getElementsByTagName("DataSelection");
      for (int i = 0; i < elements.getLength(); i++) {
         final Element e = (Element)elements.item(i);
         if (isRecognizedAsIQQueryElement(e))
            out.add(e);
      }
      return out;
   }//end-of-method

   public static List<String> getReferencesToInfoMapsForQueryElement(final Element queryElement)
      throws MetadataException {
      if (queryElement == null) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.AllArgumentsMustBeSpecified.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      // This list holds at most one path. It is empty when the query has no map location or the
      // location element has neither attribute.
      final List<String> out = new ArrayList<String>(1);

      final String mapPath = PersistenceUtilities.getMapPath(queryElement);
      if (mapPath != null)
         out.add(mapPath);

      return out;
   }//end-of-method

   private static String getMapPath(final Element queryElement) {
      String mapPath = null;
      final Element mapLocationElement = PersistenceUtilities.getElementWithMapLocation(queryElement);
      if (mapLocationElement != null) {
         // "location" wins over "absolutePathLocation" when both are present.
         mapPath = IQModelImplUtilities.getAttr(mapLocationElement, "location");
         if (mapPath == null)
            mapPath = IQModelImplUtilities.getAttr(mapLocationElement, "absolutePathLocation");
      }
      return mapPath;
   }

   /**
    * A DataSelection element counts as a query only when it carries a nextDefaultID attribute.
    * Elements with other names, or without that attribute, are ignored.
    */
   private static boolean isRecognizedAsIQQueryElement(final Element element) {
      boolean recognized = false;

      if (element != null) {
         final String elementName = element.getTagName();

         if ("DataSelection".equals(elementName) && IQModelImplUtilities.getAttr(element, "nextDefaultID") != null)
            recognized = true;
      }
      return recognized;
   }//end-of-method

   /**
    * ExternalResources/InformationMap takes precedence. If ExternalResources exists but has no
    * InformationMap child, the result is null and ReferencedBusinessModels is not checked.
    */
   private static Element getElementWithMapLocation(final Element queryElement) {
      Element out = null; // unless found below.

      if (isRecognizedAsIQQueryElement(queryElement)) {
         //
         // 2 possibilities.
         //
         final Element extResourcesElement = IQModelImplUtilities.getSpecificKidElement(queryElement, "ExternalResources");
         if (extResourcesElement != null)
            out = IQModelImplUtilities.getSpecificKidElement(extResourcesElement, "InformationMap");
         else {
            final Element refdBusinessModelsElement = IQModelImplUtilities.getSpecificKidElement(queryElement, "ReferencedBusinessModels");
            if (refdBusinessModelsElement != null) {
               out = IQModelImplUtilities.getSpecificKidElement(refdBusinessModelsElement, "BusinessModelReferenceInformation");
            }
         }
      }
      return out;
   }//end-of-method

   public static void replaceReferencesToInfoMap(final String oldPath, final String newPath, final Element queryElement)
      throws MetadataException {
      if ((oldPath == null) || (newPath == null) || (queryElement == null)) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.AllArgumentsMustBeSpecified.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      //
      // Basic check that formats are correct. We are assuming that a file
      // path always starts with '/'. An object reference always starts with
      // "SBIP://". They must be the same.
      //
      if (((oldPath.startsWith("SBIP://")) && (newPath.startsWith("SBIP://"))) || ((oldPath.startsWith("/")) && (newPath.startsWith("/")))) {
         // Pass, continue processing.
      } else {
         final Object[] args = { oldPath, newPath };
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.ReplacementPathNotSameFormat.fmt.txt", args);
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      final Element mapLocationElement = PersistenceUtilities.getElementWithMapLocation(queryElement);
      if (mapLocationElement != null) {
         // "absolutePathLocation" is looked at only when "location" is absent, which matches the
         // read order in getMapPath. A value that does not match oldPath is left unchanged with no
         // error.
         String oldLocation = IQModelImplUtilities.getAttr(mapLocationElement, "location");
         if (oldLocation != null) {
            if (IQModelImplUtilities.same(oldLocation, oldPath)) {
               IQModelImplUtilities.setAttr(mapLocationElement, "location", newPath);
            }
         } else {
            oldLocation = IQModelImplUtilities.getAttr(mapLocationElement, "absolutePathLocation");
            if (oldLocation != null) {
               if (IQModelImplUtilities.same(oldLocation, oldPath)) {
                  IQModelImplUtilities.setAttr(mapLocationElement, "absolutePathLocation", newPath);
               }
            }
         }
      }
      return;
   }//end-of-method

   public static void replaceReferencesToInfoMap(final String oldPath, final PathUrl newPath, final Element queryElement)
      throws MetadataException {
      if ((oldPath == null) || (newPath == null) || (queryElement == null)) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.AllArgumentsMustBeSpecified.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      //
      // Basic check that formats are correct. We are assuming that a file
      // path always starts with '/'.
      //
      if (oldPath.startsWith("/")) {
         final String path = newPath.getAbsolutePath();
         PersistenceUtilities.replaceReferencesToInfoMap(oldPath, path, queryElement);
      } else if (oldPath.startsWith("SBIP://")) {
         final String path = newPath.toString();
         PersistenceUtilities.replaceReferencesToInfoMap(oldPath, path, queryElement);
      }
      return;
   }//end-of-method

   public static int checkExistence(final String path, final SessionContextInterface session)
      throws MetadataException {

      int rc;

      if ((path == null) || (session == null)) {
         final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.AllArgumentsMustBeSpecified.txt");
         throw new IQueryServicesIllegalArgumentException(formatter);
      }

      try {

         // The result is preset to "exists" because the lookups below are called only for whether
         // they throw. A lookup that returns normally means the object is there.
         rc = EXISTENCE_RC_OBJ_EXISTS;

         if (path.startsWith("SBIP://")) {
            final PathUrl pathUrl = new PathUrl(path);
            // The returned metadata object is discarded, since only success or failure matters
            // here.
            IQModelImplUtilities.pathUrlToMetadataInterface(session, pathUrl, true);
         } else if (path.startsWith("/")) {
            final MetadataServerInterface msi = IQModelImplUtilities.getMetadataServerAuthenticatedWith(session);
            IQModelImplUtilities.absolutePathToMetadataInterface(session, path, msi, true);
         } else {
            final Object[] args = { path };
            final MessageFormatter formatter = IQMetadataResourceBundle.getMessageFormatter("PersistenceUtilities.PathNotRecognized.fmt.txt", args);
            throw new IQueryServicesIllegalArgumentException(formatter);
         }

      } catch (final MetadataException e) {
         // Any metadata failure starts out as "no object". Only the first Reason is examined, and
         // an exception with no reasons is rethrown as is.
         rc = EXISTENCE_RC_NO_OBJ_EXISTS; // now go see if we can prove otherwise

         final List<Reason> reasons = e.getReasons();
         final Reason reason = reasons.isEmpty() ? null : reasons.get(0);
         if (reason == null) throw e;

         // Access failures can still tell us that the object is there.
         if (reason.getReason() == 9) {
            final int subreason = reason.getSubReason();
            if (subreason == 215) {
               rc = PersistenceUtilities.EXISTENCE_RC_OBJ_EXISTS_NO_READMETADATA;
            } else if (subreason == 217) {
               rc = PersistenceUtilities.EXISTENCE_RC_MULTIPLE_OBJS_EXIST;
            }
         }
      } catch (final ServiceException e) {
         throw new MetadataException(e);
      } catch (final RemoteException e) {
         throw new MetadataException(e);
      }

      return rc;
   }//end-of-method

   /**
    * A null item counts as unresolved. In recursive mode, resources are checked only when the item
    * itself resolves, and the loop stops at the first unresolved resource.
    */
   public static boolean isUnresolved(final BusinessItem item, final boolean recursive) {
      boolean isUnresolved = true;
      if (item != null) {
         isUnresolved = item.isUnresolved();
         if (recursive && !isUnresolved) {
            List<BusinessModelResource> resources;
            if (item instanceof AbstractModelItem) resources = ((AbstractModelItem)item).getResources(BusinessModelResource.class, 65535, true);
            else resources = item.getResources(BusinessModelResource.class, 65535);
            final Iterator<BusinessModelResource> it = resources.iterator();
            while (it.hasNext() && !isUnresolved) {
               BusinessModelResource bmRes = it.next();
               isUnresolved = bmRes.isUnresolved();
            }
         }
      }
      return isUnresolved;
   }

   /**
    * Collects the unresolved resources of every ancestor model and then of the model itself. The
    * set removes duplicates that appear at several levels, and a null model gives an empty set.
    */
   public static Set<BusinessModelResource> getUnresolvedBusinessResource(final BusinessModel dm) {
      final HashSet<BusinessModelResource> unresolvedObjs = new HashSet<BusinessModelResource>();
      if (dm != null) {
         BusinessModel parentModel = dm.getParentBusinessModel();
         while (parentModel != null) {
            unresolvedObjs.addAll(parentModel.getUnresolvedResources());
            parentModel = parentModel.getParentBusinessModel();
         }
         unresolvedObjs.addAll(dm.getUnresolvedResources());
      }
      return unresolvedObjs;
   }

   /**
    * A null model gives an empty set. The result is a HashSet, so callers must not rely on its
    * order.
    */
   public static Set<BusinessItem> getUnusableBusinessItems(final BusinessModel dm, final boolean recursive) {
      final HashSet<BusinessItem> unusableBi = new HashSet<BusinessItem>();
      if (dm != null) {
         final List<BusinessItem> allBusinessItems = dm.getObjects(false, BusinessItem.class);
         final Iterator<BusinessItem> biIt = allBusinessItems.iterator();
         while (biIt.hasNext()) {
            final BusinessItem biObject = biIt.next();
            if (isUnresolved(biObject, recursive)) unusableBi.add(biObject);
         }
      }
      return unusableBi;
   }
}
