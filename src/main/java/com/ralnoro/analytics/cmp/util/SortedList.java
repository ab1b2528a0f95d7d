package com.ralnoro.analytics.cmp.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A List that is kept sorted by a Comparator so that indexOf() can narrow
 * the search by range checks instead of scanning the whole list.  The list
 * is only re-sorted when something changed since the last sort.
 * 
 */

public class SortedList implements List {

  /**
   * A generic ascending and descending comparator intended to be
   * used as an index key Comparator for a List sorted by its compareTo()
   * implementation.  Nulls sort first.
   */
  public static class Sorter implements Comparator {

    public final static Sorter ASCENDING = new Sorter( true );
    public final static Sorter DESCENDING = new Sorter( false );


    private boolean _ascending = true;
    
    
    public Sorter() {
      this( true );
    }
    
    public Sorter( boolean ascending ) {
      _ascending = ascending;
    }
    
    @Override
    public int compare( Object o1, Object o2 ) {
      // Elements must be Comparable or null; anything else throws ClassCastException.
      Comparable a = (Comparable)o1;
      Comparable b = (Comparable)o2;
      int compare;
      
      // The identity check comes first so two nulls compare equal; a lone null sorts before any
      // value.
      if ( a == b ) {
        compare = 0;       
      } else if ( a == null ) {
        compare = -1;
      } else if ( b == null ) {
        compare = 1;
      } else {
        compare = a.compareTo( b );
      }
      // Negating also moves nulls to the end in descending order.
      return _ascending ? compare : -compare;
    }
  }

  /** The default list to sort. */
  private List _list;
  
  /** Flag marking if the list is sorted. */
  private boolean _sorted;
  
  /** The comparator used to sort the list. */
  private Comparator _comparator;
  
  /** Sub-ranges smaller than this are scanned linearly. */
  private int _range = DEFAULT_RANGE;
  
  /** The default range. */
  public final static int DEFAULT_RANGE = 20;
  
  
  public SortedList() {}
  
  public SortedList( List list ) {
    this();
    setList( list );
  }
  
  public SortedList( List list, boolean ascending ) {
    this( list );
    setAscending( ascending );
  }
  
  protected void setList( List list ) {
    _list = list;
    _sorted = false;
  }
  
  protected List getList() {
    
    if ( _list == null ) {
      _list = createList();
    }
    return _list;
  }
  
  protected List createList() {
    
    return new ArrayList();
  }
  
  protected Comparator getComparator() {
    
    return _comparator == null ? Sorter.ASCENDING : _comparator;
  }
  
  public int getRange() {
    return _range;
  }
  
  public void setRange( int range ) {
    _range = range;
  }
  
  public void sort() {
    
    // add() and remove() keep the order, so only setList() and a direction change clear _sorted.
    if ( ! isSorted() ) {
      // Sorts the backing list in place, so a list passed to the constructor is reordered.
      Collections.sort( getList(), getComparator() );      
      _sorted = true;
    }
  }

  public void sort( boolean ascending ) {
    setAscending( ascending );
    sort();
  }

  public boolean isSorted() {
    return _sorted;
  }
  
  public boolean isSorted( boolean ascending ) {
    return _sorted && isAscending() == ascending;  
  }
  
  public boolean isAscending() {
    Comparator comparator = getComparator();
    
    // Identity check: _comparator is only ever set to one of the two shared Sorters, and null
    // counts as ascending.
    return comparator == Sorter.ASCENDING;
  }
  
  public void setAscending( boolean ascending ) {
    if ( ascending != isAscending() ) {
      _comparator = ascending ? Sorter.ASCENDING : Sorter.DESCENDING;
      _sorted = false;
    }
  }

  @Override
  public int size() {
    
    return getList().size();
  }

  @Override
  public boolean isEmpty() {
    
    return getList().isEmpty();
  }

  @Override
  public boolean contains( Object o ) {

    return getList().contains( o );
  }

  @Override
  public Iterator iterator() {
    
    return getList().iterator();
  }

  @Override
  public Object[] toArray() {
    
    return getList().toArray();
  }

  @Override
  public Object[] toArray( Object[] a ) {
    
    return getList().toArray( a );
  }

