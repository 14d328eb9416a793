/*
 * Keeps a recovery bin for deleted images. It watches a directory tree through one SubDirObserver
 * per directory, and each image file it finds at start or on create/move is copied into a cache
 * folder after 3 s. Copies go into the cache folder named by binCachePath and are queued in the
 * RecoveryManager task queue. When a delete event arrives, or a MediaStore ID disappears from the
 * media store, saveToBin copies the cached file of the same name into the bin folder and deletes
 * the cache copy 5 s later. startWatching must run before events arrive, because the observer list
 * it creates is used by watchRecursive.
 */
package cupid.heartseeker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.FileObserver;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import app.recovery.AppStrings;
import app.recovery.FileDeleteTask;
import app.recovery.RecoveryManager;

import util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BinObserver extends FileObserver{
	/**
	 * One observer per watched directory. The list is null until startWatching creates it and
	 * again after stopWatching, and it holds each directory path at most once.
	 */
	public List<SubDirObserver> mSubObservers;
	public MediaStoreObserver mediaObserver = new MediaStoreObserver();
	/**
	 * Snapshot of MediaStore ID to file path, used to spot which IDs vanish between two media
	 * store queries.
	 */
	public HashMap<Integer,String> pathsById = new HashMap<Integer,String>();
	/**
	 * Watched root, always ending with File.separator, or empty when the constructor got null.
	 */
	public String basePath;

	public void deleteFile(String filePath){
		try{
			RecoveryManager.getInstance().LOG("BindeletFile: File at: "+ filePath +" is being deleted");
	        File file = new File(filePath);
	        // Only the direct children are removed, and File.delete on a directory succeeds only
	        // once it is empty, so a child directory that still has contents survives.
	        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                new File(file, children[i]).delete();
            }
        }
	
	        file.delete();
		} catch(Exception e){
			RecoveryManager.getInstance().LOG(AppStrings.getStrings().deleteFileError);
    	}
	}
	
	/**
	 * Walks the tree depth first and hands every regular file outside the excluded names to
	 * queuePath. If listFiles returns null, reading children.length throws, and the catch below
	 * logs it.
	 */
	public void queueFiles(String rootPath){
		try{
			File rootItem = new File(rootPath);
	        if (rootItem.isDirectory()) {
            File[] children = rootItem.listFiles();
            for (int i = 0; i < children.length; i++) {
                queueFiles(children[i].getAbsolutePath());
            }
	        } else{
	        	String path = rootItem.getAbsolutePath();
				if (!".".equals(path) && !"..".equals(path) && !path.contains(AppStrings.getStrings().excludedNameA) && !path.contains(AppStrings.getStrings().excludedNameB)){
					queuePath(path);
				}
	        }
		}catch (Exception e) {
			e.printStackTrace();
			RecoveryManager.getInstance().LOG(AppStrings.getStrings().queueFilesError);
		}
	}

	
	/**
	 * Adds and starts an observer for each directory under rootPath that is not excluded and not
	 * yet watched. It then recurses into children whether or not the directory was new, so
	 * repeated calls only add what is missing. Plain files are ignored.
	 */
	public void watchRecursive(String rootPath) {
		try{
	    File rootItem = new File(rootPath);
		    if (rootItem.isDirectory()) {
		    	String path = rootItem.getAbsolutePath();
				if (!".".equals(path) && !"..".equals(path) && !path.contains(AppStrings.getStrings().excludedNameA) && !path.contains(AppStrings.getStrings().excludedNameB)){
					boolean isInArray=false;
					if (mSubObservers.size()>=1){
						for(int a = 0;a<mSubObservers.size();a++){
							// Duplicate check is a linear scan on the absolute path string, so one
							// directory reached by two different path spellings would get two
							// observers.
							if (path.equals(mSubObservers.get(a).path)){
								isInArray = true;
							}
							
						}
					}
				    if (isInArray==false){
				    	mSubObservers.add(new SubDirObserver(path, ALL_EVENTS));
				    		if (mSubObservers.size()>=1){
				    			mSubObservers.get(mSubObservers.size() -1).startWatching();
				    		}
			    		RecoveryManager.getInstance().LOG("New observer created for :"+path);
				    }
				}
		    	
		        File[] children = rootItem.listFiles();
		        for (int i = 0; i < children.length; i++) {
		            watchRecursive(children[i].getAbsolutePath());
		        }
		    }
		}catch (Exception e) {
			e.printStackTrace();
			RecoveryManager.getInstance().LOG(AppStrings.getStrings().watchRecursiveError);
		}
	}
	
	public class SubDirObserver extends FileObserver {
		public String path;
		public SubDirObserver(String path, int mask) {
			super(path,mask);
			this.path = path;
		}
		@Override
		public void onEvent(int event, String path) {
				// FileObserver reports names relative to the watched directory, so the directory
				// is prefixed to give the outer onEvent a full path.
				String newPath = this.path + "/" + path;
				BinObserver.this.onEvent(event, newPath);
		}
	}
	
	
	
	/**
	 * The copy goes to dirTo+name by plain string concatenation, so dirTo must end with a
	 * separator. Each copy's absolute path is appended to the shared task queue, which
	 * deleteNextQueued later drains.
	 */
	public void copyToCache(final File file, final String path, final String dirTo, final String name){
		try{
			if (RecoveryManager.getInstance().getFolderSize(file) <= 0){
				// Empty files are not copied
				
			} else{
				File newName = new File(dirTo+name);
				RecoveryManager.getInstance().copyFile(file, newName);
				RecoveryManager.getInstance().LOG("Added file: "+ newName.getAbsolutePath()
						+"Recovery folder size is [Byte]: "+RecoveryManager.getInstance().getFolderSize(newName));
				RecoveryManager.getInstance().taskQueue.add(newName.getAbsolutePath());
				RecoveryManager.getInstance().LOG("Recovered que size: "+RecoveryManager.getInstance().taskQueue.size());
				
				}
		} catch (Exception e) {
			e.printStackTrace();
			}
	}
	
	
	/**
	 * Evicts one cached copy: it takes the head of the task queue and deletes that file, and does
	 * nothing when the queue is empty.
	 */
	public void deleteNextQueued(){
		if (RecoveryManager.getInstance().taskQueue.size()>=1){
			String queuedPath = RecoveryManager.getInstance().taskQueue.remove();
			deleteFile(queuedPath);
			RecoveryManager.getInstance().LOG("sysinternalque_photo deleted: "+queuedPath+" que size: "+ RecoveryManager.getInstance().taskQueue.size());
		}
	}

	/**
	 * Restores a deleted image by name, not by full path. Every cached file whose name equals the
	 * deleted file's name is copied into binPath. If the bin folder is over half the configured
	 * size, nothing is copied and the user is notified instead.
	 */
	public final void saveToBin(final String path){
		RecoveryManager.getInstance().createFolders();
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(RecoveryManager.getInstance().context);
		int binSizeMb = settings.getInt(AppStrings.getStrings().binSizeKey, 0);
		
		// The limit is computed in long before widening to double: a setting of 100 gives
		// 100*1024*1024/2 = 52,428,800. The default of 0 allows only a folder whose size is at
		// most 0.
		if(hasFreeSpace(RecoveryManager.getInstance().binPath, binSizeMb*1024L*1024/2)){
			final String name = RecoveryManager.getInstance().getFileName(path);
			RecoveryManager.getInstance().LOG("DELETE:"+ basePath + path + " name: " + name);
			try{
			// Both lists come from the same folder scan and are read by the same index i, so entry
			// i of paths must be the file named by entry i of names.
			ArrayList<String> paths = RecoveryManager.getInstance().findFiles(RecoveryManager.getInstance().imageExtensions, RecoveryManager.getInstance().binCachePath,"path");
			ArrayList<String> names = RecoveryManager.getInstance().findFiles(RecoveryManager.getInstance().imageExtensions, RecoveryManager.getInstance().binCachePath,"name");

			for (int i =0 ; i< names.size();i++){
				if (name.equals(RecoveryManager.getInstance().getFileName(names.get(i)))){
					File fileF=new File(paths.get(i));
					File fileT=new File(RecoveryManager.getInstance().binPath+names.get(i));
					if (RecoveryManager.getInstance().getFreeSpaceMb(RecoveryManager.getInstance().externalStoragePath)>50.0f && RecoveryManager.getInstance().getAvailableMemoryMb()>50){
						RecoveryManager.getInstance().copyFile(fileF, fileT);
						// The source file is deleted 5 s after its copy is made. The copy runs only
						// with more than 50 free on external storage and more than 50 available memory.
						new Timer().schedule(new FileDeleteTask(this,fileF), 5000L);
					}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			RecoveryManager.getInstance().LOG(AppStrings.getStrings().saveToBinError);
		}
		}else{
			showNotification();
			RecoveryManager.getInstance().LOG("Not saved to bin: "+ basePath + path);
		}
	}
	
	/**
	 * Returns true while the folder size is at most maxSize. For example, a 60,000,000-byte folder
	 * against a 52,428,800 limit returns false. Any exception also returns false, which makes
	 * callers behave as if the folder were full.
	 */
	public boolean hasFreeSpace(final String dirTo,final double maxSize){
		try{
		File binFolder = new File(dirTo);

		if (RecoveryManager.getInstance().getFolderSize(binFolder)>maxSize){
			RecoveryManager.getInstance().LOG("No more free space, binfolder size is [byte]: "+RecoveryManager.getInstance().getFolderSize(binFolder)+" max size is "+ maxSize);
			return false;
		} else {
			return true;
		}
		} catch(Exception e){
			e.printStackTrace();
			RecoveryManager.getInstance().LOG(AppStrings.getStrings().hasFreeSpaceError);
			}
		return false;
		
	}
	
	/**
	 * Each call starts its own Timer and runs 3 s later on that timer's thread, so several
	 * scheduled moves can run at the same time against the shared queue.
	 */
	public void scheduleMove(final String path){
		RecoveryManager.getInstance().LOG("timeradd called with path: "+path);
		new Timer().schedule(new TimerTask() {			
			@Override
			public void run() {
				try{
				File file = new File(path);
				SharedPreferences settings = PreferenceManager
						.getDefaultSharedPreferences(RecoveryManager.getInstance().context);
				int binSizeMb = settings.getInt(AppStrings.getStrings().binSizeKey, 0);
				final String name = RecoveryManager.getInstance().getFileName(path);
				final String cacheFolderPath = RecoveryManager.getInstance().binCachePath;
				// When the cache folder is over its limit, only the oldest queued file is
				// evicted before this copy, so one copy can still leave the folder over the limit.
				if (hasFreeSpace(cacheFolderPath, binSizeMb*1024L*1024/2)==false){
					deleteNextQueued();
				}
				copyToCache(file, path, cacheFolderPath, name);
				
				} catch (Exception e) {
					e.printStackTrace();
					RecoveryManager.getInstance().LOG(AppStrings.getStrings().scheduleMoveError);
				}
			}
		}, 3000L);

	}
	
	public BinObserver(String path) {
		super(path,FileObserver.ALL_EVENTS);
		// Runs before basePath is set. It fills pathsById and schedules cache copies for every
		// image already in the media store.
		loadMediaPaths();
		if(path != null) {
			if(!path.endsWith(File.separator)) {
				path = StringUtils.addSeparator(path, File.separator);
			}
		} else {
			path = "";
		}
		basePath = path;
	}
											
	@Override
	public void onEvent(int event, String path) {
		// Masking keeps only event bits, dropping flags such as the directory flag, so a created
		// directory still matches CREATE.
		switch (event&FileObserver.ALL_EVENTS){
			case FileObserver.DELETE:
				try{
	            // Here path is whatever the caller passed: relative to the directory for a raw
	            // FileObserver event, full when forwarded by SubDirObserver.
	            saveToBin(path);
	        	} catch (Exception e) {
					RecoveryManager.getInstance().LOG(AppStrings.getStrings().onEventError);
	        }
	        	break;
	          
	        
	        case FileObserver.CREATE:
	        	// CREATE and MOVED_TO are handled the same way. A new file is queued for caching,
	        	// and a new directory gets observers for itself and everything below it.
	        	try{
	            	RecoveryManager.getInstance().createFolders();
		            // Kept in its own try so a failure while queuing still lets watchRecursive
		            // run.
		            try{
						queuePath(path);	            	
			        	}catch (Exception e) {
			                e.printStackTrace();
		                RecoveryManager.getInstance().LOG(AppStrings.getStrings().onEventDeleteError);
					}

		        	watchRecursive(path);
	        	} catch(Exception e){
	        		RecoveryManager.getInstance().LOG(AppStrings.getStrings().onEventError);
	        	}

	        	break;

	        	
	        case FileObserver.MOVED_TO:
	        	try{
	        	RecoveryManager.getInstance().createFolders();
	            try{
					queuePath(path);	            	
		        	}catch (Exception e) {
		                e.printStackTrace();
	                RecoveryManager.getInstance().LOG(AppStrings.getStrings().onEventDeleteError);
				}

	        	watchRecursive(path);
	        	} catch(Exception e){
	        		RecoveryManager.getInstance().LOG(AppStrings.getStrings().onEventError);
	        	}	        	
	        	break;

	    default:break;
    }
    }

	@Override
	public void startWatching() {
		try{
			// Builds a new list each time, and super.startWatching is never called. The root
			// itself is watched by the SubDirObserver that watchRecursive adds for basePath.
			this.mSubObservers = new ArrayList<SubDirObserver>();
			watchRecursive(basePath);
			// Queues every image already in the tree, so files present before watching began are
			// cached too.
			queueFiles(basePath);
    	} catch(Exception e) {
    		RecoveryManager.getInstance().LOG(AppStrings.getStrings().startWatchingError);
    	}
	}

	@Override
	public void stopWatching() {
		if(this.mSubObservers == null) {
			return;
		}
		
		for(int i = 0; i < mSubObservers.size(); i++) {
			mSubObservers.get(i).stopWatching();
		}
		
		this.mSubObservers.clear();
		// Setting the list to null makes a second stopWatching return at once.
		this.mSubObservers = null;
		try{
		Intent service = new Intent(RecoveryManager.getInstance().context, Bin_Service.class);
		RecoveryManager.getInstance().context.stopService(service);
		RecoveryManager.getInstance().clearBinCache();
		} catch(Exception e){
    		RecoveryManager.getInstance().LOG(AppStrings.getStrings().stopWatchingError);
    	}
	}
	

/**
 * Finds MediaStore IDs that were in the last snapshot but are gone now, and sends their paths to
 * saveToBin. Example: with a snapshot of {1:a, 2:b} and a store holding IDs 1 and 3, ID 1 is
 * removed from the map and b goes to saveToBin. The map then empties, and the reload inserts 1 and
 * 3.
 */
public void syncWithMediaStore(){
    Cursor cursor = RecoveryManager.getInstance().context.getContentResolver().query(
    		RecoveryManager.getInstance().getMediaUri(),
            null,
            null,
            null,
            null
    );
            if (cursor.getCount() == 0) {
                RecoveryManager.getInstance().LOG("No photos found, probably deleted.");
            }
            else if (cursor.moveToFirst()) {
                do {
                    int imageID = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    
                    RecoveryManager.getInstance().LOG("path from mediastore: "+photoPath+" id: "+imageID);
                    if (pathsById.containsKey(imageID)){
                    	
                    	pathsById.remove(imageID);
                        RecoveryManager.getInstance().LOG("Removed path was: "+photoPath);
                    }
                } while (cursor.moveToNext());
          
            }
            cursor.close();
            
            
            // Entries still left here are IDs the store no longer lists. it.remove() drops each
            // one after its save, so the reload below starts from an empty map.
            Iterator it = pathsById.entrySet().iterator();
            while (it.hasNext()){
            	
            	Map.Entry pairs = (Map.Entry)it.next();
            	saveToBin((String) pairs.getValue());
            	it.remove();
            }

            // Reloading also calls queuePath for every listed image, so each sync schedules a
            // fresh cache copy of every current image.
            loadMediaPaths();
    		
}

public void loadMediaPaths(){
	Cursor c  = RecoveryManager.getInstance().context.getContentResolver().query(
    		RecoveryManager.getInstance().getMediaUri(),
            null,
            null,
            null,
            null
    );

            if (c.moveToFirst()) {
                do {
                    int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                    String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                    // A repeated ID overwrites its earlier path.
                    pathsById.put(id, path);
					queuePath(path);
                    RecoveryManager.getInstance().LOG("Inserted to cache paths: "+path+" id: "+id+" Map size is now: "+pathsById.size());                    
                } while (c.moveToNext());
            }
            c.close();
    }

    public class MediaStoreObserver extends ContentObserver {

        public MediaStoreObserver() {
            // Built without a Handler. Any exception from onChange is only printed, so a failed
            // sync leaves the previous snapshot in place.
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            // The single-argument form forwards to the two-argument one, and the URI is ignored,
            // since every change triggers a full sync.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            try {
                RecoveryManager.getInstance().createFolders();
                syncWithMediaStore();

    		} catch (Exception e) {
    			e.printStackTrace();
    		}
		}
	}
/**
 * Gate for caching: only files that isImageFile accepts are scheduled, and all others are dropped
 * without a log.
 */
public void queuePath(String path){
	File file = new File(path);
	if (RecoveryManager.getInstance().isImageFile(file)==true){
		scheduleMove(path);	
	}
}

public void showNotification() {
	// When showDirectLinks is off, the user sees nothing and the full bin is only logged.
	if (RecoveryManager.getInstance().showDirectLinks==true){
		RecoveryManager.getInstance().showNotification(
				AppStrings.getStrings().notificationTitle, 
				AppStrings.getStrings().notificationText, 
				R.drawable.drawer_bin_photo, 
				2002);
	} else {
		RecoveryManager.getInstance().LOG("sent notification about deleted photo ");
	}
	} 
}
