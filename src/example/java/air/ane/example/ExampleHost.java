/*
 * Runs the extension inside a Robolectric JUnit test and prints what a player would see. run calls
 * start once, then passes each step of -Dcalls to step, which either calls an extension function
 * or acts on the screen, and then calls settle. settle and until advance the main looper and call
 * report, which prints new output and keeps the activity stack in step with what was started and
 * finished. stack, requests, printed and the toasts and logs counters carry state from one report
 * call to the next, and find, windows and back all read the stack front first.
 */
package air.ane.example;

import static org.robolectric.Shadows.shadowOf;

import air.ane.appotasdk.RalbetecExtension;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.air.AppEntry;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.server.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Does AIR's part under Robolectric: builds AIR's activity, loads the extension, points the SDK at
 * the stand-in API server and calls the functions given in -Dcalls, then prints every status event,
 * dialog, activity and Toast. Android's part too: it starts the project's activities that are asked
 * for, hands their results back, and plays the user with @type, @click, @item and @back (README).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost
{
	/**
	 * Started in start and stopped at the end of run; its log is what requested searches.
	 */
	public ApiServer server;
	public FREContext context;
	public Activity game;
	/**
	 * Controllers of the activities on screen, bottom first; index 0 is AIR's activity, which
	 * report never finishes or removes.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * Which start request opened each activity, so report can hand its result back to the activity
	 * below it.
	 */
	private final Map<Activity, ShadowActivity.IntentForResult> requests = new HashMap<Activity, ShadowActivity.IntentForResult>();
	/**
	 * Dialogs already printed, so report prints each shown dialog only once.
	 */
	private final Set<Dialog> printed = new HashSet<Dialog>();
	private static final List<String> LOG_TAGS = Arrays.asList("MOS", "UMGameAgent", "UMSocialService");
	/**
	 * How many toasts report has already accounted for.
	 */
	private int toasts;
	/**
	 * Index of the next ShadowLog entry that report has not read yet.
	 */
	private int logs;
	private boolean outsideOpen;

	@Test
	public void run() throws Exception
	{
		start();
		System.out.println("functions: " + new TreeSet<String>(context.getFunctions().keySet()));
		// Without -Dcalls only init runs; "init|login|@click Login" gives three steps, each
		// trimmed of surrounding spaces.
		for (String step : System.getProperty("calls", "init").split("\\|"))
		{
			step(step.trim());
		}
		server.stop();
	}

	/**
	 * The device with its storage mounted, the stand-in server in the manifest meta-data, AIR's
	 * activity and the extension's context.
	 */
	public void start() throws Exception
	{
		// A fixed ANDROID_ID and mounted external storage make every run see the same device.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new ApiServer();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The endpoint goes into the package's meta-data before AIR's activity or the extension
		// context is built, so whatever reads it then finds the server's URL.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
				.applicationInfo.metaData.putString(RalbetecGameSDK.META_ENDPOINT, server.baseUrl());
		// setup takes AIR's activity through create, start and resume; it becomes the bottom of
		// the stack.
		ActivityController<AppEntry> air = Robolectric.buildActivity(AppEntry.class).setup();
		stack.add(air);
		game = air.get();
		FREContext.setHostActivity(game);
		// The function map of this context is where step looks up each verb.
		context = new RalbetecExtension().createContext("");
	}

	/**
	 * A function call "name arg;arg…" or a user's step, then the device settles.
	 */
	public void step(String step) throws Exception
	{
		System.out.println("> " + step);
		String verb = step.split(" ", 2)[0];
		String arg = step.length() > verb.length() ? step.substring(verb.length() + 1) : "";
		// The label runs to the first '=', so it cannot contain one, while the typed text may;
		// find with true looks only at EditText fields.
		if (verb.equals("@type"))
		{
			((EditText) find(arg.substring(0, arg.indexOf('=')), true)).setText(arg.substring(arg.indexOf('=') + 1));
		}
		else if (verb.equals("@click"))
		{
			// Only clickable views that are not fields are searched, so a label shared with a
			// field's hint still reaches the button.
			find(arg, false).performClick();
		}
		else if (verb.equals("@item"))
		{
			AdapterView<?> list = find(AdapterView.class);
			// @item counts rows from 1: "@item 2" clicks position 1, with a row view the adapter
			// builds fresh for the click.
			int position = Integer.parseInt(arg) - 1;
			list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		}
		else if (verb.equals("@back"))
		{
			back();
		}
		else
		{
			// "pay pkg1;100" becomes the string "pkg1" and the int 100; digits too long for an int
			// make parseInt throw, and a name the context does not offer gives a null function and
			// so a NullPointerException.
			String[] args = arg.isEmpty() ? new String[0] : arg.split(";");
			FREObject[] objects = new FREObject[args.length];
			for (int i = 0; i < args.length; i++)
			{
				objects[i] = args[i].matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(args[i])) : FREObject.newObject(args[i]);
			}
			context.getFunctions().get(verb).call(context, objects);
		}
		// Every step, user action or function call, ends with the looper run until output goes
		// quiet.
		settle();
	}

	/**
	 * A condition: a status event that starts with the prefix has reached AIR.
	 */
	public Callable<Boolean> event(final String prefix)
	{
		// Scans every entry of context.statusEvents on each call, so a matching event that arrived
		// before the condition was made still counts.
		return new Callable<Boolean>()
		{
			@Override
			public Boolean call()
			{
				for (String event : context.statusEvents)
				{
					if (event.startsWith(prefix))
					{
						return true;
					}
				}
				return false;
			}
		};
	}

	/**
	 * Whether the stand-in server got a request for the path.
	 */
	public boolean requested(String path)
	{
		for (String line : server.log)
		{
			// The trailing space keeps "/login" from matching a logged "/login2".
			if (line.startsWith(path + " "))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Runs the main looper until the condition holds; fails after ten seconds.
	 */
	public void until(String what, Callable<Boolean> condition) throws Exception
	{
		// Ten seconds of wall time, not of the looper's clock, which moves 20 ms per pass.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("still waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			report();
			// The real sleep gives background threads, such as those of HotUpdate.download, time
			// to finish between passes.
			Thread.sleep(10);
		}
	}

	/**
	 * Runs the main looper, with its clock, until nothing new has shown for a while.
	 */
	public void settle() throws Exception
	{
		long end = System.currentTimeMillis() + 10000;
		long quietSince = System.currentTimeMillis();
		// Stops after 700 ms of wall time with nothing new reported, or after ten seconds in all;
		// unlike until it never throws, so a step that keeps printing just ends at the limit.
		while (System.currentTimeMillis() - quietSince < 700 && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (report())
			{
				quietSince = System.currentTimeMillis();
			}
			Thread.sleep(15);
		}
	}

	/**
	 * Prints what is new; starts the activities asked for and hands back the results of those that
	 * finished.
	 */
	private boolean report()
	{
		boolean changed = false;
		ShadowActivity.IntentForResult started;
		// Drains every start request AIR's activity has made since the last pass.
		while ((started = shadowOf(game).getNextStartedActivityForResult()) != null)
		{
			changed = true;
			Intent intent = started.intent;
			// An intent with no component is meant for another app: it is only printed, and the
			// activity on top is paused as if that app had come to the front.
			if (intent.getComponent() == null)
			{
				System.out.println("OUTSIDE " + intent.getAction() + " " + intent.getData() + " " + intent.getType()
						+ (intent.getExtras() == null ? "" : " " + intent.getExtras()));
				top().pause();
				outsideOpen = true;
				continue;
			}
			try
			{
				// The named class must extend Activity; otherwise asSubclass throws
				// ClassCastException, which is not caught here.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
				requests.put(controller.get(), started);
				stack.add(controller);
				// idle runs work the new activity posted while starting, so the printed views are
				// the ones it ends up showing.
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("ACTIVITY " + type.getSimpleName() + " " + describe(controller.get().getWindow().getDecorView()));
			}
			catch (ClassNotFoundException e)
			{
				System.out.println("ACTIVITY not found: " + intent);
			}
		}
		// Walks down from the top and stops above index 0; removing index i leaves the indices
		// below it unchanged, so the walk stays correct.
		for (int i = stack.size() - 1; i > 0; i--)
		{
			Activity activity = stack.get(i).get();
			if (activity.isFinishing())
			{
				changed = true;
				ShadowActivity.IntentForResult request = requests.remove(activity);
				System.out.println("FINISHED " + activity.getClass().getSimpleName() + " result " + shadowOf(activity).getResultCode());
				// A negative requestCode marks a plain start with no result asked for; otherwise
				// the activity just below receives the result before the finished one is paused,
				// stopped and destroyed.
				if (request != null && request.requestCode >= 0)
				{
					shadowOf(stack.get(i - 1).get()).receiveResult(request.intent, shadowOf(activity).getResultCode(),
							shadowOf(activity).getResultIntent());
				}
				stack.remove(i).pause().stop().destroy();
			}
		}
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			// printed.add is false for a dialog printed before, so a dialog that stays up is not
			// printed again.
			if (dialog.isShowing() && printed.add(dialog))
			{
				changed = true;
				System.out.println("DIALOG " + describe(dialog.getWindow().getDecorView()));
			}
		}
		// the game's own log lines, and what the share and analytics stand-ins were sent
		List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
		// Resumes at the first unread entry, so each log line is looked at once across calls.
		for (; this.logs < logs.size(); this.logs++)
		{
			if (LOG_TAGS.contains(logs.get(this.logs).tag))
			{
				changed = true;
				System.out.println("LOG " + logs.get(this.logs).tag + ": " + logs.get(this.logs).msg);
			}
		}
		List<?> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		if (shown.size() > toasts)
		{
			changed = true;
			// Only the newest toast's text is printed: with toasts at 2 and five shown it prints
			// the latest text and "(and 2 before it)".
			System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + (shown.size() > toasts + 1 ? " (and " + (shown.size() - toasts - 1) + " before it)" : ""));
			toasts = shown.size();
		}
		return changed;
	}

	/**
	 * Back from an outside app, else the newest dialog, else the top activity.
	 */
	private void back()
	{
		// Resuming clears outsideOpen, so the next @back goes to dialogs or activities again.
		if (outsideOpen)
		{
			outsideOpen = false;
			top().resume();
			return;
		}
		List<Dialog> dialogs = showingDialogs();
		if (!dialogs.isEmpty())
		{
			// Only the newest dialog gets the back press; older ones stay up.
			dialogs.get(0).onBackPressed();
			return;
		}
		top().get().onBackPressed();
	}

	public ActivityController<? extends Activity> top()
	{
		return stack.get(stack.size() - 1);
	}

	/**
	 * Newest first.
	 */
	private List<Dialog> showingDialogs()
	{
		List<Dialog> dialogs = new ArrayList<Dialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog.isShowing())
			{
				// Inserting at index 0 reverses the order ShadowDialog lists them in.
				dialogs.add(0, dialog);
			}
		}
		return dialogs;
	}

	/**
	 * The windows the user sees, front first.
	 */
	private List<View> windows()
	{
		List<View> windows = new ArrayList<View>();
		for (Dialog dialog : showingDialogs())
		{
			windows.add(dialog.getWindow().getDecorView());
		}
		// Dialogs come before every activity, and activities from the top down, so both find
		// methods prefer the front-most match.
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			windows.add(stack.get(i).get().getWindow().getDecorView());
		}
		return windows;
	}

	/**
	 * The field, or the view that takes clicks, whose text, hint or description is the label;
	 * "label#2" is its second match.
	 */
	public View find(String label, boolean field)
	{
		int hash = label.lastIndexOf('#');
		// "Save#2" gives wanted 2 and text "Save"; a '#' at index 0 is kept as part of the label,
		// and a suffix that is not a number makes parseInt throw.
		int wanted = hash > 0 ? Integer.parseInt(label.substring(hash + 1)) : 1;
		String text = hash > 0 ? label.substring(0, hash) : label;
		List<View> matches = new ArrayList<View>();
		for (View window : windows())
		{
			collect(window, text, field, matches);
		}
		// Matches are counted across all windows in front-to-back order, so #2 can be a view in a
		// window behind the first match.
		if (matches.size() < wanted)
		{
			throw new IllegalStateException("nothing shows \"" + label + "\"");
		}
		return matches.get(wanted - 1);
	}

	public boolean shows(String label, boolean field)
	{
		try
		{
			// find never returns null, so this is true whenever find succeeds and false only when
			// it throws IllegalStateException.
			return find(label, field) != null;
		}
		catch (IllegalStateException e)
		{
			return false;
		}
	}

	public <T extends View> T find(Class<T> type)
	{
		for (View window : windows())
		{
			// Windows are tried front first, and within one the first shown match in depth-first
			// order wins.
			T view = first(window, type);
			if (view != null)
			{
				return view;
			}
		}
		throw new IllegalStateException("no " + type.getSimpleName() + " shows");
	}

	private static <T extends View> T first(View view, Class<T> type)
	{
		// A matching view is returned before its children are searched.
		if (type.isInstance(view) && view.isShown())
		{
			return type.cast(view);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				T found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View view, String text, boolean field, List<View> matches)
	{
		// A view that is not shown hides its whole subtree from matching.
		if (!view.isShown())
		{
			return;
		}
		// Fields are EditText only; other views must be clickable, and EditText is excluded so a
		// field never counts as a button. The label may equal the content description, the text or
		// the hint; String.valueOf turns a missing description or hint into "null".
		if ((field ? view instanceof EditText : view.isClickable() && !(view instanceof EditText))
				&& (text.equals(String.valueOf(view.getContentDescription()))
						|| (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
								|| text.equals(String.valueOf(((TextView) view).getHint()))))))
		{
			matches.add(view);
		}
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				collect(((ViewGroup) view).getChildAt(i), text, field, matches);
			}
		}
	}

	/**
	 * The texts a user reads: [field hint], &lt;button&gt;, and a list's rows in braces.
	 */
	public static String describe(View view)
	{
		// A view that is not VISIBLE contributes nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE)
		{
			return "";
		}
		// Lists are checked first and print each adapter row, built fresh and trimmed, joined by "
		// / " inside braces.
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null)
		{
			AdapterView<?> list = (AdapterView<?>) view;
			StringBuilder rows = new StringBuilder("{");
			for (int i = 0; i < list.getAdapter().getCount(); i++)
			{
				rows.append(i == 0 ? " " : " / ").append(describe(list.getAdapter().getView(i, null, list)).trim());
			}
			return rows.append(" } ").toString();
		}
		// EditText and Button extend TextView, so they are tested before the plain TextView case;
		// a field with hint Email and text a gives "[Email: a] ".
		if (view instanceof EditText)
		{
			return "[" + ((EditText) view).getHint() + (((EditText) view).length() > 0 ? ": " + ((EditText) view).getText() : "") + "] ";
		}
		if (view instanceof Button)
		{
			return "<" + ((Button) view).getText() + "> ";
		}
		if (view instanceof TextView)
		{
			CharSequence text = ((TextView) view).getText();
			return text.length() == 0 ? "" : text + " ";
		}
		// Any other view prints its content description in parentheses, then its children in
		// order.
		StringBuilder texts = new StringBuilder(view.getContentDescription() == null ? "" : "(" + view.getContentDescription() + ") ");
		if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				texts.append(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
