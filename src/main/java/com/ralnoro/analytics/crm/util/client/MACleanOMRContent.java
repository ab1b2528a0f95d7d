/*
 * Finds the single metadata tree whose name matches the folder argument and gathers its nested
 * subtrees, its member objects that belong to no other tree, and their notes, properties and
 * certain extensions. It then writes DeleteMetadata requests for them to a file, or sends them to
 * the server. `execute` drives the run in this order: parse arguments, connect, check the login,
 * resolve the repository ID, then either replay a file or walk the tree. `deleteTree` and `delete`
 * fill the shared `itemsToDelete` list. `createXML` turns that list into newline-separated
 * requests, which `writeFile` stores or `deleteMetadata` sends one line at a time.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.meta.SASOMI.IOMI;
import com.ralnoro.meta.SASOMI.ISecurity;
import com.ralnoro.meta.SASOMI.ISecurityPackage.InvalidCredHandle;
import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.Extension;
import com.ralnoro.metadata.Identity;
import com.ralnoro.metadata.Login;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.MdObjectFactory;
import com.ralnoro.metadata.MdObjectStore;
import com.ralnoro.metadata.MetadataUtil;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.Property;
import com.ralnoro.metadata.Root;
import com.ralnoro.metadata.TextStore;
import com.ralnoro.metadata.Tree;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.StringHolder;
import org.w3c.dom.Document;

/**
 * @description		Deletes all meta objects (Templates, etc) in a tree.  This will not
 * delete a object that is used in any other tree.
 * 
 */
public class MACleanOMRContent extends Utilities implements MAUtility
{
    /**
     * Mode codes for `queryType`: READ writes the requests to a file, PURGE sends them to the
     * server.
     */
    private static final int READ = 0;
    private static final int PURGE = 1;

    /**
     * Header written as the first line of each results file; replaying a file only proceeds when
     * its first line equals this exactly.
     */
    private static final String MAPURGECOMMENT = "<!-- XML created by MA Metadata Utility -->";

    private String server = "";
    private String port = "";
    /**
     * Defaults, replaced by the `-metarepository` and `-folder` arguments.
     */
    private String reposName = "Foundation";
    private String reposid = "";
    private String folderName = "Marketing Automation 4";
    private int queryType = READ;
    private String filename = null;
    /**
     * Entries have the form "Class id:name", for example "Tree A5X:Campaigns"; `createXML` splits
     * them at the first space and first colon.
     */
    private List itemsToDelete;
    /**
     * Static, set by `makeConnection` and closed in the `finally` block of `execute`.
     */
    private static MetadataWorkspace mws;

    /**
     * Maximum number of objects per DeleteMetadata request; set by `-splitcount`.
     */
    private int splitCount = 5000;

