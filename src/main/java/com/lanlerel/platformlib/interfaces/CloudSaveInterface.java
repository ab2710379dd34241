/*
 * Declares cloud save operations that each take a callback id and return nothing, so any result
 * must reach the caller through that id; SaveInfo holds one save's metadata and raw bytes.
 */
package com.lanlerel.platformlib.interfaces;

/**
 * Interface for all CloudSave methods. 
 */
public interface CloudSaveInterface
{
	/**
	 * Public-field record for one save; m_Data carries the save contents as a byte array.
	 */
	public class SaveInfo
	{
		public String m_Id;
		public String m_Description;
		public long m_LastModifiedTimestamp;
		public long m_PlayTime;
		public long m_ProgressValue;
		public byte[] m_Data;
	}
	
	public abstract void loadSave (String iId, int iCallbackId);
	public abstract void loadSaveWithUi (String iTitle, int iCallbackId, boolean iAllowDelete, int iMaxDescriptionSize);
	public abstract void createSaveWithUi (String iId, String iDescription, int iWidth, boolean iThumbnailFlip, String iTitle, long iMaxPlayTime, long iMaxSaveSize, byte[] iThumbnail, int iCallbackId);
	public abstract void deleteSave (String iId, int iCallbackId);
	public abstract void getSaves (boolean iWithThumbnails, int iCallbackId);
	public abstract void createSave (String iId, String iDescription, long iPlayTime, long iProgressValue, byte[] iThumbnail, int iCallbackId);
}
