/*
 * Holds string keys for intent extras, tab numbers, menu tables tying a string resource to an icon
 * and an activity class, and code-to-label tables for regions, countries, customer fields and pack
 * fields. Each table is filled once in a static initializer as a LinkedHashMap, so iteration
 * follows its put calls, and then the field is replaced by an unmodifiable view. Most tables come
 * as Italian and English twins, and each accessor that takes a Language picks one with a switch
 * that tests only IT. Static blocks run top to bottom at class initialization, and the pack field
 * tables at the end read maps filled earlier, so block order matters.
 */
package it.syreren.android.listinimacchina.application;

import it.syreren.android.listinimacchina.ui.CustomerActivity;
import it.syreren.android.listinimacchina.ui.MachinePriceListActivity;
import it.syreren.android.listinimacchina.ui.QuotesActivity;
import it.syreren.android.listinimacchina.ui.R;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every member is static, so each table exists once per loaded class and is never rebuilt. The
 * first access to a static field or method of Constants itself runs all the static blocks below in
 * source order, so every table is complete before that access returns. Using only a nested enum
 * such as ListLanguage or Language does not by itself initialize Constants, because nested types
 * are initialized separately.
 */
public class Constants {

    // Key per un extra di intent
    public static String quoteMachineKey = "QUOTEMACHINE_KEY";

    // Key per un extra di intent
    public static String quoteMachineIdPackKey = "QUOTEMACHINE_IDPACK_KEY";

    // Key per un extra di intent
    public static String divisionKey = "DIVISION_KEY";

    // Key per un extra di intent
    public static String serieKey = "SERIE_KEY";

    // Key per un extra di intent
    public static String machineKey = "MACHINE_KEY";

    // Key per un extra di intent
    public static String startFromLoginKey = "START_FROM_LOGIN_KEY";

    // Key per un extra di intent
    public static String preferenceType = "PREFERENCE_TYPE";

    // Key per un extra di intent
    public static String customerKey = "CUSTOMER_KEY";

    // Key per un extra di intent
    public static String quoteKey = "QUOTE_KEY";

    // Indica le diverse tab
    public static int tabOne = 1;
    /**
     * Together with tabOne, the five tab values run from 1 to 5 with no gap and none of them is
     * zero, so a tab number can be checked against the closed range tabOne to tabFive, or stepped
     * to the next tab by adding one.
     */
    public static int tabTwo = 2;
    public static int tabThree = 3;
    public static int tabFour = 4;
    public static int tabFive = 5;

    // Contiene i nomi delle lingue
    private static Map<ListLanguage, String> languageNames;

    // Inizializzo la mappa languageNames con il nome delle lungue
    // Sono nomi in inglese delle diverse lingue
    static {
        languageNames = new LinkedHashMap<ListLanguage, String>();
        languageNames.put(ListLanguage.I, "Italian");
        languageNames.put(ListLanguage.US, "English");
        languageNames.put(ListLanguage.F, "French");
        languageNames.put(ListLanguage.E, "Spanish");
        languageNames.put(ListLanguage.RU, "Russian");
        languageNames.put(ListLanguage.PT, "Portuguese");
        languageNames.put(ListLanguage.ZHS, "Chinese");
        languageNames.put(ListLanguage.JA, "Japanese");
        // Reassigning the field to the wrapper leaves the filled LinkedHashMap reachable only
        // through the view, so any put, remove or clear by a caller throws
        // UnsupportedOperationException. Every table in the class ends its static block with this
        // same step, and every accessor hands out the wrapper, never the backing map.
        Constants.languageNames = Collections.unmodifiableMap(Constants.languageNames);
    }

    /**
     * Each of the eight constants has exactly one entry in languageNames, so languageName returns
     * a name for every constant. A constant added here without a matching put in the block above
     * would make languageName return null for it and leave it out of languageNames().
     */
    public enum ListLanguage {
        I, US, F, E, RU, PT, ZHS, JA  // Lingue disponibili Italiano, Inglese, Francese, Spagnolo, Russo, Portoghese, Cinese, Giapponese
    }

    // Mappa che permette di conoscere l'id dell'icona del menu partendo dal suo nome
    public static Map<Integer, Integer> menuIconIds;

    static {
        // Keys are string resource ids from R.string and values are drawable ids from R.drawable,
        // both int fields generated by the Android build and boxed here. A string id that is not
        // one of these three keys gives null from get, and unboxing that null into an int throws
        // NullPointerException.
        menuIconIds = new LinkedHashMap<Integer, Integer>();
        menuIconIds.put(R.string.menu_listini, R.drawable.pricelist);
        menuIconIds.put(R.string.menu_clienti, R.drawable.customer);
        menuIconIds.put(R.string.menu_preproposte, R.drawable.quotation);
        Constants.menuIconIds = Collections.unmodifiableMap(Constants.menuIconIds);
    }

    // Mappa che permette di conoscere l'activity che il menu deve richiamare partendo dal nome dell'icona nel menu
    public static Map<Integer, Class<?>> menuActivities;

    static {
        // Filled with the same three keys, in the same order, as menuIconIds, so a caller can
        // iterate one map and look up the other with the same string id to pair an icon with its
        // class. A key added to only one of the two maps breaks that pairing with a null. Values
        // are Class objects typed Class<?>, so classes of different activities fit in one map.
        menuActivities = new LinkedHashMap<Integer, Class<?>>();
        menuActivities.put(R.string.menu_listini, MachinePriceListActivity.class);
        menuActivities.put(R.string.menu_clienti, CustomerActivity.class);
        menuActivities.put(R.string.menu_preproposte, QuotesActivity.class);

        Constants.menuActivities = Collections.unmodifiableMap(Constants.menuActivities);
    }

    /**
     * Looks the constant up in languageNames; for example languageName(ListLanguage.RU) returns
     * "Russian" and languageName(ListLanguage.ZHS) returns "Chinese". A null argument returns null
     * rather than throwing, because LinkedHashMap accepts a null key in get and no null key was
     * ever put.
     */
    public static String languageName(ListLanguage language) {
        return languageNames.get(language);
    }

    // Restituisce la mappa dei nomi delle lingue
    public static Map<ListLanguage, String> languageNames() {
        // Returns the shared unmodifiable view itself, the same instance on every call and ordered
        // from Italian to Japanese; a caller that needs to change the entries must first copy them
        // into its own map.
        return languageNames;
    }

    /**
     * Valid region codes are 0 to 22. Any other value, or null, gives null. The map is declared
     * further down, but the method only runs after class initialization has filled it.
     */
    public static String regionName(Integer regionCode) {
        // The Integer argument is compared with equals against keys autoboxed from int literals,
        // so any Integer holding 14 finds "EUROPA - North Europe", whichever instance it is.
        // Compared by value, codes outside the filled range find nothing.
        return regionNames.get(regionCode);
    }

    // Mappa che permette di conoscere il nome della l'area partendo dal suo codice
    public static Map<Integer, String> regionNames;

    static {
        // Keys are the 23 consecutive integers 0 to 22 put in ascending order, so iteration is
        // ascending too. Code 0 stands apart from the continent groups that follow: AMERICA covers
        // 1 to 4, AFRICA 5 to 9, OCEANIA 10 to 13, EUROPA 14 to 17 and ASIA 18 to 22.
        regionNames = new LinkedHashMap<Integer, String>();
        regionNames.put(0, "Nazioni legate Area Manager");
        regionNames.put(1, "AMERICA - North America");
        regionNames.put(2, "AMERICA - Central America");
        regionNames.put(3, "AMERICA - South America");
        regionNames.put(4, "AMERICA - Insular America");
        regionNames.put(5, "AFRICA - North Africa");
        regionNames.put(6, "AFRICA - Central Africa");
        regionNames.put(7, "AFRICA - South Africa");
        regionNames.put(8, "AFRICA - East Africa");
        regionNames.put(9, "AFRICA - West Africa");
        regionNames.put(10, "OCEANIA - Australia and New Zealand");
        regionNames.put(11, "OCEANIA - Micronesia");
        regionNames.put(12, "OCEANIA - Melanesia");
        regionNames.put(13, "OCEANIA - Polynesia");
        regionNames.put(14, "EUROPA - North Europe");
        regionNames.put(15, "EUROPA - West Europe");
        regionNames.put(16, "EUROPA - Est Europe");
        regionNames.put(17, "EUROPA - South Europe");
        regionNames.put(18, "ASIA - East Asia");
        regionNames.put(19, "ASIA - West Asia");
        regionNames.put(20, "ASIA - South Asia");
        regionNames.put(21, "ASIA - Southeast Asia");
        regionNames.put(22, "ASIA - Central Asia");
        Constants.regionNames = Collections.unmodifiableMap(Constants.regionNames);
    }

    // Lingua utilizzata per le scritte
    public enum Language {
        /**
         * Only EN and IT exist. Every switch below names IT and lets everything else fall to
         * default, so a constant added here would receive the English tables from all of them
         * without any change to the accessors.
         */
        EN, IT
    }

    // Mappa per i settori dei clienti (inglese)
    private static Map<String, String> sectorNamesEn;

    static {
        // Keys are single uppercase letters, sixteen in all, and they are put in alphabetical
        // order of their labels rather than of the codes, so iteration starts with "T" and ends
        // with "S". Lookups are case-sensitive: "w" finds nothing while "W" finds "WATER".
        sectorNamesEn = new LinkedHashMap<String, String>();
        sectorNamesEn.put("T", "AGENT (ORMAX)");
        sectorNamesEn.put("B", "BEER");
        sectorNamesEn.put("D", "BEVERAGE (CSD,energy,tea)");
        sectorNamesEn.put("H", "CHEMICAL AND MINERAL OIL");
        sectorNamesEn.put("L", "CONSUMER PRODUCTS");
        sectorNamesEn.put("P", "DETERGENTS AND PHARMA");
        sectorNamesEn.put("O", "EDIBLE OIL");
        sectorNamesEn.put("E", "ENGINEERING COMPANIES");
        sectorNamesEn.put("F", "FOOD AND PET FOOD");
        sectorNamesEn.put("J", "FRUIT AND VEGETABLE JUICES");
        sectorNamesEn.put("A", "INDUSTRIAL AUTOMATION");
        sectorNamesEn.put("M", "MILK AND DAIRY");
        sectorNamesEn.put("C", "OEM ( costruttori)");
        sectorNamesEn.put("R", "RESELLER AND DISTRIBUTORS");
        sectorNamesEn.put("W", "WATER");
        sectorNamesEn.put("S", "WINE & ALCOHOLIC DRINKS");
        Constants.sectorNamesEn = Collections.unmodifiableMap(Constants.sectorNamesEn);
    }

    // Mappa per i settori dei clienti (italiano)
    private static Map<String, String> sectorNamesIt;

