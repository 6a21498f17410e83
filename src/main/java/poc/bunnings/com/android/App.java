/*
 * Android application class that sets up Hilt dependency injection.
 */
package poc.bunnings.com.android;

import cz.dorvezo.startup.Embryo;

import dagger.hilt.android.HiltAndroidApp;

/**
 * Hilt generates Hilt_App as a subclass of Embryo, so App inherits from Embryo.
 */
@HiltAndroidApp(Embryo.class)
public class App extends Hilt_App {
}
