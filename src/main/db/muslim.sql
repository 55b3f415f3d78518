-- Source of res/raw/muslim.db, the database MuslimApp copies on first start (R.raw.muslim).
-- Rebuild: rm -f res/raw/muslim.db && sqlite3 res/raw/muslim.db < db/muslim.sql
-- The tables are those of DaoMaster.createAllTables, written as greenDAO writes them; column order
-- must stay equal to each DAO's Properties. user_version must equal DaoMaster.SCHEMA_VERSION.
PRAGMA user_version = 1;

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE "WALLPAPER" ("_id" INTEGER PRIMARY KEY ,"PATH" TEXT);
CREATE TABLE "SCRIPTURE" ("UUID" TEXT PRIMARY KEY NOT NULL ,"SURA_TITLE" TEXT,"SURA_NUMBER" INTEGER NOT NULL ,"AYA_NUMBER" TEXT,"QURAN" TEXT,"PHONETIC" TEXT,"TRANSLATION" TEXT,"MP3" TEXT,"REMARK_A" TEXT,"REMARK_B" TEXT,"REMARK_C" TEXT,"REMARK_D" TEXT,"REMARK_E" TEXT,"REMARK_F" TEXT,"REMARK_G" TEXT,"REMARK_H" TEXT,"REMARK_K" TEXT,"REMARK_M" TEXT);
CREATE TABLE "SCRIPTURE_RECORD" ("QURAN" TEXT PRIMARY KEY NOT NULL ,"USER_ID" TEXT,"NOTE" TEXT,"NOTE_TIME" INTEGER NOT NULL ,"FAVORITE" INTEGER NOT NULL ,"FAVORITE_TIME" INTEGER NOT NULL ,"READ" INTEGER NOT NULL ,"READ_TIME" INTEGER NOT NULL ,"REMARK_F" TEXT,"REMARK_S" TEXT,"REMARK_T" TEXT,"REMARK_SS" TEXT);
CREATE TABLE "SCRIPTURE_CATALOG" ("DISPLAY_ID" TEXT PRIMARY KEY NOT NULL ,"NUMBER" INTEGER NOT NULL ,"TITLE" TEXT,"TRANSLATE_TITLE" TEXT,"ARABIC_TITLE" TEXT,"COUNT" INTEGER NOT NULL );
CREATE TABLE "KAABAS" ("_id" INTEGER PRIMARY KEY ,"PATH_BG" TEXT,"PATH_POINTER" TEXT);
CREATE TABLE "CLOCK" ("_id" INTEGER PRIMARY KEY ,"TIME_MILL" INTEGER NOT NULL ,"TIME_YMD" TEXT,"PRE_MUNITE" INTEGER NOT NULL ,"CLOCK_TIME" INTEGER NOT NULL ,"CLOCK_TYPE" INTEGER NOT NULL ,"CLOCK_VOICE_PATH" TEXT,"PRYTIME_NAME" TEXT,"ICON_ID" TEXT,"REMARK_F" TEXT,"REMARK_S" TEXT,"REMARK_T" TEXT,"REMARK_SS" TEXT);

-- The wallpapers and compass skins bundled under assets/
INSERT INTO "WALLPAPER" ("_id", "PATH") VALUES
    (1, 'file:///android_asset/wallpaper/wallpaper_1.png'),
    (2, 'file:///android_asset/wallpaper/wallpaper_2.png'),
    (3, 'file:///android_asset/wallpaper/wallpaper_3.png'),
    (4, 'file:///android_asset/wallpaper/wallpaper_4.png'),
    (5, 'file:///android_asset/wallpaper/wallpaper_5.png');

INSERT INTO "KAABAS" ("_id", "PATH_BG", "PATH_POINTER") VALUES
    (1, 'file:///android_asset/compass/compass_bg_1.png', 'file:///android_asset/compass/compass_pointer_1.png'),
    (2, 'file:///android_asset/compass/compass_bg_2.png', 'file:///android_asset/compass/compass_pointer_2.png'),
    (3, 'file:///android_asset/compass/compass_bg_3.png', 'file:///android_asset/compass/compass_pointer_3.png');
