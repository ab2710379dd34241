package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the NetworkInterface name.
 */
public class NetworkService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "NetworkInterface";
	}
}
