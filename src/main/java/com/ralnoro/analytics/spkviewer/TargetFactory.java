package com.ralnoro.analytics.spkviewer;

import com.ralnoro.analytics.eminer.Utility;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

/*
* Factory to create the Target objects.
* 
*/
public class TargetFactory
{
	private int m_id;
	private String m_sourceTable;
	private String[] m_costVariables = new String[0];
	private String m_columnsMeta;

	private ArrayList m_targets = new ArrayList();

	private Vector m_initialTPVector;

	public TargetFactory()
	{
		m_id = 0;
	}

	/**
	 * Assigns each target its default profile from the given profile information
	 * and keeps a copy of the initial profiles.
	 **/
	public void getCurrentTargetProfiles(Map m_profileMeta) throws Throwable
	{
		// Rebuilt on every call, with one snapshot per target in m_targets order.
		m_initialTPVector = new Vector();

		for (int i = 0; i < m_targets.size(); i++)
		{
			TargetProfile tp = null;

			// target
			Target target = (Target) m_targets.get(i);

			if (m_profileMeta.containsKey(target.getName()))
			{
				Map profileMap = null;
				ArrayList profileList = null;

				profileList = (ArrayList) m_profileMeta.get(target.getName());

				// Only the first map in each target's list is read.
				profileMap = (Map) (profileList.get(0));

				if (profileMap.containsKey("Exist"))
				{
					// The match ignores case, so "y" also counts as an existing profile.
					if (((String) profileMap.get("Exist")).toUpperCase().equals("Y"))
					{
						String decData = (String) profileMap.get("DecData");
						String decMeta = (String) profileMap.get("DecMeta");
						tp = new TargetProfile(target, decData, decMeta, m_costVariables);
						tp.setValid(true);
						target.setDefaultProfile(tp);
					}
					else
					{
						tp = new TargetProfile(target);
						tp.setValid(false);
						target.setDefaultProfile(tp);

					}
				}
				else
				{
					String decData = (String) profileMap.get("DecData");
					String decMeta = (String) profileMap.get("DecMeta");
					tp = new TargetProfile(target, decData, decMeta, m_costVariables);
					tp.setValid(true);
					target.setDefaultProfile(tp);

				}
			}
			else // target profile does not exist or not valid
			{
				// Targets with no entry in the map get an invalid default profile.
				tp = new TargetProfile(target);
				tp.setValid(false);
				target.setDefaultProfile(tp);

			}

			// A deep copy, so later edits to the live profile leave this snapshot unchanged.
			m_initialTPVector.add((TargetProfile) Utility.deepCopy(tp));
		}
	}

	public Vector getInitialTargetProfiles()
	{
		return m_initialTPVector;
	}

	public void generateDefaultProfiles(
		Target target) throws Throwable
	{
		generateProfile(target);
	}

	// creates default profiles for all targets
	private void generateDefaultProfiles() throws Throwable
	{
		for (int i = 0; i < m_targets.size(); i++)
		{
			Target target = (Target) m_targets.get(i);
			generateProfile(target);
		}
	}

	/*
	 * Creates a default profile backed by WORK data sets and assigns it to the target
	 */
	private void generateProfile(
		Target target) throws Throwable
	{

		// make default decision data and meta
		String decDataDS = "WORK.DECDATA_" + m_id;
		// Names come from the counter. For example, with m_id 3 they are WORK.DECDATA_3 and
		// WORK.DECMETA_3, and the counter moves to 4. Each call gets distinct names until setup or
		// saveProfiles resets m_id.
		String decMetaDS = "WORK.DECMETA_" + m_id;

		m_id++;

		/* Assume that the profile is valid */
		// create a new default profile
		TargetProfile tp = new TargetProfile(target, decDataDS, decMetaDS, m_costVariables);
		tp.setValid(true);
		// assign profile to target
		target.setDefaultProfile(tp);
	}

	public String[] getCostVariables()
	{
		return m_costVariables;
	}

	public Target[] getTargets()
	{
		return (Target[]) m_targets.toArray(new Target[0]);
	}

