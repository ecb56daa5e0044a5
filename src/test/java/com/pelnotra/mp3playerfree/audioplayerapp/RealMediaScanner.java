package com.pelnotra.mp3playerfree.audioplayerapp;

import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implements;

/**
 * The host's media scanner (named in robolectric.properties). Robolectric's own shadow of MediaScannerConnection
 * only notes the paths it is given; in its place this one lets the framework's scanFile run, which hands each file to
 * the media provider (the stand-in's "scan_file" call) and reports the file's uri to the caller, as on a device.
 */
@Implements(MediaScannerConnection.class)
public class RealMediaScanner {
}