  @Override
  public boolean add( Object e ) {
    // Sorting first keeps insertIndex()'s range search on ordered data. Returns true when the list
    // grew.
    sort();
    int index = insertIndex( e, 0, size() );
    List list = getList();
    int size = list.size();
    list.add( index, e );
    System.out.println( "Inserting: " + e + " at: " + index);
    return size != list.size();
  }

  @Override
  public boolean remove( Object o ) {
    
    return getList().remove( o );
  }

  @Override
  public boolean containsAll( Collection c ) {
    
    return getList().containsAll( c );
  }

  @Override
  public boolean addAll( Collection c ) {
    
    int size = getList().size();
    
    for( Iterator i = c.iterator(); i.hasNext(); ) {
      add( i.next() );
    }
    
    return size != getList().size();
  }

  @Override
  public boolean addAll( int index, Collection c ) {
    
    Iterator iterator = c.iterator();
    
    int size = getList().size();
    
    while ( iterator.hasNext() ) {
      add( index++, iterator.next() );
    }
    
    return size != getList().size();
  }

  @Override
  public boolean removeAll( Collection c ) {
    
    return getList().removeAll( c );
  }

  @Override
  public boolean retainAll( Collection c ) {
    
    return getList().retainAll( c );
  }

  @Override
  public void clear() {
    getList().clear();
  }

  @Override
  public Object get( int index ) {
    
    return getList().get( index );
  }

  @Override
  public Object set( int index, Object element ) {
    
    // The new element is placed by the comparator, so it may not end up at index; the removed
    // value is returned.
    Object o = remove( index );
    add( element );
    
    return o;
  }

  @Override
  public void add( int index, Object element ) {
    
    // index is not used; the element goes to its sorted position.
    add( element );
  }

  @Override
  public Object remove( int index ) {
    
    return getList().remove( index );
  }

  @Override
  public int indexOf( Object o ) {
    
    // Like add(), this sorts first so the range search runs on data in comparator order.
    sort();
    return indexOf( o, 0 );
  }

  @Override
  public int lastIndexOf( Object o ) {
    
    sort();
    return lastIndexOf( o, 0 );
  }

  @Override
  public ListIterator listIterator() {
    
    return getList().listIterator();
  }

  @Override
  public ListIterator listIterator( int index ) {
    
    return getList().listIterator( index );
  }

  @Override
  public List subList( int fromIndex, int toIndex ) {
    
    return getList().subList( fromIndex, toIndex );
  }
  
  /**
   * Called by indexOf() to determine the exact index
   * of the target or return -1 if not found.
   * @param target
   * @param start
   * @param end
   * @return int The index of the target or -1 if not found.
   */
  protected int indexOf( Object target, int start, int end ) {
    
    int index = -1;
    List list = getList();
    Comparator comparator = getComparator();
    
    // Checked first because an empty range has no start element to read; filter() also needs start
    // < end.
    if( end == start) {
      return -1;
    }
    
    if( comparator.compare( target, list.get( start ) ) == 0) {      
      return start;
    }
    
    if( comparator.compare( target, list.get( end -1 ) ) == 0) {
      return end - 1;
    }
    
    // filter() skips any range whose ends do not bracket the target, so each split drops a half
    // that cannot hold it.
    if( filter( target, start, end ) ==  0 ) {
      int range = end - start;
      int mid = range / 2;
      
      // Small ranges are scanned, and larger ones split at the midpoint, left half first. For
      // example, [0, 100) splits into [0, 50) and [50, 100).
      if ( range < _range ) {
        for(int i = start; i < end; i++) {
          if( comparator.compare( target, list.get( i ) ) == 0) {
            index = i;
            break;
          }
        }
        return index;
      }
      
      index = indexOf( target, start, start + mid );
      
      if( index == -1) {
        index = indexOf( target, start + mid, end );
      }
    }
    
    return index;
  }

  
  protected int insertIndex( Object target, int start, int end ) {
    
    // Search is exclusive of [end]
    int index = -1;
    List list = getList();
    Comparator comparator = getComparator();
    
    if( end == start) {
      return end;
    }
    
    if( comparator.compare( target, list.get( start ) ) == 0) {      
      // An equal element already exists, so the position of the last one in that run is used.
      // Inserting 2 into [1, 2, 2, 2, 3] uses index 3.
      return lastIndexOf( target, start );
    }
    
    if( comparator.compare( target, list.get( end -1 ) ) == 0) {
      return lastIndexOf( target, end - 1);
    }
    
    int filter = filter( target, start, end );
    if( filter ==  0 ) {
      
      int range = end - start;
      int mid = range / 2;
      
      if (range < _range ) {
        for(int i = start; i < end; i++) {
          Object o = list.get( i );
          int compare = comparator.compare( target, o );
          
          if( compare == 0) {
            index = lastIndexOf( target, i );
            
            break;
          }
          
          // The first larger element marks the insert point.
          if (compare < 0) {
            index = i;            
            break;
          }
        }
        return index == -1 ? size() : index;
      }
      
      index = insertIndex( target, start, start + mid );
      
      if( index == start + mid) {
        index = insertIndex( target, start + mid, end );
      }
    } else if(filter > 0) {
      
      // The target is above every element in the range, so it goes after the last one.
      return end;
      
    } else if(filter < 0) {
      
      // The target is below every element in the range, so it goes at the start.
      return start;
    }
    
    return index;
  }
  
