/*
 * Ships a prebuilt SQLite file and reads it back as parallel lists. createDataBase copies the
 * asset once and must run before any query, because onCreate and onUpgrade do nothing. Every
 * getter goes through getStrings, which opens the database, returns column 0 of each row and
 * closes it again; getInts parses those strings into integers. updateFavorite is the only write,
 * so the favourite flags are the only data that can differ from the asset.
 */
package com.valtavio.messages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The GIF database, copied from the asset "gifs": gifcategory(cat_id, name) and
 * gifs(gif_id, gif_text, urlname, cat_id, favorite). Lists that callers read side by side are all
 * ordered by gif_id, so index i of each describes the same GIF.
 */
public class GifDataBaseHelper extends SQLiteOpenHelper {

	private static final String TAG = "GifDataBaseHelper";
	private static final String DB_NAME = "valtaviogifs";
	/**
	 * Shared tail of the five favourite queries; for example, "SELECT urlname" plus this tail
	 * gives the URLs of the rows with favorite=1, in gif_id order.
	 */
	private static final String FAVORITES = " FROM gifs WHERE favorite=1 ORDER BY gif_id";
	private final Context mContext;

	public GifDataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.mContext = context;
	}

	/**
	 * Copies the database from the assets on first use; later starts keep the copy, and with it
	 * the favourites.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install.
		dbFile.getParentFile().mkdirs();
		InputStream mInput = mContext.getAssets().open("gifs");
		OutputStream mOutput = new FileOutputStream(dbFile);
		byte[] mBuffer = new byte[1024];
		int mLength;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((mLength = mInput.read(mBuffer)) > 0) {
			mOutput.write(mBuffer, 0, mLength);
		}
		mInput.close();
		mOutput.close();
		Log.e(TAG, "gif database created");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * An empty result gives an empty list. Each call opens and closes the database, so building
	 * several parallel lists costs one round trip per list.
	 */
	private ArrayList<String> getStrings(String query, String... args) {
		ArrayList<String> list = new ArrayList<String>();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(query, args);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		db.close();
		return list;
	}

	private ArrayList<Integer> getInts(String query, String... args) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		for (String value : getStrings(query, args)) {
			// A null or non-numeric value makes parseInt throw NumberFormatException.
			list.add(Integer.parseInt(value));
		}
		return list;
	}

	public ArrayList<String> GetAllFavoriteGifText() {
		return getStrings("SELECT gif_text" + FAVORITES);
	}

	public ArrayList<Integer> GetAllFavoriteGifID() {
		return getInts("SELECT gif_id" + FAVORITES);
	}

	public ArrayList<Integer> GetAllFavoriteGifF() {
		return getInts("SELECT favorite" + FAVORITES);
	}

	public ArrayList<String> GetAllFavoriteURL() {
		return getStrings("SELECT urlname" + FAVORITES);
	}

	public ArrayList<String> GetCategoryIdForFavoriteURL() {
		return getStrings("SELECT cat_id" + FAVORITES);
	}

	public ArrayList<String> GetCategoryNames() {
		// Names and ids both sort by cat_id, so index i of each list is the same category.
		return getStrings("SELECT name FROM gifcategory ORDER BY cat_id");
	}

	public ArrayList<String> GetCategoryIds() {
		return getStrings("SELECT cat_id FROM gifcategory ORDER BY cat_id");
	}

	public ArrayList<String> GetGifText(String catId) {
		// catId is bound as a query argument, not pasted into the SQL.
		return getStrings("SELECT gif_text FROM gifs WHERE cat_id=? ORDER BY gif_id", catId);
	}

	public ArrayList<Integer> GetGifID(String catId) {
		return getInts("SELECT gif_id FROM gifs WHERE cat_id=? ORDER BY gif_id", catId);
	}

	public ArrayList<Integer> GetGifF(String catId) {
		return getInts("SELECT favorite FROM gifs WHERE cat_id=? ORDER BY gif_id", catId);
	}

	public ArrayList<String> GetGifURL(String catId) {
		return getStrings("SELECT urlname FROM gifs WHERE cat_id=? ORDER BY gif_id", catId);
	}

	public boolean updateFavorite(int fav, int id) {
		ContentValues values = new ContentValues();
		values.put("favorite", fav);
		SQLiteDatabase db = getWritableDatabase();
		// The count of changed rows is ignored, so true comes back even when no gif_id matched.
		db.update("gifs", values, "gif_id=?", new String[]{String.valueOf(id)});
		db.close();
		return true;
	}
}
