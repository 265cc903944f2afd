/*
 * Validation helpers that AIOAnalytics calls before it builds a message; each returns false and
 * logs at debug level on the first rule an argument breaks. Identifiers (page and event ids,
 * attribute keys) must be 1 to 128 characters from A-Z, a-z, 0-9 and underscore. They are checked
 * in order: null or empty, then length, then character set. The two attribute checks also edit the
 * passed map in place, removing entries that fail and any beyond the first ten that pass, and they
 * fail only if no entry survives.
 */
package com.example.mylibrary.analytics;

import android.content.Context;

import com.example.mylibrary.common.ConsoleLog;

import java.util.Iterator;
import java.util.Map;

public class CheckParam {
    /**
     * Only null is rejected; any non-null Context passes.
     */
    public static boolean checkInitParam(Context appContext) {
        boolean ret = true;

        if (appContext == null) {
            ConsoleLog.debug("checkInitParam(): appContext is null");
            ret = false;
            return ret;
        }

        return ret;
    }

    public static boolean checkPageBeginParam(String pageId) {
        boolean ret = true;

        ConsoleLog.debug("checkPageBeginParam(): pageId=" + pageId);

        // Null is tested before length() so that no NullPointerException can occur. The empty case
        // would also fail the regex, but here it is reported separately from the character check.
        if (pageId == null || pageId.length() == 0) {
            ConsoleLog.debug("checkPageBeginParam(): pageId is null");
            ret = false;
            return ret;
        }

        // The length cap runs before the regex, so matches() only ever scans at most 128
        // characters; for example, a 129-character id is rejected here.
        if (pageId.length() > 128) {
            ConsoleLog.debug("checkPageBeginParam(): pageId len=" + pageId.length() + " > 128");
            ret = false;
            return ret;
        }

        // matches() requires the whole string to fit the pattern, so "home_page" passes but
        // "home-page", "home page" or non-ASCII letters fail.
        if (!pageId.matches("[A-Za-z0-9_]+")) {
            ConsoleLog.debug("checkPageBeginParam(): pageId contains illegal character");
            ret = false;
            return ret;
        }

        return ret;
    }

    /**
     * Same three rules as checkPageBeginParam, so an id accepted at page begin is also accepted at
     * page end.
     */
    public static boolean checkPageEndParam(String pageId) {
        boolean ret = true;

        ConsoleLog.debug("checkPageEndParam(): pageId=" + pageId);

        if (pageId == null || pageId.length() == 0) {
            ConsoleLog.debug("checkPageEndParam(): pageId is null");
            ret = false;
            return ret;
        }

        if (pageId.length() > 128) {
            ConsoleLog.debug("checkPageEndParam(): pageId len=" + pageId.length() + " > 128");
            ret = false;
            return ret;
        }

        if (!pageId.matches("[A-Za-z0-9_]+")) {
            ConsoleLog.debug("checkPageEndParam(): pageId contains illegal character");
            ret = false;
            return ret;
        }

        return ret;
    }