    /**
     * Returns 0 on success or when there is nothing to do, and 1 on a failed login check, an
     * exception or an ambiguous folder name.
     */
    public int execute(String[] args)
    {
        // Reset on each run so entries from an earlier call are not carried into this one's
        // requests.
        itemsToDelete = new ArrayList();

        parseArgs(args);

        try
        {
            IOMI iomi = makeConnection();

            // Stops before any metadata query if the connected login does not pass
            // `isUnrestricted`.
            if (!isUnrestricted(iomi))
            {
                logError("You can only run the utility as the unrestricted user.");
                return 1;
            }

            reposid = getRepositoryID(iomi, reposName);
            if (iomi == null)
            {
                return 1;
            }
            
            // Delete technique, read XML in from a file
            if (queryType == PURGE && filename != null)
            {
                // Purge with a results file replays requests saved by an earlier READ run instead
                // of walking the tree again.
                File deleteFile = new File(filename);
                deleteMetadata(iomi, deleteFile);
                return 0;
            }

            // Read technique, find all objects in folder
            MdObjectStore store = MdObjectFactory.createObjectStore();

            int flags = 404;

            // Template asking the server to fill in subtrees and members for trees, and notes,
            // extensions and properties for activities, steps and groups, so `deleteTree` can
            // reach them.
            String strTemplate = "<Templates><Tree id=\"\" name=\"\"><SubTrees/><Members/></Tree>"
                    + "<TransformationActivity id=\"\" name=\"\"><Notes/><Extensions/><Properties/></TransformationActivity>" +
                            "<TransformationStep id=\"\" name=\"\"><Notes/><Extensions/><Properties/></TransformationStep>" +
                            "<Group id=\"\" name=\"\"><Notes/><Extensions/><Properties/></Group>"
                    + "</Templates>";

            String type = "Tree";
            // Limits the query to trees whose name attribute equals `folderName`.
            String strOptions = "<XMLSELECT search=\"@name='" + folderName + "'\" />";

            java.util.List trees = MetadataUtil.getMetadataObjectsSubset(iomi, store, reposid, type, flags, strOptions
                    + strTemplate, false);

            // The name must match exactly one tree: with two or more the run stops with 1, and
            // with none it returns 0.
            if (trees.size() > 1)
            {
                logError("More then one tree named \"" + folderName + "\". Stopping instead of deleting the wrong one.");

                return 1;
            }
            if (trees.size() == 0)
            {
                logError("No tree named \"" + folderName + "\". Nothing to do.");
                return 0;
            }

            // Get the first found tree and collect its contents recursively
            if (trees.size() > 0)
            {
                Tree tree = (Tree) trees.get(0);
                deleteTree(tree);

                // An empty list means the tree had nothing to collect, not even itself, and only
                // "No Orphans" is logged.
                if (itemsToDelete.size() > 0)
                {
                    // write a file instead of deleting things
                    String deleteXML = createXML(itemsToDelete);
                    // In READ mode `filename` may be null, in which case `writeFile` only logs
                    // that no file was made.
                    if (queryType == READ)
                    {
                        writeFile(filename, deleteXML);
                    }
                    // delete inside utility
                    else if (queryType == PURGE)
                    {
                        deleteMetadata(iomi, deleteXML);
                    }
                } else
                {
                    logMessage("No Orphans");
                }
            }

            // clean up
            store.dispose();
        }

        catch (Exception me)
        {
            logException(me);
            return 1;
        }
        finally
        {
            // Runs on every exit path, including the early returns, so the static workspace
            // connection is closed whenever it was opened.
            try
            {
                if (mws != null)
                    mws.closeOMRConnection();
            } catch (Exception e)
            {
                logException(e);
            }
        }
        return 0;
    }

    /**
     * Walks the tree depth first, recording nested subtrees before their parent. Each member with
     * at most one tree is recorded after its matching extensions, notes and properties. The tree
     * itself is recorded last, so every item inside a tree comes before that tree in
     * `itemsToDelete`.
     */
    private void deleteTree(Tree tree) throws MdException, RemoteException
    {
        java.util.List subTrees = tree.getSubTrees();

        // Lists are read from last to first; `delete` only records entries, so the lists are not
        // changed during the walk.
        for (int i = subTrees.size(); i > 0; i--)
        {
            Tree subTree = (Tree) subTrees.get(i - 1);
            deleteTree(subTree);
        }

        AssociationList members = tree.getMembers();

        for (int j = members.size(); j > 0; j--)
        {
            Root obj = (Root) members.get(j - 1);

            // A member also linked from another tree has more than one entry here and is skipped
            // with all its notes, properties and extensions.
            AssociationList trees = obj.getTrees();

            // an object is an orphan if it appears in the only one tree
            if (trees.size() <= 1)
            {
                AssociationList extensions = obj.getExtensions();
                if (extensions != null)
                {
                    for (int i = extensions.size() - 1; i >= 0; i--)
                    {
                        // Only extensions named MADefinitionType, GroupType or MAType, compared
                        // without case, are recorded; any other extension on the object is left
                        // out.
                        Extension ext = (Extension) extensions.get(i);
                        // only delete things of the correct extension type
                        if (ext.getName().equalsIgnoreCase("MADefinitionType") ||
                                ext.getName().equalsIgnoreCase("GroupType") ||
                                ext.getName().equalsIgnoreCase("MAType"))
                        {
                            delete(ext);
                        }
                    }
                }

                AssociationList notes = obj.getNotes();
                if (notes != null)
                {
                    for (int k = notes.size(); k > 0; k--)
                    {
                        TextStore txt = (TextStore) notes.get(k - 1);
                        delete(txt);
                    }
                }
                
                AssociationList properties = obj.getProperties();
                if (properties != null)
                {
                    for (int k = properties.size(); k > 0; k--)
                    {
                        Property prop = (Property) properties.get(k - 1);
                        delete(prop);
                    }
                }

                delete(obj);
            }
        }
        // finally mark the tree itself
        delete(tree);
    }

