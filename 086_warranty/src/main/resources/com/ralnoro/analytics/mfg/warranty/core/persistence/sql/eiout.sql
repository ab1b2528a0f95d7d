# SQL of the EIOUT library, by key; %EIOUT% stands for the library's schema name.
