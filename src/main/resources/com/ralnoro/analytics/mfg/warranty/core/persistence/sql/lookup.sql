# SQL of the LOOKUP library, by key; %LOOKUP% stands for the library's schema name.
