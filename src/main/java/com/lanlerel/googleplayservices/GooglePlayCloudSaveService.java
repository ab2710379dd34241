package com.lanlerel.googleplayservices;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.lanlerel.platformlib.common.PlatformLibActivity;
import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.RequestCodeGenerator;
import com.lanlerel.platformlib.common.jni.Native;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.CloudSaveInterface;

/**
 * Results go to Native.onCallback as codes: 0 success, 1 failure, 2 exception or cancelled picker,
 * 4 conflict.
 */
public class GooglePlayCloudSaveService extends PlatformLibService implements CloudSaveInterface
{
	private static final String TAG = "GooglePlayCsService";

	/**
	 * Each picker gets its own generated request code, so onActivityResult can tell the two
	 * results apart.
	 */
	private static final int REQUEST_CODE_LOAD_WITH_UI = RequestCodeGenerator.getId();
	private static final int REQUEST_CODE_SAVE_WITH_UI = RequestCodeGenerator.getId();

	/**
	 * Means the write did not land and the payload is the save that survived conflict resolution.
	 */
	private static final int RESULT_CONFLICT = RESULT_FIRST_CUSTOM;

	private GooglePlayOnlineService m_Online;

	/**
	 * A value of -1 means no picker is pending. Only one load picker and one save picker can be
	 * open at a time.
	 */
	private int m_LoadWithUiCallback = -1;
	private int m_SaveWithUiCallback = -1;
	private SaveInfo m_SaveWithUiSave = null;

	private int m_ImageId = -1;

	public GooglePlayCloudSaveService()
	{
	}

	public GooglePlayCloudSaveService(int iImageId)
	{
		m_ImageId = iImageId;
	}

	@Override
	public String getInterfaceName()
	{
		return FileUtils.getFileExtension( CloudSaveInterface.class.getName() );
	}

	@Override
	public void registerService(PlatformLibActivity iActivity)
	{
		// Runs before the lookup below, which reads m_Activity.
		super.registerService(iActivity);

		//this service requires Google Drive API, fetch the GooglePlayOnlineService
		Object online = m_Activity.getInterface( "OnlineInterface" );
		// Without GooglePlayOnlineService, m_Online stays null; later operations then throw inside
		// their try blocks and report code 2.
		if (online instanceof GooglePlayOnlineService)
		{
			m_Online = (GooglePlayOnlineService) online;

			// Snapshots are stored in the Drive app folder, hence this API and scope.
			m_Online.addGoogleApi( Drive.API );
			m_Online.addGoogleScope( Drive.SCOPE_APPFOLDER );
			m_Online.addGoogleScope( Games.SCOPE_GAMES );
		}
		else
		{
			Log.d( TAG, "GooglePlayCloudSaveService requires GooglePlayOnlineService to function!" );
		}
	}

	@Override
	public void onActivityResult( int iRequestCode, int iResultCode, Intent iData )
	{
		super.onActivityResult( iRequestCode, iResultCode, iData );

		if ( iRequestCode == REQUEST_CODE_LOAD_WITH_UI )
		{
			//save callback and clear listener right away
			int callback = m_LoadWithUiCallback;
			m_LoadWithUiCallback = -1;

			// A null intent, e.g. from closing the picker, is reported as code 2. iResultCode is
			// not checked.
			if ( iData == null )
			{
				//users responsibility?
				Native.onCallback( callback, RESULT_ERROR, null );
			}
			else if ( iData.hasExtra( Snapshots.EXTRA_SNAPSHOT_METADATA ) )
			{
				// Load a snapshot.
				SnapshotMetadata metadata = iData.getParcelableExtra( Snapshots.EXTRA_SNAPSHOT_METADATA );

				//load by the unique name of the picked snapshot
				loadSave( metadata.getUniqueName(), callback );
			}
			else
			{
				//unknown, fail for users responsability?
				Native.onCallback( callback, RESULT_FAILED, null );
			}
		}
		else if ( iRequestCode == REQUEST_CODE_SAVE_WITH_UI )
		{
			//save callback and clear listener right away
			int callback = m_SaveWithUiCallback;
			// Captured before the fields are cleared, because createSave below still needs the
			// pending data.
			SaveInfo save = m_SaveWithUiSave;

			m_SaveWithUiCallback = -1;
			m_SaveWithUiSave = null;

			if ( iData == null )
			{
				//users responsibility
				Native.onCallback( callback, RESULT_ERROR, null );
			}
			else if ( iData.hasExtra( Snapshots.EXTRA_SNAPSHOT_NEW ) )
			{
				// Create a new snapshot with the provided id
				createSave( save.m_Id, save.m_Description, save.m_PlayTime, save.m_ProgressValue, save.m_Data, callback );
			}
			else if ( iData.hasExtra( Snapshots.EXTRA_SNAPSHOT_METADATA ) )
			{
				// Overwrite an existing snapshot picked by the user
				SnapshotMetadata metadata = iData.getParcelableExtra( Snapshots.EXTRA_SNAPSHOT_METADATA );

				//save the data under the picked snapshot's unique name
				createSave( metadata.getUniqueName(), save.m_Description, save.m_PlayTime, save.m_ProgressValue, save.m_Data, callback );
			}
			else
			{
				//unknown, fail for users responsibility
				Native.onCallback( callback, RESULT_FAILED, null );
			}
		}
	}

