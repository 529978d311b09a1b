// Stand-in for Adobe AIR's FlashRuntimeExtensions (the host program that loads this extension),
// written from this project's callers only. Not AIR's code; the README names it.
package com.adobe.fre;

public interface FREFunction
{
	FREObject call(FREContext context, FREObject[] args);
}
