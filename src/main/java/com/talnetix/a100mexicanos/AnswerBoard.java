/*
 * Fills a six-row answer board from the current question's answers, fades in one hint view per
 * filled row in sequence, and adds the answers' point values to totalPoints. onCreateView finds
 * the eighteen text views, stores them in static fields and hides them. onResume reloads the
 * answers list, zeroes totalPoints and calls updateAnswers, which picks a branch by list size.
 * Each branch writes the answers into rows in list order, makes the points cells of unused rows
 * transparent, and chains fades so that each hint's animation end starts the next. The animations
 * are kept in shared GameUiState fields, which onStop nulls along with the answers list.
 */
package com.talnetix.a100mexicanos;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.ArrayList;

/**
 * The static view fields hold whichever views the most recent onCreateView found, so updateAnswers
 * works only after a view has been created; answers and totalPoints are static as well and are
 * shared by every instance.
 */
public class AnswerBoard extends Fragment {

    /**
     * Answer Text Boards
     */
    public static TextView ans1, ans2, ans3, ans4, ans5, ans6;

    /**
     * Points Text Boards
     */
    public static TextView pntans1, pntans2, pntans3, pntans4, pntans5, pntans6;

    /**
     * Animated Text Boards
     */
    public static TextView hint1, hint2, hint3, hint4, hint5, hint6;

    /**
     * Answers of the current question
     */
    public static ArrayList<Answer> answers = new ArrayList<Answer>();


    /**
     * Total de puntos de la respuesta
     */
    public static int totalPoints = 0;

