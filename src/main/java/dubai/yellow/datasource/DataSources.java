/*
 * Wraps the app's SQLite product, country and city tables with insert, lookup, update and delete
 * calls. Every public method opens the database through the helper, runs one query or write, then
 * closes the helper again, so no connection is held between calls and callers do no opening or
 * closing of their own. Queries that find no rows return null rather than an empty list or array,
 * so callers must check for it.
 */
package dubai.yellow.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import dubai.yellow.entity.SelectProductItem;

import java.util.ArrayList;

public class DataSources {
    // Database fields
    private SQLiteDatabase database;
    private  SQLiteOpenHelper dbHelper;
    /**
     * These arrays fix cursor indices: index 0 is the id column and index 1 the name column, which
     * the read loops use by position.
     */
    private String[] ProductColumns= {
            MySQLiteHelper.ProductId,
            MySQLiteHelper.ProductName };
    private String[] ProductIdColumns= {
            MySQLiteHelper.ProductId };
    private String[] countryColumns= {
            MySQLiteHelper.Country_Id,
            MySQLiteHelper.Country_Name };
    private String[] cityColumns= {
            MySQLiteHelper.CityId,
            MySQLiteHelper.CityName };

    /**
     * Run on each writable open, after foreign keys are enabled.
     */
    private static final String ENCODING_SETTING="PRAGMA encoding ='windows-1256'";



    public DataSources(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() {
        database = dbHelper.getWritableDatabase();

        if(!database.isReadOnly())

        {
            // Enable foreign key constraints
            database.execSQL("PRAGMA foreign_keys = ON;");
            database.execSQL(ENCODING_SETTING);
        }

    }

    public void close() {
        // Closing the helper also closes the database handle, so open() must run again before the
        // next query; every method here does that itself.
        dbHelper.close();
    }

    //inserting values into ProductMaster table
    public void insertIntoProduct(String ProductId, String ProductName)
    {
        open();

        ContentValues values = new ContentValues();

        values.put(MySQLiteHelper.ProductId, ProductId);
        values.put(MySQLiteHelper.ProductName, ProductName);
        // insert returns the new row id, or -1 when the insert fails; the result is only logged
        // and never reported to the caller.
        long insertId = database.insert(MySQLiteHelper.ProductMaster_Table, null,
                values);
        Log.d("insertIntoProductMaster", " insertId: "+insertId);

        close();
    }

    //inserting values into Country table
    public void insertIntoCountry(String CountryId, String CountryName)
    {
        open();

        ContentValues values = new ContentValues();

        values.put(MySQLiteHelper.Country_Id, CountryId);
        values.put(MySQLiteHelper.Country_Name, CountryName);
        long insertId = database.insert(MySQLiteHelper.CountryMaster_Table, null,
                values);
        Log.d("insertIntoCountryMaster"," insertId: "+insertId);

        close();
    }

    //inserting values into City table
    public void insertIntoCity(String CityId, String CityName,String CountryCityId)
    {
        open();

        ContentValues values = new ContentValues();

        values.put(MySQLiteHelper.CityId, CityId);
        values.put(MySQLiteHelper.CityName, CityName);
        values.put(MySQLiteHelper.CountryCityId,CountryCityId);
        long insertId = database.insert(MySQLiteHelper.CityMaster_Table, null,
                values);
        Log.d("insertIntoCityMaster"," insertId: "+insertId);

        close();
    }

    //selecting Product data
    public ArrayList<String> SelectAllFromProductMaster() {

        String ProductName;
        open();
        Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table,
                ProductColumns, null, null, null, null, null);


        int iNoOfRecs = cursor.getCount();
        // An empty table returns null, not an empty list.
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }

        ArrayList<String> arrayList = new ArrayList<String>();


        cursor.moveToFirst();

        // Reads column 1, Product_Name, of each row, giving names in query order.
        for (int i = 0; i < iNoOfRecs; i++) {
            ProductName=cursor.getString(1);
            arrayList.add(ProductName);
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return arrayList;
    }


    //selecting product with all details
    public ArrayList<SelectProductItem> SelectAllFromProductMasterWithAllDetails() {

        open();
        Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table,
                ProductColumns, null, null, null, null, null);


