package com.ralnoro.analytics.crm.util;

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
 * Special mini-Trie variation for folder browser type objects
 *
 */
public class PathTrie {

	/**
	 * Child folders keyed by exact name. HashMap order is arbitrary, so getFolderModel must sort
	 * its output.
	 */
	private Map<String, PathTrie> children = new HashMap<String, PathTrie>();
	private String name;
	/**
	 * Objects filed directly in this folder. The same object added twice is listed twice.
	 */
	private List<Object> values = new ArrayList<Object>();

	
	public PathTrie(String name) {
		this.name = name;
	}

	
	/**
	 * Get the sorted folder model: items of the root folder plus a FolderTreeVO for each sub-folder.
	 * @param locale locale of the caller
	 * @return List of folder nodes and items
	 */
	public List getFolderModel(Locale locale) {
		List result = new ArrayList();
		NodeComparator comparator = new NodeComparator(locale);
		getFolderModel(result, comparator, new StringBuilder(256));
		return result;
	}

	
	/**
	 * parentId holds the path of this folder with a trailing '/'. Child "B" under root child "A"
	 * gets id "A/B/".
	 */
	private void getFolderModel(List nodes, Comparator comparator, StringBuilder parentId) {
		// Add objects in this folder.
		for (Iterator<Object> iter = values.iterator(); iter.hasNext();) {
			nodes.add(iter.next());
		}
		// Add FolderTreeVO for child folders, and recurse on them.
		int length = parentId.length();
		for (Iterator<PathTrie> iter = children.values().iterator(); iter.hasNext();) {
			PathTrie subFolder = iter.next();
			FolderTreeVO folderTreeVO = new FolderTreeVO();
			folderTreeVO.name = subFolder.name;
			folderTreeVO.children = new ArrayList();
			parentId.append(folderTreeVO.name).append('/');
			folderTreeVO.id = parentId.toString();
			nodes.add(folderTreeVO);
			subFolder.getFolderModel(folderTreeVO.children, comparator, parentId);
			// Truncate back to this folder's path so the next sibling's id does not include the
			// previous sibling's name.
			parentId.setLength(length);
		}
		// Sort both folders (FolderTreeVO) and non-folder items (e.g. ProgramVO) together.
		Collections.sort(nodes, comparator);
	}

	/**
	 * Add a path name where the elements are separated by the given pathSplitterRegex.
	 * @param pathName path name to add to trie
	 * @param value object to put in a folder
	 * @param pathSplitterRegex regular expression splitter
	 */
	public void add(String pathName, Object value, String pathSplitterRegex) {
		if (pathName == null) {
			pathName = "";
		}
		// A null path is treated as "", which splits to [""], so the value lands in this root
		// node.
		add(pathName.split(pathSplitterRegex, -1), 0, value);
	}

	/**
	 * Add a path name where the elements are separated by a backslash.
	 * @param pathName path name
	 * @param value object to put in a folder
	 */
	public void add(String pathName, Object value) {
		// Splits on a single backslash character.
		add(pathName, value, "\\\\"); // \\\\ => \\ (for Java) => \ (for regex)
	}

	private void add(String[] pathElements, int index, Object value) {
		String currentPath = pathElements[index];
		PathTrie branch = null;
		// An empty element maps to this same node. A leading or doubled separator adds no folder,
		// so "\A" and "A" file into the same folder "A".
		if (currentPath.length() == 0) {
			branch = this;
		} else {
			branch = children.get(currentPath);
		}
		// Only reached for a non-empty name not seen before.
		if (branch == null) {
			branch = new PathTrie(currentPath);
			children.put(currentPath, branch);
		}
		if (index < pathElements.length - 1) {
			branch.add(pathElements, index + 1, value);
		} else {
			// Only the last path element receives the value; intermediate folders get none.
			branch.values.add(value);
		}
	}

	/**
	 * For comparing both FolderTreeVO class and non-folder objects.
	 * Used when sorting.
	 *
	 */
	class NodeComparator implements Comparator {
		SASStringComparator comparator;
		NodeComparator(Locale locale) {
			comparator = SASCollatorFactory.createCollator(locale);
			// Strength 0 is set only when the factory returns a SASCollator; other comparators
			// keep their default strength.
			if (comparator instanceof SASCollator) {
				SASCollator collator = (SASCollator)comparator;
				collator.setStrength(0);
			}
		}
		public int compare(Object o1, Object o2) {
			return comparator.compare(getName(o1), getName(o2));
		}
		/**
		 * First matching type wins, so order matters for a class matching more than one check.
		 * Null or any other type throws. Every value passed to add must be one of these types.
		 */
		private String getName(Object obj) {
			if (obj instanceof FolderTreeVO) {
				return ((FolderTreeVO)obj).name;
			}
			if (obj instanceof LockableVO) {
				return ((LockableVO)obj).name;
			}
			if (obj instanceof LinkTargetVO) {
				return ((LinkTargetVO)obj).nodeName;
			}
			if (obj instanceof ReportLinkTargetVO) {
				return ((ReportLinkTargetVO)obj).name;
			}
			if (obj instanceof StoredProcDetailVO) {
				return ((StoredProcDetailVO)obj).name;
			}
			if (obj instanceof BroadcastVO) {
				return ((BroadcastVO)obj).name;
			}
			if (obj instanceof CampaignGroupConciseVO) {
				return ((CampaignGroupConciseVO)obj).name;
			}
			if (obj instanceof CalculatedItemConciseVO) {
				return ((CalculatedItemConciseVO)obj).name;
			}
			if (obj instanceof SeedListConciseVO) {
				return ((SeedListConciseVO)obj).name;
			}
			throw new RuntimeException("PathTrie: getName(): Unknown object type " + obj);
		}
	}

}
