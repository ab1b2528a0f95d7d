/*
 * Tests, one case each, for the package's list, set and map classes: case-insensitive lookup, an
 * overlay over a read-only source, sorted and range lists, an indexed list in both modes,
 * object-store lists and maps, and a list that skips duplicates. Results are copied into plain
 * ArrayLists so equality follows the standard List contract.
 */
package com.ralnoro.analytics.cmp.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** The lists and the map whose mains the utilities part ships, each on the case its main tries. */
class CmpListsTest
{
    @Test
    void caseInsensitiveListFindsAnEntryInAnyCase()
    {
        // The comparator decides matches, so "TWO:1" finds "two:1" at index 1, while an absent
        // entry gives -1.
        List l = new CaseInsensitiveList(String.CASE_INSENSITIVE_ORDER);
        l.add("one:0");
        l.add("two:1");
        assertEquals(1, l.indexOf("TWO:1"));
        assertEquals(-1, l.indexOf("three:2"));
    }

    @Test
    void caseInsensitiveMapReadsAKeyInAnyCase()
    {
        Map m = new CaseInsensitiveMap(String.CASE_INSENSITIVE_ORDER);
        m.put("Four", 4);
        assertEquals(4, m.get("FOUR"));
        assertEquals(1, m.size());
    }

    @Test
    void overlayListRemovesWithoutTouchingItsSource()
    {
        List source = Collections.unmodifiableList(Arrays.asList("0", "1", "2", "3"));
        List overlay = new OverlayList(source);
        // Indexes shift as in any list: removing 0 leaves 1, 2, 3, and then removing index 1 drops
        // 2.
        overlay.remove(0);
        overlay.remove(1);
        assertEquals(Arrays.asList("1", "3"), new ArrayList(overlay));
        // The source is unmodifiable, so any write to it would throw; the overlay must keep its
        // removals itself.
        assertEquals(4, source.size());
    }

    @Test
    void sortedListPutsAnAddedValueInOrder()
    {
        List list = new ArrayList();
        for (int i = 0; i < 5; i++) list.add(i * 10);
        // The source holds 0 to 40 in steps of 10; 25 belongs between 20 and 30, at index 3, not
        // at the end.
        list = new SortedList(list);
        list.add(25);
        assertEquals(Arrays.asList(0, 10, 20, 25, 30, 40), new ArrayList(list));
        assertEquals(3, list.indexOf(25));
    }

    @Test
    void subListShowsARangeOfItsSource()
    {
        List source = new ArrayList();
        for (int i = 0; i < 20; i++) source.add("" + i);
        assertEquals(source.subList(0, 10), new ArrayList(new SubList(source, 0, 10)));
        // The two-argument form is expected to run from index 10 to the end, 20.
        assertEquals(source.subList(10, 20), new ArrayList(new SubList(source, 10)));
    }

    @Test
    void indexedListFindsTheFirstAndLastPlaceOfARepeatedItem()
    {
        List source = new ArrayList();
        for (int i = 0; i < 100; i++) source.add("" + i);
        source.add("0");
        for (int mode : new int[] { IndexedList.INDEX_AS_NEEDED, IndexedList.INDEX_ALWAYS })
        {
            IndexedList list = new IndexedList(source, mode);
            assertEquals(0, list.indexOf("0"));
            assertEquals(100, list.lastIndexOf("0"));
            assertEquals(42, list.indexOf("42"));
        }
    }

    @Test
    void indexedListFindsAnItemAtItsNewPlaceAfterAnInsertBeforeIt()
    {
        IndexedList list = new IndexedList(new ArrayList(Arrays.asList("a", "b", "c")));
        assertEquals(2, list.indexOf("c"));
        // Inserting "z" at 0 moves "c" from 2 to 3, and both lookups after the insert must see
        // that.
        list.add(0, "z");
        assertEquals(3, list.indexOf("c"));
        assertEquals(3, list.lastIndexOf("c"));
    }

    @Test
    void indexedListRemovesTheItemAtTheGivenPlace()
    {
        List source = new ArrayList(Arrays.asList("a", "b", "a"));
        IndexedList list = new IndexedList(source);
        // remove(int) applies, not remove(Object): the "a" at index 2 goes, the one at 0 stays,
        // and the source list changes too.
        assertEquals("a", list.remove(2));
        assertEquals(Arrays.asList("a", "b"), source);
    }

