/*
 * Keeps the app's offline copy in SQLite: quotes, categories, authors, favourite quotes, and a
 * one-row about table that mirrors the about and ad settings in AppState. The constructor opens
 * one writable handle that every method uses. It also builds an AppHelper whose key encrypts
 * author and category image URLs on insert and decrypts them on read. Writes print exceptions and
 * swallow them, and list reads return a new, possibly empty ArrayList instead of null. saveAbout
 * and loadAbout move the same fields between AppState and the table, so a field added to one must
 * also be added to the other.
 */
package com.calleza.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import app.quotes.models.AboutInfo;
import app.quotes.models.Author;
import app.quotes.models.Category;
import app.quotes.models.Quote;

public class QuotesDatabase extends SQLiteOpenHelper {

    /**
     * Changing this name opens a new, empty database file; the old file is not renamed.
     */
    private static String DB_NAME="quotespro.db";
    private SQLiteDatabase database;
    /**
     * Shared by quotes and favquotes, which have identical columns.
     */
    private String[] quotesColumns = {
            "id","qid","quotes","cid","cname","aid","aname"
    };
    private String[] categoryColumns = {
            "id","cid","cname","cimage"
    };
    private String[] authorColumns = {
            "id","aid","aname","aimage"
    };
    /**
     * The order here does not matter, because loadAbout looks up each column by name.
     */
    private String[] aboutColumns = {
            "name","logo","version","author","contact","email","website","description","developed","privacy","ad_pub","ad_banner","ad_inter","isbanner","isinter","click"
    };
    /**
     * Built with the one-argument constructor, which loads the encryption key.
     */
    private AppHelper appHelper;


