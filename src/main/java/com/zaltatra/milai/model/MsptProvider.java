/*
 * Exposes one SQLite database to other components as a content provider: each request URI is
 * matched to a numeric code, the code picks a table, and the call runs against a database the
 * nested helper opens lazily on first use. query, getType, insert, update and delete all use the
 * same matcher and throw IllegalArgumentException on any path it does not know. Reads bind their
 * cursor to the request URI; delete and update always call notifyChange, and insert does so only
 * after a row is written. The helper builds every table on first open and, when the stored version
 * is from 1 to 45, drops them all and builds them again.
 */
package com.zaltatra.milai.model;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zaltatra.core.contract.HotCityContract;
import com.zaltatra.core.contract.TopRecmndContract;
import com.zaltatra.core.contract.VersionTableContract;
import com.zaltatra.milai.R;

import java.util.ArrayList;

/**
 * Serves nineteen SQLite tables under the authority com.zaltatra.milai. Each table maps to one
 * match code that query, getType, insert, delete and update all switch on, so a new table needs a
 * case in all five.
 */
public class MsptProvider extends ContentProvider {

	/**
	 * Built once in the static block and shared by every instance. Only exact paths are
	 * registered, with no id wildcard, so a URI with an appended id such as shop_info/5 returns
	 * NO_MATCH and each method throws on it.
	 */
	private static final UriMatcher uriMatcher;
	private static final String logTag = MsptProvider.class.getSimpleName();
	/**
	 * Set in onCreate. Each request asks it for a database, which SQLiteOpenHelper opens on the
	 * first call and reuses afterwards, so creating or upgrading the schema happens on the first
	 * request rather than at provider start.
	 */
	private DatabaseHelper dbHelper;
	
	// authority=com.zaltatra.milai
	static {
		// NO_MATCH as the root code means any path not added below falls into the default branch
		// of every switch.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.zaltatra.milai", "version_table", 1);
		uriMatcher.addURI("com.zaltatra.milai", "place_info", 3);
		uriMatcher.addURI("com.zaltatra.milai", "user_profile", 2);
		uriMatcher.addURI("com.zaltatra.milai", "shop_info", 4);
		uriMatcher.addURI("com.zaltatra.milai", "food_info", 5);
		uriMatcher.addURI("com.zaltatra.milai", "shop_like", 6);
		uriMatcher.addURI("com.zaltatra.milai", "dinnerhist", 7);
		uriMatcher.addURI("com.zaltatra.milai", "appList", 8);
		uriMatcher.addURI("com.zaltatra.milai", "dishes", 13);
		uriMatcher.addURI("com.zaltatra.milai", "dishtickethist", 12);
		uriMatcher.addURI("com.zaltatra.milai", "scrambleseathist", 11);
		// dishes/types reads the same dishes table as code 13 but grouped. Only query and getType
		// have a case for it, so insert, update and delete through this path throw
		// IllegalArgumentException.
		uriMatcher.addURI("com.zaltatra.milai", "dishes/types", 14);
		uriMatcher.addURI("com.zaltatra.milai", "ticketdetail", 15);
		uriMatcher.addURI("com.zaltatra.milai", "neighbor_shop", 16);
		uriMatcher.addURI("com.zaltatra.milai", "top_recmnd", 17);
		uriMatcher.addURI("com.zaltatra.milai", "searched_shop", 18);
		uriMatcher.addURI("com.zaltatra.milai", "new_shopinfo", 19);
		uriMatcher.addURI("com.zaltatra.milai", "address", 20);
		uriMatcher.addURI("com.zaltatra.milai", "mypayment", 21);
		uriMatcher.addURI("com.zaltatra.milai", "hot_city", 22);
	}
	
