-- Stand-in for the collection database that the desktop program exports: the table ITEMS,
-- a row per movie, with some of its columns (LOCATION, TRACKS and others are left out, so their
-- search views drop) and a few sample movies.
-- Load it with: sqlite3 ~/.cn1/database/xware3.db < stubs/collection.sql
DROP TABLE IF EXISTS ITEMS;
CREATE TABLE ITEMS (
  _id INTEGER PRIMARY KEY,
  TITLE TEXT, FORMAT TEXT, PUBLISHER TEXT, MY_RATING TEXT, RELEASE_DATE TEXT, STATUS TEXT,
  ACTOR_1 TEXT, ACTOR_2 TEXT, ACTOR_3 TEXT, DIRECTOR TEXT, SERIES TEXT, UPC TEXT, CATEGORY1 TEXT,
  KEYWORDS TEXT, FAVORITE TEXT, MY_COMMENTS TEXT, IMAGE1_DATA BLOB
);
INSERT INTO ITEMS VALUES (1, 'The Long Road', 'DVD', 'Studio', '5', '1999', 'Want',
  'Actor A', 'Actor B', 'Actor C', 'Dana Director', '', '012345678905', 'Drama',
  'road, journey', '1', 'Bought at the fair.' || char(10) || 'Lent to Sam.',
  X'89504E470D0A1A0A0000000D49484452000000140000001E0802000000A370A93C0000007E4944415478DA9DC2111642010044D159CE5B4E107C088220088220088220088220081E7C0882200882A085B587B9E78689F530B51E06EB61663DCCAD8785F5B0B41E56D6C3DA7AD8580F5BEB61673DECAD8783F570B41E4ED6C3D97AB8580F57EBE1663D683D8CD6C3DD7A78580F4FEBE1653DBCAD878FF5F0B51E7ED6FFA287185E5759ECE50000000049454E44AE426082');
INSERT INTO ITEMS VALUES (2, 'Night Harbor', 'Blu-ray', 'Harbor Films', '4', '2004', 'Owned',
  'Actor C', '', '', '', 'Harbor', '', 'Thriller', 'sea', '0', '', NULL);
INSERT INTO ITEMS VALUES (3, 'Quiet Fields', '', '', '', '', '',
  '', '', '', 'Lee Maker', '', '', 'Documentary', 'farm', '', '', NULL);