    static {
        // Built from the same sixteen codes in the same order as sectorNamesEn, so switching
        // language never changes which codes resolve or the order in which they are listed.
        sectorNamesIt = new LinkedHashMap<String, String>();
        sectorNamesIt.put("T", "AGENT ( ORMAX)");
        sectorNamesIt.put("B", "BEER");
        sectorNamesIt.put("D", "BEVERAGE (CSD,energy,tea)");
        sectorNamesIt.put("H", "CHEMICAL AND MINERAL OIL");
        sectorNamesIt.put("L", "CONSUMER PRODUCTS");
        sectorNamesIt.put("P", "DETERGENTS AND PHARMA");
        sectorNamesIt.put("O", "EDIBLE OIL");
        sectorNamesIt.put("E", "ENGINEERING COMPANIES");
        sectorNamesIt.put("F", "FOOD AND PET FOOD");
        sectorNamesIt.put("J", "FRUIT AND VEGETABLE JUICES");
        sectorNamesIt.put("A", "INDUSTRIAL AUTOMATION");
        sectorNamesIt.put("M", "MILK AND DAIRY");
        sectorNamesIt.put("C", "OEM ( costruttori)");
        sectorNamesIt.put("R", "RESELLER AND DISTRIBUTORS");
        sectorNamesIt.put("W", "WATER");
        sectorNamesIt.put("S", "WINE & ALCOHOLIC DRINKS");
        Constants.sectorNamesIt = Collections.unmodifiableMap(Constants.sectorNamesIt);
    }

    // Restituisce il nome del settore in funzione di Language.
    // Nel caso in cui il parametro language non è correttamente specificato
    // la funzione restituisce il nome in Inglese
    public static String sectorName(String sector, Language language) {
        // Holds whichever twin the switch selects; the method then does a single get on it, so the
        // cost is one branch and one hash lookup.
        Map<String, String> sectorNames;

        // language must not be null: a switch on a null enum reference throws NullPointerException
        // before either branch runs, so the English fallback described above applies only to
        // non-null constants other than IT, which today means EN.
        switch (language) {
            case IT:
                sectorNames = sectorNamesIt;
                break;
            default:
                sectorNames = sectorNamesEn;
        }

        // Returns null for a code missing from the table, for example "Z" or null itself. With IT,
        // sectorName("W", Language.IT) takes the first branch and returns "WATER"; with EN it
        // reaches the same label through the default branch.
        return sectorNames.get(sector);
    }

    // Restituisce la mappa dei settori in funzione di Language.
    // Nel caso in cui il parametro language non è correttamente specificato
    // la funzione restituisce la mappa in Inglese
    public static Map<String, String> sectorNames(Language language) {
        // Hands back a whole unmodifiable table instead of one label, so a caller can list every
        // sector code in insertion order. The map is the shared field, returned as is on every
        // call, not a fresh copy.
        Map<String, String> sectorNames;

        switch (language) {
            case IT:
                sectorNames = sectorNamesIt;
                break;
            default:
                sectorNames = sectorNamesEn;
        }

        return sectorNames;
    }

    // Mappa che contiene le motivazioni di un contatto
    // in inglese
    private static Map<String, String> contactPurposesEn;

    static {
        // Keys are strings, not numbers: "1" to "9" without "3", then "A" to "D". Because the map
        // keeps insertion order, "4" is listed after "6", so iterating does not follow code order,
        // and a get with "3" returns null.
        contactPurposesEn = new LinkedHashMap<String, String>();
        contactPurposesEn.put("1", "Receiving an offer");
        contactPurposesEn.put("2", "Reselling/Distributing");
        contactPurposesEn.put("5", "Request of information");
        contactPurposesEn.put("6", "Business negotiation");
        contactPurposesEn.put("4", "Courtesy visit");
        contactPurposesEn.put("7", "Receiving ORMAXNow / Newsletter");
        contactPurposesEn.put("8", "Self Promotion");
        contactPurposesEn.put("9", "Problems with after-sales/spare parts");
        contactPurposesEn.put("A", "Enquiries for upgrades/spare parts");
        contactPurposesEn.put("B", "Enquiries service");
        contactPurposesEn.put("C", "Poposal of collaboration");
        contactPurposesEn.put("D", "Discussion of a contract of supply");
        Constants.contactPurposesEn = Collections.unmodifiableMap(Constants.contactPurposesEn);
    }

    // Mappa che contiene le motivazioni di un contatto
    // in italiano
    private static Map<String, String> contactPurposesIt;

    static {
        // Holds the same twelve codes in the same order as the English map, so a code chosen while
        // the Italian table is shown resolves in the English one too.
        contactPurposesIt = new LinkedHashMap<String, String>();
        contactPurposesIt.put("1", "Ricevere offerte");
        contactPurposesIt.put("2", "Rivenditore/Agente");
        contactPurposesIt.put("5", "Richiesta informazioni");
        contactPurposesIt.put("6", "Trattativa commerciale");
        contactPurposesIt.put("4", "Visita di cortesia");
        contactPurposesIt.put("7", "Ricevere Ormaxnow/Newsletter");
        contactPurposesIt.put("8", "Promozione Prodotti");
        contactPurposesIt.put("9", "Problemi con after-sales/ricambi");
        contactPurposesIt.put("A", "Richieste upgrade/ricambi");
        contactPurposesIt.put("B", "Richieste service");
        contactPurposesIt.put("C", "Proporsi come collaboratore");
        contactPurposesIt.put("D", "Discussione contratto fornitura");
        Constants.contactPurposesIt = Collections.unmodifiableMap(Constants.contactPurposesIt);
    }

    // Mappa che contiene le motivazioni di un contatto
    // in funzione al parametro language
    public static Map<String, String> contactPurposes(Language language) {
        Map<String, String> contactPurposes;

        switch (language) {
            case IT:
                contactPurposes = contactPurposesIt;
                break;
            default:
                contactPurposes = contactPurposesEn;
        }
        // Unlike sectorName there is no single-code lookup for contact purposes; callers call get
        // on the returned map themselves, which yields null for absent codes such as "3".
        return contactPurposes;
    }

    // Mappa che contiene i tipi di imballaggio
    // in inglese
    private static Map<String, String> packagingTypesEn;

    static {
        // Keys are two-letter uppercase codes that all start with S, five in all, and the Italian
        // twin below uses the same keys in the same order.
        packagingTypesEn = new LinkedHashMap<String, String>();
        packagingTypesEn.put("SS", "Packaging");
        packagingTypesEn.put("SA", "Palletizing");
        packagingTypesEn.put("SF", "Blow moulders - filling lines");
        packagingTypesEn.put("SL", "Lines Solution");
        packagingTypesEn.put("SP", "Packaging Ormaxpack");
        Constants.packagingTypesEn = Collections.unmodifiableMap(Constants.packagingTypesEn);
    }

    // Mappa che contiene i tipi di imballaggio
    // in italiano
    private static Map<String, String> packagingTypesIt;

    static {
        // Keys match those of packagingTypesEn one to one; only the labels differ, so
        // packagingTypes(Language.IT).get("SF") returns "Soffiatrici" while the English table
        // gives "Blow moulders - filling lines" for that key.
        packagingTypesIt = new LinkedHashMap<String, String>();
        packagingTypesIt.put("SS", "Macchine per imballaggio");
        packagingTypesIt.put("SA", "Pallettizzatori");
        packagingTypesIt.put("SF", "Soffiatrici");
        packagingTypesIt.put("SL", "Linee Complete");
        packagingTypesIt.put("SP", "Macchine di imballaggio Ormaxpack");
        Constants.packagingTypesIt = Collections.unmodifiableMap(Constants.packagingTypesIt);
    }

    // Restituisce una Map contenete i tipi di imballaggi in funzione di Language
    public static Map<String, String> packagingTypes(Language language) {
        // Selects the twin exactly as the other accessors do; there is no helper that resolves one
        // packaging code, so the lookup is the caller's get on the returned map.
        Map<String, String> packagingTypes;

        switch (language) {
            case IT:
                packagingTypes = packagingTypesIt;
                break;
            default:
                packagingTypes = packagingTypesEn;
        }

        return packagingTypes;
    }

    // Mappa che contiene le sigle dei nomi brevi delle nazioni
    // in inglese
    private static Map<String, String> countryNamesEn;

