/*
 * Declares create, list, fetch, rename and delete operations for input data templates, plus a
 * name-uniqueness check, all over a caller-supplied Connection.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;

import java.sql.Connection;
import java.util.ArrayList;

public interface IInputDataTemplateDB {

	public IDBQueryUtil getDbQueryUtil();

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil);

	/**
	 * Returns an int. Renaming takes a whole InputDataTemplate, while fetching and deleting take
	 * only an int id.
	 */
	public int insertInputDataTemplate(Connection con, InputDataTemplate inputDataTemplate) throws MOException;

	public ArrayList getInputDataTemplateList(Connection con) throws MOException;

	public InputDataTemplate getInputDataTemplate(Connection con, int id) throws MOException;

	public void renameInputDataTemplate(Connection con, InputDataTemplate inputDataTemplate) throws MOException;

	public void deleteInputDataTemplate(Connection con, int id) throws MOException;

	public boolean isNameUnique(Connection con, String name) throws MOException;

}