	/*
	 * Returns all valid targets i.e., targets with at least one profile
	 */
	public Target[] getValidTargets()
	{
		ArrayList validTargets = new ArrayList();
		// Walks from last to first, so the result is in reverse getTargets order.
		Target[] aTargetArray = getTargets();

		// Iterate over Targets
		for (int i = aTargetArray.length - 1; i > -1; i--)
		{
			// Get a Target
			Target aTarget = aTargetArray[i];

			// Check that the Target has at least one TargetProfile
			TargetProfile[] aTargetProfile = aTarget.getProfiles();
			// "Valid" here means the target has at least one profile. It does not consider
			// TargetProfile.isValid.
			if (aTargetProfile.length > 0)
			{
				validTargets.add(aTarget);
			}
		}
		return (Target[]) validTargets.toArray(new Target[0]);
	}

	private void loadCostVariables(String columnsMeta) throws SQLException
	{
	}

	private void loadTargets(String columnsMeta) throws SQLException
	{

		ResultSet rs = null;
	}

	/*
	 * Saves the current target profiles 
	 */
	public void saveProfiles(
		Map profileMap)
	{
		saveProfiles(null, null, null, profileMap);
	}

	public void saveProfiles(
		String tpDataset,
		String decdataPrefix,
		String decmetaPrefix)
	{
		saveProfiles(tpDataset, decdataPrefix, decmetaPrefix, null);
	}

	/*
	 * Saves the current target profiles 
	 */
	private void saveProfiles(
		String tpDataset,
		String decdataPrefix,
		String decmetaPrefix,
		Map profileMap)
	{
		/*
		 * Classify valid profiles into:
		 * MODIFY: profiles that were already saved and are saved again under the same ID
		 * APPEND: new profiles (WORK data sets) that will be added to the profile table. 
		 */

		Target[] targets = getValidTargets();

		ArrayList modify = new ArrayList();
		ArrayList append = new ArrayList();
		ArrayList invalidprofile = new ArrayList();

		// Starts at -1 so the next ID is 0 when no profile is kept. If the retained IDs are 2 and
		// 5, new profiles start at 6.
		m_id = -1;

		// find the greatest retained profile ID
		for (int i = 0; i < targets.length; i++)
		{
			Target target = targets[i];
			// Only the first profile of each target is considered. getValidTargets guarantees
			// index 0 exists.
			TargetProfile profile = target.getProfiles()[0];
			String decdata = profile.getDecDataDS();

			// Any data set name whose upper-case form starts with WORK is treated as a new
			// profile.
			if (profile.isValid())
			{
				// Get new profiles i.e. those with WORK as DecDataDS
				if (decdata.toUpperCase().startsWith("WORK"))
				{
					append.add(profile);
				}
				else
				{
					modify.add(profile);

					if (profile.getID() > m_id)
					{
						m_id = profile.getID();
					}
				}
			}
			else
			{
				invalidprofile.add(profile);
			}
		}

		// ID of the next profile is 1 greater than greatest retained ID
		m_id++;

		// 1. Save & Write profiles to table
		if (profileMap == null)
		{
			// writeTP must run before writeDecData, because it assigns the IDs of appended
			// profiles that the new data set names are built from. Given a profileMap, no IDs are
			// assigned and names come from the map instead.
			writeTP(tpDataset, modify, append);
		}

		// 2. generate dec data code
		writeDecData(targets, decdataPrefix, profileMap);

		// 3. generate dec meta code
		writeDecMeta(targets, decmetaPrefix, profileMap);
	}

	public void setup(
		String sourceTable,
		String columnsMeta,
		Map m_profileMeta) throws SQLException
	{
		// Resets the counter, so WORK names generated afterwards start again at WORK.DECDATA_0.
		m_id = 0;
		m_sourceTable = sourceTable;
		m_columnsMeta = columnsMeta;
		loadCostVariables(m_columnsMeta);
		loadTargets(m_columnsMeta);
	}

	public void setup(
		String sourceTable,
		String columnsMeta) throws SQLException
	{
		m_id = 0;
		m_sourceTable = sourceTable;
		m_columnsMeta = columnsMeta;
		loadCostVariables(m_columnsMeta);
		loadTargets(m_columnsMeta);
	}

