package cupid.heartseeker;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recovery.AdInitListenerTwo;
import app.recovery.RecoveryManager;
import app.recovery.GalleryAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public class Activity_VideoGallery extends Activity {
	
	public TextView emptyView;
	public RecyclerView recyclerView;
	
	@Override
	public void onCreate( Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videogallery);
		
		// Empty view (is displayed if the folder is empty).
		emptyView = findViewById(R.id.empty_list_view);
		
		// Configure recycler view.
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		
		// Use a linear layout manager.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		// Enable ads.
		AdView adView = this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Init ads before the first ad is displayed (improves experience).
		RecoveryManager manager = RecoveryManager.getInstance();
		MobileAds.initialize(manager.context, new AdInitListenerTwo(manager));

		// Preload ad.
		AdRequest iAdRequest = new AdRequest.Builder().build();
		// Only the bin version replaces the interstitial id from resources. Otherwise the load
		// uses whatever id the manager already holds.
		if(RecoveryManager.getInstance().binVersion)
			RecoveryManager.getInstance().interstitialAdId = (String) RecoveryManager.getInstance().resources.getText(R.string.bin_photo_gallery_interstitialadid);
		InterstitialAd.load(manager.context
				, manager.interstitialAdId
				, iAdRequest
				, new GalleryAdLoadCallback(manager));
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		String directoryPath = "";
		// directoryPath starts empty so it is defined even if reading binPath fails.
		try {
			// Set the bin folder.
			directoryPath = RecoveryManager.getInstance().binPath;

			MediaMetadataRetriever retriever = new MediaMetadataRetriever();

			// List the folder's videos by name; the empty view shows when there are none.
			ArrayList<String> videos = RecoveryManager.getInstance().findFiles(RecoveryManager.getInstance().videoExtensions, directoryPath, "path");
			recyclerView.setAdapter(new VideoAdapter(videos, retriever));
			emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// onResume makes a new retriever, so the one in use is released here.
		try {
			if (recyclerView.getAdapter() != null) {
				((VideoAdapter) recyclerView.getAdapter()).retriever.release();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
