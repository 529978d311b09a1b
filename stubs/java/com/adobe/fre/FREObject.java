// Stand-in for Adobe AIR's FlashRuntimeExtensions (the host program that loads this extension),
// written from this project's callers only. Not AIR's code; the README names it.
package com.adobe.fre;

/**
 * One ActionScript value handed to a function: a String or an int.
 */
public class FREObject
{
	private final Object value;

	private FREObject(Object value)
	{
		this.value = value;
	}

	public static FREObject newObject(String value)
	{
		return new FREObject(value);
	}

	public static FREObject newObject(int value)
	{
		return new FREObject(Integer.valueOf(value));
	}

	public String getAsString()
	{
		// AIR throws a type mismatch for an int here; this stub returns its text, 5 as "5".
		return String.valueOf(value);
	}

	/**
	 * A string that holds no number fails, as a type mismatch does in AIR.
	 */
	public int getAsInt()
	{
		if (value instanceof Integer)
		{
			return (Integer) value;
		}
		return Integer.parseInt(String.valueOf(value).trim());
	}
}
