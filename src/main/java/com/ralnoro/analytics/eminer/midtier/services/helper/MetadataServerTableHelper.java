/*
 * Generates data-step code and submits it through a language service; the code builds two work
 * tables describing a metadata table and its columns. loadTableMeta finds the physical table by
 * Id, fills a table-level template and submits it. It returns the table found, or null when the
 * search throws or finds nothing. loadColumnMeta takes such a table, writes one space-separated
 * data line per column after an inline input statement, and submits the whole program as one
 * source line. Errors during code building or submission are logged, not thrown.
 */
package com.ralnoro.analytics.eminer.midtier.services.helper;

import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.InformationServiceInterface;
import com.ralnoro.services.information.metadata.ColumnAttributes;
import com.ralnoro.services.information.metadata.ColumnInterface;
import com.ralnoro.services.information.metadata.PhysicalTableInterface;
import com.ralnoro.services.information.metadata.SASLibraryInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitLinesType;

import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;

public class MetadataServerTableHelper {

	static Logger logger = Logger.getLogger(MetadataServerTableHelper.class
			.getName());

	private static final String DEFAULT_TABLE_ROLE = "TRAIN";
	private static final String DEFAULT_COLUMN_ROLE = "INPUT";
	private static final String NOMINAL = "NOMINAL";
	private static final String INTERVAL = "INTERVAL";
	public static final String DEVICE_OPTION = "device";
	public static final String CHARSET_OPTION = "charset";
	public static final String MAX_LINE_SIZE_OPTION = "max_line_size";
	private static final String BLANK = " ";
	/**
	 * List input splits on blanks and cannot read an empty field, so empty values are written as
	 * this token; the generated code turns it back into a blank.
	 */
	private static final String _BLANK_ = "_blank_";
	private static final String NO = "N";

	/**
	 * MessageFormat pattern. Each doubled single quote comes out as one literal quote, so {1} ends
	 * up as MEMNAME='name'; while the other values sit inside double quotes.
	 */
	private static final String TABLEMETA_CODE_TEMPLATE = 
"%let __EMCENTRY=work.meta.libname.source;%emxmeth(deletecentry);"
+ "data work.tablemeta;\n"
+ "length LIBNAME $ 8 MEMNAME $ 32 MEMLABEL $ 200 ROLE $ 10 SEGMENT $ 20 USEEXTERNALDATA $ 1; \n"
+ "LIBNAME=\"{0}\";\n"
+ "MEMNAME=''{1}'';\n"
+ "MEMLABEL=\"{2}\";\n" 
+ "ROLE=\"{3}\";\n" 
+ "SEGMENT=\"{4}\";\n"
+ "USEEXTERNALDATA=\"{5}\";\n" 
+ "SAMPLINGRATE={6};\nrun;";

	/**
	 * Data lines must follow the input statement's order, which differs from the length statement:
	 * NAME ROLE TYPE LEVEL ORDER FORMAT INFORMAT LENGTH DISTRIBUTION FAMILY CREATOR LOWERLIMIT
	 * UPPERLIMIT REPORT. A TYPE of X is read back as blank.
	 */
	private static final String COLUMN_META_CODE = 
"data work.columnmeta;\n" 
+ "length NAME $65 ROLE $32 LEVEL $10 ORDER $10 LABEL $200 TYPE $ 1 FORMAT $20 INFORMAT $20 REPORT $ 1 LOWERLIMIT 8 UPPERLIMIT 8 CREATOR $ 32 DISTRIBUTION $ 20 COMMENT $ 64;\n"
+ "infile cards;\n"
+ "input NAME $ ROLE $  TYPE $ LEVEL $ ORDER $ FORMAT $ INFORMAT $ LENGTH DISTRIBUTION $ FAMILY $ CREATOR $ LOWERLIMIT UPPERLIMIT REPORT $;\n"
+ "if ORDER='_blank_' then ORDER=' ';\n"
+ "if DISTRIBUTION='_blank_' then DISTRIBUTION=' ';\n"
+ "if FAMILY='_blank_' then FAMILY=' ';\n"
+ "if CREATOR='_blank_' then CREATOR=' ';\n"
+ "if FORMAT='_blank_' then FORMAT=' ';\n"
+ "if TYPE='X' then TYPE=' ';\n"
+ "if INFORMAT='_blank_' then INFORMAT=' ';\n" 
+ "cards;\n";

