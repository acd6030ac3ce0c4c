/*
 * Shows the winning family's name and score and offers two buttons. Each button ends the match by
 * zeroing shared round and point counters on GamePlay, GameFragment and GameUiState and clearing
 * FastMoney.questionIds. It then starts another activity and finishes the current one. Continue
 * opens MultiPlayer or SinglePlayer depending on GameUiState.isSinglePlayer, while exit opens
 * MainMenu in both cases. familyName and txtScore are static and are assigned in onCreateView, so
 * their text can be set from outside only after the view exists.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

/**
 * A fragment showing the family name and score, with buttons to continue or exit.
 */
public class WinnerDialog extends Fragment {

    /**
     * Continue play with the same mode
     */
    ImageButton continueButton;

    /**
     * Exit the finished match
     */
    ImageButton exitButton;

    /**
     * Text View for Family Name
     */
    public static TextView familyName;

    /**
     * Text View for Scores
     */
    public static TextView txtScore;


    /**
     * Inflates the score layout, stores its four views and attaches both click listeners before
     * returning; the counter resets run only on a click, not here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_famscore, container, false);

        continueButton = (ImageButton) layout.findViewById(R.id.scorecontinue);
        exitButton = (ImageButton) layout.findViewById(R.id.scoreexit);
        familyName = (TextView) layout.findViewById(R.id.familyname);
        txtScore = (TextView) layout.findViewById(R.id.txtscore);

        //Si oprime el boton para continuar deja todo en default
        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset and navigation sit in a try with an empty catch. Any failure, such as
                // getActivity() returning null after the fragment detaches, ends the click
                // silently, possibly after only some counters have been zeroed.
                try {
                // When GameUiState.isSinglePlayer is false, the next match opens MultiPlayer;
                // otherwise it opens SinglePlayer.
                if (!GameUiState.isSinglePlayer){
                    GamePlay.currentRound = 0;
                    GamePlay.familyRoundScore = 0;
                    GamePlay.rivalRoundScore = 0;
                    // questionIds is emptied in place with clear() rather than replaced, so any
                    // code holding this list sees it empty.
                    FastMoney.questionIds.clear();
                    GameFragment.pointsBase1 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.answerPoints = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.lastPointsTwo = 0;
                    // isFamilySelected is set back to false so that it reads false when the next
                    // activity starts.
                    GameUiState.isFamilySelected = false;
                    GameFragment.bonusPoints = 0; //puntos de bono
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.savedTotalTwo = 0;
                    // finish() removes the current activity from the back stack, so Back from the
                    // newly started one does not return to this finished match.
                    startActivity(new Intent(getActivity(), MultiPlayer.class));
                    getActivity().finish();
                }else{
                    GamePlay.currentRound = 0;
                    GamePlay.familyRoundScore = 0;
                    GamePlay.rivalRoundScore = 0;
                    FastMoney.questionIds.clear();
                    GameFragment.pointsBase1 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.answerPoints = 0;
                    // shownPoints and totalPoints are each zeroed twice in this branch; the second
                    // writes change nothing.
                    GameFragment.shownPoints = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.lastPointsTwo = 0;
                    GameUiState.isFamilySelected = false;
                    GameFragment.bonusPoints = 0;
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.savedTotalTwo = 0;
                    // SinglePlayer opens with the same counters zeroed as in the multiplayer
                    // branch.
                    startActivity(new Intent(getActivity(), SinglePlayer.class));
                    getActivity().finish();
                }
                } catch (Exception ex) {
                }
            }
        });

        //Si oprime el boton para regresar deja todo en default y sale de la partida
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                // Both branches leave the match for MainMenu.
                if (!GameUiState.isSinglePlayer){
                    // The exit path zeroes the same counters as continue, so MainMenu and any
                    // later match start from zero.
                    GamePlay.currentRound = 0;
                    GamePlay.familyRoundScore = 0;
                    GamePlay.rivalRoundScore = 0;
                    FastMoney.questionIds.clear();
                    GameFragment.pointsBase1 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.answerPoints = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.lastPointsTwo = 0;
                    GameUiState.isFamilySelected = false;
                    GameFragment.bonusPoints = 0; //puntos de bono
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.savedTotalTwo = 0;
                    startActivity(new Intent(getActivity(), MainMenu.class));
                    getActivity().finish();
                }else{
                    // This branch resets the same fields as the other one in a different order; no
                    // reset reads another, so the order does not matter.
                    GamePlay.currentRound = 0;
                    GamePlay.familyRoundScore = 0;
                    FastMoney.questionIds.clear();
                    GameFragment.pointsBase1 = 0;
                    GameFragment.shownPoints = 0;
                    GameFragment.totalPoints = 0;
                    GameFragment.answerPoints = 0;
                    GameFragment.pointsBase2 = 0;
                    GameFragment.pointsBase3 = 0;
                    GameFragment.lastPointsTwo = 0;
                    GamePlay.rivalRoundScore = 0;
                    GameUiState.isFamilySelected = false;
                    GameFragment.bonusPoints = 0;
                    GameFragment.savedTotalOne = 0;
                    GameFragment.lastPointsOne = 0;
                    GameFragment.savedTotalTwo = 0;
                    // The counters above are already zeroed when MainMenu starts.
                    startActivity(new Intent(getActivity(), MainMenu.class));
                    getActivity().finish();
                }
                 } catch (Exception ex) {
                }
            }
        });


        return layout;
    }

}
