/*
 * Wraps a SQLite database of messages, pages, categories and favorites that ships as a bundled
 * asset and is copied into the app's databases folder. createDataBase must run before the queries:
 * it records the ids of messages marked favorite in the old copy, deletes that copy, copies the
 * asset over it, and marks those ids favorite again. Almost every query method opens a handle
 * through the helper, runs one raw SQL query, collects the first column of each row as a string,
 * and closes both the cursor and the handle. The shared mDataBase field is reassigned by each such
 * call, so it only holds the handle of the most recent one.
 */
package com.valtavio.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static String TAG = "DataBaseHelper"; // Tag just for the LogCat window
	//destination path (location) of our database on device
	private static String DB_PATH = ""; 
	private static String DB_NAME = "valtavio";// Database name
	private SQLiteDatabase mDataBase; 
	private final Context mContext;
	/**
	 * Ids of messages that were favorites before the database was replaced; checkDataBase fills it
	 * and createDataBase reads it after the copy.
	 */
	ArrayList<String> mid ;

	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		// Version 1 is passed here and onCreate and onUpgrade do nothing, so the schema and data
		// come only from the copied asset.
		super(context, DB_NAME, null, 1);
		this.mContext = context;
		
		// DB_PATH is static, so each new instance recomputes it; from API 17 on it comes from the
		// app's data directory, on older versions from the package name.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        }
        else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
	}


	
	/**
	 * If several rows match, the loop keeps the last URL; if none match, null is returned.
	 */
	public String getPageUrl(int pid){
		String url = null;
		mDataBase=getReadableDatabase();
		String q="select pg_url from pageinfo where pageinfo.pg_id="+pid;		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			url = c.getString(0);
		}
		c.close();
		mDataBase.close();
		return url;
	}
	/**
	 * Returns the image column of every message linked to page id through messagedetail, one entry
	 * per message.
	 */
	public ArrayList<String> getMessageImage(int id){
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="SELECT image FROM message WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+id+")";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;		
	}
	
	/**
	 * Copies the database from the assets and marks the remembered favorite messages again.
	 * */
	public void createDataBase() throws IOException{
		// checkDataBase deletes an existing file, so this is true only when the delete failed, and
		// then nothing below runs.
		boolean dbExist = checkDataBase();
		if(!dbExist){
			ContentValues values;
			try {
				// Opening and closing through the helper first makes the databases directory and
				// an empty file exist, so the FileOutputStream in copyDataBase has a place to
				// write.
				this.getReadableDatabase();
				this.close();
			} catch (Exception e) {				
			}
			
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// Turns the checked IOException into an Error, so a failed copy ends the call
				// instead of leaving a partial database in use.
				throw new Error("ErrorCopyingDataBase");					
			}
			
			try {
			// Re-marks each remembered id with its own writable handle; any failure in this loop
			// is swallowed, so the fresh copy stands even when some favorites are not restored.
			for(int i=0; i<mid.size();i++)
			{
				values = new ContentValues();
				values.put("favorite", 1);	
				mDataBase = getWritableDatabase();		
				try {
					mDataBase.update("message",values, "msg_id=" + mid.get(i), null);
				} catch (Exception e) {}
				mDataBase.close();
			}		
			} catch (Exception e) {}				
		}
	}
	//Remembers the favorite message ids of an existing database, then deletes the database file
	//so it gets copied again; returns whether the file still exists.
	
	private boolean checkDataBase(){
		// Saving the favorite ids must happen before the delete below; afterwards the old values
		// are gone.
		File dbFile = new File(DB_PATH + DB_NAME);
		if(dbFile.exists()){
			try{
				mid = new ArrayList<String>();
				mDataBase=getReadableDatabase();
				try{
					String query = "select msg_id from message where favorite=1" ;
					Cursor cursor = mDataBase.rawQuery(query,null);
					while (cursor.moveToNext())
					{
						String _id = cursor.getString(0);
						mid.add(_id);
					}
					cursor.close();
				}catch(Exception e){}
				mDataBase.close();
			}catch(Exception e){}
		}
		// Runs whether or not the file existed, so each call to createDataBase replaces the
		// database with a fresh copy of the asset.
		dbFile.delete();
		return dbFile.exists();
	}


	/**
	 * Copies your database from your local assets-folder to the just created empty database in the
	 * system folder, from where it can be accessed and handled.
	 * This is done by transfering bytestream.
	 * */
	
	private void copyDataBase() throws IOException{
		// Both streams are closed when the copy ends, also when it fails.
		try (OutputStream mOutput = new FileOutputStream(DB_PATH + DB_NAME);
			 InputStream mInput = mContext.getAssets().open("waf")) {
			byte[] mBuffer = new byte[1024];
			int mLength;		
			// read returns -1 at end of stream, which ends the loop; each pass writes only the
			// mLength bytes actually read, so a short last chunk is not padded.
			while ((mLength = mInput.read(mBuffer)) > 0)
			{
				mOutput.write(mBuffer, 0, mLength);
			}
			mOutput.flush();
		}
	}


	public boolean openDataBase() throws SQLException {
		String mPath = DB_PATH + DB_NAME;
		// CREATE_IF_NECESSARY makes an empty database at the path if no file exists, so a non-null
		// handle does not prove the copy happened.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);		
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// Closes the last handle stored by the query methods before the helper closes its own.
		if (mDataBase != null)
			mDataBase.close();
		super.close();	
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

	/**
	 * One ContentValues object is reused: each put replaces msg_id, and each insert adds one
	 * topmsg row. For j = {4, 9} two rows are inserted, msg_id 4 and then 9.
	 */
	public boolean addtop100(int j[])
	{
		try{
		ContentValues values1;
		values1 = new ContentValues();		
		mDataBase = getWritableDatabase();
		for(int i=0; i<j.length;i++){			
			values1.put("msg_id", j[i]);						
			mDataBase.insert("topmsg", null, values1);					
		}
		mDataBase.close();
		}catch(Exception e){Log.d("Update", e.toString());mDataBase.close();return false;}
		return true;
	} 
	/**
	 * gettopMessages, gettopMessagesid, gettopfav and gettopimages join message with topmsg in the
	 * same way and sort by msg_id, so their lists line up index by index: entry 2 in each
	 * describes the same message.
	 */
	public ArrayList<String> gettopMessages()
	{	
		ArrayList<String> topmsg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		// A msg_id listed twice in topmsg yields two result rows, because this is a join and not
		// an IN test.
		String q="select m.msg from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			topmsg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return topmsg;
	}
	
	public ArrayList<String> gettopMessagesid()
	{	
		ArrayList<String> topmsg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select m.msg_id from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			topmsg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return topmsg;
	}
	
	/**
	 * The three page-level top queries (URL, title, section) go through messagedetail and sort by
	 * topmsg msg_id, so they match the message lists by position only while each top message
	 * belongs to exactly one page.
	 */
	public ArrayList<String> gettoppageurl()
	{	
		ArrayList<String> purl = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select p.pg_url from pageinfo p , messagedetail m, topmsg t where  m.msg_id = t.msg_id and p.pg_id = m.pg_id order by t.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			purl.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return purl;
	}
	
	public ArrayList<String> gettopsubcat()
	{	
		ArrayList<String> top = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select p.pg_title from pageinfo p , messagedetail m, topmsg t where  m.msg_id = t.msg_id and p.pg_id = m.pg_id order by t.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			top.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return top;
	}
	
	public ArrayList<String> gettopcategory()
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select p.section from pageinfo p , messagedetail m, topmsg t where  m.msg_id = t.msg_id and p.pg_id = m.pg_id order by t.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			cat.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return cat;
	}
	
	/**
	 * Unlike getSection, which returns only the last match, this collects every sectionid row for
	 * the page.
	 */
	public ArrayList<String> getPremiumcategory(int id)
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select sectionid from pageinfo where pg_id ="+id;		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			cat.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return cat;
	}
	
	public ArrayList<String> gettopfav()
	{	
		ArrayList<String> top = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select m.favorite from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			top.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return top;
	}
	
	/**
	 * getPremiumId and getPremiumMessage use the same filter and the same sort by section, so
	 * callers can pair ids with titles by index.
	 */
	public ArrayList<String> getPremiumId()
	{	
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select pg_id from pageinfo where premium = 1 ORDER BY section";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));	
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	
	public ArrayList<String> getPremiumMessage()
	{	
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select pg_title from pageinfo where premium = 1 ORDER BY section";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));	
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	
	public ArrayList<String> gettopimages()
	{	
		ArrayList<String> top = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select m.image from message m , topmsg t where m.msg_id = t.msg_id order by m.msg_id ASC";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			top.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return top;
	}
		
	public ArrayList<String> getCategory()
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select category from category";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			cat.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return cat;
	}
	/**
	 * Runs one parameterized query per name and appends results in input order. A name with no
	 * matching row adds nothing and a name with two rows adds two, so positions can drift from the
	 * input list.
	 */
	public ArrayList<String> getCategoryid(ArrayList<String> lis)
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		for(int i=0;i<lis.size();i++){
			String q="select c_id from category where category=?";		
			Cursor c = mDataBase.rawQuery(q,new String[]{String.valueOf(lis.get(i))});
			while (c.moveToNext())
			{
				cat.add(c.getString(0));
			}
			c.close();
		}
		mDataBase.close();
		return cat;
	}
	/**
	 * The page id grouping removes duplicate titles when a page is linked to the category more
	 * than once.
	 */
	public ArrayList<String> getSubCategory(int itemPosition,int premium)
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		Log.e("SUBCAT *****   ","select p.pg_title from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition +" And p.premium = "+premium+" group by pg_id");
		String q="select p.pg_title from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition+ " AND p.premium = "+premium+" group by pg_id";
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			cat.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return cat;
	}
	/**
	 * Returns one count per page in the category with the given premium flag; for example, pages
	 * holding 3 and 5 messages give ["3", "5"]. Pages with no messagedetail rows produce no entry.
	 */
	public ArrayList<String> getMessagesCount(int itemPosition,int  premium)
	{	
		ArrayList<String> pos = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select count(msg_id) from messagedetail where pg_id IN(select p.pg_id from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition  + " AND p.premium = "+premium+") group by pg_id";		
		Cursor c = mDataBase.rawQuery(q,null);
		
		while (c.moveToNext())
		{
			pos.add(c.getString(0));
		}
		Log.e("getMessagecount","select count(msg_id) from messagedetail where pg_id IN(select p.pg_id from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition  + ") group by pg_id");
		Log.e("RESULT", " "+pos);
		c.close();
		mDataBase.close();
		return pos;
	}
	
	/**
	 * Counts messages per premium page that appears in categorydetails, with one string per page,
	 * in the style of getMessagesCount.
	 */
	public ArrayList<String> getPremiumCount()
	{	
		ArrayList<String> pos = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select count(msg_id) from messagedetail where pg_id IN(select p.pg_id from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND p.premium = 1) group by pg_id";		
		Cursor c = mDataBase.rawQuery(q,null);
		
		while (c.moveToNext())
		{
			pos.add(c.getString(0));
		}
		Log.e("RESULT", " "+pos);
		c.close();
		mDataBase.close();
		return pos;
	}
	
	/**
	 * Starts at 1, but COUNT always returns one row, so the result is the query's count, including
	 * 0. It uses a local handle rather than mDataBase.
	 */
	public int getNumberOfPages(int itemPosition)
	{	
		int pageCount =1;
		SQLiteDatabase sdb = getReadableDatabase();
		String q="select COUNT(p.pg_title) from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition ;		
		Cursor c = sdb.rawQuery(q,null);
		
		while (c.moveToNext())
		{
			pageCount = Integer.parseInt(c.getString(0));
		}
		c.close();
		return pageCount;
	}
	
	/**
	 * Filtered and grouped like getSubCategory, so ids here match titles there by position.
	 */
	public ArrayList<String> getSubCategoryId(int itemPosition,int premium)
	{	
		ArrayList<String> cat = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select p.pg_id from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition+ " AND p.premium = "+premium+" group by pg_id";
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			cat.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		Log.e("subcategoryid","select p.pg_id from pageinfo p,categorydetails d where p.pg_id=d.sc_id AND d.c_id="+itemPosition+" group by pg_id");
		return cat;
	}
	/**
	 * getMessages, getPremiumMessages and getMessagesId use the same subquery on page id; the
	 * first two return identical text lists, the last the matching ids.
	 */
	public ArrayList<String> getMessages(int itemPosition)
	{	
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="SELECT msg FROM message WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+itemPosition+")";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}	
	
	public ArrayList getPremiumMessages(int itemPosition)
	{	
		ArrayList msg = new ArrayList();
		mDataBase=getReadableDatabase();
		String q="SELECT msg FROM message WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+itemPosition+")";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	
	public ArrayList<String> getMessagesId(int itemPosition)
	{	
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="SELECT msg_id FROM message WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+itemPosition+")";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}	
	/**
	 * Returns a list holding the message text, which is empty when msg_id has no row.
	 */
	public ArrayList getMsg(int id){
		ArrayList msg = new ArrayList();		
		mDataBase = getReadableDatabase();
		String query = "select msg from message m where msg_id="+id;
		Cursor cursor = mDataBase.rawQuery(query,null);
		while (cursor.moveToNext())
		{
			String _id = cursor.getString(0);
			msg.add(_id);
		}
		cursor.close();
		mDataBase.close();
		return msg;
	}
	/**
	 * Same query as getMsg, but returns a single string, or null when no row matches.
	 */
	public String getMsgToPersonalize(int id){
		String msg = null;		
		mDataBase = getReadableDatabase();
		String query = "select msg from message m where msg_id="+id;
		Cursor cursor = mDataBase.rawQuery(query,null);
		while (cursor.moveToNext())
		{
			msg = cursor.getString(0);
		}
		cursor.close();
		mDataBase.close();
		return msg;
	}
	
	/**
	 * update's affected-row count is ignored, so true is returned even when no message has this
	 * id; false only means an exception was thrown.
	 */
	public boolean updateFavorite(int fav, int msgid)
	{
		try{
		ContentValues values;
		values = new ContentValues();
		values.put("favorite", fav);	
		mDataBase = getWritableDatabase();		
		mDataBase.update("message",values, "msg_id=" + msgid, null);
		mDataBase.close();
		}catch(Exception e){mDataBase.close();return false;}
		return true;
	}
	/**
	 * Favorite flags come back in the same order as getMessages for the same page only while both
	 * queries see the same rows and plan.
	 */
	public ArrayList<String> getFavorite(int itemPosition)
	{	
		ArrayList<String> msg = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="SELECT favorite FROM message WHERE msg_id IN (SELECT msg_id FROM messagedetail WHERE pg_id="+itemPosition+")";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	/**
	 * Returns 0 when no row matches; otherwise the stored favorite value parsed as an int.
	 */
	public int getFav(int id)
	{			
		int msg =0;
		mDataBase=getReadableDatabase();
		String q="select favorite from message where msg_id="+id;		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg = Integer.parseInt(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}

	/**
	 * Keeps the last matching sectionid, or null; it closes its own local handle rather than
	 * mDataBase.
	 */
	public String getSection(int id){
		 String section = null;
		 SQLiteDatabase sdb = getReadableDatabase();
		 Cursor c = sdb.rawQuery("select sectionid from pageinfo where pg_id="+id,null);	
		 while (c.moveToNext())
		 {
			 section = (c.getString(0));
		 }
		 c.close();
		 sdb.close();
		 return section;
	}
	
	/**
	 * The IN subquery allows several pages per message; the last matching URL is returned.
	 */
	public String getFavPageurl(int id){
		 String section = null;		 
		 mDataBase=getReadableDatabase();
		 String q="select pg_url from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+id +")";		
		 Cursor c = mDataBase.rawQuery(q,null);	
		
		 while (c.moveToNext())
		 {
			 section = (c.getString(0));
		 }
		 c.close();
		 mDataBase.close();
		 return section;
	}
	
	
	public String getFavSubcat(int id){
		 String section = null;		 
		 mDataBase=getReadableDatabase();
		 String q="select pg_title from pageinfo where pg_id IN(select pg_id from messagedetail where msg_id="+id +")";		
		 Cursor c = mDataBase.rawQuery(q,null);	
		
		 while (c.moveToNext())
		 {
			 section = (c.getString(0));
		 }
		 c.close();
		 mDataBase.close();
		 return section;
	}
	
	/**
	 * Image paths of every favorite message, in the same table order used by getFavorite.
	 */
	public ArrayList<String> getfavImage()
	{	
		ArrayList<String> image = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select image from message where favorite=1";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			image.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return image;
	}
	/**
	 * Every entry is the string "1" or its stored form; the list size is the number of favorite
	 * messages.
	 */
	public ArrayList<String> getFavorite()
	{	
		ArrayList<String> fav = new ArrayList<String>();
		mDataBase=getReadableDatabase();
		String q="select favorite from message where favorite=1";		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			fav.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return fav;
	}
	/**
	 * Returns message text for the given favorite value, so passing 0 lists non-favorites.
	 */
	public ArrayList getFavoriteMessages(int fav)
	{	
		ArrayList msg = new ArrayList();
		mDataBase=getReadableDatabase();
		String q="select msg from message where favorite="+fav;		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	
	public ArrayList getFavoriteMessagesid(int fav)
	{	
		ArrayList msg = new ArrayList();
		mDataBase=getReadableDatabase();
		String q="select msg_id from message where favorite="+fav;		
		Cursor c = mDataBase.rawQuery(q,null);
		while (c.moveToNext())
		{
			msg.add(c.getString(0));
		}
		c.close();
		mDataBase.close();
		return msg;
	}
	
	
	public String getFavSection(int id){
		 String section = null;
		 mDataBase=getReadableDatabase();
		 // With "=" a subquery yielding several pg_id rows compares only against the first one
		 // SQLite returns, unlike the IN form in getFavPageurl.
		 String q= "select sectionid from pageinfo where pg_id =(select pg_id from messagedetail where msg_id="+id+")";
		 Cursor c = mDataBase.rawQuery(q,null);	
		 while (c.moveToNext())
		 {
			 section = (c.getString(0));
		 }
		 Log.e("getFavSection",q);
		 c.close();
		 mDataBase.close();
	     return section;
	
	}
	
	
	/**
	 * Same lookup as getFavSection, but for the page title.
	 */
	public String getFavPageTitle(int id){
		 String section = null;
		 mDataBase=getReadableDatabase();
		 String q= "select pg_title from pageinfo where pg_id =(select pg_id from messagedetail where msg_id="+id+")";
		 Cursor c = mDataBase.rawQuery(q,null);	
		 while (c.moveToNext())
		 {
			 section = (c.getString(0));
		 }
		 c.close();
		 mDataBase.close();
	     return section;
	
	}
	
	
	
	/**
	 * Returns the section name rather than sectionid; null when the message has no page.
	 */
	public String getFavSec(int id){
		 String cat = null;
		 mDataBase=getReadableDatabase();
		 String q= "select section from pageinfo where pg_id =(select pg_id from messagedetail where msg_id="+id+")";
		 Cursor c = mDataBase.rawQuery(q,null);	
		 while (c.moveToNext())
		 {
			 cat = (c.getString(0));
		 }
		 c.close();
		 mDataBase.close();
	     return cat;
	}
	
	/**
	 * Takes the id as a String placed straight into the SQL text; the IN form keeps the last
	 * section when the message is on several pages.
	 */
	public String getFavMsgCtegory(String id){
		 String cat = null;
		 mDataBase=getReadableDatabase();
		 String q= "select section from pageinfo where pageinfo.pg_id in(select pg_id from messagedetail where msg_id="+id+")";
		 Cursor c = mDataBase.rawQuery(q,null);	
		 while (c.moveToNext())
		 {
			 cat = (c.getString(0));
		 }
		 c.close();
		 mDataBase.close();
	     return cat;
	}
	
	/**
	 * True when at least one premium page contains the message; both branches close the cursor and
	 * handle before returning.
	 */
	public boolean CheckIsPremiumMsg(String id){
		mDataBase=getReadableDatabase();
		 String q= "select section from pageinfo where pageinfo.pg_id in(select pg_id from messagedetail where msg_id="+id+") and pageinfo.premium = 1";
		 Cursor c = mDataBase.rawQuery(q,null);	
		 if(c.getCount() > 0){
			 c.close();
			 mDataBase.close();
			 return true;
		 }else{
			 c.close();
			 mDataBase.close();
			 return false;
		 }			
	}
	
}
