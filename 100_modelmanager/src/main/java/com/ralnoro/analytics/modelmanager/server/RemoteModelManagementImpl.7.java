package com.ralnoro.analytics.modelmanager.server;
import com.ralnoro.analytics.modelmanager.metadata.MMContentInterface;
import com.ralnoro.analytics.modelmanager.metadata.Variable;
import com.ralnoro.analytics.modelmanager.metadata.folder.ProjectInterface;
import com.ralnoro.analytics.modelmanager.metadata.folder.VersionInterface;
import com.ralnoro.analytics.modelmanager.metadata.model.AnalyticalModelInterface;
import com.ralnoro.analytics.modelmanager.util.ResourceBundleHandler;
import com.ralnoro.metadata.remote.AnalyticColumn;
import com.ralnoro.metadata.remote.AssociationList;
import com.ralnoro.metadata.remote.Column;
import com.ralnoro.metadata.remote.MdException;
import com.ralnoro.metadata.remote.MdFactory;
import com.ralnoro.metadata.remote.MdObjectStore;
import com.ralnoro.metadata.remote.MiningResult;
import com.ralnoro.metadata.remote.RelationalTable;
import com.ralnoro.metadata.remote.TextStore;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.OMIRepositoryInterface;
import com.ralnoro.services.information.OMIServer;
import com.ralnoro.services.information.ServerInterface;
import com.ralnoro.services.information.metadata.DirectoryInterface;
import com.ralnoro.services.information.metadata.GroupInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.text.Message;
import com.ralnoro.util.UsageVersion;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class RemoteModelManagementImpl {
	/**
	 * The bundle name is the class's package plus ".Resources", e.g. "a.b.C" gives
	 * "a.b.Resources".
	 */
	private static final String resourceBundleName = className.substring(0, className.lastIndexOf(".")) + ".Resources";
	private static Logger logger = Logger.getLogger(className);

	/**
	 * Returns every SASLibrary found on the AP server. On ServiceException the trace is printed
	 * and null is returned, not an empty array.
	 */
	public SASLibraryInterface[] getSASLibraries() throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		SASLibraryInterface[] sl = null;
		try {
			ServerInterface server = locateAPServer(userContext);
			Filter filter = new Filter();
			filter.setType("SASLibrary");
			List libList = server.search(filter);
			ArrayList saslibs = new ArrayList();

			Iterator iterator1 = libList.iterator();
			while (iterator1.hasNext())
				saslibs.add(iterator1.next());

			sl = (SASLibraryInterface[]) saslibs.toArray(new SASLibraryInterface[0]);
		} catch (ServiceException e) {
			e.printStackTrace();
		}
		return sl;
	}

	/**
	 * Each of the seven MM_* groups is added only when absent, so a rerun creates just the missing
	 * ones. Each new group gets the repository directory as member. A missing repository raises
	 * ServiceException.
	 */
	private void createDataSourceGroupsForRepository(UserContextInterface userContext, String repoName)
			throws ServiceException, RemoteException {
		try {
			DirectoryInterface di = locateMMRepository(userContext, repoName);
			if (di == null) {
				throw new ServiceException("The MMRepositoryInterface named " + repoName + " does not exist.");
			}

			if (locateGroup(userContext, repoName, "MM_IDS") == null) {
				GroupInterface gi = createGroup("MM_IDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_ODS") == null) {
				GroupInterface gi = createGroup("MM_ODS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_NDS") == null) {
				GroupInterface gi = createGroup("MM_NDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_TDS") == null) {
				GroupInterface gi = createGroup("MM_TDS");
				gi.addMember(di);
				gi.add();
			}

			if (locateGroup(userContext, repoName, "MM_RDS") == null) {
				GroupInterface gi = createGroup("MM_RDS");
				gi.addMember(di);
				gi.add();
			}
			if (locateGroup(userContext, repoName, "MM_PIDS") == null) {
				GroupInterface gi = createGroup("MM_PIDS");
				gi.addMember(di);
				gi.add();
			}
			if (locateGroup(userContext, repoName, "MM_PODS") == null) {
				GroupInterface gi = createGroup("MM_PODS");
				gi.addMember(di);
				gi.add();
			}
		} catch (ServiceException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * A lookup failure is replaced by a localized message naming the key. The original message is
	 * only logged at debug level.
	 */
	private MetadataInterface getObjectByEntityKey(String entityKey) throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		try {
			return info.fetchEntityByKey(userContext, entityKey);
		} catch (ServiceException e) {
			e.printStackTrace();
			logger.debug(e.getLocalizedMessage());
			throw new ServiceException(Message.format(ResourceBundleHandler
					.getRBString("rmmi.fetch.by.entity.key.failed.fmt.txt", resourceBundleName), entityKey));
		}
	}

	/**
	 * Publishes the project's champion score code, or its UDF code, as a MiningResult at sbip and
	 * stamps it with project and champion properties. Synchronized, so publishes on this instance
	 * run one at a time.
	 */
	private synchronized MetadataInterface publishMTToOMR(ProjectInterface task, OMIRepositoryInterface repo,
			boolean udf, String sbip) throws ServiceException, RemoteException {
		UserContextInterface userContext = getNewUserContext();
		InformationServiceInterface info = getInformationService();
		String targetRepoID = "";

		// A null repo falls back to the AP repository. Either way the target id is that
		// repository's default repository id.
		if ((repo == null) || (repo == locateAPRepository(userContext))) {
			if (repo == null)
				repo = locateAPRepository(userContext);

			targetRepoID = repo.getDefaultRepositoryId();
		} else {
			targetRepoID = repo.getDefaultRepositoryId();
		}

		boolean needToCreateUdf = false;
		MetadataInterface regTask = null;
		regTask = info.getObjectByPath(userContext, new PathUrl(sbip));

		// An object already registered at sbip is updated in place. Otherwise a new MiningResult
		// is registered through OMSModelPublisher.
		if (regTask != null) {
			try {
				MiningResult result = (MiningResult) regTask.getRepositoryEntity();

				// delete the input and output variables and create new ones
				deleteAndUpdateMiningResultColumn(task, regTask);

				result.getSourceCodeType();
				TextStore code = (TextStore) result.getSourceCode();
				String newCode = "";

				// udf decides whether the UDF code or the score code replaces the stored text.
				if (udf) {
					newCode = task.getUDFCodeAsString();
				} else {
					newCode = task.getScoreCodeAsString();
				}

				code.setStoredText(newCode);
				VersionInterface defaultVersion = task.getDefaultScoringVersion();

				if (defaultVersion != null) {
					AnalyticalModelInterface model = defaultVersion.getChampionModel();

					if (model != null) {
						String algorithm = model.getModelAlgorithm();
						String function = model.getModelFunction();
						String tool = model.getModelTool();
						String scoreType = model.getScoreCodeType();

						// Missing champion attributes are stored as empty strings rather than left
						// at their old values.
						if (algorithm != null) {
							result.setMiningAlgorithm(algorithm);
						} else {
							result.setMiningAlgorithm("");
						}

						if (function != null) {
							result.setMiningFunction(function);
						} else {
							result.setMiningFunction("");
						}

						if (tool != null) {
							result.setMiningTool(tool);
						} else {
							result.setMiningTool("");
						}

						if (scoreType != null) {
							result.setSourceCodeType(scoreType);
						} else {
							result.setSourceCodeType("");
						}
					}
				}

				String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.update.txt",
						resourceBundleName), result.getName(), sbip, repo.getHost());
				task.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);

				regTask.setName(regTask.getName());
				result.setModelKey(task.getGUID());
				// Fixed extensions are set before update(), so they are saved together with the
				// code and attributes.
				updateFixedExtensions(regTask, task);

				regTask.update();
				regTask.refresh();
			} catch (MdException e) {
				throw new ServiceException(e.getLocalizedMessage());
			}
		} else {
			OMSModelPublisher publisher = new OMSModelPublisher(getIOMI(userContext), targetRepoID);
			String resultID = "";
			if (udf) {
				resultID = publisher.register(task, null, new HashMap(), true);
			} else {
				resultID = publisher.register(task, null, new HashMap(), false);
			}

			// If the lookup by the returned id gives null, no attributes are set. The history
			// entry below is still written, and the final property block is skipped.
			regTask = getObjectByID(repo, resultID);

			if (regTask != null) {
				MiningResult result = (MiningResult) regTask.getRepositoryEntity();

				if (!udf) {
					result.setSourceCodeType("Data Step");
				} else {
					result.setSourceCodeType("Udf");
				}

				result.setPublicType("MiningResults");

				UsageVersion usageVersion = new UsageVersion(1, 0);
				result.setUsageVersion(usageVersion.encode());

				// associate model with Analytical Model
				result.setModelKey(task.getGUID());
				
				// The UDF publication gets "Udf" appended to its name and keyword, so its keyword
				// differs from the plain score code publication of the same project.
				if (udf){
					String mrName = result.getName();
					result.setName(mrName + "Udf");
					regTask.addKeyword(task.getGUID()+ "Udf");
				} else {
					regTask.addKeyword(task.getGUID());
				}
				// The link runs both ways: the result carries the project GUID as keyword, and the
				// project carries the result's repository id. Both sides are then updated and
				// refreshed.
				task.addKeyword(regTask.getReposId());
				regTask.update();
				regTask.refresh();
				task.update();
				task.refresh();
			}

			String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.log.txt", resourceBundleName),
					task.getEntityKey(), repo.getHost(), sbip);
			task.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
		}

		// Stays null, and is stored as "", unless the default version has a champion with score
		// code.
		String trainTable = null;

		if (regTask != null) {
			// Extensions and properties are applied on both the update and the create path.
			addOMRExtensions(regTask, task.getUserProperties());

			// These stay empty when the default scoring version, its champion or the champion's
			// score code is missing.
			String championModelName = "";
			String modelCodeRevision = "";
			String championModelKey = "";
			String versionName = "";
			String projectName = "";
			VersionInterface version = task.getDefaultScoringVersion();

			if (version != null) {
				versionName = version.getName();

				AnalyticalModelInterface model = version.getChampionModel();

				if (model != null) {
					MMContentInterface scoreCode = model.getScoreCode();

					if (scoreCode != null) {
						championModelName = model.getName();

						List versionNames = scoreCode.getPreviousVersionNames();

						// An empty revision list is filled by bumping the version once. If it
						// stayed empty, get(size - 1) below would throw IndexOutOfBoundsException.
						if (versionNames.size() == 0) {
							scoreCode.increaseVersionNumber();

							versionNames = scoreCode.getPreviousVersionNames();
						}

						modelCodeRevision = (String) versionNames.get(versionNames.size() - 1);

						championModelKey = model.getGUID();

						trainTable = model.getDefaultTrainTable(true);
					}
				}
			}

			// A project export always describes the champion of the default scoring version, so
			// IsChampionModel and IsFromDefaultVersion are fixed at "Y".
			Map propMap = task.getProperties();
			propMap.put("ModelName", championModelName);
			propMap.put("ModelCodeRevision", modelCodeRevision);
			propMap.put("ModelUUID", championModelKey);
			propMap.put("ProjectName", task.getName());
			propMap.put("ProjectUUID", task.getGUID());
			propMap.put("VersionName", versionName);
			propMap.put("ExportType", "project");
			propMap.put("IsChampionModel", "Y");
			propMap.put("IsFromDefaultVersion", "Y");

			if (trainTable != null) {
				propMap.put("TrainTable", trainTable);
			} else {
				propMap.put("TrainTable", "");
			}

			addOMRProperties(regTask, propMap);

			regTask.refresh();
		}

		return regTask;
	}

	/**
	 * Publishes one model's source code as a MiningResult at sbip, updating an existing
	 * registration or creating a new one. The model name is always taken from sbip.
	 */
	private synchronized MetadataInterface publishToOMR(AnalyticalModelInterface model, OMIRepositoryInterface repo,
			String sbip) throws ServiceException, RemoteException {
		UserContextInterface userContext = getLocalUserContext();
		InformationServiceInterface info = getInformationService();

		String modelName = "";
		String tempSbip = "";
		// With no slash, or a slash only at index 0, modelName stays empty, and that empty name is
		// then written to the registered result.
		if (sbip.indexOf('/') > 0) {
			int i = sbip.lastIndexOf('/');
			int j = sbip.lastIndexOf('(');

			// The name is the text between the last '/' and the last '(' of sbip, e.g.
			// "/Shared/Churn(MiningResult)" gives "Churn". A sbip without '(', or with '(' before
			// the last '/', makes substring throw.
			tempSbip = sbip.substring(i + 1, j);
			modelName = tempSbip;
		}

		String targetRepoID = "";

		if ((repo == null) || (repo == locateAPRepository(userContext))) {
			if (repo == null)
				repo = locateAPRepository(userContext);

			targetRepoID = repo.getDefaultRepositoryId();
		} else {
			targetRepoID = repo.getDefaultRepositoryId();
		}

		MetadataInterface regModel = info.getObjectByPath(userContext, new PathUrl(sbip));

		if (regModel != null) {
			try {
				MiningResult result = (MiningResult) regModel.getRepositoryEntity();

				TextStore code = (TextStore) result.getSourceCode();
				String newCode = model.getSourceCodeAsString();
				code.setStoredText(newCode);

				String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.update.txt",
						resourceBundleName), result.getName(), sbip, repo.getHost());
				model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);

				regModel.setName(modelName);
				result.setModelKey(model.getGUID());

				String algorithm = model.getModelAlgorithm();
				String function = model.getModelFunction();
				String tool = model.getModelTool();
				String scoreType = model.getScoreCodeType();

				if (algorithm != null) {
					result.setMiningAlgorithm(algorithm);
				} else {
					result.setMiningAlgorithm("");
				}

				if (function != null) {
					result.setMiningFunction(function);
				} else {
					result.setMiningFunction("");
				}

				if (tool != null) {
					result.setMiningTool(tool);
				} else {
					result.setMiningTool("");
				}

				if (scoreType != null) {
					result.setSourceCodeType(scoreType);
				} else {
					result.setSourceCodeType("");
				}

				updateFixedExtensions(regModel, model);

				regModel.update();
				regModel.refresh();
			} catch (MdException e) {
				throw new ServiceException(e.getLocalizedMessage());
			}
		} else {
			OMSModelPublisher publisher = new OMSModelPublisher(getIOMI(userContext), targetRepoID);
			String resultID = publisher.register(model, null, new HashMap(), false);

			regModel = getObjectByID(repo, resultID);

			if (regModel != null) {
				MiningResult result = (MiningResult) regModel.getRepositoryEntity();

				// This "Data Step" value is replaced below by the model's score code type, or by
				// "" when that is null.
				result.setSourceCodeType("Data Step");

				result.setPublicType("MiningResults");

				UsageVersion usageVersion = new UsageVersion(1, 0);
				result.setUsageVersion(usageVersion.encode());

				// associate model with Analytical Model
				result.setModelKey(model.getGUID());
				result.setName(modelName);

				String algorithm = model.getModelAlgorithm();
				String function = model.getModelFunction();
				String tool = model.getModelTool();
				String scoreCodeType = model.getScoreCodeType();

				if (algorithm != null) {
					result.setMiningAlgorithm(algorithm);
				} else {
					result.setMiningAlgorithm("");
				}

				if (function != null) {
					result.setMiningFunction(function);
				} else {
					result.setMiningFunction("");
				}

				if (tool != null) {
					result.setMiningTool(tool);
				} else {
					result.setMiningTool("");
				}

				if (scoreCodeType != null) {
					result.setSourceCodeType(scoreCodeType);
				} else {
					result.setSourceCodeType("");
				}

				regModel.addKeyword(model.getGUID());

				regModel.update();
			}

			String msg = Message.format(ResourceBundleHandler.getRBString("publishomr.info.log.txt", resourceBundleName),
					model.getEntityKey(), repo.getHost(), sbip);
			model.addHistory(ResourceBundleHandler.getRBString("publish.txt", resourceBundleName), msg);
		}

		if (regModel != null) {
			addOMRExtensions(regModel, model.getUserProperties());

			String championModelName = "";
			String modelCodeRevision = "";
			String championModelKey = "";
			String versionName = "";
			String projectName = "";
			// Either may be null. Without a project, ProjectName and ProjectUUID are omitted.
			// IsFromDefaultVersion is written only when both are known, and the versions are
			// compared by GUID.
			ProjectInterface project = model.findParentProject();
			VersionInterface version = model.findParentVersion();

			if (version != null) {
				versionName = version.getName();
			}

			MMContentInterface scoreCode = model.getScoreCode();

			if (scoreCode != null) {
				List versionNames = scoreCode.getPreviousVersionNames();

				// Same rule as for projects: bump once so the last revision name exists.
				if (versionNames.size() == 0) {
					scoreCode.increaseVersionNumber();

					versionNames = scoreCode.getPreviousVersionNames();
				}

				modelCodeRevision = (String) versionNames.get(versionNames.size() - 1);
			}

			Map propMap = model.getProperties();
			propMap.put("ModelName", model.getName());
			propMap.put("ModelCodeRevision", modelCodeRevision);
			propMap.put("ModelUUID", model.getGUID());
			if (project != null) {
				propMap.put("ProjectName", project.getName());
				propMap.put("ProjectUUID", project.getGUID());
			}

			propMap.put("VersionName", versionName);
			propMap.put("ExportType", "model");

			if ((project != null) && (version != null)) {
				VersionInterface defaultVersion = project.getDefaultScoringVersion();

				if ((defaultVersion != null) && (defaultVersion.getGUID().equals(version.getGUID()))) {
					propMap.put("IsFromDefaultVersion", "Y");
				} else {
					propMap.put("IsFromDefaultVersion", "N");
				}
			}

			if (model.isChampion()) {
				propMap.put("IsChampionModel", "Y");
			} else {
				propMap.put("IsChampionModel", "N");
			}

			addOMRProperties(regModel, propMap);

			regModel.refresh();
		}

		return regModel;
	}
	
	private synchronized void deleteProjectInputOrOutputVariable(RelationalTable relationTable,
            MetadataInterface registerTask) {
        try {
            UserContextInterface userContext = getLocalUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdObjectStore store = omiServer.getObjectStore();
            AssociationList columns = relationTable.getColumns();
            Column column = null;
            // delete every Column of the table together with its AnalyticColumns
            AnalyticColumn analyticColumn = null;

            // Walking from the last index down keeps the remaining indices valid if delete drops
            // entries from the association list. Each Column's AnalyticColumns go before the
            // Column itself.
            for (int j = columns.size() - 1; j >= 0; j--) {
                column = (Column) columns.get(j);
                AssociationList analyticColumns = column.getAnalyticColumns();
                for (int k = analyticColumns.size() - 1; k >= 0; k--) {
                    // delete old AnalyticColumn
                    analyticColumn = (AnalyticColumn) analyticColumns.get(k);
                    if (analyticColumn != null)
                        analyticColumn.delete();
                }
                // delete old Column
                column.delete();
            }

            // The store is disposed before registerTask.update() runs.
            store.dispose();

            registerTask.update();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates one Column and one AnalyticColumn per variable. Both are named after the variable,
     * and the variable's measurement is used as the level. Any failure is rethrown as
     * RuntimeException.
     */
    private synchronized void updateProjectInputOrOutputVariable(Variable[] projectVariables,
            RelationalTable relationTable) {
        try {
            UserContextInterface userContext = getLocalUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdFactory factory = omiServer.getMdFactory();
            MdObjectStore store = omiServer.getObjectStore();

            String reposFQID = relationTable.getFQID();
            // The short repository id is the FQID prefix before the first '.', e.g. "A5X.B7Y"
            // gives "A5X". An FQID without '.' makes substring throw.
            String shortReposID = reposFQID.substring(0, reposFQID.indexOf("."));

            Variable variable = null;
            String variableName = null;
            String variableLevel = null;
            Column column = null;
            AnalyticColumn analyticColumn = null;
            for (int i = 0; i < projectVariables.length; i++) {
                variable = projectVariables[i];
                variableName = variable.getName();
                variableLevel = variable.getMeasurement();

                // create new column
                column = (Column) factory.createComplexMetadataObject(store, null, variableName, "Column",
                        shortReposID);
                column.setColumnName(variableName);
                column.setSASColumnName(variableName);
                column.setDesc(variable.getDescription());
                column.setTable(relationTable);
                relationTable.getColumns().add(column);
                // create new AnalyticColumn
                analyticColumn = (AnalyticColumn) factory.createComplexMetadataObject(store, null, variableName,
                        "AnalyticColumn", shortReposID);
                analyticColumn.setName(variableName);
                analyticColumn.setLevel(variableLevel);
                column.getAnalyticColumns().add(analyticColumn);
                column.updateMetadataAll();
            }
            store.dispose();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keyed by variable name. When two variables share a name the later one wins, and an empty
     * array gives an empty map.
     */
    private synchronized Map<String, Variable> createDifferentMap(Variable[] projectVariables) {
        Map<String, Variable> differentMap = new HashMap<String, Variable>();
        Variable variable = null;
        String variableName = null;
        for (int i = 0; i < projectVariables.length; i++) {
            variable = projectVariables[i];
            variableName = variable.getName();
            differentMap.put(variableName, variable);
        }
        return differentMap;
    }

    /**
     * Input variables are matched against every transformation source, and output variables
     * against every target. Any failure, MdException included, leaves as an unchecked
     * RuntimeException, so the MdException handler in publishMTToOMR does not catch it.
     */
    private synchronized void deleteAndUpdateMiningResultColumn(ProjectInterface task, MetadataInterface registerTask) {
        try {
            UserContextInterface userContext = getNewUserContext();
            OMIServer omiServer = (OMIServer) userContext.getAuthServer();
            MdFactory factory = omiServer.getMdFactory();
            MdObjectStore store = omiServer.getObjectStore();
            MiningResult result = (MiningResult) registerTask.getRepositoryEntity();

            AssociationList allRelationTable = result.getTransformationSources();
            Map<String, Variable> differentMap = null;
            RelationalTable relationTable = null;
            for (int i = 0; i < allRelationTable.size(); i++) {
                relationTable = (RelationalTable) allRelationTable.get(i);
                // create Different map for all Input
                differentMap = createDifferentMap(task.getProjectInputVars());
                // delete the different Column in Input RelationalTable
                deleteMiningResultColumn(relationTable, registerTask, differentMap);

                // add the new Column and AnalyticColumn in relationTable
                int mapSize = differentMap.size();
                // New columns are added only for variables still in the map after the deletion
                // pass. An empty map means nothing is added.
                if (mapSize > 0) {
                    addProjectVariable(relationTable, differentMap, factory, store);
                }
            }

            allRelationTable = result.getTransformationTargets();

            for (int j = 0; j < allRelationTable.size(); j++) {
                relationTable = (RelationalTable) allRelationTable.get(j);
                // create Different map for all Output
                differentMap = createDifferentMap(task.getProjectOutputVars());
                // delete the different Column in Output RelationalTable
                deleteMiningResultColumn(relationTable, registerTask, differentMap);
                // add the new Column and AnalyticColumn in relationTable
                int mapSize = differentMap.size();
                if (mapSize > 0) {
                    addProjectVariable(relationTable, differentMap, factory, store);
                }
            }
            store.dispose();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
