/*
 * Runs as a command-line utility in two passes over OMR metadata. parseArgs fills the connection
 * and mode fields first. execute then opens a connection and stores its user context on the
 * current thread before any business context service or OmrSearch call. With -fixbcid, the first
 * pass fills two maps: old id to uid, and business context id to repository. The second pass reads
 * these maps when it matches tree names, reports or applies changes for each tree, and hands the
 * tree to recurseSetPublicType, which uses buildPath only to label its messages.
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

/**
 * Repairs the "Calculated Items-" category trees in OMR. Each matching tree
 * loses its parent, and the public type of the tree and of all folders below
 * it is set to "CIFolder".
 * <p>
 * With -fixbcid, business contexts whose stored id differs from their uid are
 * reported, together with the new name and repository a calculated items
 * folder named after the old id would need. Nothing is changed in OMR unless
 * -update is given.
 */
public class FixCalculatedItemFolders implements MAUtility {
    
    // Command line arguments
    enum ARGS {
        /**
         * Each constant becomes an option through GetOpt.buildOption in parseArgs, and the switch
         * there maps it back to a field.
         */
        REPOSITORY, SERVER, PORT, UPDATE, FIXBCID, USERID, PASSWORD, DOMAIN, DEBUG        
    };
    
    // OMR information
    private String repository = "Foundation";
    private String server;
    private String domain = "DefaultAuth";
    private String port = "8561";
    private MetadataWorkspace mws;
    
    // Utility behavior
    private boolean OMRdebug     = false;
    /**
     * While false the run only reports: execute and recurseSetPublicType print "Would ..."
     * messages and write nothing to OMR.
     */
    private boolean performUpdate= false;
    /**
     * Turns on the business context pass; without it both id maps stay empty, so no tree name
     * yields a new name or repository.
     */
    private boolean fixBCID      = false;
    private String  userid;
    private String  password;
    private UtilResources helper;
    
    // internal
    private Connection         _conn = null;
    private UserContextInterface userContext = null;

