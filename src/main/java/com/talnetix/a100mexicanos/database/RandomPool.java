package com.talnetix.a100mexicanos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.ArrayList;
import java.util.Random;

public class RandomPool {
    private static DatabaseHelper helper;
    private static SQLiteDatabase database;

    /**
     * Method to verify the availability in the pool of random questions.
     *
     * @param context Current application context.
     */
    public static void ensureRandomPool(Context context) {
        // Makes sure at least 9 questions stay active, refilling the whole pool otherwise: a game
        // retires one a round and draws six for the bonus round.
        Log.d("CHECK_AV", "Disponibilidad");

        int attempts = 0;
        helper = new DatabaseHelper(context);

        /* Retry opening the database while it is not available */
        do {
            try {
                database = helper.getReadableDatabase();
            } catch (Exception exception) {
                Log.d("EXEPTION_SQLDB", "" + exception);
                attempts++;
            }
        } while (database == null && attempts <= 3);

        try {
            Cursor cursor = database.rawQuery("SELECT COUNT (*) FROM Random_Pool WHERE active=1;", null);
            cursor.moveToFirst();

            int questionsInPool = cursor.getInt(0);
            cursor.close();

            // Fewer than 9 active rows: clears the table and refills it. The shared helper in
            // GameUiState must already be set here.
            if (questionsInPool < 9) {
                //TODO: Depurar peticiones a la tabla Random Pool (borrado/llenado)
                GameUiState.sqliteDatabase = GameUiState.databaseHelper.getWritableDatabase(); //Se asigna una base de datos escritura.
                GameUiState.sqliteDatabase.execSQL("DELETE FROM Random_Pool");
                GameUiState.sqliteDatabase.close();
                fillRandomPool(context);
            }

            database.close();

        } catch (Exception exception) {
            Log.d("RANDOM_POOL", "Se llenará la tabla Random_pool");
            database.close();
            fillRandomPool(context);
        }
    }

    //controla desactivación de preguntas
    /**
     * Method to deactivate a question when it has already been generated.
     *
     * @param context    Current application context.
     * @param questionId Question id stored in the pool of random questions.
     */
    public static void deactivateQuestion(Context context, int questionId) {
        GameUiState.databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
        GameUiState.sqliteDatabase = GameUiState.databaseHelper.getWritableDatabase(); //Se asigna una base de datos escritura.

        ContentValues deactivatedQuestion = new ContentValues();

        deactivatedQuestion.put("question_id", questionId);
        // 1 marks a question as active. 2 marks it as used, so the active=1 queries skip it.
        deactivatedQuestion.put("active", 2);

        GameUiState.sqliteDatabase.update("Random_Pool", deactivatedQuestion, "question_id=" + questionId, null);
        GameUiState.sqliteDatabase.close();
    }

    /**
     * Method to generate the question pool.
     *
     * @param context Current application context.
     */
    public static void fillRandomPool(Context context) {
        Log.d("POBLANDO_RECURSOS", "Llenando arreglo de preguntas random.");
        ArrayList<Integer> insertedIds = new ArrayList<>();

        GameUiState.databaseHelper = new DatabaseHelper(context);
        GameUiState.sqliteDatabase = GameUiState.databaseHelper.getWritableDatabase();

        ContentValues questionValues = new ContentValues();
        Cursor cursor = GameUiState.sqliteDatabase.rawQuery("SELECT COUNT (*) FROM Question", null);
        cursor.moveToFirst();
        int questionsInDB = cursor.getInt(0);

        Random random = new Random();

        // Inserts every id from 1 to the question count once, in random order, by rejection
        // sampling. This assumes the ids are contiguous from 1; an empty Question table inserts
        // nothing. contains() is a linear scan, so this is quadratic in the count.
        while (insertedIds.size() < questionsInDB) {
            int generatedId = random.nextInt(questionsInDB) + 1;
            if (!insertedIds.contains(generatedId)) {
                questionValues.put("question_id", generatedId);
                questionValues.put("active", 1);
                GameUiState.sqliteDatabase.insert("Random_Pool", null, questionValues);
                insertedIds.add(generatedId);
            }
        }

        cursor.close(); //Cerrar conexector de consulta.
        GameUiState.sqliteDatabase.close();
    }

    /**
     * Verifiy that any question id generated exist in the database.
     *
     * @param context    Current application context.
     * @param questionId Question id to look up.
     * @return true if the question exists.
     */
    public static boolean hasQuestion(Context context, int questionId) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
        SQLiteDatabase sqliteDatabase = databaseHelper.getReadableDatabase(); //Se asigna una base de datos lectura.

        Cursor cursor = sqliteDatabase.rawQuery("SELECT * FROM Question WHERE _id = " + questionId, null);

        // Returns true if at least one row matches.
        boolean found = cursor.moveToFirst();
        cursor.close();
        sqliteDatabase.close();
        return found;
    }

    /**
     * Method to get a question id from the pool of active questions.
     *
     * @param context Current application context.
     * @return Random question questionId.
     */
    public static int getRandomQuestionId(Context context) {
        String[] columns = new String[]{"question_id"};
        String[] itemsSelected = new String[]{"1"};

        int attempts = 0;
        helper = new DatabaseHelper(context); // Instancia de la base de datos.

        /* Retry opening the database while it is not available */
        do {
            try {
                database = helper.getReadableDatabase(); // Se asigna una base de datos lectura.
            } catch (Exception exception) {
                Log.d("EXEPTION_SQLDB", "" + exception);
                attempts++;
            }
        } while (database == null && attempts <= 3);

        // Returns the first active row in table order. An empty result makes getInt throw.
        Cursor cursor = database.query("Random_Pool", columns, "active=?", itemsSelected, null, null, null);
        cursor.moveToFirst();

        int questionId = cursor.getInt(cursor.getColumnIndex("question_id"));
        Log.d("ID_QUESTION", "Id: " + questionId);

        cursor.close(); // Cerrar conector de consulta.
        database.close(); // Cerrar conector de la base de datos

        return questionId;
    }
}
