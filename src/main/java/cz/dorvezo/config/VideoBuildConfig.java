/*
 * Reports a constant library version string; the private constructor blocks instances.
 */
package cz.dorvezo.config;

import cz.dorvezo.ali.JNI;

public class VideoBuildConfig {
  @JNI
  public static String getLibraryVersion() {
    return "25.3.34+git.4814.7e7800e";
  }

  private VideoBuildConfig() {
  }
}
