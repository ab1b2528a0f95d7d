/*
 * Command-line utility that connects to a metadata server, looks up the ID of one repository by
 * name, and finds every Group object in it whose PublicType is CIEnvironmentData. By default it
 * only prints each object's ID, and it deletes the objects when the delete option is given.
 * execute runs parseArgs first, which fills the fields and may end the process for help or missing
 * settings. It then connects, which also stores the workspace in mws, runs the lookup and search,
 * and closes the connection in a finally block. Exit codes are 0 when objects were found, 1 when
 * there is no connection or an exception occurs, and 2 when no object or repository ID is found.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Root;

import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DeleteEnvironmentSettings implements MAUtility {
   // Standard command line options
   enum ARGS { HELP, USERACTION, REPOSITORY, SERVER, PORT, DELETE };

   private String userid, password;
   /**
    * Repository and port keep these defaults unless given on the command line; server has no
    * default, and parseArgs exits when it is missing.
    */
   private String repository = "Foundation", server, port = "8561"; // Default Value for the port
   /**
    * Assigned in makeConnection and closed in execute's finally block, which is only reached after
    * a non-null connection was returned.
    */
   private MetadataWorkspace mws;
   private boolean OMRdebug = false;
   /**
    * False means the matching objects are only reported; the delete option sets it to true.
    */
   private boolean performDelete = false;
   private UtilResources helper;

   public int execute(String[] args) {
      try {
         parseArgs(args);

         // Make the connection
         IOMI iomi = makeConnection();
         // A null connection means an empty userid or password, or a failed connect. Returning
         // here, before the inner try, means no close is attempted.
         if (iomi == null)
            return 1;

         try {
            // Get the repository ID.
            String reposid = getRepositoryID(iomi, repository);

            // Find the Environment Metadata Object and delete it (or only report it)
            if (!findAndDeleteMetadataObject(iomi, reposid, "CIEnvironmentData", "Group"))
            {
               // Reached when the search returned null or an empty list.
               System.out.println("Unable to find Environment Object.");
               return 2;
            }
         } finally {
            mws.closeOMRConnection();
         }
         return 0;
      } catch (Exception me) {
         // Exceptions from argument parsing, connecting or the search are printed and fall through
         // to return 1.
         me.printStackTrace();
      }

      return 1;
   }

   private boolean findAndDeleteMetadataObject(IOMI iomi, String reposid, String publicType, String type) throws MdException
   {
      MdObjectStore store = MdObjectFactory.createObjectStore();
      int flags = 404;
      // Template xml of items to return
      String strTemplate = "<Templates></Templates>";
      // The options and the empty template are joined into a single string and passed as one
      // argument to the subset query.
      String strOptions = "<XMLSELECT search=\"*[@PublicType='" + publicType + "']\" />";

      try {
         List<Root> objects = MetadataUtil.getMetadataObjectsSubset(iomi, store, reposid, type, flags,
               strOptions + strTemplate, false);
         if (null == objects || objects.isEmpty())
            return false;

         for (Root object : objects) {
            String typesTreeID = object.getId();
            if (performDelete) {
               System.out.println("Deleting Environment Object with the ID: " + typesTreeID);
               // Every matching object is deleted, not only the first one.
               object.delete();
            }
            else
            {
             System.out.println("Found Environment Settings Object with the ID: " +
             typesTreeID);
            }
         }
         return true;
      } finally {
         // The store is disposed on every exit path, including the early return false.
         store.dispose();
      }
   }

   /**
    * Looks up the ID of the named repository. Exits the program if no ID is
    * found.
    * */
   private String getRepositoryID(IOMI omiConnection, String strReposName) {
      String strID = null;
      int flags = 384; // default
      String type = new String("REPOSITORYBASE");
      String options = new String("<XMLSELECT search = \"@Name = '" + strReposName + "'\"/>");

      try {
         StringHolder outXML = new StringHolder();
         // Searches REPOSITORYBASE objects by Name under a fixed repository ID; the reply XML
         // comes back in outXML.value.
         omiConnection.GetMetadataObjects("A0000001.A0000001", type, outXML, "REPOS", flags, options);

         String outXMLString = outXML.value;
         Document mainDoc = MetadataUtil.parseXML(outXMLString);
         if (mainDoc != null) {
            Node firstNode = mainDoc.getFirstChild();
            NodeList nodeList = firstNode.getChildNodes();

            /** Iterate through the element nodes. **/
            for (int i1 = 0; i1 < nodeList.getLength(); i1++) {
               // Each child of the root element overwrites strID, so when several repositories
               // match, the Id of the last one is kept.
               Node currentNode = (Node) nodeList.item(i1);
               NamedNodeMap nodeMap = currentNode.getAttributes();
               strID = nodeMap.getNamedItem("Id").getNodeValue();
            }
         }
      } catch (Exception e) {
         // The exception is only reported here; the finally block then decides whether to exit.
         System.err.println("Exception: "+e.getLocalizedMessage());
      } finally {
         // With no ID, whether after an exception or an empty reply, the process exits with status
         // 2, so callers never receive null or an empty string.
         if (strID == null || strID.length() == 0)
            System.exit(2);
      }

      return strID;
   }

   private IOMI makeConnection() {
      // parseArgs has already exited on null values, so this check only catches empty strings such
      // as -userid "".
      if (userid.equals("") || password.equals("")) {
         return null;
      }
      try {
         mws = MetadataWorkspace.getWorkspace();
         // Metadata logging is switched by the debug option before the connection is made.
         MdObjectFactory.getInstance().setLoggingEnabled(OMRdebug);
         return mws.makeOMRConnection(server, port, userid, password);
      } catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   private void addArg(GetOpt opts, ARGS arg, boolean takesParam, boolean paramMandatory, String description) {
      // The option number is the enum ordinal and the long name is the lowercased enum name, for
      // example REPOSITORY gives 2 and "repository".
      opts.addOption(arg.ordinal(), arg.name().toLowerCase(), takesParam, paramMandatory, description);
   }

   protected void parseArgs(String[] args) throws Exception {
      GetOpt opts = new GetOpt(getHelper().getResource("Utilities.help.deleteEnvironment.txt"), true);

      // Setup the command line options
      opts.addOption(-1, "-userid", true, true, getHelper().getResource("Utilities.help.userid.OMR.txt"));
      // Negative numbers keep userid, password and debug apart from the ARGS ordinals, which start
      // at 0.
      opts.addOption(-2, "-password", true, true, getHelper().getResource("Utilities.help.password.OMR.txt"));
      opts.addOption(-3, "-debug", true, false, getHelper().getResource("Utilities.help.debug.txt"));
      addArg(opts, ARGS.REPOSITORY, true, true, getHelper().getResource("Utilities.help.repository.txt"));
      addArg(opts, ARGS.SERVER, true, true, getHelper().getResource("Utilities.help.metaserver.txt"));
      addArg(opts, ARGS.PORT, true, true, getHelper().getResource("Utilities.help.metaport.txt"));

      addArg(opts, ARGS.DELETE, false, false,getHelper().getResource("Utilities.help.delete.txt"));
      addArg(opts, ARGS.HELP, false, false,getHelper().getResource("Utilities.help.help.txt"));
      addArg(opts, ARGS.USERACTION, true, true,getHelper().getResource("Utilities.help.useraction.fmt.txt", "DeleteEnvironmentSettings"));

      opts.parseArgsExitOnFail(args);

      boolean helpOnly = false;

      // Go through and parse each command line, if bad then throw exception
      try {
         for (GetOpt.Argument a = opts.getNextOption(); null != a; a = opts.getNextOption()) {
            switch (a.getOptionNum()) {
            case -1:
               userid = a.getParameter();
               break;
            case -2:
               password = a.getParameter();
               break;
            case -3:
               // Debug toggles the flag, so giving it twice turns logging back off.
               OMRdebug = !OMRdebug;
               break;
            // USERACTION is accepted by the parser, but its value is ignored here.
            default:
               if (ARGS.REPOSITORY.ordinal() == a.getOptionNum())
                  repository = a.getParameter();
               else if (ARGS.SERVER.ordinal() == a.getOptionNum())
                  server = a.getParameter();
               else if (ARGS.PORT.ordinal() == a.getOptionNum())
                  port = a.getParameter();
               else if (ARGS.DELETE.ordinal() == a.getOptionNum())
                  performDelete = true;
               else if (ARGS.HELP.ordinal() == a.getOptionNum())
                  helpOnly = true;
            }
         }
      } catch (Exception e) {
         // Prints help with the error and rethrows, so execute prints the stack trace and returns
         // 1.
         opts.printHelp(e);
         throw e;
      }

      if (helpOnly) {
         // Help is shown only after all options are read, and the process exits with status 0
         // before the required-setting check runs.
         opts.printHelp(null);
         System.exit(0);
      }

      // Halt on setup errors
      if (null == userid || null == password || null == server) {
         // Repository and port have defaults, so only userid, password and server are required;
         // the process exits with status 1 if any is missing.
         opts.printHelp(null);
         System.exit(1);
      }
   }

   private UtilResources getHelper() {
      // Created on first use and reused for every resource lookup after that.
      if (null == helper)
         helper = new UtilResources();
      return helper;
   }
}
