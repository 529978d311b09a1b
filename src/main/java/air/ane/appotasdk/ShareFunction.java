/*
 * Entry point from AIR for sharing: reads the network id, text, title, image path and app URL from
 * the arguments, copies them into ShareHelper's static fields and starts one share.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKData;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class ShareFunction implements FREFunction {
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		int snsID = 0;
		String shareContent = "";
		String title="足球大师";
		String imageUrl="";
		// If any argument is missing or of the wrong type, the reads after it are skipped and the
		// defaults above are kept; the share still starts.
		try {
			snsID = args[0].getAsInt();
			shareContent = args[1].getAsString();
			title = args[2].getAsString();
			imageUrl=args[3].getAsString();
			SDKData.APP_URL=args[4].getAsString();
		} catch (Exception e) {
			Log.e("ANE", e.toString());
		}
		
			ShareHelper.snsID = snsID;// twitter=22,Facebook=21;
			// The app URL goes on its own line, so text "Hi" with URL u becomes "Hi\r\nu".
			ShareHelper.shareContent=shareContent+"\r\n"+SDKData.APP_URL;
			ShareHelper.imageUrl=imageUrl;
			ShareHelper.title=title;
			ShareHelper.context=context;

			ShareHelper srHelper = new ShareHelper();
			srHelper.startShare();
		return null;
	}

}