  /**
   * Find the last index of the target.
   * @param target
   * @param start
   * @return index The end of the range of the target or -1 if no matches are found.
   */
  protected int lastIndexOf( Object target, int start ) {
    
    List list = getList();
    int size = list.size();
    int index = this.indexOf( target, 0, size);
    
    if ( index > -1) {
      Comparator comparator = getComparator();
      
      // Walks forward from a match while elements still compare equal; [1, 2, 2, 2, 3] with target
      // 2 gives 3.
      for(int i = index + 1; i < size; i++) {
        if( comparator.compare( target, list.get( i ) ) == 0) {
          index++;
        } else {
          break;
        }
      }
    }
    
    return index;
  }
  
  /**
   * Helper method to find the first index of the target.
   * @param target
   * @param start
   * @return index The index of target or -1 if not found.
   */
  protected int indexOf( Object target, int start ) {
    
    List list = getList();
    int size = size();
    int index = this.indexOf( target, start, size );
    
    // The range search can stop anywhere in a run of equal elements; walking back returns the
    // first. A hit at 3 in [1, 2, 2, 2, 3] becomes 1. Equality means compare() returns 0, not
    // equals().
    if ( index > -1 ) {
      Comparator comparator = getComparator();
      
      for(int i = index - 1; i > -1; i--) {
        if( comparator.compare( target, list.get( i ) ) == 0) {
          index--;
        } else {
          break;
        }
      }
    }
    
    return index;    
  }
  
  /**
   * Pre index method that checks whether the target 
   * is within the range of values in the list.
   * @param target
   * @param start
   * @param end
   * @return int -1 if the target is below the range, 1 if above it, otherwise 0.
   */ 
  protected int filter( Object target, int start, int end ) {
    int compare = 0;
    List list = getList();
    list.size();
    Comparator comparator = getComparator();
    Object left = list.get( start );
    Object right = list.get( end - 1);
    compare = comparator.compare( left, target );
    
    // Gives -1 when list[start] is above the target and 1 when the target is above list[end - 1];
    // both bounds count as inside.
    if (compare <=0 ) {
      compare = comparator.compare( target, right);
      
      if ( compare <=0 ) {
        
        compare = 0;
      } else {
        
        compare = 1;
      }
    } else { 
      compare = -1;
    }
    
    return compare;
  }
  
  
  public static void main( String[] args ) {
    
    List list = new ArrayList();
    
    int size = 100;
    
    for( int i = 0; i < size; i++) {
      list.add( new Integer( i ) );
    }
    list.add( null );
    
    Collections.sort( list, new Sorter() );
    list = new SortedList( list );
    
    int index = list.indexOf( null );
    System.out.println( "index: " + list.indexOf( null ) + " value: " + null );
    
    Object value = new Integer( 51 );
    
    index = list.indexOf( value );
    list.add( value );
    
    size = list.size();
    for( int i = 0; i < size; i++) {
      System.out.println( "index: " + i + " value: " + list.get( i ) );
    }
    
    System.out.println( "indexOf: " + value + " index: " + index );
    
    index = list.lastIndexOf( value );
    System.out.println( "lastIndexOf: " + value + " index: " + index );
    
    System.exit( 0 );
  }

}