    /**
     * Records one object as "Class id:name" in `itemsToDelete` without contacting the server.
     */
    private void delete(Root o) throws MdException, RemoteException
    {
        String classname = o.getClass().getName();
        // Takes the simple class name up to the last "Impl", so an implementation class named
        // "com.x.TreeImpl" yields "Tree", which becomes the element name in the request.
        classname = classname.substring(classname.lastIndexOf('.') + 1, classname.lastIndexOf("Impl"));
        String id = o.getId();
        String name = o.getName();

        itemsToDelete.add(classname + " " + id + ":" + name);
    }

    /**
     * Returns null when the user ID or password is empty, or when connecting throws; in both cases
     * `mws` keeps whatever value it held before.
     */
    private IOMI makeConnection()
    {
        if (!_userid.equals("") && !_password.equals(""))
        {
            try
            {
                mws = MetadataWorkspace.getWorkspace();
                MdObjectFactory.getInstance().setLoggingEnabled(false);
                return mws.makeOMRConnection(server, port, _userid, _password);
            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
        }

        return null;
    }

    /**
     * Builds DeleteMetadata requests, one per line, each holding at most splitCount objects.
     * 
     * @param objects The list of objects to delete
     * @return the requests separated by newlines
     */
    private String createXML(List objects)
    {
        // Starts a new request before the first object of each batch; with splitCount 5000 and
        // 12000 objects, this produces three lines holding 5000, 5000 and 2000 objects.
        StringBuffer outString = new StringBuffer();
        int count = 0;

        for (int i = 0; i < objects.size(); i++)
        {
            if (count == 0)
                outString.append("<DeleteMetadata><Metadata>");
            count++;
            String obj = (String) objects.get(i);
            // The class name runs up to the first space and the ID up to the first colon; the rest
            // is the name, so a name containing colons is kept whole and then escaped.
            outString.append("<" + obj.substring(0, obj.indexOf(' ')) + " ID=\""
                    + obj.substring(obj.indexOf(' ') + 1, obj.indexOf(':')) + "\" NAME=\""
                    + escapeXml(obj.substring(obj.indexOf(':') + 1)) + "\"/>");
            // A batch is closed when it is full or when the last object is reached, and every
            // request ends in a newline, which `deleteMetadata` relies on to split them.
            if (count == splitCount || i == objects.size() - 1)
            {
                outString
                        .append("</Metadata><NS>SAS</NS><Flags>268435456</Flags><Options/></DeleteMetadata>" + "\n");
                count = 0;
            }
        }

        return outString.toString();
    }

    private static String escapeXml(String s)
    {
        // Ampersands are replaced first so the entities added afterwards are not escaped again;
        // "A&B<C" becomes "A&amp;B&lt;C".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    private void deleteMetadata(IOMI iomi, String deleteXML)
    {
        // split out the xml so that not too much is passed at a time
        int start = 0;
        int end = 0;
        int count = 0;
        do
        {
            // Each request produced by `createXML` ends in a newline, so every request is found;
            // the loop stops when no newline remains after `start`.
            end = deleteXML.indexOf('\n', start);
            if (end > 0)
            {
                count++;
                String line = deleteXML.substring(start, end);
                start = end + 1;
                Document omrReturn;
                // delete xml for subset
                try
                {
                    // A failed request is logged and the loop goes on to the next batch, so
                    // earlier batches stay deleted.
                    omrReturn = MetadataUtil.DoRequest(iomi, line, false);
                    if (omrReturn != null)
                    {
                        // ignore response for now
                        logMessage("it worked");
                    }
                } catch (Exception e)
                {
                    logError("it didn't work");
                    logException(e);
                }

            }
        } while (end > 0);
    }

    /**
     * Replays a file written by writeFile, one request per line after the header line. A failed
     * request is logged and reading continues. A read error is rethrown as an unchecked exception.
     */
    private void deleteMetadata(IOMI iomi, File deleteFile)
    {
        BufferedReader file = null;
        try
        {
            file = new BufferedReader(new InputStreamReader(new FileInputStream(deleteFile)));
            // make sure it is a delete file made by our utility
            // not real security but good enough
            String firstLine = file.readLine();
            // The header must match `MAPURGECOMMENT` exactly; an empty file or any other first
            // line sends no requests.
            if (firstLine != null && firstLine.compareTo(MAPURGECOMMENT) == 0)
            {
                String line = null;
                int count = 0;
                do
                {
                    // Each line after the header is sent as a single request, so the file must
                    // keep the one-request-per-line layout that `writeFile` produces.
                    line = file.readLine();
                    count++;
                    if (line != null)
                    {
                        Document omrReturn;
                        // delete xml for subset
                        try
                        {
                            omrReturn = MetadataUtil.DoRequest(iomi, line, false);
                            if (omrReturn != null)
                            {
                                // ignore response for now
                                logMessage("it worked");
                            }
                        } catch (Exception e)
                        {
                            logError("it didn't work");
                            logException(e);
                        }
                    }
                } while (line != null);
            } else
            {
                logError("bad file " + deleteFile);
            }
        } catch (IOException io)
        {
            throw new RuntimeException(io);
        } finally
        {
            if (file != null)
            {
                try
                {
                    file.close();
                } catch (IOException e)
                {
                    logException(e);
                }
            }
        }
    }

    private void writeFile(String filename, String deleteXML)
    {
        // A null or empty name writes nothing; `execute` still returns 0 in that case.
        if (filename != null && !filename.equals(""))
        {
            FileWriter writer = null;
            try
            {
                writer = new FileWriter(filename);

                // The header is written before the requests so that `deleteMetadata(IOMI, File)`
                // accepts the file when it is replayed.
                writer.write(MAPURGECOMMENT + "\n");
                writer.flush();
                writer.write(deleteXML);
                writer.flush();
                logMessage("File Created " + filename);
            } catch (IOException io)
            {
                throw new RuntimeException(io);
            } finally
            {
                if (writer != null)
                {
                    try
                    {
                        writer.close();
                    } catch (IOException e)
                    {
                        logException(e);
                    }
                }
            }
        } else
        {
            logMessage("Failed to create file");
        }
    }

    /**
     * Decides from the first login of the connected identity: it returns true only when that
     * login's password comes back as the masked value checked below. It returns false when no
     * identity or login can be found.
     */
    private boolean isUnrestricted(IOMI connection) throws MdException, RemoteException
    {
        ISecurity iSec = null;

        StringHolder returnStrHolder = null;

        try
        {
            // get the isecurity object
            if (connection != null)
            {
                try
                {

                    // A null connection or a failure here leaves `iSec` null before `GetIdentity`
                    // is called.
                    iSec = MetadataWorkspace.getWorkspace().MakeISecurityConnection(connection);
                } catch (RemoteException e)
                {
                    logException(e);
                }
            }

            // call ISecurity.GetIdentity to get user context
            returnStrHolder = new StringHolder();
            try
            {
                // The empty first argument asks for the identity of the connected user; the
                // reference comes back in `returnStrHolder`.
                iSec.GetIdentity("", returnStrHolder);
            } catch (InvalidCredHandle e)
            {
                logException(e);
            } catch (GenericError e)
            {
                logException(e);
            }
        } catch (MdException e)
        {
            logException(e);
        }

        MdObjectStore store = MdObjectFactory.createObjectStore(null, "IsAuthorizedCheck");
        try
        {
            Identity iID = null;
            String retValue = returnStrHolder.value;
            // Expects a reference of the form "OMSOBJ:Type/ID"; "OMSOBJ:Person/A1.B2" gives the
            // type "Person" and the ID "A1.B2", split at the last slash.
            if ((retValue != null) && (retValue.startsWith("OMSOBJ:")))
            {
                String objtype = retValue.substring(7, retValue.lastIndexOf('/'));
                String objid = retValue.substring(retValue.lastIndexOf('/') + 1);

                java.util.Vector simple = new java.util.Vector();
                simple.add("Name");
                java.util.Vector complex = new java.util.Vector();
                complex.add("Logins");

                String strTemplate = "<Templates><Login userid=\"\" password=\"\"/></Templates>";

                try
                {
                    // Reads the identity's name and logins, with the template requesting each
                    // login's user ID and password.
                    iID = (Identity) MetadataUtil.getMetadataAllDepths(store, objtype, objid, simple, complex,
                            strTemplate, 4);
                } catch (MdException e)
                {
                    logException(e);
                }
            }

            Login TestLogin = null;
            if (iID != null)
            {
                AssociationList lLogins = null;
                try
                {
                    lLogins = iID.getLogins();
                } catch (MdException e)
                {
                    logException(e);
                }
                if (lLogins.size() > 0)
                {
                    TestLogin = (Login) lLogins.get(0);
                }
            }

            if (TestLogin == null)
            {
                logError("Unable to Determine User");
                return false;
            }

            // Only the first login is checked, and its user ID is logged either way.
            String pw = TestLogin.getPassword();

            logMessage("NOTE: Using \"" + TestLogin.getUserID() + "\" as user account.");

            // assume unrestricted login if the password comes back masked
            if (pw.equals("********"))
            {
                return true;
            }

        } finally
        {
            if (store != null)
            // don't leave unused objects around
            {
                store.dispose();
            }
        }

        return false;
    }

    @Override
    protected void parseArgs(String[] args)
    {

        // The base class reads its own arguments first; then each flag below, matched without
        // case, takes the next argument as its value.
        super.parseArgs(args);
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i];
            if (arg.toLowerCase().equals("-metaserver"))
            {
                i++;
                server = args[i];
            }
            if (arg.toLowerCase().equals("-metaport"))
            {
                i++;
                port = args[i];
            }
            if (arg.toLowerCase().equals("-metarepository"))
            {
                i++;
                reposName = args[i];
            }
            if (arg.toLowerCase().equals("-folder"))
            {
                i++;
                folderName = args[i];
            }
            if (arg.toLowerCase().equals("-results"))
            {
                i++;
                filename = args[i];
            }
            if (arg.toLowerCase().equals("-querytype"))
            {
                i++;
                String value = args[i];
                // Any value other than "purge", in any case, selects READ.
                queryType = value.toLowerCase().equals("purge") ? PURGE : READ;
            }
            if (arg.toLowerCase().equals("-splitcount"))
            {
                i++;
                String value = args[i];
                // A value that is not a valid integer throws `NumberFormatException` here, before
                // any connection is made.
                Integer j = new Integer(value);
                splitCount = j.intValue();
            }
        }
    }
}
