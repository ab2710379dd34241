/*
 * Declares the storage queries the engine can make: the paths of internal storage, external
 * storage and the APK expansion files, and the free space of internal and external storage.
 */
package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all Storage methods. 
 */
public interface StorageInterface
{
	public abstract String getInternalStoragePath ();
	public abstract String getExternalStoragePath ();
	public abstract String getApkExpansionPath ();
	public abstract String getApkExpansionMainFilePath (boolean iFullPath);
	public abstract String getApkExpansionPatchFilePath (boolean iFullPath);
	public abstract long getInternalStorageFreeSpace ();
	public abstract long getExternalStorageFreeSpace ();
}