        int iNoOfRecs = cursor.getCount();
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }

        ArrayList<SelectProductItem> arrayList = new ArrayList<SelectProductItem>();


        cursor.moveToFirst();

        for (int i = 0; i < iNoOfRecs; i++) {

            SelectProductItem item= new SelectProductItem();

            // Column 0 is Product_Id and column 1 is Product_Name, following ProductColumns.
            item.setProductid(cursor.getString(0));
            item.setProductName(cursor.getString(1));

            arrayList.add(item);
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return arrayList;
    }

    //select product id from product name
    public String getProductIDFromName(String Productname)
    {
        open();
        String ProdctId=null;
        String[] selectionArgs = {Productname};
        Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table,new String[]{MySQLiteHelper.ProductId},MySQLiteHelper.ProductName+" = ? ",
                selectionArgs,null, null, null);

        Log.d("selectProdctIdFromName", "" +cursor.getCount());

        int iNoOfRecs = cursor.getCount();
        // No match yields null; if several rows share the name, only the first row's id is
        // returned.
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }

        cursor.moveToFirst();

        ProdctId=cursor.getString(0);
        cursor.close();
        close();
        return ProdctId;
    }

    //select product id matching the given product id
    public String getProductFromId(String ProductId)
    {
        open();
        String Productname=null;
        String[] selectionArgs = {ProductId};
        // Only the Product_Id column is selected, so the value returned is the id found, or null
        // when no row has that id.
        Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table,new String[]{MySQLiteHelper.ProductId},MySQLiteHelper.ProductId+" = ? ",
                selectionArgs,null, null, null);

        Log.d("selectProdctIdFromName", "" +cursor.getCount());

        int iNoOfRecs = cursor.getCount();
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }
        cursor.moveToFirst();

        Productname=cursor.getString(0);
        cursor.close();
        close();
        return Productname;
    }

    //getting product id of the row whose _id equals the product count
    public String gettLastProductID()
    {
        // Counts rows first, then looks up the row whose _id equals that count: with 5 rows it
        // reads _id 5. An empty table gives "0", and null comes back when no row has that _id.
        int productCount=SelectProductCount();
        String ProdctId;
        if(productCount>0)
        {
             open();
            ProdctId=null;

            String[] selectionArgs = {String.valueOf(productCount)};
            Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table,new String[]{MySQLiteHelper.ProductId},MySQLiteHelper.COLUMN_ID+" = ? ",
                    selectionArgs,null, null, null);

            int iNoOfRecs = cursor.getCount();
            if(iNoOfRecs < 1){
                cursor.close();
                close();
                return null;
            }
            cursor.moveToFirst();

            ProdctId=cursor.getString(0);
            Log.d("ProductId", "" +cursor.getString(0));
            cursor.close();
            close();
            return ProdctId;
        }
         else
        {
            ProdctId="0";
        }

        return ProdctId;
    }

    //getting number of products
    public int SelectProductCount() {

        open();
        // The count is taken as the size of a cursor over every Product_Id.
        Cursor cursor = database.query(MySQLiteHelper.ProductMaster_Table, ProductIdColumns, null, null, null, null,
                null);

        int iNoOfRecs = cursor.getCount();

        Log.d("selectCountFromPrduct", "" +cursor.getCount());

        cursor.close();
        close();
        return iNoOfRecs;
    }

    // updating product name using prodcut id
    public void update_ProductID(String productId,String ProductName)
    {
      open();
        ContentValues values = new ContentValues();
        values.put(MySQLiteHelper.ProductName, ProductName);

        // Sets the name on every row with this Product_Id; if none match, nothing changes and
        // nothing is reported.
        database.update(MySQLiteHelper.ProductMaster_Table, values, MySQLiteHelper.ProductId +"=?", new String[]{productId});

        close();


    }

    //deleting all prodcut from table
    public void deleteAllProduct()
    {
        open();
        // A null where clause deletes every row; the number deleted is only logged.
        long deleteFromProductMaster= database.delete(MySQLiteHelper.ProductMaster_Table,null,null);
        Log.d("delAllFromProductMaster","" +deleteFromProductMaster);

        close();
    }

    //selecting all countryName
    public ArrayList<String> SelectAllFromCountryNameMaster() {

        String CountryName;
        open();
        Cursor cursor = database.query(MySQLiteHelper.CountryMaster_Table,
                countryColumns, null, null, null, null, null);


        int iNoOfRecs = cursor.getCount();
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }

        ArrayList<String> arrayList = new ArrayList<String>();


        cursor.moveToFirst();

        for (int i = 0; i < iNoOfRecs; i++) {
            CountryName=cursor.getString(1);
            arrayList.add(CountryName);
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return arrayList;
    }

    //selecting all countryId
    public ArrayList<String> SelectAllFromCountryIdMaster() {

        String CountryId;
        open();
        Cursor cursor = database.query(MySQLiteHelper.CountryMaster_Table,
                countryColumns, null, null, null, null, null);


        int iNoOfRecs = cursor.getCount();
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return null;
        }

        ArrayList<String> arrayList = new ArrayList<String>();


        cursor.moveToFirst();

        for (int i = 0; i < iNoOfRecs; i++) {
            // Uses the same unfiltered query as SelectAllFromCountryNameMaster, so index i in both
            // lists refers to the same row while the table is unchanged between the two calls.
            CountryId=cursor.getString(0);
            arrayList.add(CountryId);
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return arrayList;
    }

 //selecting City with country
    public String[][] SelectAllFromCityMasterByCountryID(String CountryId)
    {

        open();
        // Returns one entry per city of the country, each {City_Id, City_Name} in cityColumns
        // order, e.g. 2 cities give a 2×2 array; with no match it stays null.
        String[][] CityDetails = null;
        String[] selectionArgs = {CountryId};
        Cursor cursor = database.query(MySQLiteHelper.CityMaster_Table, cityColumns,
                MySQLiteHelper.CountryCityId+" = ? ", selectionArgs,  null, null, null);

        int iNoOfRecs = cursor.getCount();
        if(iNoOfRecs < 1){
            cursor.close();
            close();
            return CityDetails;
        }

        int col = cityColumns.length;
        CityDetails = new String[iNoOfRecs][col];

        cursor.moveToFirst();

        for(int i=0; i<iNoOfRecs; i++)
        {
            for(int j=0; j<col; j++)
            {
                // j walks cityColumns, so each array column matches the query's column order.
                CityDetails[i][j] = cursor.getString(j);

                Log.d("Output",CityDetails[i][j]);
            }
            cursor.moveToNext();
        }

        cursor.close();
        close();
        return CityDetails;
    }

}
