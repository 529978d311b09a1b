/*
 * Drives the host with text steps and checks two outputs: the status events gathered in
 * host.context and UMGameAgent.events. Each test gets a new ExampleHost, started before the test
 * and with its server stopped after. UMGameAgent.events is a static list, so it is cleared at
 * every start; otherwise entries from an earlier test would show up in the next one's assertions.
 */
package air.ane.appotasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import air.ane.example.ExampleHost;

import com.umeng.analytics.game.UMGameAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * share and analytics, from AIR's calls to the stand-ins of the share and analytics SDKs.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndAnalyticsTest {
	private final ExampleHost host = new ExampleHost();

	@Before
	public void start() throws Exception {
		host.start();
		UMGameAgent.events.clear();
	}

	@After
	public void stop() {
		host.server.stop();
	}

	@Test
	public void eachNetworkSharesTheTextAndImage() throws Exception {
		// The image only has to exist at a path the step can name, so four bytes are written and
		// nothing more.
		File image = new File(host.game.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		for (String code : new String[] { "21", "22", "27", "29" }) {
			// Each step has the form share code;text;title;image path;link, and the same text,
			// image and link are sent for all four codes.
			host.step("share " + code + ";My score;Title;" + image.getPath() + ";http://game.example");
		}
		// One share_success per code, in order, shows that each of the four codes was accepted.
		assertEquals(Arrays.asList("share_success", "share_success", "share_success", "share_success"), host.context.statusEvents);
	}

	@Test
	public void anUnknownNetworkCancelsTheShare() throws Exception {
		// Code 99 is outside the four accepted codes, and its image path does not exist.
		host.step("share 99;My score;Title;/no/image.png;http://game.example");
		assertEquals(Arrays.asList("share_cancel"), host.context.statusEvents);
		assertEquals("cancel share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void paymentsAndLevelsAreRecordedAndABadStepIsNot() throws Exception {
		// The expected list shows which steps count: type 1 with gem 25 adds the exact entry "pay
		// 2.0 250.0 9", while start, fail and finish each add one level entry.
		host.step("analytics {\"type\":1,\"gem\":25}");
		host.step("analytics {\"type\":2,\"step\":\"start\",\"level\":\"L1\"}");
		host.step("analytics {\"type\":2,\"step\":\"fail\",\"level\":\"L1\"}");
		host.step("analytics {\"type\":2,\"step\":\"finish\",\"level\":\"L2\"}");
		// A step value other than start, fail or finish adds nothing.
		host.step("analytics {\"type\":2,\"step\":\"skip\",\"level\":\"L3\"}");
		// Text that is not JSON is dropped without a status event, as the last assertion shows.
		host.step("analytics not json");
		assertEquals(Arrays.asList("pay 2.0 250.0 9", "startLevel L1", "failLevel L1", "finishLevel L2"), UMGameAgent.events);
		assertTrue(host.context.statusEvents.isEmpty());
	}
}