	@Override
	public boolean onCreate() {
		// Only builds the helper and opens no database here, so a failing schema step surfaces on
		// the first query or write, not at startup.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Stays null for every table except the dish-type view, so plain queries are ungrouped.
		String groupBy = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("version_table");
			break;
		case 2:
			qb.setTables("user_profile");
			break;
		case 3:
			qb.setTables("place_info");
			break;
		case 4:
			qb.setTables("shop_info");
			break;
		case 5:
			qb.setTables("food_info");
			break;
		case 6:
			qb.setTables("shop_like");
			break;
		case 7:
			qb.setTables("dinnerhist");
			break;
		case 8:
			qb.setTables("appList");
			break;
		case 13:
			qb.setTables("dishes");
			break;
		case 12:
			qb.setTables("dishtickethist");	
			break;
		case 11:
			qb.setTables("scrambleseathist");
			break;
		case 14:
			// Example: dishes rows with typeId 1, 1 and 2 give two result rows. Columns other than
			// typeId come from one row of each group as SQLite picks it, unless the projection
			// aggregates them.
			qb.setTables("dishes");
			// one row per dish type
			groupBy = "typeId";
			break;
		case 15:
			qb.setTables("ticketdetail");
			break;
		case 16:
			qb.setTables("neighbor_shop");
			break;
		case 17:
			qb.setTables("top_recmnd");
			break;
		case 18:
			qb.setTables("searched_shop");
			break;
		case 19:
			qb.setTables("new_shopinfo");
			break;
		case 20:
			qb.setTables("address");
			break;
		case 21:
			qb.setTables("mypayment");
			break;
		case 22:
			qb.setTables("hot_city");
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Opened only after the switch, so an unknown URI throws without touching the database.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// having is always null; selection, arguments and sort order pass through unchanged, and a
		// null projection returns every column.
		Cursor c = qb.query(db, projection, selection, selectionArgs, groupBy, null, sortOrder);
		// Binds the cursor to the request URI so a later notifyChange from insert, update or
		// delete can tell the cursor's observers to reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Maps each code to its contract's MIME type. dishes/types shares the dishes type because
		// it reads the same table. Unlike the other methods, this one opens no database.
		String strType = null;
		switch (uriMatcher.match(uri)) {
		case 1:
			strType = VersionTableContract.CONTENT_TYPE;
			break;
		case 2:
			strType = UserProfileContract.CONTENT_TYPE;
			break;
		case 3:
			strType = PlaceInfoContract.CONTENT_TYPE;
			break;
		case 4:
			strType = ShopInfoContract.CONTENT_TYPE;
			break;
		case 5:
			strType = FoodInfoContract.CONTENT_TYPE;
			break;
		case 6:
			strType = ShopLikeContract.CONTENT_TYPE;
			break;	
		case 7:
			strType = DinnerHistContract.CONTENT_TYPE;
			break;
		case 8:
			strType = AppListContract.CONTENT_TYPE;
			break;
		case 13:
			strType = DishesContract.CONTENT_TYPE;
			break;
		case 12:
			strType = DishTicketHistContract.CONTENT_TYPE;
			break;
		case 11:
			strType = ScrambleSeatHistContract.CONTENT_TYPE;
			break;
		case 14:
			strType = DishesContract.CONTENT_TYPE;
			break;
		case 15:
			strType = TicketDetailContract.CONTENT_TYPE;
			break;
		case 16:
			strType = NeighborShopContract.CONTENT_TYPE;
			break;
		case 17:
			strType = TopRecmndContract.CONTENT_TYPE;
			break;
		case 18:
			strType = SearchedShopContract.CONTENT_TYPE;
			break;
		case 19:
			strType = NewShopInfoContract.CONTENT_TYPE;
			break;
		case 20:
			strType = AddressContract.CONTENT_TYPE;
			break;
		case 21:
			strType = MyPaymentContract.CONTENT_TYPE;
			break;
		case 22:
			strType = HotCityContract.CONTENT_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return strType;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returned as null when replace reports no row, so callers of insert must check for null.
		Uri uriReturn = null;
		String tableName = null;
		
		// Taken from the contract class rather than from the request, and the returned row URI and
		// the change notification are both built on it.
		Uri contentUri;
		switch (uriMatcher.match(uri)) {
		case 1:
			contentUri = VersionTableContract.CONTENT_URI;	
			tableName = "version_table";
			break;
		case 2:
			contentUri = UserProfileContract.CONTENT_URI;
			tableName = "user_profile";
			break;
		case 3:
			contentUri = PlaceInfoContract.CONTENT_URI;
			tableName = "place_info";
			break;
		case 4:
			contentUri = ShopInfoContract.CONTENT_URI;
			tableName = "shop_info";
			break;
		case 5:
			contentUri = FoodInfoContract.CONTENT_URI;
			tableName = "food_info";
			break;
		case 6:
			contentUri = ShopLikeContract.CONTENT_URI;
			tableName = "shop_like";
			break;
		case 7:
			contentUri = DinnerHistContract.CONTENT_URI;
			tableName = "dinnerhist";
			break;
		case 8:
			contentUri = AppListContract.CONTENT_URI;
			tableName = "appList";
			break;
		case 13:
			contentUri = DishesContract.CONTENT_URI;
			tableName = "dishes";
			break;
		case 12:
			contentUri = DishTicketHistContract.CONTENT_URI;	
			tableName = "dishtickethist";	
			break;
		case 11:
			contentUri = ScrambleSeatHistContract.CONTENT_URI;
			tableName = "scrambleseathist";
			break;
		case 15:
			contentUri = TicketDetailContract.CONTENT_URI;
			tableName = "ticketdetail";
			break;
		case 16:
			contentUri = NeighborShopContract.CONTENT_URI;
			tableName = "neighbor_shop";
			break;
		case 17:
			contentUri = TopRecmndContract.CONTENT_URI;
			tableName = "top_recmnd";
			break;
		case 18:
			contentUri = SearchedShopContract.CONTENT_URI;
			tableName = "searched_shop";
			break;
		case 19:
			contentUri = NewShopInfoContract.CONTENT_URI;
			tableName = "new_shopinfo";
			break;
		case 20:
			contentUri = AddressContract.CONTENT_URI;
			tableName = "address";
			break;
		case 21:
			contentUri = MyPaymentContract.CONTENT_URI;
			tableName = "mypayment";
			break;
		case 22:
			contentUri = HotCityContract.CONTENT_URI;
			tableName = "hot_city";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Copies the caller's values and turns null into an empty set, so replace never receives
		// null.
		ContentValues v = values != null ? new ContentValues(values) : new ContentValues();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// INSERT OR REPLACE: when the new row clashes with an existing primary key or unique
		// column, the old row is removed first. Inserting the same _id twice therefore leaves one
		// row holding the latest values. user_profile and top_recmnd generate _id themselves when
		// it is absent. The result is the new row ID, or -1 on error.
		long rowId = db.replace(tableName, null, v);
		// -1 signals failure. The check also skips a row ID of 0, so no URI or notification is
		// produced in either case.
		if (rowId > 0) {
			// Example: row ID 7 appended to a contract URI ending in shop_info gives
			// .../shop_info/7. The number is SQLite's row ID, which for version_table is separate
			// from its TEXT _id.
			uriReturn = ContentUris.withAppendedId(contentUri, rowId);
			// Notifies the row URI, not the request URI the caller passed in.
			getContext().getContentResolver().notifyChange(uriReturn, null);
		}
		return uriReturn;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		// Opened before the switch, so an unknown URI still opens the database, and on first use
		// creates or upgrades it, before throwing.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection deletes every row of the matched table, as SQLiteDatabase.delete does.
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.delete("version_table", selection, selectionArgs);
			break;
		case 2:
			count = db.delete("user_profile", selection, selectionArgs);
			break;
		case 3:
			count = db.delete("place_info", selection, selectionArgs);
			break;
		case 4:
			count = db.delete("shop_info", selection, selectionArgs);
			break;
		case 5:
			count = db.delete("food_info", selection, selectionArgs);
		break;
		case 6:
			count = db.delete("shop_like", selection, selectionArgs);
			break;	
		case 7:
			count = db.delete("dinnerhist", selection, selectionArgs);
			break;	
		case 8:
			count = db.delete("appList", selection, selectionArgs);
		break;
		case 13:
			count = db.delete("dishes", selection, selectionArgs);
			break;
		case 12:
			count = db.delete("dishtickethist", selection, selectionArgs);
			break;
		case 11:
			count = db.delete("scrambleseathist", selection, selectionArgs);
			break;
		case 15:
			count = db.delete("ticketdetail", selection, selectionArgs);
			break;
		case 16:
			count = db.delete("neighbor_shop", selection, selectionArgs);
			break;
		case 17:
			count = db.delete("top_recmnd", selection, selectionArgs);
			break;
		case 18:
			count = db.delete("searched_shop", selection, selectionArgs);
			break;
		case 19:
			count = db.delete("new_shopinfo", selection, selectionArgs);
			break;
		case 20:
			count = db.delete("address", selection, selectionArgs);
			break;
		case 21:
			count = db.delete("mypayment", selection, selectionArgs);
			break;
		case 22:
			count = db.delete("hot_city", selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies the request URI even when count is 0, so observers may reload after a delete
		// that removed nothing.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		// As in delete, the database is opened before the URI is checked.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.update rejects null or empty values with IllegalArgumentException. A null
		// selection updates every row of the table.
		switch (uriMatcher.match(uri)) {
		case 1:
			count = db.update("version_table", values, selection, selectionArgs);
			break;
		case 2:
			count = db.update("user_profile", values, selection, selectionArgs);
			break;
		case 3:
			count = db.update("place_info", values, selection, selectionArgs);
			break;
		case 4:
			count = db.update("shop_info", values, selection, selectionArgs);
			break;
		case 5:
			count = db.update("food_info", values, selection, selectionArgs);
		break;
		case 6:
			count = db.update("shop_like", values, selection, selectionArgs);
			break;	
		case 7:
			count = db.update("dinnerhist", values, selection, selectionArgs);
			break;	
		case 8:
			count = db.update("appList", values, selection, selectionArgs);
		break;
		case 13:
			count = db.update("dishes", values, selection, selectionArgs);
			break;
		case 12:
			count = db.update("dishtickethist", values, selection, selectionArgs);
			break;
		case 11:
			count = db.update("scrambleseathist", values, selection, selectionArgs);
			break;
		case 15:
			count = db.update("ticketdetail", values, selection, selectionArgs);
			break;
		case 16:
			count = db.update("neighbor_shop", values, selection, selectionArgs);
			break;
		case 17:
			count = db.update("top_recmnd", values, selection, selectionArgs);
			break;
		case 18:
			count = db.update("searched_shop", values, selection, selectionArgs);
			break;
		case 19:
			count = db.update("new_shopinfo", values, selection, selectionArgs);
			break;
		case 20:
			count = db.update("address", values, selection, selectionArgs);
		break;
		case 21:
			count = db.update("mypayment", values, selection, selectionArgs);
			break;
		case 22:
			count = db.update("hot_city", values, selection, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Fires whether or not any row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// Hands the list to the platform implementation, which applies the operations one at a
		// time through this provider's insert, update and delete. No transaction is opened here.
		return super.applyBatch(operations);
	}
	
	/**
	 * Static nested, so it holds no reference to the provider and can be built with any Context.
	 * It owns the weidao.db file.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// The schema version comes from the db_version string resource. A value that is not a
			// plain integer makes Integer.parseInt throw NumberFormatException, and the helper is
			// never built. Raising the value above the stored version runs onUpgrade on the next
			// open.
			super(context, "weidao.db", null, Integer.parseInt(context.getString(R.string.db_version)));
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// SQLiteOpenHelper runs this on a new file, and onUpgrade calls it again after its
			// drops. IF NOT EXISTS makes the second call skip any table that was not dropped.
			// version_table keys on a TEXT _id, place_info on name, and user_profile and
			// top_recmnd on autoincrement ids.
			db.execSQL("CREATE TABLE IF NOT EXISTS version_table (_id TEXT primary key, after INTEGER(8), before INTEGER(8), full INTEGER(1), data1 TEXT, total INTEGER(8), page INTEGER(8));");
			db.execSQL("CREATE TABLE IF NOT EXISTS place_info (name TEXT PRIMARY KEY );");
			db.execSQL("CREATE TABLE IF NOT EXISTS user_profile (_id INTEGER primary key autoincrement, user_id TEXT, create_time INTEGER(8),weibo_name TEXT, user_pic TEXT, sex INTEGER(1), from_sns INTEGER(1), user_tel TEXT, passport_id TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS shop_info (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,type INTEGER(1), referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL,createTime INTEGER(8), publishTime INTEGER(8), menuExist INTEGER(1), weiboName TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS food_info (msgId INTEGER(8) , content TEXT, picture TEXT,name TEXT, _id INTEGER(8)   primary key, type INTEGER(1), updateTime INTEGER(8));");
			db.execSQL("CREATE TABLE IF NOT EXISTS shop_like (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL);");
			db.execSQL("CREATE TABLE IF NOT EXISTS dinnerhist (_id INTEGER(8)  primary key, shopId INTEGER(8), isShow INTEGER(4), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL,dinnerCreateTime INTEGER(8), publishTime INTEGER(8), createTime INTEGER(8), type INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS appList (_id INTEGER(8)  primary key, appName TEXT , appVer TEXT, iconUrl TEXT,downloadLink TEXT , appSum TEXT, appDetail TEXT, sequence INTEGER(4), updateTime INTEGER(8));");
			// Some column names here are separated by tab escapes. SQLite treats these as
			// whitespace, so the columns are named typeId, price and so on, the names the grouped
			// query relies on.
			db.execSQL("CREATE TABLE IF NOT EXISTS dishes (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName\t TEXT, \ttypeId\tINTEGER(4),\ttypeName\t TEXT, \ttypeOrder\tINTEGER(4),\tdishName\t TEXT, \tpicture\t TEXT, \tthumbnail\t TEXT, \tprice\tINTEGER(4),\tpriceOrig\tINTEGER(4),\tcontent\t TEXT, \tdishOrder\tINTEGER(4),\tisShow\tINTEGER(1),\tupdateTime\tINTEGER(8),\tcreateTime\tINTEGER(8), qty INTEGER(4), stars INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS dishtickethist (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,people INTEGER(4),memberTel TEXT,priceTotal INTEGER(4),qtyTotal INTEGER(4),type INTEGER(1),status INTEGER(1),comment TEXT,isShow INTEGER(1),createTime INTEGER(8),payTime INTEGER(8),orderTime INTEGER(8),dishName TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS scrambleseathist (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,frontPicture TEXT,sn TEXT,userTel TEXT,status INTEGER(4),seatCreateTime INTEGER(8),isShow INTEGER(1),actName TEXT, actExplan TEXT, shopAddr TEXT, shopTel TEXT, shopLon REAL, shopLat REAL, snStatus INTEGER(1), snStartTime INTEGER(8), snEndTime INTEGER(8));");
			db.execSQL("CREATE TABLE IF NOT EXISTS ticketdetail (_id INTEGER(8)  primary key, dishId\tINTEGER(8), dishName\t TEXT, \tprice\tINTEGER(4),\tticket_id\tINTEGER(8), qty INTEGER(4));");
			db.execSQL("CREATE TABLE IF NOT EXISTS neighbor_shop (_id INTEGER(8)  primary key, shopName TEXT,address TEXT,averagePrice TEXT,picture TEXT,updateTime INTEGER(8), lat REAL,lon REAL,stars INTEGER(1), menuExist INTEGER(1), messageExist INTEGER(1), tableExist INTEGER(1), messageId INTEGER(8), distance REAL,tableId INTEGER(8), discountExist INTEGER(1),discountContent TEXT, supportTakeaway INTEGER(1), takeawayStartTime INTEGER(4), takeawayEndTime INTEGER(4), takeawayTip INTEGER(4), minMoney INTEGER(4), totalTakeaway INTEGER(4), onoinePaySupport INTEGER(1), takeaway_limit REAL ,canSubmit INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS top_recmnd (_id INTEGER primary key autoincrement, picture TEXT, type INTEGER(1), shopId INTEGER(8),messageId INTEGER(8), tableId INTEGER(8), seatId INTEGER(8), keyword TEXT, cityId INTEGER(4), link TEXT, linkTitle TEXT);");
			db.execSQL("CREATE TABLE IF NOT EXISTS searched_shop (_id INTEGER(8)  primary key, shopName TEXT,address TEXT,averagePrice TEXT,picture TEXT,updateTime INTEGER(8), lat REAL,lon REAL,stars INTEGER(1), menuExist INTEGER(1), messageExist INTEGER(1), tableExist INTEGER(1), messageId INTEGER(8), distance REAL,tableId INTEGER(8), discountExist INTEGER(1),discountContent TEXT, supportTakeaway INTEGER(1), takeawayStartTime INTEGER(4), takeawayEndTime INTEGER(4), takeawayTip INTEGER(4), minMoney INTEGER(4), totalTakeaway INTEGER(4), onoinePaySupport INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS new_shopinfo (_id INTEGER(8)  primary key, shopName TEXT,telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,cityId INTEGER(4), lat REAL,lon REAL,stars INTEGER(1),canSubmit INTEGER(1),canTakeaway INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER(8) PRIMARY KEY, uid TEXT , name TEXT, tel TEXT, addr TEXT, slted INTEGER(1));");
			db.execSQL("CREATE TABLE IF NOT EXISTS mypayment (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,outTradeNo TEXT,subject TEXT,priceTotal TEXT,status INTEGER(1),createTime INTEGER(8));");
			db.execSQL("CREATE TABLE IF NOT EXISTS hot_city (_id INTEGER(8)  primary key, cityName TEXT,lat REAL,lon REAL);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Uses the outer class's tag, so upgrade messages appear under MsptProvider in the
			// log.
			Log.w(logTag, "Upgrading database from version " + oldVersion + " to " + newVersion);

			// cases fall through on purpose: each older version also runs the later drops
			switch (oldVersion) {
 			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34:
			case 35:
			case 36:
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS place_info");
				db.execSQL("DROP TABLE IF EXISTS user_profile");
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS food_info");
				db.execSQL("DROP TABLE IF EXISTS shop_like");
				db.execSQL("DROP TABLE IF EXISTS dinnerhist");
				db.execSQL("DROP TABLE IF EXISTS appList");
				db.execSQL("DROP TABLE IF EXISTS dishes");
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
				db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
				db.execSQL("DROP TABLE IF EXISTS ticketdetail");
				db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
			case 37:
				db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
			case 38:
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS dishes");
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
			case 39:
				db.execSQL("DROP TABLE IF EXISTS top_recmnd");
			case 40:
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
			case 41:
				db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
				db.execSQL("DROP TABLE IF EXISTS searched_shop");
			case 42:
			case 43:
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS dishes");
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
				db.execSQL("DROP TABLE IF EXISTS new_shopinfo");
			case 44:
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS place_info");
				db.execSQL("DROP TABLE IF EXISTS user_profile");
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS food_info");
				db.execSQL("DROP TABLE IF EXISTS shop_like");
				db.execSQL("DROP TABLE IF EXISTS dinnerhist");
				db.execSQL("DROP TABLE IF EXISTS appList");
				db.execSQL("DROP TABLE IF EXISTS dishes");
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
				db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
				db.execSQL("DROP TABLE IF EXISTS ticketdetail");
				db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
				db.execSQL("DROP TABLE IF EXISTS top_recmnd");
				db.execSQL("DROP TABLE IF EXISTS searched_shop");
				db.execSQL("DROP TABLE IF EXISTS new_shopinfo");
				db.execSQL("DROP TABLE IF EXISTS address");
				db.execSQL("DROP TABLE IF EXISTS mypayment");
				db.execSQL("DROP TABLE IF EXISTS hot_city");
			case 45:
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS version_table");
				db.execSQL("DROP TABLE IF EXISTS place_info");
				db.execSQL("DROP TABLE IF EXISTS user_profile");
				db.execSQL("DROP TABLE IF EXISTS shop_info");
				db.execSQL("DROP TABLE IF EXISTS food_info");
				db.execSQL("DROP TABLE IF EXISTS shop_like");
				db.execSQL("DROP TABLE IF EXISTS dinnerhist");
				db.execSQL("DROP TABLE IF EXISTS appList");
				db.execSQL("DROP TABLE IF EXISTS dishes");
				db.execSQL("DROP TABLE IF EXISTS dishtickethist");
				db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
				db.execSQL("DROP TABLE IF EXISTS ticketdetail");
				db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
				db.execSQL("DROP TABLE IF EXISTS top_recmnd");
				db.execSQL("DROP TABLE IF EXISTS searched_shop");
				db.execSQL("DROP TABLE IF EXISTS new_shopinfo");
				db.execSQL("DROP TABLE IF EXISTS address");
				db.execSQL("DROP TABLE IF EXISTS mypayment");
				db.execSQL("DROP TABLE IF EXISTS hot_city");
			// An old version above 45 reaches here and drops nothing. onCreate below then only
			// adds missing tables, so an existing table keeps its old columns.
			default:
				break;
			}
			// Rebuilds every dropped table from the current onCreate statements, leaving them
			// empty.
			onCreate(db);
		}
	}
}
