# SQL of the USERDL library, by key; %USERDL% stands for the library's schema name.