    public static boolean checkEvent1Param(String eventId) {
        boolean ret = true;

        ConsoleLog.debug("checkEvent1Param(): eventId=" + eventId);

        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent1Param(): eventId is null");
            ret = false;
            return ret;
        }

        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent1Param(): eventId len=" + eventId.length() + " > 128");
            ret = false;
            return ret;
        }

        if (!eventId.matches("[A-Za-z0-9_]+")) {
            ConsoleLog.debug("checkEvent1Param(): eventId contains illegal character");
            ret = false;
            return ret;
        }

        return ret;
    }

    public static boolean checkEvent2Param(String eventId, Map<String, String> mapAttr) {
        boolean ret = true;

        ConsoleLog.debug("checkEvent2Param(): eventId=" + eventId);

        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent2Param(): eventId is null");
            ret = false;
            return ret;
        }

        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent2Param(): eventId len=" + eventId.length() + " > 128");
            ret = false;
            return ret;
        }

        if (!eventId.matches("[A-Za-z0-9_]+")) {
            ConsoleLog.debug("checkEvent2Param(): eventId contains illegal character");
            ret = false;
            return ret;
        }

        // A null or empty map rejects the whole event before any pruning takes place.
        if (mapAttr == null || mapAttr.size() == 0) {
            ConsoleLog.debug("checkEvent2Param(): mapAttr is null");
            ret = false;
            return ret;
        }

        // mapNum counts the entries kept so far, not the entries seen; removed entries don't count
        // toward the limit of ten.
        int mapNum = 0;
        // Removal goes through the iterator, which is the supported way to delete while iterating.
        // A map whose iterator doesn't support remove throws instead, and AIOAnalytics logs that
        // and drops the event.
        Iterator<Map.Entry<String, String>> it = mapAttr.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // entries beyond the allowed number of valid attributes are dropped
            if (mapNum >= 10) {
                // Once ten entries have passed, every later entry is removed even if it is valid,
                // and which ones survive follows the map's iteration order. For example, 12 valid
                // entries keep the first 10; if the third was invalid, entries 1, 2 and 4 to 11
                // are kept and only entry 12 is removed.
                it.remove();
                continue;
            }

            String key = entry.getKey();
            String val = entry.getValue();
            ConsoleLog.debug("checkEvent2Param(): mapAttr: key=" + key + " val=" + val);

            if (key == null || key.length() == 0) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key is null");
                it.remove();
                continue;
            }

            if (key.length() > 128) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key len=" + key.length() + " > 128");
                it.remove();
                continue;
            }

            if (!key.matches("[A-Za-z0-9_]+")) {
                ConsoleLog.debug("checkEvent2Param(): mapAttr: key contains illegal character");
                it.remove();
                continue;
            }

            // A null or empty value is accepted and counted. Only non-empty values are checked,
            // against a 256-character limit and the same character set as keys.
            if (val == null || val.length() <= 0) {

            } else {
                if (val.length() > 256) {
                    ConsoleLog.debug("checkEvent2Param(): mapAttr: val len=" + val.length() + " > 256");
                    it.remove();
                    continue;
                }

                if (!val.matches("[A-Za-z0-9_]+")) {
                    ConsoleLog.debug("checkEvent2Param(): mapAttr: val contains illegal character");
                    it.remove();
                    continue;
                }
            }

            ++mapNum;
        }

        // Pruning has already happened when this check fails. For example, a map holding only
        // {"bad-key": "x"} is left empty and the event is rejected.
        if (mapNum == 0) {
            ConsoleLog.debug("checkEvent2Param(): mapAttr no valid data");
            ret = false;
            return ret;
        }

        return ret;
    }

    /**
     * Identical to checkEvent2Param for eventId and mapAttr, including the in-place pruning; value
     * is only logged, not constrained.
     */
    public static boolean checkEvent3Param(String eventId, Map<String, String> mapAttr, int value) {
        boolean ret = true;

        ConsoleLog.debug("checkEvent3Param(): eventId=" + eventId);

        if (eventId == null || eventId.length() == 0) {
            ConsoleLog.debug("checkEvent3Param(): eventId is null");
            ret = false;
            return ret;
        }

        if (eventId.length() > 128) {
            ConsoleLog.debug("checkEvent3Param(): eventId len=" + eventId.length() + " > 128");
            ret = false;
            return ret;
        }

        if (!eventId.matches("[A-Za-z0-9_]+")) {
            ConsoleLog.debug("checkEvent3Param(): eventId contains illegal character");
            ret = false;
            return ret;
        }

        if (mapAttr == null || mapAttr.size() == 0) {
            ConsoleLog.debug("checkEvent3Param(): mapAttr is null");
            ret = false;
            return ret;
        }

        int mapNum = 0;
        Iterator<Map.Entry<String, String>> it = mapAttr.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // entries beyond the allowed number of valid attributes are dropped
            if (mapNum >= 10) {
                it.remove();
                continue;
            }

            String key = entry.getKey();
            String val = entry.getValue();
            ConsoleLog.debug("checkEvent3Param(): mapAttr: key=" + key + " val=" + val);

            if (key == null || key.length() == 0) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key is null");
                it.remove();
                continue;
            }

            if (key.length() > 128) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key len=" + key.length() + " > 128");
                it.remove();
                continue;
            }

            if (!key.matches("[A-Za-z0-9_]+")) {
                ConsoleLog.debug("checkEvent3Param(): mapAttr: key contains illegal character");
                it.remove();
                continue;
            }

            if (val == null || val.length() <= 0) {

            } else {
                if (val.length() > 256) {
                    ConsoleLog.debug("checkEvent3Param(): mapAttr: val len=" + val.length() + " > 256");
                    it.remove();
                    continue;
                }

                if (!val.matches("[A-Za-z0-9_]+")) {
                    ConsoleLog.debug("checkEvent3Param(): mapAttr: val contains illegal character");
                    it.remove();
                    continue;
                }
            }

            ++mapNum;
        }

        if (mapNum == 0) {
            ConsoleLog.debug("checkEvent3Param(): mapAttr no valid data");
            ret = false;
            return ret;
        }

        // Reached only after mapAttr keeps at least one valid entry, so a rejected map never logs
        // the value.
        ConsoleLog.debug("checkEvent3Param(): int value=" + value);

        return ret;
    }
}
