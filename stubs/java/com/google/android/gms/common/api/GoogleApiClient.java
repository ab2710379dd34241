// Stand-in for Google Play services (not served by the registries; needs the Play services app).
// Sign-in is not rebuilt: connect and disconnect only log the APIs and scopes the client was
// built with.
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient
{
    private static final String TAG = "GoogleApiClient";

    private final List<Api> m_Apis;
    private final List<Scope> m_Scopes;

    private GoogleApiClient(List<Api> iApis, List<Scope> iScopes)
    {
        m_Apis = iApis;
        m_Scopes = iScopes;
    }

    public void connect()
    {
        Log.d(TAG, "connect: apis " + m_Apis + ", scopes " + m_Scopes);
    }

    public void disconnect()
    {
        Log.d(TAG, "disconnect");
    }

    public static class Builder
    {
        private final List<Api> m_Apis = new ArrayList<>();
        private final List<Scope> m_Scopes = new ArrayList<>();

        public Builder(Context iContext)
        {
        }

        public Builder addApi(Api iApi)
        {
            m_Apis.add(iApi);
            return this;
        }

        public Builder addScope(Scope iScope)
        {
            m_Scopes.add(iScope);
            return this;
        }

        public GoogleApiClient build()
        {
            return new GoogleApiClient(m_Apis, m_Scopes);
        }
    }
}
