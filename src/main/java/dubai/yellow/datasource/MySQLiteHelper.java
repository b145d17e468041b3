package dubai.yellow.datasource;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Tables come from a database file shipped in assets and copied into place, so onCreate builds
 * nothing.
 */
public class MySQLiteHelper extends SQLiteOpenHelper{


    public static final String COLUMN_ID = "_id";

    public static final String DATABASE_NAME = "gulfyellowpage.sqlite";
    /**
     * onUpgrade is empty, so raising this version runs no migration.
     */
    public static final int DATABASE_VERSION = 1;

    public static String DB_PATH;

    //Table Name
    //Product Master
    public static final String  ProductMaster_Table="Product_Master";
    public static final String  ProductId="Product_Id";
    public static final String  ProductName="Product_Name";

    //Country Master
    public static final String  CountryMaster_Table="Country_Master";
    public static final String  Country_Id="Country_Id";
    public static final String  Country_Name="Country_Name";

    //City Master
    public static final String  CityMaster_Table="City_Master";
    public static final String  CityId="City_Id";
    public static final String  CityName="City_Name";
    public static final String  CountryCityId="Country_City_Id";


    // Database creation sql statement
    //ProductMaster creation
    public static final String ProductMaster_Create = "create table "
            + ProductMaster_Table
            + " ( "
            + COLUMN_ID + " integer primary key, "
            + ProductId + " text not null, " + ProductName + " text not null); ";

    //CountryMaster creation
    public static final String CountryMaster_Create = "create table "
            + CountryMaster_Table
            + " ( "
            + COLUMN_ID + " integer primary key, "
            + Country_Id + " text not null, " + Country_Name + " text not null); ";

    //CityMaster creation
    public static final String CityMaster_Create = "create table "
            + CityMaster_Table
            + " ( "
            + COLUMN_ID + " integer primary key, "
            + CityId + " text not null, "+ CountryCityId + " text not null, " + CityName + " text not null); ";




    public SQLiteDatabase myDataBase;
    Context mycontext;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mycontext=context;
        // This gives "//data//data//dubai.yellow.page//databases//". DB_PATH is static and is
        // rewritten by every construction.
        DB_PATH = String.format("//data//data//%s//databases//", "dubai.yellow.page");
        // The constructor opens the file, copying it first if needed, so the first construction
        // does file I/O on the calling thread.
        openDataBase();
    }

    public SQLiteDatabase openDataBase() throws SQLException
    {
        String Mypath = DB_PATH + DATABASE_NAME;

        // Opened once per helper instance. This handle is separate from the connection returned by
        // getWritableDatabase.
        if(myDataBase == null){
            createDataBase();
            myDataBase = SQLiteDatabase.openDatabase(Mypath, null, SQLiteDatabase.OPEN_READWRITE);
        }
        return myDataBase;
    }

    /** Closes the separate handle from openDataBase along with the helper's own connection. */
    @Override
    public synchronized void close() {
        if (myDataBase != null) {
            myDataBase.close();
            myDataBase = null;
        }
        super.close();
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase(){
        boolean dbExist = checkDataBase();
        if(dbExist){
            //do nothing - database already exist
            Log.i(getClass().toString(), "Database already exists");
        }else{
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                Log.e(getClass().toString(), "Copying error");
                // Error, not Exception, so an ordinary catch of Exception will not stop it.
                throw new Error("Error copying database!");

            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(){
        SQLiteDatabase checkDB = null;

        try{
            String myPath = DB_PATH + DATABASE_NAME;
            // Any file that fails to open read-only is treated as missing and gets overwritten by
            // the asset copy.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);

        }catch(SQLException e){
            Log.e(getClass().toString(), "Error while checking db");
        }
        if(checkDB != null){
            checkDB.close();
        }

        return checkDB != null ;

    }

    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }




    private void copyDataBase() throws IOException {

        InputStream in = mycontext.getAssets().open(DATABASE_NAME);
        String Mypath = DB_PATH + DATABASE_NAME;

        //Open the empty db as the output stream
        OutputStream out = new FileOutputStream(Mypath);

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((length = in.read(buffer))>0){
            out.write(buffer, 0,length);
        }

        //Close the streams
        out.close();
        in.close();


    }

    @Override
    public void onOpen (SQLiteDatabase db){

        super.onOpen(db);
        // From API 28 connections use write-ahead logging by default. Turning it off keeps all
        // data in the single file that the asset copy replaces.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            db.disableWriteAheadLogging();
        }
    }




}
