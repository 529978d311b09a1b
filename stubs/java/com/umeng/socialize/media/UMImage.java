// Stand-in for the Umeng social share SDK (a share service, not rebuilt), written from this
// project's callers only. Not Umeng's code.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage
{
	private final File file;

	public UMImage(Context context, File file)
	{
		this.file = file;
	}

	public boolean exists()
	{
		return file != null && file.isFile();
	}

	@Override
	public String toString()
	{
		return String.valueOf(file);
	}
}
