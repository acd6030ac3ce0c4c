/*
 * Shows the winner screen at the end of a game: the winning family's name and buttons to exit,
 * start a new game, or share the score through the Facebook share dialog. In single player the
 * name comes from SinglePlayer.familyText; in multiplayer GameUiState.currentPage chooses the
 * family (0) or the rival (1). Exit and new game clear the same static fast-money lists, scores
 * and flags in GameFragment, GamePlay, FastMoney and GameUiState, then start the next activity and
 * finish this one. The share button appears only when a Facebook token existed when the fragment
 * was built.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.talnetix.a100mexicanos.Utilities.GameUiState;

public class WinnerFragment extends Fragment {
	
	/**
	 * Static, so other classes can reach these views; they refer to whichever instance inflated
	 * its layout last.
	 */
	public static TextView winnerNameText, pointsText, connectText;
	public static ImageButton exitButton, newGameButton, facebookButton;
	private CallbackManager callbackManager;
	private View rootView;
	/**
	 * Read once when the fragment object is constructed, before onCreateView, so a login made
	 * afterwards does not bring the share button back.
	 */
	AccessToken	accessToken = AccessToken.getCurrentAccessToken();

	/**
	 * Builds a new dialog on each click; its callbacks do nothing. The description reads
	 * GamePlay.familyRoundScore at click time, so a score of 320 gives "Obtuve 320 puntos...".
	 */
	public void shareOnFacebook() {
		
		ShareDialog shareDialog;

		shareDialog = new ShareDialog(getActivity());

		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result result) {
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException error) {
			}
		});

		// When the dialog cannot show link content, the click does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentTitle("100 Mexicanos Dijieron")
					.setContentDescription("Obtuve "+GamePlay.familyRoundScore+" puntos jugando 100 Mexicanos Dijieron, ¡Intenta ganarme!")
					.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.talnetix.a100mexicanos"))
					.build();
			shareDialog.show(content, ShareDialog.Mode.FEED);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the share dialog's result to the callbacks registered in shareOnFacebook.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}
		
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		//inflate a fragment layout
		FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
		View rootView = inflater.inflate(R.layout.fragment_fmwinner, container, false);
		this.callbackManager = CallbackManager.Factory.create();
		
		// global variables initialization
		connectText = (TextView) rootView.findViewById(R.id.textconnect);
		facebookButton = (ImageButton) rootView.findViewById(R.id.winfastmoneyfacebook);

		// The local rootView hides the field of the same name, so it is copied into the field
		// here.
		this.rootView = rootView;
		// INVISIBLE keeps the space of both views in the layout, unlike GONE.
		if(accessToken == null){
			connectText.setVisibility(View.INVISIBLE);
			facebookButton.setVisibility(View.INVISIBLE);
		}
		
		winnerNameText = (TextView) rootView.findViewById(R.id.winnername);		
		if(!GameUiState.isSinglePlayer){
			switch(GameUiState.currentPage){
			
				// Any other page value leaves the name view with its layout text.
				case 0:
						winnerNameText.setText("FAMILIA "+MultiPlayer.familyNameText.getText());
				break;
				case 1:
						winnerNameText.setText("FAMILIA "+MultiPlayer.rivalNameText.getText());
				break;
				default: break;
			}
		}else{
			winnerNameText.setText("FAMILIA "+SinglePlayer.familyText.getText());
		}
		
		pointsText = (TextView) rootView.findViewById(R.id.winnerpoints);
		exitButton = (ImageButton) rootView.findViewById(R.id.winnerfsatmoneyexit);
		newGameButton = (ImageButton) rootView.findViewById(R.id.fmbtnnewgame);
		
		// exit button onclick event
		exitButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				
				// One chained assignment sets all three flags to false.
				FastMoney.winnerShown = FastMoneyGameplayFragment.initialized = FastMoneyAnswersFragment.answersShown = false;
				if(!GameUiState.isSinglePlayer){
					
					// Both branches reset exactly the same values; only the new-game listener
					// differs, in which activity it starts.
					FastMoneyGameplayFragment.questions.clear();
					FastMoney.questionIds.clear();
					FastMoneyGameplayFragment.answers.clear();
					
					GameFragment.pointsBase1 = 0;
					GameFragment.shownPoints = 0;
					GameFragment.totalPoints = 0;
					GameFragment.answerPoints = 0;
					GameFragment.pointsBase2 = 0;
					GameFragment.pointsBase3 = 0;
					GameFragment.lastPointsTwo = 0;
					GamePlay.familyRoundScore = 0;
					GamePlay.rivalRoundScore = 0;
					GamePlay.currentRound = 0;
					GameUiState.isFamilySelected = false;
					GameFragment.bonusPoints = 0;
					GameFragment.savedTotalOne = 0;
					GameFragment.lastPointsOne = 0;
					GameFragment.savedTotalTwo = 0;
				
					// Finishing after starting the menu means back does not return to the finished
					// game.
					startActivity(new Intent(getActivity(), MainMenu.class));
					getActivity().finish();
				
				}else{
					
					FastMoneyGameplayFragment.questions.clear();
					FastMoney.questionIds.clear();
					FastMoneyGameplayFragment.answers.clear();
					
					GameFragment.pointsBase1 = 0;
					GameFragment.shownPoints = 0;
					GameFragment.totalPoints = 0;
					GameFragment.answerPoints = 0;
					GameFragment.pointsBase2 = 0;
					GameFragment.pointsBase3 = 0;
					GameFragment.lastPointsTwo = 0;
					GamePlay.familyRoundScore = 0;
					GamePlay.rivalRoundScore = 0;
					GamePlay.currentRound = 0;
					GameUiState.isFamilySelected = false;
					GameFragment.bonusPoints = 0;
					GameFragment.savedTotalOne = 0;
					GameFragment.lastPointsOne = 0;
					GameFragment.savedTotalTwo = 0;
					
					startActivity(new Intent(getActivity(), MainMenu.class));
					getActivity().finish();
				}
			}			
		});
		
		// new game button onclick event
		newGameButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View arg0) {
				FastMoney.winnerShown = FastMoneyGameplayFragment.initialized = FastMoneyAnswersFragment.answersShown = false;
				if(!GameUiState.isSinglePlayer){
					
					FastMoneyGameplayFragment.questions.clear();
					FastMoney.questionIds.clear();
					FastMoneyGameplayFragment.answers.clear();
					
					GameFragment.pointsBase1 = 0;
					GameFragment.shownPoints = 0;
					GameFragment.totalPoints = 0;
					GameFragment.answerPoints = 0;
					GameFragment.pointsBase2 = 0;
					GameFragment.pointsBase3 = 0;
					GameFragment.lastPointsTwo = 0;
					GamePlay.rivalRoundScore = 0;
					GamePlay.familyRoundScore = 0;
					GamePlay.currentRound = 0;
					GameUiState.isFamilySelected = false;
					GameFragment.bonusPoints = 0;
					GameFragment.savedTotalOne = 0;
					GameFragment.lastPointsOne = 0;
					GameFragment.savedTotalTwo = 0;
					
					// Multiplayer restarts at MultiPlayer, single player at SinglePlayer, so the
					// new game keeps the current mode.
					startActivity(new Intent(getActivity(), MultiPlayer.class));
					getActivity().finish();
				}else{
					
					FastMoneyGameplayFragment.questions.clear();
					FastMoney.questionIds.clear();
					FastMoneyGameplayFragment.answers.clear();
					
					GameFragment.pointsBase1 = 0;
					GameFragment.shownPoints = 0;
					GameFragment.totalPoints = 0;
					GameFragment.answerPoints = 0;
					GameFragment.pointsBase2 = 0;
					GameFragment.pointsBase3 = 0;
					GameFragment.lastPointsTwo = 0;
					GamePlay.rivalRoundScore = 0;
					GamePlay.familyRoundScore = 0;
					GamePlay.currentRound = 0;
					GameUiState.isFamilySelected = false;
					GameFragment.bonusPoints = 0;
					GameFragment.savedTotalOne = 0;
					GameFragment.lastPointsOne = 0;
					GameFragment.savedTotalTwo = 0;
					
					startActivity(new Intent(getActivity(), SinglePlayer.class));
					getActivity().finish();
				}
			}			
		});
		
		// facebook button onclick event
		facebookButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				// Sets the three flags to true, the opposite of the exit and new-game paths, and
				// resets no scores, so the shared text still reads the current familyRoundScore.
				FastMoney.winnerShown = true;
				FastMoneyGameplayFragment.initialized = true;
				FastMoneyAnswersFragment.answersShown = true;
				shareOnFacebook();
			}			
		});
		
        return rootView;
    }	
}