    static {
        // Keys are mostly two uppercase letters, but some are longer or contain a symbol, such as
        // "PAL", "SCO", "ROK" and "S&M", so code length is not fixed. Entries are ordered by name
        // rather than by code, and iteration returns them in that order.
        countryNamesEn = new LinkedHashMap<String, String>();
        countryNamesEn.put("AF", "Afghanistan");
        countryNamesEn.put("AL", "Albania");
        countryNamesEn.put("DZ", "Algeria");
        countryNamesEn.put("AD", "Andorra");
        countryNamesEn.put("AO", "Angola (including Cabinda)");
        countryNamesEn.put("AI", "Anguilla");
        countryNamesEn.put("AQ", "Antarctica");
        countryNamesEn.put("AG", "Antigua and Barbuda");
        countryNamesEn.put("AR", "Argentina");
        countryNamesEn.put("AM", "Armenia");
        countryNamesEn.put("AW", "Aruba");
        countryNamesEn.put("AU", "Australia");
        countryNamesEn.put("AT", "Austria");
        countryNamesEn.put("AZ", "Azerbaijan");
        countryNamesEn.put("BS", "Bahamas");
        countryNamesEn.put("BH", "Bahrain");
        countryNamesEn.put("BD", "Bangladesh");
        countryNamesEn.put("BB", "Barbados");
        countryNamesEn.put("BY", "Belarus");
        countryNamesEn.put("BE", "Belgium");
        countryNamesEn.put("BZ", "Belize");
        countryNamesEn.put("BJ", "Benin");
        countryNamesEn.put("BM", "Bermuda");
        countryNamesEn.put("BT", "Bhutan");
        countryNamesEn.put("BO", "Bolivia");
        countryNamesEn.put("BA", "Bosnia and Herzegovina");
        countryNamesEn.put("BW", "Botswana");
        countryNamesEn.put("BR", "Brazil");
        countryNamesEn.put("IO", "British Indian Ocean Territory");
        countryNamesEn.put("BN", "Brunei");
        countryNamesEn.put("BG", "Bulgaria");
        countryNamesEn.put("BF", "Burkina Faso");
        countryNamesEn.put("BI", "Burundi");
        countryNamesEn.put("KH", "Cambodia");
        countryNamesEn.put("CM", "Cameroon");
        countryNamesEn.put("CA", "Canada");
        countryNamesEn.put("CV", "Cape Verde");
        countryNamesEn.put("KY", "Cayman Islands");
        countryNamesEn.put("CF", "Central African Republic");
        countryNamesEn.put("TD", "Chad");
        countryNamesEn.put("CS", "Channel Islands");
        countryNamesEn.put("CL", "Chile");
        countryNamesEn.put("CN", "China");
        countryNamesEn.put("CX", "Christmas Island");
        countryNamesEn.put("CO", "Colombia");
        countryNamesEn.put("KM", "Comoros");
        countryNamesEn.put("CG", "Congo, Republic of");
        countryNamesEn.put("CK", "Cook Islands");
        countryNamesEn.put("CR", "Costa Rica");
        countryNamesEn.put("HR", "Croatia");
        countryNamesEn.put("CU", "Cuba");
        countryNamesEn.put("CY", "Cyprus");
        countryNamesEn.put("CZ", "Czech Republic");
        countryNamesEn.put("CD", "Democratic Rep. of the Congo");
        countryNamesEn.put("DK", "Denmark");
        countryNamesEn.put("DM", "Dominica");
        countryNamesEn.put("DO", "Dominican Republic");
        countryNamesEn.put("EC", "ECUADOR");
        countryNamesEn.put("EG", "Egypt");
        countryNamesEn.put("SV", "EL SALVADOR");
        countryNamesEn.put("GQ", "EQUATORIAL GUINEA");
        countryNamesEn.put("ER", "Eritrea");
        countryNamesEn.put("EE", "Estonia");
        countryNamesEn.put("ET", "Ethiopia");
        countryNamesEn.put("FK", "Falkland Islands");
        countryNamesEn.put("FO", "Faroe Islands");
        countryNamesEn.put("FM", "Federal States of Micronesia");
        countryNamesEn.put("FJ", "FIJI");
        countryNamesEn.put("FI", "Finland");
        countryNamesEn.put("FR", "France");
        countryNamesEn.put("GF", "French Guiana");
        countryNamesEn.put("PF", "French Polynesia");
        countryNamesEn.put("TF", "French Southern Territories");
        countryNamesEn.put("GA", "Gabon");
        countryNamesEn.put("GM", "Gambia");
        countryNamesEn.put("GE", "Georgia");
        countryNamesEn.put("DE", "Germany");
        countryNamesEn.put("GH", "Ghana");
        countryNamesEn.put("GI", "Gibraltar");
        countryNamesEn.put("DJ", "GIBUTI");
        // "EL" and "GR" both resolve to "Greece", so the mapping is not one to one; inverting it
        // into a name-to-code map would keep only one of the two codes.
        countryNamesEn.put("EL", "Greece");
        countryNamesEn.put("GR", "Greece");
        countryNamesEn.put("GL", "Greenland");
        countryNamesEn.put("GD", "Grenada");
        countryNamesEn.put("GP", "GUADELOUPE");
        countryNamesEn.put("GU", "Guam");
        countryNamesEn.put("GT", "Guatemala");
        countryNamesEn.put("GN", "GUINEA");
        countryNamesEn.put("GW", "Guinea-Bissau");
        countryNamesEn.put("GY", "Guyana");
        countryNamesEn.put("HT", "Haiti");
        countryNamesEn.put("HN", "Honduras");
        countryNamesEn.put("HK", "Hong Kong");
        countryNamesEn.put("HU", "Hungary");
        countryNamesEn.put("IS", "Iceland");
        countryNamesEn.put("IN", "India");
        countryNamesEn.put("ID", "Indonesia");
        countryNamesEn.put("IQ", "Iraq");
        countryNamesEn.put("IE", "Ireland");
        countryNamesEn.put("IR", "Islamic Republic of Iran");
        countryNamesEn.put("IL", "Israel");
        countryNamesEn.put("IT", "Italy");
        countryNamesEn.put("CI", "Ivory Coast");
        countryNamesEn.put("JM", "Jamaica");
        countryNamesEn.put("JP", "Japan");
        countryNamesEn.put("JO", "Jordan");
        countryNamesEn.put("YU", "Jugoslavia");
        countryNamesEn.put("KZ", "Kazakhstan");
        countryNamesEn.put("KE", "KENYA");
        countryNamesEn.put("KI", "Kiribati");
        countryNamesEn.put("KO", "Korea");
        countryNamesEn.put("KP", "Korea,Democratic People's Rep.");
        countryNamesEn.put("XK", "KOSOVO");
        countryNamesEn.put("KW", "Kuwait");
        countryNamesEn.put("KG", "KYRGYZSTAN");
        countryNamesEn.put("LA", "Lao, People's Dem. Rep.");
        countryNamesEn.put("LV", "Latvia");
        countryNamesEn.put("LB", "Lebanon");
        countryNamesEn.put("LS", "Lesotho");
        countryNamesEn.put("LR", "Liberia");
        countryNamesEn.put("LY", "Libya");
        countryNamesEn.put("LI", "Liechtenstein");
        countryNamesEn.put("LT", "Lithuania");
        countryNamesEn.put("LU", "Luxembourg");
        countryNamesEn.put("MO", "Macau");
        countryNamesEn.put("MK", "Macedonia");
        countryNamesEn.put("MG", "Madagascar");
        countryNamesEn.put("MW", "Malawi");
        countryNamesEn.put("MY", "Malaysia");
        countryNamesEn.put("MV", "Maldives");
        countryNamesEn.put("ML", "Mali");
        countryNamesEn.put("MT", "Malta");
        countryNamesEn.put("MH", "Marshall Islands");
        countryNamesEn.put("MQ", "MARTINIQUE");
        countryNamesEn.put("MR", "Mauritania");
        countryNamesEn.put("MU", "Mauritius");
        countryNamesEn.put("YT", "Mayotte");
        countryNamesEn.put("MX", "Mexico");
        countryNamesEn.put("MD", "Moldova, Rep. of");
        countryNamesEn.put("MC", "Monaco");
        countryNamesEn.put("MN", "Mongolia");
        countryNamesEn.put("ME", "Montenegro");
        countryNamesEn.put("MS", "MONTSERRAT");
        countryNamesEn.put("MA", "Morocco");
        countryNamesEn.put("MZ", "Mozambique");
        countryNamesEn.put("MM", "Myanmar");
        countryNamesEn.put("NA", "Namibia");
        countryNamesEn.put("NR", "Nauru");
        countryNamesEn.put("NP", "Nepal");
        countryNamesEn.put("NL", "Netherlands");
        countryNamesEn.put("AN", "Netherlands Antilles");
        countryNamesEn.put("NC", "New Caledonia");
        countryNamesEn.put("NZ", "New Zealand");
        countryNamesEn.put("NI", "Nicaragua");
        countryNamesEn.put("NE", "Niger");
        countryNamesEn.put("NG", "Nigeria");
        countryNamesEn.put("NU", "NIUE");
        countryNamesEn.put("NF", "Norfolk Island");
        countryNamesEn.put("MP", "Northern Mariana Islands");
        countryNamesEn.put("NO", "Norway");
        countryNamesEn.put("OM", "Oman");
        countryNamesEn.put("PK", "PAKISTAN");
        countryNamesEn.put("PW", "Palau");
        // "PAL" has three characters; any check that limits country codes to two characters would
        // reject this key.
        countryNamesEn.put("PAL", "Palestinian Territory");
        countryNamesEn.put("PA", "Panama");
        countryNamesEn.put("PG", "Papua New Guinea");
        countryNamesEn.put("PY", "Paraguay");
        countryNamesEn.put("PE", "Peru");
        countryNamesEn.put("PH", "Philippines");
        countryNamesEn.put("PN", "Pitcairn island");
        countryNamesEn.put("PL", "Poland");
        countryNamesEn.put("PT", "Portugal");
        countryNamesEn.put("PR", "Puerto Rico");
        countryNamesEn.put("QA", "Qatar");
        countryNamesEn.put("RE", "Reunion Island");
        countryNamesEn.put("RO", "Romania");
        countryNamesEn.put("RU", "Russian Federation");
        countryNamesEn.put("RW", "Rwanda");
        countryNamesEn.put("SH", "Saint Helena");
        countryNamesEn.put("KN", "Saint Kitts and Nevis");
        countryNamesEn.put("LC", "Saint Lucia");
        countryNamesEn.put("AS", "Samoa");
        countryNamesEn.put("SM", "San Marino");
        countryNamesEn.put("ST", "Sao Tome and Príncipe");
        countryNamesEn.put("SA", "Saudi Arabia");
        countryNamesEn.put("NT", "Saudi-Arabia neutral zone");
        countryNamesEn.put("SCO", "Scotland");
        countryNamesEn.put("SN", "Senegal");
        countryNamesEn.put("RS", "Serbia");
        countryNamesEn.put("S&M", "SERBIA & MONTENEGRO");
        countryNamesEn.put("SC", "SEYCHELLES");
        countryNamesEn.put("SL", "Sierra Leone");
        countryNamesEn.put("SG", "Singapore");
        countryNamesEn.put("SK", "Slovakia");
        countryNamesEn.put("SI", "Slovenia");
        countryNamesEn.put("SB", "Solomon Islands");
        countryNamesEn.put("SO", "Somalia");
        countryNamesEn.put("ZA", "South Africa");
        // "ROK" and "KR" both give "South Korea", another pair of codes sharing one name.
        countryNamesEn.put("ROK", "South Korea");
        countryNamesEn.put("KR", "South Korea");
        countryNamesEn.put("ES", "Spain");
        countryNamesEn.put("LK", "Sri Lanka");
        countryNamesEn.put("PM", "St. Pierre and Miquelon");
        countryNamesEn.put("VC", "St Vincent and the Grenadines");
        countryNamesEn.put("SD", "Sudan");
        countryNamesEn.put("SR", "Suriname");
        countryNamesEn.put("SZ", "Swaziland");
        countryNamesEn.put("SE", "Sweden");
        countryNamesEn.put("CH", "Switzerland");
        countryNamesEn.put("SY", "Syria");
        countryNamesEn.put("TW", "Taiwan R.O.C.");
        countryNamesEn.put("TJ", "Tajikistan");
        countryNamesEn.put("TZ", "Tanzania");
        countryNamesEn.put("TH", "Thailand");
        countryNamesEn.put("TG", "Togo");
        countryNamesEn.put("TK", "Tokelau, Islands");
        countryNamesEn.put("TO", "Tonga");
        countryNamesEn.put("TT", "Trinidad - Tobago");
        countryNamesEn.put("TN", "Tunisia");
        countryNamesEn.put("TR", "Turkey");
        countryNamesEn.put("TM", "TURKMENISTAN");
        countryNamesEn.put("TC", "Turks and Caicos Islands");
        countryNamesEn.put("TV", "Tuvalu");
        countryNamesEn.put("AE", "U.A.Emirates");
        countryNamesEn.put("UG", "Uganda");
        countryNamesEn.put("UA", "Ukraine");
        countryNamesEn.put("GB", "United Kingdom");
        countryNamesEn.put("UY", "Uruguay");
        countryNamesEn.put("US", "USA");
        countryNamesEn.put("UZ", "UZBEKISTAN");
        countryNamesEn.put("VU", "Vanuatu");
        countryNamesEn.put("VA", "VATICAN CITY STATE");
        countryNamesEn.put("VE", "Venezuela");
        countryNamesEn.put("VN", "Vietnam");
        countryNamesEn.put("VG", "Virgin Islands (British)");
        countryNamesEn.put("VI", "Virgin Islands (U.S.)");
        countryNamesEn.put("WF", "Wallis and Futuna Islands");
        countryNamesEn.put("WS", "WEST SAMOA");
        countryNamesEn.put("EH", "Western Sahara");
        countryNamesEn.put("YE", "Yemen");
        countryNamesEn.put("ZM", "Zambia");
        countryNamesEn.put("ZW", "Zimbabwe");
        // Passes the field without the class prefix; inside this class that names the same static
        // field, so the effect matches the qualified form used by the other blocks.
        Constants.countryNamesEn = Collections.unmodifiableMap(countryNamesEn);
    }

