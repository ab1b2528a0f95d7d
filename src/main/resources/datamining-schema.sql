-- The results warehouse schema of the data-mining service, to which DataBaseInitBootstrap grants its user access
CREATE SCHEMA IF NOT EXISTS data_mining_warehouse;
