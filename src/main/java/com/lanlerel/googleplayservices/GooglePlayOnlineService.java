/*
 * Builds one Google API client for the activity, connects it in onStart and disconnects it in
 * onStop. APIs and scopes must be added before onCreate runs, because onCreate builds the client
 * from whatever the two lists hold at that moment, and anything added later never reaches the
 * client. getClient returns null until onCreate has run, since m_Client starts unset.
 */
package com.lanlerel.googleplayservices;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.Games;
import com.lanlerel.platformlib.common.PlatformLibService;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the Google API client. Services registered after this one add the APIs and scopes they need
 * while registering, and the client is built with them in onCreate.
 */
public class GooglePlayOnlineService extends PlatformLibService
{
	private List<Api> m_Apis = new ArrayList<>();
	private List<Scope> m_Scopes = new ArrayList<>();

	private GoogleApiClient m_Client;

	@Override
	public String getInterfaceName()
	{
		return "OnlineInterface";
	}

	public void addGoogleApi( Api iApi )
	{
		m_Apis.add( iApi );
	}

	public void addGoogleScope( Scope iScope )
	{
		m_Scopes.add( iScope );
	}

	public GoogleApiClient getClient()
	{
		return m_Client;
	}

	@Override
	public void onCreate( Bundle iSavedInstanceState )
	{
		super.onCreate( iSavedInstanceState );

		// Games.API is added before the collected APIs, so the client has it even when no other
		// service added anything.
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder( m_Activity ).addApi( Games.API );
		for ( Api api : m_Apis )
		{
			builder.addApi( api );
		}
		for ( Scope scope : m_Scopes )
		{
			builder.addScope( scope );
		}
		m_Client = builder.build();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		m_Client.connect();
	}

	@Override
	public void onStop()
	{
		super.onStop();

		m_Client.disconnect();
	}
}
