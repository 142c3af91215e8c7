package com.lanmerex.star.sports.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/* Launches MainList as Android does, against the stand-in config server (stubs/ConfigServer.java) */
@RunWith(RobolectricTestRunner.class)
public class MainListTest {

	/**
	 * The first %s fills selectedlist, and the second fills googleadmob, which %2$s reuses for
	 * facebooknwk. For example, format(CONFIG, "IN,PK", "") gives selectedlist "IN,PK", empty ad
	 * ids, and two rows.
	 */
	private static final String CONFIG = "{\"selectedlist\": \"%s\", \"googleadmob\": \"%s\", \"facebooknwk\": \"%2$s\", \"lanmerex\": ["
			+ "{\"name\": \"Live Score\", \"weburl\": \"https://pages.example/score.html\"},"
			+ "{\"name\": \"Play Store\", \"weburl\": \"market://details?id=openandroidapp\"}]}";

	private static Path site;
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		site = Files.createTempDirectory("site");
		// The server is run in source-file mode, with the folder and the path from the
		// javax.net.ssl.trustStore property as its key store argument.
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ConfigServer.java",
				site.toString(), System.getProperty("javax.net.ssl.trustStore")).inheritIO().start();
		// Polls up to 300 times at 100 ms, about 30 seconds, and returns on the first successful
		// connection to port 443.
		for (int i = 0; i < 300; i++) {
			try (Socket listening = new Socket("127.0.0.1", 443)) {
				return;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("stand-in server did not start");
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	/* Serves the country and the config (none when null), then launches MainList until its loading dialog goes */
	private static MainList launch(String country, String config) throws Exception {
		// The server reads files at each request, so rewriting them here changes what the next
		// launch receives.
		Files.writeString(site.resolve("country"), "{\"country\": \"" + country + "\"}");
		// Deleting first makes a null config produce a 404 instead of the previous test's file.
		Files.deleteIfExists(site.resolve("config.txt"));
		if (config != null) {
			Files.writeString(site.resolve("config.txt"), config);
		}
		MainList mainList = Robolectric.buildActivity(MainList.class).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		// Waits up to 600 × 50 ms, about 30 seconds, idling the main looper on each pass so work
		// posted back to the main thread runs.
		for (int i = 0; i < 600 && loading.isShowing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(loading.isShowing());
		return mainList;
	}

	private static Intent tap(MainList mainList, int position) {
		// No row view is passed, and the position doubles as the row id.
		mainList.getListView().performItemClick(null, position, position);
		return shadowOf(mainList).getNextStartedActivity();
	}

	@Test
	public void countryInSelectedListSeesTheConfigList() throws Exception {
		// The lower-case country with a trailing space is still expected to match "IN,PK".
		MainList mainList = launch("pk ", String.format(CONFIG, "IN,PK", ""));
		ListAdapter list = mainList.getListAdapter();
		assertEquals(2, list.getCount());
		assertEquals("Live Score", list.getItem(0));
		assertEquals("Play Store", list.getItem(1));
		View row = list.getView(0, null, mainList.getListView());
		assertEquals("Live Score", ((TextView) row.findViewById(R.id.listNameDeeb)).getText().toString());
		assertEquals(R.mipmap.ic_launcher, shadowOf(((ImageView) row.findViewById(R.id.imageViewDeeb)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void otherCountrySeesTheBuiltInList() throws Exception {
		MainList mainList = launch("US", String.format(CONFIG, "IN,PK", ""));
		ListAdapter list = mainList.getListAdapter();
		// Twelve built-in rows. Tapping row 10 is expected to carry the page11 address as the
		// deebhtmlurl extra.
		assertEquals(12, list.getCount());
		assertEquals("Cricket News", list.getItem(0));
		assertEquals("Privacy Policy", list.getItem(11));
		assertEquals("https://sports-pages.example/pages/page11.html", tap(mainList, 10).getStringExtra("deebhtmlurl"));
	}

	@Test
	public void selectedListWordShowsTheConfigListToAnyCountry() throws Exception {
		// The literal value "selectedlist" shows the config list even though US is not named.
		assertEquals(2, launch("US", String.format(CONFIG, "selectedlist", "")).getListAdapter().getCount());
	}

	@Test
	public void missingConfigOrSelectedListEndsInTheErrorToast() throws Exception {
		// A null config gives a 404, and the second config has rows but no selectedlist key. Both
		// must end in the toast with no adapter set.
		for (String config : new String[] {null, "{\"lanmerex\": []}"}) {
			MainList mainList = launch("PK", config);
			assertEquals("Application Error!!! Please try after few seconds!", ShadowToast.getTextOfLatestToast());
			assertNull(mainList.getListAdapter());
		}
	}

	@Test
	public void tapOpensThePageViewOnTheRowAddress() throws Exception {
		Intent page = tap(launch("PK", String.format(CONFIG, "PK", "")), 0);
		assertEquals(DeebHTMLViewActivity.class.getName(), page.getComponent().getClassName());

		DeebHTMLViewActivity pageView = Robolectric.buildActivity(DeebHTMLViewActivity.class, page).setup().get();
		WebView webView = pageView.findViewById(R.id.deebhtmlid);
		assertEquals("https://pages.example/score.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Returning true means the WebView loads the link itself and raises a new loading dialog,
		// which onPageFinished dismisses.
		assertTrue(client.shouldOverrideUrlLoading(webView, "https://pages.example/next.html"));
		assertEquals("https://pages.example/next.html", shadowOf(webView).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onPageFinished(webView, "https://pages.example/next.html");
		assertFalse(loading.isShowing());
	}

	@Test
	public void openAndroidAppRowIsHandedToAnotherApp() throws Exception {
		Intent view = tap(launch("PK", String.format(CONFIG, "PK", "")), 1);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// A market: address is not opened in the page view; it leaves as an ACTION_VIEW intent.
		assertEquals(Uri.parse("market://details?id=openandroidapp"), view.getData());
	}

	@Test
	public void withAdIdsTapReachesThePageWhenTheAdCloses() throws Exception {
		// With non-empty ad ids, the ad classes in this build report loaded, shown and closed at
		// once, so the tap still reaches the page intent.
		Intent page = tap(launch("PK", String.format(CONFIG, "PK", "stub-ad-id")), 0);
		assertEquals("https://pages.example/score.html", page.getStringExtra("deebhtmlurl"));
	}
}
