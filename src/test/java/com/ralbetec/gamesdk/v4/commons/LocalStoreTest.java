/*
 * Checks that a string list inserted for one language overrides only its own keys in the shared
 * lang.db, while missing keys and other languages keep the bundled text.
 */
package com.ralbetec.gamesdk.v4.commons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LocalStore keeps a downloaded string list per language over the bundled strings.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	@Test
	public void aDownloadedListReplacesItsStringsAndTheRestStayBundled() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		LocalStore english = new LocalStore(context, "en");
		english.open();
		// lang.db now exists with English only: the Vietnamese table is made on open
		LocalStore vietnamese = new LocalStore(context, "vi");
		vietnamese.open();
		vietnamese.insertItems(XmlParser.parse(getClass().getResourceAsStream("/com/ralbetec/server/strings-vi.xml")));

		assertEquals("Đang tải…", vietnamese.getString("com_ralbetec_loading"));
		// The inserted Vietnamese list does not override this key, so it gives the bundled English
		// text.
		assertEquals("Later", vietnamese.getString("com_ralbetec_later"));
		// The English store is untouched by the Vietnamese insert.
		assertEquals("Loading…", english.getString("com_ralbetec_loading"));
		english.close();
		vietnamese.close();
	}
}