	private void writeDecData(
		Target[] targets,
		String decdataDSprefix,
		Map profileMap)
	{
		StringBuffer buf = new StringBuffer();

		boolean is_tmp_fromDS = false;

		// iterate over targets     
		for (int i = 0; i < targets.length; i++)
		{
			Target target = targets[i];

			TargetProfile profile = (target.getProfiles()[0]);
			if (profile.isValid())
			{
				// this has the name of the DataSet read from the file
				String decDataDS = profile.getDecDataDS();

				String toDS = decDataDS;
				String fromDS = decDataDS;

				// Decided before setDecDataDS renames the profile, so fromDS still names the WORK
				// data set.
				boolean newProfile = (decDataDS.toUpperCase().startsWith("WORK"));

				if (newProfile) // new profile in WORK
				{
					if (profileMap == null)
					{
						// For example, prefix "LIB.DD" and ID 6 give LIB.DD6.
						toDS = decdataDSprefix + profile.getID();
					}
					else
					{
						// The map needs an entry for the target of every new profile.
						ArrayList profileList = (ArrayList) profileMap.get(target.getName());
						Map realmap = (Map) profileList.get(0);
						toDS = (String) realmap.get("DecData");
					}
					// set new decision data data set name
					profile.setDecDataDS(toDS);
				}

				Decision[] decisions = (profile.getDecisions());

				TargetLevel[] levels = (profile.getLevels());

				/*
				 * If new profile then copy the WORK data set to its target data set,
				 * otherwise keep only the target and prior variables and overwrite 
				 * the decision variables
				 */

				if (newProfile) // new profile in WORK
				{
					buf.append("data ").append(toDS).append(";\n");
					buf.append("set ").append(fromDS).append(";\n");
				}
				else
				// keep target and prior variables and overwrite the decision variables
				{
					// For existing profiles, only the target, COUNT and prior columns are kept,
					// and the decision columns are rebuilt below.
					buf.append("data ").append("_tmp_fromDS").append(";\n");
					buf.append("set ").append(fromDS).append(";\n");
					buf.append("keep ").append(target.getName()).append(" COUNT DATAPRIOR TRAINPRIOR DECPRIOR ")
						.append(";\n");
					buf.append("data ").append(toDS).append(";\n");
					buf.append("set ").append("_tmp_fromDS").append(";\n");
					is_tmp_fromDS = true; // need to delete this temp data set at the end
				}

				for (int j = 0; j < levels.length; j++)
				{
					TargetLevel level = levels[j];

					// write code to save decision weights

					buf.append("if ").append(target.getName()).append("=");

					/*TODO provide support for other than character level values
					 */

					String strTargetLevel = level.getValue().toString().trim();
					// replace special characters with their macro variables eqivalents.
					if (strTargetLevel.indexOf(")") > -1)
					{
						// Parentheses are replaced by macro variable references so the value can
						// sit inside %nrbquote(...) without closing it early.
						strTargetLevel = strTargetLevel.replaceAll("\\)", "&_EM_Char_Right_Paren.");
					}
					if (strTargetLevel.indexOf("(") > -1)
					{
						strTargetLevel = strTargetLevel.replaceAll("\\(", "&_EM_Char_Left_Paren.");
					}
					// For example, level A(1) is written as
					// "%nrbquote(A&_EM_Char_Left_Paren.1&_EM_Char_Right_Paren.)".
					buf.append("\"%nrbquote(" + strTargetLevel + ")\"").append(" then do;\n");

					// When no adjusted prior has been set to a number, this is the rounded data
					// prior.
					buf.append("DECPRIOR=").append(level.getAdjustedPrior()).append(";\n");

					for (int k = 0; k < decisions.length; k++)
					{
						Decision decision = decisions[k];

						buf.append(decision.getName()).append("=").append(decision.getWeight(level)).append(";\n");

						// write label only for first value of target

						if (j == 0)
						{
							// Each decision label is written once, inside the block for the first
							// level only.
							String strDecisionLabel = decision.getLabel().trim();
							// replace special characters with their macro variables eqivalents.
							if (strDecisionLabel.indexOf(")") > -1)
							{
								strDecisionLabel = strDecisionLabel.replaceAll("\\)", "&_EM_Char_Right_Paren.");
							}
							if (strDecisionLabel.indexOf("(") > -1)
							{
								strDecisionLabel = strDecisionLabel.replaceAll("\\(", "&_EM_Char_Left_Paren.");
							}
                            buf.append("LABEL " + decision.getName() + " = \"%nrbquote(" + strDecisionLabel + ")\";\n");
						}
					}
					buf.append("end;\n");
				}
			}
		}

		buf.append("run;");
		if (is_tmp_fromDS)
		{
			// Removed only if at least one existing profile created it.
			buf.append("proc datasets lib=WORK nolist; delete _tmp_fromDS;run;quit;");
		}
	}

