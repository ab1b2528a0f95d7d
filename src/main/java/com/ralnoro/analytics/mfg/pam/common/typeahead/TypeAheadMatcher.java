/*
 * Holds type-ahead items grouped by source type code, each group an insertion-ordered linked list
 * of ListNodes plus an id-to-item map. addItem fills both, findItem reads the map, and
 * getFirstItems, matchContains and crossReferenceForTypeAndSearchString walk the list. The two
 * matching methods compare upper-cased ids against space-separated search tokens and record their
 * scan counts and times in containsStats. TraverseNode and TreeNode form a per-byte prefix tree
 * over upper-cased ids, built by addItemToPrefixTraversal. resetTypeAheadItems drops all groups
 * and statistics.
 */
package com.ralnoro.analytics.mfg.pam.common.typeahead;

import com.ralnoro.analytics.mfg.pam.model.dto.TypeAheadItem;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

public class TypeAheadMatcher  {

	private	boolean isInitializing = false;

	public void setIsInitializing(boolean isInitializing) {
		this.isInitializing = isInitializing;
	}

	public boolean isInitializing() {
		return isInitializing;
	}

	private static SASStringComparator comparator=SASCollatorFactory.createCollator(Locale.getDefault());
	/*
	 * work with this as a misc case
	 */
	private Map<String, TypeAheadTypeCodeHolder> typeSourceHolders = new HashMap<String, TypeAheadTypeCodeHolder>();

	private PerformanceTracker prefixStats=new PerformanceTracker();
	/**
	 * Gets one observation per matchContains or crossReferenceForTypeAndSearchString call,
	 * including calls that return nothing.
	 */
	private PerformanceTracker containsStats=new PerformanceTracker();


	/**
	 * Creates the holder the first time a type code is seen. A duplicate id adds a second list
	 * node, but the map then keeps only the later item.
	 */
	public void addItem(String sourceTypeCode, String type, String inIdValue, String inNameValue, String unit){
		TypeAheadTypeCodeHolder tth=typeSourceHolders.get(sourceTypeCode);

		if(tth==null){
			tth=new TypeAheadTypeCodeHolder();
			tth.typeCode=sourceTypeCode;
			typeSourceHolders.put(sourceTypeCode, tth);
		}

		ListNode listItem=addItemToList(tth, type, inIdValue, inNameValue, unit);
		tth.idsToItems.put(inIdValue, listItem.getItem());
	}

	/**
	 * Returns null both for an unknown type code and for an unknown id.
	 */
	public TypeAheadItem findItem(String typeCode, String inIdValue) {
		TypeAheadItem found=null;
		TypeAheadTypeCodeHolder tth=typeSourceHolders.get(typeCode);
		if(tth!=null){
			found=tth.idsToItems.get(inIdValue);
		}
		return found;
	}

	/**
	 * Appends in constant time through endListNode, so list order is insertion order. A null
	 * startListNode means the list is empty.
	 */
	private ListNode addItemToList(TypeAheadTypeCodeHolder tth, String type, String id, String name, String unit){
		tth.lastIndexedId=id;
		ListNode listItem=new ListNode(id,tth.typeCode,type,name,unit);
		if(tth.startListNode==null){
			tth.startListNode=listItem;
		} else {
			tth.endListNode.setNext(listItem);
		}
		tth.endListNode=listItem;
		return listItem;
	}

	/**
	 * Upper-cases with the default locale, so matching is case-insensitive on the id only, never
	 * on the name.
	 */
	private String getValueToIndex(ListNode li){
		String value=li.getId();
		return value.toUpperCase();
	}


