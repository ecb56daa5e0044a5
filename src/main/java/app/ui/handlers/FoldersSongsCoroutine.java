/*
 * Rebuilds the fragment's songs list so it holds the songs from AppState.allSongs that sit in the
 * same directory as the file at AppState.currentPath. Calling invoke builds a fresh instance bound
 * to the same fragment and runs invokeSuspend on it directly, so the whole scan runs on the
 * caller's thread without ever suspending. The list is cleared first and then filled by comparing
 * absolute parent-directory paths. If currentPath holds null, the list is left empty.
 */
package app.ui.handlers;

import android.util.Log;

import androidx.lifecycle.LiveData;

import com.mp.musicplayer.ui.fragments.FoldersSongsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

import model.SongModel;

import state.AppState;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.mp.musicplayer.ui.fragments.FoldersSongsFragment$getFoldersSongsList$1", f = "FoldersSongsFragment.kt", l = {}, m = "invokeSuspend")
public final class FoldersSongsCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    // Fragment whose songs list is rewritten; create and invoke hand this same fragment to every
    // new instance they build.
    public final FoldersSongsFragment fragment;

    public FoldersSongsCoroutine(FoldersSongsFragment foldersSongsFragment, Continuation<? super FoldersSongsCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = foldersSongsFragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FoldersSongsCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope coroutineScopeImpl, Continuation<? super Unit> continuation) {
        new FoldersSongsCoroutine(this.fragment, (Continuation) continuation)
                .invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before any state is touched.
        ResultKt.throwOnFailure(result);
        // Clearing up front means a null path or a failed scan never leaves songs from an earlier
        // folder in the list.
        this.fragment.songs.clear();
        LiveData currentPath = AppState.currentPath;
        File file;
        if (currentPath.getValue() != null) {
            Object path = currentPath.getValue();
            Intrinsics.checkNotNull(path);
            // Only the directory is kept. For a current path of /music/a/x.mp3 the target is
            // /music/a, so every song directly in /music/a matches, x.mp3 included, while
            // /music/a/sub/y.mp3 does not.
            file = new File((String) path).getParentFile();
        } else {
            file = null;
        }
        Log.i("folderpaths", Intrinsics.stringPlus("getFoldersSongsList: ", file));
        if (file != null) {
            try {
                List<SongModel> list = AppState.allSongs;
                FoldersSongsFragment foldersSongsFragment = this.fragment;
                // Any exception in this block ends the scan silently and keeps the songs added so
                // far. This covers a failed cast to ArrayList, or a song path with no parent,
                // where getParentFile returns null.
                Iterator songIterator = ((ArrayList) list).iterator();
                while (songIterator.hasNext()) {
                    SongModel songModel = (SongModel) songIterator.next();
                    Log.i("pathscheck", Intrinsics.stringPlus("getFoldersSongsList: ", new File(songModel.path).getParentFile().getAbsolutePath()));
                    if (Intrinsics.areEqual(file.getAbsolutePath(), new File(songModel.path).getParentFile().getAbsolutePath())) {
                        foldersSongsFragment.songs.add(songModel);
                    }
                }
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
