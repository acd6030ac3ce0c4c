/*
 * Ships the game's SQLite database as a prebuilt file in assets and copies it into the app's
 * database folder on first use. ensureDatabase checks for the file by trying to open it at dbPath.
 * If that fails, it lets SQLiteOpenHelper create the folder and an empty file, then overwrites
 * that file with the asset. onCreate and onUpgrade do nothing, because the schema and data come
 * from the copied file.
 */
package com.talnetix.a100mexicanos.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    /**
     * Static and set by every constructor from getDatabasePath, so all instances share the most
     * recently computed path.
     */
    private static String dbPath = "";
    private static String dbFileName = "100Mexicanos_v1.1.sqlite";
    String lastError = "";

    // Database handler
    private SQLiteDatabase database;

    // Constructor, calcula la ruta de la base de datos en el dispositivo
    public DatabaseHelper(Context context) {
        super(context, dbFileName, null, 1);
        this.context = context;

        dbPath = this.context.getDatabasePath(dbFileName).getPath();
    }

    // Determina si la base de datos existe en el dispositivo o no
    private boolean databaseExists() {
        SQLiteDatabase checkDatabase = null;

        try {
            checkDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteException exception) {

        }

        if (checkDatabase != null) {
            checkDatabase.close();
        }
        return checkDatabase != null;
    }

    private void copyDatabaseFromAssets() throws IOException {
        Log.d("COPIANDO_INFO", "Proceso de copiado");
        InputStream inputStream = context.getAssets().open(dbFileName);

        OutputStream outputStream = new FileOutputStream(dbPath);

        byte[] buffer = new byte[1024];
        int read = 0;

        // Copies in 1024-byte chunks until read returns -1 at the end of the asset.
        while ((read = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, read);
        }

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    public void ensureDatabase() throws IOException {
        if (!databaseExists()) { //Si la base de datos no existe crea una nueva
            this.getReadableDatabase();
            Log.d("LEE_DB", "Intenta leer db creada");
            try {
                copyDatabaseFromAssets();
            } catch (IOException exception) {
                // The IOException becomes an unchecked Error, so it escapes the declared
                // IOException and any catch block written for it.
                throw new Error("CANT COPY YOUR DB");
            }
        }
    }

    public void openDatabase() {
        database = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
