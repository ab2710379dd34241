package com.lanlerel.platformlib.common.services;

import com.lanlerel.platformlib.common.PlatformLibService;

/**
 * Default service registered by PlatformLibActivity under the FileDownloaderInterface name.
 */
public class FileDownloaderService extends PlatformLibService
{
	@Override
	public String getInterfaceName()
	{
		return "FileDownloaderInterface";
	}
}