    public QuotesDatabase(Context context) {
        // The version is 1 and onUpgrade is empty. onCreate runs only when the file is first
        // created, so editing it changes only databases created afterwards, and existing installs
        // keep their old tables.
        super(context, DB_NAME, null, 1);
        // Opening the database writable here runs onCreate on first launch, so the tables exist
        // before any other method runs.
        database = this.getWritableDatabase();
        appHelper=new AppHelper(context);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // All five tables are created in one try. If one statement fails, the statements after it
        // are skipped and later queries on those tables throw. The about table has no key column;
        // the other tables use an autoincrement id and keep the remote ids as text.
        try {
            db.execSQL("create table about(" +
                    "name TEXT, logo TEXT, version TEXT, author TEXT, contact TEXT, email TEXT, website TEXT," +
                    " description TEXT, developed TEXT, privacy TEXT, ad_pub TEXT," +
                    " ad_banner TEXT, ad_inter TEXT, isbanner TEXT, isinter TEXT, click TEXT);");
            db.execSQL("create table author(id integer PRIMARY KEY AUTOINCREMENT,aid TEXT,aname TEXT,aimage TEXT);");
            db.execSQL("create table cat(id integer PRIMARY KEY AUTOINCREMENT,cid TEXT,cname TEXT,cimage TEXT);");
            db.execSQL("create table quotes(id integer PRIMARY KEY AUTOINCREMENT,qid TEXT,quotes TEXT,cid TEXT,cname TEXT,aid TEXT,aname TEXT);");
            db.execSQL("create table favquotes(id integer PRIMARY KEY AUTOINCREMENT,qid TEXT,quotes TEXT,cid TEXT,cname TEXT,aid TEXT,aname TEXT);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Boolean quoteExists(String qid) {

        // Looks up the qid in the quotes table only; isFavQuote checks favourites.
        Cursor cursor = this.database.query("quotes", this.quotesColumns, "qid=?", new String[]{String.valueOf(qid)}, null, null, null);
        Boolean exists = (cursor != null) && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }

        return exists;
    }

    public void insertQuote(Quote quote) {
        try {
            // A qid that is already stored is skipped, so reloading the same quotes adds no
            // duplicates. insertFavQuote has no such check.
            if (!quoteExists(quote.getQid())) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("qid", quote.getQid());
                contentValues.put("quotes", quote.getQuote());
                contentValues.put("cid", quote.getCid());
                contentValues.put("cname", quote.getCname());
                contentValues.put("aid", quote.getAid());
                contentValues.put("aname", quote.getAname());
                database.insert("quotes", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the single about row with the current AppState values. The delete runs first
     * because loadAbout reads only the first row. If AppState.aboutInfo is null, the delete has
     * already happened and the table is left empty.
     */
    public void saveAbout() {
        try {
            database.delete("about", null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", AppState.aboutInfo.getName());
            contentValues.put("logo", AppState.aboutInfo.getLogo());
            contentValues.put("version", AppState.aboutInfo.getVersion());
            contentValues.put("author", AppState.aboutInfo.getAuthor());
            contentValues.put("contact", AppState.aboutInfo.getContact());
            contentValues.put("email", AppState.aboutInfo.getEmail());
            contentValues.put("website", AppState.aboutInfo.getWebsite());
            contentValues.put("description", AppState.aboutInfo.getDescription());
            contentValues.put("privacy", AppState.aboutInfo.getPrivacy());
            contentValues.put("ad_pub", AppState.publisherId);
            contentValues.put("ad_banner", AppState.bannerAdId);
            contentValues.put("ad_inter", AppState.interstitialAdId);
            // Booleans are stored as the text "true" or "false". loadAbout turns them back with
            // Boolean.parseBoolean, which gives false for any other value, including null.
            contentValues.put("isbanner", String.valueOf(AppState.bannerEnabled));
            contentValues.put("isinter", String.valueOf(AppState.interstitialEnabled));
            // An int written into a TEXT column is stored as text. loadAbout reads it with
            // getString and parseInt, so 3 is saved as "3" and read back as 3.
            contentValues.put("click",AppState.quotesPerAd);
            database.insert("about", null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertAuthor(Author author) {
        try {

            ContentValues contentValues = new ContentValues();
            // There is no duplicate check on aid. clearAuthors is the way to empty the table
            // before inserting the authors again.
            contentValues.put("aid", author.getId());
            contentValues.put("aname", author.getName());
            // The image URL is stored encrypted and getAuthors decrypts it. A row whose decryption
            // fails reads back as "null".
            contentValues.put("aimage", this.appHelper.encrypt(author.getImage()));
            database.insert("author", null, contentValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void insertCategory(Category category) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("cid", category.getId());
            contentValues.put("cname", category.getName());
            // Spaces become %20 before encrypting, so "my cat.jpg" becomes "my%20cat.jpg". A null
            // image throws here, the exception is caught, and no row is inserted.
            contentValues.put("cimage", this.appHelper.encrypt(category.getImage().replace(" ","%20")));

            database.insert("cat", null, contentValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public void clearCategories(){
        database.delete("cat",null,null);
    }

    public void clearAuthors(){
        database.delete("author",null,null);
    }

    public void insertFavQuote(Quote quote) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("qid", quote.getQid());
            contentValues.put("quotes", quote.getQuote());
            contentValues.put("cid", quote.getCid());
            contentValues.put("cname", quote.getCname());
            contentValues.put("aid", quote.getAid());
            contentValues.put("aname", quote.getAname());
            // The same qid can be stored twice; removeFavQuote deletes all such rows.
            database.insert("favquotes", null, contentValues);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * When a row exists, returns true and fills AppState.aboutInfo and the ad settings from the
     * row that saveAbout wrote. When the table is empty, it returns false and leaves AppState
     * untouched. Unlike the list readers it catches nothing, so a null or non-numeric click value
     * makes parseInt throw to the caller.
     */
    public Boolean loadAbout() {
        Boolean foundAbout = false;
        Cursor cursor = database.query("about", this.aboutColumns, null, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            foundAbout = true;
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String title = cursor.getString(cursor.getColumnIndex("name"));
                String logo = cursor.getString(cursor.getColumnIndex("logo"));
                String about = cursor.getString(cursor.getColumnIndex("description"));
                String version = cursor.getString(cursor.getColumnIndex("version"));
                String author = cursor.getString(cursor.getColumnIndex("author"));
                String contact = cursor.getString(cursor.getColumnIndex("contact"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String website = cursor.getString(cursor.getColumnIndex("website"));
                String privacy = cursor.getString(cursor.getColumnIndex("privacy"));
                AppState.bannerAdId = cursor.getString(cursor.getColumnIndex("ad_banner"));
                AppState.interstitialAdId = cursor.getString(cursor.getColumnIndex("ad_inter"));
                AppState.bannerEnabled=Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isbanner")));
                AppState.interstitialEnabled=Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("isinter")));
                AppState.publisherId = cursor.getString(cursor.getColumnIndex("ad_pub"));
                // For example, "3" sets quotesPerAd to 3, the click interval that
                // showInterstitialThen uses.
                AppState.quotesPerAd = Integer.parseInt(cursor.getString(cursor.getColumnIndex("click")));

                AppState.aboutInfo = new AboutInfo(title, logo, about, version, author, contact, email, website, privacy);
            }
        }

        cursor.close();
        return foundAbout;
    }

    public Boolean isFavQuote(String qid) {
        // Any favquotes row with this qid counts, so a duplicated qid still returns true.
        Cursor cursor = this.database.query("favquotes", this.quotesColumns, "qid=?", new String[]{String.valueOf(qid)}, null, null, null);
        Boolean exists = (cursor != null) && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }

    public void removeFavQuote(String qid) {
        // String.valueOf turns a null qid into the text "null", which matches only rows that store
        // that text.
        database.delete("favquotes", "qid=?", new String[]{String.valueOf(qid)});
    }

    /**
     * Rows come back in whatever order SQLite returns them, because no orderBy is given.
     */
    public ArrayList<Author> getAuthors() {
        ArrayList<Author> authors = new ArrayList<>();
        try {
            Cursor c = this.database.query("author", this.authorColumns, null, null, null, null, null);
            // On an empty table moveToFirst returns false and the list stays empty. Otherwise each
            // pass reads the current row and then advances, so every row is read once.
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    String aid = c.getString(c.getColumnIndex("aid"));
                    String aname = c.getString(c.getColumnIndex("aname"));
                    // decrypt reverses the encryption done in insertAuthor. A failure yields
                    // "null" as the image.
                    String aimage = this.appHelper.decrypt(c.getString(c.getColumnIndex("aimage")));
                    authors.add(new Author(aid, aname, aimage));
                    c.moveToNext();
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return authors;
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> cats = new ArrayList<>();
        try {
            Cursor c = this.database.query("cat", this.categoryColumns, null, null, null, null, null);
            if (c != null && c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    String cid = c.getString(c.getColumnIndex("cid"));
                    String cname = c.getString(c.getColumnIndex("cname"));
                    // The result still contains the %20 that insertCategory added.
                    String cimage = this.appHelper.decrypt(c.getString(c.getColumnIndex("cimage")));
                    cats.add(new Category(cid, cname, cimage));
                    c.moveToNext();
                }
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cats;
    }

    /**
     * Returns every cached quote except favourites, which are kept in favquotes.
     */
    public ArrayList<Quote> getAllQuotes() {

        ArrayList<Quote> quotes = new ArrayList<>();
        try {
            Cursor cursor = this.database.query("quotes", this.quotesColumns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    String qid = cursor.getString(cursor.getColumnIndex("qid"));
                    String quote = cursor.getString(cursor.getColumnIndex("quotes"));
                    String aid = cursor.getString(cursor.getColumnIndex("aid"));
                    String aname = cursor.getString(cursor.getColumnIndex("aname"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String cname = cursor.getString(cursor.getColumnIndex("cname"));
                    quotes.add(new Quote(qid, quote, cid, cname, aid, aname));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotes;
    }

    public ArrayList<Quote> getQuotesByCategory(String id) {

        ArrayList<Quote> quotes = new ArrayList<>();
        try {
            // Matches cid exactly. A null id becomes the text "null" through String.valueOf.
            Cursor cursor = this.database.query("quotes", this.quotesColumns, "cid=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    String qid = cursor.getString(cursor.getColumnIndex("qid"));
                    String quote = cursor.getString(cursor.getColumnIndex("quotes"));
                    String aid = cursor.getString(cursor.getColumnIndex("aid"));
                    String aname = cursor.getString(cursor.getColumnIndex("aname"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String cname = cursor.getString(cursor.getColumnIndex("cname"));
                    quotes.add(new Quote(qid, quote, cid, cname, aid, aname));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotes;
    }

    public ArrayList<Quote> getFavQuotes() {
        ArrayList<Quote> quotes = new ArrayList<>();
        try {
            // Maps rows the same way as the quotes readers, but reads from favquotes.
            Cursor cursor = this.database.query("favquotes", quotesColumns, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    String qid = cursor.getString(cursor.getColumnIndex("qid"));
                    String quote = cursor.getString(cursor.getColumnIndex("quotes"));
                    String aid = cursor.getString(cursor.getColumnIndex("aid"));
                    String aname = cursor.getString(cursor.getColumnIndex("aname"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String cname = cursor.getString(cursor.getColumnIndex("cname"));
                    quotes.add(new Quote(qid, quote, cid, cname, aid, aname));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotes;
    }

    public ArrayList<Quote> getQuotesByAuthor(String id) {

        ArrayList<Quote> quotes = new ArrayList<>();

        try {
            // Matches aid as exact text, so "07" and "7" are different authors.
            Cursor cursor = this.database.query("quotes", this.quotesColumns, "aid=?", new String[]{String.valueOf(id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                for (int i = 0; i < cursor.getCount(); i++) {
                    String qid = cursor.getString(cursor.getColumnIndex("qid"));
                    String quote = cursor.getString(cursor.getColumnIndex("quotes"));
                    String aid = cursor.getString(cursor.getColumnIndex("aid"));
                    String aname = cursor.getString(cursor.getColumnIndex("aname"));
                    String cid = cursor.getString(cursor.getColumnIndex("cid"));
                    String cname = cursor.getString(cursor.getColumnIndex("cname"));
                    quotes.add(new Quote(qid, quote, cid, cname, aid, aname));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quotes;
    }

}
