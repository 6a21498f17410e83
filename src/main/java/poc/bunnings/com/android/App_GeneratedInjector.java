package poc.bunnings.com.android;

public interface App_GeneratedInjector {
  /**
   * Hilt's app component implements this so Hilt_App can inject App's fields at startup.
   */
  void injectApp(App app);
}
