CREATE TABLE NotificationTbl (Notification_Num INTEGER PRIMARY KEY, Notification_Msg TEXT, Notification_Status INTEGER DEFAULT 0);
