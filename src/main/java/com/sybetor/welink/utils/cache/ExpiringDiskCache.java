package com.sybetor.welink.utils.cache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.BaseDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExpiringDiskCache extends BaseDiskCache 
{

	private final long maxAgeMillis;
	/**
	 * Synchronized because image loading can read and write this map from several threads; entries
	 * are keyed by the cached File.
	 */
	private final Map<File, Long> lastAccess = Collections.synchronizedMap(new HashMap<File, Long>());

	public ExpiringDiskCache(File cacheDir, long maxAgeSeconds) 
	{
    	this(cacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    	
    }

    /**
     * @param cacheDir directory for file caching
     * @param reserveCacheDir null-ok; reserve directory for file caching.
     * @param maxAgeSeconds the time to live of the file. After this time the file
     *                      is deleted.
     */
	public ExpiringDiskCache(File cacheDir, File reserveCacheDir, long maxAgeSeconds)
    {
        this(cacheDir, reserveCacheDir, DefaultConfigurationFactory.createFileNameGenerator(), maxAgeSeconds);
    }
	
    /**
     * @param cacheDir         directory for file caching
     * @param reserveCacheDir  null-ok; reserve directory for file caching.
     * @param fileNameGenerator {@linkplain FileNameGenerator Name generator} for cached files
     * @param maxAgeSeconds    The time to live of the file. After this time the file
     *                         is deleted.
     */
    public ExpiringDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator, long maxAgeSeconds)
    {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
        // The age limit is given in seconds and kept in milliseconds to compare with
        // System.currentTimeMillis(), e.g. 3600 s becomes 3,600,000 ms.
        this.maxAgeMillis = maxAgeSeconds * 1000;
    }

    @Override
    public File get(String key) 
    {
        
    	File file = super.get(key);
        if(file != null && file.exists()) 
        {
            boolean cached = true;
            Long loadingDate = lastAccess.get(file);
            // No entry means the file came from an earlier run, so its modification time is used
            // as the load time.
            if(loadingDate == null) 
            {
            	
                cached = false;
                loadingDate = file.lastModified();
                
            }

            
            long now = System.currentTimeMillis();

            // Age is measured from the remembered save time, or from the file's last-modified time
            // when this process has not seen the file yet; a file older than maxAgeMillis is
            // deleted and dropped from the map.
            if(now - loadingDate > maxAgeMillis) 
            {
            	
            	file.delete();
            	lastAccess.remove(file);
            	
            } 
            else if(!cached) 
            {
            	
                // The fallback time is stored only while the file is still fresh, so later reads
                // skip the lastModified() lookup.
                lastAccess.put(file, loadingDate);
                
            }
            
        }
        
        return file;
    }

    @Override
    public boolean save(String key, InputStream imageStream, IoUtils.CopyListener listener) throws IOException 
    {
    	
        boolean saved = super.save(key, imageStream, listener);
        // The save time is recorded after the parent has written the file, so the file exists when
        // its time is set.
        rememberFile(key);
        
        return saved;
        
    }

    @Override
    public boolean save(String key, Bitmap bitmap) throws IOException 
    {
        
    	boolean saved = super.save(key, bitmap);
        rememberFile(key);
        
        return saved;
    }

    @Override
    public boolean remove(String key) 
    {
    	
        // The map entry is dropped before the parent deletes the file, using the same key-to-file
        // mapping.
        lastAccess.remove(getFile(key));
        return super.remove(key);
    }

    @Override
    public void clear() 
    {
    	
        super.clear();
        // The parent removes the files first, then the saved times are forgotten.
        lastAccess.clear();
        
    }


    private void rememberFile(String key) 
    {
        File file = getFile(key);
        long loadingDate = System.currentTimeMillis();
        // The file's modification time is set to the same value kept in the map, so the age stays
        // the same after a restart.
        file.setLastModified(loadingDate);
        lastAccess.put(file, loadingDate);
        
    }
	
}
