/*
 * Runs when the AIR side calls this native function: it keeps the calling context, loads SDKData
 * and starts the logcat-capturing logger, then returns null. startVideo depends on the context
 * that call stores, so call must run first; it reads a noVideo flag from the bundled
 * mos_config.xml asset and either reports init_complete through SDKExtension at once or opens
 * VideoActivity for a result.
 */
package air.ane.sdkbase.functions;

import air.ane.nativevideo.VideoActivity;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.utils.LogcatHelper;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class InitSDK implements FREFunction 
{
	/**
	 * Set on each call and read later by startVideo; it stays null until call has run once.
	 */
	protected FREContext context;

	@Override
	public FREObject call(FREContext c, FREObject[] args)
	{
		context = c;
		
		SDKData.initData();
		
		startLog();
		
		return null;
	}
	
	private void startLog()
	{
		LogcatHelper logger = LogcatHelper.getInstance();
		LogcatHelper.init();
		logger.start();
		logger.setLogFileLock(true);
	}
	
	protected void startVideo()
	{
		boolean noVideo = false;
		try (InputStream is = context.getActivity().getAssets().open("mos_config.xml"))
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			// Reads the text of the first noVideo element anywhere under the root; a missing or
			// empty element throws here, and the catch below treats that as noVideo false.
			String mVideoState = root.getElementsByTagName("noVideo").item(0).getFirstChild().getNodeValue();
			// Only the exact text "true" skips the video; "TRUE" or " true" still plays it.
			noVideo = mVideoState.equals("true");
		}
		catch(Exception e)
		{
			// A missing asset, a parse error or a missing element all lead to the video being
			// played.
			noVideo = false;
		}
		
		if(noVideo)
		{
			SDKExtension.callback("init_complete");
		}
		else
		{
			Intent intent = new Intent(context.getActivity(), VideoActivity.class);
			context.getActivity().startActivityForResult(intent, 2147474646);
			context.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
}
