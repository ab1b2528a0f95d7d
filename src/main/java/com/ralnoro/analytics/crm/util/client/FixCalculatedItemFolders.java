/*
 * Command-line utility that repairs metadata trees of type CICategory whose names start with
 * "Calculated Items-", working only on those in the chosen repository. parseArgs must run first
 * and fill the connection fields. execute then starts the CI services, opens a connection and
 * stores its user context for the thread. With FIXBCID it first scans every business context for
 * an "id" property that differs from its uid, collecting old-id to uid pairs. For each matching
 * folder it then detaches it from its parent, renames it using those pairs and sets public type
 * CIFolder on it and every nested folder. Without UPDATE it only prints what it would do.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.analytics.crm.util.ThreadLocalUserContextProvider;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextService;
import com.ralnoro.ci.services.common.bctx.BusinessContextServiceImpl;
import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.ci.services.common.services.CIServiceFactoryBootstrap;
import com.ralnoro.metadata.MetadataWorkspace;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.Tree;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.RepositoryInterface;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.Folder;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.user.UserContextInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FixCalculatedItemFolders implements MAUtility {
    /**
     * Required credentials: parseArgs exits if either is still null after reading the options.
     */
    private String userid, pwd;
    /**
     * Command line options
     */
    enum ARGS {
        HELP, 
        USERACTION, 
        REPOSITORY, 
        SERVER, 
        PORT,
        UPDATE,
        FIXBCID,
        USERID,
        PASSWORD,
        DOMAIN,
        DEBUG
    }

    /**
     * Default repository name; a folder is processed only when its repository's ISName equals this
     * value.
     */
    private String repository = "Foundation";
    private String server;
    private String domain = "DefaultAuth";
    /**
     * Default port, also passed into the PORT help text so the help shows it.
     */
    private String port = "8561";
    private MetadataWorkspace mws;
    /**
     * Flipped on each DEBUG occurrence, so giving DEBUG twice leaves it false.
     */
    private boolean OMRdebug = false;
    /**
     * False means a dry run: execute and recurseSetPublicType only print "Would ..." messages.
     */
    private boolean performUpdate = false;
    private boolean fixBCID = false;
    private boolean helpOnly = false;
    private UtilResources helper;
    private Connection _conn = null;
    private UserContextInterface userContext = null;

    @Override
    public int execute(String[] the_args) {
        // CI services are initialized before argument parsing, so this also runs when only help is
        // requested.
        ThreadLocalUserContextProvider.initCIServices();
        try {
            parseArgs(the_args);
            // A help request returns before any connection is made.
            if (this.helpOnly)
                return 0;

            // Bootstrap the CI service factory.
            CIServiceFactoryBootstrap.bootstrap(userid, pwd, domain);
            _conn = new Connection(server, port, userid,
                pwd, domain, false);
            userContext = _conn.newUser();
            // The user context is set for this thread before any search or business-context
            // service call below.
            ThreadLocalUserContextProvider.setUserContext(userContext);

            List<BusinessContextRecord> toFix = new ArrayList<BusinessContextRecord>();
            Map<String,String> bcIDReplacement = new HashMap<String,String>();
            Map<String,RepositoryInterface> bcRepository = new HashMap<String,RepositoryInterface>();
            if (fixBCID) {
                BusinessContextService bcService = new BusinessContextServiceImpl();
                System.out.println("Finding business contexts...");
                List<BusinessContextConciseVO> bcList = nonNullList(bcService.loadAllConcise());
                // Sorts by name in place, so the progress lines count through the contexts
                // alphabetically.
                Collections.sort(bcList, new Comparator<BusinessContextConciseVO>() {
                    @Override
                    public int compare(BusinessContextConciseVO o1,
                        BusinessContextConciseVO o2) {
                        return BaseDO.compareStrings(o1.getName(), o2.getName());
                    }
                });
                int i = 0;
                for (BusinessContextConciseVO bcvo:bcList) {
                    i++;
                    StringBuilder builder = new StringBuilder();
                    builder.append("Processing ").append(i).append('/').append(bcList.size()).append(" (").append(bcvo.getName());
                    // Keeps the progress line to 78 characters: a long name is cut to 74
                    // characters plus "..." (77), and the closing ')' makes 78. A short line is
                    // padded to 78 so the '\r' return lets the next line overwrite all of it.
                    if(builder.length() > 77) {
                        builder.setLength(74);
                        builder.append("...");
                    }
                    builder.append(')');
                    while (builder.length() < 78) {
                        builder.append(' ');
                    }
                    builder.append('\r');
                    System.out.print(builder.toString());
                    System.out.flush();
                    try {
                        // Look up the business context group in the metadata server
                        List<MetadataInterface> mis = new OmrSearch("Group", "CIBusinessContextRecord").equals("Name", bcvo.getName()).execute();
                        if (!nonNullList(mis).isEmpty()) {
                            bcRepository.put(bcvo.getId(), (RepositoryInterface) mis.get(0).getRepository());
                        }
    
                        BusinessContextRecord bcr = bcService.load(bcvo.getId(), Boolean.valueOf(true));
                        if (null == bcr) {
                            // The bare println ends the '\r' progress line so the message starts
                            // on a fresh line.
                            System.out.println();
                            System.out.println("\t"+bcvo.getName()+": Null BusinessContextRecord!");
                        } else if (null != bcr.getProperty("id") && !bcr.getProperty("id").equals(bcr.getUid())) {
                            String id = String.valueOf(bcr.getProperty("id"));
                            String uid = bcr.getUid();
                            System.out.println();
                            System.out.println("\t"+bcr.getName()+": id("+id+") != uid("+uid+")");
                            toFix.add(bcr);
                            // If two records share an old id, the later uid overwrites the earlier
                            // one.
                            bcIDReplacement.put(id, uid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.out.println();
            }

            // Group 1 captures everything after the prefix to the end of the name, e.g.
            // "Calculated Items-A1" gives "A1".
            Pattern pattern = Pattern.compile("Calculated Items-(.*)$");
            List<Folder> folderList = new OmrSearch("Tree")
                .startsWith("name", "Calculated Items-")
                .equals("treetype", "CICategory").execute();
            // No matching trees means success with nothing to do; the finally block still disposes
            // the user context.
            if(null == folderList || folderList.isEmpty())
                return 0;
    
            List<MetadataInterface> calculatedItems = new ArrayList<MetadataInterface>();
            for (Folder object : folderList) {
                // Only folders in the selected repository are processed.
                if (!repository.equals(object.getRepository().getISName())) continue;
                // type stays null when the folder's repository entity is not a Tree, and
                // publicType is then printed as "null".
                Tree type = (object.getRepositoryEntity() instanceof Tree) ? (Tree) object.getRepositoryEntity() : null;
                String publicType = (null == type) ? null : type.getPublicType();
                String parentName = (null == object.getParent()) ? "(no parent)" : object.getParent().getName();
                RepositoryInterface newRepository = null;
                System.out.println(publicType + " "+object.getName()+" has parent "+parentName);
                String newName = null;
                {
                    Matcher m = pattern.matcher(object.getName());
                    if (m.find()) {
                        String matchedId = m.group(1);
                        String newId = bcIDReplacement.get(m.group(1));
                        if(null != newId) {
                            // String.replace swaps every occurrence of the matched id in the whole
                            // name. With A1 mapped to B2, "Calculated Items-A1" becomes
                            // "Calculated Items-B2".
                            newName = object.getName().replace(matchedId, newId);
                        }
                        // The repository map is looked up with the replacement uid; when newId is
                        // null, HashMap.get(null) yields null and no repository change is
                        // reported.
                        newRepository = bcRepository.get(newId);
                    }
                }
                // In update mode the parent removal and the rename are staged on the Tree and
                // written together by the single updateMetadataAll call.
                if (performUpdate) {
                    if (null != object.getParent()) {
                        System.out.println("\tRemoving parent.");
                        type.setParentTree(null);
                    }
                    if (null != newName) {
                        System.out.println("\tRenaming to "+newName);
                        type.setName(newName);
                    }
                    // A differing repository is only reported; nothing is changed for it.
                    if (null != newRepository && !newRepository.getUniqueId().equals(object.getRepository().getUniqueId())) {
                        System.out.println("\tDon't know how to update repsository to"+newRepository.getUniqueId());
                    }
                    type.updateMetadataAll();
                } else {
                    if (null != object.getParent()) {
                        System.out.println("\tWould remove parent.");
                    }
                    if (null != newName) {
                        System.out.println("\tWould rename to "+newName);
                    }
                    if (null != newRepository && !newRepository.getUniqueId().equals(object.getRepository().getUniqueId())) {
                        System.out.println("\tWould change repository to "+newRepository.getISName());
                    }
                }
                // Runs in both modes, starting at the folder itself, so its public type and those
                // of all nested folders are checked or fixed.
                recurseSetPublicType(object, newRepository, performUpdate);
            }
        } catch (Exception me) {
            me.printStackTrace();
            return 1;
        } finally {
            // Disposed on every path once the connection exists, including early returns and
            // errors.
            if(null != _conn) _conn.disposeUserContext();
        }
        return 0;
    }


    /**
     * Only Folder nodes are handled; any other node is skipped together with everything below it.
     * A Folder without a Tree entity is not updated, but its children are still visited. Each Tree
     * whose public type is not CIFolder is set to CIFolder and saved at once in update mode.
     */
    private void recurseSetPublicType(MetadataInterface mi, RepositoryInterface toSet, boolean performUpdate) throws ServiceException, RemoteException, MdException {
        if (mi instanceof Folder) {
            Tree type = (mi.getRepositoryEntity() instanceof Tree) ? (Tree) mi.getRepositoryEntity() : null;
            if (null != type) {
                // The path is built for every visited folder, which walks all of its ancestors
                // each time.
                String name = buildPath(mi);
                if (!"CIFolder".equals(type.getPublicType())) {
                    if (performUpdate) {
                        System.out.println("\tUpdating public type on "+name);
                        type.setPublicType("CIFolder");
                        type.updateMetadataAll();
                    } else {
                        System.out.println("\tWould update public type on "+name);
                    }
                } else {
                    System.out.println("\tPublic type correct (CIFolder) on "+name);
                }
            }
            List<MetadataInterface> children = ((Folder)mi).getChildren();
            for (MetadataInterface child:nonNullList(children)) {
                recurseSetPublicType(child, toSet, performUpdate);
            }
        }
    }

    /**
     * Joins the names from the root down to mi with '/'. For root R, child C and folder M, the
     * deque ends up holding R, C, M, giving "R/C/M".
     */
    private String buildPath(MetadataInterface mi) throws RemoteException, ServiceException {
        StringBuilder builder = new StringBuilder(256);
        Deque<String> queue = new LinkedList<String>();
        buildPath(mi, queue);
        while (!queue.isEmpty()) {
            if (builder.length() > 0) { // Not the first one
                builder.append('/');
            }
            builder.append(queue.pollFirst());
        }
        return builder.toString();
    }

    private void buildPath(MetadataInterface mi, Deque<String> queue) throws RemoteException, ServiceException {
        if (null == mi) {
            return;
        }
        // push adds at the front, so each ancestor, added after its descendants, comes out first.
        queue.push(mi.getName());
        // Assumes every ancestor is a FolderInterface; the recursion stops at the first null
        // parent.
        buildPath(((FolderInterface) mi).getParent(), queue);
    }

    protected void parseArgs(String[] the_args) throws Exception {
        GetOpt opts = new GetOpt(this.getHelper().getResource("Utilities.FixCalculatedItemFolders.description.txt"), true);
        opts.buildOption(ARGS.HELP).setHelp(this.getHelper().getResource("Utilities.help.help.txt"));
        opts.buildOption(ARGS.USERACTION).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.useraction.fmt.txt", "FixCalculatedItemFolders"));
        opts.buildOption(ARGS.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.userid.txt"));
        opts.buildOption(ARGS.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.password.txt"));
        opts.buildOption(ARGS.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.metadomain.txt"));
        opts.buildOption(ARGS.DEBUG).setHelp(this.getHelper().getResource("Utilities.help.debug.txt"));
        opts.buildOption(ARGS.REPOSITORY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.repository.txt"));
        opts.buildOption(ARGS.SERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.metadataserver.txt"));
        opts.buildOption(ARGS.PORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(this.getHelper().getResource("Utilities.help.metadataport.fmt.txt",port));
        opts.buildOption(ARGS.UPDATE).setHelp(this.getHelper().getResource("Utilities.FixCalculatedItemFolders.update.txt"));
        // FIXBCID is registered without help text, so the help output gives it no description.
        opts.buildOption(ARGS.FIXBCID);
        opts.parseArgsExitOnFail(the_args);

        // Read the parsed options.
        try {
            // Options are read in command-line order, so a repeated option that takes a value
            // keeps the last one given.
            for (GetOpt.Argument a = opts.getNextOption(); (null != a); a =
                opts.getNextOption()) {
                if (a instanceof GetOpt.EnumArgument) {
                    Object o = ((GetOpt.EnumArgument) a).getEnumeration();
                    ARGS arg = (ARGS)o;
                    switch (arg) {
                        case HELP:
                            opts.printHelp(null);
                            this.helpOnly = true;
                            break;
                        case USERID:
                            userid = a.getParameter();
                            break;
                        case PASSWORD:
                            pwd = a.getParameter();
                            break;
                        case DEBUG:
                            OMRdebug = !OMRdebug;
                            break;
                        case DOMAIN:
                            domain = a.getParameter();
                            break;
                        case REPOSITORY:
                            repository = a.getParameter();
                            break;
                        case SERVER:
                            server = a.getParameter();
                            break;
                        case PORT:
                            port = a.getParameter();
                            break;
                        case UPDATE:
                            performUpdate = true;
                            break;
                        case FIXBCID:
                            fixBCID = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // The error is shown with the help text and rethrown; execute catches it and returns
            // 1.
            opts.printHelp(e);
            throw e;
        }

        // userid, password and server are required. If any is missing, help is printed and the JVM
        // exits with status 1. A HELP-only run therefore prints help twice and exits here rather
        // than returning to execute.
        if (null == userid || null == pwd || null == server) {
            opts.printHelp(null);
            System.exit(1);
        }
    }

    /**
     * Creates the resource helper lazily on first use and reuses it after that.
     */
    private UtilResources getHelper() {
        if (null == helper) {
            helper = new UtilResources();
        }
        return helper;
    }

    /**
     * Turns a null list into an empty one so callers can loop or call isEmpty safely. A non-null
     * list is returned as the same instance, so sorting the result sorts the caller's list.
     */
    private static <T> List<T> nonNullList(List<T> list) {
        if (null == list) {
            return new ArrayList<T>(0);
        }
        return list;
    }

}
