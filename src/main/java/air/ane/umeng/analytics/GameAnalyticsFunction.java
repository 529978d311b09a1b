/*
 * Receives a JSON string from AIR and forwards it to Umeng game analytics as a payment or a level
 * event, chosen by its type field. Type 1 reads gem. Type 2 reads step and level. Parse errors and
 * unknown steps are only logged, unknown types are ignored, and null is always returned.
 */
package air.ane.umeng.analytics;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONObject;

public class GameAnalyticsFunction implements FREFunction 
{
	public static final int ANALYTICS_TYPE_PAY=1;
	public static final int ANALYTICS_TYPE_LEVEL=2;
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		try {
			
			JSONObject obj = new JSONObject(args[0].getAsString());
			Log.w("ANE", obj.toString());
			int Type = obj.getInt("type");
			switch (Type)
			{
			case ANALYTICS_TYPE_PAY:
				int gem = obj.getInt("gem");
				pay(gem);
				break;
				
			case ANALYTICS_TYPE_LEVEL:
				String step = obj.getString("step");
				// step must match exactly, including case, and level is read only for the three
				// known steps.
				if(step.equals("start"))
				{
					String levelName=obj.getString("level");
					startLevel(levelName);
				}
				else if(step.equals("fail"))
				{
					String levelName=obj.getString("level");
					failLevel(levelName);
				}
				else if(step.equals("finish"))
				{
					String levelName=obj.getString("level");
					finishLevel(levelName);
				}
				else{
					Log.e("GameAnalytics", "ANALYTICS_TYPE_LEVEL step error--->"+args[0].getAsString());
				}
				break;
			}
			
						
		} catch (Exception e) {
			Log.e("GameAnalytics", e.toString());
		}
		
		return null;
	}
	 private void failLevel(String levelName)
	 {
		 UMGameAgent.failLevel(levelName);
	 }
	 
	 private void finishLevel(String levelName)
	 {
		 UMGameAgent.finishLevel(levelName);
	 }
	 
	 private void startLevel(String levelName)
	 {
		 UMGameAgent.startLevel(levelName);
	 }
	 
	 private void pay(int gem)
	 {
		 // Integer division truncates the first argument: gem=95 gives pay(9, 950, 9), and gem
		 // below 10 gives 0; the third argument is always 9.
		 UMGameAgent.pay(gem/10, gem*10, 9);
	 }

}
