package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the MessageBoxInterface name.
 */
public class MessageBoxService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "MessageBoxInterface";
	}
}