	/**
	 * Adds one level per character. For id "ab", level 1 stores byte 'A', and level 2 stores 'B'
	 * and stops there because level 2 is not below length 2.
	 */
	private void addItemToPrefixTraversal(TraverseNode traverseNode, ListNode listItem){
		String value=getValueToIndex(listItem);
		boolean keepBuildingTraversal=traverseNode.getLevel()<value.length();
		TreeNode treeNode=traverseNode.isValueInList(value);
		if(treeNode!=null){
			TraverseNode recurseTraverseNode=treeNode.getRecurse();
			// A node reached as the last byte of a shorter id gets its next level only when a
			// longer id arrives. Example: after "AB", adding "ABC" creates level 3 under 'B'.
			if(recurseTraverseNode==null&&keepBuildingTraversal){
				recurseTraverseNode=new TraverseNode(traverseNode.getLevel()+1);
				treeNode.setRecurse(recurseTraverseNode);
			}
			if(keepBuildingTraversal){
				addItemToPrefixTraversal(recurseTraverseNode, listItem);
			}

		} else {
			TreeNode newTreeNode=traverseNode.putValueInList(listItem);
			if(keepBuildingTraversal){
				TraverseNode newTraverseNode=new TraverseNode(traverseNode.getLevel()+1);
				newTreeNode.setRecurse(newTraverseNode);
				addItemToPrefixTraversal(newTraverseNode, listItem);
			}
		}
	}



	/**
	 * @return an empty list if no match was found
	 */
	public List<TypeAheadItem> getFirstItems(String typeCode,int retrievalMax) {
		// Counts from 1, so at most retrievalMax items are returned, and none when it is 0 or
		// less. An unknown type code yields an empty list, not an exception.
		List<TypeAheadItem> matches=new ArrayList<TypeAheadItem>();
		TypeAheadTypeCodeHolder tth=typeSourceHolders.get(typeCode);

		if(tth!=null){
			int i=1;
			for(ListNode ln=tth.startListNode; ln!=null&&i<=retrievalMax;ln=ln.getNext(),i++){
				matches.add(ln.getItem());
			}
		}
		return matches;
	}

	public List<TypeAheadItem> crossReferenceForTypeAndSearchString(String sourceTypeCode, String type, String searchString, String matchedId, int maxMatches){
		List<TypeAheadItem> matches=new ArrayList<TypeAheadItem>();
		TypeAheadTypeCodeHolder tth=typeSourceHolders.get(sourceTypeCode);
		if(tth==null){
			throw new IllegalArgumentException("Failed to find sourceTypeCode=["+sourceTypeCode+"]");
		}
		// Every token must appear. Example: matchedId "P1", item id "X9" and search "p1 x" give
		// composite "P1X9", which contains both "P1" and "X". With no tokens, every item of the
		// type matches.
		String[] searchItems=getSearchStrings(searchString);

		AccumInfo ai=new AccumInfo();
		int matchCount=0;
		// The loop stops at maxMatches, so the scan count includes only the nodes visited,
		// including those of other types.
		for(ListNode node=tth.startListNode; node!=null && matchCount<maxMatches; node=node.getNext()){
			ai.incrementScanned();
			if(node.getType().equals(type)){
				TypeAheadItem item=node.getItem();
				String compositeId=matchedId+item.getId();
				compositeId=compositeId.toUpperCase();
				boolean match=true;
				for(String searchItem:searchItems){
					if(!compositeId.contains(searchItem.toUpperCase())){
						match=false;
						break;
					}
				}
				if(match==true){
					matches.add(node.getItem());
					matchCount++;
				}
			}
		}
		ai.setTimeFinished();
		containsStats.accumulate(ai);
		return matches;
	}

	/**
	 * @return an empty list if no match was found
	 */
	public List<TypeAheadItem> matchContains(String sourceTypeCode, String in, boolean matchAny, int retrievalMax) {
		List<TypeAheadItem> matches=new ArrayList<TypeAheadItem>();
		TypeAheadTypeCodeHolder tth=typeSourceHolders.get(sourceTypeCode);

		if(tth==null){
			throw new IllegalArgumentException("Failed to find sourceTypeCode=["+sourceTypeCode+"]");
		}

		String[] searchItems=getSearchStrings(in);


		AccumInfo ai=new AccumInfo();
		int retrieveCount=0;
		for(ListNode ln=tth.startListNode; ln!=null&&retrieveCount<retrievalMax;ln=ln.getNext()){
			ai.incrementScanned();
			String value=getValueToIndex(ln);
			value=value.toUpperCase();
			boolean match=true;
			// With matchAny, the first contained token ends the loop as a match, and a miss fails
			// only on the last token. Without it, the first miss ends the loop. Example: value
			// "ABC" with tokens x and b matches only with matchAny. No tokens matches everything
			// up to the limit.
			for(int i=0;match&&i<searchItems.length;i++){
				String item=searchItems[i];
				item=item.toUpperCase();
				if(value.contains(item)){
					if(matchAny){
						match=true;
						break;
					}
				} else if(!matchAny||i==searchItems.length-1){
					match=false;
				}
			}
			if(match){
				retrieveCount++;
				matches.add(ln.getItem());
			}

		}
		ai.setTimeFinished();
		containsStats.accumulate(ai);
		return matches;
	}

