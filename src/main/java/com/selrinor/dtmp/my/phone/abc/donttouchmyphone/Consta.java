/*
 * Collects the string constants that tag the service's intents, the foreground notification id and
 * a set of fixed server endpoint strings.
 */
package com.selrinor.dtmp.my.phone.abc.donttouchmyphone;

public class Consta {

    /**
     * Interface fields are implicitly public, static and final. Bakend_Service compares the intent
     * action with the start and stop strings using equals, so a starting intent must carry exactly
     * these values.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "com.marothiatechs.foregroundservice.action.main";
        public static String PREV_ACTION = "com.marothiatechs.foregroundservice.action.prev";
        public static String PLAY_ACTION = "com.marothiatechs.foregroundservice.action.play";
        public static String NEXT_ACTION = "com.marothiatechs.foregroundservice.action.next";
        public static String STARTFOREGROUND_ACTION = "com.marothiatechs.foregroundservice.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.marothiatechs.foregroundservice.action.stopforeground";
        public static String INIT_ACTION = "com.marothiatechs.foregroundservice.action.init";
    }

    /**
     * Passed to startForeground as the notification id, which must not be 0.
     */
    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }

    /**
     * Each endpoint string is written out in full rather than built from ROOT_URL, so changing
     * ROOT_URL alone leaves them unchanged.
     */
    public static final String URL_USER_REGISTER = "http://192.168.8.101/PakSecure/v1/registerUser.php";
    public static final String URL_USER_LOGIN = "http://192.168.8.101/PakSecure/v1/userLogin.php";
    public static final String URL_MISSING_PERSON_REGISTER = "http://192.168.8.101/PakSecure/v1/registerMissingPerson.php";
    public static final String URL_ALL_MISSING_PERSON = "http://192.168.8.101/PakSecure/v1/getAllMissingPerson.php";
    public static final String URL_COMPLAINT_REGISTER = "http://192.168.8.101/PakSecure/v1/registerComplaint.php";
    public static final String URL_EVENT_REGISTER = "http://192.168.8.101/PakSecure/v1/registerEvent.php";
    public static final String URL_ALL_EVENTS = "http://192.168.8.101/PakSecure/v1/getAllEvents.php";
    public static final String URL_EVENT_DETAIL = "http://192.168.8.101/PakSecure/v1/getEventDetails.php";


    private static final String ROOT_URL = "http://192.168.8.101/PakSecure/v1/";

}
