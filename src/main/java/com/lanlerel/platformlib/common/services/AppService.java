package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the AppInterface name.
 */
public class AppService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "AppInterface";
	}
}
