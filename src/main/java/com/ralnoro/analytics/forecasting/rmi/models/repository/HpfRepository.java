package com.ralnoro.analytics.forecasting.rmi.models.repository;

/**
 * An RMI implementation of the HpfModelRepository that maps to an HPF
 * repository.
 */

public class HpfRepository extends HpfModelRepositoryRmi {

	/**
	 * Constructor for creating a repository
	 *
	 * @param libname
	 *            the name of the Libname containing the repository entry
	 * @param name
	 *            the name of the repository entry within the library
	 * @param delegate
	 *            the remote repository that requests are passed to
	 */
	public HpfRepository(String libname, String name,
			RemoteRepositoryRmi delegate) {
		super(libname, name, delegate);
	}

	/**
	 * Constructor for creating a repository
	 *
	 * @param qualifiedName
	 *            the full name of the repository entry
	 * @param delegate
	 *            the remote repository that requests are passed to
	 */
	public HpfRepository(String qualifiedName, RemoteRepositoryRmi delegate) {
		// The qualified name must contain a dot; it is split into libname and member there.
		super(qualifiedName, delegate);
	}

	/**
	 * Displays the repository as libname.member, for example "work.models".
	 */
	@Override
	public String getDisplayString() {
		return getSasName();
	}

}
