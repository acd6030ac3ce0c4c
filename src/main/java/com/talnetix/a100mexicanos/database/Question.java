package com.talnetix.a100mexicanos.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.ArrayList;

public class Question {
    static ArrayList<Question> randomQuestions = new ArrayList<>();
    public static ArrayList<Question> questionsById = new ArrayList<>();

    String description;
    int kindId;

    /**
     * Constructor of Questions.
     * @param description text of the question.
     * @param kindId kind of the question.
     */
    public Question(String description, int kindId) {
        this.description = description;
        this.kindId = kindId;
    }

    /**
     * Method to get a question from the database using the id taken from the random pool.
     *
     * @param context Current game activity context.
     * @return dynamic array with a randomly generated question.
     */
    public static ArrayList<Question> loadRandomQuestions(Context context) {
        randomQuestions.clear();
        DatabaseHelper databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
        SQLiteDatabase sqliteDatabase = databaseHelper.getWritableDatabase(); //Se asigna una base de datos escritura.

        // Asks the pool for an id; getRandomQuestionId reads the first active row, not a random
        // one.
        Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM Question WHERE _id=" + RandomPool.getRandomQuestionId(context), null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                randomQuestions.add(new Question(cursor.getString(cursor.getColumnIndex("question_description")),
                        cursor.getInt(cursor.getColumnIndex("question_kind_id"))));
            } while (cursor.moveToNext());
        }

        /* If returned question array is empty, deactivate the current question of the pool */
        if (randomQuestions.size() == 0) {
            RandomPool.deactivateQuestion(context, RandomPool.getRandomQuestionId(context));
        }

        cursor.close();
        sqliteDatabase.close();
        return randomQuestions;
    }

    /**
     * Method to get a question from the database by given question id.
     *
     * @param context Current game play activity context.
     * @param id Given question id.
     * @return dynamic array with the question that corresponds to the given question id.
     */
    public static ArrayList<Question> loadQuestionById(Context context, int id) {
        // Like the random loader, this list is cleared first, so it holds only the current
        // question.
        questionsById.clear();

        GameUiState.databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
        GameUiState.sqliteDatabase = GameUiState.databaseHelper.getWritableDatabase(); //Se asigna una base de datos escritura.

        Cursor cursor = GameUiState.sqliteDatabase.rawQuery("SELECT * FROM Question WHERE _id=" + id, null);
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            do {
                questionsById.add(new Question(cursor.getString(cursor.getColumnIndex("question_description")),
                                               cursor.getInt(cursor.getColumnIndex("question_kind_id"))));
            } while (cursor.moveToNext());
        }

        cursor.close();
        GameUiState.sqliteDatabase.close();
        return questionsById;
    }

    public String getDescription() {
        return description;
    }
}
