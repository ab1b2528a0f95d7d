# SQL of the parameter library (PARMSL), by key; %PARMSL% stands for the library's schema name.
# {n} marks the place of the n-th argument (a list argument gives a list of values).
parmsl.select.REPORT_CATEGORIES=SELECT CATEGORY_ID, LABEL, DESCRIPTION FROM %PARMSL%.REPORT_CATEGORY
parmsl.where.ReportCategoryCode.in=WHERE CATEGORY_ID IN ({0})
parmsl.insert.REPORT_CATEGORY=INSERT INTO %PARMSL%.REPORT_CATEGORY (CATEGORY_ID, LABEL, DESCRIPTION) VALUES (?, ?, ?)
parmsl.update.REPORT_CATEGORY=UPDATE %PARMSL%.REPORT_CATEGORY SET LABEL = ?, DESCRIPTION = ? WHERE CATEGORY_ID = ?
parmsl.delete.REPORT_CATEGORIES=DELETE FROM %PARMSL%.REPORT_CATEGORY
parmsl.select.userAttributesForLoginId=SELECT DIRECTORY_NAME, PERSON_NAME, SERVER_NAME, SERVER_PATH, CURRENCY_CODE FROM %PARMSL%.USER_ATTRIBUTES WHERE PERSON_NAME = {0}
parmsl.select.userAttributesAll=SELECT DIRECTORY_NAME, PERSON_NAME, SERVER_NAME, SERVER_PATH, CURRENCY_CODE FROM %PARMSL%.USER_ATTRIBUTES
parmsl.insert.userAttributes=INSERT INTO %PARMSL%.USER_ATTRIBUTES (DIRECTORY_NAME, SERVER_NAME, SERVER_PATH, CURRENCY_CODE, PERSON_NAME) VALUES (?, ?, ?, ?, ?)
parmsl.update.userAttributes=UPDATE %PARMSL%.USER_ATTRIBUTES SET DIRECTORY_NAME = ?, SERVER_NAME = ?, SERVER_PATH = ?, CURRENCY_CODE = ? WHERE PERSON_NAME = ?
parmsl.select.userDiskUsageAll=SELECT OWNER, SUM(DISK_USAGE) FROM %PARMSL%.FILTER_SUBSET GROUP BY OWNER
parmsl.select.userDiskUsageForOwner=SELECT OWNER, SUM(DISK_USAGE) FROM %PARMSL%.FILTER_SUBSET WHERE OWNER = {0} GROUP BY OWNER
parmsl.update.filterSubsetPendingDelete=UPDATE %PARMSL%.FILTER_SUBSET SET PENDING_DELETE = {0} WHERE FILTER_SUBSET_ID = {1} AND FILTER_SUBSET_VERSION = {2}
# The analysis types: metadata name, label, order, child analysis types (space separated), report group
parmsl.select.AnalysisTypes=SELECT META_NAME, LABEL, SEQ_NO, CHILD_ANALYSIS_TYPES, REPORT_GROUP FROM %PARMSL%.ANALYSIS_TYPE
parmsl.where.AnalysisType.order.NotEmpty=WHERE SEQ_NO IS NOT NULL ORDER BY SEQ_NO
# Data source groups (each of a warranty type) and their data sources with their refresh dates
parmsl.select.DataSourceGroup=SELECT ID, LABEL, WARRANTY_TYPE, WARRANTY_TYPE_LABEL FROM %PARMSL%.DATA_SOURCE_GROUP
parmsl.select.DataSource=SELECT S.ID, S.LABEL, G.ID, G.LABEL, G.WARRANTY_TYPE, S.WAREHOUSE_REFRESH_DATE, S.ETL_REFRESH_DATE FROM %PARMSL%.DATA_SOURCE S JOIN %PARMSL%.DATA_SOURCE_GROUP G ON G.ID = S.GROUP_ID
parmsl.select.DataSource.where=WHERE 1 = 1
parmsl.select.DataSource.where.and.datasourceid.in=WHERE S.ID IN ({0})
parmsl.select.DataSource.where.and.datasourcegroup.in=WHERE G.ID IN ({0})