    @Override
    public int execute(String[] args) {
        // CI services are initialised before the user context is stored on this thread further
        // down.
        ThreadLocalUserContextProvider.initCIServices();
        try {
            this.parseArgs(args);
            CIServiceFactoryBootstrap.bootstrap(userid, password, domain);
            _conn = new Connection(server, port, userid, password, domain, false);
            userContext = _conn.newUser();
            // Set on the current thread before the business context service and the OmrSearch
            // calls below, which all run on this thread.
            ThreadLocalUserContextProvider.setUserContext(userContext);
            
            List<BusinessContextRecord> toFix = new ArrayList<BusinessContextRecord>();
            // Holds the stored id and the uid of each mismatched record; a later record with the
            // same id overwrites the earlier uid.
            Map<String,String> bcIDReplacement = new HashMap<String,String>();
            // Keyed by the concise business context id and holding the repository of the first
            // result of a Group search for the same name.
            Map<String,RepositoryInterface> bcRepository = new HashMap<String,RepositoryInterface>();
            
            if (fixBCID) {
                BusinessContextService bcService = new BusinessContextServiceImpl();
                System.out.println("Finding business contexts...");
                List<BusinessContextConciseVO> bcList = nonNullList(bcService.loadAllConcise());
                // Sorted by name with BaseDO.compareStrings, so progress and mismatch messages
                // appear in name order.
                Collections.sort(bcList,new Comparator<BusinessContextConciseVO>() {
                    @Override
                    public int compare(BusinessContextConciseVO o1, BusinessContextConciseVO o2) {
                        return BaseDO.compareStrings(o1.getName(), o2.getName());
                    }
                });
                int i=0;
                for (BusinessContextConciseVO bcvo : bcList) {
                    i++;
                    StringBuilder builder = new StringBuilder();
                    builder.append("Processing ").append(i).append('/').append(bcList.size()).append(" (").append(bcvo.getName());
                    // The line always ends up exactly 78 characters before the carriage return: a
                    // 90-character prefix is cut to 74, "..." brings it to 77 and ")" to 78, while
                    // shorter lines are padded with spaces, so each entry fully overwrites the
                    // previous one.
                    if (builder.length()>77) {
                        builder.setLength(74);
                        builder.append("...");
                    }
                    builder.append(')');
                    while (builder.length()<78) builder.append(' ');
                    builder.append('\r');
                    System.out.print(builder.toString());
                    System.out.flush();
                    // A failure for one business context is printed and the loop goes on with the
                    // next one.
                    try {
                        List<MetadataInterface> mis = new OmrSearch("Group", "CIBusinessContextRecord").equals("Name", bcvo.getName()).execute();
                        // Only the first search result is used; with no result, no repository is
                        // recorded for this id.
                        if (!nonNullList(mis).isEmpty()) bcRepository.put(bcvo.getId(), mis.get(0).getRepository());
                        BusinessContextRecord bcr = (BusinessContextRecord) bcService.load(bcvo.getId(), true);
                        if (null == bcr) {
                            // The bare println ends the carriage-return progress line so the
                            // message starts on a line of its own.
                            System.out.println();
                            System.out.println("\t" + bcvo.getName() + ": Null BusinessContextRecord!");
                        } else if (null!=bcr.getProperty("id") && !(bcr.getProperty("id").equals(bcr.getUid()))) {
                            // The cast picks the Object overload of String.valueOf.
                            String id = String.valueOf((Object) bcr.getProperty("id"));
                            String uid = bcr.getUid();
                            System.out.println();
                            System.out.println("\t" + bcr.getName() + ": id(" + id + ") != uid(" + uid + ")");
                            toFix.add(bcr);
                            bcIDReplacement.put(id,uid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Moves past the last progress line before the tree pass prints.
                System.out.println();
            }
            
            // Group 1 takes everything after the prefix, e.g. "Calculated Items-ABC" yields "ABC".
            Pattern pattern = Pattern.compile("Calculated Items-(.*)$");
            
            // Finds CICategory trees whose names start with the prefix; a null or empty result
            // ends the run with status 0, and the finally block still runs.
            List<Folder> folderList = new OmrSearch("Tree").startsWith("name", "Calculated Items-").equals("treetype", "CICategory").execute();
            if (null==folderList || folderList.isEmpty()) return 0;
            
            String parentName;
            String newName;
            RepositoryInterface newRepository;
            Tree type;
            List<Folder> newFolders = new ArrayList<Folder>();
            for (Folder object : folderList) {
                // Only folders in the selected repository are processed.
                if (!repository.equals(object.getRepository().getISName())) continue;
                
                // Determine type
                type = object.getRepositoryEntity() instanceof Tree ? ((Tree)object.getRepositoryEntity()) : null;
                // Null when the entity is not a Tree, and it is then printed as "null".
                String publicType = (null==type?null:type.getPublicType());
                
                // Determine parent
                parentName = null==object.getParent() ? "(no parent)" : object.getParent().getName();
                newRepository = null;
                System.out.println(publicType + " " + object.getName() + " has parent " + parentName);
                newName = null;
                Matcher m = pattern.matcher(object.getName());
                if (m.find()) {
                    String matchedId = m.group(1);
                    String newId = bcIDReplacement.get(m.group(1));
                    // Every occurrence of the captured id in the name is replaced: with ABC mapped
                    // to XYZ, "Calculated Items-ABC" becomes "Calculated Items-XYZ".
                    if (null!=newId) newName = object.getName().replace(matchedId,newId);
                    // The repository map is queried with the uid from the replacement, not with
                    // the id taken from the name.
                    newRepository = bcRepository.get(newId);
                }
                
                // Do it
                if (performUpdate) {
                    // The parent is cleared on the Tree entity, and updateMetadataAll afterwards
                    // writes the entity back.
                    if (null!=object.getParent()) {
                        System.out.println("\tRemoving parent.");
                        type.setParentTree(null);
                    }
                    if (null!=newName)
                        System.out.println("\tRenaming to " + newName);
                    if (null!=newRepository) {
                        // Only a repository whose unique id differs from the tree's current one
                        // produces a message.
                        if (!newRepository.getUniqueId().equals(object.getRepository().getUniqueId()))
                            System.out.println("\tDon't know how to update repsository to" + newRepository.getUniqueId()); 
                    }
                    type.updateMetadataAll();
                } else {
                    // Prints the same checks as the update branch, worded as "Would ...".
                    if (null!=object.getParent())
                        System.out.println("\tWould remove parent.");
                    if (null!=newName)
                        System.out.println("\tWould rename to " + newName);
                    if (null!=newRepository) {
                        if (!newRepository.getUniqueId().equals(object.getRepository().getUniqueId()))
                            System.out.println("\tWould change repository to " + newRepository.getISName());
                    }
                }
                // Runs for each processed tree in both modes; the tree itself is the first folder
                // it visits, and the flag decides between writing and reporting.
                recurseSetPublicType(object,newRepository,performUpdate);
            }
        } catch (Exception me) {
            me.printStackTrace();
            // Any failure outside the per-context loop ends the run with status 1, including the
            // exception parseArgs rethrows.
            return 1;
        } finally {
            if (null!=_conn) _conn.disposeUserContext(); 
        }
        return 0;
    }
    
    /**
     * Walks depth first, visiting each folder before its children. A Folder whose entity is a Tree
     * gets public type CIFolder, saved with its own updateMetadataAll call, or a message in a dry
     * run. Children of a Folder without a Tree entity are still visited. Items that are not
     * Folders end the descent.
     */
    private void recurseSetPublicType(MetadataInterface mi, RepositoryInterface toSet, boolean performUpdate) throws ServiceException, RemoteException, MdException {
        if (mi instanceof Folder) {
            Tree type = (mi.getRepositoryEntity() instanceof Tree) ? ((Tree)mi.getRepositoryEntity()) : null;
            if (null!=type) {
                // The path is built before the check so each of the three messages can show it.
                String name = buildPath(mi);
                if (!"CIFolder".equals(type.getPublicType())) {
                    if (performUpdate) {
                        System.out.println("\tUpdating public type on " + name); 
                        type.setPublicType("CIFolder");
                        type.updateMetadataAll();
                    } else {
                        System.out.println("\tWould update public type on " + name);
                    }
                } else {
                    System.out.println("\tPublic type correct (CIFolder) on " + name);
                }
            }
            List<MetadataInterface> children = ((Folder)mi).getChildren();
            // A null child list is treated as empty, so leaf folders end the recursion.
            for (MetadataInterface child : nonNullList(children)) {
                recurseSetPublicType(child,toSet,performUpdate);
            }
        }
    }
    
    /**
     * Joins the names from the root down with "/": a node C under B under root A gives "A/B/C".
     */
    private String buildPath(MetadataInterface mi) throws RemoteException, ServiceException {
        StringBuilder builder = new StringBuilder(256);
        Deque<String> queue = new LinkedList<String>();
        buildPath(mi,queue);
        while (!queue.isEmpty()) {
            if (builder.length()>0) builder.append('/');
            builder.append(queue.pollFirst());
        }
        return builder.toString();
    }
    
    private void buildPath(MetadataInterface mi, Deque<String> queue) throws RemoteException, ServiceException {
        if (null==mi) return;
        // Pushing at the front while climbing to the root leaves the root first and this item last
        // in the deque.
        queue.push(mi.getName());
        buildPath(mi.getParent(),queue);
    }
    
    /** Parses command line arguments
     * @param args Command line arguments
     * @throws Exception */
    protected void parseArgs(String[] args) throws Exception {
        final GetOpt opts = new GetOpt("Delete Environment Settings Object from OMR", true);
        opts.buildOption(ARGS.USERID).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.userid.txt"));
        opts.buildOption(ARGS.PASSWORD).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.password.txt"));
        opts.buildOption(ARGS.DOMAIN).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(getHelper().getResource("Utilities.help.metadomain.txt")); 
        opts.buildOption(ARGS.DEBUG).setHelp(getHelper().getResource("Utilities.help.debug.txt"));
        // The help texts for -repository and -port read these fields before any option is parsed,
        // so they show the defaults.
        opts.buildOption(ARGS.REPOSITORY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("Repository (default:" + repository + ")");
        opts.buildOption(ARGS.SERVER).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("target OMR server");
        opts.buildOption(ARGS.PORT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL).setHelp("target OMR port (default:" + port + ")");
        opts.buildOption(ARGS.UPDATE).setHelp("Actually perform the updates");
        opts.buildOption(ARGS.FIXBCID);
        
        opts.parseArgsExitOnFail(args);
        try {
            GetOpt.Argument a;
            a = opts.getNextOption();
            while (a!=null) {
                // Only enum-backed options are handled; other argument kinds are passed over.
                if (a instanceof GetOpt.EnumArgument) {
                    Object o = ((GetOpt.EnumArgument)a).getEnumeration();
                    ARGS arg = (ARGS)o;
                    switch (arg) {
                        case USERID         : userid = a.getParameter(); break;
                        case PASSWORD       : password = a.getParameter(); break;
                        // Toggled, not set, so giving -debug twice switches it back off.
                        case DEBUG          : OMRdebug = !OMRdebug; break;
                        case DOMAIN         : domain = a.getParameter(); break;
                        case REPOSITORY     : repository = a.getParameter(); break;
                        case SERVER         : server = a.getParameter(); break;
                        case PORT           : port = a.getParameter(); break;
                        case UPDATE         : performUpdate = true; break;
                        case FIXBCID        : fixBCID = true; break;
                    }
                }
                a = opts.getNextOption();
            }
        } catch (Exception e) {
            // Help is printed and the exception rethrown, so execute catches it and returns 1.
            opts.printHelp(e);
            throw e;
        }
    }
    
    private UtilResources getHelper() {
        // Created lazily on the first help-text lookup in parseArgs.
        if (null == this.helper) {
            this.helper = new UtilResources();
        }
        return helper;
    } 
    
    /** Simple protection against a null argument
     * @param <T> The type of the list
     * @param list A list which may be null
     * @return If the list is null, an empty list. Otherwise, the list */
    private static <T> List<T> nonNullList(List<T> list) {
        if (null==list) return new ArrayList<T>(0);
        return list;
    }
}
