# SQL of the TERADATA library, by key; %TERADATA% stands for the library's schema name.