	private void writeDecMeta(
		Target[] targets,
		String decmetaDSprefix,
		Map profileMap)
	{
		StringBuffer buf = new StringBuffer();

		// iterate over target profiles     

		for (int i = 0; i < targets.length; i++)
		{
			Target target = targets[i];

			TargetProfile profile = (target.getProfiles()[0]);

			if (profile.isValid())
			{

				String decMetaDS = profile.getDecMetaDS();

				String toDS = decMetaDS;
				String fromDS = decMetaDS;

				if (decMetaDS.toUpperCase().startsWith("WORK")) // new profile so generate its data set name
				{
					if (profileMap == null)
					{
						toDS = decmetaDSprefix + profile.getID();
					}
					else
					{
						ArrayList profileList = (ArrayList) profileMap.get(target.getName());
						Map realmap = (Map) profileList.get(0);
						toDS = (String) realmap.get("DecMeta");
					}

					// set new decision data meta name
					profile.setDecMetaDS(toDS);
				}

				Decision[] decisions = (profile.getDecisions());

				buf.append("data ").append(toDS).append(";\n");
				buf.append("set ").append(fromDS).append(";\n");

				if (profile.isAdjustedPriorUsed())
				{
					// Exactly one of the DECPRIOR and DATAPRIOR rows is marked as used.
					buf.append("if _TYPE_ = 'DECPRIOR' then USE = 'Y';\n");
					buf.append("else if _TYPE_ = 'DATAPRIOR' then USE = 'N';\n");
				}
				else
				{
					buf.append("if _TYPE_ = 'DECPRIOR' then USE = 'N';\n");
					buf.append("else if _TYPE_ = 'DATAPRIOR' then USE = 'Y';\n");
				}
				if (profile.isMaximumProfitUsed())
				{
					buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'PROFIT';");
				}
				else
				{
					buf.append("if _TYPE_ = 'MATRIX' then LEVEL = 'LOSS';");
				}
				if (profile.isUsed())
				{
					buf.append("if _TYPE_ = 'MATRIX' then USE = 'Y';");
				}
				else
				{
					buf.append("if _TYPE_ = 'MATRIX' then USE = 'N';");
				}

				// delete all previous decision weight variable information
				buf.append("data ").append(toDS).append(";\n");
				// Existing DECISION rows are dropped here and appended again from _tmp_DecDS, so
				// old decisions do not remain.
				buf.append("set ").append(toDS).append(" ;\n");
				buf.append("if _TYPE_ = 'DECISION' then delete;\n");

				// create a temporary file with variable information
				buf.append("data ").append("_tmp_DecDS").append(";\n");
				buf.append("length ").append(" _TYPE_ $32").append(";\n");
				buf.append("length ").append("VARIABLE $32").append(";\n");
				buf.append("length ").append(" LABEL $40").append(";\n");
				buf.append("length ").append(" COST $40").append(";\n");
				buf.append("length ").append(" TYPE  $1").append(";\n");
				buf.append("length ").append(" USE $1").append(";\n");

				for (int j = 0; j < decisions.length; j++)
				{
					Decision decision = decisions[j];

					buf.append("_TYPE_ = 'DECISION' ;\n");
					buf.append("VARIABLE = '" + decision.getName() +"';\n");
					String strDecLabel = decision.getLabel().trim();
					// replace special characters with their macro variables eqivalents.
					if (strDecLabel.indexOf(")") > -1)
					{
						strDecLabel = strDecLabel.replaceAll("\\)", "&_EM_Char_Right_Paren.");
					}
					if (strDecLabel.indexOf("(") > -1)
					{
						strDecLabel = strDecLabel.replaceAll("\\(", "&_EM_Char_Left_Paren.");
					}

                    buf.append("LABEL = \"%nrbquote(" + strDecLabel + ")\";\n");
                    String cost = decision.getCostVariable();
					// A constant cost is written as its number, for example 2.5 becomes '2.5'.
					// None becomes a blank, and any other value is kept as a variable name. All
					// three are quoted.
					if (cost.equals(Target.CONSTANTLOCAL))
					{
						cost = Double.toString(decision.getCost());
					}
					else if (cost.equals(Target.NONELOCAL))
					{
						cost = " ";
					}
					cost = "'"+cost+"'";
					buf.append("COST = " + cost +";\n");

					buf.append("TYPE = 'N' ;\n");
					buf.append("USE = 'Y' ;\n");
					buf.append("OUTPUT ;\n");

				}

				buf.append("data ").append(toDS).append(" ;\n");

				// Appends the new DECISION rows to the filtered data set.
				buf.append("set ").append(toDS).append(" _tmp_DecDS;\n");
			}
		}

		buf.append("run;");
		buf.append("proc datasets lib=WORK nolist; delete _tmp_DecDS;run;quit;");
	}

