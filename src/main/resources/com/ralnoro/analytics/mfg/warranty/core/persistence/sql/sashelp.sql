# SQL of the SASHELP library, by key; %SASHELP% stands for the library's schema name.
