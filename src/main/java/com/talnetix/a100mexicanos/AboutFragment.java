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

/**
 * Credits panel over the main menu that scrolls its text automatically until closed.
 */
public class AboutFragment extends Fragment {
	public TextView aboutText;
	public ScrollView scrollView;
	public ImageButton closeButton;
	private Timer scrollTimer;
	
	/**
	 * After one second, scrolls 4 pixels every 80 ms, about 50 pixels per second. The timer is
	 * stored globally so the close button can cancel it.
	 */
	private void startScrolling() {
		GameUiState.timer = scrollTimer = new Timer();
		GameUiState.timerTaskOne = new TimerTask() {
		   public void run() {
		       // Timer tasks run on a background thread, so the scroll is posted to the UI thread.
		       getActivity().runOnUiThread(new Runnable() {
		           public void run() {
		        	   	scrollView.smoothScrollBy(0, 4);
		           }
		       });
		   }
		};

		GameUiState.timer.schedule(GameUiState.timerTaskOne, 1000, 80);
	}
	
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
		View rootView = inflater.inflate(R.layout.fragment_menu_about, container, false);
		// Blocks the menu beneath while the panel is open; closing restores it.
		setMenuClickable(false);
		
		//global variables initialization
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollTv);
		aboutText = (TextView) rootView.findViewById(R.id.txtAbout);
		aboutText.setText("-FREMANTLEMEDIA-\n\nDerechos Reservados:\n" + 
				"*100 Mexicanos Dijieron* es una marca registrada propiedad de Fremantlemedia Netherlands BV." + 
				"\n\n-ESTUDIO NORTE JUEGOS-\n\nEstudio Norte Juegos" + 
				"\n\nCorreo electrónico: contacto@estudionorte.example\nFacebook: facebook.com/EstudioNorteJuegos." + 
				"\n\nDESARROLLADO POR\n-TALLER SUR SOFTWARE-\n\nTaller Sur Software" + 
				"\nCalle Ejemplo 123, Colonia Centro\nCiudad Ejemplo 00000 \n\nTeléfono: 5555-0100" + 
				"\nCorreo electrónico: soporte@tallersur.example");
		
		startScrolling();
			
		closeButton = (ImageButton) rootView.findViewById(R.id.imgbtn_close);
		
		//close button onclick event
		closeButton.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				
				VolumeControlClass.playSfx(getActivity().getApplication(), R.raw.snd_menu_out_v2);
				
				setMenuClickable(true);
				
				// about layout fade out animation
				GameUiState.menuFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
				// about layout fade out animation reset
				GameUiState.menuFadeIn.reset();
				// about layout fade out animation clear and start
				MainMenu.layoutAbout.clearAnimation();
				MainMenu.layoutAbout.startAnimation(GameUiState.menuFadeIn);
				MainMenu.layoutAbout.setVisibility(View.GONE);
				aboutText.setText("");
				// Cancels the shared timer; if another panel replaced it since this one opened,
				// this panel's timer keeps running.
				GameUiState.timer.cancel();
				
				// layout alpha fade out animation
				GameUiState.pauseFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_out_fragments);
				// layout alpha fade out animation reset
				GameUiState.pauseFadeOut.reset();
				// layout alpha fade out animation clear and start
				MainMenu.layoutAlpha.clearAnimation();
				MainMenu.layoutAlpha.startAnimation(GameUiState.pauseFadeOut);
				MainMenu.layoutAlpha.setVisibility(View.GONE);
			}			
		});

        return rootView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The panel can go without its close button, by the back key or with the menu; its
		// timer would then keep firing with no activity.
		scrollTimer.cancel();
	}
}
