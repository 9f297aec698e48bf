package com.brividor.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（城市列表的分组字母）
 */
public class CnToCharUtils {

    private static CnToCharUtils instance;

    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * Place-name readings of first characters whose first pinyin4j reading is another one
     * (长沙, 厦门). They match the Chinese collator's order, which CityAdapter sorts by.
     */
    private final Map<Character, String> placeReadings = new HashMap<>();

    private CnToCharUtils() {
        // Lower case, no tone marks, ü written as v. getSpell upper-cases the first letter
        // afterwards.
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        placeReadings.put('长', "chang");
        placeReadings.put('厦', "xia");
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized CnToCharUtils getInstance() {
        if (instance == null) {
            instance = new CnToCharUtils();
        }
        return instance;
    }

    /**
     * The upper-case first letter of the first character ("北京" gives "B"); a character that is
     * not Chinese passes through. Every caller asks for firstOnly, so only that is made.
     */
    public String getSpell(String name, boolean firstOnly) {
        // null or empty gives "".
        if (name == null || name.length() == 0) {
            return "";
        }
        // '长' gives "chang" and so "C". A non-Chinese 'a' gives "A". A digit comes back unchanged.
        return spell(name.charAt(0)).substring(0, 1).toUpperCase();
    }

    private String spell(char c) {
        // Place readings take priority over pinyin4j's first reading.
        if (placeReadings.containsKey(c)) {
            return placeReadings.get(c);
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            // pinyin4j gives null for a character that is not Chinese.
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            LogUtils.DebugLog("getSpell: " + e.getMessage());
        }
        // Falls back to the character itself, so the result is never empty.
        return String.valueOf(c);
    }
}
