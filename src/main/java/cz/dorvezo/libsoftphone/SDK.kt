package cz.dorvezo.libsoftphone

import android.os.Build
import cz.dorvezo.config.LibsoftphoneBuildConfig
import cz.dorvezo.libsoftphone.data.BuildConfig

/**
 * Facts about the loaded engine build.
 */
object SDK {
  /** Whether the engine is a debug build. */
  val debug: Boolean = BuildConfig.DEBUG

  /** The CPU architecture the engine runs as. */
  val cpuVersion: String
    get() = Build.SUPPORTED_ABIS.firstOrNull() ?: "unknown"

  /** The build number, the count after "git." in the library version. */
  val build: Int =
    LibsoftphoneBuildConfig.getLibraryVersion().substringAfter("+git.").substringBefore('.').toInt()
}
