package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, and SDK 35
 * lacks it, so WallpaperManager can't load in tests without a class of this name. Nothing uses it.
 */
public final class WallpaperDescription {
}
