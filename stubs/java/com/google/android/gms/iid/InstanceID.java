// Stand-in for Google Play services (not served by the registries; needs the Play services app).
// The token server is not rebuilt: a token is made from the instance's own random id, the sender
// and the scope, so it is the same each time for one instance and differs between instances.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class InstanceID
{
    private static InstanceID s_Instance;

    private final String m_Id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context iContext)
    {
        if (s_Instance == null)
        {
            s_Instance = new InstanceID();
        }
        return s_Instance;
    }

    public String getToken(String iAuthorizedEntity, String iScope) throws IOException
    {
        return m_Id + ":" + UUID.nameUUIDFromBytes((iAuthorizedEntity + "/" + iScope).getBytes());
    }
}