    // Mappa che contiene le sigle dei nomi brevi delle nazioni
    // in italiano
    private static Map<String, String> countryNamesIt;

    static {
        // The key set differs from the English table: "CC", "SS" and "SJ" exist only here, while
        // "IO", "TF", "CS", "YU", "KO", "SCO" and "ROK" exist only in English. Entries follow the
        // alphabetical order of the Italian names, so "SA" sits near the top right after "AN".
        countryNamesIt = new LinkedHashMap<String, String>();
        countryNamesIt.put("AF", "AFGHANISTAN");
        countryNamesIt.put("AL", "ALBANIA");
        countryNamesIt.put("DZ", "ALGERIA");
        countryNamesIt.put("AD", "ANDORRA");
        countryNamesIt.put("AO", "ANGOLA");
        countryNamesIt.put("AI", "ANGUILLA");
        countryNamesIt.put("AQ", "ANTARTICO");
        countryNamesIt.put("AG", "ANTIGUA E BARBUDA");
        countryNamesIt.put("AN", "ANTILLE OLANDESI");
        countryNamesIt.put("SA", "ARABIA SAUDITA");
        countryNamesIt.put("AR", "ARGENTINA");
        countryNamesIt.put("AM", "ARMENIA");
        countryNamesIt.put("AW", "ARUBA");
        countryNamesIt.put("AU", "AUSTRALIA");
        countryNamesIt.put("AT", "AUSTRIA");
        countryNamesIt.put("AZ", "AZERBAIJAN");
        countryNamesIt.put("BS", "BAHAMAS");
        countryNamesIt.put("BH", "BAHRAIN");
        countryNamesIt.put("BD", "BANGLADESH");
        countryNamesIt.put("BB", "BARBADOS");
        countryNamesIt.put("BE", "BELGIO");
        countryNamesIt.put("BZ", "BELIZE");
        countryNamesIt.put("BJ", "BENIN");
        countryNamesIt.put("BM", "BERMUDA");
        countryNamesIt.put("BT", "BHUTAN");
        countryNamesIt.put("BY", "BIELORUSSIA");
        countryNamesIt.put("BO", "BOLIVIA");
        countryNamesIt.put("BA", "BOSNIA ERZEGOVINA");
        countryNamesIt.put("BW", "BOTSWANA");
        countryNamesIt.put("BR", "BRASILE");
        countryNamesIt.put("BN", "BRUNEI");
        countryNamesIt.put("BG", "BULGARIA");
        countryNamesIt.put("BF", "BURKINA FASO");
        countryNamesIt.put("BI", "BURUNDI");
        countryNamesIt.put("KH", "CAMBOGIA");
        countryNamesIt.put("CM", "CAMERUN");
        countryNamesIt.put("CA", "CANADA");
        countryNamesIt.put("CV", "CAPO VERDE");
        countryNamesIt.put("TD", "CIAD");
        countryNamesIt.put("CL", "CILE");
        countryNamesIt.put("CN", "CINA");
        countryNamesIt.put("CY", "CIPRO");
        countryNamesIt.put("VA", "CITTA' DEL VATICANO");
        countryNamesIt.put("CO", "COLOMBIA");
        countryNamesIt.put("KP", "COREA DEL NORD");
        countryNamesIt.put("KR", "COREA DEL SUD");
        countryNamesIt.put("CI", "COSTA D'AVORIO");
        countryNamesIt.put("CR", "COSTA RICA");
        countryNamesIt.put("HR", "CROAZIA");
        countryNamesIt.put("CU", "CUBA");
        countryNamesIt.put("DK", "DANIMARCA");
        countryNamesIt.put("DM", "DOMINICA");
        countryNamesIt.put("EC", "ECUADOR");
        countryNamesIt.put("EG", "EGITTO");
        countryNamesIt.put("SV", "EL SALVADOR");
        countryNamesIt.put("AE", "EMIRATI ARABI UNITI");
        countryNamesIt.put("ER", "ERITREA");
        countryNamesIt.put("EE", "ESTONIA");
        countryNamesIt.put("ET", "ETIOPIA");
        countryNamesIt.put("FM", "FEDERAZIONE STATI MICRONESIA");
        countryNamesIt.put("FJ", "FIJI");
        countryNamesIt.put("PH", "FILIPPINE");
        countryNamesIt.put("FI", "FINLANDIA");
        countryNamesIt.put("FR", "FRANCIA");
        countryNamesIt.put("GA", "GABON");
        countryNamesIt.put("GM", "GAMBIA");
        countryNamesIt.put("GE", "GEORGIA");
        countryNamesIt.put("DE", "GERMANIA");
        countryNamesIt.put("GH", "GHANA");
        countryNamesIt.put("JM", "GIAMAICA");
        countryNamesIt.put("JP", "GIAPPONE");
        countryNamesIt.put("GI", "GIBILTERRA");
        countryNamesIt.put("DJ", "GIBUTI");
        countryNamesIt.put("JO", "GIORDANIA");
        // As in the English table, "EL" and "GR" share one name here too.
        countryNamesIt.put("EL", "GRECIA");
        countryNamesIt.put("GR", "GRECIA");
        countryNamesIt.put("GD", "GRENADA");
        countryNamesIt.put("GL", "GROENLANDIA");
        countryNamesIt.put("GP", "GUADALUPE");
        countryNamesIt.put("GU", "GUAM");
        countryNamesIt.put("GT", "GUATEMALA");
        countryNamesIt.put("GF", "GUIANA FRANCESE");
        countryNamesIt.put("GN", "GUINEA");
        countryNamesIt.put("GW", "GUINEA BISSAU");
        countryNamesIt.put("GQ", "GUINEA EQUATORIALE");
        countryNamesIt.put("GY", "GUYANA");
        countryNamesIt.put("HT", "HAITI");
        countryNamesIt.put("HN", "HONDURAS");
        countryNamesIt.put("HK", "HONG KONG");
        countryNamesIt.put("IN", "INDIA");
        countryNamesIt.put("ID", "INDONESIA");
        countryNamesIt.put("IR", "IRAN");
        countryNamesIt.put("IQ", "IRAQ");
        countryNamesIt.put("IE", "IRLANDA");
        countryNamesIt.put("IS", "ISLANDA");
        countryNamesIt.put("CX", "ISOLA DI NATALE");
        countryNamesIt.put("KY", "ISOLE CAYMAN");
        countryNamesIt.put("CC", "ISOLE COCOS E KEELING");
        countryNamesIt.put("CK", "ISOLE COOK");
        countryNamesIt.put("FK", "ISOLE FALKLANDS");
        countryNamesIt.put("FO", "ISOLE FAROE");
        countryNamesIt.put("MP", "ISOLE MARIANNE SETTENTRIONALI");
        countryNamesIt.put("MH", "ISOLE MARSHALL");
        countryNamesIt.put("NF", "ISOLE NORFOLK");
        countryNamesIt.put("PN", "ISOLE PITCAIRN");
        countryNamesIt.put("SB", "ISOLE SALOMONE");
        countryNamesIt.put("SC", "ISOLE SEYCHELLES");
        countryNamesIt.put("TK", "ISOLE TOKELAU");
        countryNamesIt.put("TC", "ISOLE TURKS E CAICOS");
        countryNamesIt.put("VG", "ISOLE VERGINI BRITANNICHE");
        countryNamesIt.put("VI", "ISOLE VERGINI STATI UNITI");
        countryNamesIt.put("WF", "ISOLE WALLIS E FUTUNA");
        countryNamesIt.put("IL", "ISRAELE");
        countryNamesIt.put("IT", "ITALIA");
        countryNamesIt.put("KZ", "KAZAKISTAN");
        countryNamesIt.put("KE", "KENYA");
        countryNamesIt.put("KG", "KIRGHIZISTAN");
        countryNamesIt.put("KI", "KIRIBATI");
        countryNamesIt.put("KW", "KUWAIT");
        countryNamesIt.put("LA", "LAOS");
        countryNamesIt.put("LS", "LESOTHO");
        countryNamesIt.put("LV", "LETTONIA");
        countryNamesIt.put("LB", "LIBANO");
        countryNamesIt.put("LR", "LIBERIA");
        countryNamesIt.put("LY", "LIBIA");
        countryNamesIt.put("LI", "LIECHTENSTEIN");
        countryNamesIt.put("LT", "LITUANIA");
        countryNamesIt.put("LU", "LUSSEMBURGO");
        countryNamesIt.put("MO", "MACAO");
        countryNamesIt.put("MG", "MADAGASCAR");
        countryNamesIt.put("MW", "MALAWI");
        countryNamesIt.put("MV", "MALDIVE");
        countryNamesIt.put("MY", "MALESIA");
        countryNamesIt.put("ML", "MALI");
        countryNamesIt.put("MT", "MALTA");
        countryNamesIt.put("MA", "MAROCCO");
        countryNamesIt.put("MQ", "MARTINICA");
        countryNamesIt.put("MR", "MAURITANIA");
        countryNamesIt.put("MU", "MAURITIUS");
        countryNamesIt.put("YT", "MAYOTTE");
        countryNamesIt.put("MX", "MESSICO");
        countryNamesIt.put("MD", "MOLDAVIA");
        countryNamesIt.put("MN", "MONGOLIA");
        countryNamesIt.put("MS", "MONSERRAT");
        countryNamesIt.put("ME", "MONTENEGRO");
        countryNamesIt.put("MZ", "MOZAMBICO");
        countryNamesIt.put("MM", "MYANMAR");
        countryNamesIt.put("NA", "NAMIBIA");
        countryNamesIt.put("NR", "NAURU");
        countryNamesIt.put("NP", "NEPAL");
        countryNamesIt.put("NI", "NICARAGUA");
        countryNamesIt.put("NE", "NIGER");
        countryNamesIt.put("NG", "NIGERIA");
        countryNamesIt.put("NU", "NIUE");
        countryNamesIt.put("NO", "NORVEGIA");
        countryNamesIt.put("NC", "NUOVA CALEDONIA");
        countryNamesIt.put("NZ", "NUOVA ZELANDA");
        countryNamesIt.put("OM", "OMAN");
        countryNamesIt.put("NL", "PAESI BASSI");
        countryNamesIt.put("PK", "PAKISTAN");
        countryNamesIt.put("PW", "PALAU");
        countryNamesIt.put("PAL", "PALESTINA");
        countryNamesIt.put("PA", "PANAMA");
        countryNamesIt.put("PG", "PAPUASIA NUOVA GUINEA");
        countryNamesIt.put("PY", "PARAGUAY");
        countryNamesIt.put("PE", "PERU");
        countryNamesIt.put("PF", "POLINESIA FRANCESE");
        countryNamesIt.put("PL", "POLONIA");
        countryNamesIt.put("PT", "PORTOGALLO");
        countryNamesIt.put("MC", "PRINCIPATO DI MONACO");
        countryNamesIt.put("PR", "PUERTO RICO");
        countryNamesIt.put("QA", "QATAR");
        countryNamesIt.put("GB", "REGNO UNITO");
        countryNamesIt.put("CD", "REP. DEMOCRATICA DEL CONGO");
        countryNamesIt.put("MK", "REPUBBLICA DI MACEDONIA");
        countryNamesIt.put("CZ", "REPUBBLICA CECA");
        countryNamesIt.put("CF", "REPUBBLICA CENTRAFRICANA");
        countryNamesIt.put("CG", "REPUBBLICA DEL CONGO");
        countryNamesIt.put("XK", "REPUBBLICA DEL KOSOVO");
        countryNamesIt.put("SM", "REPUBBLICA DI SAN MARINO");
        countryNamesIt.put("DO", "REPUBBLICA DOMINICANA");
        countryNamesIt.put("SK", "REPUBBLICA SLOVACCA");
        countryNamesIt.put("RE", "REUNION");
        countryNamesIt.put("RO", "ROMANIA");
        countryNamesIt.put("RW", "RUANDA");
        countryNamesIt.put("RU", "RUSSIA");
        countryNamesIt.put("EH", "SAHARA OCCIDENTALE");
        countryNamesIt.put("LC", "SAINT LUCIA");
        countryNamesIt.put("PM", "SAINT PIERRE E MIQUELON");
        countryNamesIt.put("VC", "SAINT VINCENT");
        countryNamesIt.put("AS", "SAMOA AMERICANA");
        countryNamesIt.put("WS", "SAMOA OCCIDENTALI");
        countryNamesIt.put("KN", "SAN CRISTOFORO E NEVIS");
        countryNamesIt.put("SH", "SANT'ELENA E DIPENDENZE");
        countryNamesIt.put("ST", "SAO TOME' E PRINCIPE");
        countryNamesIt.put("SN", "SENEGAL");
        countryNamesIt.put("RS", "SERBIA");
        countryNamesIt.put("S&M", "SERBIA E MONTENEGRO");
        countryNamesIt.put("SL", "SIERRA LEONE");
        countryNamesIt.put("SG", "SINGAPORE");
        countryNamesIt.put("SY", "SIRIA");
        countryNamesIt.put("SI", "SLOVENIA");
        countryNamesIt.put("SO", "SOMALIA");
        countryNamesIt.put("ES", "SPAGNA");
        countryNamesIt.put("LK", "SRI LANKA");
        countryNamesIt.put("ZA", "SUDAFRICA");
        countryNamesIt.put("SD", "SUDAN");
        countryNamesIt.put("SS", "SUDAN DEL SUD");
        countryNamesIt.put("SR", "SURINAME");
        countryNamesIt.put("SJ", "SVALBAD / JAN MAYEN");
        countryNamesIt.put("SE", "SVEZIA");
        countryNamesIt.put("CH", "SVIZZERA");
        countryNamesIt.put("SZ", "SWAZILAND");
        countryNamesIt.put("TJ", "TAGIKISTAN");
        countryNamesIt.put("TH", "TAILANDIA");
        countryNamesIt.put("TW", "TAIWAN");
        countryNamesIt.put("TZ", "TANZANIA");
        countryNamesIt.put("TG", "TOGO");
        countryNamesIt.put("TO", "TONGA");
        countryNamesIt.put("TT", "TRINIDAD E TOBAGO");
        countryNamesIt.put("TN", "TUNISIA");
        countryNamesIt.put("TR", "TURCHIA");
        countryNamesIt.put("TM", "TURKMENISTAN");
        countryNamesIt.put("TV", "TUVALU");
        countryNamesIt.put("UA", "UCRAINA");
        countryNamesIt.put("UG", "UGANDA");
        countryNamesIt.put("HU", "UNGHERIA");
        countryNamesIt.put("KM", "UNIONE DELLE COMORE");
        countryNamesIt.put("UY", "URUGUAY");
        countryNamesIt.put("US", "USA");
        countryNamesIt.put("UZ", "UZBEKISTAN");
        countryNamesIt.put("VU", "VANUATU");
        countryNamesIt.put("VE", "VENEZUELA");
        countryNamesIt.put("VN", "VIETNAM");
        countryNamesIt.put("YE", "YEMEN");
        countryNamesIt.put("ZM", "ZAMBIA");
        countryNamesIt.put("ZW", "ZIMBABWE");
        countryNamesIt.put("NT", "ZONA ARABA NEUTRA");
        Constants.countryNamesIt = Collections.unmodifiableMap(Constants.countryNamesIt);
    }

