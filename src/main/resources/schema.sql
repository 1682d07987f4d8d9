create table if not exists LogModel (
	modelId varchar(32) primary key,
	modelEname varchar(255),
	modelCname varchar(255),
	modelBussiness varchar(255),
	modelSysname varchar(255)
);
create table if not exists LogModelDetail (
	detailId varchar(32) primary key,
	modelId varchar(32),
	columnEname varchar(255),
	columnCname varchar(255),
	primaryKey varchar(32)
);
create table if not exists LogOperation (
	logId varchar(32) primary key,
	modelId varchar(32),
	logType varchar(32),
	createUser varchar(255),
	logIp varchar(64),
	orgId varchar(64),
	orgEname varchar(255),
	primaryKey varchar(255),
	createdTime bigint
);
create table if not exists LogOperationDetail (
	detailId varchar(32) primary key,
	logId varchar(32),
	propertyEname varchar(255),
	propertyName varchar(255),
	propertyValue varchar(4000),
	primaryKey varchar(32) default '000'
);
