/*
 * Static SQLite helpers for the app's local store: initDB opens the mhf.db file and makes sure
 * every table exists, and the other methods read rows into model objects, upsert single objects,
 * or clear whole tables. Only initDB, getDbVersion, createTable and addColumn take a database
 * directly; all the rest fetch the handle through vokol.getDb(), so they rely on that handle
 * already holding the tables initDB creates. Every write method except addColumn runs its
 * statement in its own transaction, which commits only if the statement returns normally. The
 * readers share one cursor pattern: check the row count, resolve column indexes once, walk the
 * rows with a do-while, and close the cursor in finally.
 */
package com.cyrolin.vokol.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyrolin.vokol.android.Vokol;
import com.cyrolin.vokol.android.model.VokolAnalytics;
import com.cyrolin.vokol.android.model.VokolConference;
import com.cyrolin.vokol.android.model.VokolDay;
import com.cyrolin.vokol.android.model.VokolExhibitor;
import com.cyrolin.vokol.android.model.VokolHostSite;
import com.cyrolin.vokol.android.model.VokolLocation;
import com.cyrolin.vokol.android.model.VokolNote;
import com.cyrolin.vokol.android.model.VokolSpeaker;
import com.cyrolin.vokol.android.model.VokolWorkshop;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class DbUtils {
    private static final int DB_VERSION = 1;

    /*
     * Setup the database, open it for connection, and setup all predefined
     * tables that we need for this app.
     */
    public static SQLiteDatabase initDB(final Context context) {

        // openOrCreateDatabase creates the file on the first call and reopens the same file on
        // later calls; the null factory means default cursors are used.
        final SQLiteDatabase localVokolDB =
                context.openOrCreateDatabase("mhf.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);

        // Each createTable call uses CREATE TABLE IF NOT EXISTS, so running this sequence on every
        // launch leaves existing tables and their rows untouched. The order does not matter
        // because no table declares a constraint on another.
        createTable(localVokolDB, "tbl_conference");
        createTable(localVokolDB, "tbl_db_version");
        createTable(localVokolDB, "tbl_exhibitor");
        createTable(localVokolDB, "tbl_workshop");
        createTable(localVokolDB, "tbl_host_site");
        createTable(localVokolDB, "tbl_schedule_day");
        createTable(localVokolDB, "tbl_schedule_event");
        createTable(localVokolDB, "tbl_speaker");
        createTable(localVokolDB, "tbl_speaker_note");
        createTable(localVokolDB, "tbl_locations");
        createTable(localVokolDB, "tbl_analytics");
        // The handle is returned still open; nothing in this class closes it.
        return localVokolDB;
    }


    /*
     * Returns the version stored in the last row of tbl_db_version, or -1
     * if none is stored or the query fails.
     */
    public static int getDbVersion(SQLiteDatabase db) {
        Cursor cursor = null;
        // -1 is the result when the table has no rows or the query throws; any stored version
        // overwrites it.
        int version = -1;
        try {
            // There is no ORDER BY, so "last" means the last row in whatever order SQLite returns
            // them.
            cursor = db.rawQuery("SELECT * FROM tbl_db_version", null);
            // The guard is needed because the do-while reads a row before it checks isAfterLast;
            // on an empty cursor moveToFirst finds no row and getInt would read an invalid
            // position.
            if (cursor.getCount() > 0) {
                final int versionIndex = cursor.getColumnIndex("db_version");
                cursor.moveToFirst();
                // Each pass overwrites version, so only the final row counts: rows holding 1 and
                // then 3 give a result of 3.
                do {
                    version = cursor.getInt(versionIndex);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } catch (Exception e) {
            // Any exception, such as a missing tbl_db_version table, is logged under the tag "DB"
            // and the method falls through to return -1.
            Log.d("DB", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return version;
    }

    public static void createTable(final SQLiteDatabase database, String tableName) {
        try {
            // There is no catch here. If execSQL throws, setTransactionSuccessful is skipped,
            // endTransaction rolls the work back, and the exception reaches the caller.
            database.beginTransaction();
            String createTableQuery = null;
            // Names are matched case-insensitively, but the caller's own spelling is what goes
            // into the SQL. SQLite treats identifiers case-insensitively, so "TBL_SPEAKER" still
            // names the same table.
            if (tableName.equalsIgnoreCase("tbl_speaker")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "image_url TEXT,name TEXT,title TEXT,company TEXT,description TEXT,url_csv TEXT,twitter TEXT,"
                        + "session_name TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_speaker_note")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "note TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_conference")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "name TEXT,twitter_name TEXT,twitter_hash_tags TEXT,instagram TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_db_version")) {
                // getDbVersion reads the db_version column and keeps the value from the last row
                // returned.
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "db_version INTEGER" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_exhibitor")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "name TEXT,booth_number TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_workshop")) {
                // speaker_ids holds the JSON text that dbReplaceWorkshop writes, for example
                // [4,9].
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "name TEXT,location TEXT,speaker_ids TEXT,event_id INTEGER" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_host_site")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "site_number INTEGER,name TEXT,city TEXT,state TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_schedule_day")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "name TEXT,day TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_schedule_event")) {
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "day_id INTEGER,name TEXT,start_time TEXT,end_time TEXT,type TEXT,show_time TEXT,"
                        + "location TEXT,short_description TEXT,speaker_id_csv TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_locations")) {
                // lat and lon are TEXT and dbGetLocationsList parses them back into doubles. zip
                // has INTEGER affinity, so a value such as 02134 is stored and read back as 2134.
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "name TEXT,category TEXT,rating TEXT,address TEXT,city TEXT,state TEXT,"
                        + "zip INTEGER,phone TEXT,lat TEXT,lon TEXT" + ");";
            } else if (tableName.equalsIgnoreCase("tbl_analytics")) {
                // active holds a boolean as 1 or 0, which dbReplaceAnalytics writes and
                // dbGetAnalyticsList decodes.
                createTableQuery = "CREATE TABLE IF NOT EXISTS " + tableName + " (id INTEGER PRIMARY KEY,"
                        + "conference_id INTEGER,ua TEXT,active INTEGER,description TEXT" + ");";
            }
            database.execSQL(createTableQuery);
            // This is reached only when the CREATE statement returned normally; endTransaction
            // then commits.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void addColumn(final SQLiteDatabase database, String tableName,
                                 String columnName, String columnDataType) {
        try {
            // The name and type are pasted into the statement as they are, so they must be valid
            // SQL. For example, ("tbl_conference", "about_url", "TEXT") gives "ALTER TABLE
            // tbl_conference ADD COLUMN about_url TEXT".
            String alterTable = "ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnDataType;
            // No transaction is opened here, so the statement takes effect on its own as soon as
            // it succeeds.
            database.execSQL(alterTable);
        } catch (Exception e) {
            // Failures are logged and swallowed, so a repeat call for a column that already exists
            // only writes a log line instead of throwing.
            Log.d("DB", e.toString());
        }
    }

    public static VokolConference dbGetConference(Vokol vokol, int conferenceId) {
        SQLiteDatabase database = vokol.getDb();
        VokolConference vokolConference = null;
        Cursor cursor = null;
        try {
            // conferenceId is an int, so concatenating it can only produce a numeric literal in
            // the WHERE clause.
            String query2 = "SELECT * FROM tbl_conference where id=" + conferenceId;
            cursor = database.rawQuery(query2, null);
            // An empty result skips the whole block, and the cursor is still closed in finally.
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int nameIndex = cursor.getColumnIndex("name");
                final int twitterNameIndex = cursor.getColumnIndex("twitter_name");
                final int twitterHashTagsIndex = cursor.getColumnIndex("twitter_hash_tags");
                final int instagrameIndex = cursor.getColumnIndex("instagram");
                // about_url and about_description are not part of the CREATE statement for
                // tbl_conference. They exist only after addColumn has added them.
                final int aboutUrlIndex = cursor.getColumnIndex("about_url");
                final int aboutDescriptionIndex = cursor.getColumnIndex("about_description");
                // id is the primary key, so at most one row matches and only that first row is
                // read.
                cursor.moveToFirst();

                final int dbId = cursor.getInt(dbIdIndex);
                final String name = cursor.getString(nameIndex);
                final String twitterName = cursor.getString(twitterNameIndex);
                final String twitterHashTags = cursor.getString(twitterHashTagsIndex);
                final String instagram = cursor.getString(instagrameIndex);
                final String aboutUrl = cursor.getString(aboutUrlIndex);
                final String aboutDescription = cursor.getString(aboutDescriptionIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolConference;
    }

    public static VokolNote getVokolNote(Vokol vokol, int id) {
        SQLiteDatabase database = vokol.getDb();
        VokolNote vokolNote = null;
        Cursor cursor = null;
        try {
            // The int id is concatenated into the query, and no more than one note can match
            // because id is the primary key.
            String query2 = "SELECT * FROM tbl_speaker_note where id=" + id;
            cursor = database.rawQuery(query2, null);
            // When no note has this id the block is skipped and null is returned, so callers must
            // handle null.
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int noteIndex = cursor.getColumnIndex("note");
                cursor.moveToFirst();

                final int dbId = cursor.getInt(dbIdIndex);
                final String note = cursor.getString(noteIndex);
                // The note is built from the stored id and text, which is the same pair that
                // dbReplaceSpeakerNote writes.
                vokolNote = new VokolNote(dbId, note);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolNote;
    }

    public static VokolHostSite dbGetSavedHostSite(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        Cursor cursor = null;
        VokolHostSite vokolHostSite = null;
        try {
            // The query has no WHERE clause and the code calls moveToFirst without a loop, so only
            // the first row returned is used. Any other host-site rows are ignored.
            String query2 = "SELECT * FROM tbl_host_site";
            cursor = database.rawQuery(query2, null);
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int siteNumberIndex = cursor.getColumnIndex("site_number");
                final int nameIndex = cursor.getColumnIndex("name");
                final int cityIndex = cursor.getColumnIndex("city");
                final int stateIndex = cursor.getColumnIndex("state");
                cursor.moveToFirst();

                final int dbId = cursor.getInt(dbIdIndex);
                final int siteNumber = cursor.getInt(siteNumberIndex);
                final String name = cursor.getString(nameIndex);
                final String city = cursor.getString(cityIndex);
                final String state = cursor.getString(stateIndex);
                // Values are passed in the same order that dbReplaceHostSite reads them from the
                // model: id, site number, name, city, state.
                vokolHostSite = new VokolHostSite(dbId, siteNumber, name, city, state);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolHostSite;
    }

    public static List<VokolSpeaker> dbGetSpeakerList(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        // The list starts empty and is returned empty, not null, when the table has no rows.
        List<VokolSpeaker> vokolSpeakerList = new ArrayList<VokolSpeaker>();
        Cursor cursor = null;
        try {
            String query1 = "SELECT * FROM tbl_speaker";
            cursor = database.rawQuery(query1, null);
            // As in the other readers, this check keeps the do-while from reading when moveToFirst
            // has no row to land on.
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int imageUrlIndex = cursor.getColumnIndex("image_url");
                final int nameIndex = cursor.getColumnIndex("name");
                final int titleIndex = cursor.getColumnIndex("title");
                final int companyIndex = cursor.getColumnIndex("company");
                final int descriptionIndex = cursor.getColumnIndex("description");
                final int urlCsvIndex = cursor.getColumnIndex("url_csv");
                final int twitterIndex = cursor.getColumnIndex("twitter");
                int sessionNameIndex = cursor.getColumnIndex("session_name");
                cursor.moveToFirst();
                // One VokolSpeaker is added per row, in the order the rows come back. The loop
                // stops once moveToNext moves past the last row.
                do {
                    final int dbId = cursor.getInt(dbIdIndex);
                    final String imageUrl = cursor.getString(imageUrlIndex);
                    final String name = cursor.getString(nameIndex);
                    final String title = cursor.getString(titleIndex);
                    final String company = cursor.getString(companyIndex);
                    final String description = cursor.getString(descriptionIndex);
                    final String urlCsv = cursor.getString(urlCsvIndex);
                    final String twitter = cursor.getString(twitterIndex);
                    final String sessionName = cursor.getString(sessionNameIndex);

                    VokolSpeaker vokolSpeaker = null;
                    vokolSpeaker = new VokolSpeaker(dbId, imageUrl, name, title, company, description,
                            urlCsv, twitter, sessionName);

                    vokolSpeakerList.add(vokolSpeaker);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolSpeakerList;
    }

    public static List<VokolDay> dbGetDayList(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        List<VokolDay> vokolScheduleDayList = new ArrayList<VokolDay>();
        Cursor cursor = null;
        try {
            String query2 = "SELECT * FROM tbl_schedule_day";
            cursor = database.rawQuery(query2, null);
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int nameIndex = cursor.getColumnIndex("name");
                // The stored "day" column becomes the day's dateTime string without any parsing.
                final int dateIndex = cursor.getColumnIndex("day");
                cursor.moveToFirst();

                do {
                    final int dbId = cursor.getInt(dbIdIndex);
                    final String name = cursor.getString(nameIndex);
                    final String dateTime = cursor.getString(dateIndex);

                    // The constructor gets the same id, name and day text that dbReplaceDay
                    // writes.
                    final VokolDay vokolDay = new VokolDay(dbId, name, dateTime);
                    vokolScheduleDayList.add(vokolDay);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolScheduleDayList;
    }

    public static List<VokolAnalytics> dbGetAnalyticsList(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        List<VokolAnalytics> vokolAnalyticsList = new ArrayList<VokolAnalytics>();
        Cursor cursor = null;
        try {
            String query2 = "SELECT * FROM tbl_analytics";
            cursor = database.rawQuery(query2, null);
            // An empty table returns the empty list built above.
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int conferenceIdIndex = cursor.getColumnIndex("conference_id");
                final int uaIndex = cursor.getColumnIndex("ua");
                final int activeIndex = cursor.getColumnIndex("active");
                final int descriptionIndex = cursor.getColumnIndex("description");
                cursor.moveToFirst();

                do {
                    final int dbId = cursor.getInt(dbIdIndex);
                    final int conferenceId = cursor.getInt(conferenceIdIndex);
                    final String ua = cursor.getString(uaIndex);
                    // The 1/0 written by dbReplaceAnalytics is turned back into a boolean: 1 gives
                    // true and 0 gives false.
                    final boolean active = cursor.getInt(activeIndex) != 0;
                    final String description = cursor.getString(descriptionIndex);

                    final VokolAnalytics vokolAnalytics =
                            new VokolAnalytics(dbId, conferenceId, ua, active, description);
                    vokolAnalyticsList.add(vokolAnalytics);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolAnalyticsList;
    }

    public static List<VokolLocation> dbGetLocationsList(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        List<VokolLocation> vokolLocationsList = new ArrayList<VokolLocation>();
        Cursor cursor = null;
        try {
            String query2 = "SELECT * FROM tbl_locations";
            cursor = database.rawQuery(query2, null);
            if (cursor.getCount() > 0) {
                final int dbIdIndex = cursor.getColumnIndex("id");
                final int nameIndex = cursor.getColumnIndex("name");
                final int categoryIndex = cursor.getColumnIndex("category");
                final int ratingIndex = cursor.getColumnIndex("rating");
                final int addressIndex = cursor.getColumnIndex("address");
                final int cityIndex = cursor.getColumnIndex("city");
                final int stateIndex = cursor.getColumnIndex("state");
                final int zipIndex = cursor.getColumnIndex("zip");
                final int phoneIndex = cursor.getColumnIndex("phone");
                final int latitudeIndex = cursor.getColumnIndex("lat");
                final int longitiudeIndex = cursor.getColumnIndex("lon");
                cursor.moveToFirst();

                do {
                    // Each location is built straight from the cursor. The argument order must
                    // match the constructor, which mirrors the column order used by
                    // dbReplaceLocations.
                    final VokolLocation vokolLocation =
                            new VokolLocation(cursor.getInt(dbIdIndex), cursor.getString(nameIndex),
                                    cursor.getString(categoryIndex), cursor.getString(ratingIndex),
                                    cursor.getString(addressIndex), cursor.getString(cityIndex),
                                    cursor.getString(stateIndex), cursor.getInt(zipIndex),
                                    cursor.getString(phoneIndex),
                                    Double.valueOf(cursor.getString(latitudeIndex)),
                                    Double.valueOf(cursor.getString(longitiudeIndex)));
                    vokolLocationsList.add(vokolLocation);
                    cursor.moveToNext();
                } while (!cursor.isAfterLast());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return vokolLocationsList;
    }

    public static void dbInsertSpeaker(Vokol vokol, final VokolSpeaker vokolSpeaker) {
        SQLiteDatabase database = vokol.getDb();
        try {
            // A plain INSERT is used here. If a speaker with this id already exists, the
            // primary-key conflict throws and endTransaction rolls back.
            database.beginTransaction();
            final int id = vokolSpeaker.getDbId();
            final String imageUrl = vokolSpeaker.getImageUrl();
            final String name = vokolSpeaker.getName();
            final String title = vokolSpeaker.getTitle();
            final String company = vokolSpeaker.getCompany();
            final String description = vokolSpeaker.getDescription();
            final String urlCsv = vokolSpeaker.getUrlCsv();
            final String twitter = vokolSpeaker.getTwitter();
            final String sessionName = vokolSpeaker.getSessionName();
            String query1 = "INSERT INTO tbl_speaker  (id, image_url, name, title, company, "
                    + "description, url_csv, twitter, session_name ) VALUES (?,?,?,?,?,?,?,?,?);";
            database.execSQL(query1, new Object[]{id, imageUrl, name, title, company,
                    description, urlCsv, twitter, sessionName});
            // This runs only if execSQL returned; skipping it on an exception makes endTransaction
            // roll back instead of commit.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceSpeakerNote(Vokol vokol, final VokolNote vokolNote) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            final int dbId = vokolNote.getDbId();
            final String note = vokolNote.getNote();
            // With REPLACE, SQLite deletes any row that has the same primary key and inserts the
            // new one. Saving note 5 twice leaves only the second text, while a new id adds a row.
            String query1 = "REPLACE INTO tbl_speaker_note (id, note) VALUES (?,?)";
            database.execSQL(query1, new Object[]{dbId, note});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceSpeaker(Vokol vokol, final VokolSpeaker vokolSpeaker) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            final int id = vokolSpeaker.getDbId();
            final String imageUrl = vokolSpeaker.getImageUrl();
            final String name = vokolSpeaker.getName();
            final String title = vokolSpeaker.getTitle();
            final String company = vokolSpeaker.getCompany();
            final String description = vokolSpeaker.getDescription();
            final String urlCsv = vokolSpeaker.getUrlCsv();
            final String twitter = vokolSpeaker.getTwitter();
            final String sessionName = vokolSpeaker.getSessionName();
            // Unlike dbInsertSpeaker, an existing id here is overwritten instead of raising a
            // constraint error, so this works as an upsert keyed by id.
            String query1 = "REPLACE INTO tbl_speaker (id, image_url, name, title, company, "
                    + "description, url_csv, twitter, session_name) "
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            database.execSQL(query1, new Object[]{id, imageUrl, name, title, company, description,
                    urlCsv, twitter, sessionName});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceHostSite(Vokol vokol, final VokolHostSite vokolHostSite) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            final int id = vokolHostSite.getDbId();
            final int siteNUmber = vokolHostSite.getSiteNumber();
            final String name = vokolHostSite.getName();
            final String city = vokolHostSite.getCity();
            final String state = vokolHostSite.getState();
            // The host-site row is upserted by id. Rows with other ids stay, and
            // dbGetSavedHostSite returns only the first row it reads.
            String query1 = "REPLACE INTO tbl_host_site (id, site_number, name, city, state) "
                    + " VALUES (?, ?, ?, ?, ?)";
            database.execSQL(query1, new Object[]{id, siteNUmber, name, city, state});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceDay(Vokol vokol, final VokolDay vokolDay) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            int id = vokolDay.getId();
            final String name = vokolDay.getName();
            final String dateTime = vokolDay.getDateTime();
            // dateTime is written into the "day" column, which is where dbGetDayList reads it back
            // from.
            String query1 = "REPLACE INTO tbl_schedule_day (id, name, day) VALUES (?,?,?)";
            database.execSQL(query1, new Object[]{id, name, dateTime});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceAnalytics(Vokol vokol, final VokolAnalytics vokolAnalytics) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            String query1 =
                    "REPLACE INTO tbl_analytics (id, conference_id, ua, active, description) VALUES (?,?,?,?,?)";
            // The boolean is stored as 1 or 0 because the column is INTEGER; the reader reverses
            // this with a != 0 check.
            database.execSQL(query1, new Object[]{vokolAnalytics.getId(), vokolAnalytics.getConferenceId(),
                    vokolAnalytics.getUa(), vokolAnalytics.isActive() ? 1 : 0,
                    vokolAnalytics.getDescription()});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceLocations(Vokol vokol, final VokolLocation vokolLocation) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            String query1 =
                    "REPLACE INTO tbl_locations (id, name, category, rating, address, city, state, zip, phone, lat, lon) "
                            + "VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            // lat and lon go into TEXT columns, so SQLite stores numeric values there as text,
            // which dbGetLocationsList then parses back with Double.valueOf.
            database.execSQL(query1, new Object[]{vokolLocation.getId(), vokolLocation.getName(),
                    vokolLocation.getCategory(), vokolLocation.getRating(), vokolLocation.getAddress(),
                    vokolLocation.getCity(), vokolLocation.getState(), vokolLocation.getZip(),
                    vokolLocation.getPhone(), vokolLocation.getLat(), vokolLocation.getLon()});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceWorkshop(Vokol vokol, final VokolWorkshop vokolWorkshop) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            final int dbId = vokolWorkshop.getDbId();
            final String name = vokolWorkshop.getName();
            final String location = vokolWorkshop.getLocation();
            final List<Integer> speakerIdList = vokolWorkshop.getSpeakerIdList();
            final int eventId = vokolWorkshop.getEventId();
            String updateWorkshop = "REPLACE INTO tbl_workshop (id, name, location, speaker_ids, event_id) "
                    + "VALUES (?,?,?,?,?)";
            // The speaker id list is wrapped in a JSONArray, and SQLite stores it as its JSON
            // text: ids 4 and 9 become [4,9] in speaker_ids.
            database.execSQL(updateWorkshop, new Object[]{dbId, name, location,
                    new JSONArray(speakerIdList), eventId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbReplaceExhibitor(Vokol vokol, final VokolExhibitor vokolExhibitor) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            int id = vokolExhibitor.getId();
            final String name = vokolExhibitor.getName();
            final String boothNumber = vokolExhibitor.getBoothNumber();
            // The exhibitor is upserted by id, so saving it again with a new booth number replaces
            // the old row.
            String query1 = "REPLACE INTO tbl_exhibitor (id, name, booth_number) VALUES (?,?,?)";
            database.execSQL(query1, new Object[]{id, name, boothNumber});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteConferenceAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            final String query = "DELETE FROM tbl_conference";
            // The empty bind array matches a statement with no placeholders. Every row is removed,
            // while the table and its schema stay in place.
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public static void dbDeleteSpeakerAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // This clears all speakers. Speaker notes live in tbl_speaker_note and are left
            // untouched.
            final String query = "DELETE FROM tbl_speaker";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteHostSiteAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // All stored host sites are removed, so dbGetSavedHostSite returns null afterwards.
            final String query = "DELETE FROM tbl_host_site";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteAnalyticsAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // This empties tbl_analytics in one statement inside its own transaction.
            final String query = "DELETE FROM tbl_analytics";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteLocationsAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // All locations are removed, so dbGetLocationsList returns an empty list until new
            // rows are written.
            final String query = "DELETE FROM tbl_locations";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteWorkshopAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // All workshops are deleted, including their JSON speaker id lists.
            final String query = "DELETE FROM tbl_workshop";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteExhibitorAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // This clears all exhibitors in one committed statement.
            final String query = "DELETE FROM tbl_exhibitor";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteDayAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // All schedule days are removed; tbl_schedule_event is cleared separately by
            // dbDeleteEventAll.
            final String query = "DELETE FROM tbl_schedule_day";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    public static void dbDeleteEventAll(Vokol vokol) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // This empties tbl_schedule_event. None of the methods here write to that table; it
            // only gets created and cleared.
            final String query = "DELETE FROM tbl_schedule_event";
            database.execSQL(query, new Object[0]);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteSpeaker(Vokol vokol, String speakerId) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // The id arrives as a String. Because id is an INTEGER PRIMARY KEY, SQLite applies
            // numeric affinity to the bound text, so "7" matches row 7. An id with no match
            // deletes nothing and raises no error.
            final String query = "DELETE FROM tbl_speaker WHERE id=?";
            database.execSQL(query, new Object[]{speakerId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public static void dbDeleteSpeakerNote(Vokol vokol, String noteId) {
        SQLiteDatabase database = vokol.getDb();
        try {
            database.beginTransaction();
            // This matches notes by id in the same way, so the string "5" removes note 5. An
            // unknown id leaves the table unchanged.
            final String query = "DELETE FROM tbl_speaker_note WHERE id=?";
            database.execSQL(query, new Object[]{noteId});
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
