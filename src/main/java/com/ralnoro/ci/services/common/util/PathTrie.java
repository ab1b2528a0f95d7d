package com.ralnoro.ci.services.common.util;

import com.ralnoro.ci.services.common.FolderNodeVO;
import com.ralnoro.nls.collator.SASCollator;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Trie of path elements, with values stored at the nodes.
 *
 */

public class PathTrie
{
    /**
     * Child nodes are keyed by path element; the key match is exact and case-sensitive. Each node
     * holds the values added at exactly its path.
     */
    private Map<String, PathTrie> children;
    private List<Object> values;
    private String name;

    /**
     * Creates a trie node with the given name.
     * 
     * @param name the name
     */
    public PathTrie(String name)
    {
        children = new HashMap<String, PathTrie>();
        values = new ArrayList<Object>();
        this.name = name;

    }

    /**
     * Gets the folder model.
     * 
     * @return the folder model. See FolderNodeVO.
     */
    public List getFolderModel(Locale locale)
    {
        // Each element of the result is either a stored value or a FolderNodeVO. Both kinds must
        // have a public "name" field, because the comparator reads it.
        List result = new ArrayList();
        
        // Initialize comparator
        NodeComparator comparator = new NodeComparator(locale);
        
        // The builder carries the "/"-terminated id prefix down the recursion, so a single buffer
        // serves the whole tree.
        getFolderModel(result, comparator, new StringBuilder(256));

        return result;
    }

    /**
     * Gets the folder model, recursively. Fills nodes with the leaf and folder
     * nodes; each folder node has a list of its own children.
     */
    private void getFolderModel(List nodes, Comparator comparator, StringBuilder parentId)
    {
        // This node's own values come first. The sort at the end then mixes them with the folder
        // nodes by name.
        Iterator<Object> iter = values.iterator();
        while (iter.hasNext())
        {
            nodes.add(iter.next());
        }

        // Mark position in the parentId
        int length = parentId.length();

        // Recurse down all sub folders
        Iterator<PathTrie> folderIter = children.values().iterator();
        // HashMap iteration order is unspecified, so the order in which the loop adds nodes is not
        // meaningful until the sort.
        while (folderIter.hasNext())
        {
            PathTrie subFolder = folderIter.next();

            FolderNodeVO folderNodeVO = new FolderNodeVO();
            folderNodeVO.name = subFolder.name;
            folderNodeVO.children = new ArrayList();

            // Append sub folder to the parentId
            parentId.append(folderNodeVO.name).append('/');
            // The id is the chain of folder names, each followed by '/'; for example, folder b
            // under a gets the id "a/b/".
            folderNodeVO.id = parentId.toString();

            nodes.add(folderNodeVO);

            // Recurse down the sub folder
            subFolder.getFolderModel(folderNodeVO.children, comparator, parentId);

            // Truncate parentId
            parentId.setLength(length);
        }

        // The list is sorted by name at every level, because each recursive call sorts its own
        // children list.
        Collections.sort(nodes, comparator);
    }

    
    /**
     * Add a path (split by the given regex) to the trie, with a
     * value at the leaf.
     * 
     * @param pathName
     * @param value
     * @param pathSplitterRegex
     */
    public void add(String pathName, Object value, String pathSplitterRegex)
    {
        // A null path is treated as empty, so the value is stored on this node.
        if (pathName == null)
        {
            pathName = "";
        }

        // A trailing empty element stays on its node, so "a\b\" adds to the same node as "a\b".
        this.add(pathName.split(pathSplitterRegex, -1), 0, value);
    }

   
    
    /**
     * Add a path (constructed from a backslash delimited string) to the trie,
     * with a value at the leaf.
     * 
     * @param pathName
     * @param value
     */
    public void add(String pathName, Object value)
    {
        // "\\\\" is the regex for a single backslash, so a path like a\b\c creates nodes a, b and
        // c.
        this.add(pathName, value, "\\\\");
    }

   
    /**
     * Add an array of path elements to the trie, with a value at the leaf.
     * 
     * @param pathElements
     * @param index
     * @param value
     */
    private void add(String[] pathElements, int index, Object value)
    {
        String currentPath = pathElements[index];

        PathTrie branch = null;

        // An empty element, from a leading or doubled delimiter, stays on the current node instead
        // of creating a nameless child.
        if (currentPath.length() == 0)
        {
            branch = this;
        }
        else
        {
            branch = children.get(currentPath);
        }

        if (branch == null)
        {
            branch = new PathTrie(currentPath);
            children.put(currentPath, branch);
        }

        // Values are stored only at the last element, so intermediate nodes created on the way
        // stay without values.
        if (index < pathElements.length - 1)
        {
            branch.add(pathElements, index + 1, value);
        }
        else
        {
            branch.values.add(value);
        }
    }
    
    /**
     * Internal class and method for comparing object based on the name field.
     * 
     * 
     */
    
    class NodeComparator
            implements Comparator
    {
        // Instantiate comparator  
        SASStringComparator comparator;
        
        /**
         * Constructor for NodeComparator
         * 
         * @param locale
         */
        NodeComparator(Locale locale)
        {
            comparator = SASCollatorFactory.createCollator(locale);
            // Handle Collator and set case and accent insensitivity
            if (comparator instanceof SASCollator)
            {
                // Strength 0 is primary strength: only base letters are compared.
                SASCollator collator = (SASCollator)comparator;
                // Primary strength
                collator.setStrength(0);
            }
        }    
        
        /**
         * Compare o1 to o2 x < y - return negative integer x == y - return zero
         * 
         * @param o1
         * @param o2
         * @return int - x(return - integer) < y(return + integer); x(return 0) == y(return 0)
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public int compare(Object o1, Object o2)
        {
            // Throws RuntimeException if either object lacks an accessible public "name" field.
            return comparator.compare(getName(o1), getName(o2));
        }
        
        /**
         * Get name of object by returning the field
         * 
         * @param obj
         * @return
         */
        private String getName(Object obj)
        {
            try
            {
                  // getField finds only public fields, including inherited ones.
                  Field nameField = obj.getClass().getField("name");
                  return (String)nameField.get(obj);
            }
            catch (NoSuchFieldException nfe)
            {
                throw new RuntimeException("PathTrie: getName(): name field not found on: " + obj); 
            }
            catch (IllegalAccessException ae)
            {
                throw new RuntimeException("PathTrie: getName(): access error for name field on: " + obj); 
            }
       }        
    }

}