    /**
     * For n answers, writes answer i's description and value into row i+1, clears the background
     * of points cells n+1 to 6, and starts the hint chain at hint1. totalPoints grows by the sum
     * of the first n values and is never reset here; for values 40, 30 and 20 it rises by 90, so a
     * caller that wants a fresh total must zero it first, as onResume does.
     */
    public void updateAnswers() {
        // Sizes 0 to 6 have a branch. A list of more than six reaches default, which sets no text,
        // shows no hint and leaves totalPoints unchanged.
        switch (answers.size()) {
            case 0:
                // When loadAnswers returns at least one answer, the recursive call below lands in
                // one of the sized branches and does the real work; an empty list leaves the board
                // empty.
                answers = Answer.loadAnswers(getActivity());
                // Without this size check, an empty reload would re-enter case 0 and recurse
                // without end.
                if (answers.size() > 0)
                    updateAnswers();
                break;
            case 1:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                // Points cells past the list's length get a transparent background and no text
                // from this method; with one answer that is cells 2 to 6.
                pntans2.setBackgroundColor(Color.TRANSPARENT);
                pntans3.setBackgroundColor(Color.TRANSPARENT);
                pntans4.setBackgroundColor(Color.TRANSPARENT);
                pntans5.setBackgroundColor(Color.TRANSPARENT);
                pntans6.setBackgroundColor(Color.TRANSPARENT);

                // A single hint, so the chain ends with hint1.
                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                //count total points
                totalPoints = totalPoints + answers.get(0).getValue();
                break;
            case 2:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                ans2.setText(answers.get(1).getDescription());
                pntans2.setText(String.valueOf(answers.get(1).getValue()));
                pntans3.setBackgroundColor(Color.TRANSPARENT);
                pntans4.setBackgroundColor(Color.TRANSPARENT);
                pntans5.setBackgroundColor(Color.TRANSPARENT);
                pntans6.setBackgroundColor(Color.TRANSPARENT);

                // Each hint needs its own Animation object even though all load the same resource,
                // because a listener and its run state belong to one Animation; sharing one would
                // let a later setAnimationListener replace the link that starts the next hint.
                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                // resultFadeOut is started only by the listener below, once hint1's fade has
                // ended.
                GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                // The listener is attached right after startAnimation, in the same UI-thread call
                // and before any frame runs the animation, so its onAnimationEnd still fires when
                // hint1's fade finishes.
                GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // With two answers this is the last link; resultFadeOut gets no listener,
                        // so the chain stops at hint2.
                        hint2.setVisibility(View.VISIBLE);
                        hint2.startAnimation(GameUiState.resultFadeOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                //count total points
                for (int i = 0; i < 2; i++) {
                    // Adds the values at indices 0 and 1, matching the case's size; with values 50
                    // and 25, totalPoints rises by 75.
                    totalPoints = totalPoints + answers.get(i).getValue();
                }
                break;

            // Three answers fill rows 1 to 3; the chain runs from hint1 through hint2 to hint3,
            // each started by the end of the one before.
            case 3:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                ans2.setText(answers.get(1).getDescription());
                pntans2.setText(String.valueOf(answers.get(1).getValue()));
                ans3.setText(answers.get(2).getDescription());
                pntans3.setText(String.valueOf(answers.get(2).getValue()));
                pntans4.setBackgroundColor(Color.TRANSPARENT);
                pntans5.setBackgroundColor(Color.TRANSPARENT);
                pntans6.setBackgroundColor(Color.TRANSPARENT);

                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hint2.setVisibility(View.VISIBLE);
                        hint2.startAnimation(GameUiState.resultFadeOut);
                        // Each listener is attached inside the previous one's onAnimationEnd, just
                        // after the animation it watches has started, so each link forms only once
                        // the previous fade has ended.
                        GameUiState.resultFadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hint3.setVisibility(View.VISIBLE);
                                // buttonFadeIn gets no listener in this case, so hint3 is the last
                                // hint shown.
                                hint3.startAnimation(GameUiState.buttonFadeIn);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                //count total points
                for (int i = 0; i < 3; i++) {
                    totalPoints = totalPoints + answers.get(i).getValue();
                }

                break;
            // Four answers fill rows 1 to 4, and only points cells 5 and 6 turn transparent.
            case 4:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                ans2.setText(answers.get(1).getDescription());
                pntans2.setText(String.valueOf(answers.get(1).getValue()));
                ans3.setText(answers.get(2).getDescription());
                pntans3.setText(String.valueOf(answers.get(2).getValue()));
                ans4.setText(answers.get(3).getDescription());
                pntans4.setText(String.valueOf(answers.get(3).getValue()));
                pntans5.setBackgroundColor(Color.TRANSPARENT);
                pntans6.setBackgroundColor(Color.TRANSPARENT);

                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                // Four animations for four hints; buttonFadeOut ends the chain on hint4.
                GameUiState.buttonFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hint2.setVisibility(View.VISIBLE);
                        hint2.startAnimation(GameUiState.resultFadeOut);
                        GameUiState.resultFadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hint3.setVisibility(View.VISIBLE);
                                hint3.startAnimation(GameUiState.buttonFadeIn);
                                // buttonFadeIn is the third link; its end reveals hint4 and starts
                                // buttonFadeOut.
                                GameUiState.buttonFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        hint4.setVisibility(View.VISIBLE);
                                        // buttonFadeOut has no listener here, so nothing follows
                                        // hint4.
                                        hint4.startAnimation(GameUiState.buttonFadeOut);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                //count total points
                for (int i = 0; i < 4; i++) {
                    totalPoints = totalPoints + answers.get(i).getValue();
                }
                break;
            // Five answers fill rows 1 to 5, leaving only points cell 6 transparent.
            case 5:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                ans2.setText(answers.get(1).getDescription());
                pntans2.setText(String.valueOf(answers.get(1).getValue()));
                ans3.setText(answers.get(2).getDescription());
                pntans3.setText(String.valueOf(answers.get(2).getValue()));
                ans4.setText(answers.get(3).getDescription());
                pntans4.setText(String.valueOf(answers.get(3).getValue()));
                ans5.setText(answers.get(4).getDescription());
                pntans5.setText(String.valueOf(answers.get(4).getValue()));
                pntans6.setBackgroundColor(Color.TRANSPARENT);

                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                // logoFadeIn is the fifth animation; it drives hint5 at the end of the chain.
                GameUiState.logoFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);

                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hint2.setVisibility(View.VISIBLE);
                        hint2.startAnimation(GameUiState.resultFadeOut);
                        GameUiState.resultFadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The try covers only starting hint3 and attaching buttonFadeIn's
                                // listener. The later callbacks run after this block has returned,
                                // so any exception in them is not caught here. An exception inside
                                // it is dropped, and hint3 onward may stay hidden even though
                                // hint1 and hint2 have shown.
                                try {
                                    hint3.setVisibility(View.VISIBLE);
                                    hint3.startAnimation(GameUiState.buttonFadeIn);
                                    GameUiState.buttonFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            hint4.setVisibility(View.VISIBLE);
                                            hint4.startAnimation(GameUiState.buttonFadeOut);
                                            GameUiState.buttonFadeOut.setAnimationListener(new Animation.AnimationListener() {
                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {
                                                    hint5.setVisibility(View.VISIBLE);
                                                    // logoFadeIn gets no listener for five answers, so
                                                    // hint5 is the final hint.
                                                    hint5.startAnimation(GameUiState.logoFadeIn);
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                //count total points
                for (int i = 0; i < 5; i++) {
                    // Sums the values at indices 0 to 4; with 30, 25, 20, 15 and 10, totalPoints
                    // rises by 100.
                    totalPoints = totalPoints + answers.get(i).getValue();
                }
                break;
            // All six rows are filled, so no points cell is made transparent in this branch.
            case 6:
                ans1.setText(answers.get(0).getDescription());
                pntans1.setText(String.valueOf(answers.get(0).getValue()));
                ans2.setText(answers.get(1).getDescription());
                pntans2.setText(String.valueOf(answers.get(1).getValue()));
                ans3.setText(answers.get(2).getDescription());
                pntans3.setText(String.valueOf(answers.get(2).getValue()));
                ans4.setText(answers.get(3).getDescription());
                pntans4.setText(String.valueOf(answers.get(3).getValue()));
                ans5.setText(answers.get(4).getDescription());
                pntans5.setText(String.valueOf(answers.get(4).getValue()));
                ans6.setText(answers.get(5).getDescription());
                pntans6.setText(String.valueOf(answers.get(5).getValue()));


                GameUiState.resultFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.resultFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.buttonFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                GameUiState.logoFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                // Six separate animations, one per hint; logoFadeOut ends the chain on hint6.
                GameUiState.logoFadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.alpha_in_answers);
                hint1.startAnimation(GameUiState.resultFadeIn);
                hint1.setVisibility(View.VISIBLE);
                GameUiState.resultFadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        hint2.setVisibility(View.VISIBLE);
                        hint2.startAnimation(GameUiState.resultFadeOut);
                        GameUiState.resultFadeOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                hint3.setVisibility(View.VISIBLE);
                                hint3.startAnimation(GameUiState.buttonFadeIn);
                                GameUiState.buttonFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        hint4.setVisibility(View.VISIBLE);
                                        hint4.startAnimation(GameUiState.buttonFadeOut);
                                        GameUiState.buttonFadeOut.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                hint5.setVisibility(View.VISIBLE);
                                                hint5.startAnimation(GameUiState.logoFadeIn);
                                                // logoFadeIn is the fifth link; its end reveals
                                                // hint6 and starts logoFadeOut.
                                                GameUiState.logoFadeIn.setAnimationListener(new Animation.AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        hint6.setVisibility(View.VISIBLE);
                                                        // logoFadeOut has no listener, so the chain stops
                                                        // after hint6.
                                                        hint6.startAnimation(GameUiState.logoFadeOut);

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {
                                            }
                                        });
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                //count total points
                for (int i = 0; i < 6; i++) {
                    // Sums all six values; with 30, 25, 20, 12, 8 and 5, totalPoints rises by 100.
                    totalPoints = totalPoints + answers.get(i).getValue();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Inflates the board layout without attaching it to container, since the framework attaches
     * the returned view. It then stores each of the eighteen views in its static field and hides
     * it. updateAnswers later makes hints visible but never changes the visibility of the ans or
     * pntans views.
     */
    @Override
    // Setup Layout for Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_tv_answers, container, false);
        // Each lookup is cast and used at once; a layout without one of these ids would return
        // null and throw on the following setVisibility.
        ans1 = (TextView) layout.findViewById(R.id.ans1);
        ans1.setVisibility(View.INVISIBLE);
        ans2 = (TextView) layout.findViewById(R.id.ans2);
        ans2.setVisibility(View.INVISIBLE);
        ans3 = (TextView) layout.findViewById(R.id.ans3);
        ans3.setVisibility(View.INVISIBLE);
        ans4 = (TextView) layout.findViewById(R.id.ans4);
        ans4.setVisibility(View.INVISIBLE);
        ans5 = (TextView) layout.findViewById(R.id.ans5);
        ans5.setVisibility(View.INVISIBLE);
        ans6 = (TextView) layout.findViewById(R.id.ans6);
        ans6.setVisibility(View.INVISIBLE);

        pntans1 = (TextView) layout.findViewById(R.id.pntans1);
        pntans1.setVisibility(View.INVISIBLE);
        pntans2 = (TextView) layout.findViewById(R.id.pntans2);
        pntans2.setVisibility(View.INVISIBLE);
        pntans3 = (TextView) layout.findViewById(R.id.pntans3);
        pntans3.setVisibility(View.INVISIBLE);
        pntans4 = (TextView) layout.findViewById(R.id.pntans4);
        pntans4.setVisibility(View.INVISIBLE);
        pntans5 = (TextView) layout.findViewById(R.id.pntans5);
        pntans5.setVisibility(View.INVISIBLE);
        pntans6 = (TextView) layout.findViewById(R.id.pntans6);
        pntans6.setVisibility(View.INVISIBLE);

        // The hints start invisible so that the chain in updateAnswers can reveal them one at a
        // time.
        hint1 = (TextView) layout.findViewById(R.id.hint1);
        hint1.setVisibility(View.INVISIBLE);
        hint2 = (TextView) layout.findViewById(R.id.hint2);
        hint2.setVisibility(View.INVISIBLE);
        hint3 = (TextView) layout.findViewById(R.id.hint3);
        hint3.setVisibility(View.INVISIBLE);
        hint4 = (TextView) layout.findViewById(R.id.hint4);
        hint4.setVisibility(View.INVISIBLE);
        hint5 = (TextView) layout.findViewById(R.id.hint5);
        hint5.setVisibility(View.INVISIBLE);
        hint6 = (TextView) layout.findViewById(R.id.hint6);
        hint6.setVisibility(View.INVISIBLE);

        return layout;
    }

    /**
     * Clears the list from one loadAnswers call, takes a list from a second call and, if that list
     * is empty, tries a third. It then zeroes totalPoints before calling updateAnswers, whose case
     * 0 makes one more load attempt if the list is still empty.
     */
    @Override
    // Reloads the answers and shows them
    public void onResume() {
        super.onResume();
        // The cleared list is not kept; answers is reassigned on the next line.
        Answer.loadAnswers(getActivity()).clear();
        answers = Answer.loadAnswers(getActivity());
        if (answers.size() == 0) {
            answers = Answer.loadAnswers(getActivity());
        }
        // Reset here because updateAnswers only adds to totalPoints; without this, a board whose
        // answers sum to 90 would show a total of 180 after a second resume.
        totalPoints = 0;
        updateAnswers();
    }


    /**
     * Releases the answers list and the six shared animations; afterwards answers is null, so
     * updateAnswers must not run until onResume reassigns it.
     */
    @Override
    // Clear all Memory Variables
    public void onStop() {
        super.onStop();
        try {
            Log.d("MEMORY TEST", "onStop Answers Frag");
            // answers is cleared before being nulled; if it were already null, this throws, the
            // empty catch swallows it, and the animation fields below keep their values.
            answers.clear();
            answers = null;
            // Nulling the shared fields lets these Animation objects and their chained listeners
            // be collected once no view still holds them.
            if (GameUiState.resultFadeIn != null) {
                GameUiState.resultFadeIn = null;
            }
            if (GameUiState.resultFadeOut != null) {
                GameUiState.resultFadeOut = null;
            }
            if (GameUiState.buttonFadeIn != null) {
                GameUiState.buttonFadeIn = null;
            }
            if (GameUiState.buttonFadeOut != null) {
                GameUiState.buttonFadeOut = null;
            }
            if (GameUiState.logoFadeIn != null) {
                GameUiState.logoFadeIn = null;
            }
            if (GameUiState.logoFadeOut != null) {
                GameUiState.logoFadeOut = null;
            }
        } catch (Exception ex) {
        }

    }
}