	/**
	 * Returns the table even when building or submitting the code fails, because that error is
	 * only logged.
	 */
	public static PhysicalTableInterface loadTableMeta(EMTable t,
			UserContextInterface user, InformationServiceInterface infoService,
			LanguageServiceInterface languageService) {

		String id = t.getId();
		String sasTableName = t.getSasTableName();
		// A missing or blank table name falls back to the table's display name.
		if (sasTableName == null || sasTableName.trim().equals(""))
			sasTableName = t.getName();

		Filter filter = new Filter();
		FilterComponent fc1 = new FilterComponent("Id", 0, id);
		filter.setFilterComponent(fc1);

		// need to find the physical table in metadata server
		List ptList = null;
		try {
			ptList = infoService.search(user, filter);
		} catch (ServiceException e1) {
			e1.printStackTrace();
			return null;
		} catch (RemoteException e1) {
			e1.printStackTrace();
			return null;
		}

		PhysicalTableInterface pt = null;
		// Only the first match is used.
		if (ptList.size() > 0) {
			pt = (PhysicalTableInterface) ptList.get(0);
		}

		if (pt == null) {
			return null;
		}

		try {

			SASLibraryInterface lib = pt.getLibrary();
			String libref = lib.getLibref();
			String desc = pt.getDescription();
			// double embedded quotes so the description stays inside the SAS string literal
			if (desc != null) {
				desc = desc.replace("\"", "\"\"");
			}
			// the table name goes into a single-quoted SAS literal (no macro resolution),
			// so embedded single quotes are doubled
			String memname = sasTableName.replace("'", "''");
			String role = DEFAULT_TABLE_ROLE;
			String segment = " ";
			String useExternalData = NO;
			// Passed to the template as a string, so MessageFormat inserts Double.toString's text
			// unchanged, e.g. SAMPLINGRATE=100.0;, instead of applying locale number formatting.
			double samplingRate = 100D;
			String code = MessageFormat.format(TABLEMETA_CODE_TEMPLATE, libref,
					memname, desc, role, segment, useExternalData,
					Double.toString(samplingRate));

			SubmitLinesType submitLines = new SubmitLinesType();
			// The whole generated program goes in as a single source line.
			submitLines.getSourceLine().add(code);

			languageService.submitLines(submitLines);
		} catch (Exception e) {
			logger.error(e);
		}

		return pt;
	}

	/**
	 * Every column gets role INPUT, report N, and blank order, family and creator. Limits are
	 * written as missing, and length is always 2.
	 */
	public static void loadColumnMeta(PhysicalTableInterface pt,
			LanguageServiceInterface languageService) {
		
		try {
			StringBuffer buf = new StringBuffer();
			String name = null;
			String role = null;
			String type = null;
			String level = null;
			String order = null;
			String format = null;
			String informat = null;
			String distribution = null;
			String family = null;
			String creator = null;
			String s = null;
			int len = 0;
			double lowerLimit = 0;
			double upperLimit = 0;
			String report = null;
			
			List columns = pt.getColumns();
			
			//Use DEFAULT_COLUMN_ROLE(INPUT) as the role
			//for all columns in the provided table.
			role = DEFAULT_COLUMN_ROLE;
			creator = _BLANK_;
			family = _BLANK_;
			report = NO;
			order = _BLANK_;

			buf.append(COLUMN_META_CODE);
			
			for (int i = 0; i < columns.size(); ++i) {
				// Cleared for each column; level stays null, so it is always derived from the type
				// below.
				level = null;
				format = null;
				informat = null;
				ColumnInterface c = (ColumnInterface) columns.get(i);

				//Use the library table name.
				name = c.getTable().getName();
				//If the table's name is blank, use the column's name.
				if (name.trim().length() < 1) {
					name = c.getName();
				}
				order = _BLANK_;
				distribution = _BLANK_;
				// NaN limits are written as "." in the data line, which the generated code reads
				// as a missing value.
				lowerLimit = Double.NaN;
				upperLimit = Double.NaN;
				len = 2;

				type = c.getType();
				ColumnAttributes attrs = c.getColumnAttributes();
				// Uses the attribute's format only when it is non-null and non-blank; otherwise
				// the placeholder token is written.
				format = (attrs != null && (s = attrs.getSasFormat()) != null && s.trim().length() >= 1) ? s
						: _BLANK_;

				informat = (attrs != null && (s = attrs.getSasInformat()) != null && s.trim().length() >= 1) ? s
						: _BLANK_;

				// A blank type would break the space-separated line, so it is written as X.
				if (type.trim().length() < 1) {
					type = "X";
				}

				if (level == null) {
					// For example, type C gives NOMINAL, while N or X gives INTERVAL.
					level = type.equals("C") ? NOMINAL : INTERVAL;
				}

				// Column Name
				buf.append(name).append(BLANK).append(role).append(BLANK);

				// Column Type:N, C
				buf.append(type);

				// Column Level
				buf.append(BLANK).append(level);

				// Column ORDER
				buf.append(BLANK).append(order);

				// Column Format
				buf.append(BLANK).append(format).append(BLANK);

				// Column Informat
				buf.append(informat).append(BLANK);

				// Column Length
				buf.append(len == 0 ? "." : "" + len);

				buf.append(BLANK);

				// Column Distribution
				buf.append(distribution);

				// Column FAMILY
				buf.append(BLANK);
				buf.append(family);

				// Column creator
				buf.append(BLANK);
				buf.append(creator);

				// Column lower limit
				buf.append(BLANK).append(
						Double.isNaN(lowerLimit) ? "." : "" + lowerLimit);

				// Column upper limit
				buf.append(BLANK).append(
						Double.isNaN(upperLimit) ? "." : "" + upperLimit);

				// Column report
				buf.append(BLANK).append(report);

				// For example, a column of type N in table SALES with no formats gives: SALES
				// INPUT N INTERVAL _blank_ _blank_ _blank_ 2 _blank_ _blank_ _blank_ . . N
				buf.append("\n");
			}
			// The semicolon ends the inline data and run executes the step; a table with no
			// columns yields a step with no data lines.
			buf.append(";run;");

			SubmitLinesType submitLines = new SubmitLinesType();
			submitLines.getSourceLine().add(buf.toString());

			languageService.submitLines(submitLines);
		} catch (Exception e) {
			// Logs both the message and the stack trace; nothing is returned to signal failure.
			logger.error(e.getMessage(), e);
		}

	}

}