	public static String[] getSearchStrings(String in){
		List<String> searchItems=new ArrayList<String>();
		// Splits on spaces only, so "a\tb" stays one token. Tokens made only of other whitespace
		// fail the trim check and are dropped.
		StringTokenizer tokens=new StringTokenizer(in," ");
		while(tokens.hasMoreTokens()){
			String item=tokens.nextToken();
			if(item.trim().length()>0){
				searchItems.add(item);
			}
		}
		return searchItems.toArray(new String[]{});
	}

	/**
	 * State for one source type code. The prefix tree root starts at level 1.
	 */
	private class TypeAheadTypeCodeHolder	{
		private String typeCode;
		private String lastIndexedId;
		private TraverseNode rootPrefixTreeNode = new TraverseNode(1);
		private ListNode startListNode = null;
		private ListNode endListNode = null;
		private Map<String, TypeAheadItem> idsToItems = new HashMap<String, TypeAheadItem>();
	}

	/**
	 * Replaces the trackers, so a reference taken earlier from getContainsStats stops receiving
	 * updates.
	 */
	public void resetTypeAheadItems(){
		typeSourceHolders.clear();
		prefixStats=new PerformanceTracker();
		containsStats=new PerformanceTracker();
	}

	private class ListNode	{

		private TypeAheadItem typeAheadItem;
		private ListNode next;

		public ListNode(String id, String sourceTypeCode, String type, String name, String unit) {
			super();
			typeAheadItem = new TypeAheadItem (id, sourceTypeCode, type, name, unit);
		}

		public String getId() {
			return typeAheadItem.getId();
		}

		public String getSourceTypeCode() {
			return typeAheadItem.getSourceTypeCode();
		}

		public String getType() {
			return typeAheadItem.getType();
		}

		public String getName() {
			return typeAheadItem.getName();
		}

		public TypeAheadItem getItem() {
			return typeAheadItem;
		}

		public ListNode getNext() {
			return next;
		}

		public void setNext(ListNode next) {
			this.next = next;
		}
	}


	/**
	 * match is one byte of an upper-cased id at its level. start is the first list node that
	 * reached this byte, and recurse is the next level.
	 */
	private class TreeNode{
		private byte match;
		private TraverseNode recurse;
		private ListNode start;

		public TreeNode(byte match, ListNode start){
			this.match=match;
			this.start=start;
		}

		public byte getMatch() {
			return match;
		}

		public void setRecurse(TraverseNode recurse){
			this.recurse=recurse;
		}

		public TraverseNode getRecurse(){
			return recurse;
		}

		public ListNode getStart(){
			return start;
		}
	}

	/**
	 * level is the 1-based byte position. search is unsorted and scanned linearly.
	 */
	private class TraverseNode{
		private int level;
		private List<TreeNode> search=new ArrayList<TreeNode>();

		public TraverseNode(int level){
			this.level=level;
		}

		public int getLevel() {
			return level;
		}

		/**
		 * Returns null when the value is shorter than this level or no node holds its byte.
		 */
		public TreeNode isValueInList(String name){
			TreeNode found=null;

			if(level<=name.length()){
				byte target=name.getBytes()[level-1];
				for(TreeNode tn:search){
					if(tn.getMatch()==target){
						found=tn;
						break;
					}
				}
			}
			return found;
		}

		/**
		 * Appends without checking for duplicates, so callers check isValueInList first.
		 */
		public TreeNode putValueInList(ListNode li){
			String value=getValueToIndex(li);
			byte target=value.getBytes()[level-1];
			TreeNode addendum=new TreeNode(target,li);
			search.add(addendum);
			return addendum;
		}
	}

	public PerformanceTracker getPrefixStats() {
		return prefixStats;
	}

	public PerformanceTracker getContainsStats() {
		return containsStats;
	}
}
