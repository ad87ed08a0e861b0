package it.syreren.android.listinimacchina.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import app.database.DatabaseManager;
import app.settings.AppSettings;
import app.ui.DateUtils;

import com.splunk.mint.Mint;

import it.app3.android.libs.network.NetworkConfig;
import it.app3.android.libs.store.FileStore;
import it.syreren.android.listinimacchina.application.Constants.Language;
import it.syreren.android.listinimacchina.application.Constants.ListLanguage;
import it.syreren.android.listinimacchina.models.Division;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static, lazily loaded caches of repository data. A null list means it is not loaded yet, so a
 * loader that returns null makes the next access query the repository again.
 */
public class ListiniMacchinaApplication extends Application {

	/** The application context. */
	protected static Context appContext;

	/** The language. */
	protected static Language language = Language.EN;

	/** The series. */
	protected static List<Serie> series;

	/** The divisions. */
	protected static List<Division> divisions;

	/** The list types. */
	protected static List<ListType> listTypes;

	/** The quotes. */
	protected static List<Quote> quotes;

	/** The machines. */
	protected static List<Machine> machines;

	/** The price list accesses. */
	protected static List<PriceListAccess> priceListAccesses;

	/** The increment of the selected list type. */
	protected static int selectedIncrement = 0;

	/** The current user. */
	protected static User currentUser;

	protected static List<Visit> visits;

	private void detectLanguage() {
		// Matches enum names to the device language code, ignoring case; when nothing matches, the
		// language stays EN.
		for (Language appLanguage : Language.values()) {
			if (appLanguage.toString().equalsIgnoreCase(
					Locale.getDefault().getLanguage())) {
				language = appLanguage;
			}
		}
	}

	/**
	 * To app language.
	 * 
	 * @param language
	 *            the language
	 * @return the language
	 */
	public static Language toAppLanguage(ListLanguage language) {
		if (language.equals(ListLanguage.I)) {
			return Language.IT;
		} else {
			return Language.EN;
		}
	}

	/**
	 * Find division.
	 * 
	 * @param code
	 *            the code
	 * @return the division
	 */
	public static Division findDivision(String code) {
		for (Division division : getDivisions()) {
			if (division.getCode().equals(code)) {
				return division;
			}
		}
		return null;
	}

	/**
	 * Find list type by id.
	 * 
	 * @param id
	 *            the id
	 * @return the list type
	 */
	public static ListType findListTypeById(int id) {
		for (ListType listType : getListTypes()) {
			if (listType.getId() == id) {
				return listType;
			}
		}
		return null;
	}

	/**
	 * Find the default list type for a machine, or among all list types when
	 * the machine is null. Falls back to the first available type and makes
	 * it the user's selection.
	 * 
	 * @param machine
	 *            the machine, may be null
	 * @return the list type, or null if none is available
	 */
	public static ListType findDefaultListType(Machine machine) {
		// Probe built from the user's company, currency and selected increment, matched with
		// ListType.equals.
		ListType defaultType = new ListType(0, getLoggedUser().getCompany(),
				getLoggedUser().getCurrency(), getSelectedIncrement(), "",
				BigDecimal.ZERO, 0);

		List<ListType> listTypes = new ArrayList<ListType>();

		if (machine != null) {
			listTypes = getListTypesFor(machine);
		} else {
			listTypes = getListTypes();
		}

		for (ListType listType : listTypes) {

			if (listType.equals(defaultType)) {
				return listType;
			}
		}

		// Fallback takes the first type and, as a side effect, copies its currency and increment
		// into the user's selection. An empty list returns null and changes nothing.
		for (ListType listType : listTypes) {
			getLoggedUser().setCurrency(listType.getCurrency());
			setSelectedIncrement(listType.getIncrement());
			return listType;
		}

		return null;
	}

	public static String getListTypeDescription(String currency, int increment) {

		if (getListTypes() != null) {
			for (ListType listType : getListTypes()) {
				if (listType.getCurrency().equals(currency)
						&& listType.getIncrement() == increment) {
					return listType.getIncrementDescription();
				}
			}
		}
		// Empty string when types are not loaded or no currency/increment pair matches.
		return "";
	}

