/*
 * Extends Folder with a scoring task's parts: the Model it scores, input and output Table, pre,
 * post and SAS code text, notes, server, observation count and scoring task type. It also exposes
 * SAS log and output, score code, result data models and closeExecutionResults.
 */
package com.ralnoro.analytics.app.mds.api.interfaces;

import com.ralnoro.analytics.modelmanager.core.ScoringTaskType;
import com.ralnoro.apps.session.WorkspaceServer;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.util.List;

public interface ScoringTask extends Folder {
	public void closeExecutionResults();

	/**
	 * Both this and getResultSetDataModel take an int limit and return an SgDataModel.
	 */
	public SgDataModel createResultSetDataModel(int limit);

	public Table getInputTable();

	public Model getModel();

	public String getModelName();

	public String getNotes();

	/**
	 * Takes a Table and a Column and returns a String; setOutputDataMapPair sets entries from two
	 * raw Lists.
	 */
	public String getOutputDataMapEntry(Table outputContent, Column outputKey);

	public Table getOutputTable();

	public String getOutputTableName();

	public String getPostCode();

	public String getPreCode();

	public SgDataModel getResultSetDataModel(int limit);

	public String getSASCode();

	public String getSASLog();

	public String getSASOutput();

	public String getScoreCode();

	public ScoringTaskType getScoringTaskType();

	public ScoringTaskType getScoringTaskExecutionType();

	public Version getTrack();

	public WorkspaceServer getWorkspaceServer();

	/**
	 * The observation count is a String here and in setNumberOfObs.
	 */
	public String getNumberOfObs();

	public void setInputDataSource(Table inputTable);

	public void setModel(Model model);

	public void setNotes(String string);

	public void setOutputDataMapPair(List keys, List map);

	public void setOutputTable(Table outputTable);

	public void setPostCode(String code);

	public void setPreCode(String code);

	public void setSASCode(String code);

	/**
	 * Takes a plain Object, while both getters return ScoringTaskType.
	 */
	public void setScoringTaskType(Object generic);

	public void setServer(String server);

	public void setNumberOfObs(String numObs);

    /** Returns true if the scoring task has any errors in its scoring log.
     */
    public boolean hasErrors();

}
