package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.CustomTextViews;
import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.Utilities.VolumeControlClass;
import com.talnetix.a100mexicanos.database.AnswerSearch;
import com.talnetix.a100mexicanos.database.Question;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class FastMoneyGameplayFragment extends Fragment {

    //Definición de elementos de la interfaz gráfica
    CustomTextViews countText, option1View, option2View, option3View, questionText;
    ImageButton goButton, passButton;
    public static EditText answerField;
    AnimationDrawable clockAnimation;
    ImageView clockImage;
    CountDownTimer countDownTimer;

    //Bandera que detecta la inicialización del layout
    public static  boolean initialized = false;

    //Posición en la lista de preguntas seleccionadas al azar
    int currentIndex = 0;

    //Lista de preguntas con sus opciones de respuesta: uId, qId, and Description
    public static ArrayList<Answer> questions = new ArrayList<>();
    public static ArrayList<String> answers, categories = new ArrayList<>();

    //Segundos restantes guardados al salvar el estado
    public static String timeLeft ="0";

    //Prefijos de respaldo para buscar opciones
    ArrayList<String> fallbackOptions = new ArrayList<String>();
    //Todas las palabras para la opción solicitada
    ArrayList<String> candidateWords = new ArrayList<>();
    //Opciones correctas a ser presentadas al usuario
    ArrayList<String> matchingWords = new ArrayList<>();
    //Respuesta tecleada y prefijo de respaldo elegido
    String typedAnswer, currentCategory;
    boolean leftSearching = true, rightSearching = true;
    int index1 = 0, index2 = 0;
    Runnable optionsUpdater;
    Handler handler;

    //Método para quitar acentos
    public static String removeAccents(String input) {
        if (input == null)
        {
            return null;
        }
        // NFD splits an accented letter into its base letter and a combining mark. The regex then
        // drops the marks, so "CANCIÓN" becomes "CANCION". Null input returns null.
        String toReturn = java.text.Normalizer.normalize(input, java.text.Normalizer.Form.NFD);
        toReturn = toReturn.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        return toReturn;
    }

    //Busca el número de grupo de respuesta para ser mostrado
    private int findGroupIndex(int qId)
    {
        // Walks questions in their stored order and counts each change of questionId, so the
        // result is the position of qId's group. This relies on loadQuestions having added each
        // question's answers together. An unknown qId falls back to group 0.
        int currentQId = 0 , groupIndex = -1;
        for (Answer question: questions)
        {
            if (currentQId != Integer.parseInt(question.questionId))
            {
                currentQId = Integer.parseInt(question.questionId);
                groupIndex++;
            }

            if (currentQId == qId)
            {
                return groupIndex;
            }
        }

        return 0;
    }

    //Método para esconder el teclado
    private void hideKeyboard(View view)
    {
        InputMethodManager ims
                = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        ims.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //TextWatcher para saber cuándo el usuario está escribiendo una respuesta
    TextWatcher answerWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Removes any pending suggestion run before the text changes, so only the run posted
            // for the latest text executes.
            handler.removeCallbacks(optionsUpdater);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Suggestions need at least two typed characters, because the prefix search in
            // optionsUpdater reads the first two letters.
            if (s.length() > 1) {
                option1View.setBackgroundResource(R.mipmap.opciones);
                option2View.setBackgroundResource(R.mipmap.opciones);
                option3View.setBackgroundResource(R.mipmap.opciones);
                option1View.setVisibility(View.VISIBLE);
                option2View.setVisibility(View.VISIBLE);
                option3View.setVisibility(View.VISIBLE);

                handler.post(optionsUpdater);
            }
            else
            {
                //Borrando opciones en las 2 listas existentes
                candidateWords.clear();
                matchingWords.clear();
            }
        }
    };

    //Agrega una respuesta elegida por el usuario
    public void onOptionChosen(TextView answer)
    {
        // The id must be read before it is removed. Once it is removed, the next question shifts
        // into currentIndex.
        int currentId = FastMoney.questionIds.get(currentIndex);
        FastMoney.questionIds.remove(currentIndex);
        //Si se terminó el juego
        if (FastMoney.questionIds.size() == 0)
        {
            FastMoney.questionsLayout.setVisibility(View.GONE); //Esconder preguntas
            // The chosen text is stored in the slot of the question just answered, found by its
            // group, not by how many questions are left.
            answers.set(findGroupIndex(currentId), answer.getText().toString()); //Agregar respuesta
            //Mostrar contenedor de respuestas
            FastMoney.answersLayout.setVisibility(View.VISIBLE);
            //Detener el timer
            GameUiState.timer.cancel();
            //Detener el timer para los siguientes fragmentos
            countDownTimer.cancel();
            padAnswers(); //Rellena los cuadros que no se contestaron
            //Mostrar el fragmento con las respuestas
            getActivity().getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fm_frag_answ, new FastMoneyAnswersFragment(), "fastmoneyanswers").commit();
        }
        else if (FastMoney.questionIds == null || FastMoney.questionIds.size() == 0) {
        }
        else
        {
            //Cargando nueva pregunta e ingresando la respuesta elegida
            ArrayList<Question> theQuestion = Question.loadQuestionById(getActivity(), FastMoney.questionIds.get(currentIndex));
            if (theQuestion.size() == 0)
            {
            }
            else
            {
                questionText.setText(theQuestion.get(0).getDescription()); //Mostrar la siguiente pregunta
            }
            //Agregar respuesta al arreglo de respuestas y limpiar el campo de respuestas
            answers.set(findGroupIndex(currentId), answer.getText().toString());
            answerField.setText("");
        }
    }

    //Obtiene el número de milisegundos solicitados por el timer y el contador
    public Long getTimeMillis (String savedSeconds)
    {
        Long toReturn;

        if (savedSeconds != "0" && savedSeconds != null && savedSeconds != "") {
            // Adds one second to the saved seconds before converting to milliseconds, so the saved
            // "12" gives 13000 ms. The value read is the static timeLeft, not the savedSeconds
            // argument.
            toReturn = (Long.valueOf(timeLeft) + 1) * 1000;
            return toReturn;
        }
        //El tiempo del contador debe ir aquí! En milisegundos
        toReturn = 50000l;
        return  toReturn;
    }

    public void setupButtons()
    {
        VolumeControlClass.playMusic(getActivity().getApplication(), R.raw.snd_cronometro);

        //Listener del botón para que se seleccione la respuesta del botón
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Si se terminó el juego
                int currentId = FastMoney.questionIds.get(currentIndex);
                FastMoney.questionIds.remove(currentIndex);
                // The options are hidden before the next question loads, so suggestions from the
                // previous question are not shown.
                clearOptions();
                if (FastMoney.questionIds.size() == 0)
                {
                    FastMoney.questionsLayout.setVisibility(View.GONE); //Esconder preguntas
                    GameUiState.timer.cancel();
                    countDownTimer.cancel();

                    // Typed answers are saved upper-case and without accents, the same form used
                    // for matching.
                    answers.set(findGroupIndex(currentId), removeAccents(answerField.getText().toString().toUpperCase()));

                    //Mostrar contenedor de respuestas
                    FastMoney.answersLayout.setVisibility(View.VISIBLE);
                    padAnswers();
                    //Mostrar el fragmento con las respuestas
                    getActivity().getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fm_frag_answ, new FastMoneyAnswersFragment(), "fastmoneyanswers").commit();
                }
                else if (FastMoney.questionIds == null || FastMoney.questionIds.size() == 0) {
                    return;
                }
                else
                {
                    //Cargando nueva pregunta
                    ArrayList<Question> theQuestion = Question.loadQuestionById(getActivity(), FastMoney.questionIds.get(currentIndex));
                    if (theQuestion.size() == 0)
                    {
                    }
                    else
                    {
                        questionText.setText(theQuestion.get(0).getDescription());
                    }
                    answers.set(findGroupIndex(currentId), removeAccents(answerField.getText().toString().toUpperCase()));
                    answerField.setText("");
                }
            }
        });

        //Listener del botón para que se pase la pregunta
        passButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With one question left, passing would bring back the same question, so the tap
                // is ignored.
                if (FastMoney.questionIds.size() == 1)
                {
                    return;
                }
                else
                {
                    //Cargando nueva pregunta al fondo del arreglo
                    int toPass = FastMoney.questionIds.get(currentIndex), currentId = FastMoney.questionIds.get(currentIndex);
                    FastMoney.questionIds.remove(currentIndex);
                    FastMoney.questionIds.add(toPass);
                    // A passed question's slot is blanked, so the earlier answer text does not
                    // remain there.
                    answers.set(findGroupIndex(currentId), "");

                    ArrayList<Question> theQuestion = Question.loadQuestionById(getActivity(), FastMoney.questionIds.get(currentIndex));
                    if (theQuestion.size() == 0)
                    {
                    }
                    else
                    {
                        questionText.setText(theQuestion.get(0).getDescription());
                    }
                }
            }
        });
    }

    //Coordinador para en ocasiones en que no se alcanzó a llenar los 5 cuadros
    public void padAnswers()
    {
        int index = 0;

        // answers is built with five entries by loadQuestions, so the usual case is 5. Sizes 1 to
        // 4 blank the slots from the current size up to index 4.
        switch (answers.size())
        {
            case 1:
            {
                for (index = 1; index < 5; index++)
                {
                    answers.set(index, "");
                }
                break;
            }
            case 2:
            {
                for (index = 2; index < 5; index++)
                {
                    answers.set(index, "");
                }
                break;
            }
            case 3:
            {
                for (index = 3; index < 5; index++)
                {
                    answers.set(index, "");
                }
                break;
            }
            case 4:
            {
                for (index = 4; index < 5; index++)
                {
                    answers.set(index, "");
                }
                break;
            }
            case 5:
            {
                for (index = 0; index < 5; index++)
                {
                    if (answers.get(index) == "")
                    {
                        answers.set(index, "");
                    }
                }
                break;
            }
            default:
            {
                // When there are more than five entries, an empty slot takes entry 5, entry 5 is
                // removed, and the same slot is checked again. Extra entries move into the gaps
                // until none are left.
                for (index = 0; index < 5; index++)
                {
                    if (answers.get(index) == "")
                    {
                        answers.set(index, answers.get(5));
                        answers.remove(5);
                        index--;
                    }

                }
                break;
            }
        }
    }

    //Borra y esconde las 3 opciones
    public void clearOptions ()
    {
        option1View.setText("");
        option1View.setVisibility(View.INVISIBLE);
        option1View.setBackgroundResource(0);
        option2View.setText("");
        option2View.setVisibility(View.INVISIBLE);
        option2View.setBackgroundResource(0);
        option3View.setText("");
        option3View.setVisibility(View.INVISIBLE);
        option3View.setBackgroundResource(0);
    }

    //Creando el fragmento por primera vez
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflar el layout con las preguntas
        final View rootView = inflater.inflate(R.layout.fragment_fastmoney_gameplay, container, false);

        // The continue button is hidden and disabled while the round runs.
        FastMoney.continueButton.setClickable(false);
        FastMoney.continueButton.setVisibility(View.GONE);
        FastMoney.continueButton.setBackgroundResource(0);

        bindViews(rootView);

        //Si se comienza por primera vez
        if (!initialized)
        {
            //Ingresando la primera pregunta
            ArrayList<Question> theQuestion = Question.loadQuestionById(getActivity(), FastMoney.questionIds.get(currentIndex));
            if (theQuestion.size() == 0)
            {
            }
            else
            {
                questionText.setText(theQuestion.get(0).getDescription());
            }

            handler = new Handler();
            optionsUpdater = new Runnable() {
                @Override
                public void run() {
                    Collections.shuffle(candidateWords);
                    matchingWords.clear();

                    //Obteniendo la respuesta tecleada
                    typedAnswer = answerField.getText().toString();

                    //No hay nada en el arreglo de opciones candidatas
                    if (candidateWords.size() < 1)
                    {
                        fallbackOptions.add("TE");
                        fallbackOptions.add("MU");
                        fallbackOptions.add("DE");
                        fallbackOptions.add("CE");
                        fallbackOptions.add("RO");
                        fallbackOptions.add("UN");
                        fallbackOptions.add("AL");
                        fallbackOptions.add("AR");

                        // Only reached after afterTextChanged saw more than one character, so
                        // indexes 0 and 1 exist. The first two letters, accent-stripped and
                        // upper-cased, are the search prefix; for example "ca" becomes "CA".
                        char[] letters = typedAnswer.toCharArray();
                        String firstLetters = removeAccents(String.valueOf(letters[0]).toUpperCase()) + removeAccents(String.valueOf(letters[1]).toUpperCase());
                        candidateWords = AnswerSearch.searchOriginals(getActivity(), firstLetters);

                        Collections.shuffle(candidateWords);

                        // If the typed prefix finds nothing, a random fallback prefix is used, so
                        // the player still gets options to pick from.
                        if (candidateWords.size() < 1)
                        {
                            Collections.shuffle(fallbackOptions);

                            currentCategory = fallbackOptions.get(0);
                            candidateWords = AnswerSearch.searchOriginals(getActivity(), currentCategory);
                        }

                        Collections.shuffle(candidateWords);
                    }

                    //Filtrando las palabras que empiezan con la respuesta tecleada
                    for (int i = 0; i < candidateWords.size(); i++)
                    {
                        //Obteniendo una opción disponible
                        String matchingWordTxt = removeAccents(candidateWords.get(i));
                        String typedWord = removeAccents(typedAnswer.toUpperCase());
                        // Both sides are accent-stripped, so "CAÑ" typed and "CAN" stored compare
                        // equal. The typed text is also upper-cased to match stored words.
                        if (matchingWordTxt.startsWith(typedWord)) {
                            matchingWords.add(candidateWords.get(i));
                        }
                    }

                    //Si resultaron más de 2 palabras correspondientes con la respuesta teclada
                    if (matchingWords.size() >= 3) {
                        option1View.setText(matchingWords.get(2));
                        option2View.setText(matchingWords.get(1));
                        option3View.setText(matchingWords.get(0));
                    }
                    else {
                        if (candidateWords.size() == 1)
                        {
                            Collections.shuffle(fallbackOptions);

                            currentCategory = fallbackOptions.get(2);
                            candidateWords = AnswerSearch.searchOriginals(getActivity(), currentCategory);
                        }

                        switch (matchingWords.size())
                        {
                            // With no prefix match, the center shows a random candidate. The side
                            // loops step forward until they reach a word that differs from the
                            // center, and for the right side also from the left option.
                            case 0:
                            {
                                index1 = 0;
                                index2 = 0;
                                leftSearching = true;
                                rightSearching = true;
                                Collections.shuffle(candidateWords);

                                option1View.setVisibility(View.VISIBLE);
                                option2View.setVisibility(View.VISIBLE);
                                option3View.setVisibility(View.VISIBLE);

                                //Asignado respuesta correcta a la opción alineada con el center
                                option2View.setText(candidateWords.get(0));

                                do {
                                    if (candidateWords.get(index1).equals(candidateWords.get(0)))
                                    {
                                        index1++;
                                    }
                                    else {
                                        option1View.setText(candidateWords.get(index1));
                                        leftSearching = false;
                                    }
                                }
                                while (leftSearching && index1 < candidateWords.size());

                                do {
                                    if (candidateWords.get(index2).equals(candidateWords.get(0)) || candidateWords.get(index2).equals(option1View.getText()))
                                    {
                                        index2++;
                                    }
                                    else {
                                        option3View.setText(candidateWords.get(index2));
                                        rightSearching = false;
                                    }
                                }
                                while (rightSearching && index2 < candidateWords.size());
                                break;
                            }
                            case 1:
                            {
                                index1 = 0;
                                index2 = 0;
                                leftSearching = true;
                                rightSearching = true;

                                Collections.shuffle(matchingWords);
                                Collections.shuffle(candidateWords);

                                option1View.setVisibility(View.VISIBLE);
                                option2View.setVisibility(View.VISIBLE);
                                option3View.setVisibility(View.VISIBLE);

                                //Asignado respuesta correcta a la opción alineada con el center
                                option2View.setText(matchingWords.get(0));

                                // With fewer than two candidates there are no distinct distractors
                                // to draw from, so fixed filler words fill the two side slots.
                                if (candidateWords.size() < 2) {
                                    ArrayList<String> items = new ArrayList<>();
                                    items.add("JOYAS");
                                    items.add("POSTERS");
                                    items.add("LOCIONES");
                                    items.add("CALCETINES");
                                    items.add("ROPA");

                                    Collections.shuffle(items);

                                    option3View.setText(items.get(0));
                                    option1View.setText(items.get(3));
                                }
                                else {
                                    do {
                                        if (candidateWords.get(index1).equals(matchingWords.get(0))) {
                                            index1++;
                                        } else {
                                            option1View.setText(candidateWords.get(index1));
                                            leftSearching = false;
                                        }
                                    }
                                    while (leftSearching && index1 < candidateWords.size());

                                    do {
                                        if (candidateWords.get(index2).equals(matchingWords.get(0)) || candidateWords.get(index2).equals(option1View.getText())) {
                                            index2++;
                                        } else {
                                            option3View.setText(candidateWords.get(index2));
                                            rightSearching = false;
                                        }
                                    }
                                    while (rightSearching && index2 < candidateWords.size());
                                }
                            }
                            break;
                            case 2:
                            {
                                index1 = 0;
                                index2 = 0;
                                leftSearching = true;

                                Collections.shuffle(matchingWords);
                                //Barajando la lista de candidatos
                                Collections.shuffle(candidateWords);

                                option1View.setVisibility(View.VISIBLE);
                                option2View.setVisibility(View.VISIBLE);
                                option3View.setVisibility(View.VISIBLE);

                                //Asignado respuestas correctas en orden aleatorio a las opciones correspondientes
                                option2View.setText(matchingWords.get(0));
                                option3View.setText(matchingWords.get(1));

                                do {
                                    if (candidateWords.get(index1).equals(option2View.getText()) || candidateWords.get(index1).equals(option3View.getText()))
                                    {
                                        index1++;
                                    }
                                    else {
                                        option1View.setText(candidateWords.get(index1));
                                        leftSearching = false;
                                    }
                                }
                                while (leftSearching && index1 < candidateWords.size());
                                break;
                            }
                        }
                    }
                }
            };

            //Estableciendo listeners para las 3 opciones
            option1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionChosen(option1View);
                    // Clearing the candidates makes the next typed answer run a fresh prefix
                    // search.
                    candidateWords.clear();
                    clearOptions();
                }
            });

            option2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionChosen(option2View);
                    candidateWords.clear();
                    clearOptions();
                }
            });

            option3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOptionChosen(option3View);
                    candidateWords.clear();
                    clearOptions();
                }
            });

            loadQuestions();
            setupButtons(); //Define los botones de respuesta y de pasar
            startTimeout();
            startCountDown();
            answerField.addTextChangedListener(answerWatcher);

            //Manteniendo el foco en el cuadro de texto para mostrar el teclado
            if (GameUiState.screenInches > 7)
            {
                answerField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus && GameUiState.screenInches > 7) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(answerField, InputMethodManager.SHOW_IMPLICIT);
                        }
                        // If focus leaves an empty answer field during play, focus is taken back
                        // so the keyboard stays available.
                        if (hasFocus == false && answerField.length() == 0 && GameUiState.screenInches > 7) {
                            answerField.requestFocus();
                        }
                    }
                });
            }
        }

        return rootView;
    }

    //Reinicia el tiempo guardado al destruir la vista
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Resets the saved time, so a new fragment starts with the full default time unless
        // onSaveInstanceState sets it again. A rotation keeps it for the recreated round.
        if (!getActivity().isChangingConfigurations()) {
            timeLeft = "0";
        }
    }

    //Cuando se regresa al juego
    @Override
    public void onResume()
    {
        super.onResume();

        //Agregando foco automáticamente al cuadro de teclado en modo de juego
        if (GameUiState.screenInches > 7)
        {
            answerField.requestFocus();
        }

        //Se reanudó el timer, necesitamos re-animarlo
        if (clockAnimation != null && !clockAnimation.isRunning() && FastMoney.questionsLayout.getVisibility() == View.VISIBLE) {
            // Resuming a round restarts the clock animation, its music and both timers from the
            // seconds shown, as onStop stopped them. A fragment that skipped its setup has none.
            timeLeft = countText.getText().toString();
            startTimeout();
            startCountDown();
            VolumeControlClass.playMusic(getActivity().getApplication(), R.raw.snd_cronometro);
        }
    }

    //Detiene la animación, el sonido y los timers
    @Override
    public void onStop()
    {
        super.onStop();

        // A fragment restored after the game ended skipped its setup, so it has no clock or timers.
        if (clockAnimation == null) {
            return;
        }
        clockAnimation.stop();
        VolumeControlClass.stopMusic(getActivity().getApplication());
        // Both the countdown and the end-of-round TimerTask are cancelled. Otherwise the answers
        // screen could open while the fragment is stopped.
        countDownTimer.cancel();
        GameUiState.timerTaskOne.cancel();
        GameUiState.timer.cancel();
    }

    //Para salvar el valor del timer
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Keeps the seconds shown on screen. getTimeMillis later turns them back into the
        // remaining duration.
        timeLeft = countText.getText().toString();
    }

    //Aquí se define el timeout para mostrar la siguiente pantalla
    public void startTimeout()
    {
        //Animando el reloj
        Log.d("FM_CCD","Configurando animación");

        clockAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.fmclock);
        clockImage.setImageDrawable(clockAnimation);
        clockAnimation.start();

        //Haciendo el timer que indica que el tiempo para responder terminó
        GameUiState.timer = new Timer();

        //Cediendo el juego si pasa el tiempo definido
        GameUiState.timerTaskOne = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread. View changes must be posted to the UI
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FastMoney.questionsLayout.setVisibility(View.GONE); //Esconder preguntas
                        countText.setText("");

                        //Regresando la animación del reloj al primer cuadro
                        clockAnimation.selectDrawable(0);

                        hideKeyboard(answerField);
                        answerField.clearFocus();

                        //Mostrar contenedor de respuestas
                        FastMoney.answersLayout.setVisibility(View.VISIBLE);

                        padAnswers(); //Rellena los cuadros que no se contestaron
                        //Mostrar el fragmento con las respuestas
                        getActivity().getFragmentManager().beginTransaction().addToBackStack(null).add(R.id.fm_frag_answ, new FastMoneyAnswersFragment(), "fastmoneyanswers").commit();
                    }
                });
            }

        };


        //Programando el fin del juego según el tiempo restante
        GameUiState.timer.schedule(GameUiState.timerTaskOne, getTimeMillis(this.timeLeft));
    }

    //Para el timer decrementante
    public void startCountDown()
    {
        countDownTimer = new CountDownTimer(getTimeMillis(this.timeLeft), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds remaining, for example 12999 ms shows as 12.
                countText.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                countText.setText("0");
                VolumeControlClass.playMusic(getActivity().getApplication(), R.raw.snd_fin_cronometro1);

                //Deteniendo el sonido tras medio segundo
                playFinishSound();

                hideKeyboard(answerField);
            }
        }.start();
    }


    public void playFinishSound()
    {
        // A 500 ms timer with a 1000 ms interval. Its onFinish runs after half a second and stops
        // the end sound. Assigning it to countDownTimer means onStop cancels this timer.
        countDownTimer = new CountDownTimer(500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {


                VolumeControlClass.stopMusic(getActivity().getApplication());
            }
        }.start();
    }

    //Binding de todos los elementos de la vista
    public void bindViews(View view)
    {
        countText = (CustomTextViews)view.findViewById(R.id.fmnumcount);
        clockImage = (ImageView)view.findViewById(R.id.fmimgcountdown);
        option1View = (CustomTextViews)view.findViewById(R.id.fmopt1);
        option2View = (CustomTextViews)view.findViewById(R.id.fmopt2);
        option3View = (CustomTextViews)view.findViewById(R.id.fmopt3);
        questionText = (CustomTextViews)view.findViewById(R.id.fmquestion);

        //Encontrando los botones
        goButton = (ImageButton) view.findViewById(R.id.fmbtngo);
        passButton = (ImageButton) view.findViewById(R.id.fmbtnpass);

        //Encontrando elementos de la interfaz
        answerField = (EditText) view.findViewById(R.id.fmanswer);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/LiquidCrystal-Normal.otf");

        //Agregando fuente especial al cuadro de texto y define el mensaje
        answerField.setHint(R.string.contesta_aqui);
        answerField.setTypeface(font);
    }

    public void loadQuestions()
    {
        //Definiendo preguntas para el juego
        ArrayList<Answer> gameAnswers;

        //Construyendo el arreglo de preguntas con sus respuestas de acuerdo a su qId y poniendo las categorías
        for (int index = 0; index < FastMoney.questionIds.size(); index++) {
            // Each question's answers are appended as one group. findGroupIndex depends on this
            // grouping and on this order.
            gameAnswers = Answer.loadAnswersForQuestion(getActivity(), FastMoney.questionIds.get(index));
            //Llenando el arreglo de preguntas
            for (int index2 = 0; index2 < gameAnswers.size(); index2++) {
                questions.add(gameAnswers.get(index2));
            }
            //Agregando la categoría al arreglo
            categories.add(index, gameAnswers.get(0).description);
            gameAnswers.clear();
        }

        //Inicializando las respuestas a cadenas vacías
        if (answers != null) {
            answers = null;
        }

        // Five empty slots, one per question. The handlers replace slots by group index and never
        // append.
        answers = new ArrayList<String>() {
            {
                add("");
                add("");
                add("");
                add("");
                add("");
            }
        };
    }

}
