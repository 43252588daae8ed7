// Test host only: Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the SDK 35
// runtime lacks; this empty stand-in lets that shadow load so "set as wallpaper" can run.
package android.app.wallpaper;

public final class WallpaperDescription {
}
