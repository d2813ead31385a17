/*
 * Defines the names shared by the database schema and the content URIs: one authority, three URI
 * paths, and, for each table, its name, column names, MIME types and ready-made selection strings.
 * AraDbHelper builds its CREATE TABLE statements from these column constants, so changing a
 * constant's string value changes the column name in newly created databases. Each entry interface
 * extends BaseColumns, which supplies the _ID column used as every table's primary key.
 */
package com.ralneza.data;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class AraContract {
    public static final String CONTENT_AUTHORITY = "com.ralneza";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);
    public static final String PATH_SESSIONS = "sessions";
    public static final String PATH_RECOMMENDATIONS = "recommendations";
    public static final String PATH_EXPIRED_RECOMMENDATIONS = "expiredRecommendations";

    public interface SessionEntry extends BaseColumns {
        Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_SESSIONS).build();
        /**
         * Multi-row MIME type, built as "vnd.android.cursor.dir/com.ralneza/sessions".
         */
        String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + CONTENT_AUTHORITY + '/' +
                PATH_SESSIONS;
        /**
         * SQLite stores a BOOLEAN column as an integer, so sessions written with active false
         * match "active=0".
         */
        String SELECTION_EXPIRED = SessionEntry.ACTIVE + "=0";
        String TABLE_NAME = "sessions";
        String LUID = "luid";
        String ACTIVE = "active";
        String START_DATE = "startDate";
        String MODIFICATION_DATE = "modificationDate";
        String EXPIRATION_DATE = "expirationDate";
        String TIMEZONE_OFFSET = "timezoneOffset";
        String GROUP_ID = "groupId";
        String AB_TEST_ID = "ab_test_id";
        String CREATOR_ANDROID_ID = "creatorAndroidId";
        String CREATOR_RANDOM_ID = "creatorRandomId";
        String VERSION = "version";
        String VERSION_SENT_TO_SERVER = "versionSentToServer";
    }

    public interface RecommendationEntry extends BaseColumns {
        Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_RECOMMENDATIONS).build();
        String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + '/' + CONTENT_AUTHORITY + '/' +
                AraContract.PATH_RECOMMENDATIONS;
        /**
         * Single-row MIME type, using the vnd.android.cursor.item prefix instead of the dir
         * prefix.
         */
        String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + '/' + CONTENT_AUTHORITY + '/' +
                PATH_RECOMMENDATIONS;
        /**
         * Matches recommendation rows whose session LUID column holds SQL NULL; a stored 0 would
         * not match.
         */
        String SELECTION_UNUSED_RECOMMENDATIONS = RecommendationEntry.SESSION_LUID + " IS NULL";
        String TABLE_NAME = "recommendations";
        String APP_ID = "appId";
        String SESSION_LUID = "sessionLuid";
        String TITLE = "title";
        String VERSION_NAME = "versionName";
        String CATEGORY_NAME = "categoryName";
        String ICON_URL = "iconUrl";
        String DOMINANT_COLOR = "dominantColor";
        String ICON_COLORS = "iconColours";
        String DESCRIPTION = "description";
        String THUMBNAILS = "thumbnails";
        String SCREENSHOTS = "screenshots";
        String EXPLANATIONS = "explanations";
        String SPECIAL_ID = "specialId";
        String SPECIAL_REVISION = "specialRevision";
        String SPECIAL_TEXT = "specialText";
        String SPECIAL_START_DATE = "specialStartDate";
        String SPECIAL_END_DATE = "specialEndDate";
        String INSTALL_REFERRER = "installReferrer";
        String TRACKING_URL = "trackingUrl";
        String NUM_VIEWS = "numViews";
        String NUM_DESCRIPTION_VIEWS = "numDescViews";
        String NUM_INSTALL_CLICKS = "numInstallClicks";
        String NUM_OPEN_CLICKS = "numOpenClicks";
        String INSTALLED = "installed";
        String OPENED = "opened";
        String ALGORITHM_ID = "algorithmId";
        String ADDED_TO_QUEUE_DATE = "addedToQueueDate";
        String BOOSTED_ID = "boostedId";
        String VERSION_CODE = "versionCode";
    }

    /**
     * Inherits every RecommendationEntry constant; only CONTENT_URI and TABLE_NAME are redeclared,
     * and SESSION_DATE is added, so CONTENT_TYPE and the selections still carry their
     * recommendation values.
     */
    public interface ExpiredRecommendationEntry extends RecommendationEntry {
        Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_EXPIRED_RECOMMENDATIONS).build();
        String TABLE_NAME = "expiredRecommendations";
        String SESSION_DATE = "sessionDate";
    }
}
