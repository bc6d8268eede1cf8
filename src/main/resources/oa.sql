CREATE TABLE user (
  uid VARCHAR(64) NOT NULL PRIMARY KEY,
  chinese_name VARCHAR(64),
  english_name VARCHAR(64),
  phone VARCHAR(32),
  company_id VARCHAR(64),
  work_addr_id VARCHAR(64),
  dept_id VARCHAR(64),
  position_id VARCHAR(64),
  superior_id VARCHAR(64),
  join_date VARCHAR(32),
  relations VARCHAR(255),
  insurance INT,
  child_free INT,
  train_agreement INT,
  annual_leave_days INT,
  certificate VARCHAR(255),
  status INT DEFAULT 1,
  float_annual_leave_days INT NOT NULL DEFAULT 0
);

CREATE TABLE company (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  cashier VARCHAR(64),
  accounter VARCHAR(64),
  assets_keeper_it VARCHAR(64),
  assets_keeper_work VARCHAR(64),
  law VARCHAR(64)
);

CREATE TABLE work_address (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  timekeeper VARCHAR(64)
);

CREATE TABLE `position` (
  id VARCHAR(64) NOT NULL PRIMARY KEY,
  name VARCHAR(64),
  level INT,
  create_time BIGINT
);

CREATE TABLE workflow_setting (
  wfid VARCHAR(64) NOT NULL,
  step INT NOT NULL,
  type VARCHAR(32),
  company_idx INT,
  carbon_copy INT NOT NULL DEFAULT 0,
  is_ext INT NOT NULL DEFAULT 0,
  PRIMARY KEY (wfid, step)
);

CREATE TABLE workflow_setting_dynamic_node (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  wfid VARCHAR(64)
);

CREATE TABLE workflow_hr_setting (
  wfid VARCHAR(64) NOT NULL PRIMARY KEY,
  hr_field VARCHAR(64)
);

CREATE TABLE user_workflow_attachment (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  uwfid VARCHAR(64),
  name VARCHAR(255),
  url VARCHAR(255)
);
