/*
 * Keeps the app's local SQLite store: the nested helper picks the database file and builds or
 * migrates the schema from SQL held in string resources, and the outer class loads, saves and
 * deletes catalogue data (user, divisions, series, machines, list types, price rows, article
 * descriptions, conditions) and locally edited visits, contacts, attachments, quotes and their
 * machines, price rows and packs. Table names also come from string resources, so each method
 * reads them through the shared context. open() must run before the other methods, since they all
 * use the database field it sets. Bulk saves clear their tables and then write row by row with
 * replace, and the sync methods wrap several such steps in one transaction so a false result
 * leaves the earlier content in place. Save methods write the row id returned by replace back into
 * the model objects, so child rows and later saves refer to it.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.ui.DateUtils;
import it.syreren.android.listinimacchina.application.Constants.ListLanguage;
import it.syreren.android.listinimacchina.application.ListiniMacchinaApplication;
import it.syreren.android.listinimacchina.models.ArticleDescription;
import it.syreren.android.listinimacchina.models.Attachment;
import it.syreren.android.listinimacchina.models.DefConditions;
import it.syreren.android.listinimacchina.models.Division;
import it.syreren.android.listinimacchina.models.LanguageDescription;
import it.syreren.android.listinimacchina.models.ListType;
import it.syreren.android.listinimacchina.models.Machine;
import it.syreren.android.listinimacchina.models.MachinePriceListRow;
import it.syreren.android.listinimacchina.models.Pack;
import it.syreren.android.listinimacchina.models.PriceListAccess;
import it.syreren.android.listinimacchina.models.Quote;
import it.syreren.android.listinimacchina.models.QuoteMachine;
import it.syreren.android.listinimacchina.models.Serie;
import it.syreren.android.listinimacchina.models.User;
import it.syreren.android.listinimacchina.models.Visit;
import it.syreren.android.listinimacchina.models.VisitContact;
import it.syreren.android.listinimacchina.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * One instance owns one helper and one database handle. Callers construct it with a context, call
 * open(), then use the load, save and delete methods, which all run on that single handle and may
 * nest their transactions inside one the caller has already begun.
 */
@SuppressWarnings("PMD.TooManyMethods")
public class DatabaseManager {

	/**
	 * Log tag for most debug and warning messages below; saveVisitContact logs under its own tag
	 * instead.
	 */
	private static final String TAG = "n";

	/**
	 * Source of every SQL statement and table name, read through getString on resource ids, and
	 * handed to the helper when open() runs.
	 */
	private final Context context;

	/**
	 * Both stay null until open() assigns them; isOpen() reports on database and the other methods
	 * dereference it directly.
	 */
	private DatabaseHelper helper;
	private SQLiteDatabase database;

	/**
	 * Only stores the context; no database file is opened or created until open().
	 */
	public DatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Chooses the database file, builds the schema at version 7 and migrates older files step by
	 * step. SQLiteOpenHelper calls onCreate for a file with no schema and onUpgrade when the
	 * stored version is lower than 7.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Kept so the callbacks, which only receive the database, can read the SQL statements from
		 * resources.
		 */
		private Context context;

		DatabaseHelper(Context context) {
			// The 7 passed here is the version onCreate builds. Raising it makes SQLiteOpenHelper
			// call onUpgrade on every existing file, so a new step must be added there behind an
			// oldVersion check and also folded into onCreate.
			super(context, resolveDbFileName(context), null, 7);
			this.context = context;
		}

		/**
		 * Keeps the db_file name when a database with that name already exists in the app's
		 * database folder, otherwise uses the db_file_new name. Example: on a device that already
		 * has the db_file database, that file is opened and upgraded; on a device without it, a
		 * new file under the other name is created.
		 */
		private static String resolveDbFileName(Context context) {
			return context.getString(
					fileExists(context, context.getString(R.string.db_file)) ? R.string.db_file
							: R.string.db_file_new);
		}

