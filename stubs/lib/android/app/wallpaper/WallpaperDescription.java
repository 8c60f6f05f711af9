// Stands in for android.app.wallpaper.WallpaperDescription (SDK 36), which the SDK 35 runtime lacks: Robolectric
// 4.18.1's ShadowWallpaperManager names it in its method signatures, so without it WallpaperManager cannot load under
// Robolectric on SDK 35 (robolectric/robolectric#11520). Nothing in the program uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
