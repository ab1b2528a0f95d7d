/*
 * Declares creation, renaming, deletion and lookup of input data templates, addressed by integer
 * id, with every method declaring MOException. getMatchingInputDataTemplates relates templates to
 * a SASLibraryDO, the same library type the input data service uses.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.inputdata.SASLibraryDO;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValueDO;

import java.util.ArrayList;

public interface IInputDataTemplateService {

	StoredProcessReturnValueDO createInputDataTemplate(InputDataTemplate inputTemplate) throws MOException;

	void renameInputDataTemplate(int id, String name, String description) throws MOException;

	StoredProcessReturnValueDO deleteInputDataTemplate(int[] ids) throws MOException;

	ArrayList getAllInputDataTemplates() throws MOException;

	InputDataTemplate getInputDataTemplate(int id) throws MOException;

	ArrayList getMatchingInputDataTemplates(SASLibraryDO library) throws MOException;

	/**
	 * Only a single-name uniqueness check is declared here, with no overload taking a previous
	 * name.
	 */
	boolean isNameUnique(String name) throws MOException;
}
