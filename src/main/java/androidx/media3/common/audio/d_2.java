package androidx.media3.common.audio;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.qualadex.android.model.UserAsset;

import java.util.ArrayList;

/**
 * The short names the shrinker gave the helpers in {@link DataHelpers}; the database helper, the
 * pager activity and sync still call them by these names.
 */
public final class d_2 {

    private d_2() {
    }

    public static void v(SQLiteDatabase db, String sql1, String sql2, String sql3) {
        DataHelpers.execThreeSql(db, sql1, sql2, sql3);
    }

    public static void w(SQLiteDatabase db, String sql1, String sql2, String sql3, String sql4) {
        DataHelpers.execFourSql(db, sql1, sql2, sql3, sql4);
    }

    public static <T> ArrayList<T> o() {
        return DataHelpers.createDebugList();
    }

    public static Uri d(UserAsset user, Uri uri) {
        return DataHelpers.addUserIdToUri(user, uri);
    }
}
