/*
 * Shows a first-run panel that offers login through the Facebook SDK and keeps the seven main-menu
 * image buttons unclickable until the panel is dismissed. The connect button checks connectivity
 * and then forwards the click to the SDK's LoginButton. The login result comes back through
 * onActivityResult into the CallbackManager, which calls the registered callback. On success an
 * AccessTokenTracker waits for the current token to change, stores its user id in the static
 * facebookUserId and closes the panel by clicking btnLater. onResume skips the panel entirely when
 * a token already exists.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginFragment extends Fragment {
	
	/**
	 * Created in onCreateView and fed every activity result, so the login callback registered on
	 * loginButton only fires if this manager exists before the login starts.
	 */
	private CallbackManager callbackManager;
	ImageButton	btnLater, btnConnect;
	LoginButton	loginButton;
	AccessTokenTracker accessTokenTracker;
	/**
	 * Static, so other screens can read it; it is written only by the token tracker and keeps its
	 * last value until another login changes it.
	 */
	public static String facebookUserId;
	
	/**
	 * Read permissions passed to the LoginButton, asked for on each login.
	 */
	List<String> readPermissions = Arrays.asList("email", "user_friends", "public_profile");
	
	/**
	 * Returns true when any of the reported networks is connected.
	 */
	public static boolean isNetworkAvailable(Context mContext) {
		// Stays false unless some entry is CONNECTED; an empty array returns false, and several
		// connected networks still give a single true.
		boolean isAvailable = false;

		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = manager.getAllNetworkInfo();  
		for (int index = 0; index < netInfo.length; index++) {
			if (netInfo[index].getState() == NetworkInfo.State.CONNECTED) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Runs before the layout is inflated, because the layout holds the SDK's LoginButton.
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		View rootView = inflater.inflate(R.layout.fragment_initial_facebook, container, false);
		this.callbackManager = CallbackManager.Factory.create();
		
		MainMenu.imgSinglePlayer.setClickable(false);
		MainMenu.imgMultiPlayer.setClickable(false);
		MainMenu.imgAbout.setClickable(false);
		MainMenu.imgComments.setClickable(false);
		MainMenu.imgSuggest.setClickable(false);
		MainMenu.imgRules.setClickable(false);
		MainMenu.imgSetting.setClickable(false);
		
		btnLater = (ImageButton) rootView.findViewById(R.id.btn_later);
		btnConnect = (ImageButton) rootView.findViewById(R.id.btn_connect);
		loginButton = (LoginButton) rootView.findViewById(R.id.login_button);
		// Tying the button to this fragment sends the login activity result to this fragment's
		// onActivityResult, which forwards it to callbackManager.
		loginButton.setFragment(this);
		loginButton.setReadPermissions(readPermissions);
		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			
			@Override
			public void onSuccess(LoginResult result) {

				// A tracker of an earlier login that has seen no token change yet is stopped first.
				if (accessTokenTracker != null) {
					accessTokenTracker.stopTracking();
				}
				// The user id is taken from the token this tracker reports on its next change, not
				// from the LoginResult passed to onSuccess.
				accessTokenTracker = new AccessTokenTracker() {
					@Override
					protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken,AccessToken currentAccessToken) {

						try {
							// store the user id of the new token and close the panel
							facebookUserId = currentAccessToken.getUserId();
							// Reuses the later-button listener, so a successful login and "later"
							// share one close path: hide the panel, then re-enable the menu.
							btnLater.callOnClick();
							accessTokenTracker.stopTracking();
						} catch (Exception e) {
						}
					}
				};
				accessTokenTracker.startTracking();
			}
			
			@Override
			public void onCancel() {
			}
			
			@Override
			public void onError(FacebookException error) {
				Log.v("XXX", error.toString());
				}
		});
		
		// Hides the panel first, then makes the seven menu buttons clickable again; it is also run
		// by the token tracker after a login.
		btnLater.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try{
					hideMenuPanel();
					
					MainMenu.imgSinglePlayer.setClickable(true);
					MainMenu.imgMultiPlayer.setClickable(true);
					MainMenu.imgAbout.setClickable(true);
					MainMenu.imgComments.setClickable(true);
					MainMenu.imgSuggest.setClickable(true);
					MainMenu.imgRules.setClickable(true);
					MainMenu.imgSetting.setClickable(true);
				}catch(Exception e){
					
				}
			}			
		});
		
		btnConnect.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				try{
					// Without any connected network only a toast is shown and no login is started.
					if(isNetworkAvailable(getActivity().getApplicationContext())){
						// btnConnect does no login itself; the SDK's LoginButton runs it and
						// reports back through the callback above.
						loginButton.performClick();
					}else {
						Toast.makeText(getActivity(), "Por favor conectate a internet para ingresar con tu cuenta de Facebook", Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					
				}
			}			
		});

		return rootView;
	}
	
	/**
	 * The dim backdrop goes at once, while the panel slides out through the shared
	 * GameUiState.menuFadeIn field, which other panels also overwrite.
	 */
	public void hideMenuPanel(){
		MainMenu.layoutAlpha.setVisibility(View.GONE);
		
		// menu slide out animation
		GameUiState.menuFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.abc_slide_out_top);
		
		// menu slide out animation reset
		GameUiState.menuFadeIn.reset();
		
		// layout slide out animation clear and start
		MainMenu.layoutInitialFacebook.clearAnimation();
		MainMenu.layoutInitialFacebook.startAnimation(GameUiState.menuFadeIn);
		// Hidden right after the animation starts; the parent still draws it while it slides out.
		MainMenu.layoutInitialFacebook.setVisibility(View.GONE);
		}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forward the registered FacebookCallback never receives the login result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	

	@Override
	public void onResume(){
		
		super.onResume();
		
		// A user who is already logged in gets the same end state as btnLater, but without the
		// slide animation.
		if(AccessToken.getCurrentAccessToken()!=null){
			MainMenu.layoutAlpha.setVisibility(View.GONE);
			MainMenu.layoutInitialFacebook.setVisibility(View.GONE);
			MainMenu.imgSinglePlayer.setClickable(true);
			MainMenu.imgMultiPlayer.setClickable(true);
			MainMenu.imgAbout.setClickable(true);
			MainMenu.imgComments.setClickable(true);
			MainMenu.imgSuggest.setClickable(true);
			MainMenu.imgRules.setClickable(true);
			MainMenu.imgSetting.setClickable(true);
			btnConnect.requestFocus();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A tracker still waiting for the token change would keep this fragment and its views.
		if (accessTokenTracker != null) {
			accessTokenTracker.stopTracking();
		}
	}
}
