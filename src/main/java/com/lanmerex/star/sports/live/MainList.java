/*
 * Shows a list of web pages kept in FULL_JSON_DATA under "lanmerex", each entry with a "name" and
 * a "weburl", and opens the tapped one. Before a fixed cut-off time the list is built locally.
 * After it, the country is fetched from the identiy_url resource, then a remote JSON config whose
 * "selectedlist" decides whether its own list or the built-in one is shown. The same config
 * supplies the AdMob and Facebook interstitial IDs.
 */
package com.lanmerex.star.sports.live;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainList extends ListActivity implements InterstitialAdListener {

	/**
	 * Source of row names, item URLs and ad unit IDs; the remote response replaces it wholesale,
	 * while loadBuiltInList creates it only when it is still null.
	 */
	private JSONObject FULL_JSON_DATA;
	private com.facebook.ads.InterstitialAd facebookInterstitialAd;
	private InterstitialAd admobInterstitialAd;
	private String userLocate;
	private ProgressDialog loaderView;
	private RequestQueue userLocationRequestQueue;
	private RequestQueue deebRequestQueue;
	/**
	 * Gates loadFacebookInterstitialAd: set when the config arrives and after each item opens,
	 * cleared when a load starts, so at most one load follows each opening.
	 */
	private boolean listClicked = false;
	/**
	 * Stays INVALID_POSITION until the first tap, and openSelectedItem does nothing until then.
	 */
	private int currentItemSelected = ListView.INVALID_POSITION;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			String currentDateString = "12-10-2019 12:12:12";
			// A parse failure or any other exception here is swallowed, so neither list path runs.
			Date targetDate = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").parse(currentDateString);
			Date current = new Date();
			if (current.compareTo(targetDate) < 0) {
				loadBuiltInList();
			} else {
				loadUserLocation();
			}
		} catch(Exception ee) {}
	}

	/*
	Build the built-in list of HTML pages
	 */
	private void loadBuiltInList() {
		try {
			String mainWebSrc = "https://sports-pages.example/pages/page";
			// If the remote config arrived first, its ad IDs stay and only "lanmerex" is
			// overwritten; built from scratch, both IDs are empty and the length checks in the ad
			// loaders skip loading.
			if(FULL_JSON_DATA == null) {
				FULL_JSON_DATA = new JSONObject();
				FULL_JSON_DATA.put("googleadmob", "");
				FULL_JSON_DATA.put("facebooknwk", "");
			}
			JSONArray preparedJsonDataArr = new JSONArray();
			// Uses the first 11 names: j = 0 gives "Cricket News" with page1.html, j = 10 gives
			// page11.html, and the privacy entry appended below makes 12 rows.
			for(int j = 0; j < 11; j++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("name", getWorldCupStringsArray()[j]);
				jsonObject.put("weburl", mainWebSrc + (j + 1) + ".html");
				preparedJsonDataArr.put(jsonObject);
			}
			// Privacy policy
			JSONObject privacyObj = new JSONObject();
			privacyObj.put("name", "Privacy Policy");
			privacyObj.put("weburl", "https://sports-pages.example/pages/PrivacyPolicy.html");
			preparedJsonDataArr.put(privacyObj);

			FULL_JSON_DATA.put("lanmerex", preparedJsonDataArr);
			prepareListAdptr();
		} catch(Exception aaa) {}
	}

	private void prepareListAdptr() {
		try {
			// Row text and the weburl lookup in openSelectedItem index the same array in the same
			// order, so list position i maps to entry i.
			String[] namesArray = new String[FULL_JSON_DATA.getJSONArray("lanmerex").length()];
			for(int i = 0; i < FULL_JSON_DATA.getJSONArray("lanmerex").length(); i++) {
				namesArray[i] = ((JSONObject) (FULL_JSON_DATA.getJSONArray("lanmerex").get(i))).getString("name");
			}
			setListAdapter(new MyListAdapter(this, namesArray));
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			// Runs whether building succeeded or not; loaderView is null on the local path from
			// onCreate.
			if (loaderView != null && loaderView.isShowing()) {
				loaderView.dismiss();
			}
		}
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		currentItemSelected = position;
		// With a loaded ad the item opens from that ad's onAdClosed callback instead of here;
		// either way a fresh ad is requested for the next tap.
		if(admobInterstitialAd!=null && admobInterstitialAd.isLoaded()) {
			admobInterstitialAd.show();
			loadGoogleAdmobInterstitialAd();
		} else {
			openSelectedItem();
			loadGoogleAdmobInterstitialAd();
		}
	}

	private void loadUserLocation() {
		loaderView = new ProgressDialog(this);
		loaderView.setMessage("Loading... Please Wait");
		loaderView.setCancelable(false);
		loaderView.show();

		userLocationRequestQueue = Volley.newRequestQueue(this);
		JsonObjectRequest userLocationReqObj = new JsonObjectRequest(Request.Method.GET,
				getResources().getString(R.string.identiy_url),
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						try {
							userLocate = jsonObject.getString("country");
						} catch (Exception ee){
							// Do nothing
						} finally {
							// A missing "country" key throws above and leaves userLocate null,
							// which becomes "notavail"; the config request follows either way.
							if (userLocate != null) {
								userLocate = userLocate.trim();
							} else {
								userLocate = "notavail";
							}
							loadRemoteConfig();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// userLocate stays null here and never equals a listed country, so only a
						// "selectedlist" containing its own key name leads to the remote list.
						loadRemoteConfig();
					}
				});
		// 44444 ms initial timeout, up to 2 retries, and Volley's default backoff multiplier.
		userLocationReqObj.setRetryPolicy(new DefaultRetryPolicy(44444, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		userLocationRequestQueue.add(userLocationReqObj);
	}

	private void loadRemoteConfig() {
		deebRequestQueue = Volley.newRequestQueue(this);
		String lanmeRexPath = "https://config-host.example/config.txt";
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
				lanmeRexPath,
				null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObjectResp) {
						FULL_JSON_DATA = jsonObjectResp;
						try {
							boolean localUser = true;
							// The remote list is shown when the text contains "selectedlist" or
							// one comma-separated entry equals the country, ignoring case. Entries
							// are not trimmed, so with "PK, IN" a country of "IN" does not match "
							// IN" and the built-in list appears.
							String selectedLst = FULL_JSON_DATA.getString("selectedlist").trim();
							if(selectedLst.contains("selectedlist")) {
								localUser = false;
							} else {
								for(String singleUsrLocation : FULL_JSON_DATA.getString("selectedlist").split(",")) {
									if(singleUsrLocation.equalsIgnoreCase(userLocate)) {
										localUser = false;
									}
								}
							}
							listClicked = true;
							loadFacebookInterstitialAd();
							loadGoogleAdmobInterstitialAd();
							if(localUser) {
								loadBuiltInList();
							} else {
								prepareListAdptr();
							}
						} catch(Exception exceptionObj) {
							// Reached when "selectedlist" is missing; list-building errors are
							// caught inside the builders instead.
							exceptionObj.printStackTrace();
							if (loaderView != null && loaderView.isShowing()) {
								loaderView.dismiss();
							}
							Toast.makeText(MainList.this, "Application Error!!! Please try after few seconds!", Toast.LENGTH_LONG).show();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (loaderView != null && loaderView.isShowing()) {
							loaderView.dismiss();
						}
						Toast.makeText(MainList.this, "Application Error!!! Please try after few seconds!", Toast.LENGTH_LONG).show();
					}
				});

		deebRequestQueue.add(jsonObjectRequest);
	}

	private void openSelectedItem() {
		try {
			if(currentItemSelected!=ListView.INVALID_POSITION) {
				// An out-of-range position or a missing key throws and is only logged below.
				String currentWebUrl = ((JSONObject) (FULL_JSON_DATA.getJSONArray("lanmerex").get(currentItemSelected))).getString("weburl");
				// URLs containing "openandroidapp" go to whatever handles ACTION_VIEW for them
				// instead of the in-app WebView.
				if(currentWebUrl != null && currentWebUrl.contains("openandroidapp") ) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(currentWebUrl)));
					listClicked = true;
					return;
				}
				
				Intent deebHtmlIntent = new Intent(getBaseContext(), DeebHTMLViewActivity.class);
				deebHtmlIntent.putExtra("deebhtmlurl", currentWebUrl);
				startActivity(deebHtmlIntent);
				listClicked = true;
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private String[] getWorldCupStringsArray() {
			return new String[] {
					"Cricket News",
					"Cricket Schedule",
					"Cricket Live Score",
					"Team Rankings",
					"Ten Sports Schedule",
					"Watan Tv Schedule",
					"Willow Cricket Schedule",
					"PTV Sports Schedule",
					"GTV Live Cricket Schedule",
					"Cricket Highlights Schedule",
					"OSN Cricket Schedule",
					"Privacy Policy"
			};
	}

	@Override
    public void onError(Ad ad, AdError error) {
		Log.d("MainList", error.getErrorCode() + " === " + error.getErrorMessage());
	}

    @Override
    public void onAdLoaded(Ad ad) {
		facebookInterstitialAd.show();
	}

    @Override
    public void onAdClicked(Ad ad) {

	}

    @Override
    public void onLoggingImpression(Ad ad) {

	}

    @Override
    public void onInterstitialDisplayed(Ad ad) {

	}

    @Override
    public void onInterstitialDismissed(Ad ad) {
		facebookInterstitialAd.destroy();
	}

	private void loadFacebookInterstitialAd() {
		if(listClicked) {
			listClicked=false;
			String facebookNwkID = null;
			try {
				if(FULL_JSON_DATA !=null) {
					facebookNwkID = FULL_JSON_DATA.getString("facebooknwk");
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
			// IDs of four characters or fewer, including the empty ones set by loadBuiltInList,
			// load nothing; this length, unlike the AdMob one, is not trimmed.
			if(facebookNwkID!=null && facebookNwkID.length()>4) {
				facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, facebookNwkID);
				facebookInterstitialAd.setAdListener(this);
				facebookInterstitialAd.loadAd();
			}
		}
	}

	private void loadGoogleAdmobInterstitialAd() {
		String googleAdmobNwkID = null;
		try {
			if(FULL_JSON_DATA !=null) {
				googleAdmobNwkID = FULL_JSON_DATA.getString("googleadmob");
			}
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		if(googleAdmobNwkID!=null && googleAdmobNwkID.trim().length()>4) {
			// Each call makes a new ad object; an ad already shown keeps its own listener, so
			// closing it still opens the position saved in currentItemSelected.
			admobInterstitialAd = new InterstitialAd(this);
			admobInterstitialAd.setAdUnitId(googleAdmobNwkID);
			admobInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					openSelectedItem();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}

				@Override
				public void onAdFailedToLoad(int i) {
					Log.d("MainList", "Error === " + i);
					super.onAdFailedToLoad(i);
				}
			});
			admobInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only when listClicked is set, that is after the config arrived or an item was
		// opened.
		loadFacebookInterstitialAd();
	}

	@Override
	public void onDestroy() {
		// Each resource is checked first because it stays null if its setup never ran.
		if (userLocationRequestQueue != null) {
			userLocationRequestQueue.stop();
		}
		if (deebRequestQueue != null) {
			deebRequestQueue.stop();
		}
		if (loaderView != null && loaderView.isShowing()) {
			loaderView.dismiss();
		}
		if (facebookInterstitialAd != null) {
			facebookInterstitialAd.destroy();
			facebookInterstitialAd = null;
		}
		super.onDestroy();
	}

}
