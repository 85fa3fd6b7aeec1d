package dev.qualeren.admin;

public final class BuildConfig {
  public static final String APPLICATION_ID = "drp.alfa.group.admin";
  public static final String BUILD_TYPE = "debug";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String FLAVOR = "drp";
  public static final String MAP_OVERLAY_URL_TEMPLATE = "https://a.tiles.openrailwaymap.org/standard/{z}/{x}/{y}.png";
  public static final String MAP_TILE_URL_TEMPLATE = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/{z}/{y}/{x}";
  public static final int VERSION_CODE = 800;
  public static final String VERSION_NAME = "0.8.0.drp";
  public static final String API_URL = "https://api.drp.service.example/";
  public static final String CABINET_URL = "https://drp.service.example/";
  public static final String PRODUCT = "ДРП";
  public static final String PRODUCT_CODE = "drp-admin";
  public static final String APK_MANIFEST_URL = "https://apk.service.example/manifest.json";
}