	@Override
	public void getSaves( final boolean forceReload, final int iCallbackId )
	{
		// await() blocks, so the Play Games calls run on a background thread.
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground( Void... params )
			{
				try
				{
					// When forceReload is true, the load bypasses locally cached data.
					Snapshots.LoadSnapshotsResult saves = Games.Snapshots.load( m_Online.getClient(), forceReload ).await();

					if ( saves.getStatus().isSuccess() )
					{
						// translate save information into our format
						SaveInfo[] result = new SaveInfo[saves.getSnapshots().getCount()];
						for ( int i = 0; i < result.length; ++i )
						{
							SnapshotMetadata save = saves.getSnapshots().get( i );

							SaveInfo info = new SaveInfo();
							info.m_Id = save.getUniqueName();
							info.m_Description = save.getDescription();
							info.m_PlayTime = save.getPlayedTime();
							info.m_ProgressValue = save.getProgressValue(); // 0 if not set or unavailable
							// Milliseconds become seconds, e.g. 1500000000123 becomes 1500000000.
							info.m_LastModifiedTimestamp = save.getLastModifiedTimestamp() / 1000L;

							result[i] = info;
						}
						saves.getSnapshots().release();

						Native.onCallback( iCallbackId, RESULT_OK, result );
					}
					else
					{
						//loading the snapshot list failed
						Native.onCallback( iCallbackId, RESULT_FAILED, null );
					}
				}
				catch ( Exception e )
				{
					//even catches interruption, can this really happen?
					Native.onCallback( iCallbackId, RESULT_ERROR, null );
				}

				return null;
			}
		};

