package com.ralnoro.analytics.risk.c_swing.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Multicast wrapper for DocumentFilters. Use this wrapper directly through the
 * protected constructor or use the add() and remove() methods.
 * <p>
 * Event dispatching is chained through the DocumentFilters resolved with
 * this class.
 * </p>
 */
public final class DocumentFilterMulticaster extends DocumentFilter {

	private DocumentFilter _first;

	private DocumentFilter _second;

	/**
	 * Creates a multicast wrapper.
	 * 
	 * @param filter1
	 *            the DocumentFilter; cannot be null.
	 * @param filter2
	 *            the DocumentFilter; cannot be null.
	 */
	protected DocumentFilterMulticaster(final DocumentFilter filter1, 
			final DocumentFilter filter2) {
		_first = filter1;
		_second = filter2;
	}

	/**
	 * Combines two document filters.
	 * 
	 * @param filter1
	 *            the DocumentFilter; may be null.
	 * @param filter2
	 *            the additional DocumentFilter; may be null.
	 * @return the multicaster.
	 */
	public static DocumentFilter add(final DocumentFilter filter1, 
			final DocumentFilter filter2) {
		return addInternal(filter1, filter2);
	}

	/**
	 * Removes a filter and returns the resulting multicast filter
	 * list.
	 * 
	 * @param oldFilter
	 *            the document filter to remove.
	 * @return the resulting DocumentFilter.
	 */
	protected DocumentFilter remove(final DocumentFilter oldFilter) {
		// Filters are matched by identity, not equals. Removing one member of a pair returns the
		// other member unwrapped.
		if (oldFilter == _first) {
			return _second;
		}
		if (oldFilter == _second) {
			return _first;
		}

		// Pairs can nest. Example: add(add(a, b), c) is M(M(a, b), c), and removing b gives M(a,
		// c).
		final DocumentFilter firstRemaining = removeInternal(_first,
				oldFilter);
		final DocumentFilter secondRemaining = removeInternal(_second,
				oldFilter);

		// Nothing matched, so the existing multicaster is returned unchanged instead of a new one.
		if (firstRemaining == _first && secondRemaining == _second) {
			return this;
		}
		return addInternal(firstRemaining, secondRemaining);
	}

	/**
	 * Returns the resulting multicast list from combining filters. If a
	 * or b is null the other member of the pair is returned;
	 * otherwise a new DocumentFilterMulticaster is created.
	 * 
	 * @param a
	 *            the DocumentFilter; may be null.
	 * @param b
	 *            the DocumentFilter; may be null.
	 */
	protected static DocumentFilter addInternal(final DocumentFilter a,
			final DocumentFilter b) {
		// null stands for an empty list, so no multicaster ever wraps a null pair from here.
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new DocumentFilterMulticaster(a, b);
	}

	/**
	 * Returns the resulting multicast list after removing oldl from l.
	 * 
	 * @param l
	 *            the DocumentFilter; may be null.
	 * @param oldl
	 *            the DocumentFilter to remove.
	 */
	protected static DocumentFilter removeInternal(final DocumentFilter l,
			final DocumentFilter oldl) {
		// Removing the filter itself leaves nothing. A plain filter that differs from oldl is
		// kept.
		if (l == oldl || l == null) {
			return null;
		} else if (l instanceof DocumentFilterMulticaster) {
			return ((DocumentFilterMulticaster) l).remove(oldl);
		} else {
			return l; // it's not here
		}
	}

	/** {@inheritDoc} */
	@Override
	public void remove(FilterBypass filterBypass, int offset, int length)
			throws BadLocationException {
		// A call goes to _first, which passes it on through _second.
		if (_first != null) {
			_first.remove(_second != null ? chain(filterBypass)
					: filterBypass, offset, length);
		} else if (_second != null) {
			_second.remove(filterBypass, offset, length);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void insertString(FilterBypass filterBypass, int offset,
			String string, AttributeSet attr) throws BadLocationException {
		if (_first != null) {
			_first.insertString(_second != null ? chain(filterBypass)
					: filterBypass, offset, string, attr);
		} else if (_second != null) {
			_second.insertString(filterBypass, offset, string, attr);
		}
	}

	/**
	 * Returns a bypass that passes calls from _first on through _second.
	 */
	private FilterBypass chain(final FilterBypass filterBypass) {
		return new FilterBypass() {
			@Override
			public Document getDocument() {
				return filterBypass.getDocument();
			}

			@Override
			public void remove(int offset, int length)
					throws BadLocationException {
				_second.remove(filterBypass, offset, length);
			}

			@Override
			public void insertString(int offset, String string,
					AttributeSet attr) throws BadLocationException {
				_second.insertString(filterBypass, offset, string, attr);
			}

			@Override
			public void replace(int offset, int length, String text,
					AttributeSet attrs) throws BadLocationException {
				_second.replace(filterBypass, offset, length, text, attrs);
			}
		};
	}

	/** {@inheritDoc} */
	@Override
	public void replace(FilterBypass filterBypass, int offset, int length,
			String text, AttributeSet attrs) throws BadLocationException {
		if (_first != null) {
			_first.replace(_second != null ? chain(filterBypass)
					: filterBypass, offset, length, text, attrs);
		} else if (_second != null) {
			_second.replace(filterBypass, offset, length, text, attrs);
		}
	}

}
