/*
 * Runs a repository search from the command line and prints what it returns. execute first lets
 * parseArgs apply command-line values over the connection defaults, then starts platform services,
 * opens a user and the repository, and searches with a FolderFilter. Each result is printed in a
 * form chosen by its metadata type string, followed by its attribute map. The inner FolderFilter
 * supplies the search expression, object type and template, and builds the expression from the two
 * names given to its constructor.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Group;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.MetadataServerInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.Metadata;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Map;

public class TryOMRQuery extends Utilities implements MAUtility {

   String _server     = "metadata-host.example";
   String _port       = "8561";
   String _reposName  = "Foundation";
   String _domain     = "DefaultAuth";

   boolean _omrDebug    = false;

   public TryOMRQuery() {
   }

   public TryOMRQuery(String[] args) {
      execute(args);
   }

   /**
    * Execute the TryOMRQuery utility class
    *
    */
   public int execute(String[] parms) {

      parseArgs(parms);
      // The Connection is built after parseArgs, so -metaserver, -metaport and -domain override
      // the field defaults; user id, password and debug come from the inherited Utilities fields.
      Connection conn = new Connection(_server, _port, _userid, _password, _domain, _debug);
      try {
          // Initialize access to the platform 
          conn.setupPlatformServicesLocal();

          UserContextInterface user = conn.newUser();
          // Platform services are set up before newUser, and setupRepos runs before _omrRepos is
          // read for its server handle.
          setupRepos(user);

          MetadataServerInterface server = (MetadataServerInterface) _omrRepos.getServer();
            
          long start = System.currentTimeMillis();
          
          // With these arguments the filter matches objects named Retail whose parent tree is
          // named Business Context Root Folders.
          List<Metadata> results = server.search(new FolderFilter("Retail","Business Context Root Folders"));
          
          long finish = System.currentTimeMillis();
          
          System.out.println("Searched returned " + results.size() + " items in " + timer(finish, start));

          for (Metadata meta : results) {
             String metaType = meta.getType();
               
             // The TextStore and Group branches cast getRepositoryEntity(), while the
             // campaign-definition and Folder branches cast the Metadata object itself.
             if (metaType.equals("TextStore"))
             {
                 TextStore textStore = (TextStore)meta.getRepositoryEntity();
                 String name = textStore.getName();
                 String storedText = textStore.getStoredText();
                 System.out.println("TextStore named " + name + " has the stored text " + storedText);                  
             }
             else if (metaType.equals("Group"))
             {
                 Group group = (Group)meta.getRepositoryEntity();
                 String name = group.getName();
                 
                 AssociationList notes = group.getNotes();
                 
                 // Assume that the first note is the only note for our group
                 TextStore textStore = notes.isEmpty() ? null : (TextStore)notes.get(0);
                 // A group with no notes prints "null" as its stored text rather than failing.
                 String storedText = textStore == null ? null : textStore.getStoredText();
                 
                 System.out.println("Group named " + name + " has a note with the stored text " + storedText);
              
             }
             else if (metaType.equals("CICampaignDefinition"))
             {
                 MALWDefinitionIO campDef = (MALWDefinitionIO)meta;
                 List<BusinessContextConciseInfoDO> bcList = campDef.getAssociatedBCs();
                 String name = campDef.getName();
                 System.out.println("Campaign definition named " + name + " is associated with " + bcList.size() + " business contexts.");
             }
             else if (metaType.equals("Folder"))
             {
              Folder folder = (Folder)meta;
              String name = folder.getName();
              String path = folder.getPath();
              System.out.println("Folder named " + name + " in " + path + ".");
             }
             else
             {
                // Any other type is reported with its type string and the Java class of the result
                // object.
                System.out.println("Searched returned a " + metaType + " (" + meta.getClass().getName() + ")");
             }

             // The attribute map is printed for every result, whatever branch handled it, and
             // skipped only when null.
             Map attrs = meta.getAttributes();
             if (attrs != null) {
                System.out.println(attrs);
             }
         }
      } catch (Exception e) {
          logException(e);
          // System.exit does not return, so on this path the finally block and its
          // terminatePlatformServices call do not run; the method returns 0 only after a search
          // that threw nothing.
          System.exit(1);
      } finally {
          try {
              conn.terminatePlatformServices();
          } catch (Exception e) {
              logException(e);
          }
      }
      return(0);
   }

   /**
    * Integer division yields whole seconds, truncated: finish minus start of 1999 ms gives "1",
    * and 500 ms gives "0".
    */
   private String timer(long finish, long start) {

      long elapsed = (finish - start) / 1000;

      return Long.toString(elapsed);
   }

   /**
    * Pick up basic parms not picked up in the base Utilities class.
    * 
    * @param args
    */
   public void parseArgs(String[] args) {

      // The base class parses its shared options first; the loop below matches this class's flags
      // case-insensitively, so -MetaServer works too.
      super.parseArgs(args);

      int checkParms = 0;

      for (int i = 0; i < args.length; i++) {

         String arg = args[i];

         if (arg.toLowerCase().equals("-metaserver")) {
            // A flag that takes a value advances i onto that value, so the loop's own increment
            // steps past it; if such a flag is the last argument, args[i] throws
            // ArrayIndexOutOfBoundsException.
            i++;
            _server = args[i];
         }

         if (arg.toLowerCase().equals("-metaport")) {
            i++;
            _port = args[i];
         }

         if (arg.toLowerCase().equals("-metarepository")) {
            i++;
            _reposName = args[i];
         }
         
         if (arg.toLowerCase().equals("-debug")) {
            // -debug takes no value, so i is not advanced.
            _omrDebug = true;
         }
         
         if (arg.toLowerCase().equals("-domain")) {
            i++;
            _domain = args[i];
         }

      }

      if (checkParms > 1) {
         logMessage("Parameter Error: -DeleteAll and -ObjectName are mutually exclusive. Only specify one.");

         System.exit(1);
      }
   }
   
   /**
    * Repository search filter for objects of type Tree named folderName whose ParentTree
    * association holds a Tree named parentName.
    */
   private class FolderFilter extends Filter
   {
       private static final long serialVersionUID = 1L;
       private String parentName = null;
       private String folderName = null;
       
       FolderFilter(String folderName, String parentFolderName)
       {
           super();
           this.folderName = folderName;
           this.parentName = parentFolderName;
       }
              
       /**
        * The same fixed flag value is returned for every instance.
        */
       public int getOMRFlags()
       {
           // Combined OMR search flags
           int flags = 8581;
           return flags;
       }

       public String getXMLSelectString()
       {
          StringBuffer buff = new StringBuffer(); 
          buff.append("<XMLSelect search=\"*[@Name='");
          buff.append(folderName);
          buff.append("'][ParentTree/Tree[@Name='");
          buff.append(parentName);
          buff.append("']]\"/>");

          // The expression is printed each time it is requested, before being returned.
          System.out.println(buff); 
          
          return(buff.toString()); 
       }

       public String getType()
       {
           return("Tree"); 
       }

       public String getOMRTemplate()
       {
           // The template asks for each Tree's Name attribute and its ParentTree association.
           return("<Templates><Tree Name=''><ParentTree/></Tree></Templates>");
       }
   }

}
