package com.talnetix.a100mexicanos.database;

import android.content.Context;
import android.database.Cursor;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.ArrayList;

public class Answer {
    public static ArrayList<Answer> answers = new ArrayList<>();

    String text;

    public Answer(String text) {
        this.text = text;
    }

    /**
     * Method to get the equivalent answers of the given answer id.
     * @param context context used to open the database.
     * @param answerId id of the answer.
     * @return the accumulated list of equivalent answers.
     */
    public static ArrayList<Answer> loadAnswers(Context context, int answerId) {
        // Opens a new helper on every call and closes the database afterwards.
        GameUiState.databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
        GameUiState.sqliteDatabase = GameUiState.databaseHelper.getReadableDatabase(); //Se asigna una base de datos lectura.

        // The id is an int concatenated into SQL, so no text injection is possible.
        Cursor cursor = GameUiState.sqliteDatabase.rawQuery("SELECT answer_equivalent_description FROM AnswerEquivalent WHERE answer_id=" + answerId, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                // Appends to a static list that is never cleared here, so results from earlier
                // calls accumulate.
                answers.add(new Answer(cursor.getString(cursor.getColumnIndex("answer_equivalent_description"))));
            } while (cursor.moveToNext());
        }

        cursor.close();
        GameUiState.sqliteDatabase.close();
        return answers;
    }

    public String getText() {
        return text;
    }
}