    // Restituisce il nome della nazione in funzione del parametro language(italiano o inglese)
    public static String countryName(String countryCode, Language language) {
        Map<String, String> countryNames;

        // Because the two key sets differ, the result can depend on language for the same code:
        // countryName("YU", Language.EN) returns "Jugoslavia" but countryName("YU", Language.IT)
        // returns null. For a shared code, countryName("IT", Language.EN) returns "Italy" and
        // countryName("IT", Language.IT) returns "ITALIA".
        switch (language) {
            case IT:
                countryNames = countryNamesIt;
                break;
            default:
                countryNames = countryNamesEn;
        }

        // A null or unknown countryCode returns null, since no null key was put, so the caller
        // gets null both for a missing code and for a code known only in the other language.
        return countryNames.get(countryCode);
    }

    // Restituisce una Map<String,String> contenete i nomi dei paesi
    public static Map<String, String> countryNames(Language language) {
        // Returns the table whose key set matches the chosen language, so a list built from it
        // offers "CC" only in Italian and "YU" only in English, and the two lists are ordered
        // differently.
        Map<String, String> countryNames;

        switch (language) {
            case IT:
                countryNames = countryNamesIt;
                break;
            default:
                countryNames = countryNamesEn;
        }

        return countryNames;
    }

    // Mappa che contiene i nomi delle marche delle macchine ( inglese )
    private static Map<String, String> machineBrandsEn;

    static {
        // Keys are decimal numbers written as strings, "82" to "89" and then "94" to "101", with
        // nothing for 90 to 93. Lookups need the String form, since get with an Integer 82
        // compares unequal to the String "82" and finds nothing.
        machineBrandsEn = new LinkedHashMap<String, String>();
        machineBrandsEn.put("82", "SIDEL");
        machineBrandsEn.put("83", "SACMI FILLING S.p.A.");
        machineBrandsEn.put("84", "S.I.P.A. S.p.A.");
        machineBrandsEn.put("85", "K H S MASCHINEN UND ANLAGENBAU AG.");
        machineBrandsEn.put("86", "KRONES AG");
        machineBrandsEn.put("87", "A.C.M.I. S.p.A.");
        machineBrandsEn.put("88", "OCME");
        machineBrandsEn.put("89", "AETNA GROUP ( DIMAC)");
        machineBrandsEn.put("94", "ZAMBELLI");
        machineBrandsEn.put("95", "BAUMER");
        machineBrandsEn.put("96", "HARTNESS");
        machineBrandsEn.put("97", "ATLANTA");
        machineBrandsEn.put("98", "TMG");
        machineBrandsEn.put("99", "IHS");
        machineBrandsEn.put("100", "ACMI");
        machineBrandsEn.put("101", "DOUGLAS");
        Constants.machineBrandsEn = Collections.unmodifiableMap(Constants.machineBrandsEn);
    }

    // Mappa che contiene i nomi delle marche delle macchine ( italiano )
    private static Map<String, String> machineBrandsIt;

    static {
        // Key set, labels and order equal those of machineBrandsEn entry for entry, so both
        // languages show the same names.
        machineBrandsIt = new LinkedHashMap<String, String>();
        machineBrandsIt.put("82", "SIDEL");
        machineBrandsIt.put("83", "SACMI FILLING S.p.A.");
        machineBrandsIt.put("84", "S.I.P.A. S.p.A.");
        machineBrandsIt.put("85", "K H S MASCHINEN UND ANLAGENBAU AG.");
        machineBrandsIt.put("86", "KRONES AG");
        machineBrandsIt.put("87", "A.C.M.I. S.p.A.");
        machineBrandsIt.put("88", "OCME");
        machineBrandsIt.put("89", "AETNA GROUP ( DIMAC)");
        machineBrandsIt.put("94", "ZAMBELLI");
        machineBrandsIt.put("95", "BAUMER");
        machineBrandsIt.put("96", "HARTNESS");
        machineBrandsIt.put("97", "ATLANTA");
        machineBrandsIt.put("98", "TMG");
        machineBrandsIt.put("99", "IHS");
        machineBrandsIt.put("100", "ACMI");
        machineBrandsIt.put("101", "DOUGLAS");
        Constants.machineBrandsIt = Collections.unmodifiableMap(Constants.machineBrandsIt);
    }

    // Restituisce una Map contenete i nomi delle marche delle macchine in funzione del parametro language (italiano o inglese)
    public static Map<String, String> machineBrands(Language language) {
        // The two twins hold equal content, so the switch changes which instance is returned but
        // not the labels; equals between the two returned maps is true because the unmodifiable
        // view compares entries of the map it wraps.
        Map<String, String> machineBrands;

        switch (language) {
            case IT:
                machineBrands = machineBrandsIt;
                break;
            default:
                machineBrands = machineBrandsEn;
        }

        return machineBrands;
    }

    private static Map<String, String> placeholderEn;

    static {
        // Holds exactly one entry, whose key equals its value; placeholderIt below is built the
        // same way, so the two twins have equal content.
        placeholderEn = new LinkedHashMap<String, String>();
        placeholderEn.put("", "");
        Constants.placeholderEn = Collections.unmodifiableMap(placeholderEn);
    }

    private static Map<String, String> placeholderIt;

    static {
        placeholderIt = new LinkedHashMap<String, String>();
        placeholderIt.put("", "");
        Constants.placeholderIt = Collections.unmodifiableMap(Constants.placeholderIt);
    }

    // Restituisce una Map con la sola voce vuota in funzione del parametro language (italiano o inglese)
    public static Map<String, String> placeholders(Language language) {
        // Either branch returns a map of size one with the same entry, so the language argument
        // decides only which of two equal instances comes back.
        Map<String, String> placeholders;

        switch (language) {
            case IT:
                placeholders = placeholderIt;
                break;
            default:
                placeholders = placeholderEn;
        }

        return placeholders;
    }

    // Mappa che contiene i marchi dei clienti ( inglese )
    private static Map<String, String> brandNamesEn;

