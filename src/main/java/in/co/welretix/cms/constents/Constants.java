/*
 * Holds static string keys and one boolean flag; TYPE and isOfflineGPS are not final, so any
 * caller can reassign them.
 */
package in.co.welretix.cms.constents;

public class Constants {
    public static boolean isOfflineGPS= false;

    public static final String ID_TAG ="IdTag" ;
    public static final String TITLE_TAG ="titleTag" ;
    public static final String DESC_TAG ="descTag" ;
    public static  final  String NOTIFICATION_ID_TAG ="notificationIdTag";
    public static  String TYPE="type";
}
