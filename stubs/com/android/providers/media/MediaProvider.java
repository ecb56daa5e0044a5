// Stand-in for the device's media database (Android's MediaProvider, authority "media") on the host: it serves the
// audio and video files of one folder and its subfolders, named by the system property start.media, as the MediaStore
// audio and video tables. Each row is built from the file itself: its path, name, size and date, its duration (an MP3's first
// frame header, a WAV's header, an MP4's movie header), and for MP3 files the title, artist and album of its ID3v2 tag (the
// file name, when there is no tag). As the device's media scanner and provider do, it
// indexes a file of the folder that the app scans (MediaScannerConnection.scanFile, the scan broadcast) and drops the row of a
// file that is gone, and a deleted row takes its file with it. A delete request (MediaStore.createDeleteRequest) is answered
// with the confirmation's PendingIntent, which deletes the rows, and so their files, once sent (the user's yes).
package com.android.providers.media;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    public static final String FOLDER_PROPERTY = "start.media";
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "ogg", "oga", "opus", "flac", "wav", "amr", "mid", "midi");
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "webm", "3gp", "avi", "mov");
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
            + " artist TEXT, album TEXT, artist_id INTEGER, album_id INTEGER, duration INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, mime_type TEXT, _size INTEGER, is_music INTEGER, bucket_display_name TEXT,"
            + " track INTEGER, year INTEGER, composer TEXT, album_artist TEXT, is_ringtone INTEGER";
    private static final String DELETE_CONFIRMED = "com.android.providers.media.DELETE_CONFIRMED";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(intent.getData().getPath());
            }
        }, filter, Context.RECEIVER_EXPORTED);
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                for (Uri uri : intent.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) delete(uri, null, null);
            }
        }, new IntentFilter(DELETE_CONFIRMED), Context.RECEIVER_NOT_EXPORTED);
        return true;
    }

    /** The scanner's work on one file: the row of a file of the folder (added if new), none for a file that is gone. */
    private synchronized Uri scan(String path) {
        File file = new File(path);
        String folder = System.getProperty(FOLDER_PROPERTY);
        for (String table : new String[]{"audio", "video"}) {
            if (!file.exists()) {
                database().delete(table, "_data=?", new String[]{path});
                continue;
            }
            try (Cursor row = database().query(table, new String[]{"_id"}, "_data=?", new String[]{file.getAbsolutePath()}, null, null, null)) {
                if (row.moveToFirst()) return contentUri(table, row.getLong(0));
            }
        }
        boolean inFolder = folder != null && file.getAbsolutePath().startsWith(new File(folder).getAbsolutePath() + File.separator);
        return file.exists() && inFolder ? addFile(file) : null;
    }

    private static Uri contentUri(String table, long id) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/" + table + "/media"), id);
    }

    private synchronized SQLiteDatabase database() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (" + COLUMNS + ")");
            db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            String folder = System.getProperty(FOLDER_PROPERTY);
            File[] files = folder == null ? null : new File(folder).listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File file : files) addFile(file);
            }
        }
        return db;
    }

    private Uri addFile(File file) {
        File[] inner = file.isDirectory() ? file.listFiles() : null;
        if (inner != null) {
            Arrays.sort(inner);
            for (File child : inner) addFile(child);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        boolean audio = AUDIO.contains(extension);
        if (!file.isFile() || (!audio && !VIDEO.contains(extension))) return null;
        String[] tag = "mp3".equals(extension) ? readId3(file) : new String[3];
        ContentValues row = new ContentValues();
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", tag[0] != null ? tag[0] : dot < 0 ? name : name.substring(0, dot));
        row.put("artist", tag[1] != null ? tag[1] : "<unknown>");
        row.put("album", tag[2] != null ? tag[2] : file.getParentFile().getName());
        row.put("artist_id", Math.abs(String.valueOf(row.get("artist")).hashCode()));
        row.put("album_id", Math.abs(String.valueOf(row.get("album")).hashCode()));
        row.put("duration", readDuration(file, extension));
        row.put("date_added", file.lastModified() / 1000);
        row.put("date_modified", file.lastModified() / 1000);
        row.put("mime_type", (audio ? "audio/" : "video/") + ("mp3".equals(extension) ? "mpeg" : extension));
        row.put("_size", file.length());
        row.put("is_music", audio ? 1 : 0);
        row.put("bucket_display_name", file.getParentFile().getName());
        return contentUri(audio ? "audio" : "video", db.insert(audio ? "audio" : "video", null, row));
    }

    /** Title, artist and album from an ID3v2.3/2.4 tag's TIT2, TPE1 and TALB frames; null where absent. */
    static String[] readId3(File file) {
        String[] result = new String[3];
        try (InputStream in = new FileInputStream(file)) {
            byte[] header = in.readNBytes(10);
            if (header.length < 10 || header[0] != 'I' || header[1] != 'D' || header[2] != '3') return result;
            int version = header[3];
            int size = syncsafe(header, 6);
            byte[] tag = in.readNBytes(size);
            int pos = 0;
            while (pos + 10 <= tag.length && tag[pos] != 0) {
                String id = new String(tag, pos, 4, StandardCharsets.ISO_8859_1);
                int frameSize = version >= 4
                        ? syncsafe(tag, pos + 4)
                        : ((tag[pos + 4] & 0xff) << 24) | ((tag[pos + 5] & 0xff) << 16) | ((tag[pos + 6] & 0xff) << 8) | (tag[pos + 7] & 0xff);
                int start = pos + 10;
                if (frameSize <= 0 || start + frameSize > tag.length) break;
                int index = "TIT2".equals(id) ? 0 : "TPE1".equals(id) ? 1 : "TALB".equals(id) ? 2 : -1;
                if (index >= 0) result[index] = textFrame(tag, start, frameSize);
                pos = start + frameSize;
            }
        } catch (IOException e) {
            return result;
        }
        return result;
    }

    /**
     * Milliseconds of sound, as the file tells them: an MP3's audio bytes at its first frame's bitrate (a Xing or Info
     * frame's frame count where there is one), a WAV's data size over its byte rate, an MP4's mvhd duration over its
     * timescale; 0 where the file tells none.
     */
    static long readDuration(File file, String extension) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            if ("mp3".equals(extension)) {
                byte[] head = new byte[10];
                in.readFully(head);
                long pos = head[0] == 'I' && head[1] == 'D' && head[2] == '3' ? 10 + syncsafe(head, 6) : 0;
                // The first frame header within 64 KB after the tag.
                for (long end = Math.min(in.length(), pos + 65536); pos + 4 <= end; pos++) {
                    in.seek(pos);
                    int header = in.readInt();
                    int version = (header >> 19) & 3, bitrateIndex = (header >> 12) & 15, rateIndex = (header >> 10) & 3;
                    // Frame sync, MPEG-1, 2 or 2.5 (not the reserved 1), layer III, a bitrate and sample rate.
                    if ((header >>> 21) != 0x7ff || version == 1 || ((header >> 17) & 3) != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) continue;
                    int kbps = (version == 3 ? new int[]{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                            : new int[]{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160})[bitrateIndex];
                    int sampleRate = new int[]{44100, 48000, 32000}[rateIndex] >> (version == 3 ? 0 : version == 2 ? 1 : 2);
                    // A Xing or Info frame (a VBR file's first) names its frame count after the side information.
                    byte[] frame = new byte[48];
                    in.readFully(frame, 0, (int) Math.min(48, in.length() - pos - 4));
                    for (int at = 0; at + 12 <= frame.length; at++) {
                        String id = new String(frame, at, 4, StandardCharsets.ISO_8859_1);
                        if (("Xing".equals(id) || "Info".equals(id)) && (frame[at + 7] & 1) != 0) {
                            long frames = ((frame[at + 8] & 0xffL) << 24) | ((frame[at + 9] & 0xff) << 16) | ((frame[at + 10] & 0xff) << 8) | (frame[at + 11] & 0xff);
                            return frames * (version == 3 ? 1152 : 576) * 1000 / sampleRate;
                        }
                    }
                    return (in.length() - pos) * 8 / kbps;
                }
            } else if ("wav".equals(extension)) {
                long byteRate = 0;
                for (long pos = 12; pos + 8 <= in.length(); ) {
                    in.seek(pos);
                    String id = readId(in);
                    long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    if ("fmt ".equals(id)) {
                        in.skipBytes(8);
                        byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                    }
                    if ("data".equals(id)) return byteRate == 0 ? 0 : size * 1000 / byteRate;
                    pos += 8 + size + (size & 1);
                }
            } else if (Arrays.asList("mp4", "m4a", "mov", "3gp").contains(extension)) {
                for (long pos = 0; pos + 8 <= in.length(); ) {
                    in.seek(pos);
                    long size = in.readInt() & 0xffffffffL;
                    String type = readId(in);
                    if (size == 1) size = in.readLong();
                    if ("moov".equals(type)) {
                        pos += 8;
                    } else if ("mvhd".equals(type)) {
                        int version = in.read();
                        in.skipBytes(version == 1 ? 19 : 11);
                        long timescale = in.readInt() & 0xffffffffL;
                        long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                        return timescale == 0 ? 0 : duration * 1000 / timescale;
                    } else {
                        if (size < 8) return 0;
                        pos += size;
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }

    /** An ID3v2 size: four bytes from at, seven bits each. */
    private static int syncsafe(byte[] bytes, int at) {
        return ((bytes[at] & 0x7f) << 21) | ((bytes[at + 1] & 0x7f) << 14) | ((bytes[at + 2] & 0x7f) << 7) | (bytes[at + 3] & 0x7f);
    }

    private static String readId(RandomAccessFile in) throws IOException {
        byte[] id = new byte[4];
        in.readFully(id);
        return new String(id, StandardCharsets.ISO_8859_1);
    }

    private static String textFrame(byte[] tag, int start, int size) {
        int encoding = tag[start];
        byte[] text = Arrays.copyOfRange(tag, start + 1, start + size);
        String value = encoding == 1 ? new String(text, StandardCharsets.UTF_16)
                : encoding == 2 ? new String(text, StandardCharsets.UTF_16BE)
                : encoding == 3 ? new String(text, StandardCharsets.UTF_8)
                : new String(text, StandardCharsets.ISO_8859_1);
        value = value.replace("\u0000", "").trim();
        return value.isEmpty() ? null : value;
    }

    private static String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() >= 3 && "media".equals(segments.get(2))) {
            if ("audio".equals(segments.get(1))) return "audio";
            if ("video".equals(segments.get(1))) return "video";
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    private static String where(Uri uri, String selection) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return selection;
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = database().query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return ("audio".equals(table(uri)) ? "vnd.android.cursor.dir/audio" : "vnd.android.cursor.dir/video");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The provider numbers its rows itself.
        values = new ContentValues(values);
        values.remove("_id");
        long id = database().insert(table(uri), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = database().query(table(uri), new String[]{"_data"}, where(uri, selection), selectionArgs, null, null, null)) {
            while (rows.moveToNext()) {
                if (rows.getString(0) != null) new File(rows.getString(0)).delete();
            }
        }
        return database().delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database().update(table(uri), values, where(uri, selection), selectionArgs);
    }

    /** MediaStore.scanFile's call, which MediaScannerConnection.scanFile makes: scans the file, answers its row's uri. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("create_delete_request".equals(method)) return deleteRequest(extras);
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, scan(arg));
        return out;
    }

    /** MediaStore.createDeleteRequest's call: the confirmation's PendingIntent ("result"); sent, it deletes the clip's items. */
    private Bundle deleteRequest(Bundle extras) {
        ClipData clip = extras.getParcelable("clip_data");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        Intent confirmed = new Intent(DELETE_CONFIRMED).setPackage(getContext().getPackageName()).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        Bundle out = new Bundle();
        out.putParcelable("result", PendingIntent.getBroadcast(getContext(), uris.hashCode(), confirmed,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return out;
    }
}
