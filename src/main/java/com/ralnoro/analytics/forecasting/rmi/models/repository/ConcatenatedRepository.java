package com.ralnoro.analytics.forecasting.rmi.models.repository;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is a model repository that is the concatenation of multiple other repositories.
 */
public class ConcatenatedRepository
 extends HpfModelRepositoryRmi {

	/**
	 * List of the repositories being concatenated.
	 */
	private List _repositories = new ArrayList();
	
	/**
	 * Constructor.
	 */
	public ConcatenatedRepository (final String libname, final String name, final RemoteRepositoryRmi delegate) {
		super(libname, name, delegate);
	}
	
	/**
	 * Add a repository to the list to concatenate.
	 */
	public void add(final HpfModelRepositoryRmi mr) {
		// Insertion order is display order; duplicates and nulls are not rejected.
		_repositories.add(mr);
	}
	
	/**
	 * Joins the concatenated repositories with " + ".
	 */
	@Override
	public String getDisplayString() {
		// Each repository is rendered by its toString. Three entries give "a + b + c"; an empty
		// list gives "".
		final StringBuffer buf = new StringBuffer();
		
		final Iterator repos = getRepositories();
		// The delimiter stays empty until after the first entry, so the output never starts with "
		// + ".
		String delimiter = "";
		while (repos.hasNext()) {
			final HpfModelRepositoryRmi mr = (HpfModelRepositoryRmi)repos.next();
			buf.append(delimiter);
			buf.append(mr);
			delimiter = " + ";
		}
		
		return buf.toString();
	}
	
	/**
	 * Return the list of repositories being concatenated.
	 */
	public Iterator getRepositories() {
		return _repositories.iterator();
	}
}
