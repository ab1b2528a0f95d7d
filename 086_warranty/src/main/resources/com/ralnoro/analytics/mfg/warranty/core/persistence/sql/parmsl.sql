# SQL of the parameter library (PARMSL), by key; %PARMSL% stands for the library's schema name.
# {n} marks the place of the n-th argument (a list argument gives a list of values).
parmsl.select.REPORT_CATEGORIES=SELECT CATEGORY_ID, LABEL, DESCRIPTION FROM %PARMSL%.REPORT_CATEGORY
parmsl.where.ReportCategoryCode.in=WHERE CATEGORY_ID IN ({0})
parmsl.insert.REPORT_CATEGORY=INSERT INTO %PARMSL%.REPORT_CATEGORY (CATEGORY_ID, LABEL, DESCRIPTION) VALUES (?, ?, ?)
parmsl.update.REPORT_CATEGORY=UPDATE %PARMSL%.REPORT_CATEGORY SET LABEL = ?, DESCRIPTION = ? WHERE CATEGORY_ID = ?
parmsl.delete.REPORT_CATEGORIES=DELETE FROM %PARMSL%.REPORT_CATEGORY