    @Test
    void objectStoreIteratorRemovesEveryItemItPasses()
    {
        List store = new ListObjectStoreFile();
        store.addAll(Arrays.asList("a", "b", "c"));
        for (Iterator i = store.iterator(); i.hasNext(); )
        {
            i.next();
            i.remove();
        }
        assertEquals(0, store.size());
    }

    @Test
    void objectStoreListIteratorStepsBackToTheItemJustPassed()
    {
        List store = new ListObjectStoreFile();
        store.addAll(Arrays.asList("a", "b", "c"));
        ListIterator i = store.listIterator();
        i.next();
        assertEquals("b", i.next());
        // After two next() calls the cursor sits between "b" and "c"; previous() returns "b" again
        // and moves it back to index 1.
        assertEquals("b", i.previous());
        assertEquals(1, i.nextIndex());
    }

    @Test
    void objectStoreListIteratorRemovesTheItemItReturned()
    {
        List store = new ListObjectStoreFile();
        store.addAll(Arrays.asList("a", "b", "c"));
        ListIterator i = store.listIterator();
        i.next();
        // remove() drops the "a" just returned, so next() must still give "b", the element after
        // it.
        i.remove();
        assertEquals("b", i.next());
        assertEquals(Arrays.asList("b", "c"), new ArrayList(store));
    }

    @Test
    void uniqueListAddsTheNewItemsAtItsEndAfterASkippedDuplicate()
    {
        List list = ListOp.uniqueItemList(new ArrayList(Arrays.asList("a", "b")));
        // Inserting at 2 with "a" already present skips that duplicate and puts "c" and "d" after
        // "b".
        list.addAll(2, Arrays.asList("a", "c", "d"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), new ArrayList(list));
    }

    @Test
    void caseInsensitiveSetKeepsOnlyTheItemsItIsGiven()
    {
        Set set = new CaseInsensitveSet();
        set.addAll(Arrays.asList("One", "Two", "Three"));
        // "TWO" matches "Two" regardless of case, "four" matches nothing, and true is returned
        // because One and Three were dropped.
        assertTrue(set.retainAll(Arrays.asList("TWO", "four")));
        assertEquals(Collections.singletonList("Two"), new ArrayList(set));
    }

    @Test
    void caseInsensitiveListRemovesEveryCopyOfAGivenItem()
    {
        List l = new CaseInsensitiveList(String.CASE_INSENSITIVE_ORDER);
        l.addAll(Arrays.asList("one", "two", "ONE"));
        l.removeAll(Collections.singletonList("One"));
        assertEquals(Collections.singletonList("two"), new ArrayList(l));
    }

    @Test
    void subListIteratorReturnsEveryEntry()
    {
        List source = Arrays.asList("0", "1", "2", "3");
        List copy = new ArrayList();
        // The range 1 to 3 excludes its end, so the iterator must yield "1" and "2".
        for (Iterator i = new SubList(source, 1, 3).iterator(); i.hasNext();) copy.add(i.next());
        assertEquals(Arrays.asList("1", "2"), copy);
    }

    @Test
    void sortedListOfTwentyPutsANewValueInOrder()
    {
        List list = new ArrayList();
        for (int i = 0; i < 20; i++) list.add(i * 10);
        list = new SortedList(list);
        // Twenty values, 0 to 190, and 25 still lands at index 3, making 21 entries.
        list.add(25);
        assertEquals(3, list.indexOf(25));
        assertEquals(21, list.size());
    }

    @Test
    void mapObjectStoreValuesHoldOnlyTheCurrentValues()
    {
        Map m = new MapObjectStoreFile();
        m.put("a", "1");
        m.put("a", "2");
        // A second put under "a" replaces the value, so values() holds "2" alone.
        assertEquals(Arrays.asList("2"), new ArrayList(m.values()));
    }

    @Test
    void overlayListIteratorStepsBackToTheLastEntry()
    {
        List overlay = new OverlayList(Arrays.asList("0", "1", "2"));
        ListIterator i = overlay.listIterator(overlay.size());
        assertEquals("2", i.previous());
        assertEquals("1", i.previous());
    }
}
