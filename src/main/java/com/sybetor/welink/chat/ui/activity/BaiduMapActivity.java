/*
 * Chooses one of two modes from the "latitude" extra. With a nonzero latitude it marks the given
 * point and hides the send button. Otherwise it starts a Baidu LocationClient behind a spinner;
 * each fix replaces the marker, is kept in lastLocation and enables sending. sendLocation returns
 * the last fix through the launching intent. The lifecycle callbacks forward to the MapView and
 * start or stop the location client, which exists only in picking mode.
 */
package com.sybetor.welink.chat.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.sybetor.welink.R;

/**
 * Location in a chat. Opened with "latitude"/"longitude"/"address" it shows that place (a
 * received location message). Opened without, it finds the current position and the send button
 * returns latitude, longitude and address to the chat.
 */
public class BaiduMapActivity extends BaseActivity {
	MapView mapView;
	BaiduMap baiduMap;
	ProgressDialog progressDialog;
	private LocationClient locationClient;
	private Button sendButton;
	/**
	 * Holds the latest fix. It stays null until the first fix arrives, which is why sendLocation
	 * refuses to send before then.
	 */
	private BDLocation lastLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap_activity);
		mapView = (MapView) findViewById(R.id.bmapView);
		sendButton = (Button) findViewById(R.id.btn_location_send);
		baiduMap = mapView.getMap();
		Intent intent = getIntent();
		double latitude = intent.getDoubleExtra("latitude", 0);
		// A missing extra reads as 0, so a latitude of exactly 0 selects picking mode.
		if (latitude == 0) {
			sendButton.setVisibility(View.VISIBLE);
			// The button is visible but disabled until the first fix arrives.
			sendButton.setEnabled(false);
			showMapWithLocationClient();
		} else {
			double longitude = intent.getDoubleExtra("longitude", 0);
			sendButton.setVisibility(View.GONE);
			showMap(latitude, longitude);
		}
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLocation(v);
			}
		});
	}

	private void showMap(double latitude, double longitude) {
		LatLng point = new LatLng(latitude, longitude);
		// Clearing first keeps only one marker on the map when fixes repeat.
		baiduMap.clear();
		baiduMap.addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)).zIndex(4));
		// The map centres on the point at zoom level 17.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17.0f));
	}

	private void showMapWithLocationClient() {
		progressDialog = new ProgressDialog(this);
		// The spinner can be dismissed by touching outside it, and its cancel goes to
		// MapCancelListener.
		progressDialog.setCanceledOnTouchOutside(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.Making_sure_your_location));
		progressDialog.setOnCancelListener(new MapCancelListener(this));
		progressDialog.show();

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null fix is ignored, so the spinner stays and sending stays disabled.
				if (location == null)
					return;
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				lastLocation = location;
				sendButton.setEnabled(true);
				showMap(location.getLatitude(), location.getLongitude());
			}
		});
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll asks for coordinates in Baidu's own latitude and longitude system, the one the
		// Baidu map draws in.
		option.setCoorType("bd09ll");
		// The address type "all" asks the client to fill the address, so getAddrStr gives the text
		// that is sent back.
		option.setAddrType("all");
		// While the client runs it delivers a new fix every 30000 ms, that is every 30 seconds.
		// Each fix moves the marker and overwrites lastLocation, so the value sent is the most
		// recent one.
		option.setScanSpan(30000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	public void sendLocation(View view) {
		if (lastLocation == null) {
			Toast.makeText(this, getString(R.string.Making_sure_your_location), Toast.LENGTH_SHORT).show();
			return;
		}
		// The extras are written into the launching intent itself under "latitude", "longitude"
		// and "address". ChatActivity reads these and sends a location only when the address is
		// not empty.
		Intent intent = getIntent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		// The client is stopped while the screen is in the background, and onResume starts it
		// again. In viewing mode it is null and is skipped.
		if (locationClient != null)
			locationClient.stop();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (locationClient != null)
			locationClient.start();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped before the MapView is destroyed.
		if (locationClient != null)
			locationClient.stop();
		mapView.onDestroy();
		super.onDestroy();
	}
}
