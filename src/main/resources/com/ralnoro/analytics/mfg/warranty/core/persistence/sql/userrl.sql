# SQL of the USERRL library, by key; %USERRL% stands for the library's schema name.