    static {
        // Keys are short uppercase codes, some equal to their labels and some shorter, and one
        // contains "&". Entries are put in alphabetical order of the labels, not of the keys, so
        // iteration lists labels alphabetically while the keys jump around.
        brandNamesEn = new LinkedHashMap<String, String>();
        brandNamesEn.put("ALEN", "ALEN");
        brandNamesEn.put("AMBEV", "AMBEV");
        brandNamesEn.put("AMCOR", "AMCOR");
        brandNamesEn.put("ARCA", "ARCA");
        brandNamesEn.put("ATLAS", "ATLAS");
        brandNamesEn.put("BACARDI", "BACARDI");
        brandNamesEn.put("BEPENSA", "BEPENSA");
        brandNamesEn.put("CADBU", "CADBURY SCHWEPPES");
        brandNamesEn.put("CARLS", "CARLSBERG");
        brandNamesEn.put("COCA", "COCA COLA");
        brandNamesEn.put("COLGATE", "COLGATE PALMOLIVE");
        brandNamesEn.put("COTT", "COTT BEVERAGES");
        brandNamesEn.put("TIANJ", "CRB TIANJIN BREW");
        brandNamesEn.put("DANONE", "DANONE");
        brandNamesEn.put("DEAN", "DEAN FOODS");
        brandNamesEn.put("DELMON", "DEL MONTE");
        brandNamesEn.put("DIAGEO", "DIAGEO");
        brandNamesEn.put("EBC", "ECUADOR BOTTLING CO");
        brandNamesEn.put("EFES", "EFES PILSEN");
        brandNamesEn.put("FERRERO", "FERRERO");
        brandNamesEn.put("FRESA", "FRESA");
        brandNamesEn.put("ZHUJ", "GUANGZHOU ZHUJIANG BREW");
        brandNamesEn.put("HEINE", "HEINEKEN");
        brandNamesEn.put("HEINZ", "HEINZ");
        brandNamesEn.put("HUIYUAN", "HUIYUAN");
        brandNamesEn.put("INBEV", "INBEV");
        brandNamesEn.put("JIADUO", "JIADUOBAO");
        brandNamesEn.put("KRAFT", "KRAFT");
        brandNamesEn.put("NESTLE", "NESTLE");
        brandNamesEn.put("PARMAL", "PARMALAT");
        brandNamesEn.put("PEPSI", "PEPSICO INT.");
        brandNamesEn.put("P&G", "PROCTER & GAMBLE");
        brandNamesEn.put("UNIBREW", "ROYAL UNIBREW");
        brandNamesEn.put("SABMI", "SABMILLER");
        brandNamesEn.put("SANBE", "SAN BENEDETTO");
        brandNamesEn.put("UNILEV", "UNILEVER");
        brandNamesEn.put("UNIPRE", "UNIPRESIDENT ENT.");
        Constants.brandNamesEn = Collections.unmodifiableMap(Constants.brandNamesEn);
    }

    // Mappa che contiene i marchi dei clienti ( italiano )
    private static Map<String, String> brandNamesIt;

    static {
        // Same 37 entries, labels and order as the English table, so brandName gives the same
        // label for a code in either language.
        brandNamesIt = new LinkedHashMap<String, String>();
        brandNamesIt.put("ALEN", "ALEN");
        brandNamesIt.put("AMBEV", "AMBEV");
        brandNamesIt.put("AMCOR", "AMCOR");
        brandNamesIt.put("ARCA", "ARCA");
        brandNamesIt.put("ATLAS", "ATLAS");
        brandNamesIt.put("BACARDI", "BACARDI");
        brandNamesIt.put("BEPENSA", "BEPENSA");
        brandNamesIt.put("CADBU", "CADBURY SCHWEPPES");
        brandNamesIt.put("CARLS", "CARLSBERG");
        brandNamesIt.put("COCA", "COCA COLA");
        brandNamesIt.put("COLGATE", "COLGATE PALMOLIVE");
        brandNamesIt.put("COTT", "COTT BEVERAGES");
        brandNamesIt.put("TIANJ", "CRB TIANJIN BREW");
        brandNamesIt.put("DANONE", "DANONE");
        brandNamesIt.put("DEAN", "DEAN FOODS");
        brandNamesIt.put("DELMON", "DEL MONTE");
        brandNamesIt.put("DIAGEO", "DIAGEO");
        brandNamesIt.put("EBC", "ECUADOR BOTTLING CO");
        brandNamesIt.put("EFES", "EFES PILSEN");
        brandNamesIt.put("FERRERO", "FERRERO");
        brandNamesIt.put("FRESA", "FRESA");
        brandNamesIt.put("ZHUJ", "GUANGZHOU ZHUJIANG BREW");
        brandNamesIt.put("HEINE", "HEINEKEN");
        brandNamesIt.put("HEINZ", "HEINZ");
        brandNamesIt.put("HUIYUAN", "HUIYUAN");
        brandNamesIt.put("INBEV", "INBEV");
        brandNamesIt.put("JIADUO", "JIADUOBAO");
        brandNamesIt.put("KRAFT", "KRAFT");
        brandNamesIt.put("NESTLE", "NESTLE");
        brandNamesIt.put("PARMAL", "PARMALAT");
        brandNamesIt.put("PEPSI", "PEPSICO INT.");
        brandNamesIt.put("P&G", "PROCTER & GAMBLE");
        brandNamesIt.put("UNIBREW", "ROYAL UNIBREW");
        brandNamesIt.put("SABMI", "SABMILLER");
        brandNamesIt.put("SANBE", "SAN BENEDETTO");
        brandNamesIt.put("UNILEV", "UNILEVER");
        brandNamesIt.put("UNIPRE", "UNIPRESIDENT ENT.");
        Constants.brandNamesIt = Collections.unmodifiableMap(Constants.brandNamesIt);
    }

    // Restituisce la mappa dei nomi dei marchi in funzione del parametro language
    // richiedente
    public static Map<String, String> brandNames(Language language) {
        // Returns the whole table for listing; brandName below resolves one code through the same
        // selection.
        Map<String, String> brandNames;

        switch (language) {
            case IT:
                brandNames = brandNamesIt;
                break;
            default:
                brandNames = brandNamesEn;
        }

        return brandNames;
    }

    // Restituisce il nome del marchio traducendolo partendo dal parametro language
    // richiedente
    public static String brandName(String code, Language language) {
        Map<String, String> brandNames;

        // brandName(code, Language.EN) and brandName(code, Language.IT) return the same label for
        // every key because the two tables match; a code outside the 37 keys, or null, returns
        // null, and a null language throws NullPointerException at this switch.
        switch (language) {
            case IT:
                brandNames = brandNamesIt;
                break;
            default:
                brandNames = brandNamesEn;
        }

        return brandNames.get(code);
    }

    // Mappa che contiene il numero di dipendenti ( inglese )
    private static Map<String, String> employeeRangesEn;

    static {
        // Keys "105" to "111" are consecutive and put from the smallest head count to the largest,
        // so iteration is ascending; the last label is open ended with "+".
        employeeRangesEn = new LinkedHashMap<String, String>();
        employeeRangesEn.put("105", "1 - 49");
        employeeRangesEn.put("106", "50 - 99");
        employeeRangesEn.put("107", "100 - 249");
        employeeRangesEn.put("108", "250 - 499");
        employeeRangesEn.put("109", "500 - 999");
        employeeRangesEn.put("110", "1000 - 4999");
        employeeRangesEn.put("111", "5000+");
        Constants.employeeRangesEn = Collections.unmodifiableMap(Constants.employeeRangesEn);
    }

    // Mappa che contiene il numero di dipendenti ( italiano )
    private static Map<String, String> employeeRangesIt;

    static {
        // Labels are plain numeric ranges, so this table repeats the English one exactly, key for
        // key and in the same order.
        employeeRangesIt = new LinkedHashMap<String, String>();
        employeeRangesIt.put("105", "1 - 49");
        employeeRangesIt.put("106", "50 - 99");
        employeeRangesIt.put("107", "100 - 249");
        employeeRangesIt.put("108", "250 - 499");
        employeeRangesIt.put("109", "500 - 999");
        employeeRangesIt.put("110", "1000 - 4999");
        employeeRangesIt.put("111", "5000+");
        Constants.employeeRangesIt = Collections.unmodifiableMap(Constants.employeeRangesIt);
    }

    // Restituisce il numero di dipendenti traducendolo partendo dal parametro language
    // richiedente
    public static Map<String, String> employeeRanges(Language language) {
        // employeeRanges(Language.EN).get("107") returns "100 - 249"; iterating the map lists the
        // seven ranges in ascending order.
        Map<String, String> employeeRanges;

        switch (language) {
            case IT:
                employeeRanges = employeeRangesIt;
                break;
            default:
                employeeRanges = employeeRangesEn;
        }

        return employeeRanges;
    }

    // Restituisce il nome del numero di dipendenti traducendolo partendo dal parametro language
    // richiedente
    public static String employeeRange(String code, Language language) {
        Map<String, String> employeeRanges;

        switch (language) {
            case IT:
                employeeRanges = employeeRangesIt;
                break;
            default:
                employeeRanges = employeeRangesEn;
        }

        // employeeRange("102", Language.EN) returns null: "102" is a turnover code, and the
        // employee codes 105 to 111 never overlap the turnover codes 102 to 104 and 112 to 113, so
        // each code belongs to exactly one of the two tables.
        return employeeRanges.get(code);
    }

    // Mappa che contiene i fatturati ( inglese )
    private static Map<String, String> turnoverRangesEn;

    static {
        turnoverRangesEn = new LinkedHashMap<String, String>();
        turnoverRangesEn.put("112", "Under \u20ac10m");
        turnoverRangesEn.put("113", "\u20ac10m - \u20ac50m");
        turnoverRangesEn.put("102", "\u20ac50m - \u20ac100m");
        turnoverRangesEn.put("103", "\u20ac100m -\u20ac500m");
        turnoverRangesEn.put("104", "\u20ac500m+");
        Constants.turnoverRangesEn = Collections.unmodifiableMap(Constants.turnoverRangesEn);
    }

    // Mappa che contiene i fatturati ( italiano )
    private static Map<String, String> turnoverRangesIt;

    static {
        // Identical to the English table entry for entry, order included, so both languages show
        // the same euro bands.
        turnoverRangesIt = new LinkedHashMap<String, String>();
        turnoverRangesIt.put("112", "Under \u20ac10m");
        turnoverRangesIt.put("113", "\u20ac10m - \u20ac50m");
        turnoverRangesIt.put("102", "\u20ac50m - \u20ac100m");
        turnoverRangesIt.put("103", "\u20ac100m -\u20ac500m");
        turnoverRangesIt.put("104", "\u20ac500m+");
        Constants.turnoverRangesIt = Collections.unmodifiableMap(Constants.turnoverRangesIt);
    }

    // Restituisce i fatturati traducendoli partendo dal parametro language
    // richiedente
    public static Map<String, String> turnoverRanges(Language language) {
        // turnoverRanges(Language.IT) and turnoverRanges(Language.EN) return different instances
        // with equal entries in equal order.
        Map<String, String> turnoverRanges;

        switch (language) {
            case IT:
                turnoverRanges = turnoverRangesIt;
                break;
            default:
                turnoverRanges = turnoverRangesEn;
        }
        return turnoverRanges;
    }

    // Restituisce il fatturato traducendolo partendo dal parametro language
    // richiedente
    public static String turnoverRange(String code, Language language) {
        Map<String, String> turnoverRanges;

        switch (language) {
            case IT:
                turnoverRanges = turnoverRangesIt;
                break;
            default:
                turnoverRanges = turnoverRangesEn;
        }
        // turnoverRange("102", Language.EN) returns the band from 50m to 100m euros; "105" returns
        // null because it is an employee code, and null returns null because no null key exists.
        return turnoverRanges.get(code);
    }

