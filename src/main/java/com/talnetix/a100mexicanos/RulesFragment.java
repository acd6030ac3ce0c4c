/*
 * Shows the game rules in a panel that scrolls itself and keeps the main-menu buttons unclickable
 * while open. startScrolling puts a java.util.Timer in both GameUiState.timer and scrollTimer; its
 * task posts a 4-pixel smooth scroll to the UI thread every 80 ms after a one-second wait. The
 * close button plays a sound, re-enables the menu, fades out the rules layout and the backdrop,
 * and cancels the shared timer. onDestroy cancels the fragment's own timer, which also covers a
 * panel closed some other way.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.Timer;
import java.util.TimerTask;

public class RulesFragment extends Fragment {

	public TextView rulesText;
	public ScrollView scrollView;
	ImageButton closeButton;
	/**
	 * Private copy of the timer, because GameUiState.timer is also assigned by AboutFragment and
	 * may no longer point to this fragment's timer when it is destroyed.
	 */
	private Timer scrollTimer;
	
	private void startScrolling() {
		// Both fields hold the same Timer, so cancelling through either one stops the scrolling.
		GameUiState.timer = scrollTimer = new Timer();
		GameUiState.timerTaskOne = new TimerTask() {
		   public void run() {
		       // The TimerTask runs on the Timer's own thread, and views may only be changed on
		       // the UI thread.
		       getActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   	scrollView.smoothScrollBy(0, 4);
		           }
		       });
		   }
		};

		// Waits 1000 ms, then repeats every 80 ms; at 4 pixels per tick that is 50 pixels a
		// second.
		GameUiState.timer.schedule(GameUiState.timerTaskOne, 1000, 80);
	}
	
	/**
	 * Sets the seven MainMenu image buttons together: false when the panel opens, true when it
	 * closes.
	 */
	private void setMenuClickable(boolean value) {
		MainMenu.imgSinglePlayer.setClickable(value);
		MainMenu.imgMultiPlayer.setClickable(value);
		MainMenu.imgAbout.setClickable(value);
		MainMenu.imgComments.setClickable(value);
		MainMenu.imgSuggest.setClickable(value);
		MainMenu.imgRules.setClickable(value); 
		MainMenu.imgSetting.setClickable(value);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//inflate a fragment layout
		View rootView = inflater.inflate(R.layout.fragment_menu_rules, container, false);
		// Disabled before anything else so the menu under the panel cannot be tapped while it is
		// shown.
		setMenuClickable(false);
		
		//global variables initialization
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollTv);
		rulesText = (TextView) rootView.findViewById(R.id.txtAbout);
		rulesText.setText("- OBJETIVO -\n\nContestar preguntas que fueron formuladas previamente a 100 mexicanos, tratando de dar en cada caso la respuesta más popular.\n\n" + 
		"\n- NÚMERO DE JUGADORES -\n\n1 ó 2, en un mismo dispositivo.\n\n" + 
		"\n- SOLITARIO -\n\n" + 
		"1. Selecciona Ranking en el menú principal para conectar tu cuenta con Facebook, así podrás comparar tu mejor resultado con los de tus amigos.\n\n" + 
		"2. Entra a Solitario y registra el nombre de la familia con el que vas a jugar. \n\n" + 
		"3. Toca el ícono ¡A jugar! Recuerda que estamos buscando las respuestas más populares que dieron 100 latinos.\n\n" + 
		"4. Una vez que aparezca la pregunta tienes 20 segundos para introducir cada respuesta. Al empezar a escribirla el texto predictivo te dará tres opciones basadas en las letras que vayas usando, para que puedas contestar más rápido. Si transcurren los 20 segundos y no has contestado, o si das una respuesta que no esté en el tablero, aparecerá una X roja en la pantalla.\n\n" + 
		"5. La ronda termina cuando introdujiste todas las respuestas, o cuando acumulaste tres equis.\n\n" + 
		"6. Deberás completar tres rondas: Puntos Sencillos, Puntos Dobles y Puntos Triples. Si al terminar las tres logras acumular más de 300 puntos, pasarás a Dinero Rápido. Si en Dinero rápido logras acumular más de 100 puntos, ¡felicidades, ganaste el juego!\n\n" + 
		"\n- CONFIGURACIÓN -\n\n" + 
		"En la sección Configuración del Menú principal puedes controlar el volumen de la voz y de los sonidos. También lo puedes hacer al seleccionar el botón Pausa durante el juego.\n\n");
		
		startScrolling();
		
		closeButton = (ImageButton) rootView.findViewById(R.id.imgbtn_close);
		
		//close button onclick event
		closeButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				VolumeControlClass.playVoice(getActivity().getApplication(), R.raw.snd_menu_out_v2);
				
				setMenuClickable(true);
				
				// rules layout fade out animation
				GameUiState.menuFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
				// rules layout fade out animation reset
				GameUiState.menuFadeIn.reset();
				// rules layout fade out animation clear and start
				MainMenu.layoutRules.clearAnimation();
				MainMenu.layoutRules.startAnimation(GameUiState.menuFadeIn);
				// Hidden right after the fade starts, so the view no longer takes touches while it
				// fades.
				MainMenu.layoutRules.setVisibility(View.GONE);
				rulesText.setText("");
				// Cancels whatever timer the shared field holds now, which is this fragment's
				// unless another panel started scrolling since.
				GameUiState.timer.cancel();
				
				// layout alpha fade out animation
				GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
			    // layout alpha fade out animation reset
				GameUiState.pauseFadeOut.reset();
				// layout alpha fade out animation clear and start
				MainMenu.layoutAlpha.clearAnimation();
				MainMenu.layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
				// The dim backdrop behind the panel fades out and hides in the same way as the
				// rules layout.
				MainMenu.layoutAlpha.setVisibility(View.GONE);
			}			
		});
		
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		// Timer.cancel has no effect on an already cancelled timer, so this is harmless after the
		// close button.
		super.onDestroy();
		// The panel can go without its close button, by the back key or with the menu; its
		// timer would then keep firing with no activity.
		scrollTimer.cancel();
	}
}
