// Stand-in for Google Play services (not served by the registries; needs the Play services app).
// The Play Games server is not rebuilt: this keeps the player's snapshots in memory in this
// process, and open, commit, load, delete and conflict resolution really act on them.
package com.google.android.gms.games.snapshot;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps one saved snapshot per unique name in m_Saved and a conflicting newer version per name in
 * m_Conflicts. Each public call returns a PendingResult lambda, so the store is touched only when
 * that lambda runs, and then under the instance lock. Reads hand out fresh copies of the bytes.
 */
public class Snapshots
{
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";

    /**
     * The action of the picker that getSelectSnapshotIntent starts. The picker answers with
     * EXTRA_SNAPSHOT_METADATA for a picked snapshot, EXTRA_SNAPSHOT_NEW for a new one, or no data.
     */
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SELECT_SNAPSHOT";

    public interface LoadSnapshotsResult extends Result
    {
        SnapshotMetadataBuffer getSnapshots();
    }

    public interface OpenSnapshotResult extends Result
    {
        Snapshot getSnapshot();
        String getConflictId();
    }

    public interface CommitSnapshotResult extends Result
    {
    }

    public interface DeleteSnapshotResult extends Result
    {
    }

    private final Map<String, Snapshot> m_Saved = new LinkedHashMap<>();
    /**
     * Versions committed on another device that conflict with the saved one, by unique name.
     */
    private final Map<String, Snapshot> m_Conflicts = new HashMap<>();
    private int m_LastId = 0;

    public PendingResult<LoadSnapshotsResult> load(GoogleApiClient iClient, boolean iForceReload)
    {
        return () -> loadNow();
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient iClient, String iUniqueName, boolean iCreateIfNotFound, int iResolutionPolicy)
    {
        // iResolutionPolicy is ignored here, so a pending conflict is always reported as
        // STATUS_SNAPSHOT_CONFLICT, whereas Play Games resolves conflicts itself under any policy
        // other than the manual one.
        return () -> openNow(iUniqueName, iCreateIfNotFound);
    }

    public PendingResult<OpenSnapshotResult> open(GoogleApiClient iClient, SnapshotMetadata iMetadata)
    {
        return () -> openNow(iMetadata.getUniqueName(), false);
    }

    public PendingResult<CommitSnapshotResult> commitAndClose(GoogleApiClient iClient, Snapshot iSnapshot, SnapshotMetadataChange iChange)
    {
        // The cover image in iChange is not kept, because changed copies only the description,
        // played time and progress value, unlike Play Games, which stores it as the snapshot's
        // cover.
        return () -> save(new Snapshot(iSnapshot.getMetadata().changed(iChange), iSnapshot.getSnapshotContents().readFully()));
    }

    /**
     * Closes an opened snapshot unchanged. Only commitAndClose stores an open copy, so the saved
     * snapshot stays as it was.
     */
    public void discardAndClose(GoogleApiClient iClient, Snapshot iSnapshot)
    {
    }

    public PendingResult<OpenSnapshotResult> resolveConflict(GoogleApiClient iClient, String iConflictId, Snapshot iSnapshot)
    {
        return () -> resolveNow(iConflictId, iSnapshot);
    }

    public PendingResult<DeleteSnapshotResult> delete(GoogleApiClient iClient, SnapshotMetadata iMetadata)
    {
        return () -> deleteNow(iMetadata);
    }

    public Intent getSelectSnapshotIntent(GoogleApiClient iClient, String iTitle, boolean iAllowAddButton, boolean iAllowDelete, int iMaxSnapshots)
    {
        return new Intent(ACTION_SELECT_SNAPSHOT)
            .putExtra("title", iTitle)
            .putExtra("allowAddButton", iAllowAddButton)
            .putExtra("allowDelete", iAllowDelete)
            .putExtra("maxSnapshots", iMaxSnapshots);
    }

    /**
     * Another device of the same player commits iData under iUniqueName. The next open of that
     * name reports a conflict whose snapshot is this newer version.
     */
    public synchronized void commitOnOtherDevice(String iUniqueName, byte[] iData)
    {
        Snapshot saved = openNow(iUniqueName, true).getSnapshot();
        SnapshotMetadata metadata = saved.getMetadata().changed(new SnapshotMetadataChange.Builder().build());
        m_Conflicts.put(iUniqueName, new Snapshot(metadata, iData));
    }

    private synchronized Outcome loadNow()
    {
        Outcome outcome = new Outcome(Status.SUCCESS, null, null);
        outcome.m_Snapshots = new SnapshotMetadataBuffer();
        for (Snapshot snapshot : m_Saved.values())
        {
            outcome.m_Snapshots.add(snapshot.getMetadata());
        }
        return outcome;
    }

    private synchronized Outcome openNow(String iUniqueName, boolean iCreateIfNotFound)
    {
        Snapshot conflicting = m_Conflicts.get(iUniqueName);
        if (conflicting != null)
        {
            Status conflict = new Status(GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT, "Conflict with another device on " + iUniqueName);
            return new Outcome(conflict, copy(conflicting), iUniqueName);
        }

        Snapshot saved = m_Saved.get(iUniqueName);
        if (saved == null)
        {
            if (!iCreateIfNotFound)
            {
                return new Outcome(new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No snapshot " + iUniqueName), null, null);
            }

            saved = new Snapshot(new SnapshotMetadata("snapshot-" + (++m_LastId), iUniqueName), new byte[0]);
            m_Saved.put(iUniqueName, saved);
        }

        return new Outcome(Status.SUCCESS, copy(saved), null);
    }

    private synchronized Outcome save(Snapshot iSnapshot)
    {
        m_Saved.put(iSnapshot.getMetadata().getUniqueName(), copy(iSnapshot));
        return new Outcome(Status.SUCCESS, null, null);
    }

    private synchronized Outcome resolveNow(String iConflictId, Snapshot iSnapshot)
    {
        m_Conflicts.remove(iConflictId);
        save(iSnapshot);
        return new Outcome(Status.SUCCESS, copy(iSnapshot), null);
    }

    private synchronized Outcome deleteNow(SnapshotMetadata iMetadata)
    {
        Snapshot saved = m_Saved.get(iMetadata.getUniqueName());
        if (saved == null || !saved.getMetadata().getSnapshotId().equals(iMetadata.getSnapshotId()))
        {
            return new Outcome(new Status(GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND, "No snapshot " + iMetadata.getSnapshotId()), null, null);
        }

        m_Saved.remove(iMetadata.getUniqueName());
        return new Outcome(Status.SUCCESS, null, null);
    }

    private static Snapshot copy(Snapshot iSnapshot)
    {
        return new Snapshot(iSnapshot.getMetadata(), iSnapshot.getSnapshotContents().readFully());
    }

    private static class Outcome implements LoadSnapshotsResult, OpenSnapshotResult, CommitSnapshotResult, DeleteSnapshotResult
    {
        private final Status m_Status;
        private final Snapshot m_Snapshot;
        private final String m_ConflictId;
        private SnapshotMetadataBuffer m_Snapshots;

        Outcome(Status iStatus, Snapshot iSnapshot, String iConflictId)
        {
            m_Status = iStatus;
            m_Snapshot = iSnapshot;
            m_ConflictId = iConflictId;
        }

        @Override
        public Status getStatus()
        {
            return m_Status;
        }

        @Override
        public Snapshot getSnapshot()
        {
            return m_Snapshot;
        }

        @Override
        public String getConflictId()
        {
            return m_ConflictId;
        }

        @Override
        public SnapshotMetadataBuffer getSnapshots()
        {
            return m_Snapshots;
        }
    }
}
