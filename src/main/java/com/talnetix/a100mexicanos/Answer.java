/*
 * Builds Answer rows from the SQLite Answer table. loadAnswers draws a question id from
 * RandomPool, deactivating and redrawing until the pool reports it has that question, then reads
 * every answer row for that id into the static allAnswers list. loadAnswersForQuestion reads the
 * rows for a caller-given id into answersForQuestion, using the DatabaseHelper and database fields
 * held in GameUiState. Both open a readable database per call and close the cursor and database
 * before returning the shared list.
 */
package com.talnetix.a100mexicanos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talnetix.a100mexicanos.Utilities.GameUiState;
import com.talnetix.a100mexicanos.database.DatabaseHelper;
import com.talnetix.a100mexicanos.database.RandomPool;

import java.util.ArrayList;

public class Answer{

    /**
     * Each instance holds one row's answer_description, answer_value, question_id and _id columns,
     * in the constructor's parameter order.
     */
    String description;
    int value;
    String questionId;
    int answerId;


    public Answer( String description, int value, String questionId, int answerId) {
        this.description = description;
        this.value = value;
        this.questionId = questionId;
        this.answerId = answerId;
    }

    /**
     * Static lists returned by the loaders; rows are appended and neither loader clears its list
     * first, so earlier contents stay in it.
     */
    public static ArrayList<Answer> allAnswers = new ArrayList<>();
    public static ArrayList<Answer> answersForQuestion = new ArrayList<>();

    public String getDescription(){

        return this.description;

    }

    public int getValue(){

        return this.value;

    }

    public int getAnswerId(){

        return this.answerId;

    }


    public static ArrayList<Answer> loadAnswers(Context context){



        DatabaseHelper dbHelper = new DatabaseHelper(context);
        SQLiteDatabase database = dbHelper.getReadableDatabase();



        int randomIdSQL = RandomPool.getRandomQuestionId(context);

        // Each id the pool rejects is deactivated before a new one is drawn, and the loop ends
        // only once hasQuestion returns true for the current id.
        while(!RandomPool.hasQuestion(context,randomIdSQL)){

            //una pregunta fue recuperada
            //la desactivamos para no obtenerla de nuevo
            RandomPool.deactivateQuestion(context,randomIdSQL);
            //pedimos un nuevo id de pregunta
            randomIdSQL = RandomPool.getRandomQuestionId(context);

        }

        //Aquí tenemos la pregunta a utilizar
        String query = "SELECT * FROM Answer WHERE question_id="+randomIdSQL;

        Cursor cursor = database.rawQuery(query, null);

        // On an empty result moveToFirst leaves the cursor after the last row, so the isAfterLast
        // check skips the loop when the question has no answers.
        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("answer_description"));
                int quantity = cursor.getInt(cursor.getColumnIndex("answer_value"));

                String rowQuestionId = cursor.getString(cursor.getColumnIndex("question_id"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                allAnswers.add(new Answer(name,quantity,rowQuestionId,id));

            } while (cursor.moveToNext());
        }

        cursor.close();
        database.close();

        // Only one element is removed, so a 7-row result is cut to 6.
        if(allAnswers.size() > 6){

            allAnswers.remove(allAnswers.size()-1);

        }

        return allAnswers;

    }
    public static ArrayList<Answer> loadAnswersForQuestion(Context context, int questionId){

        GameUiState.databaseHelper = new DatabaseHelper(context);
        GameUiState.sqliteDatabase = GameUiState.databaseHelper.getReadableDatabase();

        String query = "SELECT * FROM Answer WHERE question_id="+questionId;

        Cursor cursor = GameUiState.sqliteDatabase.rawQuery(query, null);

        cursor.moveToFirst();

        if (!cursor.isAfterLast()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("answer_description"));
                int quantity = cursor.getInt(cursor.getColumnIndex("answer_value"));

                String rowQuestionId = cursor.getString(cursor.getColumnIndex("question_id"));
                int id = cursor.getInt(cursor.getColumnIndex("_id"));

                answersForQuestion.add(new Answer(name,quantity,rowQuestionId,id));

            } while (cursor.moveToNext());
        }

        cursor.close();
        GameUiState.sqliteDatabase.close();

        return answersForQuestion;

    }


}