		task.execute();
	}

	@Override
	public void loadSave( final String iId, final int iCallbackId )
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground( Void... params )
			{
				try
				{
					//don't create a missing save, resolve conflicts with policy 3 (most recently modified)
					final boolean createIfNotFound = false;
					final int resolvePolicyVersion = 3;

					Snapshots.OpenSnapshotResult save = Games.Snapshots.open( m_Online.getClient(), iId, createIfNotFound, resolvePolicyVersion ).await();

					if ( save.getStatus().isSuccess() )
					{
						SaveInfo info = new SaveInfo();
						SnapshotMetadata meta = save.getSnapshot().getMetadata();

						info.m_Id = meta.getUniqueName();
						info.m_Description = meta.getDescription();
						info.m_PlayTime = meta.getPlayedTime();
						info.m_ProgressValue = meta.getProgressValue(); // 0 if not set or unavailable
						info.m_LastModifiedTimestamp = meta.getLastModifiedTimestamp() / 1000L;
						// The whole snapshot is read into memory, then closed unchanged.
						info.m_Data = save.getSnapshot().getSnapshotContents().readFully();
						Games.Snapshots.discardAndClose( m_Online.getClient(), save.getSnapshot() );

						Native.onCallback( iCallbackId, RESULT_OK, info );
					}
					else
					{
						Log.d( TAG, "loadSave failed: " + save.getStatus().getStatusMessage() );
						Native.onCallback( iCallbackId, RESULT_FAILED, null );
					}
				}
				catch ( Exception e )
				{
					//even catches interruption, can this really happen?
					Log.d( TAG, "loadSave failed with exception: " + e );
					Native.onCallback( iCallbackId, RESULT_ERROR, null );
				}

				return null;
			}
		};

		task.execute();
	}

	@Override
	public void loadSaveWithUi( String iTitle, int iMaxSnapsToShow, boolean iAllowDelete, int iCallbackId )
	{
		// A second request fails at once with code 1 and leaves the pending one untouched.
		if ( m_LoadWithUiCallback != -1 )
		{
			//can't handle more than one callback at a time
			Native.onCallback( iCallbackId, RESULT_FAILED, null );
		}
		else
		{
			try
			{
				// Stored before launching, so onActivityResult can find it.
				m_LoadWithUiCallback = iCallbackId;

				// display the snapshot picker
				Intent savedIntent =
					Games.Snapshots.getSelectSnapshotIntent(
						m_Online.getClient(),
						iTitle,
						false, // no button to add a new save
						iAllowDelete,
						iMaxSnapsToShow );

				m_Activity.startActivityForResult( savedIntent, REQUEST_CODE_LOAD_WITH_UI );
			}
			catch ( Exception e )
			{
				Native.onCallback( iCallbackId, RESULT_ERROR, null );
			}
		}
	}

	@Override
	public void createSave( final String iId, final String iDescription, final long iPlayTime, final long iProgressValue, final byte[] iData, final int iCallbackId )
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground( Void... params )
			{
				try
				{
					//create the save if missing, resolve conflicts with policy 3 (most recently modified)
					final boolean createIfNotFound = true;
					final int resolvePolicyVersion = 3;

					Snapshots.OpenSnapshotResult save = Games.Snapshots.open( m_Online.getClient(), iId, createIfNotFound, resolvePolicyVersion ).await();

					if ( save.getStatus().isSuccess() )
					{
						Snapshot snap = save.getSnapshot();

						// modifying existing snap object, this is now a commit
						SnapshotMetadataChange.Builder saveMeta = new SnapshotMetadataChange.Builder()
							.setPlayedTimeMillis( iPlayTime );

						//metadata
						if ( iProgressValue > 0 ) { saveMeta.setProgressValue( iProgressValue ); }
						// iDescription must be non-null. Empty text, like progress 0 or below,
						// leaves the existing value unchanged.
						if ( iDescription.length() > 0 ) { saveMeta.setDescription( iDescription ); }

						// cover image from the drawable given at construction
						if ( m_ImageId != -1 )
						{
							// m_ImageId must name a BitmapDrawable, otherwise the cast throws and
							// the callback gets code 2.
							saveMeta.setCoverImage(
								((BitmapDrawable) ContextCompat.getDrawable ( m_Activity, m_ImageId ) ) .getBitmap() );
						}

						SnapshotContents content = snap.getSnapshotContents();
						content.writeBytes( iData );

						// Commit the operation
						Snapshots.CommitSnapshotResult commitResult = Games.Snapshots.commitAndClose( m_Online.getClient(), snap, saveMeta.build() ).await();
						if ( commitResult.getStatus().isSuccess() )
						{
							Native.onCallback( iCallbackId, RESULT_OK, null );
						}
						else
						{
							Native.onCallback( iCallbackId, RESULT_FAILED, null );
							Log.d( TAG, "createSave commit failed: " + commitResult.getStatus().getStatusMessage() );
						}
					}
					else if ( save.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
					{
						// Conflict detected, keep resolving until no conflict remains
						while ( save.getStatus().getStatusCode() == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT )
						{
							save = Games.Snapshots.resolveConflict( m_Online.getClient(), save.getConflictId(), save.getSnapshot() ).await();
						}

						// Reopened so the resolved contents can be returned to the caller.
						save = Games.Snapshots.open( m_Online.getClient(), save.getSnapshot().getMetadata() ).await();
						if ( save.getStatus().isSuccess() )
						{
							SaveInfo info = new SaveInfo();
							SnapshotMetadata meta = save.getSnapshot().getMetadata();

							info.m_Id = meta.getUniqueName();
							info.m_Description = meta.getDescription();
							info.m_PlayTime = meta.getPlayedTime();
							info.m_ProgressValue = meta.getProgressValue(); // 0 if not set or unavailable
							info.m_LastModifiedTimestamp = meta.getLastModifiedTimestamp() / 1000L;
							info.m_Data = save.getSnapshot().getSnapshotContents().readFully();
							Games.Snapshots.discardAndClose( m_Online.getClient(), save.getSnapshot() );

							//this is actually technically not a success, but at least we notify users.
							Native.onCallback( iCallbackId, RESULT_CONFLICT, info );
						}
						else
						{
							//reopen failed
							Native.onCallback( iCallbackId, RESULT_FAILED, null );
						}
					}
					else
					{
						//open failed
						Log.d( TAG, "createSave open failed: " + save.getStatus().getStatusMessage() );
						Native.onCallback( iCallbackId, RESULT_FAILED, null );
					}
				}
				catch ( Exception e )
				{
					//even catches interruption, can this really happen?
					Log.d( TAG, "createSave failed with exception: " + e );
					Native.onCallback( iCallbackId, RESULT_ERROR, null );
				}

				return null;
			}
		};

		task.execute();
	}

	@Override
	public void createSaveWithUi( String iId, String iTitle, int iMaxSnapsToShow, boolean iAllowDelete, String iDescription, long iPlayTime, long iProgressValue, byte[] iData, int iCallbackId )
	{
		if ( m_SaveWithUiCallback != -1 )
		{
			//can't handle more than one callback at a time
			Native.onCallback( iCallbackId, RESULT_FAILED, null );
		}
		else
		{
			try
			{
				//remember the data to save until the user picks a slot
				m_SaveWithUiSave = new SaveInfo();
				m_SaveWithUiSave.m_Id = iId;
				m_SaveWithUiSave.m_Description = iDescription;
				m_SaveWithUiSave.m_PlayTime = iPlayTime;
				m_SaveWithUiSave.m_ProgressValue = iProgressValue;
				m_SaveWithUiSave.m_Data = iData;
				m_SaveWithUiCallback = iCallbackId;

				Intent savedIntent =
					Games.Snapshots.getSelectSnapshotIntent(
						m_Online.getClient(),
						iTitle,
						true, // allow adding a new save
						iAllowDelete,
						iMaxSnapsToShow );

				m_Activity.startActivityForResult( savedIntent, REQUEST_CODE_SAVE_WITH_UI );
			}
			catch ( Exception e )
			{
				Native.onCallback( iCallbackId, RESULT_ERROR, null );
			}
		}
	}

	@Override
	public void deleteSave( final String iId, final int iCallbackId )
	{
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground( Void... params )
			{
				try
				{
					//load the metadata list instead of the full files
					Snapshots.LoadSnapshotsResult saves = Games.Snapshots.load( m_Online.getClient(), false ).await();

					if ( saves.getStatus().isSuccess() )
					{
						// find the snapshot with the given id and delete it
						boolean deleted = false;
						// Matches on getUniqueName, the id that getSaves reports. A null iId matches
						// nothing and yields code 1.
						for ( SnapshotMetadata save : saves.getSnapshots() )
						{
							if ( iId != null && iId.equals( save.getUniqueName() ) )
							{
								Snapshots.DeleteSnapshotResult deleteResult = Games.Snapshots.delete( m_Online.getClient(), save ).await();
								if ( deleteResult.getStatus().isSuccess() )
								{
									deleted = true;
								}

								// Only the first match is tried, even if its delete fails.
								break;
							}
						}
						saves.getSnapshots().release();

						if ( deleted )
						{
							Native.onCallback( iCallbackId, RESULT_OK, null );
						}
						else
						{
							// Both "not found" and "delete failed" map to code 1.
							Native.onCallback( iCallbackId, RESULT_FAILED, null );
						}
					}
					else
					{
						//loading the snapshot list failed
						Native.onCallback( iCallbackId, RESULT_FAILED, null );
					}
				}
				catch ( Exception e )
				{
					//even catches interruption, can this really happen?
					Native.onCallback( iCallbackId, RESULT_ERROR, null );
				}

				return null;
			}
		};

		task.execute();
	}
}