		private static boolean fileExists(Context context, String fileName) {
			// getDatabasePath only builds the path inside the app's database folder; exists() is
			// what checks the disk.
			return context.getDatabasePath(fileName).exists();
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(context.getString(R.string.sql_create_user));
			db.execSQL(context.getString(R.string.sql_create_divisons));
			db.execSQL(context
					.getString(R.string.sql_create_divisons_description));
			db.execSQL(context.getString(R.string.sql_create_series));
			db.execSQL(context.getString(R.string.sql_create_series_description));
			db.execSQL(context.getString(R.string.sql_create_machines));
			db.execSQL(context
					.getString(R.string.sql_create_machines_description));
			db.execSQL(context.getString(R.string.sql_create_list_types));
			db.execSQL(context
					.getString(R.string.sql_create_machines_price_list));
			db.execSQL(context
					.getString(R.string.sql_create_machines_price_list_descriptions));
			db.execSQL(context.getString(R.string.sql_create_article_descriptions));
			db.execSQL(context.getString(R.string.sql_create_languages_selected));
			// These two fixed selected-language inserts are the same ones insertBaseLanguages runs
			// again later.
			db.execSQL(context.getString(R.string.sql_insert_fix_languages_selected_i));
			db.execSQL(context.getString(R.string.sql_insert_fix_languages_selected_us));
			db.execSQL(context.getString(R.string.sql_create_visits));
			db.execSQL(context.getString(R.string.sql_create_visitcontacts));
			db.execSQL(context.getString(R.string.sql_create_areas_selected));
			db.execSQL(context.getString(R.string.sql_create_quotes));
			db.execSQL(context.getString(R.string.sql_create_quotes_machines));
			db.execSQL(context.getString(R.string.sql_create_quotes_machines_description));
			db.execSQL(context.getString(R.string.sql_create_quotes_packs));
			db.execSQL(context.getString(R.string.sql_create_quotes_pricelist));
			db.execSQL(context.getString(R.string.sql_create_quotes_price_list_descriptions));
			db.execSQL(context.getString(R.string.sql_create_def_packs));
			db.execSQL(context.getString(R.string.sql_create_index_visitcontacts_001));
			db.execSQL(context.getString(R.string.sql_create_index_machines_price_list_001));
			db.execSQL(context.getString(R.string.sql_create_index_machines_price_list_descriptions_001));
			db.execSQL(context.getString(R.string.sql_create_index_machines_price_list_descriptions_002));
			db.execSQL(context.getString(R.string.sql_create_index_article_descriptions_001));
			db.execSQL(context.getString(R.string.sql_create_index_article_descriptions_002));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_machines_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_machines_002));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_machines_003));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_pricelist_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_pricelist_descriptions_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_pricelist_descriptions_002));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_machines_description_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_machines_description_002));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_packs_001));
			db.execSQL(context.getString(R.string.sql_create_index_quotes_packs_002));
			db.execSQL(context.getString(R.string.sql_create_def_conditions));
			db.execSQL(context.getString(R.string.sql_create_attachments));
			db.execSQL(context.getString(R.string.sql_create_pricelist_access));

			// Default packs go in last, once the def packs table above exists.
			insertDefaultPacks(db);
		}

		/**
		 * Inserts the whole default pack set, including the rows onUpgrade adds to older files
		 * (the 6b, 6c, 5b and 5c rows and sp0 to sp7), so a new file starts with those rows
		 * without passing through the upgrade blocks.
		 */
		private void insertDefaultPacks(SQLiteDatabase db) {
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf5));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf6a));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf6b));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf6c));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf7));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf8));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sf9));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss5));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss6a));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss6b));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss6c));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss7));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss8));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss9));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss10));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss11));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_ss12));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa5));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa6a));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa6b));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa6c));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa7));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa8));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa9));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sa10));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl5));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl6a));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl6b));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl6c));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl7));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl8));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sl9));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb0));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb5a));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb5b));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb5c));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb6));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sb7));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp0));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp1));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp2));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp3));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp4));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp5));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp6));
			db.execSQL(context.getString(R.string.sql_insert_def_packs_sp7));
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only a file at exactly version 1 runs this block; the defpacks table statement runs
			// before the ten inserts that follow it.
			if (oldVersion == 1 && newVersion >= 2) {
				db.execSQL(context.getString(R.string.sql_update_table_defpacks_from_1_to_2));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sf6b));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sf6c));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_ss6b));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_ss6c));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sa6b));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sa6c));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sl6b));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sl6c));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sb5b));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sb5c));
			}
			// Files at version 1 or 2 gain the price list access table. Unlike most blocks this
			// one does not look at newVersion.
			if (oldVersion <= 2) {
				db.execSQL(context.getString(R.string.sql_create_pricelist_access));
			}
			if (oldVersion < 4 && newVersion >= 4) {
				db.execSQL(context.getString(R.string.sql_update_def_packs_sl7_for_mistake));
			}
			if (oldVersion < 5 && newVersion >= 5) {
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp0));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp1));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp2));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp3));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp4));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp5));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp6));
				db.execSQL(context.getString(R.string.sql_insert_def_packs_sp7));
			}
			if (oldVersion < 6 && newVersion >= 6) {
				db.execSQL(context.getString(R.string.sql_alter_user_ver_to_6_a));
				db.execSQL(context.getString(R.string.sql_alter_list_types_ver_to_6_a));
			}
			// Also independent of newVersion; with the helper fixed at 7, every upgrade reaches
			// this step.
			if (oldVersion < 7 ) {
				db.execSQL(context.getString(R.string.sql_alter_divisions_ver_to_7));
			}
		}
	}

	/**
	 * Open database for reading and writing
	 */
	public DatabaseManager open() {
		// Builds a new helper on each call. getWritableDatabase opens or creates the file and runs
		// onCreate or onUpgrade as needed, and it throws when the file cannot be opened for
		// writing. Returning this lets callers chain open() after the constructor.
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	public boolean isOpen() {
		// False before open() has run and after the handle has been closed.
		return database != null && database.isOpen();
	}

	/**
	 * Deletes all data from the database
	 */
	public void deleteAllData() {
		// All clears run in one transaction: an exception from any of them is caught, the finally
		// ends the transaction without the success mark and every table keeps its rows. The def
		// packs table is not cleared, so the default packs stay. Visits and contacts are passed
		// true and go whether or not a quote uses them.
		try {
			database.beginTransaction();
			deleteUser();
			deleteDivisions();
			deleteSeries();
			deleteMachines();
			deletePriceLists();
			deleteListTypes();
			deleteArticleDescriptions();
			deleteLanguagesSelected();
			deleteAreasSelected();
			deletePriceListAccess();
			deleteVisits(true);
			deleteVisitContacts(true);
			deleteAttachments();
			deleteDefConditions();
			deleteQuotes();
			database.setTransactionSuccessful();
		} catch (final Exception e) {
			Log.d(TAG, "Error during deleting all data on DB: " + e);
			return;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Both maps go from a local id to the id the remote side assigned. For each key that
	 * findQuoteById resolves, the quote gets that idSmile, is flagged synchronized and is saved
	 * with all its children; visits get idSyreRen and are saved with their contacts. Keys with no
	 * match are skipped. Example: quoteIdMap {5=812} sets idSmile 812 on quote 5. The first failed
	 * save returns false before setTransactionSuccessful, so endTransaction rolls back every write
	 * of this call, while the objects already changed in memory keep the new values.
	 */
	public boolean syncQuotesAndVisits(Map<Integer, Integer> quoteIdMap, Map<Integer, Integer> visitIdMap) {
		database.beginTransaction();
		try {
			for (Entry<Integer, Integer> idQuote : quoteIdMap.entrySet()) {
				if (ListiniMacchinaApplication.findQuoteById(idQuote.getKey()) != null) {
					final Quote updateQuote = ListiniMacchinaApplication.findQuoteById(idQuote.getKey());
					updateQuote.setIdSmile(idQuote.getValue());
					updateQuote.setSynchronized(true);
					// With skipChildren false, saveQuote also rewrites each machine of the quote
					// with its descriptions, price rows and packs.
					if (!saveQuote(updateQuote, false)) return false;
				}
			}

			for (Entry<Integer, Integer> idVisit : visitIdMap.entrySet()) {
				if (ListiniMacchinaApplication.findVisitById(idVisit.getKey()) != null) {
					final Visit updateVisit = ListiniMacchinaApplication.findVisitById(idVisit.getKey());
					updateVisit.setIdSyreRen(idVisit.getValue());
					if (!saveVisit(updateVisit)) return false;
				}
			}
			database.setTransactionSuccessful();
		} catch (final Exception e) {
			Log.d(TAG, "Error during synchro on DB for quotes: " + e);
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * Loads user
	 */
	public User loadUser() {
		// Reads the single user row with id 1, the fixed id saveUser writes. Returns null when the
		// table has no such row or reading throws; the object is returned only after
		// loadFromCursor has filled it.
		User user = new User();
		final Cursor c = database.query(context.getString(R.string.sql_name_user), new String[] {
						"username", "password", "company", "department", "name",
						"contactCode", "firmName", "cap", "city", "address",
						"country", "province", "email", "currency",
						"smilelanguage", "idFavouriteListType",
						"lastSynchronyDate" }, "id = ?",
						new String[] { "1" }, null, null, null, null);
		try {
			// moveToFirst is false on an empty result, which falls through to the null after the
			// try.
			if (c != null && c.moveToFirst()) {
				user.loadFromCursor(c);
				return user;
			}
		} catch (final Exception e) {
			return null;
		} finally {
			if (c != null) c.close();
		}
		return null;
	}

	/**
	 * Deletes user
	 */
	public boolean deleteUser() {
		// True only when exactly one row, the one with id 1, was removed; an empty table gives
		// false.
		return database.delete(context.getString(R.string.sql_name_user),
				"id = ?", new String[] { "1" }) == 1;
	}

	/**
	 * Deletes divisions
	 */
	public void deleteDivisions() {
		// Clears every division row and every division description, since delete with a null where
		// clause removes all rows; it opens no transaction of its own.
		database.delete(context.getString(R.string.sql_name_divisions), null,
				null);
		database.delete(
				context.getString(R.string.sql_name_divisions_description),
				null, null);
	}

	/**
	 * Deletes machines
	 */
	public void deleteMachines() {
		// Drops machine rows and machine descriptions together, so no description is left without
		// its machine.
		database.delete(context.getString(R.string.sql_name_machines), null,
				null);
		database.delete(
				context.getString(R.string.sql_name_machines_description),
				null, null);
	}

	/**
	 * Deletes series
	 */
	public void deleteSeries() {
		// Drops series rows and series descriptions together, as deleteMachines does for machines.
		database.delete(context.getString(R.string.sql_name_series), null, null);
		database.delete(
				context.getString(R.string.sql_name_series_description), null,
				null);
	}

	/**
	 * Deletes list types
	 */
	public void deleteListTypes() {
		database.delete(context.getString(R.string.sql_name_list_types), null,
				null);
	}

	/**
	 * Deletes price lists
	 */
	public void deletePriceLists() {
		// Clears the price rows and their description rows. The article descriptions that
		// loadPriceListDescriptions may also use live in a separate table, cleared by
		// deleteArticleDescriptions.
		database.delete(
				context.getString(R.string.sql_name_machines_price_list), null,
				null);
		database.delete(
				context.getString(R.string.sql_name_machines_price_list_descriptions),
				null, null);
	}

	/**
	 * Deletes the articles description
	 */
	public void deleteArticleDescriptions() {
		database.delete(
				context.getString(R.string.sql_name_article_descriptions),
				null, null);
	}

	/**
	 * Deletes the selected languages
	 */
	public void deleteLanguagesSelected() {
		database.delete(
				context.getString(R.string.sql_name_languages_selected), null,
				null);
	}

	/**
	 * Deletes the selected areas
	 */
	public void deleteAreasSelected() {
		database.delete(context.getString(R.string.sql_name_areas_selected),
				null, null);
	}

	/**
	 * Deletes the visits
	 * 
	 * @param deleteAll
	 *            if TRUE deletes all visits, if FALSE deletes the visits and attachments not used in a Quote
	 */
	public void deleteVisits(boolean deleteAll) {
		// In the partial case a visit stays while any quote's idvisit equals its id, and
		// attachments are removed under the same test on their idVisit, so attachments of a kept
		// visit stay too. Example: only visit 3 is referenced by quotes; visits 1, 2 and 4 and
		// their attachments are deleted, while visit 3 and its attachments remain.
		if (deleteAll) {
			database.delete(context.getString(R.string.sql_name_visits), null, null);
		} else {
			database.delete(context.getString(R.string.sql_name_visits), "id not in (select idvisit from quotes)", null);
			database.delete(context.getString(R.string.sql_name_attachments), "idVisit not in (select idvisit from quotes)", null);
		}
	}

	/**
	 * Deletes the visit contacts
	 * 
	 * @param deleteAll
	 *            if TRUE deletes all visit contacts, if FALSE deletes the ones not used in a Quote
	 */
	public void deleteVisitContacts(boolean deleteAll) {
		// In the partial case a contact is kept by matching its own id against
		// quotes.idvisitcontact; whether its visit was kept plays no part.
		if (deleteAll) {
			database.delete(context.getString(R.string.sql_name_visitcontacs), null, null);
		} else {
			database.delete(context.getString(R.string.sql_name_visitcontacs), " id not in (select idvisitcontact from quotes)", null);
		}
	}

	/**
	 * Deletes the price list access
	 */
	public void deletePriceListAccess() {
		database.delete(context.getString(R.string.sql_name_pricelist_access), null, null);
	}

	/**
	 * Empties the quote table and every quote child table with no where clause. It starts no
	 * transaction, so a caller such as deleteAllData supplies one.
	 */
	public void deleteQuotes() {
		database.delete(context.getString(R.string.sql_name_quotes), null, null);
		database.delete(context.getString(R.string.sql_name_quotes_machines), null, null);
		database.delete(context.getString(R.string.sql_name_quotes_machines_description), null, null);
		database.delete(context.getString(R.string.sql_name_quotes_packs), null, null);
		database.delete(context.getString(R.string.sql_name_quotes_pricelist), null, null);
		database.delete(context.getString(R.string.sql_name_quotes_pricelist_descriptions), null, null);
	}

	/**
	 * Deletes only the machines currently in the quote's in-memory list, one by one by their ids;
	 * a null list deletes nothing, and stored machines missing from the list are left alone.
	 */
	public void deleteQuoteMachines(Quote quote, boolean skipChildren) {
		if (null != quote.getQuoteMachines()) {
			for (final QuoteMachine quoteMachine : quote.getQuoteMachines()) {
				deleteQuoteMachine(quoteMachine, skipChildren);
			}
		}
	}

	/**
	 * Children go before the machine row: descriptions, then price rows with their descriptions,
	 * then packs, all keyed by the machine's id; with skipChildren true only the machine row is
	 * deleted. An exception is only logged and the method returns normally, but the transaction
	 * ends unmarked, which rolls back this machine's deletes and, when nested, the enclosing
	 * transaction as well.
	 */
	public void deleteQuoteMachine(QuoteMachine quoteMach, boolean skipChildren) {
		try {
			database.beginTransaction();
			if (!skipChildren) {
				deleteQuoteMachineDescriptions(quoteMach);
				deleteQuotePriceListRows(quoteMach);
				deleteQuotePacksByMachine(quoteMach.getId());
			}
			database.delete(context.getString(R.string.sql_name_quotes_machines), "id = ?", new String[] { Integer.toString(quoteMach.getId()) });
			database.setTransactionSuccessful();
		} catch (final Exception e) {
			Log.d(TAG, "Error during deleting quote machine  data on DB: " + e);
			return;
		} finally {
			database.endTransaction();
		}
	}

	public void deleteQuoteMachineDescriptions(QuoteMachine quoteMachine) {
		database.delete(context.getString(R.string.sql_name_quotes_machines_description), "idquotemachine = ?", new String[] { Integer.toString(quoteMachine.getId()) });
	}

	public void deleteQuotePriceListRows(QuoteMachine quoteMachine) {
		// Descriptions are found through the price row ids, so they are deleted while the rows
		// still exist and the rows themselves go afterwards by machine id. An exception while
		// walking the cursor is logged, and the row delete below still runs.
		final Cursor c = database.query(context.getString(R.string.sql_name_quotes_pricelist), new String[] { "id" }, "idquotemachine = ?", new String[] { Integer.toString(quoteMachine.getId()) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				deleteQuotePriceListDescriptions(c.getInt(c.getColumnIndex("id")));
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on delete quote machine price list row: " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		database.delete(context.getString(R.string.sql_name_quotes_pricelist), "idquotemachine = ?", new String[] { Integer.toString(quoteMachine.getId()) });
	}

	/**
	 * Removes every language description of one quote price row.
	 */
	public void deleteQuotePriceListDescriptions(int quotePriceListRowId) {
		database.delete(context.getString(R.string.sql_name_quotes_pricelist_descriptions), "idquotepricelist = ?", new String[] { Integer.toString(quotePriceListRowId) });
	}

	/**
	 * Removes the stored value of one pack on one quote machine; both ids must match.
	 */
	public void deleteQuotePack(int quoteMachineId, int packId) {
		database.delete(context.getString(R.string.sql_name_quotes_packs), "idquotemachine = ? and idpack = ?", new String[] { Integer.toString(quoteMachineId), Integer.toString(packId) });
	}

	/**
	 * Removes every pack value of one quote machine; replaceQuotePacks and deleteQuoteMachine rely
	 * on it to clear before inserting or deleting.
	 */
	public void deleteQuotePacksByMachine(int quoteMachineId) {
		database.delete(context.getString(R.string.sql_name_quotes_packs), "idquotemachine = ?", new String[] { Integer.toString(quoteMachineId) });
	}

	/**
	 * Saves user
	 */
	public boolean saveUser(User user) {
		// Always writes id 1, so replace rewrites the single user row rather than adding a second.
		// Success requires replace to return row id 1; any other result returns false before the
		// success mark, and the transaction, nested inside syncAll's when called from there, rolls
		// back.
		database.beginTransaction();
		final ContentValues values = new ContentValues();
		try {
			values.put("id", 1);
			values.put("username", user.getUsername());
			values.put("password", user.getPassword());
			values.put("company", user.getCompany());
			values.put("department", user.getDepartment());
			values.put("name", user.getName());
			values.put("contactCode", user.getContactCode());
			values.put("firmName", user.getFirmName());
			values.put("cap", user.getCap());
			values.put("city", user.getCity());
			values.put("address", user.getAddress());
			values.put("country", user.getCountry());
			values.put("province", user.getProvince());
			values.put("email", user.getEmail());
			values.put("currency", user.getCurrency());
			values.put("smilelanguage", user.getSmileLanguage().toString());
			values.put("idFavouriteListType", user.getIdFavouriteListType());
			values.put("lastSynchronyDate", DateUtils.dateTimeToString(user.getLastSynchronyDate()));
			if (database.replace(context.getString(R.string.sql_name_user), null, values) != 1) return false;
			database.setTransactionSuccessful();
		} catch (final Exception e) {
			Log.d(TAG, "Saving user: " + user + " (" + e.getMessage() + ")");
			return false;
		} finally {
			database.endTransaction();
		}
		return true;
	}

	/**
	 * Saves divisions list into database (with the divisions descriptions in all languages) Deletes all old entries before inserting
	 * 
	 * @return true if all divisions correctly has been saved
	 */
	public boolean saveDivisions(List<Division> divisions) {
		// Clears both division tables first and opens no transaction, so when it returns false
		// after some rows were written, only an enclosing transaction such as syncAll's undoes the
		// delete and the partial rows. An empty list just empties the tables and returns true.
		deleteDivisions();

		try {
			for (final Division division : divisions) {
				if (!saveDivision(division)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves visit list into database
	 * 
	 * @return true if all visits correctly has been saved
	 */
	public boolean saveVisitsList(List<Visit> visits, boolean deleteAll, ProgressListener listener) {
		// Deletes visits and contacts, all or only those not used by quotes as deleteAll says,
		// then saves each visit with its contacts in one transaction, calling the listener once
		// per saved visit. Visits whose firmCode matches a stored row reuse that row's id in
		// saveVisit. The first failing visit returns false, and the deletes are rolled back with
		// the saves. The listener must not be null, or the first save ends in a caught exception
		// and false.
		database.beginTransaction();
		deleteVisits(deleteAll);
		deleteVisitContacts(deleteAll);

		try {
			for (final Visit visit : visits) {
				if (!saveVisit(visit)) return false;
				listener.onVisitSaved();
			}
			database.setTransactionSuccessful();
			return true;
		} catch (final Exception ex) {
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Writes one contact and ties it to visit idVisit when that is non-zero; an idVisit of 0 keeps
	 * the contact's own idVisit and idVisitDevice. On success the row id returned by replace
	 * becomes the contact's id, while -1 or an exception gives false.
	 */
	public boolean saveVisitContact(VisitContact visitContact, int idVisit) {
		final ContentValues values = new ContentValues();
		Cursor idCursor = null;
		// An idSyreRen of 0 means there is no remote id to match, so the contact keeps its own
		// id.
		if (visitContact.getIdSyreRen() != 0) {
			// reuse the local id of a contact already stored with the same remote id
			idCursor = database.query(context.getString(R.string.sql_name_visitcontacs), new String[] { "id" }, "idSyreRen = ?",
					new String[] { Integer.toString(visitContact.getIdSyreRen()) }, null, null, null, null);
			// When several stored contacts share the remote id, the first row the cursor returns
			// supplies the id.
			if (idCursor != null && idCursor.moveToFirst()) {
				visitContact.setId(idCursor.getInt(idCursor.getColumnIndex("id")));
			}
		}
		try {
			// An id of -1 means not stored yet: leaving id out lets the database choose a new row,
			// while any other id makes replace rewrite the row with that id.
			if (visitContact.getId() != -1) values.put("id", visitContact.getId());
			values.put("idSyreRen", visitContact.getIdSyreRen());
			values.put("idProject", visitContact.getIdProject());
			// Both fields take the local visit id, and loadVisitContacts filters on idVisitDevice,
			// so the contact is found again under that visit.
			if (idVisit != 0) {
				visitContact.setIdVisit(idVisit);
				visitContact.setIdVisitDevice(idVisit);
			}
			values.put("idVisit", visitContact.getIdVisit());
			values.put("idVisitDevice", visitContact.getIdVisitDevice());
			values.put("idContact", visitContact.getIdContact());
			values.put("name", visitContact.getName());
			values.put("email", visitContact.getEmail());
			values.put("phone", visitContact.getPhone());
			values.put("role", visitContact.getRole());
			values.put("createdBy", visitContact.getCreatedBy());
			// creationDate goes through dateToIsoString while updatedDate uses dateTimeToString;
			// saveVisit and saveQuote split their dates the same way.
			values.put("creationDate", DateUtils.dateToIsoString(visitContact.getCreationDate()));
			values.put("updatedBy", visitContact.getUpdatedBy());
			values.put("updatedDate", DateUtils.dateTimeToString(visitContact.getUpdatedDate()));
			final long addRes = database.replace(context.getString(R.string.sql_name_visitcontacs), null, values);
			if (addRes == -1) return false;
			visitContact.setId((int) addRes);
		} catch (final Exception e) {
			Log.d("TESTER", e.getMessage() + "  " + Integer.toString(idVisit));
			return false;
		} finally {
			if (idCursor != null) idCursor.close();
		}
		return true;
	}

	/**
	 * Saves def condition
	 * 
	 * @return true if success
	 */
	public boolean saveDefCondition(DefConditions defCondition) {
		// Writes one phrase keyed by its header/footer value, language text and order number,
		// which loadConditionPhrases later filters and sorts on. Returns false when replace
		// reports -1 or building the values throws.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("headerfooter", defCondition.getHeaderFooter());
			values.put("language", defCondition.getLanguage().toString());
			values.put("ordernumber", defCondition.getOrderNumber());
			values.put("phrase", defCondition.getDescription());
			addRes = database.replace(context.getString(R.string.sql_name_def_conditions), null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving article def conditions: " + defCondition + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves article description
	 * 
	 * @return true if success
	 */
	public boolean saveArticleDescription(ArticleDescription articleDescription) {
		// The row holds article code, language text and description; loadPriceListDescriptions
		// reads these by article code for price rows that have one.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("article", articleDescription.getArticle());
			values.put("lang", articleDescription.getLang().toString());
			values.put("description", articleDescription.getDescription());
			addRes = database.replace(context.getString(R.string.sql_name_article_descriptions), null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving article description: " + articleDescription + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves article descriptions list into database Deletes all old entries before inserting
	 * 
	 * @return true if all descriptions correctly has been saved
	 */
	public boolean saveArticleDescriptions(List<ArticleDescription> articleDescriptions) {
		// Clears the table first and opens no transaction. Entries with an empty article code or
		// empty language text are skipped without counting as errors; the first real write failure
		// stops the loop and returns false.
		deleteArticleDescriptions();

		try {
			for (final ArticleDescription articleDescription : articleDescriptions) {
				if (articleDescription.getArticle().isEmpty()) continue;
				if (articleDescription.getLang().toString().isEmpty()) continue;
				if (!saveArticleDescription(articleDescription)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves attachment; if picture is NOT null it is stored as the picture, otherwise the picture is picked from the attachment
	 * 
	 * @return true if success
	 */
	public boolean saveAttachment(Attachment attachment, byte[] picture) {
		// As in the other saves, an id of -1 is left out so the database picks the row, and the
		// row id from replace then becomes the attachment's id. The picture is stored as a blob
		// and read back on its own by loadAttachmentPicture.
		final ContentValues values = new ContentValues();
		try {
			if (attachment.getId() != -1) values.put("id", attachment.getId());
			values.put("idVisit", attachment.getIdVisit());
			if (picture == null) {
				values.put("picture", attachment.getImageBytes());
			} else {
				values.put("picture", picture);
			}
			values.put("creationDate", DateUtils.dateTimeToString(attachment.getCreationDate()));
			// ContentValues accepts the boolean directly and SQLite stores it as 1 or 0, the same
			// for the other flags in this class.
			values.put("uploaded", attachment.isUploaded());
			final long addRes = database.replace(context.getString(R.string.sql_name_attachments), null, values);
			if (addRes == -1) return false;
			attachment.setId((int) addRes);
		} catch (final Exception e) {
			Log.d(TAG, "Saving attachment" + attachment + " (" + e.getMessage() + ")");
			return false;
		}
		return true;
	}

	/**
	 * True only when exactly one row with the attachment's id was removed; an unsaved attachment
	 * with id -1 matches nothing and gives false.
	 */
	public boolean deleteAttachment(Attachment attachment) {
		return database.delete(context.getString(R.string.sql_name_attachments), "id = ?", new String[] { Integer.toString(attachment.getId()) }) == 1;
	}

	/**
	 * Delete all the attachments
	 */
	public void deleteAttachments() {
		database.delete(context.getString(R.string.sql_name_attachments), null, null);
	}

	/**
	 * Inserts the base selected languages
	 */
	public void insertBaseLanguages() {
		// Runs the same two fixed inserts as onCreate in a transaction of its own, so the base
		// selected languages can be put back after their table has been emptied; a failure is only
		// logged and leaves neither insert applied.
		try {
			database.beginTransaction();
			database.execSQL(context.getString(R.string.sql_insert_fix_languages_selected_i));
			database.execSQL(context.getString(R.string.sql_insert_fix_languages_selected_us));
			database.setTransactionSuccessful();
		} catch (final Exception e) {
			Log.d(TAG, "Error during creating of base languages" + e);
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Saves selected languages list into database Deletes all old entries before inserting
	 * 
	 * @return true if all languages correctly has been saved
	 */
	public boolean saveLanguagesSelected(List<ListLanguage> languages) {
		// Replaces the whole selection in one transaction: delete first, then one row per
		// language. A failed row rolls back the delete, so the previous selection survives; an
		// empty list leaves the table empty and returns true.
		database.beginTransaction();
		deleteLanguagesSelected();

		try {
			for (final ListLanguage language : languages) {
				if (!saveLanguageSelected(language)) return false;
			}
			database.setTransactionSuccessful();
			return true;
		} catch (final Exception ex) {
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Saves selected language
	 * 
	 * @return true if success
	 */
	public boolean saveLanguageSelected(ListLanguage listLanguage) {
		ContentValues values = new ContentValues();
		long addRes;
		try {
			// Stored as toString() and read back in loadLanguagesSelected with valueOf, so the
			// round trip works only when toString returns the constant's name.
			values.put("lang", listLanguage.toString());
			addRes = database.replace(context.getString(R.string.sql_name_languages_selected), null, values);
		} catch (Exception e) {
			Log.d(TAG, "Saving languages selected: " + listLanguage + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves selected areas list into database Deletes all old entries before inserting
	 * 
	 * @return true if all areas correctly has been saved
	 */
	public boolean replaceAreasSelected(List<Integer> areas) {
		// Same delete-then-insert pattern as saveLanguagesSelected, for integer areas; a failed
		// area rolls back the delete, and an empty list leaves the table empty and returns true.
		database.beginTransaction();
		deleteAreasSelected();

		try {
			for (final Integer area : areas) {
				if (!saveAreaSelected(area)) return false;
			}
			database.setTransactionSuccessful();
			return true;
		} catch (final Exception ex) {
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Saves selected area
	 */
	public boolean saveAreaSelected(Integer area) {
		ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("area", area);
			addRes = database.replace(context.getString(R.string.sql_name_areas_selected), null, values);
		} catch (Exception e) {
			Log.d(TAG, "Saving area selected: " + area + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Records one price list access for a machine, with its sent flag and time. The id is taken
	 * from replace before the -1 check, so a failed write leaves the access with id -1 and a later
	 * save inserts it as a new row.
	 */
	public boolean savePriceListAccess(PriceListAccess access) {
		ContentValues values = new ContentValues();
		long addRes;
		try {
			if (access.getId() != -1) values.put("id", access.getId());
			values.put("machineId", access.getMachineId());
			values.put("sended", access.isSended());
			values.put("dateTime", DateUtils.dateTimeToString(access.getDateTime()));
			addRes = database.replace(context.getString(R.string.sql_name_pricelist_access), null, values);
			access.setId((int) addRes);
		} catch (final Exception e) {
			Log.d(TAG, "Saving price list access: " + access + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves PriceListAccess accesses list into database
	 * 
	 * @return true if all PriceListAccess correctly has been saved
	 */
	public boolean savePriceListAccesses(List<PriceListAccess> accesses) {
		// Nothing is deleted first: each access is inserted or, when it carries an id, rewritten.
		// The first failure rolls back the whole batch, but ids already written back to earlier
		// accesses stay on those objects.
		database.beginTransaction();
		try {
			for (final PriceListAccess priceListAccess : accesses) {
				if (!savePriceListAccess(priceListAccess)) return false;
			}
			database.setTransactionSuccessful();
			return true;
		} catch (final Exception ex) {
			return false;
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * Saves visit
	 * 
	 * @return true if success
	 */
	public boolean saveVisit(Visit visit) {
		// A visit with a non-null firmCode takes the id of the stored visit with the same
		// firmCode, so an incoming visit rewrites that row instead of adding a second one.
		// Example: stored row 12 has firmCode C1; an incoming visit with id -1 and firmCode C1
		// becomes id 12, replace rewrites row 12 and its contacts are saved with idVisit 12.
		// Without a match the visit keeps its own id, and -1 inserts a new row.
		final ContentValues values = new ContentValues();
		long addRes;
		Cursor idCursor = null;
		if (visit.getFirmCode() != null) {
			// The firmCode is turned into a string because selection arguments are passed as
			// strings.
			idCursor = database.query(context.getString(R.string.sql_name_visits), new String[] { "id" }, "firmCode = ?", new String[] { "" + visit.getFirmCode() }, null, null, null, null);
			if (idCursor != null && idCursor.moveToFirst()) {
				visit.setId(idCursor.getInt(idCursor.getColumnIndex("id")));
			}
		}
		try {
			if (visit.getId() != -1) values.put("id", visit.getId());
			values.put("idSyreRen", visit.getIdSyreRen());
			values.put("idProject", visit.getIdProject());
			values.put("idFiera", visit.getIdFiera());
			values.put("company", visit.getCompany());
			values.put("settore", visit.getSettore());
			values.put("firmCode", visit.getFirmCode());
			values.put("name", visit.getName());
			values.put("address", visit.getAddress());
			values.put("cap", visit.getCap());
			values.put("locality", visit.getLocality());
			values.put("province", visit.getProvince());
			values.put("countryCode", visit.getCountryCode());
			values.put("country", visit.getCountry());
			values.put("subject", visit.getSubject());
			values.put("notes", visit.getNotes());
			values.put("latitude", visit.getLatitude());
			values.put("longitude", visit.getLongitude());
			values.put("emp", visit.getEmp());
			values.put("grouppo", visit.getGrouppo());
			values.put("incoming", visit.getIncoming());
			values.put("ownproduct", visit.getOwnproduct());
			values.put("product", visit.getProduct());
			values.put("interested", visit.getInterested());
			values.put("dealers", visit.getDealers());
			values.put("competitors", visit.getCompetitors());
			values.put("date", DateUtils.dateTimeToString(visit.getDate()));
			values.put("createdBy", visit.getCreatedBy());
			values.put("creationDate", DateUtils.dateToIsoString(visit.getCreationDate()));
			values.put("updatedBy", visit.getUpdatedBy());
			values.put("updatedDate", DateUtils.dateTimeToString(visit.getUpdatedDate()));

			addRes = database.replace(context.getString(R.string.sql_name_visits), null, values);
			if (addRes == -1) return false;
			visit.setId((int) addRes);

			// Contacts are saved only once the visit's row id is known, since each contact stores
			// it. The first failing contact returns false, and the visit row already written stays
			// unless an enclosing transaction rolls it back.
			for (final VisitContact visitContact : visit.getVisitContacts()) {
				if (!saveVisitContact(visitContact, visit.getId())) return false;
			}
		} catch (final Exception e) {
			return false;
		} finally {
			// The lookup cursor is opened before the try and closed here on every exit path,
			// including the early returns.
			if (idCursor != null) idCursor.close();
		}
		return true;
	}

	/**
	 * Replaces user, divisions, series, list types, machines, price lists, article descriptions and def conditions in one transaction; the lists are cleared on success
	 * 
	 * @return true if all data correctly has been saved
	 */
	public boolean syncAll(User user, List<Division> divisions, List<Serie> series, List<Machine> machines, List<ListType> listTypes,
			List<MachinePriceListRow> machinePriceListRows, List<ArticleDescription> articleDescriptions, List<DefConditions> defConditions) {
		// Steps run in this order: user, divisions, series, list types, machines, price rows,
		// article descriptions, def conditions. Each step clears its own tables, and the first
		// failure logs which step it was and returns before setTransactionSuccessful, so
		// endTransaction restores everything, including tables already cleared. saveUser's own
		// transaction nests inside this one.
		database.beginTransaction();
		try {
			if (!saveUser(user)) {
				Log.d(TAG, "Error during synchro on DB user");
				return false;
			} else if (!saveDivisions(divisions)) {
				Log.d(TAG, "Error during synchro on DB divisions");
				return false;
			} else if (!saveSeries(series)) {
				Log.d(TAG, "Error during synchro on DB series");
				return false;
			} else if (!saveListTypes(listTypes)) {
				Log.d(TAG, "Error during synchro on DB list types");
				return false;
			} else if (!saveMachines(machines)) {
				Log.d(TAG, "Error during synchro on DB machines");
				return false;
			} else if (!saveMachinePriceLists(machinePriceListRows)) {
				Log.d(TAG, "Error during synchro on DB machines price list");
				return false;
			} else if (!saveArticleDescriptions(articleDescriptions)) {
				Log.d(TAG, "Error during synchro on DB article descriptions");
				return false;
			} else if (!saveDefConditions(defConditions)) {
				Log.d(TAG, "Error during synchro on DB received def conditions");
				return false;
			}
			// The lists are emptied only after the success mark is set; the user object is left
			// untouched.
			database.setTransactionSuccessful();

			// Free memory
			divisions.clear();
			series.clear();
			listTypes.clear();
			machines.clear();
			machinePriceListRows.clear();
			articleDescriptions.clear();
			defConditions.clear();
		} catch (final Exception e) {
			Log.d(TAG, "Error during synchro on DB: " + e);
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	/**
	 * Saves visits list into database, keeping the visits and contacts used in quotes; the list is cleared on success
	 * 
	 * @return true if all visits correctly has been saved
	 */
	public boolean syncVisits(List<Visit> visits, ProgressListener listener) {
		// Wraps saveVisitsList, which opens its own nested transaction, in an outer one and passes
		// false, so visits and contacts referenced by quotes survive the refresh. On failure the
		// list is left as it was.
		database.beginTransaction();
		try {
			if (!saveVisitsList(visits, false, listener)) {
				Log.d(TAG, "Error during synchro on DB visits/customers");
				return false;
			}
			database.setTransactionSuccessful();

			// Free memory
			visits.clear();
		} catch (final Exception e) {
			Log.d(TAG, "Error during synchro on DB: " + e);
			return false;
		} finally {
			database.endTransaction();
		}

		return true;
	}

	/**
	 * Saves division description
	 */
	public boolean saveDivisionDescription(Division division, LanguageDescription description) {
		// One row per division code and language, read back by loadDivisionDescriptions with the
		// same code.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("code", division.getCode());
			values.put("lang", description.getLang());
			values.put("description", description.getDescription());
			values.put("descriptionextended", description.getDescriptionExtended());
			addRes = database.replace(
					context.getString(R.string.sql_name_divisions_description),
					null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving division descriptions: " + division + " ("
					+ e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves machine description
	 */
	public boolean saveMachineDescription(Machine machine, LanguageDescription description) {
		// Same shape as saveDivisionDescription, keyed by machine id and read back by
		// loadMachineDescriptions.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("machineid", machine.getMachineId());
			values.put("lang", description.getLang());
			values.put("description", description.getDescription());
			values.put("descriptionextended", description.getDescriptionExtended());
			addRes = database.replace(
					context.getString(R.string.sql_name_machines_description),
					null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving machine descriptions: " + machine + " ("
					+ e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves serie description
	 */
	public boolean saveSerieDescription(Serie serie, LanguageDescription description) {
		// Same shape again, keyed by serie id and read back by loadSerieDescriptions.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("serieid", serie.getSerieId());
			values.put("lang", description.getLang());
			values.put("description", description.getDescription());
			values.put("descriptionextended", description.getDescriptionExtended());
			addRes = database.replace(
					context.getString(R.string.sql_name_series_description),
					null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving series descriptions: " + serie + " ("
					+ e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves machine price list description in the given language (empty if the row has none in that language)
	 */
	public boolean saveMachinePriceListDescription(MachinePriceListRow priceListRow, ListLanguage language) {
		// When the row's description map is null the description column is left out of the row;
		// otherwise a language missing from the map is stored as an empty string. The row is keyed
		// by price row id and language text.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("pricelistid", priceListRow.getId());
			values.put("lang", language.toString());
			if (priceListRow.getLangDescription() != null) values.put("description", priceListRow.getLangDescription().containsKey(language) ? priceListRow.getLangDescription().get(language) : "");
			addRes = database.replace(context.getString(R.string.sql_name_machines_price_list_descriptions), null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving machine pricelist descriptions: " + priceListRow + " " + language + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Saves quote machine price list description in the given language (empty if the row has none in that language)
	 */
	public boolean saveQuotePriceListDescription(MachinePriceListRow priceListRow, ListLanguage language) {
		// Same as the machine version but keyed by the quote price row id, which
		// saveQuotePriceListRow sets from replace before calling this.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("idquotepricelist", priceListRow.getId());
			values.put("lang", language.toString());
			if (priceListRow.getLangDescription() != null) values.put("description", priceListRow.getLangDescription().containsKey(language) ? priceListRow.getLangDescription().get(language) : "");
			addRes = database.replace(context.getString(R.string.sql_name_quotes_pricelist_descriptions), null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving quote machine pricelist descriptions: " + priceListRow + " " + language + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Clears every condition first, then saves each; no transaction of its own, so a partial
	 * failure is undone only by an enclosing one such as syncAll's.
	 */
	public boolean saveDefConditions(List<DefConditions> defConditions) {
		deleteDefConditions();
		try {
			for (final DefConditions defCondition : defConditions) {
				if (!saveDefCondition(defCondition)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves division and its descriptions in all languages
	 * 
	 * @return false if the division could not be saved
	 */
	public boolean saveDivision(Division division) {
		// Writes the division row and then its descriptions; a false from either returns false,
		// leaving what was already written to the caller's transaction.
		final ContentValues values = new ContentValues();
		try {
			values.put("code", division.getCode());
			values.put("companyCode", division.getCompanyCode());
			values.put("imageurl", division.getImageUrl());
			if (database.replace(context.getString(R.string.sql_name_divisions), null, values) == -1) return false;
			if (!saveDivisionDescriptions(division)) return false;
			return true;
		} catch (final Exception ex) {
			Log.d(TAG, "Saving division: " + division + " (" + ex.getMessage() + ")");
			return false;
		}
	}

	/**
	 * Saves list types list into database Deletes all old entries before inserting
	 * 
	 * @return true if all list types correctly has been saved
	 */
	public boolean saveListTypes(List<ListType> listTypes) {
		// Clears list types and then saves each in list order; an empty list just empties the
		// table and returns true.
		deleteListTypes();

		try {
			for (final ListType listType : listTypes) {
				if (!saveListType(listType)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves list type
	 * 
	 * @return true if success
	 */
	public boolean saveListType(ListType listType) {
		// The increment value is stored as text from DateUtils.decimalToString and the exchange
		// date through dateToIsoString; the row id from replace becomes the list type's id, so a
		// second save rewrites that row.
		ContentValues values = new ContentValues();
		long addRes;
		try {
			if (listType.getId() != -1) values.put("id", listType.getId());
			values.put("company", listType.getCompany());
			values.put("currency", listType.getCurrency());
			values.put("increment", listType.getIncrement());
			values.put("incrementdescription", listType.getIncrementDescription());
			values.put("incrementvalue", DateUtils.decimalToString(listType.getIncrementValue()));
			values.put("roundvalue", listType.getRoundValue());
			values.put("exchangedate", DateUtils.dateToIsoString(listType.getExchangeDate()));
			addRes = database.replace(context.getString(R.string.sql_name_list_types), null, values);
			if (addRes == -1) return false;
			listType.setId((int) addRes);
		} catch (final Exception e) {
			Log.d(TAG, "Saving list type: " + listType + " (" + e.getMessage() + ")");
			return false;
		}

		return true;
	}

	/**
	 * Saves machine price list rows into database (with their descriptions) Deletes all old entries before inserting
	 * 
	 * @return true if all rows correctly has been saved
	 */
	public boolean saveMachinePriceLists(List<MachinePriceListRow> priceList) {
		// Clears price rows and their descriptions together, then saves each row with its
		// descriptions; no transaction of its own.
		deletePriceLists();
		try {
			for (final MachinePriceListRow priceListRow : priceList) {
				if (!saveMachinePriceList(priceListRow)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves machine price list row and its descriptions
	 */
	public boolean saveMachinePriceList(MachinePriceListRow priceListRow) {
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			// The id is written as given and never left for the database to pick, unlike the quote
			// price rows.
			values.put("id", priceListRow.getId());
			values.put("machineid", priceListRow.getMachineId());
			values.put("idfather", priceListRow.getIdFather());
			values.put("article", priceListRow.getArticle());
			values.put("lastrevision", priceListRow.getLastRevision());
			values.put("unitmeasure", priceListRow.getUnitMeasure());
			values.put("alternativeprice", priceListRow.getAlternativePrice());
			// Quantities and prices are stored as text via DateUtils.decimalToString, and
			// loadPriceList reads them back through readRowFromCursor.
			values.put("quantity", DateUtils.decimalToString(priceListRow.getQuantity()));
			values.put("price", DateUtils.decimalToString(priceListRow.getPrice()));
			values.put("pricetobeviewed", DateUtils.decimalToString(priceListRow.getPriceToBeViewed()));
			values.put("optional", priceListRow.isOptional());
			addRes = database.replace(context.getString(R.string.sql_name_machines_price_list), null, values);
			if (addRes == -1) return false;
			// Descriptions are saved after the row and keyed by priceListRow.getId().
			if (!saveMachinePriceListDescriptions(priceListRow)) return false;
			return true;
		} catch (final Exception e) {
			Log.d(TAG, "Saving machine pricelist: " + priceListRow + " (" + e.getMessage() + ")");
			return false;
		}

	}

	/**
	 * Saves machine price list descriptions (in all languages)
	 */
	public boolean saveMachinePriceListDescriptions(MachinePriceListRow priceListRow) {

		// Saves one row per language key in the description map; the map must be non-null, since
		// keySet on null throws and is reported as false.
		try {
			for (final ListLanguage language : priceListRow.getLangDescription().keySet()) {
				if (!saveMachinePriceListDescription(priceListRow, language)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves machines list into database (with their descriptions) Deletes all old entries before inserting
	 * 
	 * @return true if all machines correctly has been saved
	 */
	public boolean saveMachines(List<Machine> machines) {
		// Clears machines and their descriptions, then saves each machine with its descriptions;
		// no transaction of its own.
		deleteMachines();

		try {
			for (final Machine machine : machines) {
				if (!saveMachine(machine)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves machine
	 */
	public boolean saveMachine(Machine machine) {
		// The machine row is written first and each description after it, both keyed by the
		// model's machine id; the end date is stored through dateToIsoString.
		ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("machineid", machine.getMachineId());
			values.put("machinecode", machine.getMachineCode());
			values.put("serieid", machine.getSerieId());
			values.put("enddate", DateUtils.dateToIsoString(machine.getEndListDate()));
			addRes = database.replace(context.getString(R.string.sql_name_machines), null, values);
			if (addRes == -1) return false;
			if (!saveMachineDescriptions(machine)) return false;
		} catch (final Exception e) {
			Log.d(TAG, "Saving machine: " + machine + " (" + e.getMessage() + ")");
			return false;
		}

		return true;
	}

	/**
	 * Deletes the machines of the quote and saves them again in one transaction
	 */
	public boolean saveQuoteMachines(Quote quote, boolean skipChildren) {
		// The delete uses the ids already on the quote's machines, so rows for machines no longer
		// in that list stay. With skipChildren true only machine rows are deleted and rewritten,
		// and descriptions, price rows and packs stay as stored. Machines keep their ids because
		// the stored id is put again; any false or exception ends the transaction unmarked and
		// returns false.
		database.beginTransaction();
		deleteQuoteMachines(quote, skipChildren);

		boolean res = false;
		try {
			if (quote.getQuoteMachines() != null) {
				for (final QuoteMachine quoteMach : quote.getQuoteMachines()) {
					if (!saveQuoteMachine(quoteMach, quote.getId(), skipChildren)) return false;
				}
			}
			database.setTransactionSuccessful();
			res = true;
		} catch (final Exception ex) {

		} finally {
			database.endTransaction();
		}
		return res;
	}

	/**
	 * Saves quote (reupdates its id!!)
	 */
	public boolean saveQuote(Quote quote, boolean skipChildren) {
		// Writes the quote row and sets its id from replace, so a quote with id -1 gets a new row
		// and keeps that id for later saves. With skipChildren false each machine is then saved
		// under that id with its descriptions, price rows and packs, and the machine list must be
		// non-null. No transaction is opened here.
		ContentValues values = new ContentValues();
		long addRes;
		try {
			if (quote.getId() != -1) values.put("id", quote.getId());
			values.put("idsmile", quote.getIdSmile());
			values.put("idvisit", quote.getIdVisit());
			values.put("idvisitcontact", quote.getIdVisitContact());
			values.put("currency", quote.getCurrency());
			values.put("increment", quote.getIncrement());
			values.put("incrementdescription", quote.getIncrementDescription());
			values.put("incrementvalue", DateUtils.decimalToString(quote.getIncrementValue()));
			values.put("roundvalue", quote.getRoundValue());
			values.put("tobesended", quote.isToBeSended());
			values.put("synchronized", quote.isSynchronized());
			values.put("notes", quote.getNotes());
			values.put("notestobeprinted", quote.getNotesToBePrinted());
			values.put("createdBy", quote.getCreatedBy());
			values.put("creationDate", DateUtils.dateToIsoString(quote.getCreationDate()));
			values.put("updatedBy", quote.getUpdatedBy());
			values.put("updatedDate", DateUtils.dateTimeToString(quote.getUpdatedDate()));

			addRes = database.replace(context.getString(R.string.sql_name_quotes), null, values);
			if (addRes == -1) return false;
			quote.setId((int) addRes);

			if (!skipChildren) {
				for (final QuoteMachine quoteMach : quote.getQuoteMachines()) {
					if (!saveQuoteMachine(quoteMach, quote.getId(), false)) return false;
				}
			}
		} catch (final Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Saves quote machine
	 */
	public boolean saveQuoteMachine(QuoteMachine quoteMach, int idQuote, boolean skipChildren) {
		// The machine's id is set from replace before its children, which store it. Descriptions
		// and price rows are written with replace and no prior delete, so stored ones not in the
		// lists stay unless cleared first, as saveQuotePriceList does; packs go through
		// replaceQuotePacks, which deletes the machine's packs before inserting.
		ContentValues values = new ContentValues();
		long addRes;
		try {
			if (quoteMach.getId() != -1) values.put("id", quoteMach.getId());
			values.put("idquote", idQuote);
			values.put("idmachine", quoteMach.getIdMachine());
			values.put("machinecode", quoteMach.getMachineCode());
			values.put("ordernumber", quoteMach.getOrder());
			values.put("divisioncode", quoteMach.getDivisionCode());
			values.put("createdBy", quoteMach.getCreatedBy());
			values.put("creationDate", DateUtils.dateToIsoString(quoteMach.getCreationDate()));
			values.put("updatedBy", quoteMach.getUpdatedBy());
			values.put("updatedDate", DateUtils.dateTimeToString(quoteMach.getUpdatedDate()));
			addRes = database.replace(context.getString(R.string.sql_name_quotes_machines), null, values);
			if (addRes == -1) return false;
			quoteMach.setId((int) addRes);
			if (!skipChildren) {
				if (null != quoteMach.getMachineLangDescription()) {
					for (final LanguageDescription languageDescription : quoteMach.getMachineLangDescription()) {
						if (!saveQuoteMachineDescription(quoteMach, languageDescription)) return false;
					}
				}
				if (null != quoteMach.getQuotePriceList()) {
					for (final MachinePriceListRow quoteMachinePriceList : quoteMach.getQuotePriceList()) {
						if (!saveQuotePriceListRow(quoteMachinePriceList, quoteMach)) return false;
					}
				}
				if (!replaceQuotePacks(quoteMach, quoteMach.getQuoteMachineDefPacks())) return false;

			}
		} catch (final Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * Saves quote machine description
	 */
	public boolean saveQuoteMachineDescription(QuoteMachine quoteMach, LanguageDescription languageDescription) {
		// One row per quote machine and language, read back by loadQuoteMachineDescriptions.
		final ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("idquotemachine", quoteMach.getId());
			values.put("lang", languageDescription.getLang());
			values.put("description", languageDescription.getDescription());
			values.put("descriptionextended", languageDescription.getDescriptionExtended());
			addRes = database.replace(context.getString(R.string.sql_name_quotes_machines_description), null, values);
		} catch (final Exception e) {
			Log.d(TAG, "Saving quote machine descriptions: " + quoteMach + " (" + e.getMessage() + ")");
			return false;
		}
		return addRes != -1;
	}

	/**
	 * Deletes the machine's stored price rows and their descriptions, then saves the rows held on
	 * the machine, all in one transaction; a null list leaves the machine with no rows and returns
	 * true.
	 */
	public boolean saveQuotePriceList(QuoteMachine quoteMachine) {
		database.beginTransaction();
		deleteQuotePriceListRows(quoteMachine);
		boolean res = false;
		try {
			if (quoteMachine.getQuotePriceList() != null) {
				for (final MachinePriceListRow quoteMachinePriceListRow : quoteMachine.getQuotePriceList()) {
					if (!saveQuotePriceListRow(quoteMachinePriceListRow, quoteMachine)) return false;
				}
			}
			database.setTransactionSuccessful();
			res = true;
		} catch (final Exception ex) {

		} finally {
			database.endTransaction();
		}
		return res;
	}

	/**
	 * Saves quote machine price list row
	 */
	public boolean saveQuotePriceListRow(MachinePriceListRow quotePriceListRow, QuoteMachine quoteMachine) {
		ContentValues values = new ContentValues();
		long addRes;
		try {
			// A row with id -1 gets a new id from replace, written back before its descriptions
			// are saved under it; idpricelist carries the value from getIdPriceList.
			if (quotePriceListRow.getId() != -1) values.put("id", quotePriceListRow.getId());
			values.put("idpricelist", quotePriceListRow.getIdPriceList());
			values.put("idquotemachine", quoteMachine.getId());
			values.put("idfather", quotePriceListRow.getIdFather());
			values.put("article", quotePriceListRow.getArticle());
			values.put("lastrevision", quotePriceListRow.getLastRevision());
			values.put("unitmeasure", quotePriceListRow.getUnitMeasure());
			values.put("alternativeprice", quotePriceListRow.getAlternativePrice());
			values.put("quantity", DateUtils.decimalToString(quotePriceListRow.getQuantity()));
			values.put("price", DateUtils.decimalToString(quotePriceListRow.getPrice()));
			values.put("pricetobeviewed", DateUtils.decimalToString(quotePriceListRow.getPriceToBeViewed()));
			values.put("optional", quotePriceListRow.isOptional());
			values.put("selected", quotePriceListRow.isSelected());
			// updatedBy and updatedDate come from the quote machine, not the row, and this date
			// goes through dateToIsoString.
			values.put("updatedBy", quoteMachine.getUpdatedBy());
			values.put("updatedDate", DateUtils.dateToIsoString(quoteMachine.getUpdatedDate()));
			addRes = database.replace(context.getString(R.string.sql_name_quotes_pricelist), null, values);
			if (addRes == -1) return false;
			quotePriceListRow.setId((int) addRes);
			for (final ListLanguage language : quotePriceListRow.getLangDescription().keySet()) {
				if (!saveQuotePriceListDescription(quotePriceListRow, language)) return false;
			}
		} catch (final Exception e) {
			Log.d(TAG, "Saving quote machine pricelist: " + quotePriceListRow + " (" + e.getMessage() + ")");
			return false;
		}

		return true;
	}

	/**
	 * Deletes every pack of the machine by its id and inserts the packs held on the machine in one
	 * transaction; a null pack list leaves none and returns true.
	 */
	public boolean replaceQuotePacks(QuoteMachine quoteMachine, List<Pack> packs) {
		database.beginTransaction();
		deleteQuotePacksByMachine(quoteMachine.getId());
		boolean res = false;
		try {
			// the packs saved are the ones held by the quote machine
			if (quoteMachine.getQuoteMachineDefPacks() != null) {
				for (final Pack quotePack : quoteMachine.getQuoteMachineDefPacks()) {
					if (!saveQuotePack(quoteMachine, quotePack)) return false;
				}
			}
			database.setTransactionSuccessful();
			res = true;
		} catch (final Exception ex) {

		} finally {
			database.endTransaction();
		}
		return res;
	}

	/**
	 * A pack carries two ids: valueId is its row in the quote packs table, written back from
	 * replace, and getId is the default pack row stored as iddefpacks, which loadQuotePacks uses
	 * to reload the pack's definition.
	 */
	public boolean saveQuotePack(QuoteMachine quoteMach, Pack pack) {
		ContentValues values = new ContentValues();
		long addRes;
		try {
			if (pack.getValueId() != -1) values.put("id", pack.getValueId());
			values.put("idquotemachine", quoteMach.getId());
			values.put("idpack", pack.getPackId());
			values.put("iddefpacks", pack.getId());
			values.put("value", pack.getValue());
			addRes = database.replace(context.getString(R.string.sql_name_quotes_packs), null, values);
			if (addRes == -1) return false;
			pack.setValueId((int) addRes);
			return true;
		} catch (final Exception e) {
			Log.d(TAG, "Saving quote machine packs : " + pack + " " + quoteMach + " (" + e.getMessage() + ")");
			return false;
		}

	}

	/**
	 * Saves machine descriptions (in all languages)
	 * 
	 * @return true if all descriptions correctly has been saved
	 */
	public boolean saveMachineDescriptions(Machine machine) {

		try {
			// Saves one description row per entry in the machine's description list, stopping at
			// the first failure.
			for (final LanguageDescription description : machine.getMachineLangDescription()) {
				if (!saveMachineDescription(machine, description)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves series list into database (with their descriptions) Deletes all old entries before inserting
	 * 
	 * @return true if all series correctly has been saved
	 */
	public boolean saveSeries(List<Serie> series) {
		// Clears series and their descriptions, then saves each serie with its descriptions; no
		// transaction of its own.
		deleteSeries();

		try {
			for (final Serie serie : series) {
				if (!saveSerie(serie)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves serie
	 */
	public boolean saveSerie(Serie serie) {
		// The series row stores the division code from getDivision; descriptions are written
		// afterwards, keyed by serie id.
		ContentValues values = new ContentValues();
		long addRes;
		try {
			values.put("serieid", serie.getSerieId());
			values.put("seriecode", serie.getSerieCode());
			values.put("divisioncode", serie.getDivision());
			addRes = database.replace(context.getString(R.string.sql_name_series), null, values);
			if (addRes == -1) return false;
			if (!saveSerieDescriptions(serie)) return false;
		} catch (final Exception e) {
			Log.d(TAG, "Saving serie: " + serie + " (" + e.getMessage() + ")");
			return false;
		}

		return true;
	}

	/**
	 * Saves serie descriptions (in all languages)
	 */
	public boolean saveSerieDescriptions(Serie serie) {

		try {
			// Saves one description row per entry in the serie's description list, stopping at the
			// first failure.
			for (final LanguageDescription description : serie.getSerieLangDescription()) {
				if (!saveSerieDescription(serie, description)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Saves division descriptions (in all languages)
	 */
	public boolean saveDivisionDescriptions(Division division) {

		try {
			// Saves one description row per entry in the division's description list, stopping at
			// the first failure.
			for (final LanguageDescription description : division.getLangDescription()) {
				if (!saveDivisionDescription(division, description)) return false;
			}
			return true;
		} catch (final Exception ex) {
			return false;
		}
	}

	/**
	 * Returns every description of one quote machine: an empty list when it has none and null when
	 * reading fails.
	 */
	public ArrayList<LanguageDescription> loadQuoteMachineDescriptions(int idQuoteMachine) {
		final ArrayList<LanguageDescription> descriptions = new ArrayList<LanguageDescription>();
		final Cursor c = database.query(context.getString(R.string.sql_name_quotes_machines_description), new String[] { "lang",
				"description", "descriptionextended" }, "(idquotemachine = ?)", new String[] { Integer.toString(idQuoteMachine) },
				null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final LanguageDescription description = new LanguageDescription();
				description.loadFromCursor(c);
				descriptions.add(description);
			}
		} catch (final Exception ex) {
			return null;
		} finally {
			if (null != c) c.close();
		}
		return descriptions;
	}

	/**
	 * Each row's descriptions are loaded from the quote descriptions table right after the row is
	 * read, using the id readRowFromCursor filled in; a failure anywhere returns null rather than
	 * a partial list.
	 */
	public ArrayList<MachinePriceListRow> loadQuotePriceList(int idQuoteMachine) {
		final ArrayList<MachinePriceListRow> priceList = new ArrayList<MachinePriceListRow>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_quotes_pricelist),
				new String[] { "id", "idpricelist", "idquotemachine", "idfather", "article", "lastrevision", "unitmeasure", "alternativeprice", "quantity", "price",
						"pricetobeviewed", "selected", "optional" }, "idquotemachine = ?", new String[] { Integer.toString(idQuoteMachine) },
				null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final MachinePriceListRow priceListRow = new MachinePriceListRow();
				priceListRow.readRowFromCursor(c);
				priceList.add(priceListRow);
				loadQuotePriceListDescriptions(priceListRow);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch machine price list: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return priceList;
	}

	/**
	 * For each stored value, loadValueFromCursor fills the value fields and loadPackById then adds
	 * the default pack's fields to the same object. Unlike most loaders, an error is only logged
	 * and the packs read so far are returned.
	 */
	public List<Pack> loadQuotePacks(int idQuoteMachine) {
		List<Pack> packs = new ArrayList<Pack>();
		final Cursor c = database
				.query(context.getString(R.string.sql_name_quotes_packs), new String[] { "id", "idpack", "iddefpacks", "value" }, "(idquotemachine = ?)",
						new String[] { Integer.toString(idQuoteMachine) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Pack pack = new Pack();
				pack.loadValueFromCursor(c);
				loadPackById(c.getInt(c.getColumnIndex("iddefpacks")), pack);
				packs.add(pack);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch quote packs: " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return packs;
	}

	/**
	 * Loads the descriptions of the price list row, from the article descriptions when the row has an article
	 */
	public void loadPriceListDescriptions(MachinePriceListRow priceListRow) {
		// Rows with an empty article read their descriptions from the price list descriptions
		// table by row id; rows with an article code read the article descriptions table, so two
		// rows with the same article get the same texts. Errors are logged and leave whatever
		// descriptions were read.
		Cursor c;
		if (priceListRow.getArticle().isEmpty()) {
			c = database
					.query(context.getString(R.string.sql_name_machines_price_list_descriptions), new String[] { "lang", "description" },
							"pricelistid = ?", new String[] { Integer.toString(priceListRow.getId()) }, null, null, null, null);
			try {
				while (c != null && c.moveToNext()) {
					priceListRow.readDescriptionFromCursor(c);
				}
			} catch (final Exception ex) {
				Log.d(TAG, "Exception on fetch price list descriptions: " + ex + " " + ex.getMessage());
			} finally {
				if (c != null && !c.isClosed()) c.close();
			}
		} else {
			c = database
					.query(context.getString(R.string.sql_name_article_descriptions), new String[] { "lang", "description" },
							"article = ?", new String[] { priceListRow.getArticle() }, null, null, null, null);
			try {
				while (c != null && c.moveToNext()) {
					priceListRow.readDescriptionFromCursor(c);
				}
			} catch (final Exception ex) {
				Log.d(TAG, "Exception on fetch price list descriptions: " + ex + " " + ex.getMessage());
			} finally {
				if (c != null && !c.isClosed()) c.close();
			}
		}
	}

	public void loadQuotePriceListDescriptions(MachinePriceListRow priceListRow) {
		// Quote rows read their own description copies by quote row id and never the article
		// table, so their texts do not change when article descriptions are replaced.
		final Cursor c = database
				.query(context.getString(R.string.sql_name_quotes_pricelist_descriptions), new String[] { "lang", "description" },
						"idquotepricelist = ?", new String[] { Integer.toString(priceListRow.getId()) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				priceListRow.readDescriptionFromCursor(c);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch price list descriptions: " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
	}

	/**
	 * Fills the given pack from the default pack row with that id and returns the same object;
	 * with no matching row the pack comes back unchanged.
	 */
	public Pack loadPackById(int idPack, Pack pack) {
		final Cursor c = database
				.query(context.getString(R.string.sql_name_def_packs),
						new String[] { "id", "ordernumber", "des_it", "des_en", "numeric", "tipo", "nomemap", "printable" },
						"(id = ?)", new String[] { Integer.toString(idPack) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				pack.loadFromCursor(c);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch packs by id : " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return pack;
	}

	/**
	 * Loads the non-obsolete packs of a division ordered by order number
	 */
	public List<Pack> loadPacksByDivision(String divisionCode) {
		// Rows with a non-zero obsolete value are left out, and ordering by ordernumber gives the
		// list order. Errors are logged and the packs read so far are returned.
		final List<Pack> packs = new ArrayList<Pack>();
		final Cursor c = database
				.query(context.getString(R.string.sql_name_def_packs),
						new String[] { "id", "ordernumber", "des_it", "des_en", "numeric", "tipo", "nomemap", "printable" },
						"(codedivision = ? and obsolete = 0)",
						new String[] { divisionCode }, null, null, "ordernumber", null);
		try {
			while (c != null && c.moveToNext()) {
				final Pack pack = new Pack();
				pack.loadFromCursor(c);
				packs.add(pack);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch packs by division code: " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return packs;
	}

	/**
	 * Returns the phrases for one header/footer value and language sorted by ordernumber, or an
	 * empty list when none match; a read error is logged and the phrases read so far are returned.
	 */
	public List<String> loadConditionPhrases(String headerFooter, ListLanguage language) {
		final List<String> conditions = new ArrayList<String>();
		final Cursor c = database
				.query(context.getString(R.string.sql_name_def_conditions), new String[] { "phrase" }, "(headerfooter = ? and language=?)", new String[] {
						headerFooter, language.toString() }, null, null, "ordernumber", null);
		try {
			while (c != null && c.moveToNext()) {
				conditions.add(c.getString(c.getColumnIndex("phrase")));
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch packs by id : " + ex + " " + ex.getMessage());
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return conditions;
	}

	public void deleteDefConditions() {
		// Clears every condition row; saveDefConditions calls it before inserting.
		database.delete(context.getString(R.string.sql_name_def_conditions), null, null);
	}

	/**
	 * Loads all divisions with their descriptions
	 */
	public ArrayList<Division> loadDivisions() {
		// Each division's descriptions come from a second query while the division cursor is still
		// open. A failure in the outer loop returns null, while a failed description query leaves
		// that division with a null description list.
		final ArrayList<Division> divisions = new ArrayList<Division>();
		final Cursor c = database.query(context.getString(R.string.sql_name_divisions), new String[] { "code", "companyCode", "imageurl" }, null, null,
				null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Division division = new Division();
				division.loadFromCursor(c);
				divisions.add(division);

				division.setLangDescription(loadDivisionDescriptions(division.getCode()));
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch division: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return divisions;
	}

	/**
	 * Returns the rows of one machine, each with descriptions from loadPriceListDescriptions; null
	 * on a read error.
	 */
	public ArrayList<MachinePriceListRow> loadPriceList(Machine machine) {
		final ArrayList<MachinePriceListRow> priceList = new ArrayList<MachinePriceListRow>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_machines_price_list),
				new String[] { "id", "machineid", "idfather", "article", "lastrevision", "unitmeasure", "alternativeprice", "quantity", "price", "pricetobeviewed",
						"optional" }, "machineid = ?", new String[] { Integer.toString(machine.getMachineId()) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final MachinePriceListRow priceListRow = new MachinePriceListRow();
				priceListRow.readRowFromCursor(c);
				priceList.add(priceListRow);
				loadPriceListDescriptions(priceListRow);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch machine price list: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return priceList;
	}

	/**
	 * Returns every description of one machine: an empty list when it has none and null when
	 * reading fails.
	 */
	public ArrayList<LanguageDescription> loadMachineDescriptions(int machineid) {
		final ArrayList<LanguageDescription> descriptions = new ArrayList<LanguageDescription>();
		final Cursor c = database.query(context.getString(R.string.sql_name_machines_description), new String[] { "lang",
				"description", "descriptionextended" }, "(machineid = ?)", new String[] { Integer.toString(machineid) }, null, null, null,
				null);
		try {
			while (c != null && c.moveToNext()) {
				final LanguageDescription description = new LanguageDescription();
				description.loadFromCursor(c);
				descriptions.add(description);
			}
		} catch (final Exception ex) {
			return null;
		} finally {
			if (null != c) c.close();
		}
		return descriptions;
	}

	/**
	 * Returns every description of one division code: an empty list when it has none and null when
	 * reading fails.
	 */
	public ArrayList<LanguageDescription> loadDivisionDescriptions(String codedivision) {
		final ArrayList<LanguageDescription> descriptions = new ArrayList<LanguageDescription>();
		final Cursor c = database.query(context.getString(R.string.sql_name_divisions_description), new String[] { "lang",
				"description", "descriptionextended" }, "(code = ?)", new String[] { codedivision }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final LanguageDescription description = new LanguageDescription();
				description.loadFromCursor(c);
				descriptions.add(description);
			}
		} catch (final Exception ex) {
			return null;
		} finally {
			if (null != c) c.close();
		}
		return descriptions;
	}

	/**
	 * Returns every description of one serie: an empty list when it has none and null when reading
	 * fails.
	 */
	public ArrayList<LanguageDescription> loadSerieDescriptions(int serieid) {
		final ArrayList<LanguageDescription> descriptions = new ArrayList<LanguageDescription>();
		final Cursor c = database.query(context.getString(R.string.sql_name_series_description), new String[] { "lang",
				"description", "descriptionextended" }, "(serieid = ?)", new String[] { Integer.toString(serieid) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final LanguageDescription description = new LanguageDescription();
				description.loadFromCursor(c);
				descriptions.add(description);
			}
		} catch (final Exception ex) {
			return null;
		} finally {
			if (null != c) c.close();
		}
		return descriptions;
	}

	/**
	 * Loads all machines with their descriptions
	 */
	public ArrayList<Machine> loadMachines() {
		// As in loadDivisions, descriptions are fetched per machine with a nested query, and a
		// failed one leaves that machine with a null description list.
		final ArrayList<Machine> machines = new ArrayList<Machine>();
		final Cursor c = database.query(context.getString(R.string.sql_name_machines), new String[] { "machineid", "machinecode",
				"serieid", "enddate" }, null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Machine machine = new Machine();
				machine.loadFromCursor(c);
				machines.add(machine);

				machine.setMachineLangDescription(loadMachineDescriptions(machine.getMachineId()));
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch machines: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return machines;
	}

	/**
	 * Loads all list types
	 */
	public ArrayList<ListType> loadListTypes() {
		// Returns every stored list type, or null when reading fails.
		final ArrayList<ListType> listTypes = new ArrayList<ListType>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_list_types),
				new String[] { "id", "company", "currency", "increment", "incrementdescription", "incrementvalue", "roundvalue", "exchangedate" },
				null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final ListType listType = new ListType();
				listType.loadFromCursor(c);
				listTypes.add(listType);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch list types: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return listTypes;
	}

	/**
	 * Loads all series with their descriptions
	 */
	public ArrayList<Serie> loadSeries() {
		// Descriptions are fetched per serie with a nested query, as in loadMachines.
		final ArrayList<Serie> series = new ArrayList<Serie>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_series),
				new String[] { "serieid", "seriecode", "divisioncode" }, null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Serie serie = new Serie();
				serie.loadFromCursor(c);
				series.add(serie);

				serie.setSerieLangDescription(loadSerieDescriptions(serie.getSerieId()));
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Exception on fetch series: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return series;
	}

	/**
	 * Loads the selected languages
	 */
	public ArrayList<ListLanguage> loadLanguagesSelected() {
		// valueOf throws on text that is not a ListLanguage constant name, which makes the whole
		// load return null.
		final ArrayList<ListLanguage> languages = new ArrayList<ListLanguage>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_languages_selected),
				new String[] { "lang" }, null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				languages.add(ListLanguage.valueOf(c.getString(c.getColumnIndex("lang"))));
			}
		} catch (Exception ex) {
			Log.d(TAG, "Exception on fetch language selected: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return languages;
	}

	/**
	 * Loads the selected areas
	 */
	public ArrayList<Integer> loadAreasSelected() {
		// Returns the stored area numbers, or null when reading fails.
		final ArrayList<Integer> areas = new ArrayList<Integer>();
		final Cursor c = database.query(context.getString(R.string.sql_name_areas_selected),
				new String[] { "area" }, null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				areas.add(c.getInt(c.getColumnIndex("area")));
			}
		} catch (Exception ex) {
			Log.d(TAG, "Exception on fetch division: " + ex + " " + ex.getMessage());
			return null;
		} finally {
			if (c != null && !c.isClosed()) c.close();
		}
		return areas;
	}

	/**
	 * Filters on idVisitDevice, which saveVisitContact sets to the local visit id; null on a read
	 * error.
	 */
	public List<VisitContact> loadVisitContacts(int idVisitDevice) {
		final ArrayList<VisitContact> visitContacts = new ArrayList<VisitContact>();
		final Cursor c = database.query(context.getString(R.string.sql_name_visitcontacs), new String[] { "id", "idSyreRen", "idProject",
				"idVisit", "idVisitDevice", "idContact", "name", "email", "phone", "role", "createdBy", "creationDate", "updatedBy",
				"updatedDate" }, "(idVisitDevice = ?)", new String[] { Integer.toString(idVisitDevice) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final VisitContact visitContact = new VisitContact();
				visitContact.loadFromCursor(c);
				visitContacts.add(visitContact);
			}
		} catch (final Exception ex) {
			Log.w(TAG, "errore fecth contatti  contatti:" + ex.getMessage());
			return null;
		} finally {
			if (null != c) c.close();
		}
		return visitContacts;
	}

	/**
	 * Returns every stored access, sent or not, or null when reading fails.
	 */
	public List<PriceListAccess> loadPriceListAccesses() {
		final ArrayList<PriceListAccess> accesses = new ArrayList<PriceListAccess>();
		final Cursor c = database.query(context.getString(R.string.sql_name_pricelist_access),
				new String[] { "id", "machineId", "sended", "dateTime" }, null, null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final PriceListAccess access = new PriceListAccess();
				access.readFromCursor(c);
				accesses.add(access);
			}
		} catch (final Exception ex) {
			Log.w(TAG, "indirizzo:" + ex.getMessage());
			return null;
		} finally {
			if (null != c) c.close();
		}
		return accesses;
	}

	/**
	 * Loads quote rows only; machines come from loadQuoteMachines, and their price rows and packs
	 * from loadQuotePriceList and loadQuotePacks.
	 */
	public List<Quote> loadQuotes() {
		final ArrayList<Quote> quotes = new ArrayList<Quote>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_quotes),
				new String[] { "id", "idsmile", "idvisit", "idvisitcontact", "currency", "increment", "incrementdescription", "incrementvalue", "roundvalue",
						"tobesended", "synchronized", "notes", "notestobeprinted", "createdBy", "creationDate", "updatedBy", "updatedDate" }, null,
				null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Quote quote = new Quote();
				quote.loadFromCursor(c);
				quotes.add(quote);
			}
		} catch (final Exception ex) {
			Log.w(TAG, "indirizzo:" + ex.getMessage());
			return null;
		} finally {
			if (null != c) c.close();
		}
		return quotes;
	}

	/**
	 * Each machine gets its descriptions here; price rows and packs are left for the callers to
	 * load.
	 */
	public List<QuoteMachine> loadQuoteMachines(int idQuote) {
		final ArrayList<QuoteMachine> quoteMachines = new ArrayList<QuoteMachine>();
		final Cursor c = database
				.query(context.getString(R.string.sql_name_quotes_machines),
						new String[] { "id", "idmachine", "machinecode", "divisioncode", "ordernumber", "createdBy", "creationDate", "updatedBy",
								"updatedDate" }, "(idquote = ?)", new String[] { Integer.toString(idQuote) }, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final QuoteMachine quoteMachine = new QuoteMachine();
				quoteMachine.loadFromCursor(c);
				quoteMachine.setMachineLangDescription(loadQuoteMachineDescriptions(quoteMachine.getId()));
				quoteMachines.add(quoteMachine);
			}
		} catch (final Exception ex) {
			Log.w(TAG, "errore fecth contatti  contatti:" + ex.getMessage());
			return null;
		} finally {
			if (null != c) c.close();
		}
		return quoteMachines;
	}

	/**
	 * Loads visits from the database
	 */
	public List<Visit> loadVisits() {
		// Contacts and attachments are not loaded; loadVisitContacts and loadAttachments read them
		// per visit.
		final ArrayList<Visit> visits = new ArrayList<Visit>();
		final Cursor c = database.query(
				context.getString(R.string.sql_name_visits),
				new String[] { "id", "idSyreRen", "idProject", "idFiera", "company", "settore", "firmCode", "name", "address", "cap", "locality",
						"province", "countryCode", "country", "subject", "notes", "latitude", "longitude", "emp", "grouppo", "incoming", "ownproduct",
						"product", "interested", "dealers", "competitors", "date", "createdBy", "creationDate", "updatedBy", "updatedDate" }, null,
				null, null, null, null, null);
		try {
			while (c != null && c.moveToNext()) {
				final Visit visit = new Visit();
				visit.loadFromCursor(c);
				visits.add(visit);
			}
		} catch (final Exception ex) {
			Log.w(TAG, "indirizzo:" + ex.getMessage());
			return null;
		} finally {
			if (null != c) c.close();
		}
		return visits;
	}

	/**
	 * Every attachment is read with its picture blob, unlike loadAttachmentPicture, which fetches
	 * one picture alone; null on a read error.
	 */
	public List<Attachment> loadAttachments(int idVisit) {
		final ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		final Cursor c = database.query(context.getString(R.string.sql_name_attachments), new String[] { "id", "idVisit", "picture",
						"creationDate", "uploaded" }, "(idVisit = ?)", new String[] { Integer.toString(idVisit) }, null, null, "idVisit", null);
		try {
			while (c != null && c.moveToNext()) {
				final Attachment attachment = new Attachment();
				attachment.loadFromCursor(c);
				attachments.add(attachment);
			}
		} catch (final Exception ex) {
			Log.d(TAG, "Errore ATTACHMENT: " + idVisit);
			return null;
		} finally {
			if ( null!=c ) c.close();
		}
		return attachments;
	}

	/**
	 * Reads one picture blob by attachment id; null when no row exists or reading fails.
	 */
	public byte[] loadAttachmentPicture(int idAttachment) {
		byte[] picture = null;

		final Cursor c = database
				.rawQuery("SELECT picture FROM attachments WHERE (id = ?)", new String[] { Integer.toString(idAttachment) });
		try {
			if (c != null && c.moveToFirst()) {
				picture = c.getBlob(c.getColumnIndex("picture"));
			}
		} catch (final Exception e) {
			return null;
		} finally {
			if (null != c) c.close();
		}
		return picture;
	}

	/**
	 * Called once after each visit saveVisitsList stores, so a caller can track progress through
	 * the list.
	 */
	public interface ProgressListener {
		void onVisitSaved();
	}
}
