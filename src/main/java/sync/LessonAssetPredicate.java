/*
 * Tests an element against one fixed lesson asset through SyncUtils, so it can serve as a filter,
 * for example with Stream.filter.
 */
package sync;

import com.qualadex.android.model.Asset;
import com.qualadex.android.model.LessonAsset;
import com.qualadex.android.sync.SyncUtils;

import java.util.function.Predicate;

public final class LessonAssetPredicate implements Predicate {
    // Selects which match this instance tests.
    public final int classId;
    public final LessonAsset lessonAsset;

    public LessonAssetPredicate(LessonAsset lessonAsset, int classId) {
        this.classId = classId;
        this.lessonAsset = lessonAsset;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // Id 0 expects Asset elements and any other id expects LessonAsset elements; an element of
        // the other type throws ClassCastException when test runs.
        switch (this.classId) {
            case 0:
                return SyncUtils.matchesLessonAsset(this.lessonAsset, (Asset) obj);
            default:
                return SyncUtils.matchesLessonAssets(this.lessonAsset, (LessonAsset) obj);
        }
    }
}