	/**
	 * Gets the quote machines.
	 * 
	 * @param quote
	 *            the quote
	 * @return the quote machines
	 */
	public static List<QuoteMachine> getQuoteMachines(Quote quote) {
		return getRepository().loadQuoteMachines(quote.getId());
	}

	public static List<Pack> getMachineOptions(QuoteMachine machine) {
		return getRepository().loadQuotePacks(machine.getId());
	}

	public static List<VisitContact> getVisitContacts(Visit visit) {
		return getRepository().loadVisitContacts(visit.getId());
	}

	public static List<String> getLocalizedStrings(String sectionCode,
			ListLanguage language) {
		return getRepository().loadConditionPhrases(sectionCode, language);
	}

	/**
	 * Load all.
	 */
	public static void loadAll() {
		// Stored data is wiped first; each cache is then replaced from the repository.
		getRepository().deleteAllData();
		getRepository().insertBaseLanguages();
		loadDivisions();
		loadSeries();
		loadMachines();
		loadListTypes();
		loadUser();
		loadListLanguages();
		loadVisits();
		loadQuotes();
		loadSelectedAreaIds();
		loadPriceListAccesses();
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Load divisions.
	 */
	public static void loadDivisions() {
		divisions = getRepository().loadDivisions();
	}

	/**
	 * Load list languages.
	 */
	public static void loadListLanguages() {
		listLanguages = getRepository().loadLanguagesSelected();
	}

	/**
	 * Load list types.
	 */
	public static void loadListTypes() {
		listTypes = getRepository().loadListTypes();
	}

	/**
	 * Load machines.
	 */
	public static void loadMachines() {
		machines = getRepository().loadMachines();
	}

	/**
	 * Load price lists accesses.
	 */
	public static void loadPriceListAccesses() {
		priceListAccesses = getRepository().loadPriceListAccesses();
	}

	/**
	 * Load quotes.
	 */
	public static void loadQuotes() {
		quotes = getRepository().loadQuotes();
	}

	/**
	 * Load series.
	 */
	public static void loadSeries() {
		series = getRepository().loadSeries();
	}

	/**
	 * Load user.
	 */
	public static void loadUser() {
		currentUser = getRepository().loadUser();
	}

	public static void loadVisits() {
		visits = getRepository().loadVisits();
	}

	public static void deleteQuotePack(int quoteMachineId, int packId) {
		getRepository().deleteQuotePack(quoteMachineId, packId);
	}

	/**
	 * Inits the api.
	 * 
	 * @param context
	 *            the context
	 */
	protected static void initApi(Context context) {

		apiClient = new NetworkConfig();
		apiClient.setHost(context.getString(R.string.api_host));
		apiClient.setScheme(context.getString(R.string.api_scheme));
		// The port resource must hold an integer, or parseInt throws NumberFormatException.
		apiClient.setPort(Integer.parseInt(context
				.getString(R.string.api_port)));
		apiClient.setPath(context.getString(R.string.api_basepath));
		apiClient.setStore(new FileStore(context));
		apiClient.setUserAgent(AppSettings.getUserAgent());

	}

	/**
	 * Contains list type.
	 * 
	 * @param machine
	 *            the machine
	 * @param listType
	 *            the list type
	 * @return true, if successful
	 */
	public static boolean containsListType(Machine machine, ListType listType) {
		List<ListType> machineTypes = getListTypesFor(machine);
		// Matches by id only; false when either the machine's types or listType is null.
		if (machineTypes != null && listType != null) {
			for (ListType machineType : machineTypes) {
				if (machineType.getId() == listType.getId()) {
					return true;
				}
			}
		}

		return false;
	}

	/** The data repository. */
	protected static DatabaseManager dataRepository;
	protected static List<ListLanguage> listLanguages;
	protected static List<Integer> selectedAreaIds;

	/** The api client. */
	protected static NetworkConfig apiClient;

	/**
	 * @return the apiClient
	 */
	public static synchronized NetworkConfig getApiClient(Context context) {
		// Synchronized so concurrent callers create only one NetworkConfig.
		if (apiClient == null) {
			initApi(context);
		}
		return apiClient;
	}

	public static Machine findMachineById(int machineId) {

		for (Machine machine : getMachines()) {

			if (machine.getMachineId() == machineId) {
				return machine;
			}
		}
		return null;
	}

	public static String getAppVersionName() {
		try {
			PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Empty string if the package cannot be found.
		return "";

	}

	/**
	 * Gets the list types for.
	 * 
	 * @param machine
	 *            the machine
	 * @return the list types for
	 */
	public static List<ListType> getListTypesFor(final Machine machine) {

		// The machine's serie and that serie's division must exist, or the chained lookups throw.
		Serie serie = findSerieById(machine.getSerieId());

		String companyCode = findDivision(serie.getDivision()).getCompanyCode();

		// A null or empty company code means no filtering, so all list types apply.
		if (companyCode != null && !companyCode.equals("")) {
			return filterListTypesByCompany(companyCode);
		}
		return getListTypes();
	}

	/**
	 * Gets the machine price rows.
	 * 
	 * @param machine
	 *            the quote machine
	 * @return the machine price rows
	 */
	public static List<MachinePriceListRow> getMachinePriceRows(
			final QuoteMachine machine) {
		return getRepository().loadQuotePriceList(machine.getId());
	}

	/**
	 * Gets the options by code.
	 * 
	 * @param code
	 *            the code
	 * @return the options by code
	 */
	public static List<Pack> getOptionsByCode(final String code) {
		return getRepository().loadPacksByDivision(code);
	}

	public static int getAppVersionCode() {
		try {
			PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0);

			return pInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		// Falls back to version code 1 if the package cannot be found.
		return 1;

	}

	public static Quote findQuoteById(int quoteId) {

		if (getQuotes() != null) {
			for (Quote quote : getQuotes()) {

				if (quote.getId() == quoteId) {
					return quote;
				}
			}
		}
		return null;
	}

	public static List<MachinePriceListRow> getPriceRows(Machine machine) {
		return getRepository().loadPriceList(machine);
	}

	/**
	 * Filter list types by company.
	 * 
	 * @param companyCode
	 *            the company code
	 * @return the list<list type>
	 */
	private static List<ListType> filterListTypesByCompany(String companyCode) {
		List<ListType> listTypes = getListTypes();
		List<ListType> filteredListTypes = new ArrayList<ListType>();

		if (listTypes != null) {
			for (ListType listType : listTypes) {
				// Company is compared to the company code ignoring case; returns an empty list when
				// nothing matches or types are not loaded.
				if (listType.getCompany().equalsIgnoreCase(companyCode)) {
					filteredListTypes.add(listType);
				}
			}
		}
		return filteredListTypes;
	}

	/**
	 * Find serie by id.
	 * 
	 * @param id
	 *            the id
	 * @return the serie
	 */
	public static Serie findSerieById(int id) {
		for (Serie serie : getSeries()) {
			if (serie.getSerieId() == id) {
				return serie;
			}
		}
		return null;
	}

	public static List<Integer> getSelectedAreaIds() {
		if (selectedAreaIds == null) {
			loadSelectedAreaIds();
		}
		return selectedAreaIds;
	}

	public static int getColumnWidth() {

		// 96% of screen width split into 5 columns in landscape, 3 otherwise. For example, 1080 px
		// portrait gives 1036 / 3 = 345; 1920 px landscape gives 1843 / 5 = 368.
		Double ratio = 0.96;

		double width = ListiniMacchinaApplication.getContext().getResources()
				.getDisplayMetrics().widthPixels;
		width = new Double(width * ratio).intValue();

		int orientation = ListiniMacchinaApplication.getContext()
				.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return (int) width / 5;
		} else {
			return (int) width / 3;
		}
	}

	/**
	 * Find visit by id.
	 * 
	 * @param id
	 *            the id
	 * @return the visit
	 */
	public static Visit findVisitById(int id) {

		for (Visit visit : getVisits()) {
			if (visit.getId() == id) {
				return visit;
			}
		}
		return null;
	}

	/**
	 * Sets the selected increment.
	 * 
	 * @param selectedIncrement
	 *            the new selected increment
	 */
	public static void setSelectedIncrement(int selectedIncrement) {
		ListiniMacchinaApplication.selectedIncrement = selectedIncrement;
	}

	/**
	 * Gets the data repository.
	 * 
	 * @return the data repository
	 */
	public static DatabaseManager getRepository() {
		// Opens the connection on demand; dataRepository is created in onCreate, so this must not
		// run earlier.
		if (!dataRepository.isOpen()) {
			dataRepository.open();
		}
		return dataRepository;
	}

	/**
	 * Gets the divisions.
	 * 
	 * @return the divisions
	 */
	public static List<Division> getDivisions() {
		if (divisions == null) {
			loadDivisions();
		}
		return divisions;
	}

	/**
	 * Gets the formatted exchange date of the user's favourite list type.
	 * 
	 * @return the formatted date, or an empty string
	 */
	public static String getFavouriteListTypeExchangeDate() {
		// Ids of 0 or below mean no favourite, and the result is then an empty string.
		if (getLoggedUser() != null && getLoggedUser().getIdFavouriteListType() > 0) {
			ListType listType = findListTypeById(getLoggedUser()
					.getIdFavouriteListType());
			if (listType != null && listType.getExchangeDate() != null)
				return DateUtils.formatDateLong(listType.getExchangeDate());
		}
		return "";
	}

	public static Language getLanguage() {
		return language;
	}

	/**
	 * Gets the list languages.
	 * 
	 * @return the list languages
	 */
	public static List<ListLanguage> getListLanguages() {
		if (listLanguages == null) {
			loadListLanguages();
		}
		return listLanguages;
	}

	/**
	 * Gets the selected increment.
	 * 
	 * @return the selected increment
	 */
	public static int getSelectedIncrement() {
		return selectedIncrement;
	}

	/**
	 * Gets the list types.
	 * 
	 * @return the list types
	 */
	public static List<ListType> getListTypes() {
		if (listTypes == null) {
			loadListTypes();
		}
		return listTypes;
	}

	/**
	 * Gets the machines.
	 * 
	 * @return the machines
	 */
	public static List<Machine> getMachines() {
		if (machines == null) {
			loadMachines();
		}
		return machines;
	}

	/**
	 * Gets the price list accesses.
	 * 
	 * @return the price list accesses
	 */
	public static List<PriceListAccess> getPriceListAccesses() {
		if (priceListAccesses == null) {
			loadPriceListAccesses();
		}
		return priceListAccesses;
	}

	/**
	 * Gets the quotes.
	 * 
	 * @return the quotes
	 */
	public static List<Quote> getQuotes() {
		if (quotes == null) {
			loadQuotes();
		}
		return quotes;
	}

	/**
	 * Gets the series.
	 * 
	 * @return the series
	 */
	public static List<Serie> getSeries() {
		if (series == null) {
			loadSeries();
		}

		return series;
	}

	/**
	 * Gets the user.
	 * 
	 * @return the user
	 */
	public static User getLoggedUser() {
		if (currentUser == null) {
			loadUser();
		}
		return currentUser;
	}

	/**
	 * Gets the visits.
	 * 
	 * @return the visits
	 */
	public static List<Visit> getVisits() {
		if (visits == null) {
			loadVisits();
		}
		return visits;
	}

	/**
	 * Checks for open quotes.
	 * 
	 * @return true, if successful
	 */
	public static boolean hasOpenQuotes() {

		if (getQuotes() != null) {
			for (Quote quote : getQuotes()) {

				// A quote counts as open while it has not been synchronized.
				if (!quote.isSynchronized()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks for matching user prefixes
	 * 
	 * @return true if the contact code starts with the user's company
	 */
	public static boolean hasMatchingUserPrefix() {

		// Case-sensitive prefix check.
		return getLoggedUser().getContactCode().startsWith(getLoggedUser().getCompany());
	}

	/**
	 * Checks if is tablet.
	 * 
	 * @return true, if is tablet
	 */
	public static boolean isTablet() {
		// Value comes from resources, so it varies with the device configuration qualifiers.
		return appContext.getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	public Context getApplicationContext() {
		// Returns the static context, which is null until onCreate has run.
		return appContext;
	}

	public static void loadSelectedAreaIds() {
		selectedAreaIds = getRepository().loadAreasSelected();
	}

	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate(); 
		
		// super is used here because the override above returns appContext, which is still null at
		// this point.
		appContext = super.getApplicationContext();
		detectLanguage();

		// Created only once, so an existing repository is reused.
		if (dataRepository == null) {
			dataRepository = new DatabaseManager(appContext);
		}

		Mint.initAndStartSession(appContext, "YOUR_MINT_API_KEY");
	} 
}
