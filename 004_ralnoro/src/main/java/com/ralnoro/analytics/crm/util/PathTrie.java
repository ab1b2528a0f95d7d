/*
 * Groups values into a folder tree keyed by path segments and flattens it into a list for display.
 * add splits a path with a regex, walks or creates one child per non-empty segment, and stores the
 * value on the node reached by the last segment. getFolderModel then walks the trie depth-first.
 * At each level it emits the node's values plus one FolderTreeVO per child, whose id is the
 * slash-joined path from the root with a trailing slash. Every level is then sorted by name with a
 * locale collator.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseVO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseVO;
import com.ralnoro.analytics.crm.export.client.BroadcastVO;
import com.ralnoro.analytics.crm.export.client.SeedListConciseVO;
import com.ralnoro.analytics.crm.flow.client.LinkTargetVO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkTargetVO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailVO;
import com.ralnoro.analytics.crm.ma.client.FolderTreeVO;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * PathTrie builds a folder structure model for view from path names.
 * The following value classes are supported:
 *
    FolderTreeVO
    LockableVO
    LinkTargetVO
    ReportLinkTargetVO
    StoredProcDetailVO
    BroadcastVO
    CampaignGroupConciseVO
    CalculatedItemConciseVO
    SeedListConciseVO
 *
 */
public class PathTrie {
    /**
     * Keyed by segment name, so paths sharing a prefix share the same child node. HashMap gives no
     * order; the sort in getFolderModel supplies one.
     */
    private Map<String, PathTrie> children;
    private String name;
    private List<BaseVO> values;

    public PathTrie(String name) {
        children = new HashMap<String, PathTrie>();
        values = new ArrayList<BaseVO>();
        this.name = name;
    }

    public List getFolderModel(Locale locale) {
    	List<BaseVO> result = new ArrayList<BaseVO>();
        Comparator<BaseVO> comparator = new NodeComparator(locale);
        getFolderModel(result, comparator, new StringBuilder(256));
        return result;
    }

    /**
     * parentId is one builder shared across the whole recursion. Each level appends a child's
     * name, recurses, then truncates back to the saved length so siblings do not inherit each
     * other's names. Example: under "A/", child "B" gets id "A/B/", and the builder returns to
     * "A/" before the next sibling.
     */
    private void getFolderModel(List<BaseVO> nodes, Comparator comparator, StringBuilder parentId) {
        Iterator<BaseVO> iter = values.iterator();
        while(iter.hasNext()){
        	nodes.add(iter.next());
        }
        
        int length = parentId.length();
        Iterator<PathTrie> iter1 = children.values().iterator();
        while(iter1.hasNext()){
            PathTrie subFolder = iter1.next();
            FolderTreeVO folderTreeVO = new FolderTreeVO();
            folderTreeVO.name = subFolder.name;
            folderTreeVO.children = new ArrayList<BaseVO>();
            parentId.append(folderTreeVO.name).append('/');
            folderTreeVO.id = parentId.toString();
            ((List) nodes).add(folderTreeVO);
            // The child's values and subfolders go into the new folder's own children list rather
            // than into nodes, so the nesting of the result mirrors the trie.
            subFolder.getFolderModel(folderTreeVO.children, comparator, parentId);
            parentId.setLength(length);
        }
        // Values and folders at one level are sorted together. getName throws RuntimeException for
        // any element type it does not recognise, so an unsupported value type fails here.
        Collections.sort(nodes, comparator);
    }


    public void add(final String pathName, BaseVO value, final String pathSplitterRegex) {
        String p = pathName;
        if (p == null) {
            p = "";
        }
        // The limit -1 keeps trailing empty strings. A null path becomes [""] and lands on this
        // node. A path A\B\ gives ["A","B",""], which stores the value on B.
        final String[] pathElements = p.split(pathSplitterRegex, -1);
        add(pathElements, 0, value);
    }

    public void add(final String pathName, BaseVO value) {
        // The Java literal is the regex \\, which matches a single backslash.
        add(pathName, value, "\\\\");
    }

    private void add(final String[] pathElements, final int index, BaseVO value) {
        final String currentPath = pathElements[index];
        PathTrie branch = null;
        // An empty segment, from a leading, trailing or doubled separator, stays on the current
        // node instead of creating an unnamed folder. Example: \A splits to ["","A"]; index 0
        // stays here and index 1 creates child A.
        if (currentPath.length() == 0) {
            branch = this;
        } else {
            branch = children.get(currentPath);
        }

        if (branch == null) {
            branch = new PathTrie(currentPath);
            children.put(currentPath, branch);
        }

        if (index < pathElements.length - 1) {
            branch.add(pathElements, index + 1, value);
        } else {
            // The value belongs to the node for the last segment, so A\B puts it inside folder B
            // under A, not inside A.
            branch.values.add(value);
        }
    }

    /**
     * This Comparator is used to sort the folder tree children alphabetically by name,
     * using a collator.
     */
    class NodeComparator implements Comparator{
        SASStringComparator comparator;
        NodeComparator(Locale locale){
            comparator = SASCollatorFactory.createCollator(locale);
            // Strength is set only when the factory returns a SASCollator; other comparators keep
            // their own settings.
            if (comparator instanceof SASCollator) {
                SASCollator collator = (SASCollator) comparator;
                collator.setStrength(0);
            }
        }

        public int compare(Object o1, Object o2){
            return comparator.compare(getName(o1), getName(o2));
        }
        private String getName(Object obj){
        	// Each supported type carries its display name in a field, LinkTargetVO under nodeName
        	// rather than name. The checks run in order, so the first matching instanceof decides.
        	if(obj instanceof FolderTreeVO)
        		return ((FolderTreeVO)obj).name;
        	else if(obj instanceof LockableVO)
                 return ((LockableVO)obj).name;
        	else if(obj instanceof LinkTargetVO)
        		 return ((LinkTargetVO)obj).nodeName;
        	else if(obj instanceof ReportLinkTargetVO)
       		 	 return ((ReportLinkTargetVO)obj).name;
        	else if(obj instanceof StoredProcDetailVO)
       		 	 return ((StoredProcDetailVO)obj).name;
        	else if(obj instanceof BroadcastVO)
       		 	 return ((BroadcastVO)obj).name;
        	else if(obj instanceof CampaignGroupConciseVO)
       		 	 return ((CampaignGroupConciseVO)obj).name;
        	else if(obj instanceof CalculatedItemConciseVO)
       		 	 return ((CalculatedItemConciseVO)obj).name;
        	else if(obj instanceof SeedListConciseVO)
    		 	 return ((SeedListConciseVO)obj).name;
            else
            	throw new RuntimeException("PathTrie: getName(): Unknown object type "+obj);
        }
        
        
    }
   
}