    // Mappa che contiene il tipo di contenitore ( italiano )
    private static Map<String, String> containerTypesIt;

    static {
        // Has no accessor of its own; it is reached only through
        // packFieldOptions("packs_containertype", Language.IT), which returns this map by way of
        // packFieldOptionsIt.
        containerTypesIt = new LinkedHashMap<String, String>();
        containerTypesIt.put("O", "Bottiglie");
        containerTypesIt.put("1", "Bott. piatte");
        containerTypesIt.put("2", "Bott. gas");
        containerTypesIt.put("B", "Barattoli");
        containerTypesIt.put("C", "Cluster");
        containerTypesIt.put("F", "Fardello");
        containerTypesIt.put("I", "Vassoio");
        containerTypesIt.put("A", "Flacone");
        containerTypesIt.put("H", "HiCone");
        containerTypesIt.put("L", "Lattine");
        containerTypesIt.put("M", "MitCone");
        containerTypesIt.put("S", "Scatole");
        containerTypesIt.put("V", "Vasi");
        containerTypesIt.put("E", "Cestello");
        containerTypesIt.put("R", "Rotoli");
        containerTypesIt.put("U", "Sacchetti");
        containerTypesIt.put("T", "Bicchieri");
        Constants.containerTypesIt = Collections.unmodifiableMap(Constants.containerTypesIt);
    }

    // Mappa che contiene il tipo di contenitore ( inglese )
    private static Map<String, String> containerTypesEn;

    static {
        // Holds the same keys in the same order as containerTypesIt, so a code stored while one
        // language was shown reads back with the other; only labels change.
        containerTypesEn = new LinkedHashMap<String, String>();
        containerTypesEn.put("O", "Bottles");
        containerTypesEn.put("1", "Still drink Bot.");
        containerTypesEn.put("2", "Carb. drink Bot.");
        containerTypesEn.put("B", "Tins");
        containerTypesEn.put("C", "Cluster");
        containerTypesEn.put("F", "Bundle");
        containerTypesEn.put("I", "Tray");
        containerTypesEn.put("A", "Bottle");
        containerTypesEn.put("H", "Hi cone");
        containerTypesEn.put("L", "Cans");
        containerTypesEn.put("M", "Mit Cone");
        containerTypesEn.put("S", "Boxes");
        containerTypesEn.put("V", "Jars");
        containerTypesEn.put("E", "Basket");
        containerTypesEn.put("R", "Rolls");
        containerTypesEn.put("U", "Bags");
        containerTypesEn.put("T", "Glasses");
        Constants.containerTypesEn = Collections.unmodifiableMap(Constants.containerTypesEn);
    }

    // mappa che contiene il tipo di materiale ( italiano )
    private static Map<String, String> materialsIt;

    static {
        // Keys mix uppercase letters and digits and are case-sensitive strings; the table is read
        // through the "packs_material" field of packFieldOptions.
        materialsIt = new LinkedHashMap<String, String>();
        materialsIt.put("P", "PET");
        materialsIt.put("0", "PP");
        materialsIt.put("C", "PVC");
        materialsIt.put("V", "Vetro");
        materialsIt.put("A", "Al");
        materialsIt.put("1", "Al/Acciaio");
        materialsIt.put("I", "Acciaio");
        materialsIt.put("B", "Brick");
        materialsIt.put("R", "Cartone pressato");
        materialsIt.put("H", "HDPE");
        materialsIt.put("T", "Carta");
        Constants.materialsIt = Collections.unmodifiableMap(Constants.materialsIt);
    }

    // Mappa che contiene il tipo di materiale ( inglese )
    private static Map<String, String> materialsEn;

    static {
        // Keys match materialsIt; only the labels for glass, the two steel entries, pressed
        // cardboard and paper differ between the two tables, while the plastic codes, "A" and "B"
        // read the same.
        materialsEn = new LinkedHashMap<String, String>();
        materialsEn.put("P", "PET");
        materialsEn.put("0", "PP");
        materialsEn.put("C", "PVC");
        materialsEn.put("V", "Glass");
        materialsEn.put("A", "Al");
        materialsEn.put("1", "Al/Steel");
        materialsEn.put("I", "Steel");
        materialsEn.put("B", "Brick");
        materialsEn.put("R", "Pressed cardboard");
        materialsEn.put("H", "HDPE");
        materialsEn.put("T", "Paper");
        Constants.materialsEn = Collections.unmodifiableMap(Constants.materialsEn);
    }

    // mappa che contiene le unità di misura ( italiano )
    private static Map<String, String> measureUnitsIt;

    static {
        // The same four keys "0" to "3" are labeled differently by language: "0" reads "lt" here
        // and "l" in English, "1" reads "gr" here and "g" in English, while "2" and "3" match.
        measureUnitsIt = new LinkedHashMap<String, String>();
        measureUnitsIt.put("0", "lt");
        measureUnitsIt.put("1", "gr");
        measureUnitsIt.put("2", "oz");
        measureUnitsIt.put("3", "gal");
        Constants.measureUnitsIt = Collections.unmodifiableMap(Constants.measureUnitsIt);
    }

    // mappa che contiene le unità di misura ( inglese )
    private static Map<String, String> measureUnitsEn;

    static {
        measureUnitsEn = new LinkedHashMap<String, String>();
        measureUnitsEn.put("0", "l");
        measureUnitsEn.put("1", "g");
        measureUnitsEn.put("2", "oz");
        measureUnitsEn.put("3", "gal");
        Constants.measureUnitsEn = Collections.unmodifiableMap(Constants.measureUnitsEn);
    }

    // mappa che contiene il tipo di liquido ( italiano )
    private static Map<String, String> liquidsIt;

    static {
        // Holds twenty codes. This table puts "7" before "I" while the English one puts "I" before
        // "7", so iterating the two maps lists those entries in a different order although their
        // key sets are equal.
        liquidsIt = new LinkedHashMap<String, String>();
        liquidsIt.put("1", "Acqua piatta");
        liquidsIt.put("2", "Acqua gasata");
        liquidsIt.put("3", "Acqua gasata/piatta");
        liquidsIt.put("4", "Acqua ossigenata");
        liquidsIt.put("5", "Acqua distillata");
        liquidsIt.put("6", "CSD");
        liquidsIt.put("7", "Olio");
        liquidsIt.put("I", "SD");
        liquidsIt.put("8", "Latte fresco");
        liquidsIt.put("L", "Latte");
        liquidsIt.put("9", "Vino");
        liquidsIt.put("0", "Birra");
        liquidsIt.put("A", "Yogurt");
        liquidsIt.put("B", "Crema");
        liquidsIt.put("C", "Sciroppo");
        liquidsIt.put("D", "Succo");
        liquidsIt.put("E", "Sol. fisiologica");
        liquidsIt.put("F", "Detergente");
        liquidsIt.put("G", "Candeggina");
        liquidsIt.put("H", "Ammoniaca");
        Constants.liquidsIt = Collections.unmodifiableMap(Constants.liquidsIt);
    }

    // mappa che contiene il tipo di liquido ( inglese )
    private static Map<String, String> liquidsEn;

    static {
        // Read through "packs_liquid"; keys equal those of liquidsIt, so only the labels and the
        // position of "I" change with language.
        liquidsEn = new LinkedHashMap<String, String>();
        liquidsEn.put("1", "Still water");
        liquidsEn.put("2", "Carbonate water");
        liquidsEn.put("3", "Carbonate/Still water");
        liquidsEn.put("4", "Hydrogen peroxide");
        liquidsEn.put("5", "Distilled water");
        liquidsEn.put("6", "CSD");
        liquidsEn.put("I", "SD");
        liquidsEn.put("7", "Oil");
        liquidsEn.put("8", "Fresh milk");
        liquidsEn.put("L", "Milk");
        liquidsEn.put("9", "Wine");
        liquidsEn.put("0", "Beer");
        liquidsEn.put("A", "Yogurt");
        liquidsEn.put("B", "Cream");
        liquidsEn.put("C", "Syrup");
        liquidsEn.put("D", "Juice");
        liquidsEn.put("E", "Saline");
        liquidsEn.put("F", "Detergent");
        liquidsEn.put("G", "Bleach");
        liquidsEn.put("H", "Ammonia");
        Constants.liquidsEn = Collections.unmodifiableMap(Constants.liquidsEn);
    }

    // Mappa che contiene il tipo di pack ( italiano )
    private static Map<String, String> loosePacketsIt;

    static {
        // Only two codes, "S" and "C", each with a language-specific label; read through the
        // "packs_loose_packet" field.
        loosePacketsIt = new LinkedHashMap<String, String>();
        loosePacketsIt.put("S", "Sfuso");
        loosePacketsIt.put("C", "Confezionato");
        Constants.loosePacketsIt = Collections.unmodifiableMap(Constants.loosePacketsIt);
    }

    // Mappa che contiene il tipo di pack ( inglese )
    private static Map<String, String> loosePacketsEn;

    static {
        loosePacketsEn = new LinkedHashMap<String, String>();
        loosePacketsEn.put("S", "Loose product");
        loosePacketsEn.put("C", "Packed product");
        Constants.loosePacketsEn = Collections.unmodifiableMap(Constants.loosePacketsEn);
    }

    // mappa che conterrà il numero di prodotti confezionati (pack)
    // Questa mappa non dipende dal linguaggio
    private static Map<String, String> packArrangements;

