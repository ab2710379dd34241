package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the DeviceInfoInterface name.
 */
public class DeviceInfoService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "DeviceInfoInterface";
	}
}