	private void writeTP(
		String tpDataset,
		ArrayList modify,
		ArrayList append)
	{

		StringBuffer buf = new StringBuffer();

		buf.append("data ").append(tpDataset).append("\n;");

		// When rows are being kept, the existing table is read. Otherwise the table is created
		// from the column lengths below.
		if (modify.size() > 0)
		{
			// create set statement to access the existing entries
			buf.append("set ").append(tpDataset).append(" end=last;\n");

		}
		else
		{
			/* If there is no modify operation generate code to create the table
			 * with these columns: 
			 * ProfileID num, ProfileName char, Target char, Level, Use char
			 */
			buf.append("\nlength ProfileID 8;\n");
			buf.append("length ProfileName $64;\n");
			buf.append("length Target  $64;\n");
			buf.append("length Level $16;\n");
			buf.append("length Use  $8;\n");
		}

		// set Level for modified targets
		for (int i = 0; i < modify.size(); i++)
		{
			TargetProfile profile = (TargetProfile) modify.get(i);
			Target target = profile.getTarget();

			// Updates Level on the matching rows and writes them out.
			buf.append("if Target = '").append(target.getName()).append("' then do;\n");
			buf.append(" Level = '").append(target.getLevel()).append("';\n");
			buf.append(" output;\n");
			buf.append("end;\n");
		}

		if (append.size() > 0)
		{
			if (modify.size() > 0)
			{
				// When the existing table is read, new rows are added only once, after its last
				// observation.
				buf.append("if last then do;\n");
			}

			String nameTemplate = RB.getString("labels.targetprofile.nametemplate.fmt.txt");

			// append one row per new profile, assigning IDs sequentially starting from m_id

			for (int i = 0; i < append.size(); i++)
			{
				buf.append("ProfileID = " + m_id + ";\n");

				TargetProfile profile = (TargetProfile) (append.get(i));
				// IDs are assigned in list order. With m_id 6 and two new profiles, they get 6 and
				// 7, and the counter ends at 8.
				profile.setID(m_id);
				Target target = profile.getTarget();

				String profileName = MessageFormat.format(nameTemplate, new String[]
				{ Integer.toString(m_id), });
				buf.append("ProfileName='" + profileName + "';\n");
				buf.append("Target='" + target.getName() + "';\n");
				buf.append(" Level = '").append(target.getLevel()).append("';\n");
				buf.append("Use='Y';\n");
				buf.append("output;\n");

				m_id++;
			}

			if (modify.size() > 0)
			{
				buf.append("end;\n;");
			}
			buf.append("run;\n");
		}
	}

}