    static {
        // A single instance serves both languages, since packFieldOptionsIt and packFieldOptionsEn
        // store the same reference under "packs_packs". Every key equals its value, and the first
        // put comes before the "1x" series, so it is the first entry when iterating.
        packArrangements = new LinkedHashMap<String, String>();
        packArrangements.put("", "");
        packArrangements.put("1x1", "1x1");
        packArrangements.put("1x2", "1x2");
        packArrangements.put("1x3", "1x3");
        packArrangements.put("1x4", "1x4");
        packArrangements.put("1x5", "1x5");
        packArrangements.put("1x6", "1x6");
        packArrangements.put("1x7", "1x7");
        packArrangements.put("1x8", "1x8");
        packArrangements.put("1x9", "1x9");
        packArrangements.put("1x10", "1x10");
        packArrangements.put("1x11", "1x11");
        packArrangements.put("1x12", "1x12");
        packArrangements.put("1x13", "1x13");
        packArrangements.put("1x14", "1x14");
        packArrangements.put("1x15", "1x15");
        packArrangements.put("2x1", "2x1");
        packArrangements.put("2x2", "2x2");
        packArrangements.put("2x3", "2x3");
        packArrangements.put("2x4", "2x4");
        packArrangements.put("2x5", "2x5");
        packArrangements.put("2x6", "2x6");
        packArrangements.put("2x7", "2x7");
        packArrangements.put("3x1", "3x1");
        packArrangements.put("3x2", "3x2");
        packArrangements.put("3x3", "3x3");
        packArrangements.put("3x4", "3x4");
        packArrangements.put("3x5", "3x5");
        packArrangements.put("3x6", "3x6");
        packArrangements.put("4x1", "4x1");
        packArrangements.put("4x2", "4x2");
        packArrangements.put("4x3", "4x3");
        packArrangements.put("4x4", "4x4");
        packArrangements.put("4x5", "4x5");
        packArrangements.put("4x6", "4x6");
        packArrangements.put("4x7", "4x7");
        packArrangements.put("4x8", "4x8");
        packArrangements.put("4x9", "4x9");
        packArrangements.put("4x10", "4x10");
        packArrangements.put("5x1", "5x1");
        packArrangements.put("5x2", "5x2");
        packArrangements.put("5x3", "5x3");
        packArrangements.put("5x4", "5x4");
        packArrangements.put("5x5", "5x5");
        packArrangements.put("5x6", "5x6");
        packArrangements.put("5x7", "5x7");
        packArrangements.put("5x8", "5x8");
        packArrangements.put("5x10", "5x10");
        packArrangements.put("6x1", "6x1");
        packArrangements.put("6x2", "6x2");
        packArrangements.put("6x3", "6x3");
        packArrangements.put("6x4", "6x4");
        packArrangements.put("6x5", "6x5");
        packArrangements.put("6x6", "6x6");
        packArrangements.put("6x8", "6x8");
        packArrangements.put("6x10", "6x10");
        // "6x10" is put before "6x9", so iteration lists it first; order is the put order, not
        // numeric.
        packArrangements.put("6x9", "6x9");
        packArrangements.put("7x1", "7x1");
        packArrangements.put("7x2", "7x2");
        packArrangements.put("7x3", "7x3");
        packArrangements.put("7x4", "7x4");
        packArrangements.put("7x5", "7x5");
        packArrangements.put("7x6", "7x6");
        packArrangements.put("7x7", "7x7");
        packArrangements.put("8x2", "8x2");
        // "8X3", "8X4" and "9X3" use an uppercase X while the other keys use lowercase; keys are
        // case-sensitive, so get("8x3") returns null while get("8X3") finds the entry.
        packArrangements.put("8X3", "8X3");
        packArrangements.put("8X4", "8X4");
        packArrangements.put("8x5", "8x5");
        packArrangements.put("8x6", "8x6");
        packArrangements.put("9X3", "9X3");
        packArrangements.put("9x6", "9x6");
        // Not every combination exists: "5x9", "8x1" and "9x1", for instance, are absent, so a key
        // built from two numbers may not be found even when both numbers appear elsewhere.
        packArrangements.put("10x1", "10x1");
        packArrangements.put("10x2", "10x2");
        packArrangements.put("10x3", "10x3");
        packArrangements.put("10x4", "10x4");
        packArrangements.put("10x5", "10x5");

        Constants.packArrangements = Collections.unmodifiableMap(Constants.packArrangements);
    }

    // mappa che conterrà il tipo di packaging ( italiano )
    private static Map<String, String> packagingKindsIt;

    static {
        // Twenty-two codes mixing letters and digits, read through "packs_kind_of_packaging";
        // insertion order groups film, tray, case and sleeve options rather than sorting codes.
        packagingKindsIt = new LinkedHashMap<String, String>();
        packagingKindsIt.put("F", "Solo film");
        packagingKindsIt.put("D", "Falda+Film");
        packagingKindsIt.put("E", "Falda+Film+Alette Laterali");
        packagingKindsIt.put("G", "Solo film latelare");
        packagingKindsIt.put("R", "Vassoio+Film");
        packagingKindsIt.put("U", "Vassoio+Film+Alette Laterali");
        packagingKindsIt.put("T", "Solo vassoio");
        packagingKindsIt.put("V", "Solo vassoio+Alette Laterali");
        packagingKindsIt.put("4", "Vassoio SK");
        packagingKindsIt.put("6", "Vassoio SK+Film");
        packagingKindsIt.put("5", "Vassoio WP");
        packagingKindsIt.put("7", "Vassoio WP+Film");
        packagingKindsIt.put("B", "Scatola WP");
        packagingKindsIt.put("P", "Scatola WP+Alveoli");
        packagingKindsIt.put("3", "Scatola WP+Film");
        packagingKindsIt.put("8", "Scatola WP+Alveoli+Film");
        packagingKindsIt.put("K", "Scatola WP cartone Kraft");
        packagingKindsIt.put("N", "Solo transito");
        packagingKindsIt.put("C", "Fustella");
        packagingKindsIt.put("L", "Fustella+Aletta interna");
        packagingKindsIt.put("A", "Fustella+Aletta piana");
        packagingKindsIt.put("2", "Fustella x doppio strato");

        Constants.packagingKindsIt = Collections.unmodifiableMap(Constants.packagingKindsIt);
    }


    // mappa che conterrà il tipo di packaging ( inglese )
    private static Map<String, String> packagingKindsEn;

    static {
        // Same codes in the same order as packagingKindsIt, so only labels change with language.
        packagingKindsEn = new LinkedHashMap<String, String>();
        packagingKindsEn.put("F", "Film only");
        packagingKindsEn.put("D", "Pad+Film");
        packagingKindsEn.put("E", "Pad+Film+Side flaps");
        packagingKindsEn.put("G", "Only side film");
        packagingKindsEn.put("R", "Tray+Film");
        packagingKindsEn.put("U", "Tray+Film+Side flaps");
        packagingKindsEn.put("T", "Tray only");
        packagingKindsEn.put("V", "Only tray+Side flaps");
        packagingKindsEn.put("4", "Tray SK");
        packagingKindsEn.put("6", "Tray SK+Film");
        packagingKindsEn.put("5", "Tray WP");
        packagingKindsEn.put("7", "Tray WP+Film");
        packagingKindsEn.put("B", "Wp case");
        packagingKindsEn.put("P", "Wp case+Pid");
        packagingKindsEn.put("3", "Wp case+Fim");
        packagingKindsEn.put("8", "Wp case+Pid+Fim");
        packagingKindsEn.put("K", "Wp case board Kraft");
        packagingKindsEn.put("N", "Only transit");
        packagingKindsEn.put("C", "Carton sleeve");
        packagingKindsEn.put("L", "Carton sleeve clipped flap");
        packagingKindsEn.put("A", "Carton sleeve plane flap");
        packagingKindsEn.put("2", "Carton sleeve x 2 layers");

        Constants.packagingKindsEn = Collections.unmodifiableMap(Constants.packagingKindsEn);
    }

    // mappa che conterrà il tipo di pancale ( italiano )
    private static Map<String, String> palletTypesIt;

    static {
        // Codes "1" to "9" are all present, but "9" is put before "8", so iteration ends with "8"
        // rather than "9".
        palletTypesIt = new LinkedHashMap<String, String>();
        palletTypesIt.put("1", "800 x 1000");
        palletTypesIt.put("2", "Euro pallet");
        palletTypesIt.put("3", "Regno Unito");
        palletTypesIt.put("4", "Australia");
        palletTypesIt.put("5", "Chep Australia");
        palletTypesIt.put("6", "1100 x 1100");
        palletTypesIt.put("7", "USA");
        palletTypesIt.put("9", "Mezzapaletta");
        palletTypesIt.put("8", "Altro");
        Constants.palletTypesIt = Collections.unmodifiableMap(Constants.palletTypesIt);
    }

    // mappa che conterrà il tipo di pancale ( inglese )
    private static Map<String, String> palletTypesEn;

    static {
        // Keys and order match palletTypesIt; "1", "2", "4", "5", "6" and "7" carry the same label
        // in both languages, while "3", "8" and "9" are translated.
        palletTypesEn = new LinkedHashMap<String, String>();
        palletTypesEn.put("1", "800 x 1000");
        palletTypesEn.put("2", "Euro pallet");
        palletTypesEn.put("3", "United Kingdom");
        palletTypesEn.put("4", "Australia");
        palletTypesEn.put("5", "Chep Australia");
        palletTypesEn.put("6", "1100 x 1100");
        palletTypesEn.put("7", "USA");
        palletTypesEn.put("9", "Half pallet");
        palletTypesEn.put("8", "Other");
        Constants.palletTypesEn = Collections.unmodifiableMap(Constants.palletTypesEn);
    }

    // Opzioni dei campi del pack per nome del campo ( italiano )
    private static Map<String, Map<String, String>> packFieldOptionsIt;

    static {
        // Maps a pack field name to the option table for that field. Each put reads a field
        // assigned in an earlier static block, so by now it already holds the unmodifiable view;
        // if this block ran before those blocks, the field would still be null and LinkedHashMap
        // would store null without error, so packFieldOptions would return null for that field.
        packFieldOptionsIt = new LinkedHashMap<String, Map<String, String>>();
        packFieldOptionsIt.put("packs_containertype", containerTypesIt);
        packFieldOptionsIt.put("packs_material", materialsIt);
        packFieldOptionsIt.put("packs_measure_of_unit", measureUnitsIt);
        packFieldOptionsIt.put("packs_liquid", liquidsIt);
        packFieldOptionsIt.put("packs_loose_packet", loosePacketsIt);
        // packArrangements is the one table shared with the English map below; every other entry
        // here points at an Italian twin.
        packFieldOptionsIt.put("packs_packs", packArrangements);
        packFieldOptionsIt.put("packs_kind_of_packaging", packagingKindsIt);
        packFieldOptionsIt.put("packs_pallet_type", palletTypesIt);
        Constants.packFieldOptionsIt = Collections.unmodifiableMap(Constants.packFieldOptionsIt);
    }

    // Opzioni dei campi del pack per nome del campo ( inglese )
    private static Map<String, Map<String, String>> packFieldOptionsEn;

    static {
        // Uses the same eight field names, in the same order, as packFieldOptionsIt, so a field
        // name valid in one language is valid in the other.
        packFieldOptionsEn = new LinkedHashMap<String, Map<String, String>>();
        packFieldOptionsEn.put("packs_containertype", containerTypesEn);
        packFieldOptionsEn.put("packs_material", materialsEn);
        packFieldOptionsEn.put("packs_measure_of_unit", measureUnitsEn);
        packFieldOptionsEn.put("packs_liquid", liquidsEn);
        packFieldOptionsEn.put("packs_loose_packet", loosePacketsEn);
        packFieldOptionsEn.put("packs_packs", packArrangements);
        packFieldOptionsEn.put("packs_kind_of_packaging", packagingKindsEn);
        packFieldOptionsEn.put("packs_pallet_type", palletTypesEn);
        Constants.packFieldOptionsEn = Collections.unmodifiableMap(Constants.packFieldOptionsEn);
    }

    // Restituisce le opzioni del campo del pack in funzione del parametro language
    public static Map<String, String> packFieldOptions(String field, Language language) {
        Map<String, Map<String, String>> packFieldOptions;

        switch (language) {
            case IT:
                packFieldOptions = packFieldOptionsIt;
                break;
            default:
                packFieldOptions = packFieldOptionsEn;
        }

        // Two-step lookup: the switch picks the per-language table of tables and get picks one
        // field's map, so packFieldOptions("packs_pallet_type", Language.EN).get("9") returns
        // "Half pallet". An unknown field name returns null, and calling get on that result throws
        // NullPointerException.
        return packFieldOptions.get(field);
    }
}
