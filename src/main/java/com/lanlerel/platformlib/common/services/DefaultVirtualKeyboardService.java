package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the VirtualKeyboardInterface name.
 */
public class DefaultVirtualKeyboardService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "VirtualKeyboardInterface";
	}
}
