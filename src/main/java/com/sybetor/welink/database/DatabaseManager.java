/*
 * Keeps one connection to the app database for the whole process: getInstance creates the
 * singleton and its DatabaseHelper on the first call, and getDatabase opens the writable
 * connection once and hands back that same object afterwards.
 */
package com.sybetor.welink.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    private AtomicInteger refCount = new AtomicInteger();
    private SQLiteDatabase database;
    private static SQLiteOpenHelper helper;
    private static DatabaseManager instance;
 
    private DatabaseManager() {
    }
 
    public static synchronized DatabaseManager getInstance(Context context) {
    	
    	if(instance==null){
    		
    		instance = new DatabaseManager();
    		helper = new DatabaseHelper(context);
    	}
 
        return instance;
    }
 
    /**
     * Synchronized so two threads cannot open two connections at once.
     */
    public synchronized SQLiteDatabase getDatabase() {
    	
        if (database == null) {
        	
            database = helper.getWritableDatabase();
        }
 
		return database;
    }
 
    /**
     * Closes the connection only when the decremented counter equals exactly zero.
     */
    public synchronized void release() {
    	
        if (refCount.decrementAndGet() == 0) {
        	
        	database.close();
        }
    }
}
