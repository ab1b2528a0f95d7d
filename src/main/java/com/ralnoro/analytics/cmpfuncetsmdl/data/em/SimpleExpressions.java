/*
 * Keeps an ordered list model of StmtWExpressionData children and relays their property changes:
 * each child added or set gets the one shared listener _mcl, which re-fires its events from this
 * container's support with the child still as source. List data listeners attach to the model
 * itself. Subclasses decide the child type through add(label, expression) and addEmpty, and the
 * list can emit all children as code, rename a symbol in their expressions, or be cloned with
 * fresh copies.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.data.em;

import com.ralnoro.analytics.cmpfunceditor.utils.ObjectListModel;
import com.ralnoro.analytics.cmpfuncetsmdl.utils.CodeSymbolRenamer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.ListDataListener;

public abstract class SimpleExpressions extends PropertySupport implements Cloneable {

	private ObjectListModel _cache = null;
	private MyPropertyChangeListener _mcl = null;
	
	public SimpleExpressions() {
		super();
		initDefaults();
	}

	/**
	 * After cleanup _cache is null, so size, get and add throw NullPointerException; children lose
	 * _mcl but are not cleaned up themselves.
	 */
	public void cleanup() {
		super.cleanup();
		disconnectFromChildren(false);
		_cache = null;
		_mcl = null;
	}

	/**
	 * Unlike cleanup, this also strips each child's own listeners and keeps the container usable.
	 */
	public void cleanupChildren() {
		disconnectFromChildren(true);
	}

	private void disconnectFromChildren(boolean destroyChildren) {
		if( _cache != null ) {
			for( int i=0; i<_cache.size(); i++ ) {
				StmtWExpressionData w = (StmtWExpressionData)_cache.get(i);
				try {
					w.removePropertyChangeListener(_mcl);
				} catch( Exception e ) {}
				if( destroyChildren ) {
					try {
						w.cleanup();
					} catch (Exception e) {}
				}
			}	
			_cache.clear();
		}		
	}
	
	private void initDefaults() {
		_cache = new ObjectListModel();
		_mcl = new MyPropertyChangeListener();
	}
	
	/**
	 * Like remove, this detaches _mcl from the dropped children.
	 */
	public void clear() {
		disconnectFromChildren(false);
	}
	
	public int size() {
		return _cache.size();
	}

	public void addListDataListener(ListDataListener l) {
		_cache.addListDataListener( l );
	}
	
	public void removeListDataListener(ListDataListener l) {
		_cache.removeListDataListener( l );
	}

	public StmtWExpressionData get(int index) {
		return (StmtWExpressionData)_cache.get( index );
	}
	
	public abstract StmtWExpressionData add( String label, String expression );
	
	public abstract StmtWExpressionData addEmpty();
	
	/**
	 * No duplicate check is made; the same child is returned so callers can use it directly.
	 */
	public StmtWExpressionData add(StmtWExpressionData rl) {
		_cache.add( rl );
		rl.addPropertyChangeListener( _mcl );
		return rl;
	}
	
	/**
	 * _mcl is detached even when the child was not in the list.
	 */
	public StmtWExpressionData remove(StmtWExpressionData tsd) {
		int index = _cache.indexOf( tsd );
		if( index > -1 ) {
			_cache.remove(index);
		}
		tsd.removePropertyChangeListener( _mcl );
		return tsd;
	}
	
	public void remove( StmtWExpressionData[] tsd ) {
		for( int i=0; i<tsd.length; i++ ) {
			remove( tsd[i] );
		}
	}
	
	/**
	 * An out-of-range index is ignored. The listener is moved from the old child to the new
	 * one.
	 */
	public void set( int i, StmtWExpressionData tsd ) {
		if( ( i >= 0 )&&( i < _cache.size() ) ) {
			((StmtWExpressionData)_cache.get( i )).removePropertyChangeListener( _mcl );
			_cache.set( i, tsd );
			tsd.addPropertyChangeListener( _mcl );
		}
	}
	
	public void appendToSasCode( String endIndent, StringBuffer sasCode ) {
		for( int i = 0; i < size(); i++ ) {
			StmtWExpressionData d = get( i );
			d.appendSasCode(endIndent, sasCode);
		}	
	}
	
	/**
	 * Changed expressions are gathered first and applied in a second pass; each setExpression
	 * event reaches container listeners through _mcl, and the child is stored again at its index.
	 */
	public void symbolRenamed( String oldName, String newName){
		StmtWExpressionData[] stmt = new StmtWExpressionData[size()];
		String[] newStrings = new String[size()];
		for( int i=0; i<size(); i++ ){
			StmtWExpressionData data = get( i );
			String expression = data.getExpression();
			if( expression.trim().length() > 0 ) {
				String newex = CodeSymbolRenamer.transform(expression, oldName, newName);
				if( !expression.equals( newex )) {
					newStrings[i] = newex;
					stmt[i] = data;
				}
			}
		}
		for( int i=0; i<newStrings.length; i++ ) {
			if( stmt[i] != null && newStrings[i] != null ) {
				stmt[i].setExpression( newStrings[i] );
				_cache.set( i, stmt[i] );
			}
		}
	}
	
	protected class MyPropertyChangeListener implements PropertyChangeListener {
		
		public void propertyChange(PropertyChangeEvent evt) {
			propogatePropertyChange( evt );
		}		
	}
	
	/**
	 * super.clone leaves the copy pointing at this list and listener, so initDefaults gives it its
	 * own before copyValues adds createIt copies.
	 */
	public Object clone() {

		SimpleExpressions retval = null;
		retval = (SimpleExpressions)super.clone();
		retval.initDefaults();
		retval.copyValues( this );
		return retval;
	}

	/**
	 * Copies are appended after any existing children rather than replacing them.
	 */
	public void copyValues( Object o ) {
		if( o instanceof SimpleExpressions ) {
			SimpleExpressions se = (SimpleExpressions)o;
			if( _cache == null ) {
				initDefaults();
			}
			if( se._cache != null ) {
				for( int i=0; i<se._cache.size(); i++ ) {
					StmtWExpressionData d = (StmtWExpressionData)se._cache.get(i);
					add( d.createIt() );
				}
			}
		}
	}
}
