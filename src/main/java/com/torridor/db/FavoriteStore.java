/*
 * Keeps favourite ids in a local SQLite table named fav and forwards history reads and writes to
 * the application object. The constructor must run first. On first use it copies a bundled db.db
 * from the assets into the app's database path and then opens it, so every later call works on
 * that copy.
 */
package com.torridor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torridor.MyApplication;
import com.torridor.model.HistoryEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FavoriteStore {

    private Context context;
    private SQLiteDatabase database;

    public FavoriteStore(Context context) {
        this.context = context;
        String databaseName = "db.db";
        File file = context.getDatabasePath(databaseName);
        // The copy happens only when the database file is missing, so an existing file is never
        // replaced; a failed copy is only printed, and the open below still runs.
        if(!file.exists()) {
            try {
                InputStream is = context.getAssets().open(databaseName);
                String outFileName = file.getAbsolutePath();
                File out = new File(outFileName);
                if(!out.exists()) {
                    File pathDir = out.getParentFile();
                    if(pathDir != null) {
                        if(!pathDir.exists()) {
                            pathDir.mkdirs();
                        }
                    }
                    out.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(out);
                // The copy runs in 10 KB chunks until read returns -1.
                byte buffers[] = new byte[10 * 1024];
                int len = 0;

                while((len = is.read(buffers)) != -1) {
                    fos.write(buffers, 0, len);
                }
                fos.close();
                is.close();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    public boolean addFavorite(String url) {
        database.beginTransaction();//开始事务
        try {
            Cursor cur = database.rawQuery("select count(*) from fav where Id=?", new String[]{url});
            // Inserting only when the count is 0 keeps each id at most once, and the check and the
            // insert share one transaction.
            if(cur.moveToNext() && cur.getInt(0) == 0) {
                ContentValues values = new ContentValues();
                values.put("Id", url);
                database.insert("fav", null, values);
            }
            cur.close();
            database.setTransactionSuccessful();//设置事务成功
        } finally {
            database.endTransaction();//结束事务
        }
        // Returns true even when the id was already stored.
        return true;
    }

    public void close() {
        database.close();
    }

    public boolean removeFavorite(String url) {
        database.beginTransaction();//开始事务
        try {
            // Deleting an id that is not stored is not an error, and true is still returned.
            database.delete("fav", "Id=?", new String[]{url});
            database.setTransactionSuccessful();//设置事务成功
        } finally {
            database.endTransaction();//结束事务
        }
        return true;
    }

    public List getFavorites() {
        List<String> list = new ArrayList<String>();
        // Any query error is printed, and the list gathered so far, which may be empty, is
        // returned.
        try {
            Cursor cursor = database.rawQuery("select * from fav", null);
            while(cursor.moveToNext()) {
                String Id = cursor.getString(cursor.getColumnIndex("Id"));
                list.add(Id);
            }
            cursor.close();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public HistoryEntry getHistory(int vodId) {
        return MyApplication.instance.getHistory(vodId);
    }

    public void savePosition(int vodId, int code, int position) {
        MyApplication.instance.updateHistory(vodId, code, position);
    }
}
