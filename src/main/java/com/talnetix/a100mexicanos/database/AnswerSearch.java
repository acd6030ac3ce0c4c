package com.talnetix.a100mexicanos.database;

import android.content.Context;
import android.database.Cursor;

import com.talnetix.a100mexicanos.Utilities.GameUiState;

import java.util.ArrayList;

/**
 * Prefix lookup over the answers view, used for suggestions as the user types.
 */
public class AnswerSearch {
    static ArrayList<String> results = new ArrayList<>();

    /**
     * Method to get the answers from the database that start like the user input.
     *
     * @param context context used to open the database.
     * @param word user input.
     * @return the accumulated list of original answers.
     */
    public static ArrayList<String> searchOriginals(Context context, String word) {
        //TODO: Depurar eliminando try/catch
        try {
            GameUiState.databaseHelper = new DatabaseHelper(context); //Instancia de la base de datos.
            GameUiState.sqliteDatabase = GameUiState.databaseHelper.getReadableDatabase(); //Se asigna una base de datos lectura.

            // The input is bound as a parameter with "%" appended, giving a prefix LIKE match. For
            // example, "pe" matches "perro".
            Cursor cursor = GameUiState.sqliteDatabase.rawQuery("SELECT ORIGINAL FROM V_TOTAL_ANSWERS WHERE ALL_ANSWERS LIKE ?", new String[]{word + "%"});
            cursor.moveToFirst();

            if (!cursor.isAfterLast()) {
                do {
                    results.add(cursor.getString(cursor.getColumnIndex("ORIGINAL")));
                } while (cursor.moveToNext());
            }
            cursor.close();
            GameUiState.sqliteDatabase.close();
        } catch (Exception exception) {
            throw exception;
        }
        return results;
    }

    /**
     * Method to clear data in dynamic array after cursor search the user input in the database
     */

    public static void clearResults() {
        // The results list is static and additive; call this between searches.
        results.clear();
    }
}
