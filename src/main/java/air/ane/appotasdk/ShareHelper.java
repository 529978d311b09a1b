/*
 * Runs one share through the Umeng social SDK, using state the caller places in static fields.
 * startShare creates a controller and attaches the text and a local image file. choosePlatform
 * then configures the target network, and the share is posted 500 ms later on a Handler. The
 * listener reports share_success to AIR when the result code is 200; otherwise it reports
 * share_cancel and shows a toast. The static context, content, title, imageUrl and snsID must be
 * set before startShare, because every step reads them.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREContext;
import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.instagram.controller.UMInstagramHandler;
import com.umeng.socialize.instagram.media.InstagramShareContent;
import com.umeng.socialize.line.controller.UMLineHandler;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareHelper {
	public static int snsID;
	public static String shareContent;
	public static String app_url;
	public static String title,imageUrl;
	public static int shareBoardCount = 0;
	public static FREContext context = null;
	private SHARE_MEDIA currentShareMedia;
	private UMImage shareImage;//client have only one image;
	public static UMSocialService mController;
	public static UMFacebookHandler facebookHandler;
	private SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener()
	{

		@Override
		public void onStart() {
			SDKExtension.log("on umeng share start");
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) 
		{
			SDKExtension.log("umeng share onComplete");
			// Any code other than 200, including errors, is reported as a cancel.
			if (eCode == 200)
			{
				SDKExtension.callback("share_success");
			}
			else
			{
				cancelShare();
			}
			
		}
	};

	public void startShare() {
		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		
		mController.setShareContent(shareContent);
		
		File file = new File(imageUrl);
		shareImage = new UMImage(context.getActivity(),file);
		mController.setShareImage(shareImage);
		
		// app_url must be copied before choosePlatform, because the Facebook branch uses it as the
		// target URL.
		app_url=SDKData.APP_URL;
		
		mController.getConfig().cleanListeners();
		choosePlatform();
		
		// The post runs after a 500 ms delay; new Handler() binds to the calling thread, so that
		// thread must have a Looper.
		new Handler().postDelayed(new Runnable() {
		        @Override public void run() {
		        	mController.postShare(context.getActivity(), currentShareMedia, listener);	
		        }
		}, 500);
	}

	private void choosePlatform() 
	{
		// snsID picks the network: 21 Facebook, 22 Twitter, 27 Instagram, 29 LINE. Any other value
		// leaves currentShareMedia unset, so postShare receives null.
		switch(snsID)
		{
		case 21:
		{
			currentShareMedia = SHARE_MEDIA.FACEBOOK;
			try {
				// The Facebook app id comes from the manifest meta-data key
				// com.facebook.sdk.ApplicationId. Any exception in this block is swallowed, so the
				// target stays FACEBOOK even if the handler or content was not set up.
				ApplicationInfo ai = context.getActivity().getPackageManager().getApplicationInfo(context.getActivity().getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle bundle = ai.metaData;
				String fbid = bundle.getString("com.facebook.sdk.ApplicationId");
				facebookHandler = new UMFacebookHandler(context.getActivity(), fbid, UMFacebookHandler.PostType.PHOTO);
				facebookHandler.addToSocialSDK();
				facebookHandler.setTargetUrl(app_url);
				Log.e("MOS", "FBID>>>>>>>>>>>>" + fbid);
				// Facebook ShareMedia
				FaceBookShareContent faceBookShareContent = new FaceBookShareContent(shareContent);
				faceBookShareContent.setShareImage(shareImage);
				faceBookShareContent.setTargetUrl(app_url);
				faceBookShareContent.setTitle(title);
				
				mController.setShareMedia(faceBookShareContent); 
				
			}  catch (Exception e) {
			}
		}
		
		break;
		
		case 22:
		{
			currentShareMedia = SHARE_MEDIA.TWITTER;
			// Twitter gets no separate content object; the text is passed directly when the app
			// platform is enabled.
			mController.getConfig().supportAppPlatform(context.getActivity(), SHARE_MEDIA.TWITTER,shareContent, true);
		}
		break;
		
		case 27:
		{
			currentShareMedia = SHARE_MEDIA.INSTAGRAM;
			UMInstagramHandler instagramHandler = new UMInstagramHandler(context.getActivity());
			instagramHandler.addToSocialSDK();
			// Instagram content is built around the image, and the text is added afterwards.
			InstagramShareContent instagramShareContent = new InstagramShareContent(shareImage);
			instagramShareContent.setShareContent(shareContent);
			mController.setShareMedia(instagramShareContent);
		}
		break;
		
		case 29:
		{
			currentShareMedia = SHARE_MEDIA.LINE;
			// LINE only registers its handler and uses the controller's general text and image set
			// in startShare.
			UMLineHandler lineHandler = new UMLineHandler(context.getActivity());
			lineHandler.addToSocialSDK();
		}
		break;
		}
		shareBoardCount = 2;
	}
	
	private void cancelShare() {
		SDKExtension.callback("share_cancel");
		Toast.makeText(context.getActivity(), "cancel share", Toast.LENGTH_SHORT).show();
	}
}
