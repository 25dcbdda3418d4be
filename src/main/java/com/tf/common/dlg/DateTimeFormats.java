package com.tf.common.dlg;

import com.tf.common.i18n.LocaleManager;
import com.tf.common.util.ResourceLoader;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

/**
 * Date and time format tables per locale number.
 *
 */
public class DateTimeFormats {

    /**
     * Maps an Integer locale number to the table built by FormatTable.parse. It is filled only in
     * the static initializer and read by the methods below.
     */
    private static HashMap dateFormats = new HashMap();

    /**
     * Only locale numbers 1032, 1045, 1049 and 1029 have ordinal month names.
     */
    private static HashMap ordinalMonthNames = new HashMap();

    /**
     * Stays null until the first getLocales call.
     */
    private static Vector localeList;

    static {
        // Every table is read eagerly while the class initializes. An exception thrown here fails
        // class initialization, so it surfaces on first use of any member.
        String resource = "com.tf.common.dlg.resources.TFDateAndTimeFormatResource";
        ResourceLoader resLoader =
            ResourceLoader.load(resource, LocaleManager.getResourceLocale(), DateTimeFormats.class.getClassLoader());

        // Read US date format strings.
        dateFormats.put(new Integer(1033), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_EN_US")));
        // Read EN_AU date format strings.
        dateFormats.put(new Integer(3081), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_EN_AU")));
        // Read EN_GB date format strings.
        dateFormats.put(new Integer(2057), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_EN_GB")));
        // Read EN_SG date format strings.
        dateFormats.put(new Integer(18441), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_EN_SG")));
        // Read KO_KR date format strings.
        dateFormats.put(new Integer(1042), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_KO_KR")));
        // Read ZH_CN date format strings.
        dateFormats.put(new Integer(2052), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_ZH_CN")));
        // Read ZH_TW date format strings.
        dateFormats.put(new Integer(1028), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_ZH_TW")));
        // Read JA_JP date format strings.
        dateFormats.put(new Integer(1041), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_JA_JP")));
        // Read DE_DE date format strings.
        dateFormats.put(new Integer(1031), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_DE_DE")));
        // Read DE_CH date format strings.
        dateFormats.put(new Integer(2055), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_DE_CH")));
        // Read FR_FR date format strings.
        dateFormats.put(new Integer(1036), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_FR_FR")));
        // Read FR_CA date format strings.
        dateFormats.put(new Integer(3084), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_FR_CA")));
        // Read FR_BE date format strings.
        dateFormats.put(new Integer(2060), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_FR_BE")));
        // Read FR_CH date format strings.
        dateFormats.put(new Integer(4108), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_FR_CH")));
        // Read IT_IT date format strings.
        dateFormats.put(new Integer(1040), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_IT_IT")));
        // Read IT_CH date format strings.
        dateFormats.put(new Integer(2064), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_IT_CH")));
        // Read ES_ES date format strings.
        dateFormats.put(new Integer(1034), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_ES_ES")));
        // Read ES_MX date format strings.
        dateFormats.put(new Integer(2058), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_ES_MX")));
        // Read ES_US date format strings.
        dateFormats.put(new Integer(21514), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_ES_US")));
        // Read PT_PT date format strings.
        dateFormats.put(new Integer(2070), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_PT_PT")));
        // Read PT_BR date format strings.
        dateFormats.put(new Integer(1046), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_PT_BR")));
        // Read RU_RU date format strings.
        dateFormats.put(new Integer(1049), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_RU_RU")));
        // Read FI_FI date format strings.
        dateFormats.put(new Integer(1035), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_FI_FI")));
        // Read DA_DK date format strings.
        dateFormats.put(new Integer(1030), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_DA_DK")));
        // Read NL_NL date format strings.
        dateFormats.put(new Integer(1043), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_NL_NL")));
        // Read NL_BE date format strings.
        dateFormats.put(new Integer(2067), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_NL_BE")));
        // Read SV_SE date format strings.
        dateFormats.put(new Integer(1053), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_SV_SE")));
        // Read SV_FI date format strings.
        dateFormats.put(new Integer(2077), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_SV_FI")));
        // Read PL_PL date format strings.
        dateFormats.put(new Integer(1045), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_PL_PL")));
        // Read IS_IS date foramt strings.
        dateFormats.put(new Integer(1039), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_IS_IS")));
        // Read TR_TR date foramt strings.
        dateFormats.put(new Integer(1055), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_TR_TR")));
        // Read EL_GR date foramt strings.
        dateFormats.put(new Integer(1032), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_EL_GR")));
        // Read NB_NO date foramt strings.
        dateFormats.put(new Integer(1044), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_NB_NO")));
        // Read HU_HU date foramt strings.
        dateFormats.put(new Integer(1038), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_HU_HU")));
        // Read CS_CZ date foramt strings.
        dateFormats.put(new Integer(1029), FormatTable.parse(resLoader.getString("ID_FORMAT_WRITE_CS_CZ")));

        // /////////////////////////////////////////////
        // /////// For ordinal month name
        // /////////////////////////////////////////////
        ordinalMonthNames.put(new Integer(1032), resLoader.getStringArray("ID_ORDINAL_MONTHNAME_EL_GR"));
        ordinalMonthNames.put(new Integer(1045), resLoader.getStringArray("ID_ORDINAL_MONTHNAME_PL_PL"));
        ordinalMonthNames.put(new Integer(1049), resLoader.getStringArray("ID_ORDINAL_MONTHNAME_RU_RU"));
        ordinalMonthNames.put(new Integer(1029), resLoader.getStringArray("ID_ORDINAL_MONTHNAME_CS_CZ"));
        // /////////////////////////////////////////////
        // ////// For ordinal month name end
        // /////////////////////////////////////////////

    }

    /**
     * This method returns format table of this localeNum. The locale number 0x0812(2066) is mapped to 0x0412,
     * and an unknown locale number falls back to 0x0409.
     *  
     * @param localeNum
     * @return String[][] format table of localeNum
     */
    public static String[][] getFormatTable(int localeNum) {
        // 0x0812 (2066) has no entry of its own and reuses the 0x0412 table. 0x0412 is 1042, the
        // KO_KR entry.
        if (0x0812 == localeNum) {
            localeNum = 0x0412;
        }
        // The stored array is returned, not a copy, so changes a caller makes to it appear in
        // every later lookup for that locale number.
        String[][] table = (String[][])dateFormats.get(new Integer(localeNum));
        // Any other unknown number falls back to 0x0409, which is 1033, the EN_US entry. The
        // result is null only if that entry is null.
        if (table == null)
            table = (String[][])dateFormats.get(new Integer(0x0409));
        return table;
    }

    /**
     * This method returns flat formats list for given locale.
     * 
     * @param localeNum
     *            : target Locale number to read.
     * @return String[] flat format list.
     */
    public static String[] getFlatFormats(int localeNum) {
        // Row 0 acts as a header: its length is the number of format rows after it. The table
        // therefore needs at least formatStrings[0].length + 1 rows. Rows 1..n are joined in
        // order, and row 0 itself is not copied.
        String[][] formatStrings = getFormatTable(localeNum);
        int fmtLen = formatStrings[0].length;
        int len = 0;

        for (int i = 1; i <= fmtLen; i++) {
            len += formatStrings[i].length;
        }

        // Example: a header of length 2 followed by rows of 3 and 4 formats gives a 7-entry array,
        // with row 1's three entries first and then row 2's four.
        String[] flatFormats = new String[len];
        int idx = 0;
        for (int i = 1; i <= fmtLen; i++) {
            for (int j = 0; j < formatStrings[i].length; j++, idx++) {
                flatFormats[idx] = formatStrings[i][j];
            }
        }
        return flatFormats;
    }

    /**
     * All of currently supported locales' list.
     * 
     * @return All of supported locale's list.
     */
    public static Vector getLocales() {
        // The list is built once, and the same Vector is returned afterwards. Changes a caller
        // makes to it are seen by every later caller.
        if (localeList == null) {
            // HashMap keys come out in no fixed order, hence the sort by LocaleEntry's natural
            // order below. 2066 is not a key, so it is never listed even though getFormatTable
            // accepts it.
            Object[] locales = dateFormats.keySet().toArray();
            // The initial capacity of Vector is similar with the length of locales array.
            localeList = new Vector(locales.length);
            for (int i = 0; i < locales.length; i++) {
                localeList.add(new LocaleEntry(((Integer)locales[i]).intValue()));
            }
            Collections.sort(localeList);
        }

        return localeList;
    }
    
    /**
     * Make <code>java.util.Locale</code> object from of localeString.
     * 
     * @param localeString string that represents the locale.
     * @return java.util.Locale locale object.
     */
    private static Locale parseLocale(String localeString) {

        // The string is split on its first two underscores. "en" gives ("en", "", ""), and "de_CH"
        // gives ("de", "CH", ""). "a_b_c_d" gives ("a", "b", "c_d"), because later underscores
        // stay in the variant.
        String language = localeString;
        String country = "";
        String variant = "";
        
        int index = localeString.indexOf('_');
        if (index != -1) {
            language = localeString.substring(0, index);
            country = localeString.substring(index + 1);
            int end = localeString.indexOf('_', index + 1);
            if ( end != -1) {
                country = localeString.substring(index + 1, end);
                variant = localeString.substring(end + 1);
            }
        }
        
        return new Locale(language, country, variant);
    }
    
    /**
     * There is no fallback and no 0x0812 mapping here, unlike getFormatTable, so callers must
     * handle null for every number not listed in the static initializer.
     */
    public static String[] getOrdinalMonthNames(int localeNum) {
        return (String[])ordinalMonthNames.get(new Integer(localeNum));
    }
}
